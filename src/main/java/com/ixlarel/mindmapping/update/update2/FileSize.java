/*
 * Folder helpers used when moving stored data. One reports whether a folder has any entries; the
 * other copies a file, or a whole folder tree by recursing over each entry.
 */
package com.ixlarel.mindmapping.update.update2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSize {

    /** Whether the folder exists and holds something. */
    public static boolean folderHasFiles(String path) {
        // list returns null when the path is not a readable directory, so both a missing and an
        // empty folder give false.
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }

    /** Copies the folder tree at from into the folder to; nothing happens when from is missing. */
    public static void copy(String from, String to) throws IOException {
        File source = new File(from);
        File target = new File(to);
        if (source.isDirectory()) {
            // The folder is created before its children are copied, so each nested
            // FileOutputStream has a parent to write into.
            target.mkdirs();
            String[] names = source.list();
            for (String name : names) {
                copy(new File(source, name).getPath(), new File(target, name).getPath());
            }
        } else if (source.isFile()) {
            // Both streams close even when a read or write throws, and the IOException then
            // reaches the caller, leaving the copy partial.
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            }
        }
    }
}
