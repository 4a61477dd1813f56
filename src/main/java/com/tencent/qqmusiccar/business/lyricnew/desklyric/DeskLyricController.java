/*
 * Runs the floating desktop lyric window (DeskHomeWindow) through a lazily created singleton that
 * holds at most one window. Opening checks the overlay permission and either enables lyrics
 * directly or shows DeskHomeDialogActivity, whose callback (when an activity is given) leads to
 * showDeskLyric. Closing stores the disabled flag and posts a toast and window removal. Both paths
 * broadcast a notification refresh and a local "action_lyric_changed" intent, then reapply the
 * lyric style. Window creation, resume and pause run through a main-looper handler, and a window
 * is resumed only while the app is in background, playback is not paused and a song is set.
 */
package com.tencent.qqmusiccar.business.lyricnew.desklyric;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusic.openapisdk.playerui.DeskLyricManager;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.business.lyricnew.desklyric.permission.FloatWinOpManager;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.lang.reflect.Field;

public class DeskLyricController {

    private static String TAG = "DeskLyric#DeskLyricController";
    /**
     * Created on first getInstance under the class lock; release sets it back to null so the next
     * getInstance builds a fresh controller.
     */
    private static DeskLyricController instance;

    /**
     * Bound to the main looper, so work posted here, such as window creation, reshowing and
     * removal from closeDeskLyric, runs on the UI thread in the order it was posted.
     */
    private Handler handler;

    /**
     * A value of 0 or less means the size is not known yet; getScreenHeight caches once positive,
     * while screenWidth is overwritten on every getScreenWidth call.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    private DeskHomeWindow deskHomeWindow;

    /**
     * The status bar height returned here is only logged, not stored; getScreenWidth fills
     * screenWidth as a side effect.
     */
    private DeskLyricController() {
        handler = new Handler(Looper.getMainLooper());
        getStatusBarHeight();
        getScreenWidth();
    }

    public synchronized static DeskLyricController getInstance() {
        if (instance == null) {
            instance = new DeskLyricController();
        }
        return instance;
    }

    /**
     * Destroys the current window through clear before dropping the singleton.
     */
    public static void release(Context context) {
        if (instance != null) {
            instance.clear();
            instance = null;
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Context context = MusicApplication.getContext();
        if (context == null) {
            MLog.e(TAG, "getStatusBarHeight context is null");
            return -1;
        }
        int statusBarHeight = -1;
        try {
            // 获取status_bar_height资源的ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // 根据资源ID获取响应的尺寸值
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            // Fallback when the platform dimen id is missing or yields 0: reads the internal
            // R$dimen static field as a resource id; any exception leaves the last value, so -1 is
            // returned when every lookup fails.
            if (statusBarHeight <= 0) {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        MLog.i(TAG, "StatusBarHeight: " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * 获取屏幕高度
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public int getScreenHeight() {
        // Once a positive height is cached it is returned as is; the UI config content height
        // wins, else the display size is used. Example: config gives 0 and the display is 720
        // high, so 720 is cached. If both fail, the field stays 0 or less and the next call
        // retries.
        if (screenHeight <= 0) {
            try {
                screenHeight = QQMusicUIConfig.getContentHeight();
                MLog.i(TAG, "[getScreenHeight] UIConfig=" + screenHeight);
                if (screenHeight <= 0) {
                    WindowManager wm = (WindowManager) MusicApplication.getContext()
                            .getSystemService(Context.WINDOW_SERVICE);
                    Point p = new Point();
                    wm.getDefaultDisplay().getSize(p);
                    screenHeight = p.y;
                    MLog.i(TAG, "[getScreenHeight] p.y=" + screenHeight);
                }
            } catch (Exception e) {
                MLog.e(TAG, " [getScreenHeight] " + e);
            }
        } else {
            MLog.i(TAG, "[getScreenHeight] height is ready: " + screenHeight);
        }
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public int getScreenWidth() {
        // Not cached: every call queries the UI config and, if that gives 0 or less, the display
        // width again.
        try {
            screenWidth = QQMusicUIConfig.getContentWidth();
            MLog.i(TAG, "[getScreenWidth] UIConfig=" + screenWidth);
            if (screenWidth <= 0) {
                WindowManager wm = (WindowManager) MusicApplication.getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                Point p = new Point();
                wm.getDefaultDisplay().getSize(p);
                screenWidth = p.x;
                MLog.i(TAG, "[getScreenWidth] p.x=" + screenWidth);
            }
        } catch (Exception e) {
            MLog.e(TAG, " [getScreenWidth] " + e);
        }
        return screenWidth;
    }

    /**
     * 释放资源
     */
    public void clear() {
        MLog.i(TAG, "[clear]");
        removeDeskHomeWindow();
    }

    /**
     * Nulling the field makes the next showDeskLyric take the create path instead of reshowing a
     * destroyed window.
     */
    private void removeDeskHomeWindow() {
        if (deskHomeWindow != null) {
            deskHomeWindow.destroy();
            deskHomeWindow = null;
        }
    }

    public void closeDeskLyric() {
        // Stored before the posts, so a showDeskLyric arriving before the removal runs returns at
        // its enabled check.
        QQPlayerPreferences.getInstance().setDeskLyricEnabled(false);
        // 显示开关提示
        handler.post(this::showCloseLyricTip);
        // 释放deskHomeWindow
        handler.post(this::removeDeskHomeWindow);
        // Broadcast failures are only logged; the disabled flag and the posted removal still
        // stand.
        Context context = MusicApplication.getContext();
        if (context != null) {
            try {
                context.sendBroadcast(new Intent(BroadcastAction.serviceRefreshDesklyricNoti));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_lyric_changed"));
                DeskLyricManager.reapplyCurrentStyle();
            } catch (Exception e) {
                MLog.e(TAG, "closeDeskLyric sendbroadcast exception.", e);
            }
        }
    }

    /**
     * Gates run in order: context, enabled flag, then foreground; the app in foreground returns
     * without touching the window.
     */
    public void showDeskLyric() {
        MLog.i(TAG, "[showDeskLyric] showDeskLyric");
        if (MusicApplication.getContext() == null) {
            MLog.e(TAG, "[showDeskLyric] mContext == null");
            return;
        }

        if (!QQPlayerPreferences.getInstance().isDeskLyricEnabled()) {
            MLog.e(TAG, " [showDeskLyric] getDesktopLyric() return false.");
            return;
        }

        // The permission result is only logged and does not stop the show path.
        boolean granted = FloatWinOpManager.getInstance().isGranted();
        if (granted) {
            MLog.i(TAG, "[showDeskLyric] permission ok");
        } else {
            MLog.e(TAG, "[showDeskLyric] permission not ok");
        }
        if (isQQMusicForeground()) {
            MLog.i(TAG, " [showDeskLyric] " + isQQMusicForeground());
            return;
        }
        // An existing window is reshown; otherwise showDtLyric posts a full rebuild.
        if (deskHomeWindow != null) {
            handler.post(this::reShowDtLyricInUi);
        } else {
            showDtLyric();
        }
    }

    /**
     * Posts showDeskHomeWindow, which pauses an existing window; nothing happens when lyrics are
     * disabled or no window exists.
     */
    public void resumeDeskLyric() {
        if (QQPlayerPreferences.getInstance().isDeskLyricEnabled()) {
            handler.post(this::showDeskHomeWindow);
        }
    }

    private void showDtLyric() {
        MLog.i(TAG, "showDtLyric ");
        handler.post(this::addDtLyricInUi);
    }

    private void reShowDtLyricInUi() {
        MLog.i(TAG, "[reShowDtLyricInUi] reShowDtLyricInUi");
        try {
            boolean isQQMusicForeground = isQQMusicForeground();
            boolean isPause = MusicPlayerHelper.getInstance().isPaused();
            boolean movingSong = MusicPlayerHelper.getInstance().getPlaySong() != null;

            // When this condition fails the window's state is left unchanged, unlike
            // addDtLyricInUi, which pauses the new window.
            if (!isQQMusicForeground && !isPause && movingSong) {
                deskHomeWindow.resume();
            } else {
                MLog.i(TAG, " [reShowDtLyricInUi] QQMusic is Foreground, not reShow.");
            }
        } catch (Exception e) {
            MLog.e(TAG, String.format("[DeskLyricController->reShowDtLyricInUi]->e = %s ", e));
        }
    }

    private void addDtLyricInUi() {
        MLog.i(TAG, "[addDtLyricInUi]->Step 1,addDtLyricInUi");
        // The top activity is preferred as the window context, with the application context as
        // fallback.
        Context context = ActivityUtils.getTopActivity();
        if (context == null) {
            context = MusicApplication.getContext();
        }
        if (context == null) {
            MLog.e(TAG, "[addDtLyricInUi] mContext == null");
            return;
        }

        // 在主线程中先释放旧的DeskHomeWindow，再创建新的实例
        if (deskHomeWindow != null) {
            deskHomeWindow.destroy();
            deskHomeWindow = null;
        }

        MLog.i(TAG, "[addDtLyricInUi]->Step 4, new DeskHomeWindow");
        deskHomeWindow = new DeskHomeWindow(context);
        try {
            boolean isQQMusicForeground = isQQMusicForeground();
            boolean isPause = MusicPlayerHelper.getInstance().isPaused();
            boolean movingSong = MusicPlayerHelper.getInstance().getPlaySong() == null ? false : true;
            MLog.i(TAG, "[addDtLyricInUi]-> mDeskHomeWindow = " + deskHomeWindow);

            // A new window always gets a resume or a pause call here, so its initial state follows
            // playback and foreground state.
            if (!isQQMusicForeground && !isPause && movingSong) {
                deskHomeWindow.resume();
            } else {
                deskHomeWindow.pause();
            }
        } catch (Exception ex) {
            MLog.e(TAG, ex);
        }

        MLog.i(TAG, "[addDtLyricInUi]->Step 5,addDtLyricInUi End");
    }

    /**
     * Only pauses; a missing window is not created here.
     */
    private void showDeskHomeWindow() {
        if (deskHomeWindow != null) {
            deskHomeWindow.pause();
        }
    }

    public boolean isQQMusicForeground() {
        boolean isResumed = false;
        try {
            // If the lifecycle check throws, isResumed stays false, so errors count as background.
            isResumed = !LifeCycleManager.isBackground();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        MLog.i(TAG, " [isQQMusicForeground] " + isResumed);
        return isResumed;
    }

    public boolean openDeskLyric() {
        return openDeskLyricWithActivity(null);
    }

    /**
     * Returns true only when lyrics were enabled immediately; false means no context or the
     * permission dialog was shown.
     */
    public boolean openDeskLyricWithActivity(Activity activity) {
        MLog.i(TAG, "[openDeskLyric] openDeskLyric ");

        Context context = activity != null ? activity : MusicApplication.getContext();
        if (context == null) {
            MLog.e(TAG, "[openDeskLyric] mContext == null");
            return false;
        }

        boolean granted = FloatWinOpManager.getInstance().isGranted();
        boolean isForceShow = FloatWinOpManager.getInstance().isForceShow();
        MLog.i(TAG, "[openDeskLyric] isGranted: " + granted + ", isForceShow: " + isForceShow);

        // The force-show flag sends even an already granted case to the dialog.
        if (granted && !isForceShow) {
            enableDeskLyric();
            return true;
        }

        MLog.i(TAG, "[openDeskLyric] permission not ok. showTips.");

        // With an activity, the dialog gets handlePermissionResult as callback; without one, it is
        // started as a new task from a possibly non-activity context and no callback is
        // registered.
        if (activity != null) {
            DeskHomeDialogActivity.show(activity, this::handlePermissionResult);
        } else {
            Intent intent = new Intent(context, DeskHomeDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return false;
    }

    /**
     * Same check as openDeskLyricWithActivity but never shows a dialog; false leaves the
     * preference unchanged.
     */
    public boolean openDeskLyricIfGranted() {
        boolean granted = FloatWinOpManager.getInstance().isGranted();
        boolean isForceShow = FloatWinOpManager.getInstance().isForceShow();
        if (granted && !isForceShow) {
            enableDeskLyric();
            return true;
        }
        return false;
    }

    private void showToast(String msgKey) {
        ToastBuilder.showToast(msgKey);
    }

    private void showOpenLyricTip() {
        showToast("DESKTOP_LYRIC_OPEN");
    }

    private void showCloseLyricTip() {
        showToast("DESKTOP_LYRIC_CLOSE");
    }

    /**
     * The allowed flag is ignored; showDeskLyric rechecks the enabled preference and foreground
     * state itself.
     */
    private void handlePermissionResult(boolean allowed) {
        showDeskLyric();
    }

    /**
     * Sets the enabled preference and posts the open toast before deciding whether to build a
     * window.
     */
    private void enableDeskLyric() {
        handler.post(this::showOpenLyricTip);
        QQPlayerPreferences.getInstance().setDeskLyricEnabled(true);

        // In foreground only the preference is set; a later showDeskLyric call, once the app is in
        // background, creates the window.
        if (!isQQMusicForeground()) {
            // showDtLyric itself posts addDtLyricInUi, so creation happens two handler turns
            // later, after the posted toast.
            handler.post(this::showDtLyric);
        } else {
            MLog.i(TAG, " [openDeskLyric] QQMusic is not foreground.Do not create DeskHomeWindow!!!");
        }

        Context context = MusicApplication.getContext();
        if (context != null) {
            try {
                // Same notification and local broadcasts as closeDeskLyric; failures are logged
                // while the enabled flag stays set.
                context.sendBroadcast(new Intent(BroadcastAction.serviceRefreshDesklyricNoti));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_lyric_changed"));
                DeskLyricManager.reapplyCurrentStyle();
            } catch (Exception e) {
                MLog.e(TAG, "openDeskLyric sendbroadcast exception.", e);
            }
        }
    }
}
