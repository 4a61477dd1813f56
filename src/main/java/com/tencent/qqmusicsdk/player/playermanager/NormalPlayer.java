/*
 * Drives the media player held in the inherited mPlayer field through the APlayerBase lifecycle
 * and records playback timing. onPrepared hands off to onPause or onPlay depending on
 * pausePending; onPlay and onResume acquire the wake lock and start the player, while onPause and
 * pauseRealTime pause it and release the lock. onClose tears down through onStop and then releases
 * the player. Every overridden method first tests one bit of SwordSwitches.switches7 and, if it is
 * set, asks SwordProxy with a fixed id; when the result reports isSupported, that result is
 * returned or the method exits, and the rest of the body is skipped.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public abstract class NormalPlayer extends APlayerBase {
    /**
     * Earlier timestamp in milliseconds that getBufferTime subtracts from playStartTime; nothing
     * in this class writes it, so it stays 0 unless a subclass sets it.
     */
    protected long previousPlayTime = 0;
    /**
     * Wall-clock time in milliseconds of the last onPlay that found a non-null mPlayer; onResume
     * leaves it unchanged.
     */
    protected long playStartTime = 0;
    /**
     * Value getSBTime returns when the proxy does not answer; it starts at 0 and is not changed
     * here.
     */
    protected int sbTime = 0;

    public NormalPlayer(Context context, SongInfomation song, int fromScene, String cachePath, APlayer.PlayerEventNotify notify, float mediaPlayerVolume) {
        super(context, song, fromScene, cachePath, notify, mediaPlayerVolume);
    }

    /**
     * Reports the inherited getCurrTime value unless the proxy supplies one.
     */
    @Override
    public long getPlayTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67627);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return getCurrTime();
    }

    @Override
    public int getSBTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67629);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return sbTime;
    }

    /**
     * Prefers the reset-prepare interval when both of its timestamps are non-zero, clamped at 0:
     * start 1000 and end 1400 give 400, while end 900 gives 0. Otherwise it returns playStartTime
     * minus previousPlayTime when that difference is positive, so 5000 and 4200 give 800, and it
     * returns 0 when playback started no later than previousPlayTime.
     */
    @Override
    public long getBufferTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67625);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        if (resetPrepareStartTime != 0 && resetPrepareEndTime != 0) {
            return Math.max(resetPrepareEndTime - resetPrepareStartTime, 0);
        }
        return playStartTime > previousPlayTime ? playStartTime - previousPlayTime : 0;
    }

    /**
     * Returns 0 without querying the player in states 0, 8 and 6 (IDLE, END and STOP according to
     * the log text), or when mPlayer is null; otherwise it asks the player and falls back to the
     * song info.
     */
    @Override
    public long getDuration() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[52] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67623);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        int playStatus = getPlayState();
        if (playStatus == 0) {
            MLog.w("NormalPlayer", "getDuration return 0, since is IDLE");
            return 0;
        } else if (playStatus == 8) {
            MLog.w("NormalPlayer", "getDuration return 0, since is END");
            return 0;
        } else if (playStatus == 6) {
            MLog.w("NormalPlayer", "getDuration return 0, since is STOP");
            return 0;
        }
        if (mPlayer == null) {
            MLog.w("NormalPlayer", "getDuration return 0, since mPlayer is null");
            return 0;
        }

        long duration = 0;
        // A thrown exception leaves duration at 0, so it also falls through to the song info
        // duration below.
        try {
            duration = mPlayer.getDuration();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/NormalPlayer", "getDuration");
            MLog.e("NormalPlayer", "getDuration failed", e);
        }

        // 播放器返回0时使用歌曲信息中的时长
        if (duration == 0) {
            MLog.w("NormalPlayer", "getDuration return songInfo duration, since player.getDuration failed");
            duration = mCurSongInfo.getDuration();
        }
        return duration;
    }

    @Override
    public int getRetry() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67630);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Without a proxy result this player reports 0 retries.
        return 0;
    }

    @Override
    public long getTotalLen() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[52] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67624);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        // The total length is the fixed value 100 unless the proxy overrides it.
        return 100;
    }

    /**
     * onStop stops and resets the player before release() runs on it. The wake lock is released
     * here only when onKeyUp is true, and mContext is cleared after every other step.
     */
    @Override
    public void onClose(boolean onKeyUp) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[52] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(onKeyUp, this, 67621).isSupported) {
            return;
        }
        super.onClose(onKeyUp);
        if (mPlayer != null) {
            onStop();
            mPlayer.release();
        }
        if (onKeyUp) {
            releaseWakeLock();
        }
        mContext = null;
    }

    @Override
    public void onPause() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[51] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67616).isSupported) {
            return;
        }
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
        releaseWakeLock();
    }

    @Override
    public void onPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[51] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67615).isSupported) {
            return;
        }
        super.onPlay();
        acquireWakeLock();
        if (mPlayer != null) {
            mPlayer.start();
            playStartTime = System.currentTimeMillis();
        }
    }

    /**
     * After the base preparation, a pause requested while preparing (pausePending) is honoured by
     * pausing; otherwise playback starts. Returns true in both cases unless the proxy answers.
     */
    @Override
    public boolean onPrepared() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[52] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67622);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        super.onPrepared();
        if (pausePending.get()) {
            onPause();
        } else {
            onPlay();
        }
        return true;
    }

    /**
     * Like onPlay, but playStartTime is left unchanged, so getBufferTime keeps measuring from the
     * first start.
     */
    @Override
    public void onResume() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[52] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67619).isSupported) {
            return;
        }
        super.onResume();
        acquireWakeLock();
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void onStop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[52] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67620).isSupported) {
            return;
        }
        super.onStop();
        if (mPlayer != null) {
            // stop() is skipped in state 0, which getDuration logs as IDLE, but reset() runs in
            // every state while mPlayer exists.
            if (getPlayState() != 0) {
                mPlayer.stop();
            }
            mPlayer.reset();
        }
    }

    /**
     * Does the same player pause and wake lock release as onPause, but calls the base
     * pauseRealTime first.
     */
    @Override
    public void pauseRealTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[52] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67618).isSupported) {
            return;
        }
        super.pauseRealTime();
        if (mPlayer != null) {
            mPlayer.pause();
        }
        releaseWakeLock();
    }

    /**
     * Adds only the proxy check before deferring to the base handleExit.
     */
    @Override
    public void handleExit() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67632).isSupported) {
            return;
        }

        super.handleExit();
    }

    /**
     * Returns 0 unless the proxy supplies a value.
     */
    @Override
    public int isHiJacked() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[53] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67631);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 0;
    }
}
