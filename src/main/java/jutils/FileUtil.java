package jutils;

import java.io.File;

/** File helpers. */
public class FileUtil {
    public static boolean delete(String path) {
        return new File(path).delete();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** Deletes the file when it was last changed before the given time (ms since the epoch). */
    public static boolean cleanUp(String path, long before) {
        File file = new File(path);
        return file.lastModified() < before && file.delete();
    }
}
