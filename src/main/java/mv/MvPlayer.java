/*
 * Builds an intent for MVPlayerActivity that carries the MV list as parcelables and the start
 * index, each under its own key. It then starts that activity from the given activity.
 */
package mv;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;

import java.util.ArrayList;

/**
 * Opens the full-screen MV player on a list of MVs, starting at one of them.
 */
public final class MvPlayer {

    /**
     * The player side must read the extras under exactly these strings.
     */
    public static final String KEY_PLAY_LIST = "com.tencent.qqmusicpad.MV_PLAY_LIST";
    public static final String KEY_PLAY_POSITION = "com.tencent.qqmusicpad.MV_PLAY_POSITION";

    private MvPlayer() {
    }

    public static void play(Activity activity, ArrayList<MvInfo> mvList, int position) {
        Intent intent = new Intent(activity, MVPlayerActivity.class);
        intent.putParcelableArrayListExtra(KEY_PLAY_LIST, mvList);
        intent.putExtra(KEY_PLAY_POSITION, position);
        activity.startActivity(intent);
    }
}
