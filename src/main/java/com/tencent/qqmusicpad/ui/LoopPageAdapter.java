package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * Base for LoopViewPager pages. Subclasses supply the real count and create and destroy page views
 * by position.
 */
public abstract class LoopPageAdapter {

	private DataSetObservable observable = new DataSetObservable();

	/**
	 * DataSetObservable throws on a null or already registered observer, and unregistering one
	 * that is not registered also throws.
	 */
	void registerDataSetObserver(DataSetObserver observer) {
		if (observable != null) {
			observable.registerObserver(observer);
		}
	}

	void unregisterDataSetObserver(DataSetObserver observer) {
		if (observable != null) {
			observable.unregisterObserver(observer);
		}
	}

	/**
	 * Return the actual page count
	 */
	public abstract int getCount();

	/**
	 * create page view based on the position
	 * 
	 * @return View
	 */
	public abstract View instantiatePage(Context context, int position);

	/**
	 * destroy the page view
	 */
	public abstract void destroyPage(Context context, int position);
}
