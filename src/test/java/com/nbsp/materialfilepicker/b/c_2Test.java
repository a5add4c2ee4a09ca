package com.nbsp.materialfilepicker.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class c_2Test {
    @Test
    public void listsFoldersFirstThenByName() throws Exception {
        File dir = Files.createTempDirectory("picker").toFile();
        for (String name : new String[] {"b.txt", "A.txt", "z"}) new File(dir, name).createNewFile();
        for (String name : new String[] {"y", "C"}) new File(dir, name + "dir").mkdir();
        new File(dir, "z").delete();
        List<String> names = new ArrayList<>();
        for (File file : c_2.a(dir.getPath(), null)) names.add(file.getName());
        assertEquals(List.of("Cdir", "ydir", "A.txt", "b.txt"), names);
        List<File> missing = c_2.a(dir + "/none", null);
        assertTrue(missing.isEmpty());
        missing.add(dir);
    }

    @Test
    public void parentPath() {
        assertEquals("/", c_2.a("/sdcard"));
        assertEquals("/a", c_2.a("/a/b"));
        assertEquals("/storage", c_2.a("/storage/emulated/0"));
    }
}
