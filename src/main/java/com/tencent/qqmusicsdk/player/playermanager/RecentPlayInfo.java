/*
 * Tracks whether one song has been sent to the recent-play list and decides when it should be.
 * shouldAdd compares a count given by the caller against a threshold shared by all instances, and
 * addRecentPlayList forwards the song to QQPlayerServiceNew's special-need implementation. Each
 * method first lets a supported SwordProxy result replace its normal behavior.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.DeadObjectException;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class RecentPlayInfo{
    private SongInfomation songInfo;
    private boolean added;
    /**
     * Static, so setMaxRecentCount changes the threshold for every instance; defaults to 30.
     */
    private static int maxRecentCount = 30;

    public RecentPlayInfo(SongInfomation info){
        added = false;
        songInfo = info;
    }

    public static void setMaxRecentCount(int count) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[92] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(count, null, 67944).isSupported) return;
        maxRecentCount = count;
    }

    public void addRecentPlayList() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[93] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67948).isSupported)
            return;
        // With a null song nothing happens and added stays false. Otherwise added is set before
        // the call, so a forwarding failure still marks the song as added, and shouldAdd returns
        // false for it afterwards.
        if(songInfo != null){
            added = true;
            try {
                QQPlayerServiceNew.getSpecialNeedImpl().addToRecentPlayList(songInfo);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/RecentPlayInfo", "addRecentPlayList");
                SDKLog.error("RecentPlayInfo", "addRecentPlayList error =" + e.getMessage());
                // A DeadObjectException means the remote object's hosting process has died, so the
                // service-running flag is cleared.
                if (e instanceof DeadObjectException) {
                    QQPlayerServiceNew.mServiceRunning = false;
                }
            }
        }
    }

    public boolean isAdded() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[93] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67947);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return added;
    }

    /**
     * True only when the count reaches the threshold and the song is not yet added. With the
     * default 30, a count of 30.0 gives true and 29.5 gives false.
     */
    public boolean shouldAdd(double addToRecentHistoryCount) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[93] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(addToRecentHistoryCount, this, 67946);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return addToRecentHistoryCount >= maxRecentCount && !added ;
    }

}
