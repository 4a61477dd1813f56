/*
 * Extends ViewPager so that its swipe interception can be switched off, and finds the list, scroll
 * or web view inside a page; CustomTabPagerLayout uses that view to decide whether a downward drag
 * scrolls the content or expands the title.
 */
package com.tencent.qqmusicpad.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

@SuppressLint("UseSparseArrays")
public class QMusicBaseViewPager extends ViewPager {

	/** 是否可滑动*/
	private boolean isViewPagerScroll = true;
	public QMusicBaseViewPager(Context context) {
		this(context, null);
	}
	public QMusicBaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setViewPagerScroll(boolean isViewPagerScroll){
		this.isViewPagerScroll = isViewPagerScroll;
	}
	
	public boolean isViewPagerScroll(){
		return isViewPagerScroll;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isViewPagerScroll()) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}
	
	/**
	 * Checks the page view itself and then only its direct children, returning the first WebView,
	 * ScrollView or ListView found, or null. For other adapters it uses the pager's child at
	 * curIndex.
	 */
	public View getCanScrollView(int curIndex) throws IndexOutOfBoundsException{
		PagerAdapter adapter = getAdapter();
		View child;
		// fragment adapters: first child of the fragment's view; otherwise the pager's own child
		if (adapter instanceof FragmentStatePagerAdapter) {
			View view = ((FragmentStatePagerAdapter) adapter).getItem(curIndex).getView();
			child = ((ViewGroup)view).getChildAt(0);
		}else if(adapter instanceof FragmentPagerAdapter){
			View view = ((FragmentPagerAdapter) adapter).getItem(curIndex).getView();
			child = ((ViewGroup)view).getChildAt(0);
		}else {
			child = getChildAt(curIndex);
		}
		if (child instanceof WebView 
				|| child instanceof ScrollView
				|| child instanceof ListView) {
			return child;
		} else if (child instanceof ViewGroup) {
			final int viewPagerChildcount = ((ViewGroup)child).getChildCount();
			for (int j = 0; j < viewPagerChildcount; j++) {
				View temptView = ((ViewGroup)child).getChildAt(j);
				if (temptView instanceof WebView 
						|| temptView instanceof ScrollView 
						|| temptView instanceof ListView) {
					
					return temptView;
				}
			}
		}
		
		return null;
	}

	public void clear(){
	}
}
