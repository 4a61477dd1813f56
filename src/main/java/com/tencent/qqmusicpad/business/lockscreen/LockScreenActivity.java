/*
 * Full-screen activity shown over the keyguard while music plays. In onCreate it sets up a
 * transparent status bar, builds a MusicView and wires LockScreenMaskView to unlockHandler, so an
 * upward swipe finishes the activity. It also registers two receivers that finish it on an unlock
 * broadcast or a finish broadcast. Home and Back are swallowed. When the activity is left by swipe
 * or stops, it asks the PlayerControl held by AppContainer to play(), but only if the lock screen
 * setting is on and playback is active. onStart and onStop report to the ForegroundTracker, and
 * onDestroy tears down this instance's MusicView and unregisters both receivers.
 */
package com.tencent.qqmusicpad.business.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qmethod.pandoraex.monitor.MethodMonitor;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.service.listener.CommandDispatcher;

import playstate.PlaybackState;

import settings.PlaybackSettings;

import tl.MusicView;

import ug.Logger;

import playercontrol.PlayerControl;

import display.DisplayCompat;

import wl.ForegroundTracker;

import broadcast.BroadcastActions;

public class LockScreenActivity extends Activity {

	private static final String TAG = "LockScreenActivity";
	/**
	 * Message code that LockScreenMaskView sends to unlockHandler once a swipe passes its distance
	 * threshold.
	 */
	public static final int MSG_LAUNCH_HOME = 0;

	private AnimationDrawable animation = null;
	
	/**
	 * This is static, so it holds the view of the most recently created instance. onDestroy
	 * destroys only the view this instance created.
	 */
	public static MusicView mMusicView;
	/**
	 * The view this instance created, kept apart from the static field so a newer instance's view
	 * is not destroyed here.
	 */
	private MusicView ownMusicView;
	private LockScreenMaskView maskView;
	
	private IntentFilter filter;
	
	/**
	 * Registered without a permission in onCreate. It finishes with no transition animation so the
	 * screen does not visibly slide away on unlock.
	 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug(TAG, "onReceive " + intent.getAction());
			if ( intent.getAction().equals(BroadcastActions.ACTION_UNLOCK_SCREEN)) {
				LockScreenActivity.this.finish();
				 LockScreenActivity.this.overridePendingTransition(0, 0);
			}
		}

	};
	
	/**
	 * Registered with a receiver permission, so only senders holding that permission can close the
	 * activity this way.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_FINISH_LOCK_SCREEN.equals(intent
                    .getAction())) {
                LockScreenActivity.this.finish();
            }
        }
    };	

	/**
	 * Code 4 calls play() and code 5 calls refreshDeskLyric(). Only code 4 is sent from this
	 * class.
	 */
	private Handler musicHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				((PlayerControl) AppContainer.getInstance(52))
						.play();
				
				break;
			case 5:
				((PlayerControl) AppContainer.getInstance(52))
						.refreshDeskLyric();
				break;
			default:
				break;
			}
		}
	};

	private void sendRefreshMessage() {
		if (PlaybackSettings.getInstance().isLockScreenEnabled()
				&& PlaybackState.isPlaying()) {
			// Removing pending messages first keeps at most one play request queued, however often
			// onStop runs.
			musicHandler.removeMessages(4);
			musicHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Same condition as sendRefreshMessage, but play() is posted 100 ms later on a new Handler for
	 * the calling thread's looper. That lets it run after the finish() that follows in
	 * unlockHandler.
	 */
	private void delayRefresh() {
		if (PlaybackSettings.getInstance().isLockScreenEnabled()
				&& PlaybackState.isPlaying()) {
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {

					((PlayerControl) AppContainer.getInstance(52))
							.play();
				}

			}, 100);
		}
	}

	@Override
	public void onUserInteraction() {
		SilentCallMonitor.onUserInteraction();
		super.onUserInteraction();
	}

	/**
	 * Reads the key from the event instead of keyCode. Returning true consumes Home and Back, and
	 * every other key goes to the default onKeyDown.
	 */
	private boolean handleDisabledKey(int keyCode, KeyEvent event) {

		int disableKeycode = event.getKeyCode();
		Logger.debug(TAG, "disableKeycode key " + disableKeycode);
	

		if (disableKeycode == KeyEvent.KEYCODE_HOME // 按下'Home'键
				||disableKeycode == KeyEvent.KEYCODE_BACK) { // 按下'Back'键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		// Failures loading the background image, including OutOfMemoryError, are swallowed so the
		// remaining view setup still runs.
		try {
			ImageView backgroundImageView = (ImageView) findViewById(R.id.albumimage);
			backgroundImageView
					.setImageResource(R.drawable.default_play_activity_bg1);

		} catch (OutOfMemoryError e) {
		}catch( Exception e){
		
		}
		maskView = (LockScreenMaskView) findViewById(R.id.LockScreenMaskView);
		RelativeLayout moveView = (RelativeLayout) findViewById(R.id.lockmove);
		// Replaces the static view, so the last created instance's view is the one others see.
		mMusicView = new MusicView(this, getApplicationContext());
		ownMusicView = mMusicView;
		maskView.setMoveView(moveView);
		// Ties the swipe gesture to this activity: the mask view posts MSG_LAUNCH_HOME here when
		// the drag is long enough.
		maskView.setMainHandler(unlockHandler);
		mMusicView.init();
	}
	
	
	private final Handler unlockHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == MSG_LAUNCH_HOME) {
				Logger.debug(TAG,
						"handleMessage unlock");
				// The delayed play() is queued before finish() so it still fires after the
				// activity is gone.
				delayRefresh();
				finish();
			}
		}

	};


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try{

		return super.dispatchTouchEvent(ev);
		}catch(SecurityException e){
			Logger.error(TAG, e);
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return handleDisabledKey(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onNewIntent(Intent intent) {
		MethodMonitor.beforeActivityOnNewIntent(this, intent);
		super.onNewIntent(intent);
	}

    /**
     * Empty overrides skip super, so no view state is saved or restored. This matches onCreate
     * passing null to super.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }



    @Override
    protected void onResume() {
		super.onResume();
		// Desk lyric refresh only happens with the lock screen setting on. The music view is
		// resumed either way.
		if (PlaybackSettings.getInstance().isLockScreenEnabled()) {
			((PlayerControl) AppContainer
					.getInstance(52))
					.refreshDeskLyric();
		}
		mMusicView.setActive(true);
		mMusicView.resume();

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state is deliberately ignored, so the activity always starts from a fresh layout.
		super.onCreate(null);
		Logger.debug(TAG, "onCreate");
       	final Window window = LockScreenActivity.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        final View decorView = window.getDecorView();
        // A stable fullscreen layout, system bar background drawing and a transparent status bar
        // colour let the content draw under the status bar.
        final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
		// Shows the window over the lock screen, and asks the system to dismiss the keyguard when
		// it is not secure.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	
		setContentView(R.layout.lockscreen);
		initViews();

		IntentFilter finishfilter = new IntentFilter();
		finishfilter.addAction(BroadcastActions.ACTION_FINISH_LOCK_SCREEN);
		// Registers a copy of finishfilter together with the receiver permission.
		registerReceiver(finishReceiver, new IntentFilter(finishfilter),
				"com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
        // filter starts null on each new instance, so screenReceiver is registered exactly once
        // per onCreate, matching the unregister in onDestroy.
        if(filter == null) {
            filter = new IntentFilter();
            filter.addAction(BroadcastActions.ACTION_UNLOCK_SCREEN);
            registerReceiver(screenReceiver, filter);
        }
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "onDestroy");

		if (ownMusicView != null)
			ownMusicView.destroy();
		// Clears the static only if it still points at this instance's view, so a newer instance's
		// view survives an older instance's destroy.
		if (mMusicView == ownMusicView)
			mMusicView = null;
		ClickStatistics statUnlockscreenQuit = new ClickStatistics(4082);
		// Both receivers were registered in onCreate, so both must be unregistered here.
		unregisterReceiver(finishReceiver);
        unregisterReceiver(screenReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Pauses the music view before the platform pause runs.
		mMusicView.pause();
		
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		
	}

	@Override
	public void onRestoreInstanceState(Bundle state, PersistableBundle persistentState) {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		((ForegroundTracker) AppContainer.getInstance(17)).onActivityStart();
	}

	@Override
	public void onStop() {
		// Queues a play request (when enabled and playing) before releasing the CommandDispatcher
		// and reporting the stop.
		sendRefreshMessage();
		CommandDispatcher.release();
		((ForegroundTracker) AppContainer.getInstance(17)).onActivityStop();
		super.onStop();
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Display adjustments are reapplied on every call, before any caller reads the metrics or
		// configuration.
		DisplayCompat.apply(res.getDisplayMetrics(), res.getConfiguration());
		return res;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MethodMonitor.beforeActivityOnResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
