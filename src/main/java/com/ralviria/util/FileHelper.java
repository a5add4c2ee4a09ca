/*
 * File and JSON helpers for reading the watch list: read a file as text, parse it to a JSON object
 * with an empty-object fallback, and split a JSON array's text into strings.
 */
package com.ralviria.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileHelper {
    public File resolveFile(String path, String fileName) {
        return new File(path, fileName);
    }

    public StringBuilder readFile(File file) {
        StringBuilder sb = new StringBuilder();
        // On an IO error the text read so far is returned, which may be empty.
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) sb.append(line).append('\n');
        } catch (IOException ignored) {
        }
        return sb;
    }

    public static JsonObject parseJson(String source) {
        // Starts as an empty object, so unparsable text or a non-object such as an empty file
        // yields {} instead of an exception.
        JsonObject respObjects = new JsonParser().parse("{}").getAsJsonObject();
        try {
            respObjects = new JsonParser().parse(source).getAsJsonObject();
        } catch (Exception ex) {
        }
        return respObjects;
    }

    public List<String> parseList(String watchingList) {
        List<String> parsedList = new ArrayList<>();
        // Strips brackets and both quote kinds, then splits on commas: ["/a","/b"] gives "/a" and
        // "/b", while [] leaves an empty string and an empty list.
        String tmpWatchingList = watchingList.replace("[", "").replace("]", "");
        tmpWatchingList = tmpWatchingList.replace("\"", "");
        tmpWatchingList = tmpWatchingList.replace("'", "");
        if (tmpWatchingList.length() > 0) {
            parsedList = new ArrayList<>(Arrays.asList(tmpWatchingList.split(",")));
        }

        return parsedList;
    }

}
