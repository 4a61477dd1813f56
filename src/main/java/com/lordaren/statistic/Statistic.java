/*
 * Process-wide singleton, created lazily through Holder, that owns one DeviceInfo plus the context
 * and debug setting. init passes the context to ContextUtil.setContext, and collectDeviceInfo
 * takes its context from ContextUtil.getContext, so init comes before the first getDeviceInfo. The
 * first getDeviceInfo builds the info from the cached device string, collects everything and saves
 * it if anything changed; later calls refresh only the network type and Android id. Two strings
 * are kept through CacheManager: the device string and, separately, the udid cache read and
 * written by getCachedData and saveCachedData.
 */
package com.lordaren.statistic;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.statistic.internal.cache.CacheManager;
import com.lordaren.statistic.internal.util.ContextUtil;

import java.util.HashSet;

public class Statistic {
    private boolean debugMode;
    private DeviceInfo deviceInfo = null;
    /**
     * Copied into the DeviceInfo on every getDeviceInfo call, so blocking takes effect at the next
     * collection.
     */
    private final HashSet<String> blockedKeys = new HashSet<String>();

    private Statistic() {
    }

    /**
     * Writes the serialised info only when consumeDirty reports a change; a second call with no
     * new change writes nothing.
     */
    public static void saveDeviceInfo(DeviceInfo info) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1395] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(info, null, 78368).isSupported) {
            return;
        }
        if (info.consumeDirty()) {
            CacheManager.getInstance().saveDeviceCache(info.toString());
        }
    }

    /**
     * Holder is initialised on first access, and the JVM makes that class initialisation
     * thread-safe, so one instance is created without explicit locking.
     */
    public static Statistic getInstance() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1395] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 78362);
            if (result.isSupported) {
                return (Statistic) result.result;
            }
        }
        return Holder.INSTANCE;
    }

    /**
     * Synchronized so concurrent first calls can't build two DeviceInfo objects. The else branch
     * saves nothing: an Android id collected there marks the info dirty but is written only by a
     * later saveDeviceInfo.
     */
    public synchronized DeviceInfo getDeviceInfo() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1395] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78367);
            if (result.isSupported) {
                return (DeviceInfo) result.result;
            }
        }
        if (this.deviceInfo == null) {
            // A null or empty cache string gives an empty map, and collectAll then marks every
            // collected value dirty.
            this.deviceInfo = new DeviceInfo(CacheManager.getInstance().getDeviceCache());
            this.deviceInfo.setBlockedKeys(this.blockedKeys);
            this.deviceInfo.collectAll();
            saveDeviceInfo(this.deviceInfo);
        } else {
            this.deviceInfo.setBlockedKeys(this.blockedKeys);
            this.deviceInfo.collectNetworkInfo();
            this.deviceInfo.collectAndroidInfo();
        }
        return this.deviceInfo;
    }

    private static class Holder {
        private static final Statistic INSTANCE = new Statistic();
    }

    /**
     * Only stores state; nothing is collected until getDeviceInfo.
     */
    public void init(Context context, boolean debugMode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1395] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, Boolean.valueOf(debugMode)}, this, 78364).isSupported) {
            return;
        }
        ContextUtil.setContext(context);
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1396] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78371);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.debugMode;
    }

    /**
     * Fixed string stored under "sdk" by collectDeviceInfo, so it reaches the cached device
     * string.
     */
    public String getVersion() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1396] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78369);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "0.0.1";
    }

    /**
     * True when shared external storage is mounted and writable, so the cache may keep a copy
     * there.
     */
    public boolean isExternalStorageEnabled() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * Returns whatever the udid cache holds, which can be null; getTid maps null to "".
     */
    public String getCachedData() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1395] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78366);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return CacheManager.getInstance().getUdidCache();
    }

    /**
     * Terminal id sent as the CGI common param "tid": the device guid the WNS service keeps in
     * the cache (see saveCachedData); empty until WNS has saved one.
     */
    public String getTid() {
        String tid = getCachedData();
        return tid == null ? "" : tid;
    }

    /**
     * Overwrites the udid cache that getCachedData and getTid read back.
     */
    public void saveCachedData(String data) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1395] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 78365).isSupported) {
            return;
        }
        CacheManager.getInstance().saveUdidCache(data);
    }
}
