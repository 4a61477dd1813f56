/*
 * Drives the player screen's scrolling lyric widget. It binds mScrollLyricView from the supplied
 * layout, passes lyric data, seek times and load states into it, and controls its timer and wake
 * lock. The position reported through onPositionChanged, the paused flag and the player service
 * settings together decide whether the translated-lyric notice dialog is shown. As the horizontal
 * panel's adjust listener, it shifts the lyric offset kept by the LyricManager from AppContainer
 * and reports it in a toast. It also launches lyric search for the song that OnLyricActionListener
 * supplies. mContext is cast to the hosting activity types until destroyLyricView clears it.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.bribetro.base.Lyric;
import com.bribetro.widget.LyricScrollView;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import toast.ToastUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LyricSearchActivity;
import lyric.LyricManager;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.playing.ui.LyricCtrlHorizontalPanel;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

public class LyricView implements LyricCtrlHorizontalPanel.OnLyricAdjustListener {
    private static final String TAG = "LyricView";

    /**
     * ViewMapUtil.viewMapping fills this in the constructor from the view with id scrolllyric.
     * Nearly every method dereferences it, so the mapping must succeed before any other call.
     */
    @ViewMapping(R.id.scrolllyric)
    public LyricScrollView mScrollLyricView;

    private SongInfo mCurSong = null;
    /**
     * Set through setPlayerActivityPause; while it is true, showTransLyricDialog never shows the
     * dialog.
     */
    private boolean isPlayerActivityPause = false;
    private boolean transBtnClickable = true;
    private Context mContext;

    private OnLyricActionListener mLyricActionListener;

    /**
     * Any message delivered to this main-thread handler sets transBtnClickable back to true.
     */
    private Handler transBtnHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            LyricView.this.transBtnClickable = true;
        }
    };

    private String mListLoadingText;
    /**
     * Last buffering text seen by refreshTime, such as "42%", so an unchanged value is not handled
     * twice.
     */
    private String mBufferingPercent;

    private Handler updateHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Only ever assigned -1002 in this class, in onPositionChanged. Once that position has been
     * seen, the dialog and wake-lock checks keep treating the lyric as being at it.
     */
    private int currentPosition = 0;

    public LyricView(Context context, View layoutListener) {
        mContext = context;

        // Must run before mScrollLyricView is used below, because this call is what assigns that
        // field.
        ViewMapUtil.viewMapping(this, layoutListener);

        // The widget starts in the translated or plain mode that matches the player service's
        // current setting.
        boolean transEnable = PlayerServiceClient.getInstance().isTransLyricOpen();
        mScrollLyricView.showLyricType(transEnable, false);
        // The click handler casts mContext to PlayerActivityNew, so this view must be built with
        // that activity as its context.
        mScrollLyricView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((PlayerActivityNew) mContext).showMusicPopMenu(null);
            }
        });

        setLyricCtrlPanelVisible(false);
        updateTransLyricState();
        // The wake lock is taken at construction; onPositionChanged and
        // setNeedRefreshLyricByActivityStatus release or retake it later.
        mScrollLyricView.setWakeLockAcquire();

        mListLoadingText = context.getResources().getString(R.string.player_message_conn_list_loading);

    }

    /**
     * Pairs with onStop, which also stops the widget's timer.
     */
    public void onStart() {
        ((LyricManager) AppContainer.getInstance(17)).onStart(1);
    }

    public void onStop() {
        ((LyricManager) AppContainer.getInstance(17)).onStop(1);
        mScrollLyricView.stopTimer();
    }

    /**
     * Both lyric objects go to the widget with a null third argument; the position is also sent to
     * updateHandler as the message code.
     */
    public void onLoadSuc(Lyric lyricData, Lyric lyricData2, int position) {
        mScrollLyricView.setLyric(lyricData, lyricData2, null, position);
        updateHandler.sendEmptyMessage(position);

    }

    // 设置除了lyric foreground 外其他的情况
    public void onLoadOther(String message, int position) {
        // 设置 Lyric 显示什么 ,由调用者控制
        if (!TextUtils.isEmpty(message)) {
            // A null or empty message leaves the widget's existing tips in place, but the state is
            // still set from position.
            mScrollLyricView.setSearchingTips(message);
        }
        mScrollLyricView.setState(position);
        updateHandler.sendEmptyMessage(position);
    }

    public void clearLyricContentView() {

    }

    public void onLyricSeek(long time) {
        mScrollLyricView.seek(time);
    }

    public void forceToPlayLine() {

    }

    public boolean isLyricCtrlPanelVisible() {
        return false;
    }

    /**
     * Clearing the flag retries the translated-lyric dialog, because that dialog is held back
     * while the activity is paused.
     */
    public void setPlayerActivityPause(boolean flag) {
        isPlayerActivityPause = flag;
        if (!flag) {
            showTransLyricDialog();
        }
    }

    public void startTimer() {
        mScrollLyricView.startTimer();
    }

    public void stopTimer() {
        mScrollLyricView.stopTimer();
    }

    public void refreshCtrlPanel() {

    }

    public void setLyricCtrlPanelVisible(boolean animation) {

    }

    // 显示歌词翻译开启的状态

    private void showTransLyricDialog() {
        // All five conditions must hold. For example, if a translated lyric exists and the setting
        // is on, but currentPosition has never been -1002, nothing is shown.
        boolean needShow = mScrollLyricView.hasTranslatedLyric() && PlayerServiceClient.getInstance().isTransLyricOpen()
                && PlayerServiceClient.getInstance().needShowTransLyricDialog()
                && currentPosition == -1002 && !isPlayerActivityPause;
        if (needShow) {
            // The flag is cleared before the dialog opens, so later calls do not show it again.
            PlayerServiceClient.getInstance().setNeedShowTransLyricDialog(false);
            ((BaseActivity) mContext).showMessageDialog(-1, R.string.player_lyric_trans_dialog,
                    R.string.dialog_button_i_know, -1, null, null);
        }
    }

    /**
     * Returns null when the player service is not connected, or when the lookup throws (the
     * exception is logged).
     */
    private SongInfo getSelectedSongInfo() {
        if (PlayerServiceManager.isServiceConnected()) {
            try {
                return MusicPlayerHelper.getInstance().getPlayingSong();
            } catch (Exception e) {
                MLog.e(TAG, e);
                return null;
            }
        } else {
            return null;
        }
    }

    private void showTransLyricStatistics(int type) {
        SongInfo info = getSelectedSongInfo();
        // Records the click statistic only when a song is available, type is 70, and the
        // translated lyric is on screen.
        if (info != null && type == 70 && mScrollLyricView.isTranslatedLyricShown()) {
            new ClickStatistics(5047).addSongId(info.getId());
        }
    }

    public void onPositionChanged(int position) {
        // Position -1002 is stored, retries the dialog and keeps the wake lock. Any other position
        // releases the lock but leaves currentPosition unchanged.
        if (position == -1002) {
            currentPosition = position;
            showTransLyricDialog();

            showTransLyricStatistics(3);
            mScrollLyricView.setWakeLockAcquire();
        } else {
            mScrollLyricView.setWakeLockRelease();
        }

    }

    private void updateTransLyricState() {
        PlayerServiceClient.getInstance().isTransLyricOpen();
    }

    /**
     * The parameter shadows the currentPosition field. The method returns 0 whenever the service
     * is connected, whichever branch runs, and 500 when it is not connected or when any call
     * throws.
     */
    public long refreshTime(long currentPosition) {
        try {
            if (PlayerServiceManager.isServiceConnected()) {

                // Buffering text is considered only at position 0, and only when the player is
                // neither idle nor loading its list.
                if (currentPosition == 0 && mScrollLyricView != null && !PlayStateHelper.isDoNothingState()
                        && !PlayStateHelper.isLoadingListForUI()) {

                    if (PlayStateHelper.isPausedForUI() || PlayStateHelper.isBufferingForUI()) {

                        String bufferingString = MusicPlayerHelper.getInstance().getBufferPercent() + "%";
                        // For example, "42%" followed by "42%" is skipped the second time, and
                        // "100%" is never stored.
                        if (!bufferingString.equals(mBufferingPercent) && !"100%".equals(bufferingString)) {
                            mContext.getResources().getString(R.string.player_message_conn_buffering);
                            mBufferingPercent = bufferingString;
                        }
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 500;
        }
        return 500;
    }

    public void setNeedRefreshLyricByActivityStatus(boolean bNeedRefresh) {
        // true retakes the wake lock only when the lyric is at position -1002; false always
        // releases it.
        if (bNeedRefresh == true) {
            if (currentPosition == -1002) {
                mScrollLyricView.setWakeLockAcquire();
            }
        } else
            mScrollLyricView.setWakeLockRelease();
    }

    public void setNeedRefreshLyricByPlayerStatus(boolean bNeedRefresh) {
    }

    /**
     * After this, any path that uses mContext (dialog, toasts, search, popup click) throws
     * NullPointerException, so this must be the last call.
     */
    public void destroyLyricView() {
        mContext = null;
    }

    /**
     * Set through setLyricChangeListener. getSongInfo supplies the song that onSearch passes to
     * LyricSearchActivity.
     */
    public interface OnLyricActionListener {
        public void onLyricPanelVisibleChangeListener(boolean visible);

        public SongInfo getSongInfo();
    }

    /**
     * Raises the offset, then reads it back and divides by 1000 for the toast; for example, 1500
     * is shown as 1.5.
     */
    @Override
    public void onNext() {
        new ClickStatistics(5090);
        ((LyricManager) AppContainer.getInstance(17)).incOffset();
        float t = (float) ((LyricManager) AppContainer.getInstance(17)).getOffset();
        showLyricToast(t / 1000);
    }

    /**
     * Lowers the offset, then reads it back and divides by 1000; for example, -500 gives -0.5,
     * which takes the "after" text.
     */
    @Override
    public void onPrevious() {
        new ClickStatistics(5090);
        ((LyricManager) AppContainer.getInstance(17)).decOffset();
        float t = (float) ((LyricManager) AppContainer.getInstance(17)).getOffset();
        showLyricToast(t / 1000);
    }

    /**
     * Passing 0 always selects the reset text in showLyricToast.
     */
    @Override
    public void onReset() {
        ((LyricManager) AppContainer.getInstance(17)).resetOffset();
        showLyricToast(0);
    }

    /**
     * A positive offset formats the "before" string and a negative one the "after" string, both
     * with the absolute value; for example, -0.5 formats "after" with 0.5. Zero shows the reset
     * string. mContext must be a BaseActivity.
     */
    protected void showLyricToast(float offset) {
        // 得到宽和高
        DisplayMetrics metrics = new DisplayMetrics();
        ((BaseActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String before = mContext.getString(R.string.play_activity_lyric_before);
        String after = mContext.getString(R.string.play_activity_lyric_after);
        String toast = null;
        if (offset > 0) {
            toast = String.format(before, Math.abs(offset));
            ToastUtil.show(mContext, Toast.LENGTH_SHORT, toast);

        } else if (offset < 0) {
            toast = String.format(after, Math.abs(offset));
            ToastUtil.show(mContext, Toast.LENGTH_SHORT, toast);
        } else {
            toast = mContext.getString(R.string.play_activity_lyric_reset);
            ToastUtil.show(mContext, Toast.LENGTH_SHORT, toast);
        }

    }

    @Override
    public void onSearch() {
        new ClickStatistics(5089);
        // Without a listener no activity is started, but the control panel is still hidden below.
        if (mLyricActionListener != null) {
            SongInfo songInfo = mLyricActionListener.getSongInfo();
            Intent intent = new Intent(mContext, LyricSearchActivity.class);
            // The song goes under the "song" key and is whatever the listener returns, including
            // null.
            intent.putExtra("song", songInfo);
            mContext.startActivity(intent);
        }
        setLyricCtrlPanelVisible(false);
    }

    public void setCurSong(SongInfo song) {
        mCurSong = song;
    }

    public void setLyricChangeListener(OnLyricActionListener lyricActionListener) {
        mLyricActionListener = lyricActionListener;
    }

}
