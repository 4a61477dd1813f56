package com.android.tencent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that plays a frame animation: between startRenderer and stopRenderer every draw also
 * calls onRenderer for the next frame and asks for another draw one frame later.
 */
public abstract class RendererView extends View {

	/** Time between two frames, in ms. */
	private static final long FRAME_TIME = 40;

	private volatile boolean mRendering = false;

	public RendererView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Draws one frame of the animation. */
	protected abstract void onRenderer(Canvas canvas);

	public void startRenderer() {
		mRendering = true;
		postInvalidate();
	}

	public void stopRenderer() {
		mRendering = false;
		postInvalidate();
	}

	public boolean doingRenderer() {
		return mRendering;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mRendering) {
			onRenderer(canvas);
			postInvalidateDelayed(FRAME_TIME);
		}
	}
}
