package config;

import android.os.Environment;

/**
 * The pad's own song directories that the local scan treats apart, under its root directory
 * "qqmusicpad" on the external storage.
 */
public class PathConfig {

    private static String rootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusicpad/";
    }

    /** The directory of the songs imported into the app (the import folder's songs). */
    public static String getSpecialFolderDir() {
        return rootPath() + "import/";
    }

    /** The directory of the songs cached while played online; its files are not local songs. */
    public static String getOnlineFileDir() {
        return rootPath() + "cache/";
    }
}
