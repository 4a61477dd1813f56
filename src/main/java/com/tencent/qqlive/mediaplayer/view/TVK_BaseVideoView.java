/*
 * Keeps the registered surface callbacks and the id of the view shown; subclasses supply that view
 * through getCurrentDisplayView and report surface events through onSurfaceChange. Size, surface,
 * rotation and scale calls all go through getCurrentDisplayView, so chooseDisplayView redirects
 * them. prepareRender, stopRender and drawFrame act only when the GL surface (id 2) is shown and
 * has been set.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.opengl.TCGLSurface;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the plain and the scrolling player views share: the surface callbacks, the view shown
 * (numbered as in isSurfaceReady(int)) and the calls that act on it.
 */
public abstract class TVK_BaseVideoView extends FrameLayout implements IVideoViewBase {
	/**
	 * This is null until a subclass sets it, and the GL-only calls do nothing while it is null.
	 */
	protected TCGLSurface mSelfPlayerView = null;
	/**
	 * The list is copy-on-write, so callbacks may add or remove themselves inside onSurfaceCreated
	 * or onSurfaceDestory without breaking the loop that calls them.
	 */
	private final List<IVideoViewCallBack> mCallbacks = new CopyOnWriteArrayList<IVideoViewCallBack>();
	// the view shown, as numbered in isSurfaceReady(int)
	protected int mDisplayViewID;
	/**
	 * A random number per instance, returned as text by getSeriableNO; it may be negative, and two
	 * views may get the same number.
	 */
	private final int mSeriableNO = new Random().nextInt();

	protected TVK_BaseVideoView(Context context, int displayViewID) {
		super(context);
		mDisplayViewID = displayViewID;
	}

	protected TVK_BaseVideoView(Context context, AttributeSet attrs, int defStyle, int displayViewID) {
		super(context, attrs, defStyle);
		mDisplayViewID = displayViewID;
	}

	// View ids: 1 = system surface view, 2 = GL surface, 3 = texture view
	public abstract boolean isSurfaceReady(int viewID);

	@Override
	public void addViewCallBack(IVideoViewCallBack callback) {
		// Each callback is kept once, so it is told only once per event.
		if (!mCallbacks.contains(callback))
			mCallbacks.add(callback);
	}

	@Override
	public void removeViewCallBack(IVideoViewCallBack callback) {
		mCallbacks.remove(callback);
	}

	// Tells the callbacks when the shown view's surface comes or goes (viewID as in isSurfaceReady(int)).
	protected void onSurfaceChange(int viewID, SurfaceHolder holder, boolean created) {
		// Events from views that are not shown reach no callback.
		if (viewID != mDisplayViewID)
			return;
		for (IVideoViewCallBack callback : mCallbacks) {
			if (created)
				callback.onSurfaceCreated(holder);
			else
				callback.onSurfaceDestory(holder);
		}
	}

	@Override
	public boolean isSurfaceReady() {
		return isSurfaceReady(mDisplayViewID);
	}

	@Override
	public void chooseDisplayView(int viewID) throws Exception {
		// Switching views does not notify any callback; only the newly shown view's later surface
		// events do.
		if (viewID < 1 || viewID > 3)
			throw new Exception("chooseView failed, not contain this view");
		mDisplayViewID = viewID;
	}

	@Override
	public void setFixedSize(int width, int height) {
		// Only a SurfaceView has a holder, so for a texture view this does nothing.
		if (width > 0 && height > 0 && getSurfaceHolder() != null)
			getSurfaceHolder().setFixedSize(width, height);
	}

	@Override
	public void prepareRender() {
		if (mDisplayViewID == 2 && mSelfPlayerView != null)
			mSelfPlayerView.prepareRender();
	}

	@Override
	public void stopRender() {
		if (mDisplayViewID == 2 && mSelfPlayerView != null)
			mSelfPlayerView.stopRender();
	}

	@Override
	public SurfaceHolder getSurfaceHolder() {
		View view = getCurrentDisplayView();
		return view instanceof SurfaceView ? ((SurfaceView) view).getHolder() : null;
	}

	@Override
	public Surface getSurface() {
		View view = getCurrentDisplayView();
		// Each call wraps the texture's SurfaceTexture in a new Surface, so two calls give two
		// separate objects; the result is null until the texture is available.
		if (view instanceof TextureView)
			return ((TextureView) view).isAvailable() ? new Surface(((TextureView) view).getSurfaceTexture()) : null;
		return view == null ? null : getSurfaceHolder().getSurface();
	}

	@Override
	public int getViewWidth() {
		View view = getCurrentDisplayView();
		return view == null ? 0 : view.getWidth();
	}

	@Override
	public int getViewHeight() {
		View view = getCurrentDisplayView();
		return view == null ? 0 : view.getHeight();
	}

	/**
	 * Returns the size of this layout itself, unlike getViewHeight, which measures the shown
	 * child.
	 */
	@Override
	public int getViewGroupHeith() {
		return getHeight();
	}

	@Override
	public int getViewGroupWidth() {
		return getWidth();
	}

	@Override
	public void setXYaxis(int rotate) {
		View view = getCurrentDisplayView();
		if (view != null)
			view.setRotation(rotate);
	}

	@Override
	public void setScaleParam(int rotate, int flip, float aspectRatio) {
		View view = getCurrentDisplayView();
		if (view == null)
			return;
		// An aspectRatio of 0 or less is treated as 1. With 1.5 and a non-zero flip, scaleX is
		// -1.5 and scaleY is 1.5, giving a mirrored picture 1.5 times larger.
		float scale = aspectRatio > 0 ? aspectRatio : 1.0f;
		view.setRotation(rotate);
		view.setScaleX(flip != 0 ? -scale : scale);
		view.setScaleY(scale);
	}

	@Override
	public void setSubtitleString(String str) {
		//not implemented
	}

	@Override
	public void drawFrame(byte[] yData, byte[] uData, byte[] vData, int width, int height, int fullWidth,
						  int uvFullWidth, float rotate, boolean flip) {
		if (mDisplayViewID == 2 && mSelfPlayerView != null)
			mSelfPlayerView.DrawFrame(yData, uData, vData, width, height, fullWidth, uvFullWidth, rotate, flip);
	}

	@Override
	public void resetView() {
		// This only asks for a new layout; any rotation and scale set before are kept.
		View view = getCurrentDisplayView();
		if (view != null)
			view.requestLayout();
	}

	@Override
	public String getSeriableNO() {
		return String.valueOf(mSeriableNO);
	}
}
