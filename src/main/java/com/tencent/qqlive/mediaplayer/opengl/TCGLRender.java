/*
 * Holds the latest YUV frame handed in by CopyFrame2Render and draws it through TCGLDisplayV2 when
 * GLSurfaceView calls onDrawFrame on its render thread. onSurfaceCreated builds the display only
 * in GL2 mode, and onSurfaceChanged passes the view size to it. Each path through onDrawFrame
 * releases the semaphore set by setSemaphore, pairing with the acquire the caller makes before it
 * hands over a frame. One VideoData object is reused for every frame, and reset drops it.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TCGLRender implements GLSurfaceView.Renderer 
{	
	private TCGLDisplayV2 mMyDisplay = null;
	private VideoData mRenderData = null;
	/**
	 * When false, no display is ever created and onDrawFrame only releases the semaphore, so
	 * nothing is drawn.
	 */
	private boolean isUseGLV2 = true;
	private TCSemaphore mBufFreeSem;
	
	public TCGLRender(boolean gl2)
	{
		this.mBufFreeSem = null;
		isUseGLV2 = true;
		isUseGLV2 = gl2;		
	}
	
	public void setSemaphore(TCSemaphore free)
	{
		mBufFreeSem = free;
	}
	
	/**
	 * After this, the next onDrawFrame finds no frame and only releases the semaphore; exceptions
	 * from the display reset are swallowed.
	 */
	public void reset()
	{
		try
		{
			mRenderData = null;
			if(null != mMyDisplay)
			{
				mMyDisplay.reset();
			}
		}
		catch (Exception e) {
		}
	}
  
	@Override  
	public void onDrawFrame(GL10 gl)  
    {  
		if(isUseGLV2)
		{
			try
			{
				// No frame has arrived yet or reset cleared it; releasing here still balances the
				// acquire made for the render request.
				if(mRenderData == null)
				{
					if(mBufFreeSem != null) mBufFreeSem.sem_realse();
					
					return;
				}
				
				// A VideoData is invalid only while a plane is null, which happens when its first
				// CopyAllData call was given a null plane.
				if(!mRenderData.isValid())
				{
					if(mBufFreeSem != null) mBufFreeSem.sem_realse();
					
					return;
				}
				if(isUseGLV2)
				{
					if(mMyDisplay != null)
					{
						mMyDisplay.draw(gl, mRenderData._ydatas, 
								mRenderData._udatas, mRenderData._vdatas, 
								mRenderData._srcWidth, mRenderData._srcHeight,
								mRenderData._dstWidth, mRenderData._dstHeight,
								mRenderData._degree, mRenderData._isFull);
					}
				}
			}
			catch (Exception e) {
			}
			// Reached whether draw returned or threw.
			if(mBufFreeSem != null) mBufFreeSem.sem_realse();
		}
		else
		{
			if(mBufFreeSem != null) mBufFreeSem.sem_realse();
		}			
				
    }  
  
    @Override  
    public void onSurfaceChanged(GL10 gl, int width, int height)  
    {  
    	if(mMyDisplay != null)
		{
			mMyDisplay.SetViewWidthAndHeight(width, height);
			// The viewport is set only once a display exists, so in GL1 mode it is left untouched.
			gl.glViewport(0, 0, width, height);
		}    	
    }  
  
    @Override  
    public void onSurfaceCreated(GL10 gl, EGLConfig config)  
    {  
    	if(isUseGLV2)
		{
    		// Replaced on every surface creation; in GL1 mode it stays null, so onSurfaceChanged
    		// and draw do nothing.
    		mMyDisplay = new TCGLDisplayV2();
		}
    	
    	gl.glClearColor(0, 0, 0, 1);  
    	gl.glEnable(GL10.GL_TEXTURE_2D);   
    }  
    
    public void CopyFrame2Render(byte[] ydatas, byte[] udatas, byte[] vdatas, int srcWidth, int srcHeight, 
    		int dstWidth, int dstHeight, float degree, boolean isFull)
    {
    	try
    	{
    		// Allocated once on the first frame and then overwritten in place by each later frame.
    		if(mRenderData == null)
        	{
        		mRenderData = new VideoData();
        	}
        	
        	mRenderData.CopyAllData(ydatas, udatas, vdatas, srcWidth, srcHeight, dstWidth, dstHeight, degree, isFull);
    	}
    	catch (Exception e) {
		}    	
    }
	
	/**
	 * Holds references to the caller's plane arrays plus the sizes, rotation and full-screen flag
	 * needed by draw.
	 */
	private class VideoData
    {		
		public byte[] _ydatas;
		public byte[] _udatas;
		public byte[] _vdatas;
		public int _dstWidth;
		public int _dstHeight;
		public int _srcWidth;
		public int _srcHeight;
		public float _degree;
		public boolean _isFull;
		
		public VideoData()
		{
			_ydatas = null;
			_udatas = null;
			_vdatas = null;
			_dstWidth = 0;
			_dstHeight = 0;
			_srcWidth = 0;
			_srcHeight = 0;
			_degree = 0;
			_isFull = false;
		}
		
		public void CopyAllData(byte[] ydatas, byte[] udatas, byte[] vdatas, int srcWidth, int srcHeight, 
	    		int dstWidth, int dstHeight, float degree, boolean isFull)
		{
			// If any plane is null, the previous frame and all its sizes stay unchanged.
			if(ydatas == null || udatas == null || vdatas == null) 
				return;
			
			_ydatas = ydatas;
			_udatas = udatas;
			_vdatas = vdatas;
			_dstWidth = dstWidth;
			_dstHeight = dstHeight;
			_srcWidth = srcWidth;
			_srcHeight = srcHeight;
			_degree = degree;
			_isFull = isFull;
		}
		
		public boolean isValid()
		{
			if(_ydatas == null || _udatas == null || _vdatas == null)
				return false;
			
			return true;
		}
    }
}
