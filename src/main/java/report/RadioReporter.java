package report;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Tells the server what the user did with a song of a single-song radio (behaviorType: 1 liked,
 * 2 unliked, 3 deleted). The request itself is the one of
 * com.tencent.qqmusicpad.business.playing.SingleSongRadioBehaviorReport, which is not in the build
 * (its request, parser and radio-state classes are missing), so for now the behaviour is only
 * logged.
 */
public class RadioReporter {

    private static final String TAG = "RadioReporter";

    public void report(long songId, long albumId, String tag, String callback, int behaviorType) {
        MLog.i(TAG, "radio behaviour " + behaviorType + " on song " + songId + " (album " + albumId
                + ", tag " + tag + ")");
    }
}
