/*
 * Shows the current track as "name-artist" with previous, play/pause and next controls, reading
 * the static state of MusicService. Button presses go out as broadcasts. A receiver registered in
 * the constructor updates the text on play-focus broadcasts and swaps the pause icon on PAUSE and
 * PLAY broadcasts. stopbroadcast is the only place that receiver is unregistered.
 */
package com.tencent.qqmusic.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.player.MusicPlayerActivity;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

import java.util.List;

public class MiniMusicPlayerView {
	private Context mContext = null;
	private View mMiniMusicPlayerView = null;

	private ImageView btn_prev    = null;
	private ImageView btn_pause = null;
	private ImageView btn_next    = null;
	private TextView mtx_info = null;

	private final String TAG = "MiniMusicPlayerView";

	/**
	 * Declared above broadcastReceiver, so it is already -1 when that field's initializer copies
	 * it into tmpPlayIndex.
	 */
	private int DEFAULT_VALUE     = -1;

	public MiniMusicPlayerView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMiniMusicPlayerView = inflater.inflate(R.layout.model_mini_musicplayer, null);

		btn_prev = (ImageView) mMiniMusicPlayerView.findViewById(R.id.f_miniplayer_btnPrevious);
		btn_pause = (ImageView) mMiniMusicPlayerView.findViewById(R.id.f_miniplayer_btnPause);
		btn_next = (ImageView) mMiniMusicPlayerView.findViewById(R.id.f_miniplayer_btnNext);
		// One listener class serves all four views and tells them apart by reference.
		btn_prev.setOnClickListener(new ButtonMiniMusicPlayerClickEvent());
		btn_pause.setOnClickListener(new ButtonMiniMusicPlayerClickEvent());
		btn_next.setOnClickListener(new ButtonMiniMusicPlayerClickEvent());
		
		mtx_info = (TextView) mMiniMusicPlayerView.findViewById(R.id.m_mini_music_info);
		mtx_info.setOnClickListener(new ButtonMiniMusicPlayerClickEvent());

		// The text is filled right away only when the list has items; otherwise it waits for the
		// first play-focus broadcast.
		if(MusicService.mPlayerList.getSize()>0)
			asynUpdateMusicInfo(MusicService.mPlayerList.getPlayerItems(), MusicService.mPlayIndex);

		// 注册接受登录广播信息广播
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("QQMusicPad.ACTION.Login");
		mFilter.addAction("QQMusicPad.ACTION.Logout");
		mFilter.addAction("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS");
		mFilter.addAction("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW");
		mFilter.addAction("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW");
		mFilter.addAction("QQMusicPad.ACTION.MUSIC.PAUSE");  
		mFilter.addAction("QQMusicPad.ACTION.MUSIC.PLAY");    

		// Field initializers run before the constructor body, so broadcastReceiver is already
		// built when it is registered here.
		mContext.registerReceiver(broadcastReceiver, mFilter);  
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// The last index and item shown, kept so that repeated focus broadcasts for the same track
		// at the same index skip the redraw. The -1 start always differs from a real index.
		private int tmpPlayIndex = DEFAULT_VALUE;
		private MusicService.PlayerItem tmpPlayItem = null;
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS")) {
				L.E(TAG,"asynUpdateMusicInfo");
				// Reads the item at mPlayIndex, so the list must hold that index when the
				// broadcast arrives.
				MusicService.PlayerItem playItem = MusicService.mPlayerList.getPlayerItems().get(MusicService.mPlayIndex);
				// Items are compared by reference, so the same index holding a different item
				// object, such as after the list is replaced, still redraws.
				if(tmpPlayIndex!=MusicService.mPlayIndex || tmpPlayItem!=playItem){
					tmpPlayIndex = MusicService.mPlayIndex;
					tmpPlayItem = playItem;
					asynUpdateMusicInfo(MusicService.mPlayerList.getPlayerItems(), MusicService.mPlayIndex);
				}
			} 			
			else if(action.equals("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW")){
				L.E(TAG,"CMD_UNFOCUS_FOR_VIEW");
			}
			else if(action.equals("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW")){
				L.E(TAG,"CMD_FOCUS_FOR_VIEW");
			}
			else if (action.equals("QQMusicPad.ACTION.MUSIC.PAUSE")) {
				// The receiver also gets the PAUSE and PLAY broadcasts this view's own button
				// sends, so the icon follows each click as well as changes made elsewhere.
				btn_pause.setBackgroundResource(R.drawable.ctrl_play);
			} else if (action.equals("QQMusicPad.ACTION.MUSIC.PLAY")) {
				btn_pause.setBackgroundResource(R.drawable.ctrl_pause);
			} 
		}
	};

	public View getView() {
		return mMiniMusicPlayerView;
	}

	private class ButtonMiniMusicPlayerClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == btn_prev) {
				mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PREVIOUS"));
			} else if (v == btn_pause) {
				// State 0 sends PAUSE and any other state sends PLAY; the icon changes only when
				// that broadcast comes back to the receiver.
				if (MusicService.musicPlayer.getState() == 0) {
					mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PAUSE"));
				} else {
					mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PLAY"));
				}
			} else if (v == btn_next) {
				mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.NEXT"));
			}else if (v == mtx_info) {
				// Opens the full player only when QQMusic.CurrentActivity shows it is not already
				// the current activity.
				if(!QQMusic.CurrentActivity.equals("MusicPlayerActivity")){
					Intent intent = new Intent();
					intent.setClass(mContext, MusicPlayerActivity.class);
					mContext.startActivity(intent);
				}
			}
		}
	}

	private void asynUpdateMusicInfo(List<MusicService.PlayerItem> currentPlayerList, int currentPlayIndex){
		// Example: name "A" and artist "B" show as "A-B"; currentPlayIndex must lie within the
		// list.
		mtx_info.setText(currentPlayerList.get(currentPlayIndex).name+"-"+currentPlayerList.get(currentPlayIndex).artist);
	}
	
	public void stopbroadcast(){
		// Removes the receiver registered in the constructor.
		mContext.unregisterReceiver(broadcastReceiver);
	}
}
