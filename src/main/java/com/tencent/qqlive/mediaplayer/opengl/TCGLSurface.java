/*
 * A GLSurfaceView that shows YUV frames pushed through DrawFrame by way of a TCGLRender in
 * render-when-dirty mode. Each constructor asks for an ES 2 context when the device supports it,
 * then creates one renderer and one semaphore shared with it. DrawFrame acquires the semaphore,
 * hands the frame to the renderer and requests a render, and the renderer releases the semaphore
 * after that draw pass. stopRender makes DrawFrame ignore frames until prepareRender is called,
 * and onMeasure sizes the view from the last frame's destination size.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import pi.Log;

public class TCGLSurface extends GLSurfaceView{
	private static final String FILE_NAME = "TCGLSurface.java";
	private static final String TAG = "MediaPlayerMgr";
	/**
	 * Initial count for the shared TCSemaphore, matching the single VideoData slot the renderer
	 * keeps.
	 */
	private static final int TC_OPENGL_RENDER_BUFFER_LEN = 1;
	
	private static final int STATE_IDLE = 1;
	private static final int STATE_RUNNING = 2;
	private static final int STATE_STOP = 3;
	
	private TCGLRender mMyGLRender;
	private TCSemaphore mBufFreeSem = null;
	private boolean mIsSupportGLV2 = false;
	/**
	 * Frames are accepted while idle as well as running; only STATE_STOP rejects them.
	 */
	private int mState = STATE_IDLE;;
	
	// destination width of the last drawn frame, used for measuring
	private int mVideoWidth;
	// destination height of the last drawn frame, used for measuring
	private int mVideoHeight;
	
	public TCGLSurface(Context context) {
		super(context);
		
		// getGLVersion returns 2 when the device reports GL ES 2.0 or higher, otherwise 1.
		if (TCGLSurface.getGLVersion(context) == 2)
		{
			mIsSupportGLV2 = true;
		}
		
		if (mIsSupportGLV2)
		{
			// This has to come before CreateRender, because GLSurfaceView rejects
			// setEGLContextClientVersion once setRenderer has been called.
			setEGLContextClientVersion(2);
		}				
		
		setEGLConfigChooser(context);
		CreateRender();
	}

	public TCGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (TCGLSurface.getGLVersion(context) == 2)
		{
			mIsSupportGLV2 = true;
		}
		
		if (mIsSupportGLV2)
		{
			setEGLContextClientVersion(2);
		}
		
		setEGLConfigChooser(context);
		CreateRender();
	}
	
	public TCGLSurface(Context context,AttributeSet attrs,int defStyle){  
        super(context, attrs);       
        
        if (TCGLSurface.getGLVersion(context) == 2)
		{
			mIsSupportGLV2 = true;
		}
		
        if (mIsSupportGLV2)
		{
			setEGLContextClientVersion(2);
		}
        
        setEGLConfigChooser(context);
        CreateRender();
    }  
	
	private void setEGLConfigChooser(Context context)
	{
	}
	
	@Override  
	public void onPause()  
	{
		Log.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onPause");
		super.onPause();
	}  
	  
	@Override  
	public void onResume()  
	{	
		Log.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onResume");
		super.onResume();
	}
	  
    public void DrawFrame(byte[] ydatas, byte[] udatas, byte[] vdatas, int width, int height, 
    		int dstWidth, int dstHeight, float degree, boolean isFull)
    {
    	// Without GL2 support the frame is dropped and the semaphore is not touched.
    	if (mIsSupportGLV2 && STATE_STOP != mState)
    	{
    		// onMeasure reads these on the next measure pass; they do not trigger a layout
    		// themselves.
    		mVideoWidth = dstWidth;
    		mVideoHeight = dstHeight;
    		// Paired with the release in TCGLRender.onDrawFrame that follows the requestRender
    		// below.
    		mBufFreeSem.sem_acquire();
    		mMyGLRender.CopyFrame2Render(ydatas, udatas, vdatas, width, height, dstWidth, dstHeight, degree, isFull);
    		requestRender();
    	}
    }
    
    public static int getGLVersion(Context context)
    {
    	final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// A null ConfigurationInfo counts as no ES 2 support, so the method returns 1.
		final boolean supportsEs2 = configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x20000;
		
		if (supportsEs2)
		{
			return 2;
		}
		else
		{
			return 1;
		}
    }
    
    
    /**
     * CreateRender does nothing here once the constructor has run, so this call only re-enables
     * DrawFrame, for example after stopRender.
     */
    public void prepareRender()
    {    	
    	mState = STATE_RUNNING;
    	CreateRender();
    }
    
    public void stopRender()
    {
    	mState = STATE_STOP;
    	// Together with the stop state and the renderer reset, the next onDrawFrame draws nothing
    	// and later DrawFrame calls skip the acquire.
    	mBufFreeSem.sem_realse();
    	mMyGLRender.reset();
    }
    
    private void CreateRender()
	{
    	// The null checks let this run again from prepareRender without calling setRenderer a
    	// second time, which GLSurfaceView does not allow.
    	if (mBufFreeSem == null)
    	{	
    		mBufFreeSem = new TCSemaphore(TC_OPENGL_RENDER_BUFFER_LEN);
		}
    	
    	if (mMyGLRender == null)
    	{
    		mMyGLRender = new TCGLRender(mIsSupportGLV2);
    		mMyGLRender.setSemaphore(mBufFreeSem);
    		setRenderer(mMyGLRender);
    		// Frames are drawn only when requestRender is called, which in this class happens in
    		// DrawFrame.
    		setRenderMode(RENDERMODE_WHEN_DIRTY);
    	}
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the frame size only for an UNSPECIFIED spec: a 1280-wide frame under
        // EXACTLY 720 measures 720, and under UNSPECIFIED it measures 1280.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
