package com.tencent.qqmusiccommon.util.player;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;

/**
 * The play state of the player service (QQPlayerServiceNew) in its own process, read from its
 * binder, and the checks on a state: 1-3 preparing, 4 playing, 5/501 paused, 6/601/7 stopped,
 * 101 buffering. Without the binder the player counts as stopped.
 */
public class PlayerStateUtil {
    private static final String TAG = "PlayerStateUtil";

    private static int currentState() {
        try {
            if (PlayerServiceConnector.playerService != null) {
                return PlayerServiceConnector.playerService.getDisplayPlayState();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return 6;
    }

    public static boolean isPlaying(int state) {
        return state == 4 || state == 1 || state == 2 || state == 3 || state == 101;
    }

    public static boolean isPlaying() {
        return isPlaying(currentState());
    }

    public static boolean isPaused() {
        int state = currentState();
        return state == 5 || state == 501;
    }

    public static boolean isStopped(int state) {
        return state == 6 || state == 601 || state == 7;
    }

    public static boolean isStopped() {
        return isStopped(currentState());
    }

    public static boolean isBuffering() {
        return currentState() == 101;
    }

    /** A state passed through on the way to another (preparing), not worth telling anyone. */
    public static boolean isTransientState(int state) {
        return state == 1 || state == 2 || state == 3;
    }

    /**
     * Pauses a playing song, resumes a paused one, else plays the current song; from is the
     * source the service reports. The service's answer, -1 without it.
     */
    public static int togglePlayPause(int from) {
        try {
            if (PlayerServiceConnector.playerService == null) {
                return -1;
            }
            // addToList, moveAsNext and play are the service's pause, resume and play.
            if (isPlaying()) {
                return PlayerServiceConnector.playerService.addToList(from);
            }
            if (isPaused()) {
                return PlayerServiceConnector.playerService.moveAsNext(from);
            }
            return PlayerServiceConnector.playerService.play(from);
        } catch (Exception e) {
            MLog.e(TAG, e);
            return -1;
        }
    }
}
