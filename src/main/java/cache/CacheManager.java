package cache;

import android.content.Context;

import com.tencent.qqmusicpad.AppContainer;

/**
 * The pad application's cache manager, kept in container slot {@value #SLOT}. The cached files
 * stay on storage between runs, so there is nothing to close when the application exits.
 */
public class CacheManager {
    public static final int SLOT = 57;

    public static void programStart(Context context) {
        AppContainer.setInstance(new CacheManager(), SLOT);
    }

    public void onExit() {
    }
}
