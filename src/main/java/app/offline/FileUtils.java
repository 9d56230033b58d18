/*
 * Returns the app's private files directory through WebSdk's context, and renames or recursively
 * deletes files and directories.
 */
package app.offline;

import java.io.File;

import app.WebSdk;

public class FileUtils {

    /** The app-private files directory. */
    public static String getInternalAppDataPath() {
        return WebSdk.getInstance().getContext().getFilesDir().getAbsolutePath();
    }

    /** Renames a file or directory inside its parent directory, replacing what stands under the new name. */
    public static boolean rename(File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        // Whatever holds the new name is removed first, so renameTo has a free target; the value
        // returned is renameTo's own result.
        if (target.exists()) {
            deleteDir(target);
        }
        return file.renameTo(target);
    }

    /** Deletes a file or a directory with everything in it. */
    public static boolean deleteDir(File dir) {
        // listFiles gives null for a plain file, which ends the recursion; only the top-level
        // delete's result is returned.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
