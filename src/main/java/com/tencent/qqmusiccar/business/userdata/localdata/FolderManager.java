/*
 * Debounces local-media change notifications and then refreshes the registered folder managers.
 * The static ContentObserver reacts only to the first change while safeAnchor is true: it clears
 * the flag and schedules a NextSafeTimer three seconds later on a shared daemon Timer, so later
 * changes in that window add no work. When the task runs it sets the flag back, asks
 * LocalMediaScanManager for a permitted rescan, and calls notifyDataChanged. notifyDataChanged
 * tells the player helper, then resets and reloads every manager in folderManagers while holding
 * lock.
 */
package com.tencent.qqmusiccar.business.userdata.localdata;

import android.database.ContentObserver;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FolderManager {
    /**
     * Read in insertion order by notifyDataChanged, which holds lock while it iterates.
     */
    private static LinkedHashMap<Integer, BaseFolderManager> folderManagers = new LinkedHashMap();
    private static Object lock = new Object();
    private static NextSafeTimer safeTimer;
    /**
     * True means no refresh is pending: the observer clears it when it schedules a task, and
     * NextSafeTimer.run sets it again.
     */
    private static boolean safeAnchor = true;
    /**
     * Daemon timer, so a pending refresh does not keep the process alive; its tasks run one after
     * another on a single background thread.
     */
    private static Timer timer = new Timer(true);
    private static ContentObserver folderObserver = new ContentObserver(null) {
        @Override // android.database.ContentObserver
        public void onChange(boolean selfChange) {
            byte[] switches4 = SwordSwitches.switches4;
            // When this switch bit is set and the proxy reports the call as supported, the handler
            // returns before doing any of its own work.
            if (switches4 != null && (switches4[596] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(selfChange, this, 38372).isSupported) {
                return;
            }
            super.onChange(selfChange);
            MLog.d("FolderManager", "onChange");
            // Debounce: only the first change starts the timer until it fires
            if (FolderManager.isSafeAnchor()) {
                FolderManager.setSafeAnchor(false);
                FolderManager.startSafeTimer();
            }
        }
    };

    static boolean isSafeAnchor() {
        return safeAnchor;
    }

    static void setSafeAnchor(boolean anchor) {
        safeAnchor = anchor;
    }

    static void startSafeTimer() {
        scheduleSafeTimer();
    }

    private static void scheduleSafeTimer() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[597] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 38384).isSupported) {
            return;
        }
        safeTimer = new NextSafeTimer();
        // One-shot delay: changes at 0 s, 1 s and 2 s lead to a single refresh at 3 s, and a
        // change at 3.5 s opens a new window that fires at 6.5 s.
        timer.schedule(safeTimer, 3000L);
    }

    public static void notifyDataChanged() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 38385).isSupported) {
            return;
        }
        MLog.d("FolderManager", "notifyDataChanged");
        // A failure here is only logged, so the folder managers below still reload.
        try {
            MusicPlayerHelper.getInstance().notifyLocalDataChanged();
        } catch (Exception e) {
            MLog.e("FolderManager", e);
        }
        synchronized (lock) {
            for (Map.Entry<Integer, BaseFolderManager> entry : folderManagers.entrySet()) {
                BaseFolderManager tempFolderManager = entry.getValue();
                // Each manager is reset before it reloads, so no data from before the change stays
                // behind.
                tempFolderManager.resetData();
                tempFolderManager.reloadData();
            }
        }
    }

    static class NextSafeTimer extends TimerTask {
        NextSafeTimer() {
        }

        @Override // java.util.TimerTask, java.lang.Runnable
        public void run() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[594] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 38356).isSupported) {
                return;
            }
            try {
                MLog.d("FolderManager", "Handler-->safeAnchor = true");
                // The flag is restored before the rescan and the reload, so a change that arrives
                // during them schedules a fresh refresh.
                FolderManager.setSafeAnchor(true);
                cancel();
                LocalMediaScanManager.getInstance().updateScanIfPermitted();
                FolderManager.notifyDataChanged();
            } catch (Exception e) {
                MLog.e("FolderManager", e);
            }
        }
    }

    /**
     * Returns the task scheduled most recently, or null if none has been scheduled yet.
     */
    static NextSafeTimer getSafeTimer() {
        return safeTimer;
    }
}
