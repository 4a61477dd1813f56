/*
 * Base view that redraws itself in a loop driven by its own Handler: startRender posts a first
 * message after 60 ms, and each handled message invalidates the view and re-posts itself after
 * mDelayMillis while the flag is set. Subclasses draw each frame in onRenderer, which onDraw wraps
 * in a canvas save and restore.
 */
package com.ralsadex.simpletv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * 自定义Widget的基类，基于View实现循环重绘
 */
public abstract class MyRenderer extends View implements Handler.Callback {

	private final String TAG = MyRenderer.class.getName();
	/**是否需要进入循环重绘模式*/
	boolean mStartRender = false;
	int mDelayMillis = 1;
	/**
	 * Bound to the looper of the thread that constructs the view, so messages and invalidate() run
	 * on that thread.
	 */
	Handler mHandler = new Handler(MyRenderer.this);

	public MyRenderer(Context context) {
		super(context);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Invalidates before checking the flag, so after stopRender one last frame is drawn and
		// then the chain ends.
		invalidate();
		if (mStartRender) {
			Log.v(TAG, "==========>handleMessage<==========");
			mHandler.sendEmptyMessageDelayed(0, mDelayMillis);
		}
		return true;
	}

	protected abstract void onRenderer(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		// Restoring undoes any rotation or clip made in onRenderer before View.onDraw runs.
		int saveID = canvas.save();
		onRenderer(canvas);
		canvas.restoreToCount(saveID);
		super.onDraw(canvas);
	}

	public boolean isDoingRenderer() {
		return mStartRender;
	}

	public void stopRender() {
		mStartRender = false;
	}

	public void startRender() {
		mStartRender = true;
		mHandler.sendEmptyMessageDelayed(0, 60);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != VISIBLE) {
			mStartRender = false;
		}
	}
}
