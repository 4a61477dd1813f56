// Stand-in for the video player library's file system helper (pi.android.FileSystem): a named directory under the app's external files, else its internal files, made on demand.
package pi.android;

import android.content.Context;

import java.io.File;

public class FileSystem {
    public static File getProperDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
