package download;

import android.content.Context;

/**
 * The pad application's download tasks.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class DownloadTaskManager {

    public static void programStart(Context context) {
    }
}
