/*
 * Supplies one shared LocalMediaDBAdapter through a lazily built singleton. getInstance creates
 * the manager on first use, and its constructor takes the application context and builds the
 * adapter. getDbAdapter returns that adapter, building it again from the stored context when the
 * field is null. Both getInstance and getDbAdapter first let SwordProxy handle the call when its
 * switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.common.db.LocalMediaDBAdapter;

public class LocalMediaManager {

    private static volatile LocalMediaManager instance = null;
    private LocalMediaDBAdapter dbAdapter = null;
    private final String TAG = "LocalMediaManager";
    /**
     * Static and overwritten on each construction; getDbAdapter uses it to build the adapter
     * again.
     */
    private static Context appContext = null;

    /**
     * Public, so instances besides the singleton can be created, and each one gets its own
     * adapter.
     */
    public LocalMediaManager() {
        appContext = MusicApplication.getContext();
        dbAdapter = new LocalMediaDBAdapter(appContext);
    }

    public static LocalMediaManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[841] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40332);
            if (result.isSupported) {
                return (LocalMediaManager) result.result;
            }
        }
        // Double-checked locking. Because instance is volatile, other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (LocalMediaManager.class) {
                if (instance == null) {
                    instance = new LocalMediaManager();
                }
            }
        }
        return instance;
    }

    public LocalMediaDBAdapter getDbAdapter() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[841] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40333);
            if (result.isSupported) {
                return (LocalMediaDBAdapter) result.result;
            }
        }
        // Needed only when the field is null, since the constructor normally fills it.
        if (dbAdapter == null) {
            dbAdapter = new LocalMediaDBAdapter(appContext);
        }
        return dbAdapter;
    }
}
