/*
 * Accumulates playing time from a stream of state transitions: entering state 4 stamps the start,
 * and leaving it adds the elapsed span to a running total that is only logged.
 */
package com.tencent.qqmusicplayerprocess.audio.statistics;

import android.os.SystemClock;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * Counts the time the renderer spent playing (play state 4): each change of the DLNA
 * transport state is passed here. Registered in slot 4 of ManagerRegistry.
 */
public class PlayStateStatistics extends ManagerRegistry {
    private static final int STATE_PLAYING = 4;
    /**
     * -1 means no playing span is open.
     */
    private long playingSince = -1;
    private long playedMillis = 0;

    public static PlayStateStatistics getInstance() {
        PlayStateStatistics instance = (PlayStateStatistics) ManagerRegistry.getInstance(4);
        if (instance == null) {
            instance = new PlayStateStatistics();
            ManagerRegistry.setInstance(instance, 4);
        }
        return instance;
    }

    public synchronized void onStateChanged(int oldState, int newState) {
        long now = SystemClock.elapsedRealtime();
        // The open span is closed first, so a 4 -> 4 change adds its span and then reopens at now;
        // for example, playing since 1000 ms and leaving at 4500 adds 3500.
        if (oldState == STATE_PLAYING && playingSince >= 0) {
            playedMillis += now - playingSince;
            playingSince = -1;
        }
        if (newState == STATE_PLAYING) {
            playingSince = now;
        }
        MLog.d("PlayStateStatistics", "state " + oldState + " -> " + newState + ", played " + playedMillis + " ms");
    }
}
