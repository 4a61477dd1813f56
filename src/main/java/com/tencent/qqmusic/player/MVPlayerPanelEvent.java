/*
 * Playback engine behind the panel: it registers itself as the prepared, error and completion
 * listener on the shared video view, resolves a vid to a URL on a worker thread, and drives the
 * seek bar. A Timer ticks every second and, while video plays, posts to handleProgress. That
 * handler moves the seek bar and shows or closes the loading dialog depending on whether playback
 * advanced. Errors retry the same vid, and completion is handed back to the panel's listener.
 * cancel_timer and release stop the tick and the 15-second playing check.
 */
package com.tencent.qqmusic.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.component.Dialog;
import com.tencent.component.ExVideoView;
import com.tencent.component.QQToast;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.structs.JSONUtils;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.L;
import com.tencent.utils.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MVPlayerPanelEvent implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	
	private final String TAG = "MVPlayerPanelEvent";
	private Activity activity;
	private ExVideoView mVideoView;
	private MyOnCompletionListener mCompletionEvent;
	private MVPlayerPanel mvPlayerPanel;
	private int duration = 0;
	private int position = 0;
	private static final int TIMER_PERIOD = 1000;		
	private Timer mTimer = new Timer();
	/**
	 * This runs on the Timer's own thread, so it only posts a message and leaves the view work to
	 * handleProgress.
	 */
	TimerTask mTimerTask = new TimerTask(){		
			@Override
			public void run() {
				if(mVideoView!=null&& mVideoView.isPlaying()){
					handleProgress.sendEmptyMessage(0);
				}
			}
    };
	private String videoUrl;
    private String vid;
    private int errorCount = 0;
	/**
	 * Fifteen seconds after a URL is set, if nothing is playing, the loading dialog is replaced by
	 * the failure text. Handlers created with no looper argument run on the thread that builds
	 * this object.
	 */
	Handler handle_checkplaying = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mVideoView.isPlaying()) {
				Waiting.close();
				Waiting.show(mVideoView.getContext(),
						S.getStr(R.string.tv_nodata_fail), -1, true);
			}
		}
	};	
	public MVPlayerPanelEvent(Activity activity,ExVideoView videoView,MVPlayerPanel playerPanel,MyOnCompletionListener completionEvent){
		this.activity = activity;
		this.mVideoView = videoView;
		this.mvPlayerPanel = playerPanel;
		this.mCompletionEvent = completionEvent;
		// The first tick runs at once, then every TIMER_PERIOD ms.
		mTimer.schedule(mTimerTask, 0, TIMER_PERIOD);
		this.mVideoView.setOnPreparedListener(this);
		this.mVideoView.setOnErrorListener(this);
		this.mVideoView.setOnCompletionListener(this);
	}
	public boolean isPlaying(){
		return mVideoView.isPlaying();
	}
	public void play(){
		mVideoView.start();
	}
	public void pause(){
		mVideoView.pause();
	}
	public void cancel_timer(){
		mTimer.cancel();
	}
	public void playVid(final String vid,final int serverID) {
		mvPlayerPanel.tvSeekBar.setSeekBarFocusable(false);
		// A zero duration keeps handleProgress idle until onPrepared reads the new length.
		duration = 0;
		this.vid = vid;
		new Thread() {
			public void run() {
				try {
					// A serverID other than 0 or 1 leaves videoUrl as it was.
					if(serverID ==0)
					    videoUrl = JSONUtils.getVideoUrl_1(vid);
					else if(serverID == 1)
					    videoUrl = JSONUtils.getVideoUrl_2(vid);
					final Uri video = Uri.parse(videoUrl);					
					// The url is fetched here, off the main thread; the view is only touched on it.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							mVideoView.setVideoURI(video);
						}
					});
					// This is posted from the worker thread but handled on the handler's own
					// thread. Each call adds another check, and release removes them all.
					handle_checkplaying.sendEmptyMessageDelayed(0, 15000);				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public void release(){
		Log.v(TAG, "release");
		handle_checkplaying.removeMessages(0);
	}
	// 当视频加载时
	@Override
	public void onPrepared(MediaPlayer mp) {
		mvPlayerPanel.tvSeekBar.setSeekBarFocusable(true);
		L.E("mplayer", ">>>onPrepared");
		mVideoView.start();
		duration = mVideoView.getDuration();
		mvPlayerPanel.tvSeekBar.updateSecondaryProgress(duration, 100);
	}

	// 当不能加载视频时
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		String networkState = NetUtils.checkNetwork(activity);
		// A lost or timed-out network ends the screen and shows a dialog on the main activity
		// instead of retrying.
		if (networkState.equals("读取数据超时")
				|| networkState.equals("网络未连接,请检查你的网络设置！")) {
			activity.finish();
			L.E("networkState", networkState);
			Dialog.ShowDialog(QQMusic.mainActivity, 0, S.getStr(R.string.dialog_title), networkState);
		} else {
			if (!Waiting.getIsWaiting())
				Waiting.show(activity,S.getStr(R.string.loading_video), -1, true);
			errorCount++;
			// Error counts 1 to 3 each replay the same vid from server 0, and the fourth failure
			// only shows a toast. handleProgress resets the count once playback advances.
			if (errorCount < 4) {
				Log.v(TAG, "errorCount:" + errorCount+ "||跳转发生异常，第" + errorCount + "次尝试跳转");
				playVid(vid,0);
			} else {
				QQToast.show(activity,"视频播放失败");
			}
		}
		// Returning true reports the error to the media player as handled.
		return true;
	}

	// 当VideoView播放完成后
	@Override
	public void onCompletion(MediaPlayer mp) {
		mCompletionEvent.onCompletion(mVideoView);
	}

	Handler handleProgress = new Handler() {
		int oldPos;
		@Override
		public void handleMessage(Message msg) {
			position = mVideoView.getCurrentPosition();
			if (duration > 0) {
				if (!mvPlayerPanel.tvSeekBar.isPressed()
						&& mvPlayerPanel.tvSeekBar.enableAutoSeek()) {
					mvPlayerPanel.tvSeekBar.setProgress(position);
				}
				// Ticks are one second apart, so less than 500 ms of progress counts as stalled.
				// Example: 10000 then 10200 shows loading, while 10000 then 11000 closes it. A
				// backward jump after a seek or a new video also reads as stalled for one tick.
				if (position - oldPos < 500) {
					if (!Waiting.getIsWaiting())
						Waiting.show(mVideoView.getContext(),S.getStr(R.string.loading_video), -1, true);
				} else {
					if (mVideoView.isPlaying())
						Waiting.close();
					errorCount = 0;
				}
				oldPos = position;
			}
		}
	};
	public static interface MyOnCompletionListener{
		public abstract void onCompletion(ExVideoView videoView);
	}
}
