/*
 * Shows a compact now-playing bar with song and singer text, album art, a play/pause button with a
 * loading spinner, previous and next buttons, and a seek bar. Values come from MusicPlayerCore,
 * and only when PlayerServiceManager reports the service ready. Updates arrive by four paths:
 * Composer progress callbacks post to progressHandler, player state events refresh the button or
 * text, MainDataManager posts to albumHandler for art, and the host forwards broadcasts to
 * handleBroadcast. The host calls start and registerListeners to subscribe and attachListeners to
 * unsubscribe. Progress is drawn on a 0 to 10000 scale.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.Composer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.service.listener.ListenerRegistry;
import com.tencent.qqmusicpad.service.listener.NetworkListener;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;

import bl.PlayQueue;
import bl.PlayerEventListener;
import playstate.PlaybackState;
import appstate.AppFlags;
import nl.MainDataManager;
import ug.Logger;
import broadcast.BroadcastActions;

/**
 * PlayerBar 播放器界面状态栏
 */
public class MiniPlayerBar extends RelativeLayout implements
		Composer.ProgressListener {
	private Context context;
	private TextView songNameView;
	private TextView singerNameView;
	private AlbumView albumView;
	private SeekBar progressBar;
	/**
	 * These three are static, so every bar instance shares them and each update overwrites them.
	 */
	private static long totalLength;
	private static long bufferedPosition;
	private static long currentPosition;
	private ImageView nextButton;
	private ImageView previousButton;
	private ImageView playButton;
	private ProgressBar loadingBar;
	/**
	 * A negative value means the live player position is used in place of this one.
	 */
	private long seekPosition = -1;
	private long duration;
	protected boolean pendingUpdate = false;
	private RelativeLayout pauseLayout;
	private RelativeLayout imageLayout;
	private int activityIndex = 2;
	private ImageView unicomLogo = null;
	/**
	 * Message 0 reloads the art from MainDataManager and message 1 resets it to the default image;
	 * registerListeners hands this handler to MainDataManager.
	 */
	private Handler albumHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				loadAlbumArt();
				break;
			case 1:
				albumView.setImageResource(R.drawable.mini_default_album);
				break;
			}
		}
	};

	/**
	 * The pause area stops playback only when the service is ready and a song is set. Previous and
	 * next call PlayQueue.skip with false or true, and any other view stops playback.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == null)
				return;

			if (pauseLayout == v) {
				try {
					if (PlayerServiceManager.isServiceReady()
							&& MusicPlayerCore.getInstance().getPlaySong() != null) {
						stopPlayback();
					}
				} catch (Exception e) {
					Logger.error("MiniPlayerBar", e);
				}
			} else if (previousButton == v) {
				PlayQueue.skip(false, 0);
			} else if (nextButton == v) {
				PlayQueue.skip(true, 0);
			} else {
				stopPlayback();
			}
		}
	};

	/**
	 * Opens the player screen by casting the bar's context to Activity, so the bar must be
	 * inflated with an Activity context; a failed cast is caught and printed.
	 */
	private View.OnClickListener barClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == null)
				return;
			try {
				if (PlayerServiceManager.isServiceReady()
						&& MusicPlayerCore.getInstance().getPlaySong() != null) {
					PlayerActivityNew.openPlayerActivity((Activity) context,
							false, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Every message recomputes the bar on the looper of the thread that constructed this view,
	 * whatever thread called progressChanged.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateProgressBar();
		}
	};

	private NetworkListener networkListener = new NetworkListener() {
		@Override
		public void onDisconnected() {
			updateUnicomLogo(unicomLogo);
		}

		@Override
		public void onConnectWiFi() {
			updateUnicomLogo(unicomLogo);
		}

		@Override
		public void onConnectMobile() {
			updateUnicomLogo(unicomLogo);
		}
	};

	/**
	 * Code 200 refreshes the play button, and 201 or 202 refresh the song text. Exceptions are
	 * caught here, so none propagate back into MusicPlayerCore.
	 */
	private PlayerEventListener playStateListener = new PlayerEventListener() {

		@Override
		public void onEvent(int stateMask) {
			try {
				if (stateMask == 200) {
					updatePlayButton();
				} else if (stateMask == 201) {
					updateSongInfo();
				} else if (stateMask == 202) {
					updateSongInfo();
				}
			} catch (Exception e) {
			}
		}
	};

	public MiniPlayerBar(Context context) {
		this(context, null);
	}

	/**
	 * The layout is inflated into this view before initViews, which looks up every child by id.
	 */
	public MiniPlayerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.mini_player_panel, this);
		initViews();
	}

	private void updateUnicomLogo(ImageView img) {

	}

	/**
	 * The current song, or null when the service is not ready, is always pushed to MainDataManager
	 * first. With null, the progress, text and art are reset to defaults. Otherwise title and
	 * artist are set only when the title is non-null, and a loading radio replaces the title with
	 * a loading message.
	 */
	protected void updateSongInfo() {

		String songName = "";
		String singerName = "";
		SongInfo songInfo = null;
		try {
			if (PlayerServiceManager.isServiceReady()) {
				songInfo = MusicPlayerCore.getInstance().getPlaySong();
			}
			MainDataManager dataManager = (MainDataManager) AppContainer
					.getInstance(5);
			dataManager.setCurrentSong(songInfo);

			if (songInfo == null) {

				if (progressBar != null) {
					progressBar.setProgress(0);
					progressBar.setSecondaryProgress(0);
				}
				songName = getResources().getString(
						R.string.mini_player_default_songname_text);
				songNameView.setText(songName);
				singerNameView.setText("");
				albumView.setImageResource(R.drawable.mini_default_album);
				return;
			}

			songName = songInfo.getTitleName();
			singerName = songInfo.getArtistName();
			if (songName != null) {
				songNameView.setText(songName);
				singerNameView.setText(singerName);
			}

			if (PlaybackState.isRadioLoading()) {
				songNameView.setText(R.string.online_radio_loading);
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Stores the index and then adds the album handler and network listener again.
	 */
	public void onActivityChanged(int activityIndex) {
		setActvityIndex(activityIndex);
		registerListeners();
	}

	protected void initViews() {
		songNameView = ((TextView) findViewById(R.id.currSongTextView));
		songNameView.setSelected(true);
		singerNameView = ((TextView) findViewById(R.id.currSingerTextView));
		albumView = ((AlbumView) findViewById(R.id.albumImageView));
		pauseLayout = ((RelativeLayout) findViewById(R.id.pauseRl));
		imageLayout = ((RelativeLayout) findViewById(R.id.miniBarImage));
		setOnClickListener(barClickListener);
		pauseLayout.setOnClickListener(buttonClickListener);
		progressBar = ((SeekBar) findViewById(R.id.playSeekBar));

		playButton = ((ImageView) findViewById(R.id.pausebtn));
		previousButton = ((ImageView) findViewById(R.id.preBtn));
		previousButton.setOnClickListener(buttonClickListener);
		nextButton = ((ImageView) findViewById(R.id.nextBtn));
		nextButton.setOnClickListener(buttonClickListener);

		playButton.setVisibility(View.VISIBLE);
		loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
		unicomLogo = (ImageView) findViewById(R.id.unicom_data_usage_free_logo);
	}

	/**
	 * Locks on this view, so clicks from different listeners stop playback one at a time.
	 */
	private void stopPlayback() {
		synchronized (this) {
			try {
				PlaybackState.stop(0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reacts only to play-state, play-song and playlist changes. A missing EXTRA_PLAY_STATE reads
	 * as 0 from Bundle.getInt, which makes the button query the player instead; song info is
	 * refreshed in every matching case.
	 */
	public void handleBroadcast(Context context, Intent intent) {

		if (intent == null) {
			return;
		}
		String action = intent.getAction();

		if ((action != null)
				&& ((action.equals(BroadcastActions.ACTION_PLAYSTATE_CHANGED))
						|| (action.equals(BroadcastActions.ACTION_PLAYSONG_CHANGED)) || action
							.equals(BroadcastActions.ACTION_PLAYLIST_CHANGED))) {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				int state = bundle.getInt(BroadcastActions.EXTRA_PLAY_STATE);
				if (state != 0)
					setPlayOrPlayButton(state);
				else
					updatePlayButton();
			} else {
				updatePlayButton();
			}
			updateSongInfo();
		}
	}

	public void registerListeners() {
		MainDataManager dataManager = (MainDataManager) AppContainer
				.getInstance(5);
		dataManager.addHandler(albumHandler);
		ListenerRegistry.addNetworkListener(networkListener);
	}

	/**
	 * Resets the art to the default and removes the album handler, progress listener, network
	 * listener and state listener, reversing start and registerListeners.
	 */
	public void attachListeners() {
		try {
			albumView.setImageResource(R.drawable.mini_default_album);
			MainDataManager dataManager = (MainDataManager) AppContainer
					.getInstance(5);
			dataManager.removeHandler(albumHandler);
			Composer binder = (Composer) AppContainer
					.getInstance(50);
			binder.removeProgressListener(this);
			ListenerRegistry.removeNetworkListener(networkListener);
			MusicPlayerCore.getInstance().removeStateListener(this.playStateListener);
		} catch (Exception e) {
			Logger.error("MiniPlayerBar", e);
		}
	}

	/**
	 * Removes only the progress listener and leaves the other subscriptions in place.
	 */
	public void detachListeners() {
		Composer binder = (Composer) AppContainer
				.getInstance(50);
		binder.removeProgressListener(this);
	}

	/**
	 * Art and progress are drawn immediately, before any callback arrives, and then the bar
	 * subscribes to progress and play-state events.
	 */
	public void start() {
		loadAlbumArt();
		updateProgressBar();
		Composer binder = (Composer) AppContainer
				.getInstance(50);
		binder.addProgressListener(this);
		try {
			MusicPlayerCore.getInstance().addStateListener(this.playStateListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUnicomLogo(unicomLogo);
	}

	public void refreshView() {
		try {
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is redrawn while the app is flagged as in the background.
	 */
	private void refresh() {
		if (AppFlags.inBackground) {
			return;
		}
		updateSongInfo();
		updatePlayButton();
		updateProgress();
	}

	/**
	 * Example: buffered 3,000,000 of a total of 12,000,000 gives 3,000,000 * 10000 / 12,000,000 =
	 * 2500, a quarter of the bar. Equal values set 10000 directly. The product is a long, so it
	 * cannot overflow int before the division.
	 */
	private void updateProgress() {
		if (progressBar == null) {
			return;
		}

		progressBar.setMax(10000);
		// When the service is not ready, the previous static values and duration stay in place.
		getProgressData();
		if (totalLength > 0) {
			if (bufferedPosition == totalLength)
				progressBar.setSecondaryProgress(10000);
			else {
				progressBar
						.setSecondaryProgress((int) (bufferedPosition * 10000 / totalLength));
			}
		} else {
			progressBar.setSecondaryProgress(0);
		}

		if (duration > 0)
			progressBar.setProgress((int) (currentPosition * 10000 / duration));
		else
			progressBar.setProgress(0);
	}

	/**
	 * The finally block clamps a negative duration to 0 even when a player call throws, so the
	 * division in updateProgress only runs with a positive duration.
	 */
	private void getProgressData() {
		try {
			if (PlayerServiceManager.isServiceReady()) {
				totalLength = MusicPlayerCore.getInstance().getTotalLength();
				bufferedPosition = MusicPlayerCore.getInstance().getBufferedLength();

				long pos = this.seekPosition;
				if (pos < 0L) {
					pos = MusicPlayerCore.getInstance().getCurrentPosition();
				}
				currentPosition = pos;
				long dur = MusicPlayerCore.getInstance().getDuration();
				this.duration = dur;
			}
		} catch (Exception localException) {
		} finally {
			if (this.duration < 0L) {
				this.duration = 0L;
			}
		}
	}

	/**
	 * Ignored states leave the UI unchanged. Buffering shows the play icon with the spinner,
	 * playing shows the pause icon, and every other state shows the play icon without the spinner.
	 * Any Throwable is logged and a garbage collection is requested.
	 */
	private void setPlayOrPlayButton(int state) {
		try {
			if (PlaybackState.isIgnoredState(state)) {
				return;
			}

			if (PlaybackState.isBuffering(state)) {
				playButton.setBackgroundResource(R.drawable.play_selector);
				loadingBar.setVisibility(View.VISIBLE);
			} else if (PlaybackState.isPlaying(state)) {
				playButton.setBackgroundResource(R.drawable.pause_selector);
				loadingBar.setVisibility(View.GONE);
			} else {
				playButton.setBackgroundResource(R.drawable.play_selector);
				loadingBar.setVisibility(View.GONE);
			}
		} catch (Throwable e) {
			Logger.error("MiniPlayerBar", e);
			System.gc();
			return;
		}
	}

	/**
	 * Works like updateProgress, but checks progressBar before each write, sets the maximum only
	 * when it differs, and draws 0 for a negative position. Example: position 50,000 of duration
	 * 200,000 gives 2500.
	 */
	private void updateProgressBar() {
		try {
			long tempPosition;
			if (PlayerServiceManager.isServiceReady()) {
				totalLength = MusicPlayerCore.getInstance().getTotalLength();
				bufferedPosition = MusicPlayerCore.getInstance().getBufferedLength();

				if ((progressBar != null) && (progressBar.getMax() != 10000)) {
					progressBar.setMax(10000);
				}

				if (totalLength > 0L) {
					if (bufferedPosition == totalLength) {
						if (progressBar != null)
							progressBar.setSecondaryProgress(10000);
					} else if (progressBar != null)
						progressBar
								.setSecondaryProgress((int) (bufferedPosition * 10000L / totalLength));
				} else if (progressBar != null)
					progressBar.setSecondaryProgress(0);

				tempPosition = seekPosition;
				if (seekPosition < 0)
					tempPosition = MusicPlayerCore.getInstance().getCurrentPosition();

				duration = MusicPlayerCore.getInstance().getDuration();
				if (duration < 0) {
					duration = 0;
				}

				if ((tempPosition < 0) || (duration <= 0)) {
					if (progressBar != null)
						progressBar.setProgress(0);
				} else {
					long currentSeconds = tempPosition / 1000L;

					if (progressBar != null)
						progressBar
								.setProgress((int) (tempPosition * 10000L / duration));
				}
			}
		} catch (Exception ex) {
			Logger.info("MiniPlayerBar", "exception :" + ex.toString());
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * A null drawable from MainDataManager falls back to the default album image.
	 */
	private void loadAlbumArt() {
		try {
			BitmapDrawable bitmapDrawable = ((MainDataManager) AppContainer
					.getInstance(5)).getAlbumDrawable();

			if (bitmapDrawable == null) {
				albumView.setImageResource(R.drawable.mini_default_album);
			} else {
				albumView.setImageDrawable(bitmapDrawable);
			}
		} catch (Exception e) {
			Logger.error("MiniPlayerBar", e);
		}
	}

	/**
	 * Does nothing until the service is ready and then draws the button for the player's current
	 * state.
	 */
	private void updatePlayButton() {

		if (!PlayerServiceManager.isServiceReady()) {
			return;
		}
		try {
			int state = MusicPlayerCore.getInstance().getPlayState();
			setPlayOrPlayButton(state);
		} catch (Exception e) {
			Logger.error("MiniPlayerBar", e);
		}
	}

	public void setActvityIndex(int index) {
		this.activityIndex = index;
	}
	
	/**
	 * Posts to progressHandler, so the seek bar is updated on that handler's thread and not on the
	 * caller's thread.
	 */
	@Override
	public void progressChanged() {
		progressHandler.sendEmptyMessage(0);
	}
}
