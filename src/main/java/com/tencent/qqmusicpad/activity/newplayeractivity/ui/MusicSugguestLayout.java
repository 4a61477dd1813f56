/*
 * Shows a queue of item views one at a time, centred in the layout, each popping in by scaling
 * from 0 past full size and back to 1, then sliding to the left slot if it is out of place.
 * onMeasure adds the first pending item. Each finished scale or slide adds the next item and
 * requests layout. onLayout places every child at its current slot and starts the scale on the
 * newest one. The actions step once per message on a shared Handler, and their finish methods
 * chain the next step and report progress to the listener.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.tencent.qqmusicpad.DownloadConfig;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class MusicSugguestLayout extends ViewGroup {
	/**
	 * Runs the grow and shrink as two chained ScaleAnimations pivoted at the view's centre; the
	 * step counts are multiplied by 100 to give milliseconds, so biggerTime 20 runs 2000 ms.
	 */
	private class ScaleAnimationAction extends ScaleAction {

		@Override
		public void start(final ItemHolder item) {
			this.item = item;
			running = true;
			final float fx = item.view.getWidth() / 2f;
			final float fy = this.item.view.getHeight() / 2f;
			final ScaleAnimation animation0 = new ScaleAnimation(0, maxBiggerScale, 0, maxBiggerScale, fx, fy);
			animation0.setDuration(biggerTime * 100);
			animation0.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					ScaleAnimation animation1 = new ScaleAnimation(maxBiggerScale, 1, maxBiggerScale, 1, fx, fy);
					animation1.setDuration(smallerTime * 100);
					animation1.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							finish();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					ScaleAnimationAction.this.item.view.startAnimation(animation1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			item.view.startAnimation(animation0);
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public void setIndex(int index) {
			this.index = index;
		}
	}

	/**
	 * Each run() is one Handler message that moves the scale one step: first towards
	 * maxBiggerScale over biggerTime messages, then back to 1 over smallerTime messages.
	 */
	private class ScaleAction implements Runnable {
		protected ItemHolder item;
		protected boolean running = false;
		/**
		 * While set, reaching the target switches run() to the shrink phase instead of finishing.
		 */
		private boolean restart = false;
		/**
		 * Makes onBeginLoading fire only on this instance's first finish.
		 */
		protected boolean begun = false;
		protected int index;

		/**
		 * Reports the item, then picks the next step: a view away from its target slot slides, at
		 * once if more items wait, and otherwise is only recorded; a view already in place lets
		 * the next pending item appear.
		 */
		public void finish() {
			Logger.log(TAG, "scalanimation end -------->1");
			running = false;
			if (!begun) {
				notifyBeginLoading();
				begun = true;
			}
			notifyItemAnimated(index);
			// index counts from 0, so with maxNumber 3 the item at index 2 triggers onAllLoaded.
			if (index == maxNumber - 1) {
				notifyAllLoaded();
			}

			// isMisplaced also sets currentSide to LEFT, so the next layout places this view in
			// the left slot.
			if (item.isMisplaced()) {
				if (pendingItems.size() > 0) {
					Logger.log(TAG, "scalanimation end -------->2");
					translateAction.start(item);
				} else {
					Logger.log(TAG, "scalanimation end -------->3");
					translateAction.queue(item);
				}
			} else {
				Logger.log(TAG, "scalanimation end -------->4");
				showNextItem();
			}
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void start(final ItemHolder item) {
			this.item = item;
			running = true;
			restart = true;
			// Dropping any queued run of this runnable keeps a restart from driving two step loops
			// at once.
			MusicSugguestLayout.handler.removeCallbacks(this);
			MusicSugguestLayout.handler.post(this);
			// From scale 0 to 1.2 over 20 steps, each message adds 0.06.
			item.setScaleTarget(maxBiggerScale, biggerTime);
		}

		@Override
		public void run() {
			if (item.advanceScale()) {
				MusicSugguestLayout.handler.post(this);
			} else {
				if (restart) {
					// Shrink phase: from 1.2 back to 1 over 10 steps is 0.02 per message.
					item.setScaleTarget(1, smallerTime);
					restart = false;
					MusicSugguestLayout.handler.post(this);
				} else {
					finish();
				}
			}
		}

		public boolean isRunning() {
			return running;
		}

	}

	public static interface SugguestLayoutListener {
		public void onAllLoaded();

		public void onBeginLoading();

		public void onItemScaled(final int index);

		public void onTranslateEnd();
	}

	private enum LEFT_TYPE {
		LEFT, MIDDLE, RIGHT
	}

	/**
	 * owner must be set before any position method is used, since they all go through
	 * owner.leftForType.
	 */
	private class ItemHolder {
		public View view;
		public LEFT_TYPE currentSide;
		public LEFT_TYPE targetSide;
		float currentScale;
		float targetScale;
		float scaleStep;
		boolean growing;
		int moveStep;
		MusicSugguestLayout owner;

		// Moves the view one step towards its target; returns true while it is still moving.
		public boolean advance() {
			int left = view.getLeft();
			int target = getTargetLeft();
			boolean result = false;
			// moveStep carries its sign: from 850 to 400 in 20 steps it is -22 after integer
			// division, so each call moves 22 pixels left until the next step would pass the
			// target, and then the view snaps onto it.
			if (target < left) {
				if (left + moveStep > target) {
					left = left + moveStep;
					result = true;
				} else {
					left = target;
				}
			} else if (target > left) {
				if (left + moveStep < target) {
					left = left + moveStep;
					result = true;
				} else {
					left = target;
				}
			}

			view.offsetLeftAndRight(left - view.getLeft());
			return result;
		}

		public boolean isMisplaced() {
			boolean diff = view.getLeft() != getTargetLeft();
			if (diff)
				this.currentSide = LEFT_TYPE.LEFT;

			return diff;

		}

		public boolean advanceScale() {
			// A step below 0.01, including the zero set for an unchanged target, counts as already
			// finished.
			if ((int) (scaleStep * 100) == 0) {
				return false;
			}

			if (growing) {
				if (currentScale + scaleStep >= targetScale) {
					setScale(targetScale);
					return false;
				} else {
					setScale(currentScale + scaleStep);
					return true;
				}
			} else {
				if (currentScale - scaleStep <= targetScale) {
					setScale(targetScale);
					return false;
				} else {
					setScale(currentScale - scaleStep);
					return true;
				}
			}
		}

		public void setScaleTarget(float target, int steps) {
			targetScale = target;

			if (target > currentScale) {
				growing = true;
			}

			if (target < currentScale) {
				growing = false;
			}

			if (target == currentScale) {
				scaleStep = 0;
			} else {
				// A steps value of 0 gives an infinite float step, which advanceScale turns into a
				// jump straight to the target.
				scaleStep = Math.abs(target - currentScale) / steps;
			}
		}

		public void setScale(float scale) {
			if (currentScale == scale && view.getScaleX() == scale && view.getScaleY() == scale)
				return;

			view.setScaleX(scale);
			view.setScaleY(scale);
			currentScale = scale;
		}

		public int getTargetLeft() {
			return owner.leftForType(targetSide);
		}

		public int getCurrentLeft() {
			return owner.leftForType(currentSide);
		}

		/**
		 * Uses currentSide rather than the live left, so every layout puts the view back at its
		 * slot's position.
		 */
		public void layoutAt(int top, int bottom) {
			view.layout(getCurrentLeft(), top, getCurrentLeft() + owner.itemWidth, bottom);
		}

		/**
		 * Integer division: moveTime must not be 0, and the final snap in advance() absorbs the
		 * remainder.
		 */
		public void computeMoveStep(int steps) {
			moveStep = (getTargetLeft() - view.getLeft()) / steps;
		}

	}

	/**
	 * Slides one item to its target slot, one moveStep per Handler message, then reports the end
	 * and shows the next pending item.
	 */
	private class TranslateAction implements Runnable {
		private boolean running = false;
		ItemHolder item = null;
		private boolean pending = false;

		public void finish() {
			running = false;
			notifyTranslateEnd();
			showNextItem();
			Logger.log(TAG, "TranslateAction end -------->1");
		}

		/**
		 * Only stores the item; nothing is posted, so no slide runs.
		 */
		public void queue(ItemHolder item) {
			this.item = item;
			pending = true;
		}

		public void start(final ItemHolder item) {
			Logger.log(TAG, "TranslateAction start -------->1");
			running = true;
			pending = false;
			this.item = item;
			item.computeMoveStep(moveTime);
			MusicSugguestLayout.handler.post(this);
			Logger.log(TAG, "TranslateAction start -------->2");
		}

		@Override
		public void run() {
			if (item.advance()) {
				MusicSugguestLayout.handler.post(this);
				Logger.log(TAG, "TranslateAction run -------->1");
			} else {
				finish();
				Logger.log(TAG, "TranslateAction run -------->2");
			}
		}

	}

	private static final String TAG = "MusicSugguestLayout";

	/**
	 * Static, so all instances share one Handler bound to the looper of the thread that first
	 * initializes this class.
	 */
	private static final Handler handler = new Handler();

	/**
	 * visibleItems keeps the child views' order, which onLayout relies on when it indexes both by
	 * i.
	 */
	private List<ItemHolder> pendingItems = new ArrayList<ItemHolder>();

	private List<ItemHolder> visibleItems = new ArrayList<ItemHolder>();
	private int cursor = 0;

	private int maxNumber = 3;
	private int itemOffset = 50;
	private int itemWidth = 400;
	private int itemHeight = 400;

	private ScaleAction scaleAction = new ScaleAction();
	private TranslateAction translateAction = new TranslateAction();
	private ScaleAnimationAction scaleAnimationAction = new ScaleAnimationAction();
	/**
	 * Counts of Handler messages for the grow, shrink and slide, not milliseconds.
	 */
	private int biggerTime = 20;
	private int smallerTime = 10;
	private int moveTime = 20;

	private float maxBiggerScale = 1.2f;

	private MusicSugguestLayout.SugguestLayoutListener listener = null;
	/**
	 * Set only when a child is added, so onLayout repositions children once per new item and
	 * ignores other layout passes.
	 */
	private boolean needLayout = true;

	public MusicSugguestLayout(Context context) {
		super(context);
	}

	public MusicSugguestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs, 0);

	}

	public MusicSugguestLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs, defStyle);

	}

	/**
	 * Children are measured here at the exact item size, because onMeasure does not measure them.
	 */
	private void addItemView(View itemview, ItemHolder item) {
		int ww = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
		int hh = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
		itemview.measure(ww, hh);
		addView(itemview);
		visibleItems.add(item);
	}

	/**
	 * Width 1200, itemWidth 400 and itemOffset 50 give middle 400, next 850 and previous -50,
	 * leaving a 50 pixel gap on each side of the middle item.
	 */
	private int getMiddleLeft() {
		return (this.getWidth() - itemWidth) >> 1;
	}

	private int getNextLeft() {
		return this.getWidth() - ((this.getWidth() - itemWidth) >> 1) + itemOffset;
	}

	private int getPreLeft() {
		return ((this.getWidth() - itemWidth) >> 1) - itemOffset - itemWidth;
	}

	private void notifyAllLoaded() {
		if (listener != null) {
			Logger.log(TAG, "notifyAllLoadOver");
			listener.onAllLoaded();
		}
	}

	private void notifyBeginLoading() {
		if (listener != null) {
			Logger.log(TAG, "notifyBeginLoading");
			listener.onBeginLoading();
		}
	}

	private void notifyItemAnimated(final int index) {
		if (listener != null) {
			listener.onItemScaled(index);
		}

	}

	private void notifyTranslateEnd() {
		if (listener != null) {
			listener.onTranslateEnd();
		}
	}

	private ItemHolder pollPendingItem() {
		if (pendingItems.size() > 0) {
			return pendingItems.remove(0);
		}
		return null;
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Attributes are read by position, with defaults equal to the field initializers; the
		// TypedArray is recycled afterwards.
		TypedArray a = context.obtainStyledAttributes(attrs, DownloadConfig.SingleRadio, defStyle, 0);
		itemOffset = a.getDimensionPixelOffset(5, 50);
		itemWidth = a.getDimensionPixelOffset(7, 400);
		itemHeight = a.getDimensionPixelOffset(1, 400);
		maxNumber = a.getInt(3, 3);
		biggerTime = a.getInt(0, 20);
		smallerTime = a.getInt(6, 10);
		moveTime = a.getInt(4, 20);
		maxBiggerScale = a.getFloat(2, 1.2f);
		a.recycle();
	}

	private void showNextItem() {
		final ItemHolder item = pollPendingItem();
		if (item != null) {

			addItemView(item.view, item);
			this.needLayout = true;
			this.requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.log(TAG, "onLayout");
		if (!this.needLayout)
			return;
		this.needLayout = false;
		final int childCount = getChildCount();
		// Centres children vertically: height 600 with itemHeight 400 gives top 100 and bottom
		// 500.
		final int top = (this.getHeight() - itemHeight) >> 1;
		final int bottom = itemHeight + top;
		for (int i = 0; i < childCount; i++) {
			final ItemHolder item = visibleItems.get(i);

			item.layoutAt(top, bottom);

			// Only the newest child pops in from scale 0; while a scale is still running, no new
			// one starts.
			if (i == childCount - 1) {
				Logger.log(TAG, "android.os.Build.VERSION.SDK_INT  is:" + Build.VERSION.SDK_INT);
				if (!scaleAction.isRunning()) {
					item.setScale(0f);
					scaleAction.setIndex(i);
					scaleAction.start(item);
				}
			}

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// The first item is pulled in here; later ones arrive through showNextItem.
		if (getChildCount() == 0) {
			ItemHolder item = pollPendingItem();
			if (item != null) {
				addItemView(item.view, item);
			}
		}
		setMeasuredDimension(width, height);
	}

	public void setBiggerTime(int biggerTime) {
		this.biggerTime = biggerTime;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setItemOffset(int itemOffset) {
		this.itemOffset = itemOffset;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setMaxBiggerScale(float maxBiggerScale) {
		this.maxBiggerScale = maxBiggerScale;
	}

	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	public void setMoveTime(int moveTime) {
		this.moveTime = moveTime;
	}

	public void setOnSugguestLayoutListener(SugguestLayoutListener listener) {
		this.listener = listener;
	}

	public void setSmallerTime(int smallerTime) {
		this.smallerTime = smallerTime;
	}

	private int leftForType(LEFT_TYPE type) {
		switch (type) {
		case LEFT:
			return getPreLeft();
		case RIGHT:
			return getNextLeft();
		case MIDDLE:
			return getMiddleLeft();
		}

		// Any non-null value returns from the switch first; this return only satisfies the
		// compiler.
		return getNextLeft();
	}
}
