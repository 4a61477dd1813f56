package fm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.video.mvinfo.MvInfo;

import java.util.ArrayList;

import mv.MvPlayer;

/**
 * Plays the MV list the player screen was opened with (MvPlayer's extras) in a VideoView, one MV
 * after the other, and drives the screen's views through the binding. It posts the screen's
 * handler codes: 1 for the next progress tick, 3 to show the controls for a while.
 */
public class MvPlayerController implements UserManagerListener {

    private final MvPlayerBinding binding;
    private final Handler handler;
    private final VideoView videoView;
    private ArrayList<MvInfo> playList = new ArrayList<>();
    private int position = 0;
    /** Where playback was when the screen paused, to go back to on resume; -1 when none. */
    private int pausedAt = -1;

    public MvPlayerController(Activity activity, MvPlayerBinding binding, Handler handler) {
        this.binding = binding;
        this.handler = handler;
        this.videoView = new VideoView(activity);
        videoView.setOnPreparedListener(mediaPlayer -> {
            binding.loadingLayout.setVisibility(View.GONE);
            play();
        });
        videoView.setOnCompletionListener(mediaPlayer -> {
            if (position + 1 < playList.size()) {
                playAt(position + 1);
            }
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            showError();
            return true;
        });
        binding.userGuideCloseButton.setOnClickListener(view -> binding.userGuideLayout.setVisibility(View.GONE));
        readList(activity.getIntent());
        playAt(position);
    }

    private void readList(Intent intent) {
        ArrayList<MvInfo> list = intent.getParcelableArrayListExtra(MvPlayer.KEY_PLAY_LIST);
        playList = list != null ? list : new ArrayList<>();
        position = intent.getIntExtra(MvPlayer.KEY_PLAY_POSITION, 0);
    }

    private void playAt(int index) {
        if (index < 0 || index >= playList.size()) {
            showError();
            return;
        }
        position = index;
        MvInfo mv = playList.get(index);
        String url = TextUtils.isEmpty(mv.getPlayUrl()) ? mv.getCurrentUrl() : mv.getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            showError();
            return;
        }
        binding.errorView.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
    }

    private void showError() {
        binding.loadingLayout.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.VISIBLE);
    }

    public View getVideoView() {
        return videoView;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void play() {
        binding.pausedCover.setVisibility(View.GONE);
        binding.pausedPlayIcon.setVisibility(View.GONE);
        videoView.start();
        scheduleProgressUpdate(500L);
    }

    public void pause() {
        videoView.pause();
        binding.pausedCover.setVisibility(View.VISIBLE);
        binding.pausedPlayIcon.setVisibility(View.VISIBLE);
    }

    public void retry() {
        playAt(position);
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public void release() {
        playList = new ArrayList<>();
    }

    /** The loading view shows while the MV should play but is not playing yet (buffering). */
    public void updateProgress() {
        boolean waiting = !videoView.isPlaying() && binding.errorView.getVisibility() != View.VISIBLE
                && binding.pausedCover.getVisibility() != View.VISIBLE;
        binding.loadingLayout.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    public void scheduleProgressUpdate(long delayMillis) {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    public void onHostPause() {
        pausedAt = videoView.getCurrentPosition();
    }

    public void onHostResume() {
        if (pausedAt > 0) {
            videoView.seekTo(pausedAt);
            pausedAt = -1;
        }
    }

    public void onNewIntent(Intent intent) {
        readList(intent);
        playAt(position);
    }

    /** The media play/pause key toggles playback; other keys are left to the screen. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (videoView.isPlaying()) {
                pause();
            } else {
                play();
            }
            return true;
        }
        return false;
    }

    /** A tap shows the controls for a while. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.sendEmptyMessage(3);
        }
        return true;
    }

    // The MV list is played the same whoever is logged in, so login changes need nothing here.
    @Override
    public void onloginOK(Boolean isFirstLogin, String from) {
    }

    @Override
    public void onloginFail(int ret, String msg, String from) {
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRefreshUserinfo(int ret, String msg) {
    }

    @Override
    public void onUpdate(int id, int state) {
    }
}
