/*
 * Stacks tabs vertically, each showing a title resource and a detail string, and keeps one
 * selected through the view's selected state. Callers add tabs, may set the default index, then
 * call layoutTabs to inflate and attach one item view per tab. A click marks only the pressed view
 * selected and notifies the ITabChangedListener, and setSelectedTab does the same without
 * notifying. setTabDetail later rewrites the detail text of a tab that is already laid out.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

import java.util.ArrayList;

public class CommonVerticalTab extends LinearLayout {
	
	private Context context = null;
	
	private ArrayList<VerticalTabItem> tabItems = null;
	private ArrayList<View> tabViews = null;
	
	private LayoutInflater inflater = null;
	
	private ITabChangedListener tabChangedListener = null;
	
	/* 默认状态 */
	private int defaultIndex = 0;
	private int curIndex = 0;
	
	class VerticalTabItem {
		int titleResId;
		String detail;
		
		public VerticalTabItem(int titleResId, String detail) {
			this.titleResId = titleResId;
			this.detail = detail;
			
		}
	}
	
	public CommonVerticalTab(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		init();
	}

	public CommonVerticalTab(Context context) {
		this(context, null);
		this.context = context;
		init();
	}

	private void init() {
		// Orientation is forced to vertical here, overriding any value read from the XML
		// attributes by the superclass constructor.
		this.setOrientation(VERTICAL);
		inflater = LayoutInflater.from(context);
		
		if (tabItems == null)
			tabItems = new ArrayList<VerticalTabItem>();
		
		if (tabViews == null)
			tabViews = new ArrayList<View>();
		
		curIndex = defaultIndex;
	}
	
	private View createTabView(int index) {
		if (index >= tabItems.size() || index < 0) {
			throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabItems.size());
		}
		
		View tabView = inflater.inflate(R.layout.common_vertical_tab_item, null);
		
		TextView name = (TextView) tabView.findViewById(R.id.tab_name);
		TextView detail =  (TextView) tabView.findViewById(R.id.tab_detail);
		
		// Selection is carried by setSelected on the whole item view, so a selected tab's look
		// comes from how the item layout reacts to the selected state.
		tabView.setSelected(false);
		if (index == defaultIndex) {
			tabView.setSelected(true);
		}
		name.setText(tabItems.get(index).titleResId);
		detail.setText(tabItems.get(index).detail);
		
		tabView.setTag(index);
		tabView.setOnClickListener(tabClickListener);
		
		return tabView;
	}
	
	public void setTabChangedListener(ITabChangedListener listener) {
		tabChangedListener = listener;
	}
	
	/**
	 * Only adds to tabItems. Nothing appears until layoutTabs inflates the views.
	 */
	public void addTab(int titleResId, String detail) {
		tabItems.add(new VerticalTabItem(titleResId, detail));
	}
	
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
		// Each call appends a full set of views to the layout and tabViews, so calling it twice
		// duplicates the tabs.
		for (int i = 0; i < size; i++) {
			tabView = createTabView(i);
			this.addView(tabView);
			tabViews.add(tabView);
		}
	}
	
	private OnClickListener tabClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				int index = (Integer) v.getTag();
				if (index >= tabViews.size() || index < 0) {
					throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabViews.size());
				}
				
				// A repeat click on the current tab returns early without notifying the listener.
				if (curIndex == index) {
					return;
				}
				curIndex = index;
				
				View curView = null;
				int size = tabViews.size();
				for (int i = 0; i < size; i++) {
					
					curView = tabViews.get(i);
					curView.setSelected(i == index);
				}
				
				if (tabChangedListener != null) {
					tabChangedListener.onTabChange(index);
				}
			} catch (Exception e) {
				MLog.e("CommonVerticalTab", e);
			}
		}
	};
	
	/**
	 * Changes only the displayed text, and the detail held in tabItems keeps its first value.
	 * Out-of-range indexes, including any index passed before layoutTabs, are logged and ignored.
	 */
	public void setTabDetail(int index,String detal){
		try {
			if (index >= tabViews.size() || index < 0) {
				throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabViews.size());
			}
			TextView detailView=(TextView) tabViews.get(index).findViewById(R.id.tab_detail);
			detailView.setText(detal);
		} catch (Exception e) {
			MLog.e("CommonVerticalTab", e);
		}
	}
	
	/**
	 * Performs the same selection update as a click, but the listener is not called.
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
			
			View curView = null;
			int size = tabViews.size();
			for (int i = 0; i < size; i++) {
				curView = tabViews.get(i);
				curView.setSelected(i == index);
			}
		} catch (Exception e) {
			MLog.e("CommonVerticalTab", e);
		}
	}
}
