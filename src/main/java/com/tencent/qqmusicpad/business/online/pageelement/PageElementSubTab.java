/*
 * Shows up to five text tabs in one row and tracks which one is selected. Names come from the
 * constructor with nulls dropped. getView binds the five TextViews, and refreshTabs styles them
 * and hides unused slots. A click on an unselected tab reads its position from the view tag,
 * updates selectedIndex and notifies the listener.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

import java.util.Vector;

/**
 * 子Tab，最多显示5个
 * 
 * 
 */
public class PageElementSubTab extends PageElement implements View.OnClickListener {

	public interface PageElementSubTabListener {
		void onElementItemChanged(int index);
	}

	private final String logTag = "PageElementSubTab";

	private final PageElementSubTabListener listener;
	
    /**
     * Fixed at five slots, so names past the fifth are kept but never shown.
     */
    private TextView tabViews[] = new TextView[5];
	private final Vector<String> tabNames = new Vector<String>();
	private int selectedIndex = 0;

	public PageElementSubTab(PageElementSubTabListener listener,
			String[] elementNames) {
		super(2);
		this.listener = listener;
		if (elementNames != null) {
			for (int i = 0; i < elementNames.length; i++) {
				if (elementNames[i] != null) {
					tabNames.add(elementNames[i]);
				}
			}
		}
	}

	/**
	 * The selected tab loses its click listener, so tapping it again does nothing. Each tag is the
	 * slot index as a string, which onClick parses back.
	 */
	private void refreshTabs() {
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i] == null) {
				continue;
			}
			tabViews[i].setTag("" + i);
			if (i < tabNames.size()) {
				tabViews[i].setText(tabNames.get(i));
				tabViews[i].setVisibility(View.VISIBLE);
				if (i == selectedIndex) {
					tabViews[i]
							.setBackgroundResource(R.drawable.subtab_selected);
					tabViews[i].setTextColor(Color.parseColor("#303030"));
					tabViews[i].setOnClickListener(null);
				} else {
					tabViews[i].setBackgroundResource(R.drawable.a_empty);
					tabViews[i].setTextColor(Color.BLACK);
					tabViews[i].setOnClickListener(this);
				}
			} else {
				tabViews[i].setVisibility(View.GONE);
				tabViews[i].setOnClickListener(null);
			}
		}
	}

	@Override
	public View getView(LayoutInflater inflater, boolean recycle,
			View convertView, int position) {
		View view = null;
		
		// With recycle true, the given convertView is reused. The five views are looked up again
		// on every call because the row may be a different view than last time.
		if (recycle) {
			view = convertView;
		} else {
			view = inflater.inflate(R.layout.online_element_tab_item_singer, null);
		}

		tabViews[0] = (TextView) view.findViewById(R.id.element0);
		tabViews[1] = (TextView) view.findViewById(R.id.element1);
		tabViews[2] = (TextView) view.findViewById(R.id.element2);
		tabViews[3] = (TextView) view.findViewById(R.id.element3);
		tabViews[4] = (TextView) view.findViewById(R.id.element4);

		refreshTabs();

		return view;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		// Selecting the current index does nothing and sends no callback.
		if (index != this.selectedIndex) {
		    this.selectedIndex = index;
		    refreshTabs();
		    this.listener.onElementItemChanged(this.selectedIndex);
		}
	}

	@Override
	public void playSong() {
	}

	@Override
	public void showPopMenu() {
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public void onClick(View v) {
		try {
			// A tag that is not a numeric string is logged, and the selection stays unchanged.
			int index = Integer.parseInt((String) v.getTag());
			setSelectedIndex(index);
		} catch (Exception e) {
			MLog.e(logTag, e);
		}
	}
}
