/*
 * Wraps a CommonTab bar as a list element and forwards its tab changes. createView inflates a new
 * bar on every call, ignoring any recycled view, adds each id from tabIds, applies selectedIndex
 * and lays the tabs out. onTabChange relays the new index to Callbacks when one is set.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.CommonTab;
import com.tencent.qqmusicpad.ui.ITabChangedListener;

import java.util.ArrayList;

public class PageElementCommonTab extends PageElement implements ITabChangedListener {
	public PageElementCommonTab(int id, ArrayList<Integer> tabIds) {
		super(id);
		this.tabIds = tabIds;
	}

	ArrayList<Integer> tabIds;

	@Override
	public View createView(LayoutInflater inflater, boolean isFling, View view,
			int position) {
		View tabView = null;
		tabView = inflater.inflate(R.layout.common_tab, null);
		CommonTab tab = (CommonTab) tabView;
		tab.setTabChangedListener(this);
		if (tabIds != null) {
			// Each id is added with 0 as its second argument, in list order.
			for (Integer id : tabIds)
				tab.addTab(id, 0);
		}
		tab.setDefaultIndex(selectedIndex);
		tab.layoutTabs();
		return tabView;
	}
	
	private Callbacks callbacks = null;
	
	public interface Callbacks {
		public void onTabChanged(int index);
	}

	private int selectedIndex = 0;
	
	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onItemClick() {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Only stores the index; it takes effect when createView next builds the bar.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public void onTabChange(int index) {
		if (callbacks == null)
			return;
		callbacks.onTabChanged(index);
	}

}
