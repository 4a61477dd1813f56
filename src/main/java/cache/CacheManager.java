package cache;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusiccar.business.clearcache.ClearCacheDealer;
import com.tencent.qqmusicpad.AppContainer;

/**
 * The pad application's cache manager, kept in container slot {@value #SLOT}. The cached files
 * stay on storage between runs, so there is nothing to close when the application exits.
 */
public class CacheManager {
    public static final int SLOT = 57;
    /** The message the handler given to {@link #clearCache} gets once the caches are cleared. */
    public static final int MSG_CLEAR_FINISHED = 2;

    public static void programStart(Context context) {
        AppContainer.setInstance(new CacheManager(), SLOT);
    }

    public void onExit() {
    }

    /**
     * Clears the app's clearable caches (as the settings' clean cache page does: the caches are
     * measured, then emptied, on a worker thread) and then sends the handler
     * {@link #MSG_CLEAR_FINISHED}.
     */
    public void clearCache(final Handler handler) {
        final ClearCacheDealer dealer = new ClearCacheDealer();
        dealer.setListener(new ClearCacheDealer.CleanerListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanFinished() {
                dealer.doClearCache();
            }

            @Override
            public void onCategoryScanned(long totalSize) {
            }

            @Override
            public void onClearStart() {
            }

            @Override
            public void onCategoryClearing(int titleRes) {
            }

            @Override
            public void onClearFinished() {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_CLEAR_FINISHED);
                }
            }

            @Override
            public void onCategoryScanning(int titleRes) {
            }
        });
        dealer.rescanCache();
    }
}
