package com.tencent.qqmusicplayerprocess.audio;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The sleep timer of the player process: schedule(time, true) pauses playback time ms from now,
 * replacing a timer already set; schedule(time, false) cancels it.
 */
public class PlayTimer {
    /** The source the pause reports: the sleep timer. */
    private static final int FROM_TIMER = 9;
    private static Timer timer;

    public static synchronized void schedule(long time, boolean start) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (!start || time <= 0) {
            return;
        }
        timer = new Timer("PlayTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // addToList is the service's pause.
                    if (PlayerServiceConnector.playerService != null) {
                        PlayerServiceConnector.playerService.addToList(FROM_TIMER);
                    }
                } catch (Exception e) {
                    MLog.e("PlayTimer", e);
                }
            }
        }, time);
    }
}
