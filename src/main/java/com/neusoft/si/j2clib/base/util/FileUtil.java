/*
 * File helpers for recursive deletion and for appending UTF-8 lines; the log writer uses the
 * append helper to add entries to its daily file.
 */
package com.neusoft.si.j2clib.base.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
    public static void deleteAllFiles(File file) {
        // A directory passed in is emptied depth-first but is not itself deleted. A plain file
        // passed in is deleted by the last branch.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        deleteAllFiles(child);

                        try {
                            child.delete();
                        } catch (Exception e) {
                        }
                    } else {
                        if (child.exists()) {
                            // For a plain child, the recursive call already deletes it through the
                            // last branch, so the delete that follows finds nothing left.
                            deleteAllFiles(child);

                            try {
                                child.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    public static boolean writeNextLine(File file, String content) throws Exception {
        // The file is opened in append mode and each call adds content plus "\n". The method
        // returns true or throws; it never returns false.
        FileOutputStream o = new FileOutputStream(file, true);
        OutputStreamWriter out = new OutputStreamWriter(o, "UTF-8");
        BufferedWriter writer = new BufferedWriter(out);

        writer.write(content + "\n");
        writer.flush();
        writer.close();
        return true;
    }
}
