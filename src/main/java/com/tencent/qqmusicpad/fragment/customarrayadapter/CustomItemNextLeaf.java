/*
 * Base for list items that end in a "loading more" footer. getView is a fixed template: the
 * subclass builds the content view, then its footer view, then updates the footer, and the
 * footer's visibility then follows the loadNext flag. checkLoadNext is how a subclass asks the
 * listener to start loading the next page.
 */
package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class CustomItemNextLeaf extends AdapterItem {
	public static interface OnGoNextLoadListener {
		public boolean isLoadNext();
	}
	
	private OnGoNextLoadListener nextLoadListener;
	
	protected boolean loadNext = false;
	
	protected View loadingView;
	
	public CustomItemNextLeaf(Context context, int type) {
		super(context,type);
	}
	
	public void setNextLoadListener(OnGoNextLoadListener l) {
		nextLoadListener = l;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, int position) {
		// The footer is looked up again on every getView, so loadingView always refers to the
		// current recycled row.
		convertView = createContentView(inflater, convertView, position);
		loadingView = createFooterView(convertView);
		updateFooter();
		if (loadNext) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
		return convertView;
	}	
	
	protected void checkLoadNext() {
		// Does nothing while a load is pending or before getView has created a footer. Nothing in
		// this class clears loadNext, so a second request waits until a subclass resets it.
		if (loadNext || loadingView == null) {
			return;
		}
		
		loadingView.setVisibility(View.VISIBLE);
		if (nextLoadListener != null) {
			// The footer stays visible even when no listener is set. loadNext takes the listener's
			// answer about whether a load actually started.
			loadNext = nextLoadListener.isLoadNext();
		}
	}
	
	@Override
	public void onItemLongClick() {
		
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	protected abstract View createFooterView(View convertView); 

	protected abstract View createContentView(LayoutInflater inflater, View convertView, int position);
	
	protected abstract void updateFooter();
}
