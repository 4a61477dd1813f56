/*
 * Drives a lock-screen music panel whose views live in the host activity's layout: a clock and
 * date, the current song's name, singer and favourite state, album art with a colour gradient
 * taken from the art, a seek bar, play-mode and transport buttons, and a scrolling lyric panel.
 * Updates arrive from the time and player broadcast receivers and the settings observer set up in
 * registerComponent, from album-manager messages to mImageHandler, and from progressChanged, which
 * posts MSG_REFRESH_UI to mHandler. Lyric-manager callbacks reach the lyric panel through
 * mLyricLoadInterface. The context and activity sit in static fields, so the static nested
 * receivers can unregister themselves once their view is gone. registerComponent and
 * unregisterComponent are meant to be paired, and onStart and onStop start and stop the lyric
 * manager.
 */
package com.tencent.qqmusicpad.business.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.core.graphics.ColorUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribetro.base.Lyric;
import com.bribetro.widget.LyricScrollView;
import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.ImageColorHelper;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.MainListener;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.album.PlayerAlbumManager;
import com.tencent.qqmusicpad.business.lyricnew.ui.LyricLoadInterface;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.ui.RepeatingImageButton;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import lyric.LyricManager;

public class LockScreenMusicView implements MainListener.ProgressMainInterface, LockControl{
	private final static String TAG = "LockScreenMusicView";
	
	private static final String M12 = "h:mm";
	private static final String M24 = "kk:mm";
	/**
	 * The only message mHandler handles; progressChanged sends it and it ends in refreshTime.
	 */
	private static final int MSG_REFRESH_UI = 0;

	/**
	 * Reused by updateTime; it is replaced on a time zone change because Calendar.getInstance
	 * fixes the default zone when it is created.
	 */
	private Calendar mCalendar;
	/**
	 * Time pattern, either M12 or M24, picked by setDateFormat from the system 12/24-hour setting.
	 */
	private String mFormat;
	private String mDateFormat;
	private TextView mTimeView;
	private TextView mDateView;
	private SeekBar mSeekBar;
	private RepeatingImageButton actionButton;
	/**
	 * Static, so the most recently built instance overwrites both; the nested receivers use
	 * mContext to unregister themselves after their view has been collected.
	 */
	private static Context mContext;
	private static Activity mActivity;
	private TextView mSongNameView;
	private TextView mSingerNameView;
	private ImageView mAlbumView; // 专辑大图
	private View mAlbumMask;
	private View mLockMove;
	/**
	 * Null until initViews runs, and every lyric callback dereferences it, so lyric events must
	 * not arrive before the views are bound.
	 */
	private LyricScrollView mDeskLyricPanel = null;
	private LyricLoadInterface mLyricLoadInterface = new LyricLoadInterface() {
		@Override
		public void onLoadSuc(Lyric originlyric, Lyric transLyric, int type) {
			mDeskLyricPanel.setLyric(originlyric, transLyric, null, type);
		}
		
		@Override
		public void onSearchSuc(ArrayList<LyricManager.SearchResult> searchResult) {
			
		}
		
		@Override
		public void onLoadOther(String msg, int type) {
		    // Types 20 and 50 first show a searching tip built from the current song's name and
		    // singer; any other type goes straight to setState.
		    if(type == 20 || type == 50) {
                SongInfo currentSong = null;
                if (PlayerServiceHelper.isConnected()) {
                    try {
                        currentSong = MusicPlayerHelper.getInstance().getCurrentSongInfo();
                    } catch (Exception e) {
                        MLog.e(TAG,e);
                    }
				}
				// With no current song this returns before setState, so the panel's state is not
				// changed for this event.
				if(currentSong == null) return;
		        String tips = String.format(mContext.getString(R.string.player_lyric_searching), currentSong.getName(), currentSong.getSinger());
		        mDeskLyricPanel.setSearchingTips(tips);
		    }
			mDeskLyricPanel.setState(type);
		}

		@Override
		public void onLyricSeek(long milliSecond) {
		    MLog.d(TAG,"onLyricSeek:"+milliSecond);
			mDeskLyricPanel.seek(milliSecond);
		}
		
		@Override
		public void onLyricStart(boolean isStart) {
		    long currentSongPos = 0;
            try {
                if(MusicPlayerHelper.getInstance() != null){
                    currentSongPos = MusicPlayerHelper.getInstance().getCurrentPosition();
                }
            } catch (Exception e) {
                MLog.e(TAG,e);
            }
			// Starting or stopping the panel's own timer is what keeps the lyric scrolling in step
			// with playback; the position read above is only logged.
			if(isStart) {
			    MLog.d(TAG,"onLyricStart:"+currentSongPos);
				mDeskLyricPanel.startTimer();
			} else {
	            MLog.d(TAG,"onLyricPause:"+currentSongPos);
				mDeskLyricPanel.stopTimer();
			}
		}
	};

	/**
	 * initViews must run first because refreshDate and refreshMusic write into the views it binds,
	 * and mContext must already be set because initViews loads fonts from its assets.
	 */
	public LockScreenMusicView(Activity activity, Context context) {
		mContext = context;
		mActivity = activity;
		initViews();
		refreshDate();
		refreshMusic(true);
		
		// The lyric load interface is added here, once per view, and removed in
		// unregisterComponent; registerComponent adds it again.
		LyricManager lyricManager = (LyricManager)AppContainer.getInstance(17);
		lyricManager.addLoadInterface(mLyricLoadInterface);
	}

	/**
	 * Pairs with onStop; only the lyric manager is started here, while receivers are handled by
	 * registerComponent.
	 */
	public void onStart() {
	    LyricManager lyricManager = (LyricManager) AppContainer.getInstance(17);
        lyricManager.start();
	}
	
	public void onStop() {
		// The panel timer is stopped before the lyric manager so the panel does not keep scrolling
		// after lyric updates end.
		mDeskLyricPanel.stopTimer();
		LyricManager lyricManager = (LyricManager) AppContainer.getInstance(17);
		lyricManager.stop();
	}
	
	/**
	 * Lookups go through the activity, so each id used here must exist in the activity's current
	 * layout, or the caller gets null.
	 */
	private View findViewById(int id) {
		return mActivity.findViewById(id);
	}

	private void updateTime() {
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		CharSequence newTime = DateFormat.format(mFormat, mCalendar);
		mTimeView.setText(newTime);
	}

	/**
	 * Reads the system 12/24-hour setting on every call, so calling it again after a settings
	 * change picks up the new pattern.
	 */
	private void setDateFormat() {
		mFormat = DateFormat.is24HourFormat(mContext) ? M24 : M12;
	}
	
	/**
	 * Holds the view only weakly so a registered receiver does not keep it alive, and posts the
	 * work to mHandler so the views are updated on the thread that owns that handler.
	 */
	private static class TimeChangedReceiver extends BroadcastReceiver {
		private WeakReference<LockScreenMusicView> mStatusViewManager;

		public TimeChangedReceiver(LockScreenMusicView manager) {
			mStatusViewManager = new WeakReference<LockScreenMusicView>(manager);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Evaluated here because the posted Runnable runs later and only needs the result.
			final boolean timezoneChanged = intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED);
			final LockScreenMusicView manager = mStatusViewManager.get();
			if (manager != null) {
				manager.mHandler.post(new Runnable() {
					public void run() {
						if (timezoneChanged) {
							manager.mCalendar = Calendar.getInstance();
						}  
						manager.updateTime();
						manager.refreshDate();
					}
				});
			} else {
				// The view has been collected, so the receiver removes itself; the
				// RuntimeException is swallowed because it may already be unregistered.
				try {
					mContext.unregisterReceiver(TimeChangedReceiver.this);
				} catch (RuntimeException e) {
				}
			}
		}
	}

	/**
	 * Non-null means the time receiver is registered; registerComponent checks it to avoid
	 * registering twice.
	 */
	public BroadcastReceiver mIntentReceiver;

	/**
	 * Registered with descendants enabled on Settings.System, so any system setting change
	 * re-reads the 12/24-hour format and redraws the clock, not only the time-format key.
	 */
	private static class FormatChangeObserver extends ContentObserver {
		private WeakReference<LockScreenMusicView> mStatusViewManager;

		public FormatChangeObserver(LockScreenMusicView manager) {
			// A Handler made with no arguments binds to the current thread's looper, so the
			// observer must be built on a thread that has one; onChange is delivered there.
			super(new Handler());
			mStatusViewManager = new WeakReference<LockScreenMusicView>(manager);
		}

		@Override
		public void onChange(boolean selfChange) {
			LockScreenMusicView manager = mStatusViewManager.get();
			if (manager != null) {
				manager.setDateFormat();
				manager.updateTime();
			} else {
				try {
					mContext.getContentResolver().unregisterContentObserver(this);
				} catch (RuntimeException e) {
				}
			}
		}
	}

	public ContentObserver mFormatChangeObserver;

	/**
	 * Dispatches by action: a metadata change refreshes song text without reloading the album,
	 * which arrives through mImageHandler instead; a play-state change updates the play icon; a
	 * play-mode change updates the mode icon.
	 */
	private static class NotificationReceiver extends BroadcastReceiver {
		private WeakReference<LockScreenMusicView> mStatusViewManager;

		public NotificationReceiver(LockScreenMusicView manager) {
			mStatusViewManager = new WeakReference<LockScreenMusicView>(manager);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final LockScreenMusicView manager = mStatusViewManager.get();
			if (manager != null) {
				MLog.d(TAG, "onReceive " + intent.getAction());
				if (intent.getAction().equals(BroadcastActions.ACTION_META_CHANGED)) {
					manager.refreshMusic(false);
				} else if (intent.getAction().equals(BroadcastActions.ACTION_PLAYSTATE_CHANGED)) {
					manager.refreshControls();
				} else if (intent.getAction().equals(BroadcastActions.ACTION_PLAYMODE_CHANGED)) {
					manager.setMode();
				}
			} else {
				try {
					mContext.unregisterReceiver(NotificationReceiver.this);
				} catch (RuntimeException e) {
				}
			}
		}
	}

	@Override
	public void registerComponent() {
		MLog.d(TAG, "registerComponent");
		 if (mIntentReceiver == null) {
	            mIntentReceiver = new TimeChangedReceiver(this);
	            IntentFilter filter = new IntentFilter();
	            filter.addAction(Intent.ACTION_TIME_TICK);
	            filter.addAction(Intent.ACTION_TIME_CHANGED);
	            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
				mContext.registerReceiver(mIntentReceiver, filter);
	        }

	        // monitor 24/12 hour format
	        if (mFormatChangeObserver == null) {
	            mFormatChangeObserver = new FormatChangeObserver(this);
	            mContext.getContentResolver().registerContentObserver(
	                    Settings.System.CONTENT_URI, true, mFormatChangeObserver);
	        }
	        // Called right away because ACTION_TIME_TICK fires only once a minute, so the clock
	        // would otherwise stay stale until the next tick.
	        updateTime();
	        
	        if(mNotificationReceiver == null) {
	        	mNotificationReceiver = new NotificationReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(BroadcastActions.ACTION_META_CHANGED);
				filter.addAction(BroadcastActions.ACTION_PLAYSTATE_CHANGED);
				filter.addAction(BroadcastActions.ACTION_PLAYMODE_CHANGED);
				mContext.registerReceiver(mNotificationReceiver, filter);
	        }
	        PlayerAlbumManager albumMgr = (PlayerAlbumManager)AppContainer.getInstance(5);
	        albumMgr.addHandler(mImageHandler);
	        LyricManager lyricManager = (LyricManager) AppContainer.getInstance(17);
	        lyricManager.addLoadInterface(mLyricLoadInterface);
	        MainListener listener = (MainListener)AppContainer.getInstance(50);
	        listener.addProgressListener(this);
	}

	@Override
	public void unregisterComponent() {
		MLog.d(TAG, "unregisterComponent");
		if (mIntentReceiver != null) {
			mContext.unregisterReceiver(mIntentReceiver);
		}
		if (mFormatChangeObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mFormatChangeObserver);
		}
		if(mNotificationReceiver != null) {
			mContext.unregisterReceiver(mNotificationReceiver);
		}
		mFormatChangeObserver = null;
		mIntentReceiver = null;
		mNotificationReceiver = null;
		LyricManager lyricManager = (LyricManager) AppContainer.getInstance(17);
		lyricManager.removeLoadInterface(mLyricLoadInterface);
		PlayerAlbumManager albumMgr = (PlayerAlbumManager)AppContainer.getInstance(5);
		albumMgr.removeHandler(mImageHandler);
		MainListener listener = (MainListener)AppContainer.getInstance(50);
        listener.removeProgressListener(this);
	}
	
	public NotificationReceiver mNotificationReceiver;  

	/**************************** 界面设置的相关方法 ************************************ */
	@Override
	public void initViews() {
		mDateView = (TextView)findViewById(R.id.date);
		mDateFormat = "M月d日 EEE";
		
		mTimeView = (TextView)findViewById(R.id.time);
		mCalendar = Calendar.getInstance();
		setDateFormat();
		
		mSongNameView = (TextView) findViewById(R.id.songname);
		mSingerNameView = (TextView) findViewById(R.id.singername);
		
		try{
			Typeface typefaceTime = Typeface.createFromAsset(mContext.getAssets(), SYSTEM_FONT_TIME);
			Typeface typefaceOther = Typeface.createFromFile(SYSTEM_FONT_INFO);
			if(typefaceTime != null) {
				mTimeView.setTypeface(typefaceTime);
			}
			if(typefaceOther != null) {
				mDateView.setTypeface(typefaceOther);
				mSongNameView.setTypeface(typefaceOther);
				mSingerNameView.setTypeface(typefaceOther);
			}
		} catch(Exception error){
			
		}
		
		mAlbumView = (ImageView)findViewById(R.id.albumimage);
		mAlbumMask = findViewById(R.id.album_mask);
		mSeekBar = (SeekBar)findViewById(R.id.play_seek_bar);
		// The bar runs from 0 to MAX_PROGRESS_LENGTH (100), so its progress is a percentage of the
		// song; refreshTime and onStopTrackingTouch both rely on this scale.
		mSeekBar.setMax(MAX_PROGRESS_LENGTH);
		// setSplitTrack exists only from API 21, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mSeekBar.setSplitTrack(false);
		}
		mSeekBar.setOnSeekBarChangeListener(mSeekListener);
		// Selected state is what lets marquee-ellipsized text scroll when the layout asks for it.
		mSongNameView.setSelected(true);
		mSingerNameView.setSelected(true);
		mLockMove = findViewById(R.id.lockmove);
		
		actionButton = (RepeatingImageButton)findViewById(R.id.action_mode_btn);
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doPlayMode(switchPlayMode());
			}
		});
		// The inner call returns the current mode code, or 103 when the player is not reachable,
		// and the outer overload turns that code into the button's icon.
		doPlayMode(doPlayMode(false));
		
		ImageView btnPre = (ImageView)findViewById(R.id.lock_pre);
		btnPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				MLog.d(TAG, "onClick pre");
				MusicPlayUtil.skip(false, 10);
				// Disabling pre, play and next here means further taps on them are ignored for 500
				// ms until enableControls re-enables them.
				enableControls(false);
			}
		});
		
		ImageView btnPlay = (ImageView)findViewById(R.id.lock_play);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MLog.d(TAG, "onClick play");
				PlayStateHelper.touch(10);
				enableControls(false);
			}
		});
		
		ImageView btnNext = (ImageView)findViewById(R.id.lock_next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MLog.d(TAG, "onClick next");
				MusicPlayUtil.skip(true, 10);
				enableControls(false);
			}
		});
		
		ImageView btnLike = (ImageView)findViewById(R.id.lock_like);
		btnLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MLog.d(TAG, "onClick like");
				doFavorOperation();
			}
		});
	    mDeskLyricPanel = (LyricScrollView)findViewById(R.id.lock_lyric_content);
	    mDeskLyricPanel.setScrollEnable(false);
	}
	
	/**
	 * Buttons are looked up again on each call. Passing false disables all three and schedules
	 * them to be re-enabled after 500 ms on a Handler bound to the calling thread; passing true
	 * enables them at once with no timer.
	 */
	private void enableControls(boolean enable) {
		final ImageView btnPre = (ImageView)findViewById(R.id.lock_pre);
		final ImageView btnPlay = (ImageView)findViewById(R.id.lock_play);
		final ImageView btnNext = (ImageView)findViewById(R.id.lock_next);
		if(btnPre == null || btnPlay == null || btnNext == null) return;
		btnPre.setEnabled(enable);
		btnPlay.setEnabled(enable);
		btnNext.setEnabled(enable);
		if(!enable) {
			new Handler().postDelayed(
					new Runnable() { 
						@Override
						public void run() {
							if(btnPre == null || btnPlay == null || btnNext == null) return;
							btnPre.setEnabled(true);
							btnPlay.setEnabled(true);
							btnNext.setEnabled(true);
						}
					}, 500);
			}
	}
	
	/**************************** 更新时间/歌曲信息/进度条/歌词的相关方法 ************************************ */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_REFRESH_UI:
					refreshTime();
					break;
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		// While tracking is true, refreshTime stops moving the bar so it does not fight the user's
		// drag.
		public void onStartTrackingTouch(SeekBar bar) {
			mProgressTracking = true;
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (mDuration <= 0 || !mProgressTracking) {
				return;
			}
			long now = progress * mDuration / 100 / 1000;
		}

		public void onStopTrackingTouch(SeekBar bar) {
			try {
				if (mProgressTracking) {
					int progress = bar.getProgress();
					// Turns percent into milliseconds: progress 25 with mDuration 240000 gives 25
					// * 240000 / 100 = 60000 ms. The divisor 100 matches MAX_PROGRESS_LENGTH.
					long newposition = progress * mDuration / 100;
					if (PlayerServiceHelper.isConnected()) {
						MusicPlayerHelper.getInstance().seek(newposition, 0);
					}
				}
			} catch (Exception ex) {
				// ignore
			}
			// Reset outside the try so a failed seek still ends tracking and lets refreshTime move
			// the bar again.
			mPosOverride = -1;
			mProgressTracking = false;
		}
	};

	/**
	 * Moves the seek bar to the player's position and returns a delay in ms until the next whole
	 * second, or 500 when the service is not connected or a call throws.
	 */
	private long refreshTime() {
		try {
			if (PlayerServiceHelper.isConnected()) {
				long next = 500;
				if (MusicPlayerHelper.getInstance().getBufferLength() <= 0) {
					mSeekBar.setSecondaryProgress(0);
				}
				long pos = mPosOverride < 0 ? MusicPlayerHelper.getInstance().getCurrentPosition() : mPosOverride;
				// An unchanged position returns early with 1000 and leaves the bar alone;
				// preCurtime starts at -1, so the first call always goes on.
				if (preCurtime == pos) {
					return 1000;
				}
				preCurtime = pos;
				
				// Duration is read again only when it differs from the cached value, and negatives
				// are clamped to 0, which sends the next check down the reset path.
				if (mDuration != MusicPlayerHelper.getInstance().getDuration()) {
					mDuration = MusicPlayerHelper.getInstance().getDuration();
					if (mDuration < 0) {
						mDuration = 0;
					}
				}
				// Time to the next whole second: at pos 61250, 61250 % 1000 is 250, so next is
				// 750.
				next = 1000 - (pos % 1000);
				// Besides clearing the bar for an unknown position or length, this return keeps
				// the division below from running with a zero duration.
				if (pos < 0 || mDuration <= 0) {
					mSeekBar.setProgress(0);
					return next;
				}
				if (!mProgressTracking) {
					long sec = pos / 1000;

					if (sec < 0) {
						sec = 0;
					}
					if (mDuration > 1000) {
						if (sec > mDuration / 1000) {
							sec = mDuration / 1000;
						}
					} else if (sec > mDuration) {
						sec = mDuration;
					}
				}
				if (!mProgressTracking) {
					// pos 60000 with mDuration 240000 gives 60000 * 100 / 240000 = 25; the product
					// is in long, so it does not overflow int on long songs.
					mSeekBar.setProgress((int)(pos * MAX_PROGRESS_LENGTH / mDuration));
				}
				return next;
			}
		} catch (Exception ex) {
		}
		return 500;
	}
	
	@Override
	public void progressChanged() {
		 long currentpoistion;
	        try {
	            currentpoistion = MusicPlayerHelper.getInstance().getCurrentPosition();
	        } catch (Exception e) {
	            currentpoistion = 0;
	            MLog.e(TAG,e);
	        }
		mHandler.sendEmptyMessage(MSG_REFRESH_UI);
	}
	
	/**
	 * True from touch start to touch stop on the seek bar; read by refreshTime and by the seek
	 * listener.
	 */
	protected boolean mProgressTracking;
	/************************* 歌曲播放模式的设置方法 ********************************* */
	private void setMode() {
		try {
			doPlayMode(MusicPlayerHelper.getInstance().getPlayMode());
		} catch (Exception e) {

		}
	}

	/**
	 * Moves the player to the next mode, then reads the mode back, so the icon shows what the
	 * player now reports rather than what was requested.
	 */
	private int switchPlayMode() {
		ClickStatistics cs = new ClickStatistics(5002);
		setNextMode();
		return doPlayMode(false);
	}
	
	/**
	 * Cycles 103, 101, 105 and back: for the current mode 105, currindex is 2 and nextindex 3,
	 * which wraps to 0, giving 103. A mode not in the array leaves currindex 0 and yields 101.
	 * Nothing changes when the service is not connected.
	 */
	private void setNextMode() {
		try {
			int modearray[] = {
					103,
					101,
					105 };
			if (PlayerServiceHelper.isConnected()) {
				int currmode = MusicPlayerHelper.getInstance().getPlayMode();
				int currindex = 0;
				for (int i = 0; i < modearray.length; i++) {
					if (modearray[i] == currmode) {
						currindex = i;
						break;
					}
				}
				int nextindex = 0;
				if (currindex >= modearray.length) {
					nextindex = 0;
				} else {
					nextindex = currindex + 1;
				}
				if (nextindex >= modearray.length) {
					nextindex = 0;
				}
				int nextmode = modearray[nextindex];
				MusicPlayerHelper.getInstance().setPlayMode(nextmode);
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Maps the three mode codes used by setNextMode to repeat-all, repeat-single and random icons;
	 * any other value leaves the current background unchanged.
	 */
	public void doPlayMode(int mode) {
		switch (mode) {
		case 103:
			actionButton.setBackgroundResource(R.drawable.lockscreen_playmode_repeat_all);
			break;
		case 101:
			actionButton.setBackgroundResource(R.drawable.lockscreen_playmode_repeat_single);
			break;
		case 105:
			actionButton.setBackgroundResource(R.drawable.lockscreen_playmode_repeat_random);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the player's current mode, or 103, the repeat-all code, when the service is
	 * disconnected or the call throws.
	 */
	private int doPlayMode(boolean invert) {
		try {
			if (PlayerServiceHelper.isConnected()) {
				int mode = MusicPlayerHelper.getInstance().getPlayMode();
				mode = MusicPlayerHelper.getInstance().getPlayMode();
				return mode;
			}
		} catch (Exception e) {
		}
		return 103;
	}
	
	/**
	 * Toggles the current song's favourite state. It needs a current song that can be favoured and
	 * a music uin longer than one character, otherwise it shows a login hint. Adding counts as
	 * success only when addFavorSong returns 0; on a successful removal the song may also be taken
	 * out of the play list.
	 */
	protected void doFavorOperation() {
		SongInfo mCurSongInfo = null;
		if (PlayerServiceHelper.isConnected()) {
			try {
				mCurSongInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo();
			} catch (Exception e) {
				MLog.e(TAG,e);
			}
		}

		if (mCurSongInfo == null) {
			return;
		}

		if (mCurSongInfo.canFavor()) {
			if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
				UserDataManager mgr = (UserDataManager) AppContainer
						.getInstance(40);
				boolean isfavor = mgr.isFavorSong(mCurSongInfo.getId());
				ImageView favorBtn = (ImageView)findViewById(R.id.lock_like);
				if (!isfavor) {
					int result = mgr.addFavorSong(mCurSongInfo);
					if (result == 0) {
						favorBtn.setBackgroundResource(R.drawable.lockscreen_likeed);
						ToastUtil.show(mContext,2,"已收藏至我喜欢歌单");
					} else {
						ToastUtil.show(mContext,2,"添加失败");
					}
				} else {
					if (mgr.deleteFavorSong(mCurSongInfo)) {
						favorBtn.setBackgroundResource(R.drawable.lockscreen_like);
						sendFavorDeleteBroadcast(mCurSongInfo);	
						ToastUtil.show(mContext,2,"已取消收藏");
					} else {
						ToastUtil.show(mContext,2,"删除失败");
					}
				}
			} else {
				ToastUtil.show(mContext,2,"请登录QQ音乐后再进行红心操作");
			}
			return;
		}
	}
	
	/**
	 * Despite its name, this removes the song from the current play list through deleteSong, and
	 * only when the list type is 100, or 2 with list id 201. The delete is posted to a Handler so
	 * it runs after the current call returns.
	 */
	protected void sendFavorDeleteBroadcast(final SongInfo song) {
		try {
			if (PlayerServiceHelper.isConnected()) {
				int lt = MusicPlayerHelper.getInstance().getPlayListType();
				if (lt != 2
						&& lt != 100) {
					return;
				}

				// 类型为2时需要判断下是否是我喜欢歌单
				if (lt == 2) {
					int listid = (int) MusicPlayerHelper.getInstance().getPlayListId();
					if (listid != 201) {
						return;
					}
				}

				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						try {
							if (PlayerServiceHelper.isConnected()) {
								MusicPlayerHelper.getInstance().deleteSong(song);
							}
						} catch (Exception e) {
							MLog.e(TAG,e);
						}
					}
				});
			}
		} catch (Exception e) {
			MLog.e(TAG,e);
		}
	}
	
	/**
	 * Uses mDateFormat with the current date; called from the constructor and on every time
	 * broadcast, so the date also rolls over at midnight.
	 */
	private void refreshDate() {
		if(mDateView != null) {
			mDateView.setText(DateFormat.format(mDateFormat, new Date()));
		}
	}
	
	/**
	 * reset reloads the album art, and the constructor passes true. Metadata broadcasts pass false
	 * because the art arrives separately through mImageHandler. With no song, from a disconnected
	 * or failing player, the two text views show error strings instead.
	 */
	public void refreshMusic(boolean reset) {
		SongInfo mCurSongInfo = null;
		if (PlayerServiceHelper.isConnected()) {
			try {
				mCurSongInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo();
			} catch (Exception e) {
				MLog.e(TAG,e);
			}
		}
		
		if(mCurSongInfo != null) {
			if(mSongNameView != null) {
				mSongNameView.setText(mCurSongInfo.getName());
			}
			if(mSingerNameView != null) {
				String singerName = mCurSongInfo.getSinger();
				// The player's placeholder singer name is shown as empty text instead.
				if(singerName == null || singerName.equalsIgnoreCase("未知歌手")) {
					singerName = "";
				}
				mSingerNameView.setText(singerName);
			}
			ImageView favorBtn = (ImageView)findViewById(R.id.lock_like);
			boolean isfavor = ((UserDataManager)AppContainer.getInstance(40)).isFavorSong(mCurSongInfo.getId());
			if(!isfavor) {
				favorBtn.setBackgroundResource(R.drawable.lockscreen_like);
			} else {
				favorBtn.setBackgroundResource(R.drawable.lockscreen_likeed);
			}
			
			// Songs that cannot be favoured hide the like button, matching doFavorOperation, which
			// does nothing for them.
			if (!mCurSongInfo.canFavor()) {
				favorBtn.setVisibility(View.GONE);
			} else {
				favorBtn.setVisibility(View.VISIBLE);
			}
			
			if (reset) {
				refreshAlbum();
			}
			refreshControls();
		} else {
			mSongNameView.setText(mContext.getString(R.string.lock_screen_play_error));
			mSingerNameView.setText(mContext.getString(R.string.lock_screen_error_hint));
		}
	}
	
	private void refreshControls() {
		ImageView mPlayBtn = (ImageView)findViewById(R.id.lock_play);
		if(mPlayBtn != null) {
			// Shows the pause icon while playing and the play icon otherwise, so the icon names
			// the action a tap will take.
			if (PlayStateHelper.isPlayingForUI()) {
				mPlayBtn.setImageResource(R.drawable.lockscreen_pause);
			} else {
				mPlayBtn.setImageResource(R.drawable.lockscreen_play);
			}
		}
	}
	
	/**
	 * With a drawable, the view is updated in a Runnable posted to the album view, so it runs on
	 * the UI thread. The first extracted colour, darkened if ImageColorHelper rejects it, fills
	 * mLockMove and forms a gradient over the art, running from that colour at alpha 0x33 at the
	 * top to opaque at the bottom. Without a drawable, the default background shows, the mask is
	 * hidden and mLockMove turns black.
	 */
	private void refreshAlbum(){
		if(mAlbumView == null || mAlbumMask == null) return;
		BitmapDrawable bd = ((PlayerAlbumManager)AppContainer.getInstance(5)).getAlbumDrawable();
		if(bd != null) {
			mAlbumView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(bd == null) {
                            return;
                        }
                        mAlbumView.setImageDrawable(bd);
                        int[] colors = ImageColorHelper.getColors(bd.getBitmap());
                        if(colors == null || colors.length < 2) {
                            return;
                        }
                        int argb = colors[0];
                        if(!ImageColorHelper.isProperColor(argb)) {
                            MLog.d(TAG,"color before:"+argb);
                            argb = calculateProperARGBColor(argb);
                            MLog.d(TAG,"color after:"+argb);
                        }
                        // The mask is sized to the displayed image height, so the gradient covers
                        // only the visible art.
                        int layoutHeight = getImgDisplaySize(mAlbumView)[1];
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
                        mAlbumMask.setLayoutParams(lp);
                        mAlbumMask.setVisibility(View.VISIBLE);
                        int startGradient = ColorUtils.setAlphaComponent(argb, 0x33);
                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { startGradient, argb });
                        mAlbumMask.setBackgroundDrawable(gd);
                        mLockMove.setBackgroundColor(argb);
                    }
			    });
		} else {
			mAlbumView.setImageResource(R.drawable.default_play_activity_bg1);
			 mAlbumMask.setVisibility(View.GONE);
			 mLockMove.setBackgroundColor(Color.BLACK);
		}
	}
	
	/**
	 * Multiplies the drawable's bounds by the image matrix's x and y scale, at indices 0 and 4:
	 * bounds of 500 by 500 at scale 2.0 give 1000 by 1000. Returns null when the view has no
	 * drawable.
	 */
	private int[] getImgDisplaySize(ImageView iv) {
        if (null != iv.getDrawable()) {
            int bounds_width = iv.getDrawable().getBounds().width();
            int bounds_height = iv.getDrawable().getBounds().height();

            Matrix matrix = iv.getImageMatrix();
            float[] values = new float[10];
            matrix.getValues(values);
            return new int[] { (int) (bounds_width * values[0]), (int) (bounds_height * values[4]) };
        }
        return null;
    }
	
	/**
	 * Keeps the hue and forces lightness to 0.15 so the colour is dark. Nearly white colours with
	 * very low saturation, such as sat 0.05 and light 0.95, also get saturation 0.15; any other
	 * colour keeps its saturation.
	 */
	private int calculateProperARGBColor(int oriargb){
	    float[] hsl = new float[3];
	    ColorUtils.colorToHSL(oriargb,hsl);
	    float hue = hsl[0];
	    float sat = hsl[1];
	    float light = hsl[2];
	    MLog.d(TAG,"colorHue:"+hue);
	    MLog.d(TAG,"colorSat:"+sat);
	    MLog.d(TAG,"colorLight:"+light);
	    if((sat < 0.15 && light > 0.9) || (sat < 0.1 && light > 0.85)) {
	        return ColorUtils.HSLToColor(new float[]{hue,0.15f,0.15f});
	    }
	    return ColorUtils.HSLToColor(new float[]{hue,sat,0.15f});
	}
	
	private void clearAlbum(){
		if(mAlbumView == null || mAlbumMask == null) return;
		mAlbumView.setImageResource(R.drawable.default_play_activity_bg1);
		 mAlbumMask.setVisibility(View.GONE);
	}
	
	/** 专辑大图处理 */
	private final Handler mImageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MLog.d(TAG, "handleMessage:" + msg.what);
			if (msg.what == 0) {
				((PlayerAlbumManager) AppContainer.getInstance(5)).getAlbumDrawable();
			} else if (msg.what == 1) {
				
			} else if (msg.what == 2 || msg.what == 3){
				refreshAlbum();
			}
		}
	};
	
	/** 覆盖的播放位置，小于0时使用实际播放位置 */
	private long mPosOverride = -1;
	/** 歌曲总时长 */
	private long mDuration;
	/** 进度条最大值 */
	private final static int MAX_PROGRESS_LENGTH = 100;
	/** 时间字体 */
	private final static String SYSTEM_FONT_TIME = "fonts/Roboto-Thin.ttf";
	/** 信息字体 */
	private final static String SYSTEM_FONT_INFO = "system/fonts/Roboto-Regular.ttf";
	
	/**
	 * Last position refreshTime acted on; -1 means no position has been seen yet.
	 */
	private long preCurtime = -1;
	
}
