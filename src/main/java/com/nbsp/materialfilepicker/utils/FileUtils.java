/*
 * Lists a directory's filtered entries in sorted order and trims the last segment off a path.
 */
package com.nbsp.materialfilepicker.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {
    public static List<File> getFileListByDirPath(String path, FileFilter filter) {
        File[] files = new File(path).listFiles(filter);
        // Null from listFiles, as for a path that is not a directory, yields an empty list.
        if (files == null) {
            return new ArrayList<>();
        } else {
            List<File> list = Arrays.asList(files);
            Collections.sort(list, new FileComparator());
            return list;
        }
    }

    /**
     * Example: "/storage/emulated/0" loses "/0" and maps to "/storage"; with at most one slash,
     * like "/sdcard", the result is "/".
     */
    public static String cutLastSegmentOfPath(String path) {
        int slashCount = path.length() - path.replace("/", "").length();
        if(slashCount<=1){
            return "/";
        }

        String result=path.substring(0, path.lastIndexOf("/"));
        if(result.equals("/storage/emulated")){
            result="/storage";
        }

        return result;
    }
}
