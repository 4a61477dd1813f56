/*
 * Builds a navigation list with up and down arrow images that show whether more rows lie above or
 * below. After setAdapter, initHandler waits until the first row is laid out, then measures the
 * row height to estimate how many rows fit (visibleNumber) and enables the down arrow if there are
 * more rows than that. After that, selection changes and the end of each scroll turn each arrow on
 * or off. visibleNumber is shared between the handler and the selection listener and stays 0 until
 * measured.
 */
package com.tencent.qqmusic.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.component.ExListView;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

public class Navigation {

	private View view;
	private ImageView imgUp;
	private ImageView imgDown;
	private ExListView listView;

	private Context mContext;

	public Navigation(Context context) {
		mContext = context;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.navgation, null);

		imgUp = (ImageView) view.findViewById(R.id.navigation_up);
		// The list starts at its top, so the up arrow begins disabled; both arrows stay invisible
		// until initHandler runs.
		imgUp.setEnabled(false);
		imgUp.setVisibility(View.INVISIBLE);
		imgDown = (ImageView) view.findViewById(R.id.navigation_down);
		imgDown.setVisibility(View.INVISIBLE);
		listView = (ExListView) view.findViewById(R.id.navigation_listView);
		listView.setSelector(R.drawable.drawable_selector);
		listView.setDividerHeight(getDividerAFHeight());
		listView.setExOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				// Arrows change only when there are more rows than fit. With 10 rows and
				// visibleNumber 4: position 9 disables down, positions 0 to 6 enable it, position
				// 0 disables up, positions 4 and above enable up, and positions 1 to 3 leave up
				// unchanged.
				if (listView.getCount() > visibleNumber) {
					int count = listView.getCount();
					if (position == count - 1) {
						imgDown.setEnabled(false);
					} else if (position <= count - visibleNumber) {
						imgDown.setEnabled(true);
					}
					if (position == 0) {
						imgUp.setEnabled(false);
					} else if (position >= visibleNumber) {
						imgUp.setEnabled(true);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops, the arrows follow the visible range: down is disabled
					// once the last row shows, and up once the first row shows.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						imgDown.setEnabled(false);
					} else {
						imgDown.setEnabled(true);
					}

					if (view.getFirstVisiblePosition() == 0) {
						imgUp.setEnabled(false);
					} else {
						imgUp.setEnabled(true);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private int getDividerAFHeight() {
		return 20;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setExOnItemClickListener(onItemClickListener);
	}

	public void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
		// The 100 ms delay gives the list time to lay out rows before initHandler measures them.
		initHandler.sendEmptyMessageDelayed(0, 100);
	}

	public View getView() {
		return view;
	}

	private int visibleNumber;
	private Handler initHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imgDown.setVisibility(View.VISIBLE);
			imgUp.setVisibility(View.VISIBLE);
			imgDown.setEnabled(false);
			if (listView != null && listView.getCount() > 0) {

				View firstChild = listView.getChildAt(0);
				if (firstChild == null) {
					// If no row has been laid out yet, measuring is retried every 100 ms while the
					// adapter reports rows.
					initHandler.sendEmptyMessageDelayed(0, 100);
					return;
				}
				int itemHeight = firstChild.getHeight();
				// Takes out the divider space for every gap between the laid-out rows.
				// Example: height 500, 4 rows shown, divider 20 → 500 − 60 = 440.
				int listViewHeight = listView.getHeight()
						- (listView.getChildCount() - 1) * getDividerAFHeight();

				// This is rounding-up division, so a partly shown row counts as visible: 440 / 100
				// gives 4 with remainder 40, so visibleNumber becomes 5.
				if (listViewHeight % itemHeight == 0) {
					visibleNumber = listViewHeight / itemHeight;
				} else {
					visibleNumber = listViewHeight / itemHeight + 1;
				}
				L.E("itemHeight:" + itemHeight + ",listViewHeight:"
						+ listViewHeight, "count:" + listView.getCount()
						+ " number:" + visibleNumber);

				if (listView.getCount() > visibleNumber) {
					imgDown.setEnabled(true);
				}
			}
		}
	};

	public ExListView getListView() {
		return listView;
	}
}
