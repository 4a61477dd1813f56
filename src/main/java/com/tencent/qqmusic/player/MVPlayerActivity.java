/*
 * Full-screen video screen that plays a list of videos passed in the launching intent, keeping the
 * screen on and first broadcasting a music pause. The control panel built by MVPlayerPanel sits
 * hidden inside a ViewFlipper. A released key slides the panel in, and a timestamped delayed
 * message slides it out after six seconds unless a newer showing replaced it. Playback of the
 * start index is deferred 500 ms through playMVHandler. onStop tears down the waiting dialog,
 * pending messages, the video view and the panel's timer, then finishes, so the screen never
 * outlives being stopped.
 */
package com.tencent.qqmusic.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tencent.component.ExVideoView;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.adapter.MVAdapter;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

import java.util.ArrayList;

public class MVPlayerActivity extends Activity{
	public static final String TAG = "MVPlayerActivity";

	private ViewFlipper vfPanel;
	private MVPlayerPanel ctrlPanel;
	private ExVideoView videoView;
	private long currentTimeMillis = 0;
	private Context mContext = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mContext = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.form_mvplayer);
		QQMusic.CurrentActivity = "MVPlayerActivity";

		videoView  = (ExVideoView)findViewById(R.id.f_mvplayer_videoview);
		videoView.setFocusable(false);
		@SuppressWarnings("unchecked")
		ArrayList<MVAdapter.MVItem> mvItems = (ArrayList<MVAdapter.MVItem>) this.getIntent().getSerializableExtra("DefPlayerVideoItem");  
		// With no index extra the list starts at item 0.
		int mvIndex = this.getIntent().getIntExtra("DefStartIndex", 0);
		
		ctrlPanel = new MVPlayerPanel(this, videoView,mvItems);
		vfPanel = new ViewFlipper(this);  
		vfPanel.addView(ctrlPanel.getView());  
		vfPanel.setVisibility(View.GONE);  
		LinearLayout layoutController = (LinearLayout)findViewById(R.id.f_mvplayer_panel);  
		layoutController.addView(vfPanel,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));  
		sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.PAUSE"));
		// The index travels as the message's what field, and playMVHandler hands it straight to
		// playVideoIndex.
		playMVHandler.sendEmptyMessageDelayed(mvIndex,500);
	}
	public Handler playMVHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			ctrlPanel.playVideoIndex(msg.what);
		}		
	};
	@Override
	public void onStop() {
		 super.onStop();
		 Waiting.close();
		 // Clearing pending messages before the release keeps a delayed start from reaching
		 // playVideoIndex after the video view is gone.
		 playMVHandler.removeCallbacksAndMessages(null);
		 videoView.stopAndRelease();
		 ctrlPanel.cancelTimer();
		 L.E("MVPlayerActivity-->onStop()","finish");
		 // Finishing here means leaving the screen ends it; coming back needs a new launch with
		 // the intent extras.
		 finish();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean moved = true;
		if (event.getAction() == KeyEvent.ACTION_UP){
			if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU)|| (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
				// Menu or Back with the panel showing only hides it and consumes the event, so
				// Back never reaches super and closes the activity while the panel is up.
				if (vfPanel.getVisibility() == View.VISIBLE){  
					hidePlayerPanel();
					return moved;
				}
			}
			// Any other released key, Menu included, brings up a hidden panel; Back and the volume
			// keys never do, and the event still goes on to super below.
			if ((event.getKeyCode() != KeyEvent.KEYCODE_BACK)
					&& (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN)
					&& (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP)){
				if (vfPanel.getVisibility() == View.GONE) {  
					vfPanel.setVisibility(View.VISIBLE);  
					vfPanel.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.playerpanel_in));  
					vfPanel.showNext();  
					ctrlPanel.requestFocus();
					// The stamp identifies this showing, and autoHideHandler hides only when its
					// message carries the latest stamp.
					currentTimeMillis = System.currentTimeMillis();
					Message msg = new Message(); 
					msg.obj = currentTimeMillis;
					autoHideHandler.sendMessageDelayed(msg,6000);
				}
			}
		 }
		 moved = super.dispatchKeyEvent(event);
		 return moved;
	}
	public Handler autoHideHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			long timeMillis = (Long) msg.obj;
			// Example: the panel is shown at stamp 1000, hidden by Back, and shown again at 5000;
			// the first message arrives carrying 1000, mismatches and is ignored, leaving the
			// second message to hide the panel at 11000.
			if(timeMillis == currentTimeMillis){
				if (vfPanel.getVisibility() == View.VISIBLE) {
					hidePlayerPanel();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**  
	 * 隐藏播放面板  
	 */
	private void hidePlayerPanel()  
	{  
	    // 面板退出动画  
	    Animation aniExit = AnimationUtils.loadAnimation(this,  
	            R.anim.playerpanel_out);  
	    // 设置动画监听器  
	    aniExit.setAnimationListener(new Animation.AnimationListener()  
	    {  
	        public void onAnimationEnd(Animation animation)  
	        {  
	            vfPanel.setVisibility(View.GONE);  
	        }  
	        public void onAnimationRepeat(Animation animation)  
	        {  
	  
	        }  
	        public void onAnimationStart(Animation animation)  
	        {  
	  
	        }  
	    });  
	    // The flipper holds a single child, so showNext returns to that same view and replays it
	    // with the exit animation set as its in-animation; the view becomes GONE only when that
	    // animation ends.
	    vfPanel.setInAnimation(aniExit);  
	    vfPanel.showNext();  
	}  
}
