package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetro.base.Lyric;
import com.bribetro.base.Sentence;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicpad.R;

/**
 * The player screen's middle pane: the song's lyric line at the current play time, or the lyric's
 * loading and search state. The line is shown in a text view added to the pane (when the pane is
 * a view group) and follows the play time while the song plays and the screen is started, active
 * and not frozen.
 */
public class PlayerViewController {

    /** The screen hosting the pane. */
    public interface Callback {
        void onLyricPanelVisibleChangeListener(boolean visible);

        SongInfo getSongInfo();
    }

    private static final long LINE_UPDATE_MILLIS = 500L;

    private final Activity activity;
    private final TextView lyricText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable lineUpdate = new Runnable() {
        @Override
        public void run() {
            showCurrentLine();
            if (updating) {
                handler.postDelayed(this, LINE_UPDATE_MILLIS);
            }
        }
    };
    private Callback callback;
    private SongInfo song;
    private Lyric lyric;
    private boolean playing;
    private boolean frozen;
    private boolean active;
    private boolean started;
    private boolean updating;

    public PlayerViewController(Activity activity, View middleLayout) {
        this.activity = activity;
        if (middleLayout instanceof ViewGroup) {
            lyricText = new TextView(activity);
            lyricText.setGravity(Gravity.CENTER);
            ((ViewGroup) middleLayout).addView(lyricText);
        } else {
            lyricText = null;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The lyric pane is the right one (-1002); the host is told whether it is showing. */
    public void onPositionChanged(int step) {
        if (callback != null) {
            callback.onLyricPanelVisibleChangeListener(step == -1002);
        }
    }

    public void onLyricLoaded(Lyric lyric, Lyric secondLyric, int time) {
        this.lyric = lyric != null ? lyric : secondLyric;
        showCurrentLine();
    }

    public void showLyricLoading() {
        setText(activity.getString(R.string.player_lyric_loading));
    }

    public void hideLyricLoading() {
        showCurrentLine();
    }

    public void showLyricSearchState(String info, int type) {
        setText(info);
    }

    /** The line follows the play time itself, so the lyric's length is not needed. */
    public void updateLyricTime(long totalTime) {
    }

    public void updateSongViews() {
        showCurrentLine();
    }

    /** A new song drops the lyric of the last one. */
    public void setSong(SongInfo song) {
        if (song == null || !song.equals(this.song)) {
            lyric = null;
        }
        this.song = song;
    }

    /** The line follows the play time itself, so the song's length is not needed. */
    public void setDuration(long duration) {
    }

    /** The line moves only while the song plays. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        refreshUpdating();
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        refreshUpdating();
    }

    public void setActive(boolean active) {
        this.active = active;
        refreshUpdating();
    }

    public void reset() {
        lyric = null;
        setText("");
    }

    public void destroy() {
        started = false;
        refreshUpdating();
        callback = null;
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
        refreshUpdating();
    }

    public void startLyricUpdate() {
        refreshUpdating();
    }

    private void refreshUpdating() {
        boolean update = started && active && !frozen && playing;
        if (update == updating) {
            return;
        }
        updating = update;
        handler.removeCallbacks(lineUpdate);
        if (update) {
            handler.post(lineUpdate);
        }
    }

    /** The last sentence started at the play time (the first before any has). */
    private void showCurrentLine() {
        if (lyric == null || !Lyric.hasSentences(lyric)) {
            return;
        }
        long time = MusicPlayerCore.getInstance().getCurrentTime();
        Sentence current = null;
        for (Sentence sentence : lyric.sentences) {
            if (current != null && sentence.startTime > time) {
                break;
            }
            current = sentence;
        }
        setText(current == null ? "" : current.text);
    }

    private void setText(String text) {
        if (lyricText != null) {
            lyricText.setText(text);
        }
    }
}
