/*
 * Lazily creates one shared StorageManager and hands it out from a static field. When bit 6 of
 * switches4[250] is set and the proxy reports the call supported, the proxy's result is returned
 * instead and the field is left untouched.
 */
package com.tencent.qqmusiccar.storage;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class BaseStorageHelper {
    public static StorageManager instance;

    public static HashMap<Integer, String> stringCache = new HashMap<>();
    public static String defaultValue = "";

    public BaseStorageHelper() {
    }



    public static StorageManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[250] >> 6 & 1) > 0) {
            SwordProxyResult r = SwordProxy.proxyOneArg(null, null, 35607);
            if (r.isSupported) return (StorageManager) r.result;
        }
        // The check and assignment are not synchronized, so only callers on one thread are sure to
        // share a single instance.
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }


}
