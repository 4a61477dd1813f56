/*
 * Tracks removable storage from the system's media broadcasts, keeps a cached list of volume
 * paths, and turns accepted changes into the app's own broadcasts. registerMountReceiver must run
 * first, because it stores the application context that mountReceiver sends through and registers
 * that receiver for the media actions. Under one lock, mountReceiver drops repeated events,
 * records the volume's URI in mountedPaths, and clears volumePaths. It then posts the state-change
 * broadcast on a background job. getMountedVolumePaths refills the cleared cache on demand from
 * StorageUtils, so every accepted event makes the next call query the volumes again.
 */
package com.tencent.qqmusiccar.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.storage.StorageUtils;
import com.tencent.qqmusic.innovation.common.storage.StorageVolume;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StorageManager {

    /**
     * Extra name for the removal flag: the player broadcast puts an empty string under it, and the
     * state-change broadcast puts a boolean.
     */
    public static String removeExtraKey = "isRemove";
    /**
     * Extra action that is registered in the filter and treated as a mount by isMountAction, the
     * same as MEDIA_MOUNTED.
     */
    private final String mountAction = "android.intent.action.MEDIA_MOUNTED_COAGENT";
    /**
     * Static and set only by registerMountReceiver; both broadcasts in mountReceiver send through
     * it.
     */
    private static Context appContext;
    /**
     * Serializes mountReceiver's handling so the last-event fields and mountedPaths change
     * together.
     */
    private final Object lock = new Object();
    /**
     * Data strings (file: URIs) of volumes seen mounted, at most once each; a plain HashSet, read
     * and changed only inside the lock.
     */
    private Set<String> mountedPaths = new HashSet<>();
    /**
     * When true, each removal also sends the player broadcast, before the tracking check.
     */
    private boolean removalBroadcastEnabled;
    private BroadcastReceiver usbReceiver;
    private BroadcastReceiver mountReceiver;
    /**
     * These start empty, so the repeat check never matches the first event.
     */
    private String lastAction = "";
    private String lastDataString = "";

    // Cached paths of the storage volumes
    private CopyOnWriteArrayList<String> volumePaths = new CopyOnWriteArrayList<>();

    public StorageManager() {
        mountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                byte[] switches4 = SwordSwitches.switches4;
                // If bit 1 of switches4[252] is set and the proxy reports the call supported, the
                // whole event is skipped.
                if (switches4 != null && (switches4[252] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 35618).isSupported)
                    return;
                synchronized (lock) {
                    if (intent == null || intent.getAction() == null) {
                        return;
                    }
                    final String action = intent.getAction();
                    final String dataString = intent.getDataString();
                    MLog.d("StorageManager", "mIntentReceiver onReceive action=" + intent.getAction() + ", data: " + intent.getDataString());
                    // Only these seven actions go further; any other action is ignored.
                    if (action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(Intent.ACTION_MEDIA_REMOVED)
                            || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) || action.equals(Intent.ACTION_MEDIA_SHARED)
                            || action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(mountAction)
                            || action.equals(Intent.ACTION_MEDIA_EJECT)) {
                        // Drops a repeat of the previous action for the same data unless it is a
                        // mount action, so a second MEDIA_REMOVED in a row for one volume is ignored
                        // while repeated mounts still reach the path check below.
                        if (!TextUtils.isEmpty(lastAction) && !isMountAction(lastAction) && action.equals(lastAction)
                                && TextUtils.equals(dataString, lastDataString)) {
                            MLog.i("StorageManager", "mIntentReceiver onReceive action repeat and return ");
                            return;
                        }
                        // Recorded before the path checks below, so an event rejected there still
                        // counts as the last one for repeat detection.
                        lastAction = action;
                        lastDataString = dataString;
                        // MEDIA_SHARED is not counted as a removal, so it takes the add branch.
                        // For example, MEDIA_SHARED for a URI already in mountedPaths returns at
                        // the "device added" check.
                        final boolean removed = action.equals(Intent.ACTION_MEDIA_REMOVED) || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                                || action.equals(Intent.ACTION_MEDIA_UNMOUNTED) || action.equals(Intent.ACTION_MEDIA_EJECT);
                        if (!removed) {
                            // result is not used
                            isMountAction(action);
                        }
                        if (removed && removalBroadcastEnabled) {
                            MLog.i("StorageManager", "mIntentReceiver send broadcast ACTION_SDCARD_REMOVED_FOR_PLAYER " + intent.getDataString());
                            Intent ret = new Intent(BroadcastAction.sdcardRemovedForPlayer);
                            if (!TextUtils.isEmpty(intent.getDataString())) {
                                ret.putExtra("root_path", intent.getDataString().replace("file://", ""));
                            }
                            ret.putExtra(removeExtraKey, "");
                            appContext.sendBroadcast(ret);
                        }
                        // mountedPaths keeps each data string at most once, so a removal for an
                        // untracked path that is not in the cache, or an add for a path already
                        // tracked, stops here without clearing the cache or broadcasting.
                        if (removed) {
                            if (!mountedPaths.contains(dataString)
                                    && (dataString == null || !volumePaths.contains(dataString.replace("file://", "")))) {
                                // path is not tracked
                                MLog.w("StorageManager", "device removed: " + dataString);
                                return;
                            }
                            mountedPaths.remove(dataString);
                        } else {
                            if (mountedPaths.contains(dataString)) {
                                // path was mounted before
                                MLog.w("StorageManager", "device added: " + dataString);
                                return;
                            }
                            // HashSet accepts null, so a mount with no data string is tracked as
                            // one null entry.
                            mountedPaths.add(dataString);
                        }
                        // Emptying the cache makes the next getMountedVolumePaths call query the
                        // volumes again.
                        volumePaths.clear();
                        // The broadcast is posted from a background job rather than sent inside
                        // the lock; removed is captured as final for the Runnable.
                        JobDispatcher.doOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                byte[] switches41 = SwordSwitches.switches4;
                                // A supported proxy result for bit 1 of switches4[251] suppresses
                                // the state-change broadcast, but the cache has already been
                                // cleared.
                                if (switches41 != null && (switches41[251] >> 1 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 35610).isSupported) return;
                                MLog.i("StorageManager", "localMeiaScan sendBroadcast ");
                                Intent ret = new Intent(BroadcastAction.sdcardStateChanged);
                                ret.putExtra(removeExtraKey, removed);
                                appContext.sendBroadcast(ret);
                            }
                        });
                    }
                }
            }

        };
        // Applies no action filter of its own: any intent with a non-null action just empties the
        // volume cache.
        usbReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[251] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 35611).isSupported)
                    return;
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                final String action = intent.getAction();
                volumePaths.clear();
                MLog.d("StorageManager", "mUsbReceiver onReceive action=" + intent.getAction() + ", data: " + intent.getDataString());
            }
        };
    }

    /**
     * Registers the mount receiver for the device's storage broadcasts, which name the volume by a
     * file: URI; a mount or removal it takes is passed on as the app's state-change broadcast.
     */
    public void registerMountReceiver(Context context) {
        // The application context, not the caller's, is kept in the static field that both
        // broadcasts in mountReceiver use.
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_REMOVED, Intent.ACTION_MEDIA_BAD_REMOVAL,
                Intent.ACTION_MEDIA_SHARED, Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_EJECT, mountAction}) {
            filter.addAction(action);
        }
        // Once a scheme is added, only intents whose data URI uses the file scheme match, so media
        // actions sent without data never reach the receiver.
        filter.addDataScheme("file");
        // Registered as exported so that broadcasts from the system and other apps can reach it.
        ContextCompat.registerReceiver(appContext, mountReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public interface StorageMountCallback {

    }

    /**
     * Used by the repeat check: true only for MEDIA_MOUNTED and mountAction, so repeated mounts
     * are never dropped there.
     */
    private boolean isMountAction(String action) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[251] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(action, this, 35615);
            if (result.isSupported) return (Boolean) result.result;
        }
        return action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(mountAction);
    }

    /**
     * Returns the live CopyOnWriteArrayList, not a copy. A caller iterating it keeps a stable
     * snapshot even while mountReceiver clears it.
     */
    public List<String> getMountedVolumePaths(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[252] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 35617);
            if (result.isSupported) return (List<String>) result.result;
        }
        // A non-empty cache is returned as is; it stays until a mount event or usbReceiver clears
        // it.
        if (!volumePaths.isEmpty()) {
            return volumePaths;
        }
        HashSet<StorageVolume> volumes = StorageUtils.obtainStorageVolumes(context);
        // With no volumes found, the empty list is returned, and the next call queries again.
        if (volumes != null && !volumes.isEmpty()) {
            for (StorageVolume sdcard : volumes) {
                volumePaths.add(sdcard.getPath());
            }
        } else {
            return volumePaths;
        }
        return volumePaths;
    }
}
