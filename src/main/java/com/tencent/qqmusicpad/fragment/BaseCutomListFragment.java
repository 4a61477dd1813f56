package com.tencent.qqmusicpad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.tencent.qqmusicpad.fragment.loader.DetailLoader;

public abstract class BaseCutomListFragment extends  BaseListFragment {
	private boolean isFirstFragment = false;

	private boolean needRefresh = false;

	private BaseDetailFragment.IOnRefreshTabDetailTextListener refreshListener;

	public void setRefreshTabDetailTextListener(BaseDetailFragment.IOnRefreshTabDetailTextListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public int getFromID() {
		return 0;
	}

	protected void setDataLoader(DetailLoader loader) {
		dataProvider = loader;
	}

	/**
	 * Marks the list as the list of a detail page (the page's first, or only, child), which loads
	 * its data once its view is made, as addTab and addFragmentWithoutTab mark a page's first list.
	 */
	public void markAsChild() {
		isFirstFragment = true;
	}


	@Override
	protected void initData(Bundle bundle) {
		if (bundle != null) {
			// A missing key keeps the current value, so a fragment marked through markAsChild
			// still loads at view creation.
			isFirstFragment = bundle.getBoolean("is_first_fragment", isFirstFragment);

		}
	}

	@Override
	protected boolean configureEmptyView(EmptyViewHolder holder) {
		return true;
	}

	@Override
	protected boolean isDividerVisible() {
		return false;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.createView(inflater, container, savedInstanceState);
		// The cast assumes loadingView's parent is a RelativeLayout, or it throws
		// ClassCastException. The rule pins the loading view to the top.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		loadingView.setLayoutParams(param);
		// Only the first fragment loads here. Others load later, such as through resume.
		if (isFirstFragment) {
			reloadData();
		}
		return view;
	}

	@Override
	protected void resetView() {
	}


	@Override
	protected void resume() {
		super.resume();
		// Reload on resume only if playback is not blocked, a loader is set and allows reloading,
		// and its load state is not 1.
		if (!isPlaybackBlocked() && dataProvider != null && dataProvider.needUpdate() && dataProvider.getState() != 1) {
			dataProvider.load();

		}
	}

	@Override
	protected void pause() {
		super.pause();

	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void updateLoadNext() {
		super.updateLoadNext();
	}

	@Override
	public void refreshStatus() {
		super.refreshStatus();
	}
	
	@Override
	public void onEnterAnimationEnd(Animation animation) {
	}
	
	@Override
	public void loadNextPage() {
		super.loadNextPage();
	}
	
	@Override
	public void reloadLocal() {
		super.reloadLocal();
	}
	
	@Override
    public void reloadData() {
		super.reloadData();
    }
	
	@Override
	public void notifyAdapterChanged() {
		super.notifyAdapterChanged();
	}
}
