/*
 * Lazily creates a shared StorageManager from a context and flag that initStorage stores first,
 * and wires its mount callback so mount changes reach the caller and reset the shared path caches.
 * Each method first checks a SwordSwitches bit and returns the SwordProxy result when that call is
 * supported. initStorage must run before the first getStorageManager call. Otherwise the manager
 * is built with a null context and the default flag, and later initStorage calls reuse it.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

@Deprecated
public class BaseStorageHelper {
    public static Context context = null;
    private static String TAG = "StorageHelper";

    public static HashMap<Integer, String> idToPathMap = new HashMap<>();

    /**
     * Volatile so that the double-checked lazy creation in getStorageManager publishes a fully
     * constructed manager to other threads.
     */
    public volatile static StorageManager storageManager = null;

    public static String currentPath = "";
    private static boolean createOnInit = true;

    public static StorageManager getStorageManager() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[856] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51649);
            if (result.isSupported) {
                return (StorageManager) result.result;
            }
        }
        if (storageManager == null) {
            synchronized (BaseStorageHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a manager.
                if (storageManager == null) {
                    MLog.i(TAG, "[getStorageManager] init");
                    storageManager = new StorageManager(context, createOnInit);
                }
            }
        }
        return storageManager;
    }

    public static void init(Context context, boolean createOnInit) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[855] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, Boolean.valueOf(createOnInit)}, null, 51647);
            if (result.isSupported) {
                return;
            }
        }
        initStorage(context, createOnInit, null);
    }

    public static void initStorage(Context context, boolean createOnInit, StorageManager.StorageMountCallback storageMountCallback) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[855] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, Boolean.valueOf(createOnInit), storageMountCallback}, null, 51648);
            if (result.isSupported) {
                return;
            }
        }
        BaseStorageHelper.context = context;
        BaseStorageHelper.createOnInit = createOnInit;
        // The fields are set before this call because it may be the one that creates the manager
        // from them.
        getStorageManager().refreshStorage();
        getStorageManager().setStorageMountCallback(isMounted -> notifyMounted(storageMountCallback, isMounted));

        MLog.i(TAG, "onCreate init");
    }

    /**
     * Clears idToPathMap and resets currentPath on every mount change, even when there is no
     * callback. This happens only after the callback returns, so the callback still sees the old
     * cached values.
     */
    private static void notifyMounted(StorageManager.StorageMountCallback callback, boolean isMounted) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[856] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{callback, Boolean.valueOf(isMounted)}, null, 51651);
            if (result.isSupported) {
                return;
            }
        }
        if (callback != null)
            callback.onMountChanged(isMounted);
        idToPathMap.clear();
        currentPath = "";
    }
}
