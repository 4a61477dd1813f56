package playstate;

import com.tencent.qqmusicsdk.protocol.PlayDefine;

/**
 * The player's play-state checks under the names the pad's player screen uses, over
 * {@link com.tencent.qqmusicsdk.protocol.PlayStateHelper} and its UI categories.
 */
public class PlayStateHelper extends com.tencent.qqmusicsdk.protocol.PlayStateHelper {

    public static boolean isPlaying() {
        return isPlayingForUI();
    }

    public static boolean isBuffering() {
        return isBufferingForUI();
    }

    /** The player is preparing the current song (state 3); reads the state from the service. */
    public static boolean isPreparing() {
        return getState() == PlayDefine.PlayState.MEDIAPLAYER_STATE_PREPARING;
    }

    public static boolean isPaused() {
        return isPausedForUI();
    }

    public static boolean isPlayingState(int state) {
        return isPlayingForUI(state);
    }

    public static boolean isPausedState(int state) {
        return isPausedForUI(state);
    }

    public static boolean isStoppedState(int state) {
        return isStopedForUI(state);
    }
}
