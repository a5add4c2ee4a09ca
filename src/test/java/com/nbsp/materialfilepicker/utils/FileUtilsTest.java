/*
 * Checks that FileUtils lists a folder with folders before files and each group sorted by name,
 * and that it cuts the last segment off a path.
 */
package com.nbsp.materialfilepicker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileUtilsTest {
    @Test
    public void listsFoldersFirstThenByName() throws Exception {
        File dir = Files.createTempDirectory("picker").toFile();
        for (String name : new String[] {"b.txt", "A.txt", "z"}) new File(dir, name).createNewFile();
        for (String name : new String[] {"y", "C"}) new File(dir, name + "dir").mkdir();
        // The file z is deleted before listing, so only entries present at that moment may appear.
        new File(dir, "z").delete();
        List<String> names = new ArrayList<>();
        for (File file : FileUtils.getFileListByDirPath(dir.getPath(), null)) names.add(file.getName());
        assertEquals(List.of("Cdir", "ydir", "A.txt", "b.txt"), names);
        // A folder that does not exist yields an empty list rather than null, and the add below
        // expects that list to be mutable.
        List<File> missing = FileUtils.getFileListByDirPath(dir + "/none", null);
        assertTrue(missing.isEmpty());
        missing.add(dir);
    }

    @Test
    public void parentPath() {
        // A path with a single segment leaves the root "/", not an empty string.
        assertEquals("/", FileUtils.cutLastSegmentOfPath("/sdcard"));
        assertEquals("/a", FileUtils.cutLastSegmentOfPath("/a/b"));
        assertEquals("/storage", FileUtils.cutLastSegmentOfPath("/storage/emulated/0"));
    }
}
