/*
 * Builds a full-size black frame holding a system SurfaceView beneath a GL surface, and tracks
 * when each surface is created or destroyed. It also maps key and trackball input onto a
 * registered player and media controller. Each surface callback sets that view's readiness flag
 * and reports the change to onSurfaceChange with its view id: 1 for the system view, 2 for the GL
 * surface. Losing a surface also hides the controller. Key and trackball handling act only after
 * both registerMediaPlayer and registerMediaController have been called; until then keys pass
 * straight to the parent and trackball events are ignored.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaController;
import com.tencent.qqlive.mediaplayer.logic.MediaPlayerManager;
import com.tencent.qqlive.mediaplayer.opengl.TCGLSurface;


public class TVK_PlayerVideoView extends TVK_BaseVideoView{
	private SurfaceView mSysPlayerView = null;
	private MediaPlayerManager mMediaPlayer = null;
	private TVK_IMediaController mMediaController = null;
	private Context mContext = null;
	/**
	 * The surface callbacks write these flags and isSurfaceReady reads them; nothing in this class
	 * builds a texture view, so isSurfaceReady(3) reports false.
	 */
	private boolean mTextureViewIsReady = false;
	private boolean mSysPlayerViewIsReady = false;
	private boolean mSelfPlayerViewIsReady = false;
	public TVK_PlayerVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		// Passes 1 to the base class, the same number isSurfaceReady uses for the system surface
		// view.
		super(context, attrs, defStyle, 1);
		mContext = context;
		initView();
	}

	public TVK_PlayerVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TVK_PlayerVideoView(Context context) {
		super(context, 1);
		mContext = context;
		initView();
	}

	/** This view has no subtitle or bullet-comment layer, so those two switches change nothing. */
	public TVK_PlayerVideoView(Context context, boolean bSubtitle, boolean bDanmu) {
		this(context);
	}

	
	// View ids: 1 = system surface view, 2 = GL surface, 3 = texture view
	public boolean isSurfaceReady(int viewID)
	{
		// Any id other than 1, 2 or 3, such as 0 or 4, falls through every branch and returns
		// false.
		boolean ret = false;
		
		if(viewID == 3)
		{
			ret = this.mTextureViewIsReady;
		}
		else if (viewID == 1)
		{
			ret = this.mSysPlayerViewIsReady;
		}
		else if (viewID == 2)
		{
			ret = this.mSelfPlayerViewIsReady;
		}
		return ret;
	}

	
	public TextureView getTextureView() {
		// This view builds no texture view, so callers get null.
		return null;
	}

	private void initView()
	{
		
		FrameLayout.LayoutParams myParms = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams viewparm = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewparm.gravity = Gravity.CENTER;
		
		FrameLayout viewPanel;
		viewPanel = new FrameLayout(mContext);
		viewPanel.setLayoutParams(myParms);
		viewPanel.setBackgroundColor(0xff000000);
		
		
		// The system view is added first and the GL surface second, so in the FrameLayout the GL
		// surface is drawn on top; both fill the panel and are centred.
		mSysPlayerView = new QQLiveVideoViewer(mContext);
		mSysPlayerView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSelfPlayerView = new TCGLSurface(mContext);
		viewPanel.addView(mSysPlayerView, viewparm);
		viewPanel.addView(mSelfPlayerView, viewparm);
		
		this.addView(viewPanel);
		// Each callback tags its events with its own view id: 1 for this holder and 2 for the GL
		// surface's holder.
		mSysPlayerView.getHolder().addCallback(mSysSHCallback);
		mSelfPlayerView.getHolder().addCallback(mSelfSHCallback);
	}
	
	public void registerMediaController(TVK_IMediaController mediaController) {

		mMediaController = mediaController;
	}

	@Override
	public void onPaused() {
		// Pause and resume are forwarded only to the GL surface; the system surface view gets
		// neither.
		if (mSelfPlayerView != null){
			mSelfPlayerView.onPause();
		}
	}

	@Override
	public void onResume() {
		if (mSelfPlayerView != null){
			mSelfPlayerView.onResume();
		}
	}

	public void registerMediaPlayer(MediaPlayerManager mediaPlayer) {

		mMediaPlayer = mediaPlayer;

	}

	public SurfaceView getSysPlayerView() {
		return mSysPlayerView;
	}

	public TCGLSurface getSelfPlayerView() {
		return mSelfPlayerView;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {

		// Returns false even after toggling, so the trackball event is not consumed and other
		// handlers can still receive it.
		if (mMediaPlayer != null && mMediaController != null) {
			toggleMediaControlsVisiblity();
		}
		return false;
	}

	/**
	 * Play/pause keys toggle playback, the stop key pauses a playing video,
	 * and other keys toggle the media controller.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Example: KEYCODE_MEDIA_PLAY_PAUSE while playing pauses, shows the controller and returns
		// true. KEYCODE_MEDIA_STOP while paused fails its test and falls to the else branch, which
		// toggles the controller. Back, volume, menu and call keys skip all of this and go to
		// super, and so does every key before both the player and the controller are registered.
		if (keyCode != KeyEvent.KEYCODE_BACK &&
			keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
			keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
			keyCode != KeyEvent.KEYCODE_MENU &&
			keyCode != KeyEvent.KEYCODE_CALL &&
			keyCode != KeyEvent.KEYCODE_ENDCALL &&
			mMediaPlayer != null && mMediaController != null) {

			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

				if (mMediaPlayer.isPlaying()) {

					mMediaPlayer.pause();
					mMediaController.notifyShow();
				} else {

					mMediaPlayer.start();
					mMediaController.notifyHide();
				}
				// Only this play/pause branch consumes the key; the stop and toggle branches still
				// hand the event to super.
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP &&
					mMediaPlayer.isPlaying()) {

				mMediaPlayer.pause();
				mMediaController.notifyShow();
			} else {
				toggleMediaControlsVisiblity();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void toggleMediaControlsVisiblity() {
		if (mMediaController != null) {

			// isShowing picks the direction, so two calls in a row leave the controller as it
			// started.
			if (mMediaController.isShowing()) {
			
				mMediaController.notifyHide();
			} else {
			
				mMediaController.notifyShow();
			}
		}
	}
	public void hide() {

		if (mMediaController != null) {
				mMediaController.notifyHide();
		}
	}

	SurfaceHolder.Callback mSysSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Returns in both cases, so size and format changes are never forwarded to
			// onSurfaceChange.
			if(mMediaPlayer == null)
				return;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The flag is set before onSurfaceChange runs, so an isSurfaceReady(1) call made
			// during it already sees true.
			mSysPlayerViewIsReady = true;
			onSurfaceChange(1, holder, true);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSysPlayerViewIsReady = false;
			onSurfaceChange(1, holder, false);
			if (mMediaController != null) {

				mMediaController.notifyHide();
			}
		}
	};

	SurfaceHolder.Callback mSelfSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if(mMediaPlayer == null)
				return;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSelfPlayerViewIsReady = true;
			onSurfaceChange(2, holder, true);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Here the flag is cleared and the base class notified before the GL surface's own
			// surfaceDestroyed runs.
			mSelfPlayerViewIsReady = false;
			onSurfaceChange(2, holder, false);
			if (mSelfPlayerView != null) {
				mSelfPlayerView.surfaceDestroyed(holder);
			}
			if (mMediaController != null) {

				mMediaController.notifyHide();
			}
		}
	};
	
	
	@Override
	public View getCurrentDisplayView() {
		// Id 2 selects the GL surface; any other id, 3 included, returns the system surface view.
		return mDisplayViewID == 2 ? mSelfPlayerView : mSysPlayerView;
	}
}
