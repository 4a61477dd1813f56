package playstate;

import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

/**
 * The player's state as the pad screens read it: the state the player service reports, judged
 * with PlayStateHelper's rules for the UI.
 */
public class PlaybackState {

    /** The player's current state code. */
    public static int getAction() {
        return MusicPlayerCore.getInstance().getPlayState();
    }

    public static boolean isPlaying() {
        return isPlaying(getAction());
    }

    public static boolean isPlaying(int state) {
        return PlayStateHelper.isPlayingForUI(state);
    }

    public static boolean isBuffering(int state) {
        return PlayStateHelper.isBufferingForUI(state);
    }

    /** A passing state the UI does not show. */
    public static boolean isIgnoredState(int state) {
        return PlayStateHelper.ignoreStateChanged(state);
    }

    /** A list (a radio's songs) is still loading. */
    public static boolean isRadioLoading() {
        return PlayStateHelper.isLoadingListForUI(getAction());
    }

    /** Playing or about to: the player engine is busy with a song. */
    public static boolean isPlaybackActive() {
        return PlayStateHelper.isPlayingForEngine(getAction());
    }

    public static void stop(int from) {
        MusicPlayerCore.getInstance().stop(from);
    }
}
