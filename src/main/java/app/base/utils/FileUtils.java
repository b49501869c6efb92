/*
 * Small File helpers. exists is false for null and for a directory, and true only for a regular
 * file.
 */
package app.base.utils;

import java.io.File;

public final class FileUtils {

    public static File getFile(String dir, String name) {
        return new File(dir, name);
    }

    public static boolean exists(File file) {
        return file != null && file.isFile();
    }
}
