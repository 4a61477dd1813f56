/*
 * Builds a row of tab views from registered title and background resources and tracks which one is
 * selected. Callers add tabs, may set the default index, then call layoutTabs, which inflates one
 * item per tab and highlights the default one. Later a click restyles every tab and notifies the
 * ITabChangedListener, while setSelectedTab restyles without notifying. tabItems and tabViews
 * share indices, and each view's tag holds its own index.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

import java.util.ArrayList;

public class CommonTab extends LinearLayout {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	
	private ITabChangedListener tabChangedListener = null;
	
	/* 默认状态 */
	private int defaultIndex = 0;
	/**
	 * Index of the highlighted tab. It starts at defaultIndex, and both selection paths compare
	 * against it to skip a repeat.
	 */
	private int curIndex = 0;
	
	private ArrayList<TabItem> tabItems = null;
	private ArrayList<View> tabViews = null;
	
	class TabItem {
		int titleResId;
		
		int normalBackgroundResId;
		int selectedBackgroundResId;
		
		/**
		 * True only when both background ids were positive. Otherwise this tab's background is
		 * never touched.
		 */
		boolean hasBackground = false;
		
		public TabItem(int titleResId, int normalBgResId, int selectedBgResId,boolean hasBg) {
			this.titleResId = titleResId;
			this.normalBackgroundResId = normalBgResId;
			this.selectedBackgroundResId = selectedBgResId;
			this.hasBackground = hasBg;
		}
	}
	
	public CommonTab(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		init();
	}

	public CommonTab(Context context) {
		this(context, null);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(context);
		
		if (tabItems == null)
			tabItems = new ArrayList<TabItem>();
		
		if (tabViews == null)
			tabViews = new ArrayList<View>();
		
		curIndex = defaultIndex;
	}
	
	private View createTabView(int index) {
		if (index >= tabItems.size() || index < 0) {
			throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabItems.size());
		}
		
		View tabView = inflater.inflate(R.layout.common_tab_item, null);
		
		TextView tab = (TextView) tabView.findViewById(R.id.tab_name);
		ImageView indicator =  (ImageView) tabView.findViewById(R.id.tab_indicator);
		
		// Only the default tab is styled here. The others keep the item layout's look until a
		// selection change restyles all of them.
		if (index == defaultIndex) {
			indicator.setVisibility(View.VISIBLE);
			tab.setTextColor(0xff1cbf61);
			if(tabItems.get(index).hasBackground){
				tab.setBackgroundResource(tabItems.get(index).selectedBackgroundResId);
			}
		}
		tab.setText(tabItems.get(index).titleResId);
		
		// The click listener reads this tag back to find which tab was pressed.
		tabView.setTag(index);
		tabView.setOnClickListener(mTabClickListener);
		
		return tabView;
	}
	
	public void setTabChangedListener(ITabChangedListener listener) {
		tabChangedListener = listener;
	}
	
	/**
	 * Uses one resource for both states, so addTab(title, 0) gives a tab whose background never
	 * changes.
	 */
	public void addTab(int titleResId,int backgroundRes){
		addTabWithBackground(titleResId, backgroundRes, backgroundRes);
	}
	
	public void addTabWithBackground(int titleResId, int normalBgResId, int selectedBgResId) {
		boolean hasBackground=false;
		if(normalBgResId>0&&selectedBgResId>0){
			hasBackground=true;
		}
		tabItems.add(new TabItem(titleResId, normalBgResId, selectedBgResId,hasBackground));
	}
	
	/**
	 * Call this before layoutTabs for the highlight to appear, since only createTabView reads
	 * defaultIndex to style a tab.
	 */
	public void setDefaultIndex(int index) {
		defaultIndex = index;
		curIndex = defaultIndex;
	}
	
	public int getCurIndex() {
		return curIndex;
	}
	
	public void layoutTabs() {
		View tabView = null;
		int size = tabItems.size();
		for (int i = 0; i < size; i++) {
			tabView = createTabView(i);
			// Match-parent with weight 1 gives every tab an equal share of the row. Calling
			// layoutTabs again appends a second set of views to both the layout and tabViews.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
			lp.weight = 1;
			this.addView(tabView, lp);
			tabViews.add(tabView);
		}
	}
	
	private OnClickListener mTabClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				int index = (Integer) v.getTag();
				if (index >= tabViews.size() || index < 0) {
					throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabViews.size());
				}
				
				// Clicking the tab that is already selected does nothing and does not notify the
				// listener.
				if (curIndex == index) {
					return;
				}
				curIndex = index;
				
				ImageView indicator = null;
				TextView textView = null;
				View curView = null;
				int size = tabViews.size();
				// Every tab is restyled, not just the old and new ones. Index gets the selected
				// colour, selected background and a visible indicator, and the rest get the normal
				// versions.
				for (int i = 0; i < size; i++) {
					
					curView = tabViews.get(i);
					indicator = (ImageView) curView.findViewById(R.id.tab_indicator);
					textView = (TextView) curView.findViewById(R.id.tab_name);
					textView.setTextColor(i == index ? 0xff1cbf61 : 0xffffffff);
					if (tabItems.get(i).hasBackground) {
						textView.setBackgroundResource(i == index ? 
								tabItems.get(i).selectedBackgroundResId : tabItems.get(i).normalBackgroundResId);
					}
					indicator.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
				}
				
				if (tabChangedListener != null) {
					tabChangedListener.onTabChange(index);
				}
			} catch (Exception e) {
				MLog.e("CommonTab", e);
			}
		}
	};
	
	/**
	 * Moves the highlight as a click does but never calls the listener. Before layoutTabs,
	 * tabViews is empty, so any index is out of range and is only logged.
	 */
	public void setSelectedTab(int index) {
		try {
			if (index >= tabViews.size() || index < 0) {
				throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabViews.size());
			}
			
			if (curIndex == index) {
				return;
			}
			curIndex = index;
			
			ImageView indicator = null;
			TextView textView = null;
			int size = tabViews.size();
			for (int i = 0; i < size; i++) {
				indicator = (ImageView) tabViews.get(i).findViewById(R.id.tab_indicator);
				textView = (TextView) tabViews.get(i).findViewById(R.id.tab_name);
				textView.setTextColor(i == index ? 0xff1cbf61 : 0xffffffff);
				if (tabItems.get(i).hasBackground) {
					textView.setBackgroundResource(i == index ? tabItems.get(i).selectedBackgroundResId : tabItems.get(i).normalBackgroundResId);
				}
				indicator.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
			}
		} catch (Exception e) {
			MLog.e("CommonTab", e);
		}
	}
	
}
