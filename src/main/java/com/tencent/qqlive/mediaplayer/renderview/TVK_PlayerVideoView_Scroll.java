/*
 * Stacks three full-size, centered children in one FrameLayout: two ScrollTextureViews and a
 * ScrollGlTextureView. Every IVideoViewBase call is routed to the child that displayViewId
 * selects. chooseDisplayView shows that child and hides the other two. The size, surface,
 * dimension and frame calls act only on the chosen child, and most of them also need that child's
 * readiness flag. Callbacks live in a copy-on-write list and are notified through the static
 * onSurfaceCreated/onSurfaceDestory helpers, while resetView swaps the chosen child for a fresh
 * instance.
 */
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class TVK_PlayerVideoView_Scroll extends FrameLayout implements IVideoViewBase
{
	/**
	 * Set once per instance from an unseeded Random, so it can be negative; getSeriableNO returns
	 * it as a decimal string.
	 */
	int randomId = 0;
	private Context context;
	/**
	 * Created lazily by the first addViewCallBack, so it stays null until then; the remove and
	 * notify methods check for that null.
	 */
	List<IVideoViewCallBack> callbacks;
	private ScrollTextureView firstView = null;
	private ScrollTextureView secondView = null;
	ScrollGlTextureView glView = null;
	/**
	 * Each routing method reads only the flag that matches displayViewId, so a ready but unchosen
	 * child is ignored.
	 */
	boolean firstReady=false;
	boolean secondReady=false;
	boolean glReady=false;
	boolean defaultViewPending=true;  // true, no ViewChoosed
	// 4: first view, 5: second view, 6: GL view
	int displayViewId=4;
	
	/**
	 * The three listeners are built once per instance, each given this view, and resetView
	 * reattaches the same listener object to a replacement child.
	 */
	private TextureView.SurfaceTextureListener surfaceListener1=new MainSurfaceListener(this);

	private TextureView.SurfaceTextureListener surfaceListener2=new SubSurfaceListener(this);
	
	private TextureView.SurfaceTextureListener surfaceListener3=new GlSurfaceListener(this);

	
	

	public TVK_PlayerVideoView_Scroll(Context context)
	{
		super(context);
		this.context = context;
		randomId = new Random().nextInt();
		// Below ICE_CREAM_SANDWICH no children are created and firstView, secondView and glView
		// stay null.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			initViews();
		}
	}

	public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs)
	{
		// Inflation path; it passes a default style of 0 to the three-argument constructor.
		this(context, attrs, 0);
	}

	public TVK_PlayerVideoView_Scroll(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		randomId = new Random().nextInt();
		this.context = context;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			initViews();
		}
	}

	private void initViews()
	{
		// The first params size this container itself; layoutParams1, centered, is shared by all
		// three children.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		layoutParams1.gravity= Gravity.CENTER;
		
		setLayoutParams(layoutParams);

		firstView = new ScrollTextureView(context);
		firstView.setSurfaceTextureListener(surfaceListener1);
			
		secondView = new ScrollTextureView(context);
		secondView.setSurfaceTextureListener(surfaceListener2);	
		
		glView=new  ScrollGlTextureView(context);
		glView.setSurfaceTextureListener(surfaceListener3);	
		glView.setVisibility(View.VISIBLE);
		
		// FrameLayout draws later children on top, so glView starts uppermost and the visibility
		// changes in chooseDisplayView decide what shows.
		addView(firstView, layoutParams1);
		addView(secondView, layoutParams1);
		addView(glView, layoutParams1);
	}

	@Override
	public void onPaused() {}

	@Override
	public void onResume()
	{

	}

	@Override
	public void addViewCallBack(IVideoViewCallBack callback)
	{
		// The copy-on-write list lets the notify helpers iterate while callbacks are added or
		// removed, and contains() keeps one copy of each callback.
		if (callbacks == null)
		{
			callbacks = new CopyOnWriteArrayList<IVideoViewCallBack>();
		}
		if (!callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	@Override
	public void removeViewCallBack(IVideoViewCallBack callback)
	{
		if (callbacks != null && callbacks.contains(callback))
		{
			callbacks.remove(callback);
		}
	}

	/**
	 * Static so code outside the instance can pass the view explicitly; it does nothing when no
	 * callback was ever added and skips null entries.
	 */
	static void onSurfaceCreated(TVK_PlayerVideoView_Scroll view, SurfaceHolder surface)
	{
		List<IVideoViewCallBack> callbackList = view.callbacks;
		if (callbackList != null)
		{

			for (IVideoViewCallBack callback : callbackList)
			{
				if (callback != null)
				{
					callback.onSurfaceCreated(surface);
				}
			}
		}
	}

	static void onSurfaceDestory(TVK_PlayerVideoView_Scroll view, SurfaceHolder surface)
	{
		List<IVideoViewCallBack> callbackList = view.callbacks;
		if (callbackList != null)
		{

			for (IVideoViewCallBack callback : callbackList)
			{
				if (callback != null)
				{
					callback.onSurfaceDestory(surface);
				}
			}
		}
	}

	@Override
	public boolean isSurfaceReady()
	{
		// Example: with displayViewId 5, only secondReady counts, even if firstReady is true; any
		// id other than 4, 5 or 6 gives false.
		return (displayViewId==4&&firstReady)||(displayViewId==5&&secondReady)
				||(displayViewId==6&&glReady);
	}

	@Override
	public void chooseDisplayView(int viewID) throws Exception
	{
		
			defaultViewPending=false;
			
			// The id is stored before it is checked, so after the exception below an unknown id
			// stays in displayViewId and the routing methods then return null, 0 or do nothing.
			displayViewId=viewID;
			Logger.log("TVK_PlayerVideoView_Scroll.java", 0, 40, "MediaPlayerMgr", "chooseDisplayView, viewID: "+viewID);
	
			if( displayViewId == 4)
			{
				// Opaque and alpha 1 restore a child that resetView may have left transparent;
				// GONE takes the other two out of layout as well as view.
				firstView.setVisibility(View.VISIBLE);
				firstView.setOpaque(true);
			    firstView.setAlpha(1.0f);
				secondView.setVisibility(View.GONE);
				glView.setVisibility(View.GONE);
				
			}else if(displayViewId==5){
				
				secondView.setVisibility(View.VISIBLE);
				secondView.setOpaque(true);
				secondView.setAlpha(1.0f);
				firstView.setVisibility(View.GONE);
				glView.setVisibility(View.GONE);
			}else if(displayViewId==6)
	 	    {
				glView.setVisibility(View.VISIBLE);
				glView.setOpaque(true);
			    glView.setAlpha(1.0f);
			    
				secondView.setVisibility(View.GONE);
				
				firstView.setVisibility(View.GONE);
			}else{
				throw new Exception("chooseView failed, not contain this view");
			}

	}

	@Override
	public void setFixedSize(int width, int height)
	{
		// Zero or negative sizes are ignored. Example: (1280, 720) with id 4 and firstReady gives
		// firstView video size 1280x720, a relayout, and a 1280x720 SurfaceTexture buffer; the GL
		// child gets size and relayout only.
		if( width <= 0 || height <= 0 )
			return;
		if( displayViewId==4 && firstReady){
			
			firstView.setVideoSize(width, height);
			firstView.requestLayout();
			firstView.getSurfaceTexture().setDefaultBufferSize(width, height);
			
		}else if(displayViewId==5 && secondReady){
			
			secondView.setVideoSize(width, height);
			secondView.requestLayout();
			secondView.getSurfaceTexture().setDefaultBufferSize(width, height);
		}else if(displayViewId==6 && glReady){
			glView.setVideoSize(width, height);
			glView.requestLayout();
		}
	}
	
	@Override
	public void prepareRender(){
		// Only the GL child has a render step to start or stop; the texture-view ids leave these
		// methods empty.
		if(displayViewId==4){
			
		}else if(displayViewId==5){
			
		}else if(displayViewId==6){
			glView.prepareRender();
		}
		
	}
	
	@Override
	public void stopRender(){
		if(displayViewId==4){
			
		}else if(displayViewId==5){
			
		}else if(displayViewId==6){
			if( glView != null )
				glView.stopRender();
		}
	}

	@Override
	public SurfaceHolder getSurfaceHolder()
	{
		// Always null; consumers must take the output through getSurface.
		return null;
	}

	@Override
	public Surface getSurface()
	{
		// Each call wraps the chosen child's SurfaceTexture in a new Surface; the result is null
		// when that child is not ready.
		Surface outputSurface = null;
		if (displayViewId == 4 && firstReady)
		{
			outputSurface = new Surface(firstView.getSurfaceTexture());
		}
		else if (displayViewId == 5 && secondReady) 
		{
			outputSurface = new Surface(secondView.getSurfaceTexture());
		}else if(displayViewId==6 && glReady){
			outputSurface = new Surface(glView.getSurfaceTexture());
		}
		return outputSurface;
	}

	@Override
	public int getViewWidth()
	{
		// 0 until the chosen child is ready, which also covers a child that has not been measured.
		int viewWidth = 0;
		if (displayViewId == 4 && firstReady ) 
		{
			viewWidth = firstView.getWidth();
		}
		else if (displayViewId == 5 && secondReady)
		{
			viewWidth = secondView.getWidth();
		}else if(displayViewId==6 && glReady){
			viewWidth = glView.getWidth();
		}
		return viewWidth;
	}

	@Override
	public int getViewHeight()
	{
		int viewHeight = 0;
		if (displayViewId == 4 && firstReady)
		{
			viewHeight = firstView.getHeight();
		}
		else if (displayViewId == 5 && secondReady)
		{
			viewHeight = secondView.getHeight();
		}else if(displayViewId==6 && glReady){
			viewHeight =glView.getHeight();
		}

		return viewHeight;
	}

	//IVideoViewBase
	@Override
	public int getViewGroupHeith()
	{
		// Measures this container, not the chosen child, whichever view is displayed.
		return this.getHeight();
	}

	@Override
	public int getViewGroupWidth()
	{
		return this.getWidth();
	}


	// set frame rotation
	@Override
	public void setXYaxis(int rotate)
	{
			// Rotation goes to all three children so a later view switch keeps it, but only the
			// chosen one is relaid out now.
			firstView.setDegree(rotate);
			secondView.setDegree(rotate);
			glView.setDegree(rotate);
			
			if(displayViewId==4)
			{
				firstView.requestLayout();
			}else if(displayViewId==5){
				secondView.requestLayout();
			}else if(displayViewId==6){
				glView.requestLayout();
				
			}
			
	}
	
	// applies the scale to all views
	@Override
	public void setScaleParam(int rotate,int flip,float aspetRatio)
	{	
		    // Applied to every child without requesting layout, unlike setXYaxis.
		    firstView.setScaleParam(rotate,flip,aspetRatio);
			secondView.setScaleParam(rotate,flip,aspetRatio);
			glView.setScaleParam(rotate,flip,aspetRatio);
			
	}

	@Override
	public void setSubtitleString(String str) {
		//not implemented
	}

	
	@Override
	public void drawFrame(byte[] vecYdata, byte[] vecUdata, byte[] vecVdata,
			int width, int height, int full_width, int uv_full_width,
			float rotate, boolean flip) 
	{
	
		// Only the GL child takes Y, U and V planes from Java; for ids 4 and 5 the frame is
		// dropped here.
		if(displayViewId==4)
		{
			
		}else if(displayViewId==5){
			
		}
		else if(displayViewId==6){
			
			glView.drawFrame(vecYdata, vecUdata, vecVdata, width, height, full_width, uv_full_width, rotate, flip);
			
		}

	
	}

	@Override
	public void resetView() {
		// The chosen child is made transparent, removed and replaced by a new instance with the
		// same listener. addView appends it, so it becomes the topmost child. The other two are
		// set VISIBLE, which undoes the GONE set by chooseDisplayView. For an unknown id nothing
		// changes.
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		layoutParams1.gravity= Gravity.CENTER;
		if( displayViewId == 4)
		{
			firstView.setOpaque(false);
			firstView.setAlpha(0.0f);
			removeView(firstView);
			firstView=null;
			firstView = new ScrollTextureView(context);
			firstView.setSurfaceTextureListener(surfaceListener1);			
			firstView.setVisibility(View.VISIBLE);
			this.addView(firstView, layoutParams1);
			firstView.requestLayout();
			secondView.setVisibility(View.VISIBLE);
			glView.setVisibility(View.VISIBLE);
		}else if(displayViewId==5){
			secondView.setOpaque(false);
			secondView.setAlpha(0.0f);
			removeView(secondView);
			secondView=null;
			secondView = new ScrollTextureView(context);
			secondView.setSurfaceTextureListener(surfaceListener2);	
			secondView.setVisibility(View.VISIBLE);
			this.addView(secondView, layoutParams1);
			secondView.requestLayout();
			firstView.setVisibility(View.VISIBLE);
			glView.setVisibility(View.VISIBLE);
		}else if(displayViewId==6){
			glView.setOpaque(false);
			glView.setAlpha(0.0f);
			removeView(glView);
			glView=null;
			glView=new ScrollGlTextureView(context);
			glView.setSurfaceTextureListener(surfaceListener3);	
			glView.setVisibility(View.VISIBLE);
			this.addView(glView,layoutParams1);
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getCurrentDisplayView() {
		// Returns null for any id other than 4, 5 or 6.
		return displayViewId==4?firstView
				:displayViewId==5?secondView
				:displayViewId==6?glView
				:null;
	}

	@Override
	public String getSeriableNO() {
		return String.valueOf(randomId);
	}
}
