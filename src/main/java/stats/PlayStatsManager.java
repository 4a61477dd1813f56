package stats;

import android.os.SystemClock;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Time spent on the pad's screens: a screen's entry starts its clock, its exit logs how long it
 * was shown.
 */
public class PlayStatsManager {
    private static final String TAG = "PlayStatsManager";
    private static final PlayStatsManager sInstance = new PlayStatsManager();

    private final Map<Integer, Long> enterTimes = new HashMap<>();

    public static PlayStatsManager getInstance() {
        return sInstance;
    }

    /** The statistics type of a screen (its saved UI id); negative ids count as 0. */
    public static int toStatsType(int uiId) {
        return Math.max(uiId, 0);
    }

    public synchronized void onEnter(int type) {
        enterTimes.put(type, SystemClock.elapsedRealtime());
    }

    public synchronized void onExit(int type) {
        Long start = enterTimes.remove(type);
        if (start != null) {
            MLog.i(TAG, "screen " + type + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public void reportEnter(int type) {
        onEnter(type);
    }

    public void reportExit(int type) {
        onExit(type);
    }
}
