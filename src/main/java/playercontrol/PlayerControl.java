package playercontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.appConfig.BroadcastAction;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.lyric.DeskLyricController;

/**
 * Play, pause and resume from the pad screens, and the desktop lyric shown over other
 * applications. Kept in slot 52 of the AppContainer.
 */
public class PlayerControl implements DeskLyricController {
    private final Context context;
    /** Told when the desktop lyric is shown (1) or hidden (0); see setLyricHandler. */
    private Handler lyricHandler;

    private PlayerControl(Context context) {
        this.context = context;
    }

    public static void programStart(Context context) {
        AppContainer.setInstance(new PlayerControl(context.getApplicationContext() != null ? context.getApplicationContext() : context), 52);
    }

    /** The desktop lyric may be drawn over other applications. */
    public static boolean hasPermission() {
        return Settings.canDrawOverlays(UtilContext.getApp());
    }

    public void play() {
        MusicPlayerCore.getInstance().resume(0);
    }

    public void pause() {
        MusicPlayerCore.getInstance().pause();
    }

    public void resume(int from) {
        MusicPlayerCore.getInstance().resume(from);
    }

    public void showDeskLyric() {
        context.sendBroadcast(new Intent(BroadcastAction.ACTION_SERVICE_SHOW_DESKLYRIC));
        notifyLyricHandler(1);
    }

    public void hideDeskLyric() {
        context.sendBroadcast(new Intent(BroadcastAction.ACTION_SERVICE_CLOSE_DESKLYRIC_NOTI));
        notifyLyricHandler(0);
    }

    private void notifyLyricHandler(int shown) {
        Handler handler = lyricHandler;
        if (handler != null) {
            handler.sendEmptyMessage(shown);
        }
    }

    @Override
    public void setLyricHandler(Handler handler) {
        lyricHandler = handler;
    }

    @Override
    public void lock() {
        lockDeskLyric();
    }

    @Override
    public void unlock() {
        unlockDeskLyric();
    }

    @Override
    public void onActivityResume() {
        refreshDeskLyric();
    }

    /** The desktop lyric was switched on: the player's notification shows it so. */
    public void onDeskLyricShown() {
        context.sendBroadcast(new Intent(BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI));
    }

    /** The desktop lyric is drawn anew: the player service refreshes it and its notification. */
    public void refreshDeskLyric() {
        context.sendBroadcast(new Intent(BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI));
    }

    /** The user locked the desktop lyric: the player service locks it. */
    public void lockDeskLyric() {
        context.sendBroadcast(new Intent(BroadcastAction.ACTION_SERVICE_LOCK_DESKLYRIC));
    }

    /** The user unlocked the desktop lyric: the player service is told so. */
    public void unlockDeskLyric() {
        context.sendBroadcast(new Intent(BroadcastAction.ACTION_SERVICE_NOTIFY_UNLOCK));
    }

    /** The desktop lyric was locked: the player's notification shows it so. */
    public void onDeskLyricLocked() {
        context.sendBroadcast(new Intent(BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI));
    }

    /** The application exits: the desktop lyric goes. */
    public void onExit() {
        hideDeskLyric();
    }
}
