/*
 * Hands out CdnLocalStore instances, cached one per preference-file name, and picks that name from
 * the current network type. clearAllCdnCache drops the cache and wipes the matching preference
 * files on disk. A separate fixed file holds the vkey value. Every method except the constructor
 * first checks a SwordSwitches bit and, when it is set and SwordProxy reports support, uses the
 * proxy's outcome instead.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentString;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CdnLocalStoreProvider {

    /**
     * Keyed by preference-file name and guarded by this object's monitor, shared by getStore and
     * clearAllCdnCache.
     */
    private final Map<String, CdnLocalStore> storeMap = new HashMap<>();

    private final Context context;

    /**
     * Lives in its own "CdnLocalStoreProvider" preference file under key "vkey", separate from the
     * per-network CDN files.
     */
    private final PersistentString vkeyStore = PersistentString.create("vkey", "CdnLocalStoreProvider", Context.MODE_PRIVATE);

    CdnLocalStoreProvider(Context context) {
        this.context = context;
    }

    /**
     * Empties the in-memory cache before touching files, so a later getStore builds a new store
     * instead of returning one backed by deleted data.
     */
    void clearAllCdnCache() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1030] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64246).isSupported) {
            return;
        }
        SDKLog.info("CdnLocalStoreProvider", "[clearAllCdnCache]: clear all cdn result sp");
        synchronized (this) {
            storeMap.clear();
        }
        // The app's shared_prefs directory is derived as the parent of the cache directory plus
        // "shared_prefs"; if listing fails, null is returned and nothing is deleted.
        String dirPath = context.getCacheDir().getParent() + File.separator + "shared_prefs";
        File[] files = new File(dirPath).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Only files with the two prefixes used by getPrefName are deleted. Their in-memory
                // preferences are emptied first, and the stores cached in storeMap are dropped above.
                if (file.getName().startsWith("CDN_PREF_WIFI_") || file.getName().startsWith("CDN_PREF_NOT_WIFI_")) {
                    if (file.getName().endsWith(".xml")) {
                        // Strips the 4-character ".xml" suffix to get the preference name, so
                        // "CDN_PREF_WIFI_0.xml" becomes "CDN_PREF_WIFI_0".
                        String prefName = file.getName().substring(0, file.getName().length() - 4);
                        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
                    }
                    SDKLog.info("CdnLocalStoreProvider", "[clearAllCdnCache]: " + file.getName() + " has been deleted");
                    file.delete();
                }
            }
        }
    }

    /**
     * Lazily creates one store per name; repeat calls with the same name return the same instance
     * until clearAllCdnCache runs.
     */
    synchronized CdnLocalStore getStore(String name) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1029] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 64240);
            if (result.isSupported) {
                return (CdnLocalStore) result.result;
            }
        }
        CdnLocalStore store = storeMap.get(name);
        if (store == null) {
            store = new CdnLocalStore(context, name);
            storeMap.put(name, store);
        }
        return store;
    }

    @NonNull
    String getPrefName() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1040] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 64325);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Wi-Fi and non-Wi-Fi networks get separate files, so their speed-test results are kept
        // apart.
        return ApnManager.isWifiNetwork() ? "CDN_PREF_WIFI_0" : "CDN_PREF_NOT_WIFI_";
    }

    /**
     * Stores the given value as the vkey entry.
     */
    void saveVKey(@NonNull String guid) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1030] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(guid, this, 64242).isSupported) {
            return;
        }
        vkeyStore.setValue(guid);
    }

}
