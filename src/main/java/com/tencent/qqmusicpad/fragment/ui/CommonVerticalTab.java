/*
 * Shows a vertical list of selectable tabs. Callers register items with addTab (a name resource
 * plus detail text) and then call addTabViews to inflate one row per item. Each row carries its
 * index as its tag and shares one click listener. Selection is tracked in curIndex; both clicks
 * and setSelectedTab update every row's selected state, but only clicks notify the
 * ITabChangedListener. setDefaultIndex takes effect on the rows only if it is called before
 * addTabViews.
 */
package com.tencent.qqmusicpad.fragment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

import com.tencent.qqmusicpad.ui.ITabChangedListener;

import java.util.ArrayList;

import ug.Logger;

public class CommonVerticalTab extends LinearLayout{
	class TabItem {
		 int nameResId;
		 String detailText;
		 public TabItem(int nameResId, String detailText) {
			this.nameResId = nameResId;
			this.detailText = detailText;
		}
	}
	private Context context = null;
	private ArrayList<TabItem> tabs = null;
	private ArrayList<View> tabViews = null;
	private LayoutInflater inflater = null;
	private ITabChangedListener listener = null;
	/**
	 * defaultIndex decides which row starts selected when rows are built; curIndex holds the row
	 * selected now.
	 */
	private int defaultIndex = 0;
	private int curIndex = 0;
	/**
	 * Delegates to the two-argument constructor, which already runs init; the null checks in init
	 * keep the lists from being replaced on the second run.
	 */
	public CommonVerticalTab(Context context) {
		this(context, null);
		this.context = context;
		init();
	}
	public CommonVerticalTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	private void init(){
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		if(tabs == null){
			tabs = new ArrayList<TabItem>();
		}
		if(tabViews == null){
			tabViews = new ArrayList<View>();
		}
		curIndex = defaultIndex;
	}
	private View createTabView(int index) {
		// Checked against the registered items, since rows are built from them before being added
		// to tabViews.
		if (index >= tabs.size() || index < 0) {
			throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabs.size());
		}
		View view = inflater.inflate(R.layout.common_vertical_tab_item, null);
		TextView nameText = (TextView) view.findViewById(R.id.tab_name);
		TextView detailText = (TextView) view.findViewById(R.id.tab_detail);
		view.setSelected(false);
		if(index == defaultIndex){
			view.setSelected(true);
		}
		
		nameText.setText(tabs.get(index).nameResId);
		detailText.setText(tabs.get(index).detailText);
		// The index is stored as a boxed Integer and read back by the click listener to find the
		// row.
		view.setTag(index);
		view.setOnClickListener(tabClickListener);
		return view;
	}
	public void addTab(int nameResid, String detailText) {
		tabs.add(new TabItem(nameResid, detailText));
	}
	/**
	 * Inflates and appends one row for each registered tab, starting from index 0; a second call
	 * appends a second full set.
	 */
	public void addTabViews() {
		int size = tabs.size();
		for(int i = 0; i < size; i++){
			View tab = createTabView(i);
			addView(tab);
			tabViews.add(tab);
		}
	}
	public void setTabListener(ITabChangedListener listener) {
		this.listener = listener;
	}
	/**
	 * Also moves curIndex, so a later setSelectedTab or click on the same index returns early.
	 */
	public void setDefaultIndex(int defaultIndex){
		this.defaultIndex = defaultIndex;
		this.curIndex = defaultIndex;
	}
	/**
	 * 设置选中
	 */
	public void setSelectedTab(int index){
		// An out-of-range index is thrown and caught here, so it is only logged and no selection
		// changes.
		try {
			if(index >= tabViews.size() || index < 0){
				throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabViews.size());
			}
			// Reselecting the current row does nothing.
			if(curIndex == index){
				return;
			}
			curIndex = index;
			
			int size = tabViews.size();
			for(int i = 0; i < size; i++){
				View tab = tabViews.get(i);
				tab.setSelected(i == index);
			}
		} catch (Exception e) {
			Logger.exception("CommonVerticalTab", e);
		}
	}
	public int getCurIndex() {
		return this.curIndex;
	}
	/**
	 * 点击事件
	 */
	private OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Reads the index that createTabView stored as the row's tag.
				int index = (Integer) v.getTag();
				if(index >= tabViews.size() || index < 0){
					throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabViews.size());
				}
				if(curIndex == index){
					return;
				}
				curIndex = index;
				
				int size = tabViews.size();
				for(int i = 0; i < size; i++){
					View tab = tabViews.get(i);
					tab.setSelected(i == index);
				}
				
				//回调监听
				if (listener != null) {
					// The listener is told only about changes made by a click, after every row's
					// selected state is updated.
					listener.onTabChange(index);
				}
				
			} catch (Exception e) {
				Logger.exception("CommonVerticalTab", e);
			}
		}
	};
}
