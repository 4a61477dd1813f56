/*
 * Swipe-up unlock layer for the lock screen. onInterceptTouchEvent claims each ACTION_DOWN and
 * records its Y, so the rest of the gesture reaches onTouchEvent. While the finger moves, the move
 * view is shifted up by margins. On release or cancel, an upward drag longer than 40% of the
 * layout height sends MSG_LAUNCH_HOME to the main handler; otherwise the view snaps back.
 * setMoveView and setMainHandler must be called before the first touch.
 */
package com.tencent.qqmusicpad.business.lockscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ug.Logger;

public class LockScreenMaskView extends ViewGroup {

	private static final String TAG = "LockScreenMaskView";
	/**
	 * Bottom edge from the last changed layout, used as the height that the unlock threshold is
	 * measured against.
	 */
	private int layoutHeight;
	private RelativeLayout moveView;
	private boolean touching = false;
	private float downY = 0f;
	private Handler mainHandler = null;

	public LockScreenMaskView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * With layoutHeight 1000 and downY 900, an endY of 450 gives a move of 450, which exceeds 400,
	 * so the activity is told to unlock. An endY of 600 gives 300, so the view resets.
	 */
	private void finishMove(float endY)
	{
		final float move = ( downY - endY );
		Logger.debug(TAG, "doTriggerEvent move:" + move );

		if( move > 0.4 * layoutHeight ) {
			onAnimationEnd();
			Message msg = mainHandler
					.obtainMessage(LockScreenActivity.MSG_LAUNCH_HOME);
			msg.sendToTarget();
		} else {
			resetMove();
		}
	}

	private void updateMove(float endY)
	{
		final float move = ( downY - endY );
		
		float y = move;
		// Downward drags are clamped to 0, so the view never moves below its resting place.
		if( move < 0 )
			y = 0;
		
		setLayoutOffset(moveView, y);
	}
	
	private void setLayoutOffset(RelativeLayout layout, float delta) {

		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) layout.getLayoutParams();

		// A negative top margin and a matching positive bottom margin slide the view up by delta
		// pixels without changing its height. The cast truncates fractions.
		llp.topMargin = (int) - delta;
		llp.bottomMargin = (int) delta;
		layout.setLayoutParams(llp);
	}
	
	private void resetMove()
	{
		setLayoutOffset(moveView, 0);
		onAnimationStart();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		// Returning true on DOWN takes the whole gesture from child views, so later events go
		// straight to onTouchEvent.
		case MotionEvent.ACTION_DOWN:
			touching = true;
			downY = ev.getY();
			onAnimationEnd();
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return false;

		case MotionEvent.ACTION_MOVE:
			return false;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean flag = false;
		if( touching ) {
			final int action = event.getAction();
			final float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				touching = false;
				finishMove(y);
				break;
			case MotionEvent.ACTION_MOVE:
				updateMove(y);
				break;
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				finishMove(y);
				break;
			}
		}
		// Stays true while a drag is tracked, so the view keeps receiving the gesture's events.
		return touching || super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			// b is the bottom relative to the parent, which equals the height only when the top is
			// at 0.
			layoutHeight = b ;
		}
	}

	public void setMainHandler(Handler mHandler) {
		mainHandler = mHandler;
	}

	public void setMoveView(RelativeLayout moveView) {
		this.moveView = moveView;
	}

}
