// Stand-in for the TVK video player's play state tracker (logic.PlayStateTracker): the values set on it, by report key, for the quality report to send.
package com.tencent.qqlive.mediaplayer.logic;

import java.util.HashMap;
import java.util.Map;

public class PlayStateTracker {
    private final Map<String, String> params = new HashMap<>();

    public void setState(int value) {
        params.put("state", String.valueOf(value));
    }

    public void setPlayerState(int value) {
        params.put("player_state", String.valueOf(value));
    }

    public void setStateTime(long value) {
        params.put("state_time", String.valueOf(value));
    }

    public void setStartTime(long value) {
        params.put("start_time", String.valueOf(value));
    }

    public void setEndTime(long value) {
        params.put("end_time", String.valueOf(value));
    }

    public void setStartPosition(long value) {
        params.put("start_position", String.valueOf(value));
    }

    public void setTargetPosition(long value) {
        params.put("target_position", String.valueOf(value));
    }

    public void reset() {
        params.clear();
        playStart = 0L;
        playTime = 0L;
    }

    private long playStart;
    private long playTime;

    /** Playing starts (or resumes): the played time counts from now. */
    public void onStart() {
        if (playStart == 0L) {
            playStart = System.currentTimeMillis();
        }
    }

    /** Playing pauses: the time since onStart is added to the played time. */
    public void onPause() {
        if (playStart != 0L) {
            playTime += System.currentTimeMillis() - playStart;
            playStart = 0L;
            params.put("play_time", String.valueOf(playTime));
        }
    }

    /** The values set so far, by report key. */
    public Map<String, String> getParams() {
        return params;
    }
}
