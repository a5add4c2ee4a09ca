/*
 * Checks that FileHelper reads the watch-list file, parses JSON and splits a list string.
 */
package com.ralviria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class FileHelperTest {
    private final FileHelper helper = new FileHelper();

    @Test
    public void readsTheWatchListFile() throws Exception {
        File dir = Files.createTempDirectory("abreto").toFile();
        Files.writeString(new File(dir, ".watchingList.txt").toPath(), "{\"wachingList\":\n[\"/a\", '/b']}");
        String text = helper.readFile(helper.resolveFile(dir + "/", ".watchingList.txt")).toString();
        // Each line read comes back followed by "\n", so the text gains one trailing newline.
        assertEquals("{\"wachingList\":\n[\"/a\", '/b']}\n", text);
        String list = FileHelper.parseJson(text).get("wachingList").toString();
        // The single-quoted '/b' is accepted too, and the array's string form splits back into the
        // bare paths.
        assertEquals(List.of("/a", "/b"), helper.parseList(list));
        // A missing file gives empty text rather than an error.
        assertEquals("", helper.readFile(new File(dir, "missing")).toString());
    }

    @Test
    public void badJsonGivesEmptyObjectAndListsAreSplitWithoutTrimming() {
        assertEquals(0, FileHelper.parseJson("[1]").size());
        assertEquals(0, FileHelper.parseJson("{oops").size());
        assertTrue(helper.parseList("[]").isEmpty());
        // Items are split on commas only, so " b" keeps its leading space.
        assertEquals(List.of("a", " b"), helper.parseList("[a, b]"));
    }
}
