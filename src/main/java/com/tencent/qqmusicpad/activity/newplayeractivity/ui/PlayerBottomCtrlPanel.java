/*
 * Runs the player's bottom control bar. It finds the previous, play/pause, next, play-mode and
 * playlist views in the given layout, and turns their clicks into MusicPlayerHelper calls. Updates
 * arrive in two ways: a BroadcastReceiver for song, state, mode and time broadcasts, and a
 * progress listener on the MainListener from AppContainer. That listener recomputes the remaining
 * time and hands it to a Handler that writes the songTime label. register and unRegister must be
 * paired, because unregistering a receiver that was never registered throws. The play button's tag
 * holds the last known playing flag, and the play-state broadcast keeps it current.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.MainListener;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.play.PlayListView;
import com.tencent.qqmusicpad.play.PopMenu;
import com.tencent.qqmusicpad.ui.RepeatingImageButton;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class PlayerBottomCtrlPanel implements View.OnClickListener {
    ImageView preButton;
    ImageView playButton;
    ImageView backButton;
    /**
     * Cycles the play mode on click; its background shows the current mode.
     */
    RepeatingImageButton actionButton;
    ImageView playListButton;
    PlayListView playPopView;
    PopMenu playListPop;
    PopupWindow setPop;
    TextView songTime;
    View miniLayout;
    /**
     * Remaining-time text that the progress callback writes and the handler copies into songTime,
     * such as "-3:05".
     */
    String timeText;
    boolean isdownload;
    boolean islike;

    /**
     * Percent played, truncated; for example, 60000 ms of a 245000 ms song gives 24.
     */
    int process;

    Context context;
    IntentFilter filter;
    public static final String TAG = "PlayerBottomCtrlPanel";

    /**
     * Cached song length in ms. 0 means it is not yet known, so each progress tick retries
     * getDuration; a song-change broadcast reloads it.
     */
    private long mDuration;
    /**
     * Enabled and disabled drawable ids for the current mode, set by doPlayMode(int); both stay 0
     * until a known mode is applied.
     */
    private int mEnableDWId = 0;
    private int mDisableDWId = 0;

    MainListener.ProgressMainInterface changeInterface = new MainListener.ProgressMainInterface() {

        @Override
        public void progressChanged() {
            try {
                long currentTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
                // Retried on each tick until the player reports a non-zero length.
                if (mDuration == 0)
                    mDuration = getDuration();
                // 防止在播放器没有被初始化完成时,被0除
                if (mDuration != 0) {
                    // Multiplying before dividing keeps integer precision.
                    process = (int) (currentTime * 100 / mDuration);
                    long temp = mDuration - currentTime;

                    // Remaining 185000 ms gives minute 3 and second 5, padded below to "-3:05".
                    int minute = (int) (temp / 60000);
                    int second = (int) ((temp % 60000) / 1000);
                    String minuteString = String.valueOf(minute);
                    String secondString = String.valueOf(second);
                    if (second < 10) {
                        secondString = "0" + String.valueOf(second);
                    }
                    timeText = "-" + minuteString + ":" + secondString;
                    // The label is not touched here; the handler writes it on its own thread.
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            songTime.setText(timeText);
        }
    };

    public PlayerBottomCtrlPanel(Context context, View layout) {
        this.context = context;
        miniLayout = layout;
        initUi();
        initFilter();
    }

    private void initFilter() {
        filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PLAYSONG_CHANGED);
        filter.addAction(BroadcastActions.ACTION_PLAYSTATE_CHANGED);
        filter.addAction(BroadcastActions.ACTION_PLAYMODE_CHANGED);
        filter.addAction(BroadcastActions.ACTION_PLAYTIME_CHANGED);
    }

    /**
     * 界面初始化
     */
    private void initUi() {
        // Returning true consumes touches on the bar's background, so they do not pass to views
        // behind it.
        miniLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        preButton = (ImageView) miniLayout.findViewById(R.id.prevbutton);
        preButton.setOnClickListener(this);

        playButton = (ImageView) miniLayout.findViewById(R.id.playbutton);
        playButton.setOnClickListener(this);

        backButton = (ImageView) miniLayout.findViewById(R.id.nextbutton);
        backButton.setOnClickListener(this);
        actionButton = (RepeatingImageButton) miniLayout.findViewById(R.id.action_mode_btn);
        actionButton.setOnClickListener(this);

        // The inner call reads the current mode without a toast (103 if the service is not
        // connected); the outer call applies that mode's background.
        doPlayMode(doPlayMode(false));
        playListButton = (ImageView) miniLayout.findViewById(R.id.playlistdbutton);
        playListButton.setOnClickListener(this);
        songTime = (TextView) miniLayout.findViewById(R.id.songertime);
        // If the state query throws, the button keeps its layout image and its tag stays null.
        try {
            if (PlayStateHelper.isPlayingForEngine()) {
                playButton.setImageResource(R.drawable.pause_selector);
                playButton.setTag(Boolean.valueOf(true));
            }
        } catch (Exception e) {
        }
        // The label starts at the full song length until progress ticks arrive.
        refreshTime();
    }

    @Override
    public void onClick(View v) {
        if (v == preButton) {
            prevPlay();
        }

        else if (v == playButton) {
            // A tag of true means playing, so a click pauses; a null tag is treated as not playing
            // and starts playback. setPlayButton does not change the tag; only the play-state
            // broadcast does.
            Object o = playButton.getTag();
            if (o != null) {
                boolean check = ((Boolean) o).booleanValue();
                setPlayButton(!check);
            } else {
                setPlayButton(true);
            }

        }

        else if (v == backButton) {
            backPlay();
        }

        else if (v == actionButton) {
            doPlayMode(switchPlayMode());
        }

        else if (v == playListButton) {
            // The first click builds the list view. Later clicks reload its list and refresh the
            // adapter. The popup itself is created once and reused.
            if (playPopView == null) {
                playPopView = new PlayListView(context);
            } else {
                playPopView.loadPlayList();
                playPopView.adapter.notifyDataSetChanged();
            }
            if (playListPop == null) {
                playListPop = new PopMenu(context, false, playPopView);
            }
            playListPop.show(v, context);
        }
    }

    private void jumpPlayActicity() {
        Intent intent = new Intent(context, PlayerActivityNew.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing PlayerActivityNew in the task and finishes
        // any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Prefers the song's own length and falls back to the service when that is 0. Returns 0 when
     * there is no playing song or when a call throws.
     */
    private long getDuration() {
        long duration = 0;
        try {
            SongInfo curSong = MusicPlayerHelper.getInstance().getPlayingSong();
            if (curSong == null) {
                MLog.e(TAG, "NUll song info");
                return 0;
            }

            duration = curSong.getDuration();
            if (duration == 0) {
                MLog.e(TAG, "Use service to get duration");
                duration = MusicPlayerHelper.getInstance().getDuration2();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return duration;
    }

    /**
     * true resumes when some time has already played and otherwise plays from 0. false pauses only
     * when a song is loaded. Any exception skips the image change.
     */
    public void setPlayButton(Boolean flag) {
        try {
            if (flag) {
                if (MusicPlayerHelper.getInstance().getCurrentPlayTime2() > 0) {
                    MusicPlayerHelper.getInstance().resume();
                } else {
                    MusicPlayerHelper.getInstance().play(0);
                }
                playButton.setImageResource(R.drawable.pause_selector);

            } else {
                if (MusicPlayerHelper.getInstance().getPlaySong() != null) {
                    MusicPlayerHelper.getInstance().pause();
                }
                playButton.setImageResource(R.drawable.play_selector);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the full length as a countdown; for example, 245000 ms gives "-4:05". Errors leave the
     * old text.
     */
    private void refreshTime() {
        try {

            long Duration = MusicPlayerHelper.getInstance().getDuration2();

            int minute = (int) (Duration / 60000);
            int second = (int) ((Duration % 60000) / 1000);
            String minuteString = String.valueOf(minute);
            String secondString = String.valueOf(second);
            if (second < 10) {
                secondString = "0" + String.valueOf(second);
            }

            songTime.setText("-" + minuteString + ":" + secondString);

        } catch (Exception e) {
        }
    }

    private void prevPlay() {
        try {
            // Failures are ignored, so a click with no service connected does nothing.
            MusicPlayerHelper.getInstance().playPrevious(0);
        } catch (Exception e) {

        }
    }

    private void backPlay() {
        try {
            MusicPlayerHelper.getInstance().playNext(0);
        } catch (Exception e) {

        }

    }

    /**
     * Does nothing when the service is not connected. With isRandom, the start index is drawn from
     * 0 to size-1, so an empty list throws there. Mode 105 is then set whether or not isRandom is
     * true.
     */
    public static void playSong(List<SongInfo> songList, boolean isRandom) {
        if (PlayerServiceManager.isServiceConnected()) {
            MusicPlayList playList = new MusicPlayList(17, 0L);
            playList.setPlayList(songList);
            // 是否随机播放
            int pos = 0;
            if (isRandom)
                pos = new Random().nextInt(songList.size());
            Log.e("fly", "pos=" + pos);
            MusicPlayUtil.playMusicList(playList, pos, 0);
            try {
                MusicPlayerHelper.getInstance().setPlayMode2(105);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    public void unRegister() {
        // This call is outside the try, so it throws if the receiver is not registered; failures
        // while removing the progress listener are swallowed.
        context.unregisterReceiver(receiver);
        try {
            ((MainListener) AppContainer.getInstance(50))
                    .removeProgressListener(changeInterface);
        } catch (Exception e) {
        }
    }

    public void register() {
        // Pair every call with unRegister; failures while adding the progress listener are
        // swallowed.
        context.registerReceiver(receiver, filter);
        try {
            ((MainListener) AppContainer.getInstance(50))
                    .addProgressListener(changeInterface);
        } catch (Exception e) {
        }
    }

    private void setMode() {
        try {
            // Errors leave the current button background unchanged.
            doPlayMode(MusicPlayerHelper.getInstance().getPlayMode2());
        } catch (Exception e) {
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = intent.getAction();// 广播过滤
            MLog.d(TAG, "receiver action:" + actionString);
            try {
                // Sets the tag and the image together, so the next play-button click toggles from
                // the real state.
                if (actionString.equals(BroadcastActions.ACTION_PLAYSTATE_CHANGED)) {
                    int state = MusicPlayerHelper.getInstance().getPlayState3();
                    Log.e(TAG, "ACTION_PLAYSTATE_CHANGED " + state);

                    if (PlayStateHelper.isPlayingForUI(state)) {
                        playButton.setTag(Boolean.valueOf(true));
                        playButton.setImageResource(R.drawable.pause_selector);
                    } else {
                        playButton.setTag(Boolean.valueOf(false));
                        playButton.setImageResource(R.drawable.play_selector);
                    }
                } else if (actionString.equals(BroadcastActions.ACTION_PLAYSONG_CHANGED)) {
                    // Reloads the duration for the new song and refreshes the playlist adapter
                    // only if the popup has been built.
                    mDuration = getDuration();
                    if (playPopView != null)
                        playPopView.adapter.notifyDataSetChanged();
                } else if (actionString.equals(BroadcastActions.ACTION_PLAYMODE_CHANGED)) {
                    setMode();
                } else {
                    // With this filter, the only remaining action is the play-time broadcast; it
                    // resets the label to the full length.
                    refreshTime();
                }
            } catch (Exception e) {
            }

        }
    };

    /**
     * Values other than 103, 105 and 101 leave the background and the stored drawable ids
     * unchanged.
     */
    public void doPlayMode(int type) {
        switch (type) {
            case 103:
                actionButton.setBackgroundResource(R.drawable.repeat_all_button_xml);
                mEnableDWId = R.drawable.repeat_all_button_xml;
                mDisableDWId = R.drawable.playmode_repeate_all_disable;
                break;
            case 105:
                actionButton.setBackgroundResource(R.drawable.shuffle_botton_xml);
                mEnableDWId = R.drawable.shuffle_botton_xml;
                mDisableDWId = R.drawable.playmode_repeate_random_disable;
                break;
            case 101:
                actionButton.setBackgroundResource(R.drawable.repeat_one_botton_xml);
                mEnableDWId = R.drawable.repeat_one_botton_xml;
                mDisableDWId = R.drawable.playmode_repeate_single_disable;
                break;
        }
    }

    private int switchPlayMode() {
        // Records the click, advances the mode in the service, then reads it back with a toast;
        // the caller applies the returned mode's background.
        new ClickStatistics(5002);
        setNextMode();
        return doPlayMode(true);
    }

    private void setNextMode() {

        // Cycle order is 103, 101, 105, then back to 103.
        final int[] PLAY_MODE_ARRAY = new int[]{
                103, 101, 105
        };
        try {
            if (PlayerServiceManager.isServiceConnected()) {
                int currentMode = MusicPlayerHelper.getInstance().getPlayMode2();
                int nextMode = 0;
                int i = 0;
                for (i = 0; i < PLAY_MODE_ARRAY.length; i++) {
                    if (PLAY_MODE_ARRAY[i] == currentMode) {
                        break;
                    }
                }
                // For a current mode of 105, the loop stops at i=2, the increment gives 3, and the
                // wrap gives 0, so the next mode is 103. For an unknown mode, the loop ends at 3,
                // wraps to 0 and increments to 1, so the next mode is 101.
                i = (i >= PLAY_MODE_ARRAY.length) ? 0 : i;
                i++;
                i = (i >= PLAY_MODE_ARRAY.length) ? 0 : i;
                nextMode = PLAY_MODE_ARRAY[i];
                MusicPlayerHelper.getInstance().setPlayMode2(nextMode);
            }
        } catch (Exception e) {
        }
    }

    private int doPlayMode(boolean needToast) {
        // 103 is returned when the service is not connected or when any call throws.
        int resId = 103;

        try {
            if (PlayerServiceManager.isServiceConnected()) {
                resId = MusicPlayerHelper.getInstance().getPlayMode2();
                switch (resId) {
                    case 103:
                        // A toast is shown only when needToast is true and the mode is one of the
                        // three known values.
                        if (needToast) {
                            ((BaseActivity) context).showToast(-1, R.string.player_toast_repeat_all);
                        }
                        break;
                    case 105:
                        if (needToast) {
                            ((BaseActivity) context).showToast(-1, R.string.player_toast_shuffle);

                        }
                        break;
                    case 101:
                        if (needToast) {
                            ((BaseActivity) context).showToast(-1, R.string.player_toast_repeat_one);
                        }
                        break;
                }
                // The mode is read from the service a second time for the return value.
                return MusicPlayerHelper.getInstance().getPlayMode2();
            }
        } catch (Exception e) {
        }
        return 103;
    }
}
