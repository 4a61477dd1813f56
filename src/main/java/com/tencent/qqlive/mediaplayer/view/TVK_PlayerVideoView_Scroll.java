/*
 * Builds a full-size black frame whose first video view depends on the platform. On API 14 (Ice
 * Cream Sandwich) and later a texture view is created at once, while older versions start with an
 * empty frame. The system SurfaceView and GL surface are added later, when AddOtherSurfaceView or
 * AddGLSurfaceViewOnly is called, and each is created at most once. Every surface reports creation
 * and destruction through its readiness flag and onSurfaceChange with its view id (1 system, 2 GL,
 * 3 texture), and a destroyed surface also hides the controller. Key and trackball input drive the
 * player and media controller only when both are registered.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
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


public class TVK_PlayerVideoView_Scroll extends TVK_BaseVideoView{
	private SurfaceView mSysPlayerView = null;
	/**
	 * Stays null below API 14, because only initView_AfterV4 creates it; getTextureView then
	 * returns null.
	 */
	private TextureView mTextureView = null;
	private MediaPlayerManager mMediaPlayer = null;
	private TVK_IMediaController mMediaController = null;
	/**
	 * The frame every video view is added to. Both init paths set it, which AddOtherSurfaceView
	 * and AddGLSurfaceViewOnly depend on, since they add to it without a null check.
	 */
	private FrameLayout mLayout = null;
	private Context mContext = null;
	private boolean mTextureViewIsReady = false;
	private boolean mSysPlayerViewIsReady = false;
	private boolean mSelfPlayerViewIsReady = false;
	public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs,
			int defStyle) {
		// Passes 3 on API 14 and later and 1 before, the numbers isSurfaceReady uses for the
		// texture view and the system surface view.
		super(context, attrs, defStyle, Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 3 : 1);
		mContext = context;
		// Repeats the version test used in the super call, so the number passed up and the views
		// built here come from the same branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			initView_AfterV4();
		}
		else 
		{
			initView_BeforeV4();
		}
	}

	public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TVK_PlayerVideoView_Scroll(Context context) {
		super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 3 : 1);
		mContext = context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			initView_AfterV4();
		}
		else 
		{
			initView_BeforeV4();
		}
	}

	
	// View ids: 1 = system surface view, 2 = GL surface, 3 = texture view
	public boolean isSurfaceReady(int viewID)
	{
		// Ids outside 1 to 3 match no branch and return false.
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

	private void initView_AfterV4()
	{
		
		FrameLayout.LayoutParams myParms = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams viewparm = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewparm.gravity = Gravity.CENTER;
		
		mLayout = new FrameLayout(mContext);
		mLayout.setLayoutParams(myParms);
		mLayout.setBackgroundColor(0xff000000);
		
		
		mTextureView = new QQLiveTextureView(mContext);
		mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
					int height) {
			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				mTextureViewIsReady = false;
				// A texture view has no SurfaceHolder, so null is passed where the SurfaceHolder
				// callbacks pass their holder.
				onSurfaceChange(3, null, false);
				if (mMediaController != null) {

					mMediaController.notifyHide();
				}
				// Returning false tells TextureView not to release the SurfaceTexture itself after
				// this callback.
				return false;
			}
			
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
					int height) {
				mTextureViewIsReady = true;
				onSurfaceChange(3, null, true);
			}
		});
		
		mLayout.addView(mTextureView, viewparm);
		
		
		this.addView(mLayout);
	}
	
	private void initView_BeforeV4()
	{
		FrameLayout.LayoutParams myParms = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams viewparm = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewparm.gravity = Gravity.CENTER;
		
		mLayout = new FrameLayout(mContext);
		mLayout.setLayoutParams(myParms);
		mLayout.setBackgroundColor(0xff000000);
		
		// No video view is created here; below API 14 the system and GL surfaces come only from
		// AddOtherSurfaceView or AddGLSurfaceViewOnly.
		this.addView(mLayout);
	}
	
	public void registerMediaController(TVK_IMediaController mediaController) {

		mMediaController = mediaController;
	}
	
	
	/**
	 * Each view is created only while its field is null, so repeated calls add nothing new.
	 * Example: after AddGLSurfaceViewOnly, this call adds just the system view. That view then
	 * sits above the GL surface in the frame's drawing order, unlike the order produced when both
	 * are added here.
	 */
	public void AddOtherSurfaceView()
	{
		FrameLayout.LayoutParams viewparm = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewparm.gravity = Gravity.CENTER;
		
		FrameLayout.LayoutParams viewparm2 = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewparm2.gravity = Gravity.CENTER;
		
		if(mSysPlayerView==null)
		{
			mSysPlayerView = new QQLiveVideoViewer(mContext);
			mSysPlayerView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
			mSysPlayerView.getHolder().addCallback(mSysSHCallback);
			mLayout.addView(mSysPlayerView, viewparm);
		}
		
		// Added after the system view, so the GL surface is drawn above it, and both sit above the
		// texture view when one exists.
		if(mSelfPlayerView==null)
		{
			mSelfPlayerView = new TCGLSurface(mContext);
			mSelfPlayerView.getHolder().addCallback(mSelfSHCallback);
			mLayout.addView(mSelfPlayerView, viewparm2);
		}
	}
	
	public void AddGLSurfaceViewOnly()
	{
		FrameLayout.LayoutParams viewparm2 = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		viewparm2.gravity = Gravity.CENTER;
		
		// Uses the same null guard as AddOtherSurfaceView, so a second call, or a call after
		// AddOtherSurfaceView, adds nothing.
		if(mSelfPlayerView==null)
		{
			mSelfPlayerView = new TCGLSurface(mContext);
			mSelfPlayerView.getHolder().addCallback(mSelfSHCallback);
			mLayout.addView(mSelfPlayerView, viewparm2);
		}
	}
	
	@Override
	public void onPaused() {
		// mSelfPlayerView stays null until one of the Add methods runs, so before that pause and
		// resume do nothing.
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

	public TextureView getTextureView() {
		return mTextureView;
	}

	public SurfaceView getSysPlayerView() {
		return mSysPlayerView;
	}

	public TCGLSurface getSelfPlayerView() {
		return mSelfPlayerView;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {

		// Returns false even after toggling, leaving the trackball event unconsumed.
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

		// Example: KEYCODE_HEADSETHOOK while paused starts playback, hides the controller and
		// returns true. Excluded keys such as back or volume, and all keys before both player and
		// controller are registered, go straight to super.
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
				// Only the play/pause branch consumes the key; stop and toggle still fall through
				// to super.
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
			// Returns in both cases, so size changes are not passed on.
			if(mMediaPlayer == null)
				return;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The flag is set before onSurfaceChange, so isSurfaceReady(1) already reads true
			// inside it.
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
			// Unlike the system callback, the GL surface is told first; the flag is cleared and
			// the base class notified afterwards.
			if (mSelfPlayerView != null) {
				mSelfPlayerView.surfaceDestroyed(holder);
			}
			mSelfPlayerViewIsReady = false;
			onSurfaceChange(2, holder, false);
			if (mMediaController != null) {

				mMediaController.notifyHide();
			}
		}
	};
	@Override
	public View getCurrentDisplayView() {
		// Id 3 gives the texture view, 2 the GL surface and anything else the system view. Each
		// can be null if its view has not been built, for example id 1 before AddOtherSurfaceView.
		return mDisplayViewID == 3 ? mTextureView : mDisplayViewID == 2 ? mSelfPlayerView : mSysPlayerView;
	}
}
