/*
 * Runs a compact player strip that shows the playing song's name, singer and album art, a 0–100
 * progress bar with a remaining-time label, and buttons for previous, play/pause, next, favourite,
 * download and the play list. register() fills the views from MusicPlayerHelper and subscribes to
 * player events, album-image messages, progress callbacks and favourite notifications, and
 * unRegister() removes those subscriptions, so the two calls are meant to be paired. Player events
 * and progress callbacks update the views, and progress updates pass through mHandler. Button
 * clicks reach MusicPlayerHelper mostly only while PlayerServiceManager reports a connection.
 * Favourite toggles are queued on favmHandler, and the static playSong overloads start a list
 * without needing a view instance.
 */
package com.tencent.qqmusicpad.activity.mainactivity.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.MainListener;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.business.album.PlayerAlbumManager;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.play.PlayListView;
import com.tencent.qqmusicpad.play.PopMenu;
import com.tencent.qqmusicpad.play.fragment.SingerAdapter;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressLint({"HandlerLeak", "NewApi"})
public class MiniPlayView extends LinearLayout implements View.OnClickListener, IFavorManagerNotify, PopMenu.DissMissDelegate {

	
	// Filled in initUi from the @ViewMapping ids; every later method dereferences these fields
	// without a null check, so initUi must run first, which all three constructors ensure.
	private MiniPlayViewHolder mHolder;
	// Last computed progress as a percentage in 0..MAX_PROGRESS_LENGTH, written by refreshTime and
	// progressChanged and read by mHandler.
	private int mProcess;
	// Duration in milliseconds used to turn a dragged percentage back into a seek position; it
	// stays 0 until a duration has been read, so a drag before that seeks to 0.
	private long mDuration;
	// Remaining-time label such as "-2:30" computed off the view and applied by mHandler.
	private String mTimeText;
	private OnMiniViewDownloadBtnClickListener mOnMiniViewDownloadBtnClickListener;
	// Set by register() and cleared by unRegister() so the player event handler is only
	// unregistered after a register call.
	private boolean receiverRegister = false;
	private IntentFilter mFilter;
	private static final String TAG = "MiniPlayView";
	// Progress bar maximum, so a progress value is a percentage of the song: 50 s into a 200 s
	// song gives 25.
	private static final int MAX_PROGRESS_LENGTH = 100;
	public SingerAdapter.AdapterMoreDelegate delegate;
	
	// These two values are the message kinds favmHandler dispatches; the LOGIN_ACTION_* values
	// below are only stored in mLoginKey.
	private static final int MSG_FAVOR_OPERATION = 3;
    private static final int MSG_FAVOR_OPERATION_REFRESH = 4;
    private static final int LOGIN_ACTION_IN_FAVOR = 0;
	private static final int LOGIN_ACTION_ADD_TO_LIST = 1;
	private static final int LOGIN_ACTION_HQ_AUDITION_SHIFT = 2;
	private static final int LOGIN_ACTION_NULL = -1;
	
	// Created on the first play-list click and reused afterwards, together with playPopView.
	public PopMenu playListPop;
	PlayListView playPopView;
	ArrayList<SongInfo> songlist = new ArrayList<SongInfo>();

	// Plain holder whose public fields ViewMapUtil binds by the view ids in each @ViewMapping
	// annotation.
	public static class MiniPlayViewHolder {
		
		@ViewMapping(R.id.icon_downloaded)
		public ImageView mDownloadedIcon;
		@ViewMapping(R.id.song_album_img)
		public ImageView mSongAlbum;
		@ViewMapping(R.id.play_progress)
		public SeekBar mPlayProgress;
		@ViewMapping(R.id.song_name)
		public TextView mSongName;
		@ViewMapping(R.id.singer_name)
		public TextView mSingerName;
		@ViewMapping(R.id.songertime)
		public TextView mSongTime;
		@ViewMapping(R.id.like_btn)
		public ImageView mLikeButton;
		@ViewMapping(R.id.download_btn)
		public ImageView mDownloadButton;
		@ViewMapping(R.id.prevbutton)
		public ImageView mPreButton;
		@ViewMapping(R.id.playbutton)
		public ImageView mPlayButton;
		@ViewMapping(R.id.nextbutton)
		public ImageView mNextButton;
		@ViewMapping(R.id.playlistdbutton)
		public ImageView mPlayListButton;
	}
	
	// Drawable ids for the current play mode, set only by doPlayMode(int); both stay 0 until a
	// mode that method knows is passed.
	private int mEnableDWId = 0;
	private int mDisableDWId = 0;
	private Context mContext;

	// Each constructor keeps the context first because later clicks cast it to Activity,
	// BaseActivity or MainActivity, then builds the views before the filter.
	public MiniPlayView(Context context) {
		super(context);
		mContext = context;
		initUi();
		
		initFilter();
	}

	public MiniPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUi();
		
		initFilter();
	}
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MiniPlayView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initUi();
		initFilter();
	}

	// The download button only forwards its click to this listener; with none set the click does
	// nothing.
	public void setOnMiniViewDownloadBtnClickListener(
			OnMiniViewDownloadBtnClickListener onMiniViewDownloadBtnClickListener) {
		this.mOnMiniViewDownloadBtnClickListener = onMiniViewDownloadBtnClickListener;
	}

	public static interface OnMiniViewDownloadBtnClickListener {
		void onMiniViewDownloadBtnClick();
	}

	/**
	 * 设置mFilter，添加mFilter的action
	 */
	private void initFilter() {
		mFilter = new IntentFilter();
		mFilter.addAction(BroadcastActions.ACTION_ONE);
		mFilter.addAction(BroadcastActions.ACTION_TWO);
		mFilter.addAction(BroadcastActions.ACTION_THREE);
		mFilter.addAction(BroadcastActions.ACTION_FOUR);
	}
	
    
    /**
     * 刷新播放歌曲信息（歌名、艺术家、其他功能按钮状态）
     */
    private void refreshSongInfo() {
		// Stays null when the player service is not connected, which leads to the placeholder text
		// and disabled buttons below.
		SongInfo songInfo = null;
		try {
			if(PlayerServiceManager.isConnected()) {
				songInfo = MusicPlayerHelper.getInstance().getPlayingSong();
			}
			final SongInfo songInfo1 = songInfo;
			// Hands the song to the album manager on a pool thread; the image comes back later
			// through mImageHandler once it is registered.
			PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
		          @Override
		          public Object run(ThreadPool.JobContext jc) {
		        	  MLog.i(TAG, "refreshSongInfo onPlayMediaItemChanged");
						((PlayerAlbumManager) AppContainer.getInstance(5)).setSongInfo(songInfo1);
					return null;
		          }
		   });
		}
		catch(Exception e) {
			MLog.e(TAG, e);
		}
		// Runs even after a caught exception, so the labels always reflect whatever song was
		// obtained, or the placeholder when none was.
		if (null != songInfo) {
			mHolder.mSongName.setText(songInfo.getName());
			mHolder.mSingerName.setText(songInfo.getSinger());
			mHolder.mSongAlbum.setEnabled(true);
		} else {
			mHolder.mSongName.setText(R.string.widget_initial_text);
			mHolder.mSingerName.setText("");
			mHolder.mSongAlbum.setEnabled(false);
		}
		// Favourite and download buttons are recomputed from the same song so they never show a
		// previous song's state.
		setFavButton(songInfo);
		setDownLoadButton(songInfo);
    }
    // Shows the album manager's current drawable, or the default mini album image when it has
    // none.
    private void repaintAlbum() {
    	try {
    		 BitmapDrawable bd = ((PlayerAlbumManager) AppContainer.getInstance(5)).getAlbumDrawable();
    		 if (null == bd) {
    			 mHolder.mSongAlbum.setImageResource(R.drawable.mini_default_album);
    		 } else {
    			 mHolder.mSongAlbum.setImageDrawable(bd);
    		 }
    	} catch(Exception e) {
			MLog.e(TAG, e);
    	}
    }

	/**
	 * 首次调用，初始化控件参数
	 */
	private void initUi() {
		this.setOrientation(VERTICAL);
		mHolder = new MiniPlayViewHolder();
		// Binds the holder fields to views of layout_activity_main attached under this view; the
		// listener calls below need those fields to exist.
		ViewMapUtil.viewMappingForMerge(mHolder,
				R.layout.layout_activity_main, this);
		// Progress is kept as a percentage, matching the arithmetic in refreshTime,
		// progressChanged and onStopTrackingTouch.
		mHolder.mPlayProgress.setMax(MAX_PROGRESS_LENGTH);
		mHolder.mPreButton.setOnClickListener(this);
		mHolder.mPlayButton.setOnClickListener(this);
		mHolder.mNextButton.setOnClickListener(this);
		// The seek listener only acts on drag end; progress set by code is ignored by it.
		mHolder.mPlayProgress.setOnSeekBarChangeListener(mSeekListener);
		//Android 5.0新特性 修改SeekBar样式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {  
			mHolder.mPlayProgress.setSplitTrack(false);
		}  
		mHolder.mSongAlbum.setOnClickListener(this);
		mHolder.mLikeButton.setOnClickListener(this);
		mHolder.mDownloadButton.setOnClickListener(this);
		mHolder.mPlayListButton.setOnClickListener(this);
		//获取正在播放的状态，设置播放按钮状态
		try {
			// Starts the button in its pause image when the engine is already playing; the tag
			// records that, and any failure leaves the default image.
			if(PlayStateHelper.isPlayingForEngine()) {
				mHolder.mPlayButton.setImageResource(R.drawable.pause_selector);
				mHolder.mPlayButton.setTag(true);
			}
		}catch(Exception e) {}
	}

	/**
	 * 刷新播放进度和剩余时间
	 */
	private void refreshTime() {
		// Does nothing while disconnected, so the bar keeps its last values until the service is
		// back.
		try {
			if(!PlayerServiceManager.isConnected()) {
				return;
			}
			SongInfo songInfo =  MusicPlayerHelper.getInstance().getPlayingSong();
			if(songInfo == null) {
				mHolder.mPlayProgress.setProgress(0);
				mHolder.mSongTime.setText("");
				return;
			}
			long pos = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
			long duration =  MusicPlayerHelper.getInstance().getDuration2();
			// Clamps the position so the percentage never exceeds 100 and the remaining time is
			// never negative.
			if (pos > duration)
				pos = duration;
			// A zero or unknown duration leaves the previous progress and label untouched rather
			// than dividing by zero.
			if (duration > 0) {
				mDuration = duration;
				// Example: pos 50000 ms and duration 200000 ms give 100 * 50000 / 200000 = 25.
				mProcess = (int)(MAX_PROGRESS_LENGTH * pos / duration);
				long time = duration - pos;
				// Remaining 150000 ms gives 2 minutes and 30 seconds; seconds below 10 are
				// zero-padded, so 125000 ms shows "-2:05".
				int min = (int) (time / 60000);
				int sec = (int) ((time % 60000) / 1000);
				String ms = String.valueOf(min);
				String ss = String.valueOf(sec);
				if (sec < 10) {
					ss = "0" + String.valueOf(sec);
				}
				String t = "-" + ms + ":" + ss;
				mTimeText = t;

				mHolder.mPlayProgress.setProgress(mProcess);
				mHolder.mSongTime.setText(t);
			}
		} catch(Exception e) {
			MLog.e(TAG, e);
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch compares the clicked view by identity against the holder's buttons.
		if (view == mHolder.mPreButton) {
			prevPlay();
		} else if (view == mHolder.mPlayButton) {
			setPlayButton();
			// After toggling play, a missing album image gets one retry: the manager's albumCache
			// is cleared and the drawable asked for again, with the default image as fallback.
			BitmapDrawable bd = ((PlayerAlbumManager) AppContainer.getInstance(5)).getAlbumDrawable();
			if (null == bd) {
				((PlayerAlbumManager) AppContainer.getInstance(5)).albumCache = null;
				bd = ((PlayerAlbumManager) AppContainer.getInstance(5)).getAlbumDrawable();
				if (null == bd) {
					mHolder.mSongAlbum.setImageResource(R.drawable.mini_default_album);
				} else {
					mHolder.mSongAlbum.setImageDrawable(bd);
				}
			}	
		} else if (view == mHolder.mNextButton) {
			backPlay();
		} else if (view == mHolder.mSongAlbum) {
			PlayerActivityNew.openPlayerActivity((Activity)mContext, false, false);
		} 
		else if (view == mHolder.mPlayListButton) {
			if(PlayerServiceManager.isConnected()) {
				try {
					// For a radio list the play-list button removes the current song from the
					// radio list instead of opening the pop-up.
					if( MusicPlayerHelper.getInstance().isRadioPlayList()){
						SongInfo info =  MusicPlayerHelper.getInstance().getPlayingSong();
						MusicPlayerHelper.getInstance().removeRadioSong(info);
					}else{						
						// The list view is built once; later clicks reload its data and refresh
						// the adapter so the pop-up shows the current list.
						if(playPopView==null)
							
							playPopView = new PlayListView(mContext);
						else{
							playPopView.loadPlayList();
							playPopView.adapter.notifyDataSetChanged();
						}
						if(playListPop==null)
							playListPop = new PopMenu(mContext, false, playPopView);
						// The mask shown here is hidden again in onDissDelegate when the pop-up is
						// dismissed.
						if(mContext!=null && mContext instanceof MainActivity)
							((MainActivity)mContext).showMask();
						// Setting this view as the delegate is what routes the dismiss callback
						// back to onDissDelegate.
						playListPop.delegate=this;
						playListPop.show(view, mContext);
					}
				} catch (Exception e) {
					MLog.e(TAG, e);
				}	
			}
		}else if (view == mHolder.mLikeButton) {
		    onFavorHeartClick(view);
		}
		else if (view == mHolder.mDownloadButton) {
			if (mOnMiniViewDownloadBtnClickListener != null) {
				mOnMiniViewDownloadBtnClickListener
						.onMiniViewDownloadBtnClick();
			}
		}
	}
	
	@Override
	public void onDissDelegate(){
		if(mContext!=null && mContext instanceof MainActivity)
			((MainActivity)mContext).hideMask();
	}

	/**
	 * 播放新建Activity
	 */
	private void jumpPlayActicity() {
		Intent intent = new Intent(mContext, PlayerActivityNew.class);
		//如果该activity不存在，则创建新的activity，如果存在，把要开启的activity之前的activity全部清除，并把该Activity从callback栈中移动到最顶部
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	/**
	 * 播放暂停按钮状态跳转切换
	 */
    public void setPlayButton() {
    	// Does nothing when disconnected or when there is no song; any exception is swallowed and
    	// the image stays as it was.
    	try {
    		if (PlayerServiceManager.isConnected()) {
    			if (MusicPlayerHelper.getInstance().getPlaySong() != null) {
		    		if (PlayStateHelper.isPlayingForUI()) {
		    			MusicPlayerHelper.getInstance().pause();
		    			mHolder.mPlayButton.setImageResource(R.drawable.play_selector);
		    		} else {
		    			// Play states 0 and 6 start playback through play(0); any other
		    			// non-playing state resumes from the current position.
		    			if (MusicPlayerHelper.getInstance().getPlayState3() == 0 || MusicPlayerHelper.getInstance().getPlayState3() == 6) {
		    				MusicPlayerHelper.getInstance().play(0);
		    			} else {
		    				MusicPlayerHelper.getInstance().resume();
		    			}
		    			mHolder.mPlayButton.setImageResource(R.drawable.pause_selector);
		    		}
	    		}
    		}
    	} catch(Exception e) {}
    }
    
	/**
	 * 利用handler在主线程中更新进度条
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the thread that created the view and applies the values progressChanged
			// computed, so that callback never touches views directly.
			mHolder.mPlayProgress.setProgress(mProcess);
			mHolder.mSongTime.setText(mTimeText);
		}
	};
	
	// Handles 200 by syncing the play/pause image, 201 by choosing the play-list button image for
	// radio or normal lists, and 202 by resetting progress and showing the new song; exceptions
	// are swallowed.
	private void receiveEvent(int event) {
		try {
			if (event == 200) {
				if (PlayerServiceManager.isConnected()) {
					// The image follows the state reported by the player rather than the last
					// button press.
					int state = MusicPlayerHelper.getInstance().getPlayState3();
					Log.e(TAG, "ACTION_PLAYSTATE_CHANGED " + state);
					if (PlayStateHelper.isPlayingForUI(state)) {
						mHolder.mPlayButton.setImageResource(R.drawable.pause_selector);
					} else {
						mHolder.mPlayButton.setImageResource(R.drawable.play_selector);
					}
				}
			}else if( event == 201){
				if (PlayerServiceManager.isConnected()) {
					if( MusicPlayerHelper.getInstance().isRadioPlayList()){
						mHolder.mPlayListButton.setImageResource(R.drawable.delete_button_radio);
					}else{
						mHolder.mPlayListButton.setImageResource(R.drawable.playlist_selector);
					}
				}
			} else if (event == 202) {
				
				SongInfo songInfo = null;
				if (PlayerServiceManager.isConnected()) {
					songInfo =  MusicPlayerHelper.getInstance().getPlayingSong();
				}
		    	//当播放列表活着的时候
				if(playPopView!=null)
					playPopView.adapter.notifyDataSetChanged();
				// Progress restarts at zero for the new song; the next progress callback fills in
				// the real value.
				mHolder.mPlayProgress.setProgress(0);
				if (songInfo != null) {
					mHolder.mSongName.setText(songInfo.getName());
					mHolder.mSingerName.setText(songInfo.getSinger());
					mHolder.mSongAlbum.setEnabled(true);
				} else {
					mHolder.mSongName.setText(R.string.widget_initial_text);
					mHolder.mSingerName.setText("");
					mHolder.mSongTime.setText("");
					mHolder.mSongAlbum.setEnabled(false);
				}
				setFavButton(songInfo);
				setDownLoadButton(songInfo);
			} else {
				// Any other event value shows the whole song duration in the same "-m:ss" form,
				// for example 245000 ms as "-4:05".
				if (!PlayerServiceManager.isConnected()) {
					return;
				}
				long duration =  MusicPlayerHelper.getInstance().getDuration2();

				int min = (int) (duration / 60000);
				int sec = (int) ((duration % 60000) / 1000);
				String ms = String.valueOf(min);
				String ss = String.valueOf(sec);
				if (sec < 10) {
					ss = "0" + String.valueOf(sec);
				}
				String t = "-" + ms + ":" + ss;
				mHolder.mSongTime.setText(t);
			}
		} catch (Exception e) {}
	}

	// Steps to the previous song only when connected; failures are swallowed.
	private void prevPlay() {
		try {
			if(PlayerServiceManager.isConnected()) {
				MusicPlayerHelper.getInstance().playPrevious(0);
			}
		} catch(Exception e) {}
	}
	
	// Steps to the next song only when connected; failures are swallowed.
	private void backPlay() {
		try {
			if (PlayerServiceManager.isConnected()) {
				MusicPlayerHelper.getInstance().playNext(0);
			}
		} catch(Exception e) {}
	}
	
	// A null or empty list returns at once; when shuffling, the start index is drawn uniformly
	// from 0 to size-1.
	public static void playSong(List<SongInfo> song, boolean isShuffle, int categoryId, long categoryIdLong) {
		if (song == null || song.size() == 0)
			return;
		if (PlayerServiceManager.isConnected()) {
			MusicPlayList playList = new MusicPlayList(categoryId, categoryIdLong);
			playList.setPlayList(song);
			int pos = 0;
			if (isShuffle) {
				Random rand = new Random();
				pos = rand.nextInt(song.size());
			}
			Log.e("fly", "pos=" + pos);
			MusicPlayUtil.play(playList, pos, 0);
			// Play mode 105 is set only after playback has started, and a failure here is logged
			// without stopping playback.
			if (isShuffle) {
				try {
					MusicPlayerHelper.getInstance().setPlayMode2(105);
				} catch (Exception e) {
					MLog.e(TAG, e);
				}
			}
		}
	}
	
	// Starts at the given index with no list or range check of its own.
	public static void playSong(List<SongInfo> song, int currentPos, int categoryId, long categoryIdLong) {
		if (PlayerServiceManager.isConnected()) {
			MusicPlayList playList = new MusicPlayList(categoryId, categoryIdLong);
			playList.setPlayList(song);
			Log.e("fly", "pos=" + currentPos);
			MusicPlayUtil.play(playList, currentPos, 0);
		}
	}
	
	// Same start rules as the shuffle overload above, but the list name and create time go to
	// MusicPlayUtil.play with the songs.
	public static void playSong(List<SongInfo> song, boolean isShuffle, int categoryId, long categoryIdLong, String listName, long createTime) {
		if (song == null || song.size() == 0)
			return;
		if (PlayerServiceManager.isConnected()) {
			int pos = 0;
			if (isShuffle) {
				Random rand = new Random();
				pos = rand.nextInt(song.size());
			}
			Log.e("fly", "pos=" + pos);
			MusicPlayUtil.play(categoryId, categoryIdLong, song, pos, 0, listName, createTime);
			if (isShuffle) {
				try {
					MusicPlayerHelper.getInstance().setPlayMode2(105);
				} catch (Exception e) {
					MLog.e(TAG, e);
				}
			}
		}
	}
	
	// Starts at the given index and passes the list name and create time through, without checks
	// of its own.
	public static void playSong(List<SongInfo> song, int currentPos, int categoryId, long categoryIdLong, String listName, long createTime) {
		if (PlayerServiceManager.isConnected()) {
			Log.e("fly", "pos=" + currentPos);
			MusicPlayUtil.play(categoryId, categoryIdLong, song, currentPos, 0, listName, createTime);
		}
	}

	// Only resets the album image; listeners are removed by unRegister, which must be called
	// separately.
	public void onDestroy() {
		mHolder.mSongAlbum.setImageResource(R.drawable.mini_default_album);
	}
	
	/**
	 * 注销监听事件
	 */
	public void unRegister() {
		// The event handler is removed only after register() has run; the flag is cleared even if
		// removal throws.
		if (receiverRegister) {
			try {
				MusicPlayerHelper.getInstance().unregisterEventHandler(musicEventHandleInterface);
			} catch(Exception e) {
				MLog.e(TAG, e);
			}
			receiverRegister = false;
		}
		((PlayerAlbumManager) AppContainer.getInstance(5)).removeHandler(mImageHandler);
		try {
			((MainListener) AppContainer.getInstance(50)).removeProgressListener(mChangeInterface);
		} catch(Exception e) {}
		((UserDataManager) AppContainer.getInstance(40)).unregisterNotify(this);
	}

	public void register() {
		// Views are filled with the current state before subscribing, so the strip is correct even
		// if no event arrives soon.
		refreshTime();
		refreshSongInfo();
		// The flag is set before registering, so unRegister will try to remove the handler even
		// when registration threw.
		receiverRegister = true;
		try {
			MusicPlayerHelper.getInstance().registerEventHandler(musicEventHandleInterface);
		} catch(Exception e) {
			MLog.e(TAG, e);
		}
		((PlayerAlbumManager) AppContainer.getInstance(5)).addHandler(mImageHandler);
		repaintAlbum();
		try {
			((MainListener) AppContainer.getInstance(50)).addProgressListener(mChangeInterface);
		} catch(Exception e) {}
		((UserDataManager) AppContainer.getInstance(40)).registerNotify(this);
	}
	
	// Syncs the play button image and its tag with the engine state; an exception leaves both
	// unchanged.
	public void updatePlay() {
		try {
			if (PlayStateHelper.isPlayingForEngine()) {
				mHolder.mPlayButton.setImageResource(R.drawable.pause_selector);
				mHolder.mPlayButton.setTag(true);
			} else {
				mHolder.mPlayButton.setImageResource(R.drawable.play_selector);
				mHolder.mPlayButton.setTag(false);
			}
		} catch(Exception e) {}
	}
	
	// Maps modes 103, 105 and 101 to enabled and disabled drawables; any other value keeps the
	// previous ids.
	public void doPlayMode(int playMode) {
		switch (playMode) {
		case 103:
			mEnableDWId = R.drawable.repeat_all_button_xml;
			mDisableDWId = R.drawable.playmode_repeate_all_disable;
			break;
		case 105:
			mEnableDWId = R.drawable.shuffle_botton_xml;
			mDisableDWId = R.drawable.playmode_repeate_random_disable;
			break;
		case 101:
			mEnableDWId = R.drawable.repeat_one_botton_xml;
			mDisableDWId = R.drawable.playmode_repeate_single_disable;
			break;
		}
	}
	
	// Records click statistic 5002, advances the mode, then returns the resulting mode without
	// showing a toast.
	private int switchPlayMode() {
		new ClickStatistics(5002);
		setNextMode();
		return doPlayMode(false);
	}
	
	private void setNextMode() {
		// Modes cycle in this order, wrapping from the last back to the first.
		int next[] = { 103, 101, 105 };
		try {
			if (PlayerServiceManager.isConnected()) {
				// Example: 103 is found at index 0 and becomes 101; 105 at index 2 gives 3, which
				// wraps to 103; a mode not in the array leaves index 3, reset to 0 and then 1,
				// giving 101.
				int now = MusicPlayerHelper.getInstance().getPlayMode2();
				int index = 0;
				while (index < next.length) {
					if (next[index] == now)
						break;
					index++;
				}
				index = (index >= next.length ? 0 : index) + 1;
				int nextmode = next[index >= next.length ? 0 : index];
				MusicPlayerHelper.getInstance().setPlayMode2(nextmode);
			}
		} catch (Exception e) {}
	}

	// Optionally shows the toast for the current mode and returns it; mContext must be a
	// BaseActivity when a toast is shown.
	private int doPlayMode(boolean showToast) {
		try {
			if (PlayerServiceManager.isConnected()) {
				switch (MusicPlayerHelper.getInstance().getPlayMode2()) {
				case 103:
					if (showToast)
						((BaseActivity)mContext).showToast(-1, R.string.player_toast_repeat_all);
					break;
				case 105:
					if (showToast)
						((BaseActivity)mContext).showToast(-1, R.string.player_toast_shuffle);
					break;
				case 101:
					if (showToast)
						((BaseActivity)mContext).showToast(-1, R.string.player_toast_repeat_one);
					break;
				}
				return MusicPlayerHelper.getInstance().getPlayMode2();
			}
		} catch (Exception e) {}
		// Returned when disconnected or when reading the mode throws.
		return 103;
	}

	// Starts from a disabled, empty-heart state so a null song leaves the button disabled.
	private void setFavButton(SongInfo song) {
		setFavorHeartState(2);
		setAddFavorButtonEnable(false);
		if (song != null) {
			// Enabling comes before the favourite check because setAddFavorButtonEnable replaces
			// the image; the filled heart set after it is what remains.
			setAddFavorButtonEnable(song.canCollect());
			if (((UserDataManager) AppContainer.getInstance(40)).isFavor(song.getId()))
				setFavorHeartState(1);
		}
	}
	
	// A null song hides the downloaded mark and disables the download button.
	private void setDownLoadButton(SongInfo song) {
		if (song != null) {
			setDownloadedIconShow(((SpecialFolderManager) AppContainer.getInstance(39)).isDownloaded(song));
			setDownloadButtonEnable(song.canDownload());
		} else {
			setDownloadedIconShow(false);
			setDownloadButtonEnable(false);
		}
	}
	
	// 已下载图标显示（隐藏）
	private void setDownloadedIconShow(boolean isShow) {
		if (isShow) {
			mHolder.mDownloadedIcon.setVisibility(VISIBLE);
		} else {
			mHolder.mDownloadedIcon.setVisibility(GONE);
		}
	}
	
	// 下载按钮可点/不可点
	private void setDownloadButtonEnable(boolean isEnable) {
		mHolder.mDownloadButton.setEnabled(isEnable);
		int selectRes = isEnable ? R.drawable.miniplay_download_selector : R.drawable.miniplay_download_disable;
		mHolder.mDownloadButton.setImageResource(selectRes);
	}

    // Cleared while a favourite toggle is queued or running, so repeated taps before it finishes
    // are dropped.
    private boolean favorSafe = true;
    private boolean jumpFromLogin = false;
    private int mLoginKey = LOGIN_ACTION_NULL;
    
    // Queues the toggle on favmHandler instead of running it inline; taps while favorSafe is false
    // are ignored.
    public void onFavorHeartClick(View v) {
        if (favorSafe) {
            favorSafe = false;
            Message msg = Message.obtain();
            msg.what = MSG_FAVOR_OPERATION;
            favmHandler.sendMessageDelayed(msg, 0L);
        }
    }
    
    // State 1 shows the filled heart and 2 the empty one; other values leave the image as it is.
    public void setFavorHeartState(int state) {
    	switch (state) {
		case 1:
			mHolder.mLikeButton.setImageResource(R.drawable.like);
			break;
		case 2:
			mHolder.mLikeButton.setImageResource(R.drawable.unlike_play);
			break;
		}
    }

    // Dispatches the favourite toggle and the refresh triggered by notifyFolder; exceptions are
    // logged and swallowed.
    private final Handler favmHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		try {
    			switch (msg.what) {
    			case MSG_FAVOR_OPERATION:
    				doFavorOperation();
    				break;
    			case MSG_FAVOR_OPERATION_REFRESH:
    				refreshIlike();
    				break;
    			}
    		} catch (Exception e) {
    			MLog.e(TAG, e);
    		}
    	}
    };

	// Reads the playing song, then adds or removes it as a favourite when the song can be
	// collected and a user is logged in, and finally reopens favorSafe.
	protected void doFavorOperation() {
		SongInfo song = null;
		if (PlayerServiceManager.isConnected()) {
			try {
			song = MusicPlayerHelper.getInstance().getPlayingSong();
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		// Without a song there is nothing to toggle, so the guard is reopened and the method
		// returns.
		if (song == null) {
			favorSafe = true;
			return;
		}

		if (song.canCollect()) {
			setAddFavorButtonEnable(true);
			// Only a music uin longer than one character counts as logged in; otherwise mLoginKey
			// records LOGIN_ACTION_IN_FAVOR and the login screen opens.
			if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
				if (!((UserDataManager) AppContainer.getInstance(40)).isFavor(song.getId())) {
					if (((UserDataManager) AppContainer.getInstance(40)).addFavor(song) == 0) {
						setFavorHeartState(1);
					} else {
						((BaseActivity)mContext).showToast(2, "添加失败");
					}
				} else {
					// While jumpFromLogin is set, a song that is already a favourite is not
					// deleted; the flag is cleared instead.
					if (!jumpFromLogin) {
						if (((UserDataManager) AppContainer.getInstance(40)).deleteFavor(song)) {
							setFavorHeartState(2);
							sendFavorDeleteBroadcast(song);
						} else {
							((BaseActivity)mContext).showToast(2, "删除失败");
						}
					} else {
						jumpFromLogin = false;
					}
				}
				// A completed add or delete clears any pending login action.
				mLoginKey = LOGIN_ACTION_NULL;
			} else {
				mLoginKey = LOGIN_ACTION_IN_FAVOR;
				Intent i = new Intent(mContext, LoginActivity.class);
				((BaseActivity)mContext).gotoActivity(i);
			}
		} else {
			setAddFavorButtonEnable(false);
		}
		// Reached on every path that does not throw, allowing the next tap through.
		favorSafe = true;
	}
	
	// After a favourite is deleted, removes that song from the playing list when the list type is
	// 100, or 2 with the extra type check below, posting the removal to a new Handler.
	protected void sendFavorDeleteBroadcast(final SongInfo song) {
		try {
			if (PlayerServiceManager.isConnected()) {
				int mediaPlayType = MusicPlayerHelper.getInstance().getPlayListType();
				
				// Any other list type leaves the playing list unchanged.
				if (mediaPlayType == 2
						|| mediaPlayType == 100) {
					if (mediaPlayType == 2
							&& MusicPlayerHelper.getInstance().getPlayListType() != 201) {
						return;
					}
					// The removal is posted rather than run immediately, and rechecks the
					// connection when it runs.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							try {
								if (PlayerServiceManager.isConnected()) {
									MusicPlayerHelper.getInstance().removeSong(song);
								}
							} catch (Exception e) {
								MLog.e(TAG, e);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}
	
	// Enabled shows the empty heart and disabled the disabled heart, so the favourite state must
	// be set after this call.
	public void setAddFavorButtonEnable(boolean enable) {
		mHolder.mLikeButton.setEnabled(enable);
		int selectRes = enable ? R.drawable.unlike_play : R.drawable.unlike_disable;
		mHolder.mLikeButton.setImageResource(selectRes);
	}
	
	// Re-reads whether the playing song is a favourite and sets the heart image; with no song
	// nothing changes.
	private void refreshIlike() {
		SongInfo song = null;
		if (PlayerServiceManager.isConnected()) {
			try {
			song = MusicPlayerHelper.getInstance().getPlayingSong();
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		if (song == null)
			return;
		setFavorHeartState(((UserDataManager) AppContainer.getInstance(40)).isFavor(song.getId()) ? 1 : 2);
	}

	@Override
	public void notifyFolders(boolean success) {
		
	}

	@Override
	public void notifyFolderDes(FolderDesInfo des, long uin) {
		
	}

	@Override
	public void notifyFolder(long listId) {
		// Any folder change triggers a heart refresh on favmHandler.
		favmHandler.sendEmptyMessage(MSG_FAVOR_OPERATION_REFRESH);
	}

	@Override
	public void notifyDeleteFolder(long listId) {
		
	}

	@Override
	public void notifyConnectError() {
		
	}

	private MusicEventHandleInterface musicEventHandleInterface=new MusicEventHandleInterface() {
		
		@Override
		public void onMusicEvent(String eventName, int arg1, int arg2) {
			// The player names its events; receiveEvent takes them as 200 state, 201 list, 202 song.
			if ("API_EVENT_PLAY_STATE_CHANGED".equals(eventName)) {
				receiveEvent(200);
			} else if ("API_EVENT_PLAY_LIST_CHANGED".equals(eventName)) {
				receiveEvent(201);
			} else if ("API_EVENT_PLAY_SONG_CHANGED".equals(eventName)) {
				receiveEvent(202);
			}
		}
		
	};

	/**
	 * 利用handler为专辑图片imageview设置图片
	 */
	private Handler mImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 repaints from the album manager and message 1 forces the default image;
			// other values are ignored.
			if (msg.what == 0) {
				repaintAlbum();
			} else if (msg.what == 1) {
				mHolder.mSongAlbum.setImageResource(R.drawable.mini_default_album);
			}
		}
	};
	
	
	/**
	 * 拖动进度条seekbar,当skbBar的值改变的时候产生回调
	 */
	private boolean mProgressTracking = false;
	// Seeks only when the user finishes a drag; progress changes made by code are not acted on.
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		/**
		 * 用户开始滑动进度条时执行
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
			// Marks the drag so onStopTrackingTouch can tell a user drag from other stop calls.
			mProgressTracking = true;
		}

		/**
		 * 跟踪进度调整,进度条的值改变时执行
		 */
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromUser) {
			
		}

		/**
		 * 停止跟踪触摸，表示滑动进度条结束时执行 根据滑动的位置设置播放时间
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			try {
				if (mProgressTracking) {
					int process = seekbar.getProgress();
					// Example: progress 40 of a 200000 ms song seeks to 200000 * 40 / 100 = 80000
					// ms.
					long pos = mDuration * process / MAX_PROGRESS_LENGTH;
					if (PlayerServiceManager.isConnected()) {
						MusicPlayerHelper.getInstance().seek(pos, 0);
					}
				}
			} catch (Exception e) {
			}
			// Cleared even when seeking fails, so the next drag starts clean.
			mProgressTracking = false;
		}
	};
	
	/**
	 * 监听播放进度改变
	 */
	private MainListener.ProgressMainInterface mChangeInterface = new MainListener.ProgressMainInterface() {

		@Override
		public void progressChanged() {
			// While disconnected the bar keeps its last values.
			if (!PlayerServiceManager.isConnected()) {
				return;
			}
			try {
				long pos = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
				long duration = MusicPlayerHelper.getInstance().getDuration2();
				// Clamping keeps the percentage at most 100 and the remaining time at least zero.
				if (pos > duration)
					pos = duration;
				mDuration = duration;
				// A zero duration gives 0 percent instead of dividing by zero; unlike refreshTime,
				// the label is still updated.
				if (duration > 0) {
					mProcess = (int) (100 * pos / duration);
				} else {
					mProcess = 0;
				}
				int min = (int) (((duration - pos) / 60000));
				int sec = (int) ((((duration - pos) % 60000) / 1000));
				String ms = String.valueOf(min);
				String ss = String.valueOf(sec);
				if (sec < 10) {
					ss = "0" + String.valueOf(sec);
				}
				String t = "-" + ms + ":" + ss;
				mTimeText = t;
				// Only the computed values are stored here; mHandler applies them to the bar and
				// label.
				mHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}

	};

}
