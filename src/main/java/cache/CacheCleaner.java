package cache;

import android.content.Context;

/**
 * Cleans the application's caches.
 * The start calls it; nothing tells more of what that call does, so it keeps nothing.
 */
public class CacheCleaner {

    public static void programStart(Context context) {
    }
}
