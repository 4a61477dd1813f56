/*
 * Full-screen player screen that mirrors the shared MusicService state and controls playback only
 * by sending broadcast intents. onCreate binds the views, builds a MusicPlayerUtils that fills in
 * title, artist, next-song hint and album art, and registers a receiver for the service's
 * broadcasts. The receiver refreshes the play button and seek bar on each ON_PLAY broadcast. It
 * sends PLAYLIST, PLAYTYPE and CLOSEPLAYER through the same click listener the buttons use. The
 * lyric panel view comes from MusicService: it is attached in onCreate and onResume and detached
 * in onPause.
 */
package com.tencent.qqmusic.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.MusicSeekBar;
import com.tencent.component.QQToast;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.popupmenu.PopupSubMenu;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

public class MusicPlayerActivity extends Activity {
	public static final String TAG = "MusicPlayerActivity";

	public ImageView btnBack, btnPopupList, btnMode, imgAlbum, imgReflection;
	public ImageView btnPrevious, btnPause, btnNext;
	public TextView tvMusicName, tvMusicArtist, tvMusicAlbum, tvMusicNextSong;
	public TextView tvMusicNextSong_tishi = null;
	public MusicSeekBar tvSeekBar;
	
	private LinearLayout lrcContainer;

	private MusicPlayerUtils utils;
	private IntentFilter filter = new IntentFilter();
	
	private int DEFAULT_VALUE = -1;
	/**
	 * Index last shown by asynUpdateMusicInfo. ON_PLAY compares it with MusicService.mPlayIndex,
	 * so track info and album art reload only when the track changes.
	 */
	public int lastPlayIndex = DEFAULT_VALUE;
	private Context mContext = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_musicplayer);

		// onDestroy sets this back to MainActivity.TAG.
		QQMusic.CurrentActivity = TAG;
		
		mContext = this;

		tvMusicName = (TextView) findViewById(R.id.f_musicplayer_name);
		tvMusicArtist = (TextView) findViewById(R.id.f_musicplayer_artist);
		tvMusicAlbum = (TextView) findViewById(R.id.f_musicplayer_album);
		tvMusicNextSong = (TextView) findViewById(R.id.f_musicplayer_nextsong);
		tvMusicNextSong_tishi = (TextView) findViewById(R.id.f_musicplayer_nextsong_tishi);

		imgAlbum = (ImageView) findViewById(R.id.f_musicplayer_image);
		imgReflection = (ImageView) findViewById(R.id.f_musicplayer_refimage);

		btnPrevious = (ImageView) findViewById(R.id.f_musicplayer_btnPrevious);
		btnPrevious.setOnClickListener(clickListener);
		btnPause = (ImageView) findViewById(R.id.f_musicplayer_btnPause);
		btnPause.setOnClickListener(clickListener);
		btnPause.requestFocus();
		btnNext = (ImageView) findViewById(R.id.f_musicplayer_btnNext);
		btnNext.setOnClickListener(clickListener);
		btnMode = (ImageView) findViewById(R.id.f_musicplayer_btnMode);
		btnMode.setOnClickListener(clickListener);
		btnPopupList = (ImageView) findViewById(R.id.f_musicplayer_btnPopupList);
		btnPopupList.setOnClickListener(clickListener);
		btnBack = (ImageView) findViewById(R.id.f_musicplayer_btnBack);
		btnBack.setOnClickListener(clickListener);

		// Must come after imgAlbum and imgReflection are bound, because the constructor reads
		// their layout heights and sets the default artwork.
		utils = new MusicPlayerUtils(this);
		
		// State 0 shows the ctrl_pause image and any other state shows ctrl_play. The ON_PLAY
		// handler later tests state 1 instead.
		if (MusicService.musicPlayer.getState() != 0)
			btnPause.setBackgroundResource(R.drawable.ctrl_play);
		else
			btnPause.setBackgroundResource(R.drawable.ctrl_pause);
		
		// Mode 2 has no fixed next song, so the hint label is hidden and the random-mode text is
		// shown instead.
		if (MusicService.state_PlayMode == 0)
			btnMode.setBackgroundResource(R.drawable.ctrl_mode_listcycle);
		else if (MusicService.state_PlayMode == 1)
			btnMode.setBackgroundResource(R.drawable.ctrl_mode_singlecycle);
		else if (MusicService.state_PlayMode == 2){
			btnMode.setBackgroundResource(R.drawable.ctrl_mode_random);
			tvMusicNextSong_tishi.setVisibility(View.GONE);
			tvMusicNextSong.setVisibility(View.VISIBLE);
			tvMusicNextSong.setText(R.string.play_mode_ramdom);
		}

		// The seek bar is built in code with the utils listener, so user seeks become SEEKTO
		// broadcasts.
		tvSeekBar = new MusicSeekBar(this, utils.mSeekBarSeekListener);
		LinearLayout skbContainer = (LinearLayout) findViewById(R.id.f_musicplayer_skbContainer);
		skbContainer.addView(tvSeekBar.getView(), LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		lrcContainer = (LinearLayout) findViewById(R.id.fff_musicplayer_lrccontainer);
		// A view can have only one parent at a time, so this shared panel must be removed
		// (onPause) before it can be added again.
		lrcContainer.addView(MusicService.lrcPanel.getView());
		
		// First cover image is posted 100 ms after loading; later track changes use 0.
		utils.asynUpdateMusicInfo(MusicService.mPlayerList.getPlayerItems(), MusicService.mPlayIndex, 100);
		
		// Set after the first update, so the first ON_PLAY for the same track does not reload it.
		lastPlayIndex = MusicService.mPlayIndex;
		
		filter.addAction("QQMusicPad.ACTION.MUSIC.PLAYLIST");
		filter.addAction("QQMusicPad.ACTION.MUSIC.PLAYTYPE");
		filter.addAction("QQMusicPad.ACTION.MUSIC.ON_PLAY");
		filter.addAction("QQMusicPad.ACTION.MUSIC.NEXT");
		filter.addAction("QQMusicPad.ACTION.MUSIC.PREVIOUS");
		filter.addAction("QQMusicPad.ACTION.MUSIC.START");
		filter.addAction("QQMusicPad.ACTION.MUSIC.CLOSEPLAYER");
		filter.addAction("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS");
		filter.addAction("QQMusicPad.ACTION.MUSIC.ERROR");
		
		// Unregistered only in onDestroy, so broadcasts still arrive while the screen is paused.
		registerReceiver(mBroadcastReceiveListener, filter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-attach only if onPause emptied the container. Adding the view while it still has a
		// parent would throw.
		if (lrcContainer.getChildCount() == 0)
			lrcContainer.addView(MusicService.lrcPanel.getView());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Waiting.close();
		// Frees the shared lyric view so another layout can attach it while this screen is hidden.
		lrcContainer.removeAllViews();
		L.E(TAG + "-->onStop()", "finish");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiveListener);
		QQMusic.CurrentActivity = MainActivity.TAG;
		Waiting.close();
		L.E(TAG + "-->onDestroy()", "finish");
	}

	private BroadcastReceiver mBroadcastReceiveListener = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("QQMusicPad.ACTION.MUSIC.ON_PLAY")) {
				if (MusicService.musicPlayer != null) {
					// Example: lastPlayIndex 3, mPlayIndex 4 reloads info for item 4 with no
					// delay. Later ticks with index 4 skip the reload.
					if(lastPlayIndex != MusicService.mPlayIndex)
					{
						lastPlayIndex = MusicService.mPlayIndex;
						utils.asynUpdateMusicInfo(MusicService.mPlayerList.getPlayerItems(), MusicService.mPlayIndex, 0);
					}
					if (MusicService.musicPlayer.getState() != 1)
						btnPause.setBackgroundResource(R.drawable.ctrl_pause);
					else
						btnPause.setBackgroundResource(R.drawable.ctrl_play);
					
					// Buffered share of the track is drawn as secondary progress against the
					// duration.
					tvSeekBar.updateSecondaryProgress(MusicService.musicPlayer.getDuration(), MusicService.musicPlayer.getBufferPercent());

					// Progress follows playback only while the bar is not pressed and auto-seek is
					// on, so a drag in progress is not overwritten.
					if (!tvSeekBar.isPressed() && tvSeekBar.enableAutoSeek())
						tvSeekBar.setProgress(MusicService.musicPlayer.getCurrentPosition());

					if (MusicService.musicPlayer.getState() == 2)
						tvSeekBar.setSeekBarFocusable(false);
					else
						tvSeekBar.setSeekBarFocusable(true);

					// Closes the waiting indicator that ON_PLAY_FOCUS opened.
					Waiting.close();
				}
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.CLOSEPLAYER")) {
				// Closing goes through the back button's handler, so it ends in finish() just like
				// a tap.
				btnBack.performClick();
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS")) {
				// Waiting indicator has a 30000 ms limit and is normally closed by the next
				// ON_PLAY; the seek bar is reset meanwhile.
				Waiting.show(context, null, 30000, true);
				tvSeekBar.resetSeekbar();
				L.E(TAG, "ON_PLAY_SEFOCUS");
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.PLAYLIST")) {
				// PLAYLIST and PLAYTYPE requests are handled exactly like taps on their buttons.
				btnPopupList.performClick();
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.PLAYTYPE")) {
				btnMode.performClick();
			} else if(action.equals("QQMusicPad.ACTION.MUSIC.ERROR")){
				QQToast.show(mContext, "播放出错，自动跳至下一首");
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == btnPrevious) {
				sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PREVIOUS"));
			} else if (view == btnPause) {
				// State 0 sends PAUSE, state 1 sends PLAY, and any other state sends nothing.
				if (MusicService.musicPlayer.getState() == 0)
					sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PAUSE"));
				else if (MusicService.musicPlayer.getState() == 1)
					sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PLAY"));
			} else if (view == btnNext) {
				sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.NEXT"));
			} else if (view == btnMode) {
				// Modes cycle 0 → 1 → 2 → 0; from 2 the next tap gives 0.
				if (MusicService.state_PlayMode < 2) 
					MusicService.state_PlayMode++;
				else 
					MusicService.state_PlayMode = 0;
				
				if (MusicService.state_PlayMode == 0) {
					btnMode.setBackgroundResource(R.drawable.ctrl_mode_listcycle);
					// Only list-cycle re-runs asynUpdateMusicInfo. This resets the art to default,
					// reloads it, and restores the next-song hint and end-of-list button states.
					utils.asynUpdateMusicInfo(MusicService.mPlayerList.getPlayerItems(), MusicService.mPlayIndex, 0);
					QQToast.show(MusicPlayerActivity.this,"列表循环");
				} else if (MusicService.state_PlayMode == 1) {
					btnMode.setBackgroundResource(R.drawable.ctrl_mode_singlecycle);
					QQToast.show(MusicPlayerActivity.this, "单曲播放");
					// Modes 1 and 2 leave the previous/next button states unchanged until the next
					// track change.
					tvMusicNextSong_tishi.setVisibility(View.GONE);
					tvMusicNextSong.setVisibility(View.VISIBLE);
					tvMusicNextSong.setText(R.string.play_mode_single);
				} else if (MusicService.state_PlayMode == 2) {
					btnMode.setBackgroundResource(R.drawable.ctrl_mode_random);
					tvMusicNextSong_tishi.setVisibility(View.GONE);
					tvMusicNextSong.setVisibility(View.VISIBLE);
					tvMusicNextSong.setText(R.string.play_mode_ramdom);
					QQToast.show(MusicPlayerActivity.this, "随机播放");
				}
			} else if (view == btnPopupList) {
				final PopupMenu_Listener popupMenu = new PopupMenu_Listener(MusicPlayerActivity.this);
				
				String[] subMenuItems = null;
				PopupSubMenu.OnSubItemClickListener subMenuEvent = null;
				// List type 1 gets the local menu, types 2 and 3 the network menu. Any other type
				// passes null items and a null listener to setSubMenu.
				if (MusicService.mPlayerList.getListType() == 1)
				{
					subMenuItems = PSubMenuEvent.subMenuItems_Local;
					subMenuEvent = new PSubMenuEvent.SubMenuItemListener_Local(MusicPlayerActivity.this, MusicService.mPlayerList.getPlayerItems(), popupMenu, null);
				}
				else if(MusicService.mPlayerList.getListType() == 3 || MusicService.mPlayerList.getListType() == 2)
				{
					subMenuItems = PSubMenuEvent.subMenuItems_Network;
					subMenuEvent = new PSubMenuEvent.SubMenuItemListener_Network(MusicPlayerActivity.this, MusicService.mPlayerList.getPlayerItems());
				}
				
				popupMenu.setSubMenu(subMenuItems, subMenuEvent);
				popupMenu.showPopupMenu(MusicService.mPlayerList);
				
				// The playlist-focus broadcast is sent only after the popup is shown and the UI
				// thread has slept 200 ms.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intentmusiclist = new Intent("QQMusicPad.ACTION.MUSIC.ON_PLAYLIST_FOCUS");
				mContext.sendBroadcast(intentmusiclist);
			} else if (view == btnBack) {
				finish();
			}
		}
	};
}
