/*
 * Shows a floating desktop-lyric overlay that stays above other apps and lets the user control
 * playback from it. getInstance builds a single instance lazily. Each constructor loads preset
 * colors and font sizes and builds the broadcast filter, then initView inflates the layout, wires
 * listeners and adds the view to the WindowManager. showLyric subscribes lyricListener to the
 * lyric manager and registers actionReceiver for play-state, song and play-mode broadcasts, and
 * closeLyric undoes both. The touch listener drags the window vertically and toggles the control
 * panel, and hideHandler hides that panel 5000 ms after the last interaction. Colors, font size
 * and window position persist through LocalFileIdStore.
 */
package com.tencent.qqmusicpad.business.lyric;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewConfigurationCompat;

import com.bribetro.widget.LyricScrollView;
import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.usecase.playlist.FavorSong;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appstate.LocalFileIdStore;

import org.jetbrains.annotations.NotNull;

import log.Logger;

import lyricstate.LyricStateListener;

import lyric.LyricManager;

import lyriccallback.LyricCallback;

import com.bribetro.base.Lyric;

import broadcast.BroadcastActions;

import playercontrol.PlayerControl;

import usecase.ServiceLocator;

import component.ComponentManager;

import settings.PlaybackSettings;

import playstate.PlaybackState;

import toast.ToastUtil;


public class DeskLyricWindow
        extends LinearLayout implements LyricStateListener {

    private static String TAG = "DeskLyricWindow";
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private LyricScrollView lyricView = null;
    private ViewGroup colorSelectorView = null;

    private ImageView settingBtn = null;
    private ImageView closeBtn = null;
    private ImageView playBtn = null;
    private ImageView cycleBtn = null;
    private ImageView lockBtn = null;

    private ImageView likeBtn = null;

    private RelativeLayout controlPanel = null;
    private RelativeLayout controlLayout = null;
    /**
     * Estimated status bar height in px, taken from getStatusBarHeight and used in the drag
     * position formula.
     */
    private short statusBarHeight;
    /**
     * Mirrors the lock state for the touch listener; initView, lockWindow, unlockWindow and
     * setLock set it, and while it is true every touch goes unhandled.
     */
    private boolean locked = false;
    /**
     * Milliseconds the control panel stays visible after the last interaction before hideHandler
     * hides it.
     */
    private final int hideDelay = 5000;
    private final int initialMode = 0;
    /**
     * Drag threshold in px, computed in initView as a quarter of the paging touch slop with a
     * floor of 5; it is static, so the most recently constructed window sets it.
     */
    public static int touchSlop;

    // Window flags. The locked window lets touches pass through; neither state takes focus.
    private static int lockedWindowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    private static int unlockedWindowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    private static DeskLyricWindow instance;
    /**
     * Set during a drag so hideHandler does not hide the panel mid-gesture; cleared again on
     * ACTION_UP.
     */
    private boolean keepVisible = false;
    /**
     * Receives lyric progress from the lyric manager between showLyric, which adds it, and
     * closeLyric, which removes it, and forwards everything to lyricView.
     */
    private LyricCallback lyricListener = new LyricCallback() {

        @Override
        public void onStateChanged(String paramString, int paramInt) {
            // States 20 and 50 set the searching tip text first, so it is ready when setState
            // switches lyricView to that state.
            if ((paramInt == 20) || (paramInt == 50)) {
                lyricView.setSearchingTips(context.getString(R.string.recognizer_lyric_searching));
            }
            lyricView.setState(paramInt);
        }

        @Override
        public void onPlayStateChanged(boolean changed) {
            // true starts lyricView's scroll timer, false stops it.
            if (changed) {
                lyricView.startTimer();
            } else {
                lyricView.stopTimer();
            }
        }

        @Override
        public void onSearchResult(ArrayList<LyricManager.SearchResult> names) {
        }

        @Override
        public void onLyricLoaded(final Lyric lyric, final Lyric tlyric, final int lineIndex) {
            // Posted to this view's queue so setLyric runs on the UI thread, whatever thread
            // delivers the loaded lyric.
            post(new Runnable() {

                @Override
                public void run() {
                    lyricView.setLyric(lyric, tlyric, null, lineIndex);
                }
            });
        }

        @Override
        public void onTimeChanged(long curTime) {
            lyricView.seek(curTime);
        }

    };

    //Broadcast.

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (BroadcastActions.ACTION_PLAYSTATE_CHANGED.equals(action)) {
                    Logger.info(TAG, "ACTION_PLAYSTATE_CHANGED");
                    if (PlayerServiceManager.isConnected()) {
                        int mplayState = MusicPlayerCore.getInstance().getPlayState();
                        // Play states 0, 5, 6, 8 and 9 show the pause icon, and every other state
                        // shows the play icon; showLyric uses the same set.
                        if (mplayState == 5
                                || mplayState == 6
                                || mplayState == 8
                                || mplayState == 9
                                || mplayState == 0) {
                            playBtn.setImageResource(R.drawable.desk_pause_btn);
                        } else {
                            playBtn.setImageResource(R.drawable.desk_play_btn);
                        }
                    }
                } else if (BroadcastActions.ACTION_META_CHANGED.equals(action)) {
                    SongInfo mCurrentSong = null;
                    if (PlayerServiceManager.isConnected()) {
                        try {
                            mCurrentSong = MusicPlayerCore.getInstance().getCurrentSong();
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                        // Without a current song the like icon keeps its previous image.
                        if (mCurrentSong == null) {
                            return;
                        }
                        if (ServiceLocator.INSTANCE.getFavorSong().isFavorite(mCurrentSong)) {
                            likeBtn.setImageResource(R.drawable.desk_likeed_btn);
                        } else {
                            likeBtn.setImageResource(R.drawable.desk_like_btn);
                        }
                    }
                } else if (BroadcastActions.ACTION_PLAY_MODE_CHANGED.equals(action)) {
                    // Play mode changes, including those made through cycleBtn, refresh the icon
                    // here.
                    updatePlayModeIcon();
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

    };

    private IntentFilter intentFilter;
    private Context context;
    /**
     * Guards unregisterActionReceiver, so calling it twice, or before any showLyric, does nothing.
     */
    private boolean receiverRegistered = false;

    private OnClickListener prevClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each control click restarts the 5000 ms hide countdown before it acts.
            resetHideTimer(hideDelay);
            playPrevious();
        }
    };

    private OnClickListener nextClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            resetHideTimer(hideDelay);
            playNext();
        }
    };

    private OnClickListener playModeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            resetHideTimer(hideDelay);
            // The icon is not set here; it follows once the play-mode-changed broadcast reaches
            // actionReceiver.
            changePlayMode(true);

        }

    };

    OnClickListener logoClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "onLogoBtnClickListener");
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_LAUNCHER);
            startMain.setClass(context, AppStarterActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because context can be the application context
            // from getInstance, which is not an Activity.
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(startMain);
        }
    };

    OnClickListener closeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "onCloseBtnClickListener");
            // Only hides this view; PlayerControl is told to hide the desk lyric as well.
            setVisibility(View.GONE);
            ((PlayerControl) AppContainer
                    .getInstance(52))
                    .hideDeskLyric();
        }
    };

    OnClickListener lockClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "onLockBtnClickListener");
            // Branches on the stored setting rather than the locked field. The PlayerControl calls
            // come first, then the stored setting and the icon are updated, and a broadcast
            // announces the new state.
            if (PlaybackSettings.getInstance().isDeskLyricLocked()) { // unlock
                ((PlayerControl) AppContainer
                        .getInstance(52))
                        .unlockDeskLyric();
                PlaybackSettings.getInstance().setDeskLyricLocked(false);
                lockBtn.setImageResource(R.drawable.desk_unlock_btn);
            } else { // lock
                ((PlayerControl) AppContainer
                        .getInstance(52))
                        .lockDeskLyric();
                ((PlayerControl) AppContainer
                        .getInstance(52))
                        .onDeskLyricLocked();
                PlaybackSettings.getInstance().setDeskLyricLocked(true);
                lockBtn.setImageResource(R.drawable.locked_btn);
            }
            context.sendBroadcast(new Intent(BroadcastActions.ACTION_DESK_LYRIC_LOCK_CHANGED));
        }
    };

    OnClickListener colorClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.debug(TAG, "onColorBtnClickListener");
            resetHideTimer(hideDelay);
            // Whether the selector is in this view's tree, found by its id, decides if the click
            // opens or closes it.
            View cs = findViewById(R.id.color_sel);
            if (cs == null) {
                addColorSelector();
            } else {
                removeColorSelector();
            }
        }
    };

    /**
     * Drags the window vertically and treats a short tap as a toggle of the control panel.
     * downTouchX and downTouchY are view-relative positions from ACTION_DOWN, and alreadySet marks
     * a drag made while the panel was visible so that the following ACTION_UP does not toggle it.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        float downTouchX;
        float downTouchY;
        boolean alreadySet = false;

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (locked) {
                // Returning false leaves touches unhandled while the window is locked.
                return false;
            }
            int action = event.getAction();
            Logger.debug(TAG, "ACTION : " + action);
            float eventY;
            eventY = event.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downTouchX = event.getX();
                    downTouchY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // keepVisible is set on the first move so hideHandler cannot hide the panel
                    // while the user drags.
                    if (!keepVisible) {
                        keepVisible = !keepVisible;
                    }
                    if (!locked) {

                        // 计算判断是否可以拖动的有效区域
                        Point point = new Point();
                        windowManager.getDefaultDisplay()
                                .getSize(point);
                        int realHeight = point.y;

                        int slopX = touchSlop;
                        int slopY = touchSlop;
                        // Movement counts as a drag only once it exceeds touchSlop on either axis;
                        // smaller jitter leaves the window where it is.
                        if ((Math.abs(downTouchX - event.getX()) > slopX)
                                || (Math.abs(downTouchY - event.getY()) > slopY)) {

                            // 当手指竖向滑动时使用
                            DisplayMetrics metrics = new DisplayMetrics();
                            windowManager.getDefaultDisplay()
                                    .getMetrics(metrics);

                            // The new y is the finger's screen position, minus its offset inside
                            // the view, minus half the height the view does not fill. For example,
                            // rawY 900, downTouchY 40, a 1600 px display, a 50 px status bar and a
                            // 200 px view give (1600 + 50 - 200) >> 1 = 725, so y = 900 - 40 - 725
                            // = 135.
                            layoutParams.y = (int) (eventY - downTouchY//当前手指距离屏幕的绝对距离-按下点距离屏幕高度(含状态栏)
                                    - ((realHeight + statusBarHeight - getHeight()) >> 1 ));

                            windowManager.updateViewLayout(DeskLyricWindow.this, layoutParams);

                            // Recording a drag made while the panel is shown stops the release
                            // from hiding the panel.
                            if (controlPanel.getVisibility() == View.VISIBLE) {
                                alreadySet = true;
                            }

                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {

                    // The position is saved on every release, taps included, and
                    // addToWindowManager restores it the next time the window is constructed.
                    LocalFileIdStore.getInstance().setWindowY(layoutParams.y);
                    Logger.debug(TAG, "mTouchSlop : " + touchSlop);

                    Logger.debug(TAG, "Math.abs(event.getX() - startRelativeX) : " + Math
                            .abs(event.getX() - downTouchX));
                    Logger.debug(TAG, "Math.abs(event.getY() - startRelativeY) : " + Math
                            .abs(event.getY() - downTouchY));
                    Logger.debug(TAG, "!alreadySet : " + !alreadySet);

                    // A tap is a release within touchSlop of the press on both axes, with no drag
                    // flagged. It closes the color selector and flips the panel and background
                    // between shown and transparent.
                    if (Math.abs(event.getX() - downTouchX) <= touchSlop
                            && Math.abs(event.getY() - downTouchY) <= touchSlop
                            && !alreadySet) {
                        removeColorSelector();
                        colorSelectorView.setVisibility(View.INVISIBLE);
                        if (controlPanel.getVisibility() != View.VISIBLE) {
                            Logger.debug(TAG, "ACTION_UP ---->1");
                            setBackgroundResource(R.drawable.desk_lyric_bg);
                            controlPanel.setVisibility(View.VISIBLE);
                            controlLayout.setVisibility(View.VISIBLE);
                        } else {
                            Logger.debug(TAG, "ACTION_UP ---->2");
                            setBackgroundColor(context.getResources().getColor(R.color
                                    .desk_lyric_bg_transparent));
                            removeColorSelector();
                            controlPanel.setVisibility(View.INVISIBLE);
                            controlLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Cleared so the next gesture starts without a recorded drag.
                    alreadySet = false; // Reset this

                    if (keepVisible) {
                        keepVisible = !keepVisible;
                    }
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Built on the thread that constructs the view. Message 0 hides the panel, the selector and
     * the background unless a drag is in progress; in that case the panel stays until the next
     * reset.
     */
    private Handler hideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && !keepVisible) {
                controlPanel.setVisibility(View.INVISIBLE);
                controlLayout.setVisibility(View.INVISIBLE);
                colorSelectorView.setVisibility(View.INVISIBLE);

                setBackgroundColor(context.getResources().getColor(R.color.desk_lyric_bg_transparent));

            }
        }
    };

    /**
     * Only updates the touch listener's check; unlike lockWindow and unlockWindow, it leaves the
     * window flags and icons as they are.
     */
    public void setLock(boolean lock) {
        locked = lock;
    }

    /**
     * Flips the song's favorite state through FavorSong when the song allows it, capturing the old
     * state before the request.
     */
    private void toggleFavorSong(final SongInfo song) {
        if (song.canFavor()) {

            boolean isFavor = ServiceLocator.INSTANCE.getFavorSong().isFavorite(song);
            ServiceLocator.INSTANCE.getFavorSong().setFavorite(song, !isFavor,
                    new FavorSong.Callback() {
                        @Override
                        public void onSuccess() {
                            // A song that was a favorite has just been removed, so the empty heart
                            // (state 2) is shown and queueSongIfNeeded may drop the song from the
                            // play list; otherwise the filled heart (state 1) is shown.
                            if (isFavor) {
                                setFavorHeartState(2);
                                queueSongIfNeeded(song);
                            } else {
                                setFavorHeartState(1);
                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            // On failure a toast reports that the removal or the addition failed,
                            // and the icon is left unchanged.
                            if (isFavor) {
                                ToastUtil.showText(context, 2, "删除失败");
                            } else {
                                ToastUtil.showText(context, 2, "添加失败");
                            }
                        }
                    });
        }
    }

    /**
     * Highlight start and end colors plus the text color for the lyric. In every preset the start
     * and end colors are equal, and startColor is the key in both colorSchemes and colorNames.
     */
    public static class ColorScheme {

        public int startColor;
        public int endColor;
        public int textColor;
    }

    /**
     * LinkedHashMap keeps insertion order, so Green is the first scheme and the one
     * findUnusedScheme falls back to.
     */
    public Map<Integer, ColorScheme> colorSchemes = new LinkedHashMap<Integer, ColorScheme>();
    private Map<Integer, String> colorNames = new LinkedHashMap<Integer, String>();
    /**
     * Font sizes in dp, ascending; fontSizeIndex points into this list, and the size buttons step
     * it.
     */
    private List<Integer> fontSizes = new ArrayList<Integer>();
    private int fontSizeIndex = 0;

    /**
     * A linear scan that returns the last key whose name equals value, or null if none does.
     * Preset names are distinct, so at most one key matches; "Orange", for example, yields the
     * Orange scheme's start color.
     */
    private Integer findKeyByValue(Map<Integer, String> map, String value) {
        Integer key = null;
        for (Integer k : map.keySet()) {
            if (map.get(k)
                    .equals(value)) {
                key = k;
            }
        }
        return key;
    }

    /**
     * 预置颜色
     */
    private void initColorSchemes() {
        // Each preset is registered under its startColor in both maps, and these keys are the
        // values LocalFileIdStore keeps as the start color.
        ColorScheme color = new ColorScheme();
        color.textColor = 0xffffffff;
        color.startColor = 0xff49e99b;
        color.endColor = 0xff49e99b;
        colorSchemes.put(color.startColor, color);
        colorNames.put(color.startColor, "Green");
        color = new ColorScheme();
        color.textColor = 0xffffffff;
        color.startColor = 0xfffe7920;
        color.endColor = 0xfffe7920;
        colorSchemes.put(color.startColor, color);
        colorNames.put(color.startColor, "Orange");
        color = new ColorScheme();
        color.textColor = 0xffffffff;
        color.startColor = 0xff0fa4fe;
        color.endColor = 0xff0fa4fe;
        colorSchemes.put(color.startColor, color);
        colorNames.put(color.startColor, "LightBlue");
        color = new ColorScheme();
        color.textColor = 0xffffffff;
        color.startColor = 0xff9601ff;
        color.endColor = 0xff9601ff;
        colorSchemes.put(color.startColor, color);
        colorNames.put(color.startColor, "Purple");
        color = new ColorScheme();
        color.textColor = 0xffffffff;
        color.startColor = 0xfffe0072;
        color.endColor = 0xfffe0072;
        colorSchemes.put(color.startColor, color);
        colorNames.put(color.startColor, "Rosy");
    }

    /**
     * 绑定颜色选择面板中的颜色按钮和字号按钮
     */
    private void initColorButtons() {
        // Walks the first child of the selector layout. ImageButtons are color swatches, matched
        // through their String tag against colorNames, and other ImageViews with an id are the
        // size buttons; children without an id are skipped.
        final ViewGroup vg = (ViewGroup) colorSelectorView.getChildAt(0);
        if (vg == null) {
            return;
        }
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v.getId() != -1) {
                if (!(v instanceof ImageButton)) {
                    if (v instanceof ImageView) {
                        v.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                resetHideTimer(hideDelay);
                                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                                switch (v.getId()) {
                                    case R.id.dt_add_size:
                                        // Keeps the index within 0..size-1, so at the largest size
                                        // the click does nothing. The dp-to-px conversion rounds:
                                        // 28 dp at density 1.5 gives 28 * 1.5 + 0.5 = 42.5,
                                        // truncated to 42 px.
                                        if (fontSizeIndex < fontSizes.size() - 1) {
                                            ++fontSizeIndex;
                                            int fontSize = fontSizes.get(fontSizeIndex);
                                            LocalFileIdStore.getInstance().setFontSize(fontSize);

                                            Logger.debug(TAG, "metrics.density : " + metrics.density);

                                            int px = (int) (fontSize * metrics.density + 0.5);
                                            lyricView.setFontSize(px);
                                        }
                                        break;
                                    case R.id.dt_reduce_size:
                                        // Stops at the smallest size. If getFontSizePx found no
                                        // match, fontSizeIndex is -1; this button then does
                                        // nothing, and the add button moves the index to 0.
                                        if (fontSizeIndex > 0) {
                                            --fontSizeIndex;
                                            int fontSize = fontSizes.get(fontSizeIndex);
                                            LocalFileIdStore.getInstance().setFontSize(fontSize);

                                            int px = (int) (fontSize * metrics.density + 0.5);

                                            lyricView.setFontSize(px);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                    continue;
                }
                ImageButton b = (ImageButton) v;
                // initView has already replaced any start color that is not a preset, so this
                // lookup finds both a scheme and its name.
                int dtColor = LocalFileIdStore.getInstance().getStartColor();
                ColorScheme cg = (ColorScheme) colorSchemes.get(dtColor);
                Logger.debug(TAG, "cg.mStartColor : " + cg.startColor);
                Logger.debug(TAG, "dtColor : " + dtColor + " i : " + i);
                if (colorNames.get(dtColor)
                        .equals(v.getTag())) {
                    b = (ImageButton) v;
                    Logger.debug(TAG, "v.getTag() : " + v.getTag());
                    b.setImageResource(R.drawable.skin_sel_src);
                }
                // A swatch click clears the selection mark on every swatch, marks itself, applies
                // its scheme to lyricView and persists all three colors.
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resetHideTimer(hideDelay);
                        ImageButton b = (ImageButton) v;
                        for (int i = 0; i < vg.getChildCount(); i++) {
                            View v2 = vg.getChildAt(i);
                            if (v2.getId() != -1 && v2 instanceof ImageButton) {
                                ((ImageButton) v2).setImageDrawable(null);
                            }
                        }
                        b.setImageResource(R.drawable.skin_sel_src);
                        String colorName = (String) v.getTag();
                        Integer color = findKeyByValue(colorNames, colorName);
                        ColorScheme cg = (ColorScheme) colorSchemes.get(color);
                        lyricView.setColorH(cg.startColor, cg.endColor);
                        lyricView.setColor(cg.textColor);
                        LocalFileIdStore.getInstance().setStartColor(cg.startColor);
                        LocalFileIdStore.getInstance().setEndColor(cg.endColor);
                        LocalFileIdStore.getInstance().setTextColor(cg.textColor);
                    }
                });

            }
        }
    }

    /**
     * Built in every constructor before initView, because showLyric registers actionReceiver with
     * this filter.
     */
    private void initIntentFilter() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_META_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_PLAYSTATE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_PLAYLIST_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_PLAY_MODE_CHANGED);
    }

    private WindowManager getWindowManager() {
        return (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * Each constructor runs the same steps. initColorSchemes and initFontSizes must come before
     * initView, which reads both, and construction ends with the view added to the WindowManager.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DeskLyricWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initColorSchemes();
        initFontSizes();
        initIntentFilter();
        initView();

    }

    public DeskLyricWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initColorSchemes();
        initFontSizes();
        initIntentFilter();
        initView();
    }

    public DeskLyricWindow(Context context) {
        super(context);
        this.context = context;
        initColorSchemes();
        initFontSizes();
        initIntentFilter();
        initView();
    }

    /**
     * Uses TYPE_APPLICATION_OVERLAY from Android O onward and TYPE_PHONE before it. The width
     * leaves a 10 dp margin on each side: at density 2.0, 10 * 2 + 0.5 = 20.5 is truncated to 20
     * px, so a 1920 px screen gives 1880 px, and the same margin is stored as the side margin.
     */
    private void addToWindowManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.width = ScreenMetrics.getScreenWidth() - 2 * (int) (10 * metrics.density + 0.5);
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        LocalFileIdStore.getInstance().setSideMargin((int) (10 * metrics.density + 0.5));
        int Y = LocalFileIdStore.getInstance().getWindowY();
        // A stored y of 0 leaves layoutParams.y at its default of 0, so both cases place the
        // window the same way.
        if (Y != 0) {
            layoutParams.y = Y;
        }

        try {
            // A failure to add the view is only logged, and construction carries on.
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void initFontSizes() {
        fontSizes.add(23);
        fontSizes.add(28);
        fontSizes.add(33);
        fontSizes.add(37);
        fontSizes.add(42);
        fontSizes.add(47);
    }

    /**
     * Reads the stored dp size and syncs fontSizeIndex to it; indexOf yields -1 for a size that is
     * not in the list. For example, 33 dp gives index 2, and at density 2.0 it gives 33 * 2 + 0.5
     * = 66.5, truncated to 66 px.
     */
    private int getFontSizePx() {
        int fontSize = LocalFileIdStore.getInstance().getFontSize();
        fontSizeIndex = fontSizes.indexOf(fontSize);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return ((int) (fontSize * metrics.density + 0.5));
    }

    /**
     * View的初始化，添加滑动监听
     */
    private void initView() {
        Logger.debug(TAG, "initView");
        this.windowManager = getWindowManager();
        this.layoutParams = new WindowManager.LayoutParams();

        // 装载
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.ctrl_window, this,
                true);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.colorSelectorView = (ViewGroup) inflater.inflate(R.layout.dl_ctrl_window_color_sel, null);


        this.settingBtn = (ImageView) findViewById(R.id.settingBtn);
        this.closeBtn = (ImageView) findViewById(R.id.closeBtn);
        this.lockBtn = (ImageView) findViewById(R.id.lockBtn);

        ImageView logoBtn = (ImageView) findViewById(R.id.dtlogo);
        ImageView prevBtn = (ImageView) findViewById(R.id.preBtn);
        ImageView nextBtn = (ImageView) findViewById(R.id.nextBtn);
        likeBtn = (ImageView) findViewById(R.id.likeBtn);

        this.playBtn = (ImageView) findViewById(R.id.playBtn);
        this.cycleBtn = (ImageView) findViewById(R.id.cycleBtn);
        this.controlPanel = (RelativeLayout) findViewById(R.id.dlctrlpanel);
        this.controlLayout = (RelativeLayout) findViewById(R.id.control_layout);

        this.lyricView = (LyricScrollView) findViewById(R.id.desk_lyric_content);
        lyricView.setScrollEnable(false);
        lyricView.setSingleLine(false);
        // A stored start color that matches no preset is replaced by the first preset and all
        // three colors are saved, so later lookups by start color succeed.
        ColorScheme cg = findUnusedScheme(LocalFileIdStore.getInstance().getStartColor());
        if (cg != null) {
            LocalFileIdStore.getInstance().setStartColor(cg.startColor);
            LocalFileIdStore.getInstance().setEndColor(cg.endColor);
            LocalFileIdStore.getInstance().setTextColor(cg.textColor);
        }

        int fontSize = getFontSizePx();
        lyricView.setColorH(LocalFileIdStore.getInstance().getStartColor(), LocalFileIdStore.getInstance().getEndColor());
        lyricView.setColor(LocalFileIdStore.getInstance().getTextColor());
        lyricView.setFontSize(fontSize);

        // The flags are OR-ed into fresh layout params before the view is added, so the initial
        // lock setting takes effect when the window is created.
        if (PlaybackSettings.getInstance().isDeskLyricLocked()) { // lock
            locked = true;
            layoutParams.flags |= lockedWindowFlags;
        } else {
            locked = false;
            layoutParams.flags |= unlockedWindowFlags;
        }

        statusBarHeight = (short) getStatusBarHeight();
        // A quarter of the system slop, but at least 5 px
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));

        // Shifting right by 2 divides by four: a scaled slop of 32 gives 8, while 16 gives 4,
        // which the next check raises to 5.
        if (touchSlop != 0) {
            touchSlop = touchSlop >> 2 ;
        }

        if (touchSlop < 5) {
            touchSlop = 5;
        }

        logoBtn.setOnClickListener(logoClickListener);
        closeBtn.setOnClickListener(closeClickListener);
        if (PlaybackSettings.getInstance().isDeskLyricLocked()) {
            lockBtn.setImageResource(R.drawable.locked_btn);
        } else {
            lockBtn.setImageResource(R.drawable.desk_unlock_btn);
        }
        // Announces the lock state as soon as the window is built.
        context.sendBroadcast(new Intent(BroadcastActions.ACTION_DESK_LYRIC_LOCK_CHANGED));
        lockBtn.setOnClickListener(lockClickListener);
        settingBtn.setOnClickListener(colorClickListener);
        prevBtn.setOnClickListener(prevClickListener);
        nextBtn.setOnClickListener(nextClickListener);
        likeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetHideTimer(hideDelay);
                // Favoriting requires a logged-in user; otherwise a toast asks the user to log in.
                if (ComponentManager.getInstance().getManager(UserManager.class).isLogin()) {
                    SongInfo song = null;
                    if (PlayerServiceManager.isConnected()) {
                        try {
                            song = MusicPlayerCore.getInstance().getCurrentSong();
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                    if (song == null) {
                        return;
                    }
                    toggleFavorSong(song);
                } else {
                    ToastUtil.showRes(context, 0,
                            R.string.toast_desktop_lyric_tips_login);
                }
            }
        });
        cycleBtn.setOnClickListener(playModeClickListener);

        updatePlayModeIcon();
        playBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetHideTimer(hideDelay);
                setPlayButton();
            }
        });

        setOnTouchListener(touchListener);

        // Added only after all listeners and flags are set; initColorButtons runs afterwards and
        // touches only the detached selector layout.
        addToWindowManager();

        initColorButtons();
        // Starts the hide countdown only if the inflated panel is visible.
        if (controlPanel.getVisibility() == View.VISIBLE) {
            hideHandler.sendEmptyMessageDelayed(0, hideDelay);
        }
        SongInfo song = null;
        if (PlayerServiceManager.isConnected()) {
            try {
                song = MusicPlayerCore.getInstance().getCurrentSong();
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // Returning here skips only the initial like-icon setup, which is the last step of
            // initView.
            if (song == null) {
                return;
            }
            if (ServiceLocator.INSTANCE.getFavorSong().isFavorite(song)) {
                likeBtn.setImageResource(R.drawable.desk_likeed_btn);
            } else {
                likeBtn.setImageResource(R.drawable.desk_like_btn);
            }
        }

    }

    /**
     * 当给定颜色不属于任何预置Scheme时返回第一个Scheme，否则返回null
     */
    private ColorScheme findUnusedScheme(
            int c) {
        // For example, a stored start color of 0xff123456 matches no preset, so the loop ends with
        // result holding Green, while a stored Orange start color hits the match and returns null.
        // An empty map also returns null.
        ColorScheme result = null;
        for (Integer i : colorSchemes.keySet()) {
            if (result == null) {
                result = colorSchemes.get(i);
            }
            if (colorSchemes.get((Object) i).startColor == c) {
                result = null;
                break;
            }
        }
        return result;
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        try {
            if (PlayerServiceManager.isConnected()) {
                MusicPlayerCore.getInstance()
                        .next();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 播放上一首
     */
    private void playPrevious() {
        try {
            if (PlayerServiceManager.isConnected()) {
                MusicPlayerCore.getInstance()
                        .previous();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 这里是为了在给mHideHandler发消息，这是每次点击相应动作都会重新计数时间，一般为5000毫秒隐藏面板
     *
     * @param delay 发送的delay
     */
    private void resetHideTimer(long delay) {
        Logger.debug(TAG, "mDlctrlpanel.getVisibility() : "
                + controlPanel.getVisibility());
        if (controlPanel.getVisibility() == View.VISIBLE) {
            hideHandler.removeMessages(0);
            Logger.debug(TAG, "removeMessages");
            hideHandler.sendEmptyMessageDelayed(0, delay);
        }
    }

    private void registerActionReceiver() {
        receiverRegistered = true;
        context.registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * When isChanged is true, logs a click statistic and advances the mode; in either case it
     * returns the mode read back from the player.
     */
    private int changePlayMode(boolean isChanged) {
        if (isChanged) {
            new ClickStatistics(5002);
            cyclePlayMode();
        }
        Logger.debug(TAG, "getCurPlayMode : " + getCurPlayMode());
        return getCurPlayMode();
    }


    private void cyclePlayMode() {

        // The cycle order is 103, then 101, then 105, then back to 103. A current mode outside the
        // list leaves index 0, so the next mode is 101; 105 sits at index 2, and 3 wraps to 0,
        // giving 103.
        int[] availableModes = new int[3];
        int index = 0;
        availableModes[index++] = 103; // list cycle
        availableModes[index++] = 101; // single cycle
        availableModes[index++] = 105; // random
        try {
            int curMode;
            // Nothing changes when the player service is not connected.
            if (PlayerServiceManager.isConnected()) {
                curMode = MusicPlayerHelper.getInstance()
                        .getPlayMode2();

                index = 0;
                for (int i = 0; i < availableModes.length; i++) {
                    if (availableModes[i] == curMode) {
                        index = i;
                        break;
                    }
                }

                index++;
                if (index >= availableModes.length) {
                    index = 0;
                }
                curMode = availableModes[index];
                Logger.debug(TAG, "setPlayMode: " + curMode);
                MusicPlayerHelper.getInstance().setPlayMode2(curMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePlayModeIcon() {
        int mode = getCurPlayMode();
        setPlayModeIcon(mode);
    }

    private int getCurPlayMode() {
        try {
            if (PlayerServiceManager.isConnected()) {
                return MusicPlayerHelper.getInstance()
                        .getPlayMode2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 103, the first mode in the cycle, is the fallback when the service is not connected or
        // the read fails.
        return 103;
    }

    /**
     * Built once, lazily, with the application context. Because the constructor adds the view to
     * the WindowManager, the first call also adds the overlay window.
     */
    public static synchronized DeskLyricWindow getInstance() {
        if (instance == null) {
            instance = new DeskLyricWindow(MusicApplication.getContext());
        }
        return instance;
    }

    /**
     * Modes other than 101, 103 and 105 leave the icon unchanged.
     */
    private void setPlayModeIcon(int mode) {
        switch (mode) {
            case 101:
                cycleBtn.setImageResource(R.drawable.desk_single_cycle);
                break;
            case 103:
                cycleBtn.setImageResource(R.drawable.desk_cycle_btn);
                break;
            case 105:
                cycleBtn.setImageResource(R.drawable.desk_random_btn);
                break;
        }
    }

    /**
     * Stops lyric updates and broadcasts but keeps the view attached to the WindowManager, only
     * GONE, so showLyric can bring back the same instance.
     */
    public void closeLyric() {
        Logger.info(TAG, "closeDtLyric");
        setVisibility(View.GONE);
        ((LyricManager) AppContainer
                .getInstance(17))
                .removeCallback(lyricListener);
        lyricView.stopTimer();
        ((LyricManager) AppContainer
                .getInstance(17))
                .stop();

        unregisterActionReceiver();
    }

    public void lockWindow() {
        // Skipped when already locked. The flags are replaced rather than OR-ed, so the window
        // stops receiving touches, and the panel, selector and background are hidden.
        if (locked) {
            return;
        }
        try {
            if (layoutParams != null) {
                layoutParams.flags = lockedWindowFlags;
                windowManager.updateViewLayout(this, layoutParams);
                lockBtn.setImageResource(R.drawable.locked_btn);
                setBackgroundColor(context.getResources().getColor(R.color.desk_lyric_bg_transparent));
                controlPanel.setVisibility(View.INVISIBLE);
                controlLayout.setVisibility(View.INVISIBLE);
                colorSelectorView.setVisibility(View.INVISIBLE);
            }
            // Reached only if updateViewLayout did not throw, so a failed update leaves locked
            // false and a later call tries again.
            locked = true;
        } catch (IllegalArgumentException e) {
            Logger.info(TAG, "lockDtLyric1 " + e);
        } catch (Exception e) {
            Logger.info(TAG, "lockDtLyric2 " + e);
        }
    }

    /**
     * Detaches the selector, found by its id, and moves the window up by the 20 dp that
     * addColorSelector added; when the selector is not attached it does nothing.
     */
    protected void removeColorSelector() {
        View cs = findViewById(R.id.color_sel);
        if (cs != null) { // MOVE THE WINDOW
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            layoutParams.y -= 20 * metrics.density;
            removeView(colorSelectorView);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void makeBackgroundTransparent() {
        setBackgroundColor(context.getResources().getColor(R.color.desk_lyric_bg_transparent));
        removeColorSelector();
    }

    /**
     * Acts only for play list type 100, or type 2 with folder id 201; in those cases the song that
     * was just unfavored is deleted from the play list in a posted runnable.
     */
    protected void queueSongIfNeeded(final SongInfo song) {

        try {
            if (PlayerServiceManager.isConnected()) {
                int state = MusicPlayerCore.getInstance()
                        .getPlayListType();
                if (!((state == 2) || (state == 100))) {
                    return;
                }
                if ((state == 2)
                        && ((int) MusicPlayerCore.getInstance()
                        .getPlayFolderId() != 201)) {
                    return;
                }

                // new Handler() binds to the calling thread's looper, so the deletion runs as a
                // later message on that thread.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (PlayerServiceManager.isConnected()) {
                                MusicPlayerCore.getInstance()
                                        .deleteSong(song);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * Attaches the selector below the lyric content and moves the window down by 20 dp to make
     * room. At density 2.0 the shift is 40 px and the bottom margin is 100 / 2.0 = 50 px, and
     * removeColorSelector reverses the y shift.
     */
    protected void addColorSelector() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rParams.bottomMargin = (int) (100 / metrics.density);
        addView(colorSelectorView, rParams);
        colorSelectorView.setVisibility(View.VISIBLE);
        layoutParams.y += 20 * metrics.density;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Attaches lyricListener, starts the lyric manager and registers actionReceiver. The locked
     * branch starts with a transparent background and a hidden panel, and the unlocked branch
     * shows the panel and refreshes the play and like icons.
     */
    public void showLyric() {
        Logger.debug(TAG, "showDtLyric");
        setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        context.sendBroadcast(new Intent(BroadcastActions.ACTION_DESK_LYRIC_LOCK_CHANGED));
        if (PlaybackSettings.getInstance().isDeskLyricLocked()) {
            Logger.debug(TAG, "showDtLyric---->1");
            setBackgroundColor(context.getResources().getColor(R.color.desk_lyric_bg_transparent));
            controlPanel.setVisibility(View.INVISIBLE);
            controlLayout.setVisibility(View.INVISIBLE);
            colorSelectorView.setVisibility(View.INVISIBLE);
            ((LyricManager) AppContainer
                    .getInstance(17))
                    .addCallback(lyricListener);
            ((LyricManager) AppContainer
                    .getInstance(17))
                    .start();

        } else {
            Logger.debug(TAG, "showDtLyric---->2");
            setBackgroundResource(R.drawable.desk_lyric_bg);
            controlPanel.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            ((LyricManager) AppContainer
                    .getInstance(17))
                    .addCallback(lyricListener);
            ((LyricManager) AppContainer
                    .getInstance(17))
                    .start();
            if (PlayerServiceManager.isConnected()) {
                try {
                    int mplayState = MusicPlayerCore.getInstance().getPlayState();
                    if (mplayState == 5
                            || mplayState == 6
                            || mplayState == 8
                            || mplayState == 9
                            || mplayState == 0) {
                        playBtn.setImageResource(R.drawable.desk_pause_btn);
                    } else {
                        playBtn.setImageResource(R.drawable.desk_play_btn);
                    }
                    SongInfo song = null;
                    song = MusicPlayerCore.getInstance().getCurrentSong();
                    // With no current song, the like icon keeps its previous state; the play mode
                    // icon, the receiver registration and the hide timer below still run.
                    if (song == null) {
                        Logger.debug(TAG, "showDtLyric no current song");
                    } else if (ServiceLocator.INSTANCE.getFavorSong().isFavorite(song)) {
                        likeBtn.setImageResource(R.drawable.desk_likeed_btn);
                    } else {
                        likeBtn.setImageResource(R.drawable.desk_like_btn);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        }
        updatePlayModeIcon();
        registerActionReceiver();
        // Takes effect only in the unlocked branch, where the panel has just been made visible.
        resetHideTimer(hideDelay);

    }

    @Override
    public void onLyricStateChanged(boolean paramBoolean) {
    }

    public void unregisterActionReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * The unlocked window starts with the panel hidden, and the next tap shows it. As in
     * lockWindow, locked stays true if the layout update throws.
     */
    public void unlockWindow() {
        if (!locked) {
            return;
        }
        try {
            if (layoutParams != null) {
                layoutParams.flags = unlockedWindowFlags;
                windowManager.updateViewLayout(this, layoutParams);
                lockBtn.setImageResource(R.drawable.desk_unlock_btn);
                controlPanel.setVisibility(View.INVISIBLE);
                controlLayout.setVisibility(View.INVISIBLE);
            }
            locked = false;
        } catch (IllegalArgumentException e) {
            Logger.info(TAG, "unlockDtLyric1 " + e);
        } catch (Exception e) {
            Logger.info(TAG, "unlockDtLyric2 " + e);
        }
    }

    public int getStatusBarHeight() {
        // Estimated as 25dp.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay()
                .getMetrics(metrics);
        // At density 3.0 this is 75 px; any fraction is truncated.
        return (int) (25 * metrics.density);
    }

    /**
     * State 1 shows the filled heart and state 2 the empty one; any other value changes nothing.
     */
    public void setFavorHeartState(int state) {
        switch (state) {
            case 1:
                likeBtn.setImageResource(R.drawable.desk_likeed_btn);
                break;
            case 2:
                likeBtn.setImageResource(R.drawable.desk_like_btn);
                break;
        }
    }

    /**
     * Does nothing unless the service is connected and a song is current. It pauses when
     * PlaybackState reports playing, and in every other case it resumes with argument 0.
     */
    public void setPlayButton() {
        try {
            if (PlayerServiceManager.isConnected() && MusicPlayerCore.getInstance().getCurrentSong() != null) {
                if (PlaybackState.isPlaying()) {
                    MusicPlayerCore.getInstance().pause();

                }
                else if (MusicPlayerCore.getInstance().getPlayState() == 0
                        || MusicPlayerCore.getInstance().getPlayState() == 6) {
                    MusicPlayerCore.getInstance().resume(0);
                } else {
                    MusicPlayerCore.getInstance().resume(0);

                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }
}
