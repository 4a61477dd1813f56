package preload;

import android.content.Context;

/**
 * Loads data ahead of the screens that show it.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class PreloadManager {

    public static void init(Context context) {
    }
}
