package appbase;

import android.os.Environment;

/**
 * Folders of the pad application on external storage (beside its log folder, qqmusicpad/log/).
 */
public class Paths {
    /** Folder the application caches files in, ending with a separator. */
    public static String getCachePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/qqmusicpad/cache/";
    }
}
