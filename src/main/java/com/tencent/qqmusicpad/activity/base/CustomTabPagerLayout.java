/*
 * Stacks a title view, a tab strip and a view pager vertically, and hides or reveals the title by
 * scrolling the whole layout between 0 and the title's height as the user drags vertically.
 * dispatchTouchEvent takes every gesture. On down it records the start point and keeps a cancel
 * copy of the event. On each move checkDir fixes a direction once, and scheduleActionMove scrolls
 * the layout; the first time the layout takes over, the children receive the saved cancel. On up,
 * a fast enough vertical release starts FlingRunnable to snap the title fully open or closed.
 * initView keeps the tab selection and the pager page in step, and it must run after the three
 * children are known.
 */
package com.tencent.qqmusicpad.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.DownloadConfig;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;
import com.tencent.qqmusicpad.ui.CommonTab;
import com.tencent.qqmusicpad.ui.ITabChangedListener;

@SuppressLint({ "ClickableViewAccessibility", "Recycle", "NewApi" })
public class CustomTabPagerLayout extends ViewGroup {
	
	private static final String TAG = "CustomTabPagerLayout" ;
	// Total finger travel (|dx|+|dy|, in px) needed before a direction is chosen; at density 2,
	// 15dp gives (int)(30 + 0.5) = 30 px.
	private final int TRIGGER_4_SCROLL;
	// Slack in px by which horizontal travel must exceed vertical travel before the gesture is
	// left to the children; 5dp, so 10 px at density 2.
	private final int TRIGGER_V_BIG_H;
	// Velocity unit in ms for computeCurrentVelocity, so velocities are in pixels per second.
	private static final int UNIT = 1000;
	private static final int MIN_FLINGER_MOVE_OFFSET = 15;
	private static final int MIN_V_BIG_H = 5;
	// Shared by all instances; fling frames are posted to it.
	private final static Handler HANDLER = new Handler();
	private final static int TIME = 200;
	private final static AccelerateInterpolator INTERPOLATOR = new AccelerateInterpolator(0.5f);
	// Release speed in px/s at or above which a fling starts; slower releases leave the title
	// partly scrolled.
	private static final int MAX_VELOCITY = 1000;
	
	/** 滑动方向 */
	public enum DIR {
		DIR_DOWN, DIR_NULL, DIR_UP
	}
	// Child ids read from XML attributes; they stay 0 when the layout is built in code, which
	// makes onFinishInflate skip the lookup.
	@SuppressWarnings("unused")
	/** xml resource id*/
	private int mTitleId, mTabId, mPagerId;
	
	private ViewGroup mTitleView;
	private CommonTab mTabView;
	private QMusicBaseViewPager mViewPager;
	private PagerAdapter mAdapter;
	private OnPageChangeListener mPageChangeListener;
	private ITabChangedListener mTabChangedListener;
	// Direction chosen for the current gesture; it is reset to DIR_NULL on every down and stays
	// fixed once set.
	private DIR mDir = DIR.DIR_NULL;
	private int mMotionX;
	private int mMotionY;
	private int mStartMotionX;
	private int mStartMotionY;
	// True between a down and the matching up or cancel; other events are ignored while it is
	// false.
	private boolean mIsCallDown;
	private int mPreMotionX;
	private int mPreMotionY;
	// Target scroll offset, kept within 0..mHeaderLength; it starts from getScrollY() at each
	// down.
	private int mLastMoveY;
	private FlingRunnable mFlingRunnable = new FlingRunnable();
	private int mMaximumVelocity;
	private VelocityTracker mVelocityTracker = null;
	// True when the last move was consumed by this layout; at up it decides between a possible
	// fling and handing the up to the children.
	private boolean isScrool = false;
	private int mVelocity = 0;
	// Title height, which is the maximum scroll offset; it is read lazily in dispatchTouchEvent
	// while it is still 0.
	private int mHeaderLength;
	// Copy of the down event with its action set to cancel, sent to the children once when the
	// layout takes over the drag.
	private MotionEvent mSaveEvent = null;
	// Synthetic down event that restarts the children's gesture when an upward drag can no longer
	// collapse the title.
	private MotionEvent mSaveFirstDownEvent = null;
	
	public CustomTabPagerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attribute index 2 holds the title layout, 1 the tab layout and 0 the pager layout; any
		// of them missing throws.
		final TypedArray ta = context.obtainStyledAttributes(attrs, DownloadConfig.TabPager, defStyle, 0);
		final int t = ta.getResourceId(2, 0);
		if (t == 0) {
			throw new IllegalArgumentException("The title_layout must be set. It's required.");
		}
		final int b = ta.getResourceId(1, 0);
		if (b == 0) {
			throw new IllegalArgumentException("The tab_layout must be set. It's required.");
		}
		final int c = ta.getResourceId(0, 0);
		if (c == 0) {
			throw new IllegalArgumentException("The pager_layout must be set. It's required.");
		}
		mTitleId = t;
		mTabId = b;
		mPagerId = c;
		ta.recycle();
		final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		TRIGGER_4_SCROLL = (int)(MIN_FLINGER_MOVE_OFFSET * dm.density + 0.5f);
		TRIGGER_V_BIG_H = (int)(MIN_V_BIG_H * dm.density + 0.5f);
	}

	public CustomTabPagerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0) ;
	}
	
	// Adds the children in the order title, tab, pager, and wires them at once because no
	// inflation will follow.
	public CustomTabPagerLayout(Context context, ViewGroup titleView, 
			CommonTab tabView, QMusicBaseViewPager viewPager) {
		super(context);
		if (tabView == null || titleView == null || viewPager == null) {
			throw new NullPointerException("titleView , tabView and viewPager must be not null!");
		}
		mTitleView = titleView;
		mTabView = tabView;
		mViewPager = viewPager;
		addView(mTitleView);
		addView(mTabView);
		addView(mViewPager);
		final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		TRIGGER_4_SCROLL = (int)(MIN_FLINGER_MOVE_OFFSET * dm.density + 0.5f);
		TRIGGER_V_BIG_H = (int)(MIN_V_BIG_H * dm.density + 0.5f);
		initView();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mTitleId <= 0 || mTabId <= 0 || mPagerId <= 0) {
			return;
		}
		try {
			mTitleView = (ViewGroup) findViewById(mTitleId);
		}catch (final ClassCastException e) {
			throw new IllegalArgumentException("The tab_layout must be a ViewGroup. It's required.");
		}
		try {
			mTabView = (CommonTab) findViewById(mTabId);
		}catch (final ClassCastException e) {
			throw new IllegalArgumentException("The tab_layout must be a CommonTab. It's required.");
		}
		
		try {
			mViewPager = (QMusicBaseViewPager) findViewById(mPagerId);
		} catch (final ClassCastException e) {
			throw new IllegalArgumentException("The pager_layout must be a QMusicBaseViewPager. It's required.");
		}
		
		initView();
	}
	
	public void addListener(ITabChangedListener tabChangedListener) {
		mTabChangedListener = tabChangedListener;
	}
	
	public void addItem(int titleId, int resId) {
		// Passes resId as the last argument as well.
		mTabView.addTabWithBackground(titleId, resId, resId);
	}
	
	public void addItem(int titleId, int resId, int bgResId) {
		mTabView.addTabWithBackground(titleId, resId, bgResId);
	}
	
	public void addTitleView(View view) {
		mTitleView.addView(view);
	}
	
	public void addTitleView(View child, int index) {
		mTitleView.addView(child, index);
	}
	
	public void addTitleView(View child, int width, int height) {
		mTitleView.addView(child, width, height);
	}
	
	public void addTitleView(View child, LayoutParams params) {
		mTitleView.addView(child, params);
	}
	
	public void addTitleView(View child, int index, LayoutParams params) {
		mTitleView.addView(child, index, params);
	}
	
	// Call after adding tabs, so the strip lays them out and becomes visible.
	public void notifyTabDatasetChanged() {
		mTabView.layoutTabs();
		mTabView.setVisibility(View.VISIBLE);
	}
	
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mPageChangeListener = listener;
	}
	
	public void setViewPagerScroll(boolean viewpagerScroll){
		mViewPager.setViewPagerScroll(viewpagerScroll);
	}
	
	// The adapter is stored at once, so the page and tab listeners can bound-check against it, but
	// it is attached to the pager only in onPostExecute on the UI thread.
	public void setPagerAapter(PagerAdapter adapter) {
		mAdapter = adapter;
		new AdapterSetTask().execute();
	}

	// The background step returns null, so setAdapterOnUi always receives null and only attaches
	// mAdapter.
	private class AdapterSetTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return runInBackground();
		}

		@Override
		protected void onPostExecute(Void result) {
			setAdapterOnUi(result);
		}
		
		protected void setAdapterOnUi(Void result) {
			mViewPager.setAdapter(mAdapter);
		}
		
		protected Void runInBackground(Void... params) {
			return null;
		}
	}
	
	// Acts only when the pager has an adapter; afterwards mViewPager is null, so layout, touch and
	// setViewPagerScroll must not run again.
	public void clear() {
		if (mViewPager != null && mViewPager.getAdapter() != null) {
			mViewPager.removeAllViews();
			mAdapter.notifyDataSetChanged();
			mViewPager.clear();
			mViewPager = null;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int paddingLeft = getPaddingLeft() ;
		final int paddingTop = getPaddingTop() ;
		int paddingBottom = getPaddingBottom() ;
		final int top = paddingTop + mTitleView.getMeasuredHeight() ;
		final int bottom = top + mTabView.getMeasuredHeight() ;
		final int maxViewPagerBottom = getMeasuredHeight() - paddingBottom + mTitleView.getMeasuredHeight() ;
		final int viewPagerMinBottom = bottom + mViewPager.getMeasuredHeight() ;
		mTitleView.layout(paddingLeft, paddingTop, mTitleView.getMeasuredWidth() + paddingLeft, top) ;
		mTabView.layout(paddingLeft, top, mTabView.getMeasuredWidth() + paddingLeft, bottom) ;
		mViewPager.layout(paddingLeft, bottom, mViewPager.getMeasuredWidth() + paddingLeft, 
				maxViewPagerBottom < viewPagerMinBottom ? maxViewPagerBottom : viewPagerMinBottom) ;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec) ;
		final int paddingLeft = getPaddingLeft() ;
		final int paddingRight = getPaddingRight() ;
		final int paddingTop = getPaddingTop() ;
		final int paddingBottom = getPaddingBottom() ;
		final int usedHeightTop = paddingTop + paddingBottom ;
		onMeasureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec, paddingLeft + paddingRight, paddingTop + paddingBottom) ;
		onMeasureChildView(mTabView, widthMeasureSpec, heightMeasureSpec, paddingLeft + paddingRight, paddingTop + paddingBottom) ;
		onMeasureChildView(mViewPager, widthMeasureSpec, heightMeasureSpec, 
				paddingLeft + paddingRight, usedHeightTop + mTabView.getMeasuredHeight()) ;
	}
	
	private void onMeasureChildView(View target, int widthMeasureSpec, int heightMeasureSpec, int usedWidth, int usedHeight) {
		final LayoutParams lp = target.getLayoutParams() ;
		final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, usedWidth, lp.width) ;
		final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, usedHeight, lp.height) ;
		target.measure(childWidthSpec, childHeightSpec) ;
	}
	
	private void initView() {
		mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
		// Mirrors the selected page onto the tab strip (skipped when the tab already shows it or
		// the position is outside the adapter), then forwards to the client listener.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
					if (position != mTabView.getCurIndex()) {
						mTabView.setSelectedTab(position);
					}
				}
				if (mPageChangeListener != null) {
					mPageChangeListener.onPageSelected(position);
				}				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (mPageChangeListener != null) {
					mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Every scroll state change is reported before it is forwarded.
				ScrollStateReporter.reportScrollState(state);
				if (mPageChangeListener != null) {
					mPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		mTabView.setTabChangedListener(new ITabChangedListener() {
			
			@Override
			public void onTabChange(int selection) {
				// A tab tap moves the pager only when the index is within the adapter's count; the
				// client listener is notified either way.
				if (selection < mAdapter.getCount() && selection >= 0) {
					mViewPager.setCurrentItem(selection);
				}
				if (mTabChangedListener != null) {
					mTabChangedListener.onTabChange(selection);
				}
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHeaderLength == 0) {
			mHeaderLength = mTitleView.getMeasuredHeight();
		}
		try {
			if (mFlingRunnable.isRunning()) {
				return true ;
			}
			if (mVelocityTracker != null) {
				// The tracker exists only from the first event after a down until the up, because
				// scheduleActionDown creates it after this line.
				mVelocityTracker.addMovement(ev);
			}
			// getAction is not masked, so secondary-pointer downs and ups match no case below,
			// though the previous position is still saved.
			final int actionMasked = ev.getAction();
			mMotionX = (int) ev.getX();
			mMotionY = (int) ev.getY();
			if (actionMasked == MotionEvent.ACTION_DOWN || mIsCallDown) {
				switch (actionMasked) {
				case MotionEvent.ACTION_DOWN:
					scheduleActionDown();
					saveCancelEvent(ev);
					super.dispatchTouchEvent(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					// A move the layout did not consume goes to the children. If the direction is
					// up but the title is already fully collapsed, the children earlier got a
					// cancel, so a down is first injected once at the current point to restart
					// their gesture.
					if (!scheduleActionMove()) {
						isScrool = false;
						if (mDir == DIR.DIR_UP && mSaveFirstDownEvent == null) {
							saveDownEventAndDispatch(ev);
						}else {
							super.dispatchTouchEvent(ev);
						}
					}else {
						// The saved cancel is sent only on the first consumed move, because
						// dispatchCacelEvent recycles it afterwards.
						isScrool = true;
						dispatchCacelEvent();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					scheduleActionUp(ev);
					break;
				}
				savePreMotion();
			}
		} catch (IllegalArgumentException e) {
			MLog.e(TAG, e);
		}
		
		return true ;
	}
	
	private void scheduleActionDown() {
		mStartMotionX = mMotionX;
		mStartMotionY = mMotionY;
		mLastMoveY = getScrollY();
		mIsCallDown = true;
		mDir = DIR.DIR_NULL;
		mVelocityTracker = VelocityTracker.obtain();
	}
	
	// Returns false while the finger is within TRIGGER_4_SCROLL of the start, when there is no
	// vertical travel, or when horizontal travel wins by more than TRIGGER_V_BIG_H. The direction
	// then stays DIR_NULL and the check repeats on the next move. Example at density 2 (30 and 10
	// px): dx 40, dy 20 gives 20 + 10 < 40, so the pager keeps the gesture; dx 25, dy 20 picks a
	// vertical direction. Up is chosen only while the title is not fully collapsed.
	private boolean checkDir() {
		if (mDir == DIR.DIR_NULL) {
			if ((Math.abs(mMotionX - mStartMotionX) + Math.abs(mMotionY - mStartMotionY)) < TRIGGER_4_SCROLL) {
				return false ;
			}
			if (mMotionY == mStartMotionY) {
				return false;
			}
			if ((Math.abs(mMotionY - mStartMotionY) + TRIGGER_V_BIG_H) < Math.abs(mMotionX - mStartMotionX)) {
				return false;
			}
			if (mMotionY < mStartMotionY) {
				if (getScrollY() >= mHeaderLength) {
					return false;
				}
				mDir = DIR.DIR_UP;
			}else {
				mDir = DIR.DIR_DOWN;
			}
		}
		
		return true ;
	}
	
	// Replaces any earlier copy, so one cancel is held per gesture.
	private void saveCancelEvent(MotionEvent ev) {
		recycleCancelEvent() ;
		mSaveEvent = MotionEvent.obtain(ev) ;
		mSaveEvent.setAction(MotionEvent.ACTION_CANCEL) ;
	}
	
	// Injects at most once per gesture, since the copy is cleared only at up or cancel.
	private void saveDownEventAndDispatch(MotionEvent ev) {
		if (mSaveFirstDownEvent == null) {
			mSaveFirstDownEvent = MotionEvent.obtain(ev) ;
			mSaveFirstDownEvent.setAction(MotionEvent.ACTION_DOWN) ;
			super.dispatchTouchEvent(mSaveFirstDownEvent);
		}
	}
	
	// Returns true when the layout scrolled itself for this move, which means the children do not
	// see the move.
	private boolean scheduleActionMove() {
		if (!checkDir()) {
			return false ;
		}
		switch (mDir) {
		case DIR_UP:
			if (getScrollY() < 0 || getScrollY() >= mHeaderLength) {
				return false;
			}
			int diff = 0 ;
			// The step is capped at the room left. Example: header 200 and mLastMoveY 150, a jump
			// of 80 px gives a diff of 50, reaching 200. A downward finger step inside an up
			// gesture gives a negative diff that reopens the title, floored at 0.
			if (Math.abs(mMotionY - mPreMotionY) > mHeaderLength - Math.abs(mLastMoveY)) {
				diff = mHeaderLength - Math.abs(mLastMoveY) ;
			}else {
				diff = mPreMotionY - mMotionY ;
			}
			mLastMoveY += diff;
			if (mLastMoveY < 0) {
				mLastMoveY = 0;
			}
			if (mLastMoveY>mHeaderLength)
			{
				mLastMoveY=mHeaderLength;
			}
			scrollTo(0, mLastMoveY);
			return true;
		case DIR_DOWN:
			// The visible page's list, scroll or web view first scrolls back to its own top; the
			// title expands only once that view is at its top or no such view exists.
			View scrollView = mViewPager.getCanScrollView(mTabView.getCurIndex());
			if (scrollView != null && isCanScrollDown(scrollView)) {
				return false;
			}
			if (getScrollY() <= 0 || getScrollY() > mHeaderLength) {
				return false;
			}
			int diffDown = 0;
			// A single step is capped at the header length; an upward finger step here gives a
			// negative value that collapses again, clamped to mHeaderLength.
			if (mMotionY - mPreMotionY > mHeaderLength) {
				diffDown = mHeaderLength;
			}else {
				diffDown = mMotionY - mPreMotionY ;
			}
			mLastMoveY -= diffDown;
			if (mLastMoveY < 0) {
				mLastMoveY = 0;
			}
			if (mLastMoveY>mHeaderLength)
			{
				mLastMoveY=mHeaderLength;
			}
			scrollTo(0, mLastMoveY);
			return true;
		default:
			break;
		}
		return false;
	}
	
	private void dispatchCacelEvent() {
		try {
			if (mSaveEvent != null) {
				super.dispatchTouchEvent(mSaveEvent) ;
				recycleCancelEvent() ;
			}
		} catch (IllegalArgumentException e) {
			MLog.e(TAG, e);
		}
	}
	
	// Ends the gesture: releases the saved events, takes the vertical velocity in px/s (capped at
	// the system maximum), then either lets the layout fling or passes the up to the children, who
	// had not been cancelled.
	private void scheduleActionUp(MotionEvent ev) {
		mIsCallDown = false;
		recycleCancelEvent();
		recycleDownEvent();
		int velocity = 0;
		if (mVelocityTracker!=null)
		{
			mVelocityTracker.computeCurrentVelocity(UNIT, mMaximumVelocity);
			velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mVelocity = velocity;
		if (isScrool) {
			performActionUp();
		}else {
			super.dispatchTouchEvent(ev);
		}
	}
	
	private void savePreMotion() {
		mPreMotionX = mMotionX;
		mPreMotionY = mMotionY;
	}
	
	// Both directions are handled. A negative velocity (finger moving up) flings to mHeaderLength;
	// a positive one flings to 0. Example: -1500 px/s from mLastMoveY 120 animates to 200 over
	// TIME ms. mLastMoveY is not updated by the fling; the next down reads getScrollY() again.
	private void performActionUp() {
		isScrool = false;
		if (Math.abs(mVelocity) >= MAX_VELOCITY) {
			int end = 0;
			if (mVelocity < 0) {
				end = mHeaderLength;
			}
			mFlingRunnable.startFling(end, mLastMoveY);
		}
	}
	
	private void recycleCancelEvent() {
		if (mSaveEvent != null) {
			mSaveEvent.recycle() ;
			mSaveEvent = null ;
		}
	}
	
	private void recycleDownEvent() {
		if (mSaveFirstDownEvent != null) {
			mSaveFirstDownEvent.recycle();
			mSaveFirstDownEvent = null;
		}
	}
	
	// Animates the scroll with an accelerating Scroller by reposting itself on HANDLER each frame;
	// while it runs, dispatchTouchEvent ignores touches.
	private class FlingRunnable implements Runnable{
		
		private boolean running = false;
		private Scroller scroller = null;
		
		public FlingRunnable() {
			scroller = new Scroller(getContext(), INTERPOLATOR);
		}
		
		public boolean isRunning() {
			return running;
		}
		
		/**
		 * Removes any pending post and aborts the current animation first, so only one chain of
		 * frames runs.
		 */
		public void startFling(int endY, int startY){
			running = true;
			HANDLER.removeCallbacks(this);
			scroller.abortAnimation();
			scroller.startScroll(0, startY, 0, endY - startY, TIME);
			HANDLER.post(this);
		}
		
		public void stopFling(){
			running = false;
			scroller.abortAnimation();
			HANDLER.removeCallbacks(this);
		}
		
		@Override
		public void run() {
			// Stops once the scroller finishes or reaches its final Y; otherwise it schedules the
			// next frame.
			if(scroller.isFinished() == false && scroller.computeScrollOffset()){
				scrollTo(0, scroller.getCurrY());
				if(scroller.getCurrY() == scroller.getFinalY())
				{
					stopFling();
				}
				else
				{
					HANDLER.post(this);
				}
			} else {
				stopFling();
			}
		}
	}
	
	// Reports whether content remains below the visible area. A ListView counts when its last
	// visible position differs from childCount - 1 or that child extends past the list's bottom; a
	// WebView compares its scaled content height with its viewport bottom; a ScrollView compares
	// its first child's height with its viewport bottom.
	private boolean isCanScrollUp(View view) {
		if (view instanceof ListView) {
			ListView listView = (ListView) view;
            int lastPosition = listView.getLastVisiblePosition();
            if (lastPosition != listView.getChildCount() - 1) {
            	return true;
            }
            View lastItemView = listView.getChildAt(lastPosition);
            if (lastItemView.getBottom() > listView.getBottom()) {
            	return true; 
            }
            return false;
		}else if (view instanceof WebView) {
			WebView webView = (WebView) view;
			float diff = (webView.getContentHeight()*webView.getScale() - (webView.getHeight() + webView.getScrollY()));
			return diff > 0F;
		}else if (view instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) view;
			int total = scrollView.getHeight()+scrollView.getScrollY();
			int count = scrollView.getChildAt(0).getHeight() - total;
			return count > 0;
		}else {
			return false;
		}
	}
	
	// Reports whether the view is scrolled away from its top. A ListView counts when its first
	// visible position is not 0 or its first child's top is not 0; a WebView or ScrollView counts
	// when scrollY > 0. Any other view type returns false, so the title may expand.
	private boolean isCanScrollDown(View view) {
		if (view instanceof ListView) {
			ListView listView = (ListView) view;
            int firstVisibleItem = listView.getFirstVisiblePosition();
            if (firstVisibleItem != 0) {
            	return true;
            }
            View firstItemView = listView.getChildAt(firstVisibleItem);
            if (firstItemView != null && firstItemView.getTop() != 0) {
            	return true;
            }
            return false;
		}else if (view instanceof WebView) {
			WebView webView = (WebView) view;
			boolean isCan = (webView.getScrollY() > 0);
			return isCan;
		}else if (view instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) view;
			boolean isCan = scrollView.getScrollY() > 0 ;
			return isCan;
		}else {
			return false;
		}
	}
}
