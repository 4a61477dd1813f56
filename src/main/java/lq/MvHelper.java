package lq;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.video.mvinfo.MvInfo;

import broadcast.BroadcastActions;

/**
 * The MV the pad shows now, as the main process knows it; each change is broadcast
 * (ACTION_MV_CHANGED) to the open screens. init must run before the main service's listeners
 * use it.
 */
public class MvHelper {
    private static Context context;
    private static MvInfo playingMv;

    public static void init(Context context) {
        MvHelper.context = context.getApplicationContext();
    }

    public static synchronized MvInfo getPlayingMv() {
        return playingMv;
    }

    /** mv null: no MV is shown any more. */
    public static synchronized void setPlayingMv(MvInfo mv) {
        playingMv = mv;
        if (context != null) {
            context.sendBroadcast(new Intent(BroadcastActions.ACTION_MV_CHANGED));
        }
    }
}
