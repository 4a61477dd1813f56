/*
 * Builds a strip of tabs from stored title, subtitle and extra strings and reports taps by index.
 * Callers add items with addTab, may pick a layout style, then call rebuildTabViews. That inflates
 * one equally weighted view per item, tagged with its position. A tap passes that tag to
 * ITabChangedListener after a range check. curIndex changes only through setDefaultIndex; taps do
 * not update it.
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

/**
 * 自定义的Tab标签
 */
public class ProfileTab extends LinearLayout {
	private Context context = null;
	private ArrayList<TabItem> tabs = null;
	private ArrayList<View> tabViews = null;
	private LayoutInflater inflater = null;
	private ITabChangedListener tabChangedListener = null;
	private int defaultIndex = 0;
	private int curIndex = 0;
	/**
	 * createTabView inflates a layout only for 1000 and 1001; other values choose none.
	 */
	private int layoutStyle = 1001;
	private String logTag = "ProfileTab";

	class TabItem {
		String title;
		String subtitle;
		String extra;

		public TabItem(String title, String subtitle, String extra) {
			this.title = title;
			this.subtitle = subtitle;
			this.extra = extra;
		}
	}

	private OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The tag set in createTabView holds the tab's position in tabs and tabViews.
				int index = (Integer) v.getTag();
				if (index < tabViews.size() && index >= 0) {
					if (tabChangedListener != null) {
						tabChangedListener.onTabChange(index);
					}
				} else {
					// Caught just below, so a bad index is logged rather than crashing the tap.
					throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabViews.size());
				}
			} catch (Exception e) {
				MLog.e(logTag, e);
			}
		}
	};

	public ProfileTab(Context context) {
		// The chained constructor already ran initTabs; initTabs creates a list only when it is
		// null, so the second call keeps the same lists.
		this(context, null);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		initTabs();
	}

	public ProfileTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initTabs();
	}

	private void initTabs() {
		inflater = LayoutInflater.from(this.context);
		if (tabs == null) {
			tabs = new ArrayList<TabItem>();
		}
		if (tabViews == null) {
			tabViews = new ArrayList<View>();
		}
	}

	public void setLayoutStyle(int style) {
		this.layoutStyle = style;
	}

	/**
	 * 为每个标签建立一个視圖
	 */
	private View createTabView(int index) {
		if (index < tabs.size() && index >= 0) {
			View v = null;
			switch (layoutStyle) {
			case 1000: {
				v = inflater.inflate(R.layout.profile_user_acct_tab, null);
			}
				break;
			case 1001: {
				v = inflater.inflate(R.layout.profile_tab, null);
			}
				break;
			default:
				break;
			}

			TextView viewTitle = (TextView) v.findViewById(R.id.profile_tab_title);
			TextView viewSubtitle = (TextView) v.findViewById(R.id.profile_tab_subtitle);
			TextView tabNotification2 = (TextView) v.findViewById(R.id.profile_notificaiton);
			tabNotification2.setVisibility(View.GONE);
			ImageView divider = (ImageView) v.findViewById(R.id.tab_divider);
			// The last tab hides its divider, so tab 2 of three shows none at the strip's end.
			if (index == tabs.size() - 1) {
				divider.setVisibility(View.GONE);
			}
			String title = tabs.get(index).title;
			String subtitle = tabs.get(index).subtitle;
			String notification = tabs.get(index).extra;

			viewTitle.setText(title);
			viewSubtitle.setText(subtitle);

			v.setTag(index);
			v.setOnClickListener(tabClickListener);
			return v;
		} else {
			throw new IndexOutOfBoundsException("index:" + index + ",size:" + tabs.size());
		}
	}

	public void setTabChangedListener(ITabChangedListener listener) {
		this.tabChangedListener = listener;
	}

	public void clearTabs() {
		this.removeAllViews();
		// Removes the views and data together; new tabs need rebuildTabViews before they show.
		this.tabs.clear();
	}

	public void addTab(String title, String subtitle, String notification) {
		this.tabs.add(new TabItem(title, subtitle, notification));
	}

	public void setDefaultIndex(int index) {
		defaultIndex = index;
		// The only place curIndex changes.
		curIndex = defaultIndex;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void rebuildTabViews() {
		removeAllViews();
		tabViews.clear();
		int size = tabs.size();
		for (int i = 0; i < size; i++) {
			View v = createTabView(i);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// Weight 1 on every tab splits the strip evenly; four tabs each take a quarter.
			params.weight = 1.0f;
			this.addView(v, params);
			// Added in index order, so tabViews positions match the tags and tabs entries.
			tabViews.add(v);
		}
	}

}
