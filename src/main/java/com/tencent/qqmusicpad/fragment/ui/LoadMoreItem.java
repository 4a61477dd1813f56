/*
 * Manages a list footer that triggers paging. createView builds the footer and must run first,
 * since loadMore and the show and hide methods leave the views and state alone without it.
 * loadMore calls the listener once and ignores further calls until finishLoading or a show or hide
 * method clears loading. Clicking the item shown by showLoadingFooter returns to state 2 and
 * requests the next page again.
 */
package com.tencent.qqmusicpad.fragment.ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;

public class LoadMoreItem {
	private LayoutInflater inflater;
	private Context context;

	private boolean loading = false;
	private OnLoadListener loadListener;
	
	private LoadMoreFooterHolder footerHolder;
	/**
	 * Besides 1 and 2, showLoadingFooter sets 3, which isIdle also treats as not idle.
	 */
	private int state = 2; //1, no-more; 2, to-load-next-page;


	public interface OnLoadListener {
		public void onLoad();
	}

	public LoadMoreItem(Context context, LayoutInflater inflater) {
		if (context == null || inflater == null) {
			throw new NullPointerException("context and inflater mustn't be null!");
		}
		this.context = context;
		this.inflater = inflater;
	}

	public void setLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void loadMore() {
		if (footerHolder != null && !loading && loadListener != null) {
			loading = true;
			loadListener.onLoad();
		}
	}

	private void onRetryClicked() {
		if (footerHolder != null) {
			footerHolder.clickNextPageItem.setVisibility(View.GONE);
			footerHolder.autoNextPageItem.setVisibility(View.VISIBLE);
			state = 2;
			loadMore();
		}
	}
	
	public boolean isLoading() {
		return loading;
	}
	
	public boolean isIdle() {
		return state == 2;
	}

	public void finishLoading() {
		loading = false;
	}

	/**
	 * Moves to state 1. loading is cleared even when the footer view was never created, but state
	 * only changes once it exists.
	 */
	public void hideFooter() {
		loading = false;
		if (footerHolder != null) {
			footerHolder.clickNextPageItem.setVisibility(View.GONE);
			footerHolder.autoNextPageItem.setVisibility(View.GONE);
			state = 1;
		}
	}

	public void showClickToLoad() {
		loading = false;
		if (footerHolder != null) {
			footerHolder.clickNextPageItem.setVisibility(View.GONE);
			footerHolder.autoNextPageItem.setVisibility(View.VISIBLE);
			state = 2;
		}
	}

	/**
	 * Shows the click item rather than the auto-load one and sets state 3, so isIdle stays false
	 * until onRetryClicked or showClickToLoad.
	 */
	public void showLoadingFooter() {
		loading = false;
		if (footerHolder != null) {
			footerHolder.clickNextPageItem.setVisibility(View.VISIBLE);
			footerHolder.autoNextPageItem.setVisibility(View.GONE);
			state = 3;
		}
	}

	public View createView() {
		Pair<LoadMoreFooterHolder, View> pair = ViewMapUtil.viewMapping(LoadMoreFooterHolder.class, inflater);
		if (pair != null) {
			footerHolder = pair.first;
			footerHolder.clickNextPageItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetryClicked();
				}
			});
			return pair.second;
		} else {
			return null;
		}
	}

	@ViewMapping(R.layout.load_more_footer)
	static public class LoadMoreFooterHolder {
		@ViewMapping(R.id.auto_next_page_item)
		public RelativeLayout autoNextPageItem;

		@ViewMapping(R.id.click_next_page_item)
		public RelativeLayout clickNextPageItem;
	}
}
