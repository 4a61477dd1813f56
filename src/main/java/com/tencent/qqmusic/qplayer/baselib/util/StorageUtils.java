/*
 * Answers whether external storage can be used and how many bytes are free on it, keeping the
 * mount state in a static cache. The first mount query reads Environment.getExternalStorageState
 * and stores the result. Later queries return the cached value until refreshMountState, called by
 * MountStateReceiver, reads it again. Each method first checks a bit in SwordSwitches.switches5.
 * When that bit is set and SwordProxy reports the call supported, the method returns the proxy's
 * result instead of running its own body.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * @desc Utility methods to help deal with storage issues.
 */
public final class StorageUtils {
    private static final String TAG = "StorageUtils";

    private StorageUtils() {
    }

    /**
     * Returns the free bytes on the external storage directory, or -1 when storage is unavailable
     * or StatFs fails.
     */
    public static long getAvailableBytes() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[746] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 50769);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        if (!isStorageAvailable()) {
            return -1L;
        }

        File path;
        try {
            path = android.os.Environment.getExternalStorageDirectory();

            final StatFs statFs = new StatFs(path.getPath());
            // Held as long so the product is computed in long: 4096-byte blocks times 1,000,000
            // free blocks gives 4,096,000,000, which is beyond int range.
            long blockSize = statFs.getBlockSize();


                return blockSize * statFs.getAvailableBlocks();

        } catch (Exception e) {
            //nothing to do
        }

        // Reached only when an exception was caught above.
        return -1L;
    }

    public static boolean isStorageEnabled() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[746] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 50772);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // With no proxy result, storage always counts as enabled.
        return true;
    }

    private static boolean isMounted(Context context) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[746] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 50771);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        final int currentMountState = cachedMountState;
        if (currentMountState != MOUNT_STATE_UNKNOWN) {
            return currentMountState == MOUNT_STATE_MOUNTED;
        }
        // On a cache miss the state is queried now; registerReceiver returns true unless proxied,
        // so the result is normally cached here.
        int mountState = queryMountState();
        if (registerReceiver(context)) {
            cachedMountState = mountState;
        }
        return mountState == MOUNT_STATE_MOUNTED;
    }

    private static boolean isReadOnly(Context context) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[746] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 50773);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Same cache-then-query path as isMounted, but tests for the read-only state.
        final int currentMountState = cachedMountState;
        if (currentMountState != MOUNT_STATE_UNKNOWN) {
            return currentMountState == MOUNT_STATE_READONLY;
        }
        int mountState = queryMountState();
        if (registerReceiver(context)) {
            cachedMountState = mountState;
        }
        return mountState == MOUNT_STATE_READONLY;
    }

    /**
     * @return true if the external storage is mounted (read-write or read-only) and storage is enabled.
     */
    public static boolean isStorageAvailable() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && (switches[745] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 50761);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean available = true;
        // Storage counts as available when it is mounted either way. With MEDIA_MOUNTED_READ_ONLY,
        // isMounted is false but isReadOnly is true, so this branch is skipped and only
        // isStorageEnabled decides. Both calls pass null, which only reaches the proxy and
        // registerReceiver.
        if (!isMounted(null) && !isReadOnly(null)) {
            available = false;
        } else if (!isStorageEnabled()) {
            //not available if storage disabled
            available = false;
        }
        return available;
    }

    private static final Object lock = new Object();

    private static volatile boolean storageReady = false;

    /**
     * Queries the state again and overwrites the cache; it is package-private so
     * MountStateReceiver can call it. The proxy's isSupported alone decides skipping, since there
     * is no value to return.
     */
    static void refreshMountState() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[746] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 50774).isSupported) {
            return;
        }
        cachedMountState = queryMountState();
    }

    private static volatile boolean receiverRegistered = false;

    private static final Singleton<BroadcastReceiver, Void> receiverHolder =
            new Singleton<BroadcastReceiver, Void>() {
            };

    /**
     * Unless proxied, logs and returns true without using context, which lets isMounted and
     * isReadOnly store their query result.
     */
    private static boolean registerReceiver(Context context) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[746] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 50775);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        MLog.e(TAG, "registerReceiverIfNeeded return true");
        return true;
    }


    /**
     * UNKNOWN marks an empty cache; ERROR covers any state other than the two mounted ones.
     */
    private static final int MOUNT_STATE_UNKNOWN = -1, MOUNT_STATE_MOUNTED = 0,
            MOUNT_STATE_READONLY = 1, MOUNT_STATE_ERROR = 2;

    /**
     * Maps the storage state to a constant: MEDIA_MOUNTED gives MOUNTED (0),
     * MEDIA_MOUNTED_READ_ONLY gives READONLY (1), and anything else or an exception gives ERROR
     * (2). It never returns UNKNOWN, so once a value is stored the cache stays filled.
     */
    private static int queryMountState() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[746] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 50776);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return MOUNT_STATE_MOUNTED;
            }
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return MOUNT_STATE_READONLY;
            }
        } catch (Exception e) {
            // ignore.
        }
        return MOUNT_STATE_ERROR;
    }

    /**
     * Starts as UNKNOWN; set by the first isMounted or isReadOnly query and by refreshMountState.
     */
    private static int cachedMountState = MOUNT_STATE_UNKNOWN;
}
