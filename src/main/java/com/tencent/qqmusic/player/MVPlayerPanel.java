/*
 * Control panel for the video screen: it inflates the title, artist, seek bar and previous, pause,
 * next and mode buttons, and keeps the current index into the item list along with the play mode.
 * Button clicks and the completion callback each pick a new index and funnel into playVideoIndex.
 * That method refreshes labels and button states and asks MVPlayerPanelEvent to resolve and play
 * the item's vid. MVPlayerPanelEvent owns the media listeners and the progress timer, so
 * cancelTimer must run when the screen stops.
 */
package com.tencent.qqmusic.player;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.ExVideoView;
import com.tencent.component.QQToast;
import com.tencent.component.TVSeekBar;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.adapter.MVAdapter;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.AppUtils;
import com.tencent.utils.L;
import com.tencent.utils.NetUtils;

import java.util.ArrayList;

public class MVPlayerPanel {

	private Activity activity;
	private View view;
	public TVSeekBar tvSeekBar;
	private TextView tvMusicName;
	private TextView tvMusicArtist;
	private ImageView btnPrevious;
	private ImageView btnPause;
	private ImageView btnNext;
	private ImageView btnMode;
	private MVPlayerPanelEvent mvPPEvent;
	private int mvIndex = 0;
	/**
	 * Each mode click cycles the mode 0, 1, 2: 0 steps through the list, 1 repeats one item, and 2
	 * picks at random.
	 */
	private int state_PlayMode = 0; //0：列表循环    1：单曲循环    2：随机播放  
	private ArrayList<MVAdapter.MVItem> mvItems = null;
	public MVPlayerPanel(Activity activity,ExVideoView videoView,ArrayList<MVAdapter.MVItem> mvItems){
		this.activity = activity;
		this.mvItems = mvItems;	
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.model_mvplayerpanel, null);		
		tvSeekBar = new TVSeekBar(activity, new TVSeekBar.SeekBarSeekListener() {
			@Override
			public void seekTo(int value) {
				// Seeking while paused resumes playback first, so a seek from the bar always
				// leaves the video playing.
				if(!videoView.isPlaying())
					videoView.start();
				videoView.seekTo(value);
			};
		});
		LinearLayout skbContainer = (LinearLayout) view.findViewById(R.id.m_mvplayerpanel_container);
		skbContainer.addView(tvSeekBar.getView(),LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tvMusicName = (TextView) view.findViewById(R.id.m_mvplayerpanel_name);		
		tvMusicArtist = (TextView) view.findViewById(R.id.m_mvplayerpanel_artist);		
        btnPrevious = (ImageView) view.findViewById(R.id.m_mvplayerpanel_btnPrevious);
        btnPause = (ImageView) view.findViewById(R.id.m_mvplayerpanel_btnPause);	
        btnNext = (ImageView) view.findViewById(R.id.m_mvplayerpanel_btnNext);
        btnMode = (ImageView) view.findViewById(R.id.m_mvplayerpanel_btnMode);		
        btnPrevious.setOnClickListener(mOnClickListener);
        btnPause.setOnClickListener(mOnClickListener);
        btnNext.setOnClickListener(mOnClickListener);
        btnMode.setOnClickListener(mOnClickListener);
        // The event object starts its progress timer at once and reads tvSeekBar from this panel,
        // which is already built at this point.
        mvPPEvent = new MVPlayerPanelEvent(activity,videoView,this,new VideoCompletionEvent());
	}
	/**
	 * A cancelled Timer accepts no new tasks, so the panel's progress updates stop for good after
	 * this call.
	 */
	public void cancelTimer(){
		mvPPEvent.cancel_timer();
		mvPPEvent.release();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btnPause) {
				if (mvPPEvent.isPlaying()) {		
					Waiting.close();
					mvPPEvent.pause();
					btnPause.setBackgroundResource(R.drawable.ctrl_play);
				} else if(!mvPPEvent.isPlaying()){
					mvPPEvent.play();
					btnPause.setBackgroundResource(R.drawable.ctrl_pause);
				}
			} else if (v == btnPrevious) {
				// In mode 0 Previous steps back one; at index 0, and in mode 1, the index stays
				// put and the current video restarts.
				int index = mvIndex;
				if (mvIndex > 0 && state_PlayMode == 0) {//列表循环,前一曲直接播放
					index = mvIndex - 1;
				} else if (state_PlayMode == 2) {//随机播放
					index = AppUtils.getRandom(0, mvItems.size());
				}
                playVideoIndex(index);
			} else if (v == btnNext) {
				int index = mvIndex;
				// In mode 0 Next steps forward, but at the last item it replays that item rather
				// than wrapping; only completion wraps to the start.
				if (mvIndex < mvItems.size()-1 && state_PlayMode == 0) {//列表循环,下一曲直接播放
					index = mvIndex + 1;
				}else if (state_PlayMode == 2) {//随机播放
					index = AppUtils.getRandom(0, mvItems.size());
				}
				playVideoIndex(index);
			} else if (v == btnMode) {
				if(state_PlayMode < 2){ //0：列表循环    1：单曲循环    2：随机播放  
				    state_PlayMode ++; 
				}else{
					state_PlayMode = 0;
				}		
				if(state_PlayMode == 0){
					btnMode.setBackgroundResource(R.drawable.ctrl_mode_listcycle);	
					QQToast.show(activity, "列表循环");
				}else if(state_PlayMode == 1){
					btnMode.setBackgroundResource(R.drawable.ctrl_mode_singlecycle);	
					QQToast.show(activity, "单曲播放");
				}else if(state_PlayMode == 2){
					btnMode.setBackgroundResource(R.drawable.ctrl_mode_random);	
					QQToast.show(activity, "随机播放");
				}
			}
		}
	};
	public View getView() {
		return view;
	}

	public void requestFocus() {
		btnPause.requestFocus();
	}
	
	public void playVideoIndex(int mvIndex) {
		// When the network check fails nothing changes, not even mvIndex, so the previous item
		// stays current.
		if(!NetUtils.checkAndShow(activity))
			return;
		this.mvIndex = mvIndex;
		Waiting.show(activity,S.getStr(R.string.loading_video), -1, true);
		// The buttons follow the position in the list whatever the play mode.
		setPreviousNextButtonEnable(mvItems.size(),this.mvIndex);			
		String name = mvItems.get(this.mvIndex).itemTitle;
		String artist = mvItems.get(this.mvIndex).itemText;
		tvMusicName.setText(name);
		tvMusicArtist.setText(artist);	
		btnPause.setBackgroundResource(R.drawable.ctrl_pause);
		requestFocus();	
		// This always asks the first server, serverID 0.
		mvPPEvent.playVid(mvItems.get(mvIndex).itemVid,0);	
	}

	private void setPreviousNextButtonEnable(int length,int mvIndex) {
		// Length 1 is tested first because its only index is both the first and the last. Example:
		// with length 3, index 2 disables only Next, and index 1 enables both buttons.
		if (length == 1) {
			btnNext.setEnabled(false);
			btnNext.setFocusable(false);
			btnPrevious.setEnabled(false);
			btnPrevious.setFocusable(false);
		} else if (mvIndex == length - 1) {
			btnNext.setEnabled(false);
			btnNext.setFocusable(false);
			btnPrevious.setEnabled(true);
			btnPrevious.setFocusable(true);
		} else if (mvIndex == 0) {
			btnNext.setEnabled(true);
			btnNext.setFocusable(true);
			btnPrevious.setEnabled(false);
			btnPrevious.setFocusable(false);
		} else {
			btnNext.setEnabled(true);
			btnNext.setFocusable(true);
			btnPrevious.setEnabled(true);
			btnPrevious.setFocusable(true);
		}
	}
	
	class VideoCompletionEvent implements MVPlayerPanelEvent.MyOnCompletionListener {
		@Override
		public void onCompletion(ExVideoView videoView) {
			L.E("mediaPlayer", "onCompletion");

			// Single mode leaves the index as it is, so the same video plays again.
			int index = mvIndex;
			if (state_PlayMode == 1) {// 单曲循环
			} else if (state_PlayMode == 2) {// 随机播放
				index = AppUtils.getRandom(0, mvItems.size());
			} else if (mvIndex < mvItems.size() - 1) {// 列表循环,下一曲直接播放
				index = mvIndex + 1;
			} else if ((mvIndex == mvItems.size() - 1)) {

				index = 0;
			}
			playVideoIndex(index);
		}
	}
}
