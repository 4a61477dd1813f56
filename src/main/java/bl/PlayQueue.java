package bl;

import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

/**
 * Moves through the play queue.
 */
public class PlayQueue {

    /**
     * Skips to the next song when next is true, else to the previous one; from says where the
     * request came from.
     */
    public static void skip(boolean next, int from) {
        if (next) {
            MusicPlayerHelper.getInstance().playNext(from);
        } else {
            MusicPlayerHelper.getInstance().playPrevious(from);
        }
    }
}
