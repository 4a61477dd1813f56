package lyricstate;

/**
 * Told when the lyric display is switched on or off.
 */
public interface LyricStateListener {

    void onLyricStateChanged(boolean on);
}
