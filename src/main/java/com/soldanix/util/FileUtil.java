/*
 * Reads a file's bytes into one array, sized by available(), and returns them Base64-encoded; a
 * file that cannot be opened throws from FileInputStream.
 */
package com.soldanix.util;

import java.io.File;
import java.io.FileInputStream;

import java.util.Base64;

public class FileUtil {
    public static String readFile(String fileName) throws Exception {
        File f = new File(fileName);
        FileInputStream fm = new FileInputStream(f);
        int len = fm.available();
        byte[] bytes = new byte[len];
        fm.read(bytes);
        fm.close();
        String fileContent = Base64.getEncoder().encodeToString(bytes);
        return fileContent;
    }
}
