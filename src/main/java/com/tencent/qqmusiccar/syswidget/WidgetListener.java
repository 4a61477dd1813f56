/*
 * Keeps the middle and large home-screen widgets in step with the player: it repaints their
 * controls, album cover, progress and favorite state, and it carries out widget button actions.
 * registerWidget subscribes a broadcast receiver, a player event handler, this progress listener
 * and a favorite-list listener, and unregisterWidget removes them again. Events funnel into
 * repaintWidget, which refreshes the widget views and, when forced, fetches the cover through
 * loadAlbumCover. The cover reaches the widgets through mBitmapHandler on the main looper. The
 * service and the latest instance live in static fields set by the constructor, so static entry
 * points such as refreshWidget do nothing until an instance exists.
 */
package com.tencent.qqmusiccar.syswidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.business.lyricnew.load.listener.ImageLoadListener;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusiccar.business.image.AlbumImageLoader;
import com.tencent.qqmusiccar.business.listener.FavSongListListener;
import com.tencent.qqmusiccar.business.userdata.MyFavManager;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.statistics.FavStatics;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;

import java.util.ArrayList;

public class WidgetListener implements IProgressChangeListener {

    /**
     * Message code used by mDelayHandler; scheduleRepaint removes pending messages with this code
     * before posting, so at most one delayed repaint is queued.
     */
    private static int sRefreshMessage = 2;
    /**
     * Cover pushed to the widgets. setBitmap writes it and mBitmapHandler reads it on the main
     * thread; when it is null, the widgets receive a null cover.
     */
    private Bitmap mBitmap = null;

    private final Handler mBitmapHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper and ignores msg.what, so every message posted by loadAlbumCover
        // pushes the current mBitmap, null included, to each visible widget.
        @Override
        public void handleMessage(Message msg) {

            // A recycled bitmap cannot be drawn, so this update is dropped instead of being handed
            // to a widget.
            if (getBitmap(WidgetListener.this) != null && getBitmap(WidgetListener.this).isRecycled() == true) {
                MLog.i("WidgetListener", " mBitmap isRecycled ");
                return;
            }

            if (isMiddleWidgetVisible()) {
                WidgetProviderMiddle.getInstance().updateAlbumCover(WidgetListener.getService(), null, getBitmap(WidgetListener.this));
            }

            if (isLargeWidgetVisible()) {
                WidgetProviderLarge.getInstance().updateAlbumCover(WidgetListener.getService(), null, getBitmap(WidgetListener.this));
            }
        }
    };

    private final BroadcastReceiver mWidgetReceiver = new BroadcastReceiver() {
        // Repaint triggers come from the filter built in registerWidget, and every action handled
        // here forces a cover reload. Other actions in that filter, such as the play controls,
        // fall through here with no effect.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            MLog.i("WidgetListener", "mWidgetReceiver action :" +action);
            if (action != null) {
                if (action.equals(BroadcastAction.serviceRepaintWidget)) {
                    requestRepaint(WidgetListener.this, true);
                } else if (action.equals(BroadcastAction.serviceRefreshDesklyricNoti)) {
                    requestRepaint(WidgetListener.this, true);
                } else if (action.equals("android.intent.action.SCREEN_ON")) {
                    requestRepaint(WidgetListener.this, true);
                } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                    // 熄屏时不重绘
                } else if (action.equals(BroadcastAction.serviceEnabledWidget)) {
                    requestRepaint(WidgetListener.this, true);
                }
            }
        }
    };

    /**
     * Target of scheduleRepaint; when its delayed message fires, it runs a forced repaint on the
     * main thread.
     */
    private final Handler mDelayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            requestRepaint(WidgetListener.this, true);
        }
    };

    private final MusicEventHandleInterface mMusicEventHandler = new MusicEventHandleInterface() {
        // Song and play-list changes force a repaint with a cover reload. Play-state and play-mode
        // changes only refresh the widget views.
        @Override
        public void onMusicEvent(@Nullable String event, int arg1, int arg2) {
            MLog.i("WidgetListener", "updateMusicPlayEvent event:" + event);
            if ("API_EVENT_PLAY_SONG_CHANGED".equals(event)) {
                requestRepaint(WidgetListener.this, true);
            } else if ("API_EVENT_PLAY_STATE_CHANGED".equals(event)) {
                requestRepaint(WidgetListener.this, false);
            } else if ("API_EVENT_PLAY_LIST_CHANGED".equals(event)) {
                requestRepaint(WidgetListener.this, true);
            } else if ("API_EVENT_PLAY_MODE_CHANGED".equals(event)) {
                // 播放模式改变
                requestRepaint(WidgetListener.this, false);
            }
        }
    };

    /**
     * Global switch read by progressChanged; setProgressEnabled(false) stops progress-bar updates
     * on every widget.
     */
    private static boolean sProgressEnabled = true;
    private static WidgetListener sInstance;
    /**
     * Static so the static helpers and handlers can reach it. Each constructor call overwrites it,
     * so the service of the most recently created listener is used.
     */
    private static Service mService;

    /**
     * Compared with the incoming song in loadAlbumCover to decide whether the cached cover can be
     * reused.
     */
    private SongInfo mLastSongInfo = null;

    /**
     * Registers itself as the static instance; no listeners are attached until registerWidget is
     * called.
     */
    public WidgetListener(Service service) {
        mService = service;
        sInstance = this;
    }

    static Bitmap getBitmap(WidgetListener listener) {
        return listener.mBitmap;
    }

    static Handler getBitmapHandler(WidgetListener listener) {
        return listener.mBitmapHandler;
    }

    /**
     * Static bridges that the anonymous handlers and the image callback use to reach instance
     * members.
     */
    static void requestRepaint(WidgetListener listener, boolean z) {
        listener.repaintWidget(z);
    }

    static void applyBitmap(WidgetListener listener, Bitmap bitmap) {
        listener.setBitmap(bitmap);
    }

    static Service getService() {
        return mService;
    }

    /**
     * Visibility wrappers used by mBitmapHandler; they only delegate to the availability checks
     * below.
     */
    static boolean isLargeWidgetVisible() {
        return isLargeWidgetAvailable();
    }

    static boolean isMiddleWidgetVisible() {
        return isMiddleWidgetAvailable();
    }

    /**
     * Called for the serviceNextWidget action; it calls MusicPlayerHelper.playNext with argument 2
     * and logs any exception instead of propagating it.
     */
    private void playPrevious() {
        try {
            MusicPlayerHelper.getInstance().playNext(2);
        } catch (Exception e) {
            MLog.i("WidgetListener", e.getMessage());
        }
    }

    /**
     * Called for the servicePreviousWidget action; it calls MusicPlayerHelper.playPrevious with
     * argument 2, and exceptions are only logged.
     */
    private void playNext() {
        try {
            MusicPlayerHelper.getInstance().playPrevious(2);
        } catch (Exception e) {
            MLog.i("WidgetListener", e.getMessage());
        }
    }

    /**
     * Does nothing when the player service is not connected, so a tap while unbound is silently
     * ignored. Otherwise it pauses if playing and calls playByFrom(2) if not.
     */
    private void togglePlayPause() {

        try {
            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                if (MusicPlayerHelper.getInstance().isPlaying3()) {
                    MusicPlayerHelper.getInstance().pause3();
                } else {
                    MusicPlayerHelper.getInstance().playByFrom(2);
                }
            }
        } catch (Exception e) {
            MLog.e("WidgetListener", e);
        }

    }

    /**
     * Maps the current song to a favorite state for the widgets. It returns 0 for no song, a
     * fav-forbidden song, young mode or an unmatched local file. It returns 1 when the song,
     * normalized if needed, is a favorite, and 2 otherwise. Example: a matched local file whose
     * normalized info is favorited gives 1.
     */
    static public int getWidgetState() {
        SongInfo songInfo = null;
        try {
            songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
        } catch (Exception e) {
            MLog.e("WidgetListener", e);
        }

        int state = 0;
        if (songInfo != null) {
            // Returns 0 here, exactly as when no song could be read.
            if (SongInfoHelper.isFavForbidden(songInfo) || BaseWidget.isYoungMode()) {
                return state;
            }
            if (SongInfoExtKt.isLocalFile(songInfo) && !SongInfoExtKt.isMatchedLocalFile(songInfo)) {
                state = 0;
            } else {
                state = 2;
                // Matched local files are checked against favorites through their normalized song
                // info, not the local entry; a null result leaves state 2.
                if (SongInfoExtKt.isMatchedLocalFile(songInfo)) {
                    songInfo = LocalSongManager.getInstance().normalizeSongInfo(songInfo);
                }

                if (songInfo != null) {
                    if (MyFavManager.getInstance().isSongFavorite(songInfo)) {
                        state = 1;
                    } else {
                        state = 2;
                    }
                } else {
                    state = 2;
                }
            }
        }
        return state;
    }

    /**
     * Always returns false, so every large-widget branch in this class is skipped.
     */
    private static boolean isLargeWidgetAvailable() {
        return false;
    }

    /**
     * Delegates to BaseWidget.hasWidgetInstances for the middle provider and the stored service;
     * every middle-widget update in this class is guarded by it.
     */
    private static boolean isMiddleWidgetAvailable() {
        return BaseWidget.hasWidgetInstances(mService, WidgetProviderMiddle.getInstance());
    }


    /**
     * Dispatches a widget button action, comparing case-insensitively. It returns true when one of
     * the known actions was handled and false otherwise.
     */
    public boolean handleCommandFromService(String action) {
        MLog.i("WidgetListener", "handleCommandFromService:action = " + action);
        // 收到点击的消息, 处理播放信息.
        if (BroadcastAction.serviceTogglePauseWidget.equalsIgnoreCase(action)) {
            togglePlayPause();
            return true;
        }
        if (BroadcastAction.serviceNextWidget.equalsIgnoreCase(action)) {
            playPrevious();
            return true;
        }
        if (BroadcastAction.servicePreviousWidget.equalsIgnoreCase(action)) {
            playNext();
            return true;
        }
        if (BroadcastAction.servicePlayModeWidget.equalsIgnoreCase(action)) {
            switchPlayMode();
            return true;
        }
        if (BroadcastAction.serviceFavWidget.equalsIgnoreCase(action)) {
            toggleFavorite();
            return true;
        }
        if ("android.intent.action.SCREEN_ON".equalsIgnoreCase(action)) {
            repaintWidget(true);
            return true;
        }
        return false;
    }

    /**
     * Recomputes the favorite state and pushes it to the available widgets without touching the
     * cover or progress.
     */
    public void refreshWidgets() {

        int favState = getWidgetState();
        notifyWidgets(favState);
    }

    /**
     * Runs on a background thread started by registerWidget. Each registration has its own try
     * block, so if the receiver registration throws, the progress and favorite listeners are still
     * added.
     */
    private void registerListeners(IntentFilter filter) {

        // 注册全局广播监听器
        try {
            mService.registerReceiver(mWidgetReceiver, filter);
            MusicPlayerHelper.getInstance().addMediaEventHandler(mMusicEventHandler);
        } catch (Exception e) {
            MLog.e("WidgetListener", e.getMessage());
        }
        // 注册播放进度监听器
        try {
            MusicPlayerHelper.getInstance().addProgressListener(this);
        } catch (Exception e) {
            MLog.e("WidgetListener", e.getMessage());
        }
        // 注册喜欢列表监听器
        try {
            MyFavManager.getInstance().addListener(mFavSongListener);
        } catch (Exception e) {
            MLog.e("WidgetListener", e.getMessage());
        }
    }

    /**
     * Delivers a cover to the widgets by posting message code what to mBitmapHandler. A null song,
     * or the same song as mLastSongInfo with a live cached bitmap, posts at once with the current
     * mBitmap. Otherwise the song's album bitmap is requested from AlbumImageLoader. Being
     * synchronized, concurrent calls check the cache one at a time.
     */
    private synchronized void loadAlbumCover(final SongInfo songInfo, final int what) {

        if (songInfo == null) {
            MLog.i("WidgetListener", "repaintWidget() >>> loadedBitmap songInfo is null");
            Message msg = mBitmapHandler.obtainMessage(what);
            mBitmapHandler.sendMessage(msg);
            return;
        }
        if (mLastSongInfo != null && songInfo.equals(mLastSongInfo)) {
            Bitmap bitmap = mBitmap;
            if (bitmap != null && bitmap.isRecycled() == false) {
                MLog.i("WidgetListener", "repaintWidget() >>> loadedBitmap last songInfo ");
                Message msg = mBitmapHandler.obtainMessage(what);
                mBitmapHandler.sendMessage(msg);
                return;
            }
        }
        // On failure the cached cover is cleared before posting, so the widgets receive a null
        // cover instead of the previous image.
        AlbumImageLoader.getInstance().loadSongAlbumBitmap(songInfo, new ImageLoadListener() {
            @Override
            public void onImageLoadFailed(SongInfo arg0, String arg1, String arg2) {
                applyBitmap(WidgetListener.this, null);
                MLog.e("WidgetListener", "repaintWidget() >>> loadedBitmap onFail ");
                Message msg = getBitmapHandler(WidgetListener.this).obtainMessage(what);
                getBitmapHandler(WidgetListener.this).sendMessage(msg);
            }

            @Override
            public void onImageLoaded(SongInfo arg0, String arg1, String arg2, Bitmap bitmap) {

            }
        });
    }


    /**
     * favoriteState takes getWidgetState's values 0, 1 and 2; toggleFavorite also passes 2
     * directly.
     */
    private void notifyWidgets(int favoriteState) {
        if (isMiddleWidgetAvailable()) {
            WidgetProviderMiddle.getInstance().updateFav(mService, favoriteState);
        }

        if (isLargeWidgetAvailable()) {
            WidgetProviderLarge.getInstance().updateFav(mService, favoriteState);
        }
    }

    /**
     * Debounced path: several calls within 200 ms collapse into one forced repaint.
     */
    public static void refreshWidget() {
        refreshWidgetWithFlag(false);
    }

    /**
     * With true, it repaints immediately on the calling thread with a forced cover reload; with
     * false, it goes through scheduleRepaint. Both do nothing before any instance exists.
     */
    public static void refreshWidgetWithFlag(boolean flag) {
        if (sInstance != null) {
            if (flag) {
                sInstance.repaintWidget(true);
            } else {
                sInstance.scheduleRepaint();
            }
        }
    }

    public void registerWidget() {
        MLog.i("WidgetListener", "REGISTER WIDGET");

        WidgetProviderMiddle.getInstance();

        // The filter is built on the caller's thread and handed to the background job, where
        // registerListeners registers it with the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.serviceRepaintWidget);
        filter.addAction(BroadcastAction.serviceTogglePauseWidget);
        filter.addAction(BroadcastAction.serviceNextWidget);
        filter.addAction(BroadcastAction.servicePreviousWidget);
        filter.addAction(BroadcastAction.servicePlayModeWidget);
        filter.addAction(BroadcastAction.serviceBackgroundTransparentSmall);
        filter.addAction(BroadcastAction.serviceBackgroundTransparentMiddle);
        filter.addAction(BroadcastAction.serviceRefreshDesklyricNoti);
        filter.addAction(BroadcastAction.serviceRefreshDesklyricNoti);
        filter.addAction(BroadcastAction.serviceEnabledWidget);
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");

        // Registration is asynchronous, so events arriving just after registerWidget returns may
        // not be seen yet.
        JobDispatcher.doOnBackground(() -> registerListeners(filter));
    }

    /**
     * Example: calls at 0 ms and 150 ms leave one pending message, which fires at about 350 ms.
     */
    public void scheduleRepaint() {
        mDelayHandler.removeMessages(sRefreshMessage);
        mDelayHandler.sendEmptyMessageDelayed(sRefreshMessage, 200);
    }

    /**
     * Each removal is guarded separately. Unregistering a receiver that was never registered
     * throws IllegalArgumentException, which is logged here without stopping the other removals.
     */
    public void unregisterWidget() {

        MLog.i("WidgetListener", "UNREGISTER WIDGET");

        // 移除broadcast
        try {
            mService.unregisterReceiver(mWidgetReceiver);
        } catch (Exception e) {
            MLog.e("WidgetListener", e);
        }
        // 移除监听器
        try {
            MusicPlayerHelper.getInstance().removeProgressListener(this);
            MusicPlayerHelper.getInstance().removeMediaEventHandler(mMusicEventHandler);
        } catch (Exception e) {
            MLog.e("WidgetListener", e.getMessage());

        }

        // 注销喜欢列表监听器
        try {
            MyFavManager.getInstance().removeListener(mFavSongListener);
        } catch (Exception e) {
            MLog.e("WidgetListener", e.getMessage());
        }
    }

    /**
     * Forwards each progress tick to the available widgets, unless sProgressEnabled is false.
     */
    @Override
    public void progressChanged(long pos, long totalTime, long currentTime, long percent) {

        if (!sProgressEnabled) {
            return;
        }
        if (isLargeWidgetAvailable()) {
            WidgetProviderLarge.getInstance().updateProgressBar(mService, null, pos, totalTime, currentTime, percent);
        }
        if (isMiddleWidgetAvailable()) {
            WidgetProviderMiddle.getInstance().updateProgressBar(mService, null, pos, totalTime, currentTime, percent);
        }
    }

    /**
     * Any favorite-list callback, success or failure, recomputes the favorite state from
     * MyFavManager and pushes it to the widgets.
     */
    private FavSongListListener mFavSongListener = new FavSongListListener() {

        @Override
        public void onAddFavSongSuc(SongInfo songInfo) {
            refreshWidgets();
        }

        @Override
        public void onDeleteFavSongSuc(SongInfo songInfo) {
            refreshWidgets();
        }

        @Override
        public void onLoadFavSongSuc(ArrayList<SongInfo> songInfo) {
            refreshWidgets();
        }

        @Override
        public void onFavSongOperationFail(int optType, SongInfo songInfo) {
            refreshWidgets();
        }
    };

    // 根据当前歌曲重绘小部件
    private void repaintWidget(boolean forceUpdate) {
        // With no current song, or a failed lookup, the favorite state resets to 0 and the middle
        // widget is updated. Its cover is cleared only on a forced repaint while the program is
        // not exiting. With a song, the views are updated, and a forced repaint reloads the cover
        // with message code 1.
        SongInfo songInfo = null;
        try {
            songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
        } catch (Exception e) {
            MLog.e("WidgetListener", e.getMessage());
        }

        if (songInfo == null) {
            refreshWidgets();
            MLog.e("WidgetListener", "repaintWidget() >>> songInfo IS NULL!");
            if (isMiddleWidgetAvailable()) {
                WidgetProviderMiddle.getInstance().performUpdate(mService, null);
                if (forceUpdate && !ProgramState.mExiting) {
                    WidgetProviderMiddle.getInstance().updateAlbumCover(mService, null, null);
                }
            }
        } else {
            MLog.i("WidgetListener", "repaintWidget() >>> IPC CLIENT >>> NAME:" + songInfo.getSongName() + " ID:" + songInfo.getSongId());
            if (isMiddleWidgetAvailable()) {
                WidgetProviderMiddle.getInstance().performUpdate(mService, null);
            }
            if (isLargeWidgetAvailable()) {
                // 播放状态更新
                WidgetProviderLarge.getInstance().performUpdate(mService, null);
            }
            if (forceUpdate) {
                MLog.i("WidgetListener", "repaintWidget() >>> containAlbum MSG_MIDDLE_WIDGET");
                // 专辑封面图片更新
                loadAlbumCover(songInfo, 1);
            }
        }
    }

    /**
     * A recycled input is treated as null. Otherwise it stores the bitmap returned by
     * Bitmap.createBitmap(bitmap) rather than the argument itself. If that throws, the error is
     * logged and the old mBitmap stays.
     */
    private void setBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && bitmap.isRecycled() == true) {
                bitmap = null;
            }
            if (bitmap != null) {
                mBitmap = Bitmap.createBitmap(bitmap);

            } else {
                mBitmap = null;
            }
        } catch (Exception e) {
            MLog.e("WidgetListener", "setBitmap error = " + e.getMessage());
        }
    }

    public static void setProgressEnabled(boolean val) {
        sProgressEnabled = val;
    }

    /**
     * Cycles the play mode: 100 or 101 goes to 105, 104 or 105 goes to 103, and 103 goes to 101;
     * any other mode is left unchanged. Example: three taps starting at 103 give 101, then 105,
     * then 103. Nothing changes while the player service is disconnected.
     */
    private void switchPlayMode() {
        if (QQMusicServiceProxyHelper.isServiceConnected()) {
            try {
                switch (MusicPlayerHelper.getInstance().getPlayMode2()) {
                    case 100:
                    case 101:
                        MusicPlayerHelper.getInstance().setPlayMode2(105);
                        MLog.i("WidgetListener", "widgetChangePlayMode() >>> ONESHOT -> SHUFFLE_REPEAT");
                        break;
                    case 103:
                        MusicPlayerHelper.getInstance().setPlayMode2(101);
                        MLog.i("WidgetListener", "widgetChangePlayMode() >>> LIST_REPEAT -> ONESHOT");
                        break;
                    case 104:
                    case 105:
                        MusicPlayerHelper.getInstance().setPlayMode2(103);
                        MLog.i("WidgetListener", "widgetChangePlayMode() >>> SHUFFLE_REPEAT -> LIST_REPEAT");
                        break;
                    default:
                        MLog.i("WidgetListener", "widgetChangePlayMode() >>> DEFAULT UNTOUCHABLE");
                        break;
                }
            } catch (Exception e) {
                MLog.e("WidgetListener", e);
            }
            MLog.i("WidgetListener", "CLICK_WIDGET_STATISTIC_CHANGE_PLAY_MODE");
        } else {
            MLog.e("WidgetListener", "widgetChangePlayMode() >>> PLAYER SERVICE IS DEAD OR UNBIND!");
        }
    }

    private void toggleFavorite() {
        SongInfo songInfo = null;
        try {
            songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
        } catch (Exception e) {
            MLog.e("WidgetListener", e.getMessage());
        }
        if (songInfo == null) {
            return;
        }
        if (SongInfoExtKt.isLocalFile(songInfo) && !SongInfoExtKt.isMatchedLocalFile(songInfo)) {
            // 不支持本地文件
            ToastBuilder.showWarningKey("UNSUPPORTED_COLLECT_LOCAL_FILE");
            return;
        } else if (!ApnManager.isNetworkAvailable()) {
            ToastBuilder.showWarningKey("NO_NETWORK");
            return;
        }
        if (SongInfoExtKt.isMatchedLocalFile(songInfo)) {
            songInfo = LocalSongManager.getInstance().normalizeSongInfo(songInfo);
        }
        if (songInfo == null) {
            notifyWidgets(2);
            return;
        }
        if (UserHelper.isLoggedIn()) {
            if (SongInfoExtKt.canFavorite(songInfo)) {
                boolean fav = MyFavManager.getInstance().isSongFavorite(songInfo);
                // The statistic is built from the favorite state read before the toggle.
                new FavStatics(String.valueOf(songInfo.getSongId()), 5, songInfo, "", fav).setFrom(String.valueOf(songInfo.getKey()));
                if (fav) {
                    MyFavManager.getInstance().deleteFavSong(songInfo);
                } else {
                    MyFavManager.getInstance().addFavSong(songInfo);
                }
            } else {
                MyFavManager.showNoCopyrightDialog(songInfo);
            }

        } else {
            ToastBuilder.showWarningKey("NEED_LOGIN_FIRST");
        }
    }
}
