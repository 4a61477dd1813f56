/*
 * Wraps a grid with previous/next buttons, a page counter and a go-to field. It maps display pages
 * of mPageSize items onto source pages of mOriPageSize items, which the caller's LoadPageListener
 * loads. asynLoadPage records the target index, shows a waiting indicator and issues one or two
 * load calls on a background thread. It then posts to a Handler that calls update and refreshes
 * the counter and buttons. initGridPage(int,int) must set mOriPageSize and mTotal before a page
 * other than the first is loaded, because the range math divides by mOriPageSize.
 */
package com.tencent.qqmusic.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.ExGridView;
import com.tencent.component.TVEditText;
import com.tencent.component.Waiting;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

public class GridPage {
	private static final int PAGE_MIN = 5;
	private ExGridView gridView;
	private Button btnPrevious;
	private Button btnNext;
	private LinearLayout lyGotoContainer;
	private TextView tvCurrentPage;
	private TVEditText edtGoto;
	private View view;
	private int mNumColumns;
	private int mItemHeight;
	private BaseAdapter mAdapter;
	private Context mContext;

	private LoadPageListener mCallBack;

	public GridPage(Context context, BaseAdapter adapter, int itemHeight,
			int numColumns, int pageSize, AdapterView.OnItemClickListener clickEvent,
			LoadPageListener callBack) {
		mContext = context;
		mAdapter = adapter;
		mCallBack = callBack;
		mNumColumns = numColumns;
		mItemHeight = itemHeight;
		mPageSize = pageSize;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.model_gridpage, null);
		gridView = (ExGridView) view.findViewById(R.id.m_gridpage_girdview);
		gridView.setNumColumns(numColumns);
		gridView.setAdapter(mAdapter);
		gridView.setHorizontalSpacing(0);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setExOnItemClickListener(clickEvent);
		gridView.setOnKeyListener(gridviewKeyEvent);
		gridView.setFocusable(true); 
		gridView.requestFocus();
		gridView.setOnFocusChangeListener(mOnFocusChangeListener);

		int rowNum = mPageSize / mNumColumns;

		btnPrevious = (Button) view.findViewById(R.id.m_gridpage_btnPrevious);
		btnPrevious.setOnClickListener(new ButtonClickEvent());
		// Both buttons stay hidden until the handler decides their visibility after the first
		// load.
		btnPrevious.setVisibility(View.INVISIBLE);
		btnNext = (Button) view.findViewById(R.id.m_gridpage_btnNext);
		btnNext.setOnClickListener(new ButtonClickEvent());
		btnNext.setVisibility(View.INVISIBLE);

		lyGotoContainer = (LinearLayout) view
				.findViewById(R.id.m_gridpage_goto_container);
		lyGotoContainer.setVisibility(View.GONE);
		tvCurrentPage = (TextView) view.findViewById(R.id.m_gridpage_tvCurrent);
		tvCurrentPage.setVisibility(View.GONE);
		edtGoto = (TVEditText) view.findViewById(R.id.m_gridpage_edtGoto);

		edtGoto.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String pageNumber = edtGoto.getText().toString();
				// On Enter key-up the one-based number typed is turned into a zero-based index, so
				// typing 3 loads index 2. Returning false lets the key continue to default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if (pageNumber.length() > 0) {
						int idx = Integer.valueOf(pageNumber) - 1;
						asynLoadPage(idx);
					}
				}
				return false;
			}
		});

	}
	
	/**
	 * Size of the source pages that load's oldPageIndex counts in.
	 */
	public int mOriPageSize;  //原始下载分页数
	public int mPageIndex;  //当前页号
	public int mPageSize;   //每页显示数
	public int mPageTotal;   //总页数
	public int mTotal;    //总数目
	
	public void initGridPage(int oriPageSize,int total){
		mOriPageSize = oriPageSize;
		mTotal = total;
		// Ceiling division: 45 items at 20 per page gives 3 pages, and 40 gives 2.
		if (mTotal % mPageSize == 0) {
			mPageTotal = mTotal / mPageSize;
		} else {
			mPageTotal = (mTotal / mPageSize) + 1;
		}
		
		L.E("mOriPageSize:"+mOriPageSize + " mPageSize" + mPageSize,"mTotal:" + mTotal+" mPageTotal:"+mPageTotal);
	}
	
	public int getPageSize(){
		return mPageSize;
	}
	

	public ExGridView getExGridView() {
		return gridView;
	}

	public View getView() {
		return view;
	}

	public void setVisibility(int value) {
		view.setVisibility(value);
	}
	
	View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Broadcasts on focus gain and loss so receivers can follow whether the grid holds
				// focus.
				Intent intent = new Intent("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW_RETURN");
				mContext.sendBroadcast(intent);
			} else {
				Intent intent = new Intent("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW_RETURN");
				mContext.sendBroadcast(intent);
			}
		}
	};
	
	View.OnKeyListener gridviewKeyEvent = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			L.E("GridPage", "ONKEY:" + event.getAction());
			// Key code 98 moves the selection forward one item unless it is on the last item. Key
			// code 94 moves it back one, clamped at 0. Both return false so default handling still
			// runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == 98) {
				if ((gridView.getSelectedItemPosition() + 1) < gridView.getCount()) {
					gridView.setSelection(gridView.getSelectedItemPosition() + 1);
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == 94) {
				gridView.setSelection(gridView.getSelectedItemPosition() < 1 ? 0
						: gridView.getSelectedItemPosition() - 1);
			}
			return false;
		} 
	};
	
	class ButtonClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == btnPrevious) {
				// Previous stops at index 0, while next relies on asynLoadPage rejecting an index
				// equal to mPageTotal.
				if (mPageIndex > 0) {
					asynLoadPage(mPageIndex - 1);
				}
			} else if (v == btnNext) {
				asynLoadPage(mPageIndex + 1);
			}
		}
	}

	public void asynLoadPage(int pageIndex) {
		// Only -1, and mPageTotal once it is known, are rejected. When mPageTotal is 0 every index
		// except -1 passes.
		if (pageIndex == -1 || (mPageTotal > 0 && pageIndex == mPageTotal)) {
			return;
		}
		mPageIndex = pageIndex;
		// The indicator is closed by the handler after the loads, or after 30000 ms.
		Waiting.show(mContext, null, 30 * 1000, true);
		new Thread() {
			public void run() {
				//初始化分页
				if (mPageIndex == 0) {
					// mTotal is read only after the listener's initGridPage returns.
					mCallBack.initGridPage();
					int pageEnd = Math.min(mPageSize, mTotal);
					mCallBack.load(0, 0, pageEnd, true);  //加载第一页
				} else {
					// Example with mPageSize 12, mOriPageSize 20, mTotal 50 and index 1: start 12,
					// end 24, source pages 0 and 1. This gives load(0,12,20,true) and then
					// load(1,0,4,false).
					int start = mPageIndex * mPageSize;
					int end = Math.min(start + mPageSize, mTotal);
					int oldPageIndex1 = start / mOriPageSize;
					int oldPageIndex2 =  end / mOriPageSize;
					
					// Example with the same sizes and index 2: start 24, end 36, both on source
					// page 1, giving load(1,4,16,true).
					if (oldPageIndex1 == oldPageIndex2) {
						int pageStart = start - mOriPageSize*oldPageIndex1;
						int pageEnd = end - mOriPageSize*oldPageIndex2;
						mCallBack.load(oldPageIndex1, pageStart, pageEnd, true);
						L.E("oldPageIndex:"+oldPageIndex1, "mPageIndex:"+mPageIndex+ " ---- "+pageStart+"~"+pageEnd);
					} else {
						//判断分页2边界情况
						int pageStart1 = start - mOriPageSize*oldPageIndex1;
						int pageEnd1 = mOriPageSize;
						int pageStart2 = 0;
						int pageEnd2 = end - mOriPageSize*oldPageIndex2;
						// When end falls exactly on a source boundary, for example mPageSize 10,
						// mOriPageSize 20 and index 1 (start 10, end 20), pageEnd2 is 0 and only
						// load(0,10,20,true) runs.
						if (pageStart2 == pageEnd2) {
							mCallBack.load(oldPageIndex1, pageStart1, pageEnd1, true);
							L.E("oldPageIndex:"+oldPageIndex1, "mPageIndex:"+mPageIndex+ " ---- "+pageStart1+"~"+pageEnd1);
						} else {
							mCallBack.load(oldPageIndex1, pageStart1, pageEnd1, true);
							L.E("oldPageIndex:"+oldPageIndex1, "mPageIndex:"+mPageIndex+ " ---- "+pageStart1+"~"+pageEnd1);
							// Only the first load of a display page passes isAdd true.
							mCallBack.load(oldPageIndex2, pageStart2, pageEnd2, false);
							L.E("oldPageIndex:"+oldPageIndex2, "mPageIndex:"+mPageIndex+ " ---- "+pageStart2+"~"+pageEnd2);
						}
					}
				}
				
				// Views must be touched on the UI thread, so the refresh is handed to the Handler
				// instead of running here.
				updateGridPage.sendEmptyMessage(0);
			}
		} .start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds GridPage, so that
	 * thread must have one.
	 */
	private Handler updateGridPage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCallBack.update();
			Waiting.close();
			tvCurrentPage.setVisibility(View.VISIBLE);
			// Shown one-based, for example 2/3 for index 1 of 3 pages.
			tvCurrentPage.setText(new StringBuilder().append(mPageIndex + 1)
					.append("/").append(mPageTotal).toString());
			if (mPageIndex == 0) {
				btnPrevious.setEnabled(false);
				btnPrevious.setFocusable(false);
				btnNext.setEnabled(true);
				btnNext.setFocusable(true);
			} else if (mPageIndex == mPageTotal - 1) {
				btnPrevious.setFocusable(true);
				btnNext.setEnabled(false);
				btnNext.setFocusable(false);
				btnPrevious.setEnabled(true);
			} else {
				btnPrevious.setEnabled(true);
				btnPrevious.setFocusable(true);
				btnNext.setEnabled(true);
				btnNext.setFocusable(true);
			}

			// With a single page both buttons are hidden, whatever enabled state was set above.
			if (mPageTotal == 1) {
				btnPrevious.setVisibility(View.INVISIBLE);
				btnNext.setVisibility(View.INVISIBLE);
			} else {
				btnPrevious.setVisibility(View.VISIBLE);
				btnNext.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * load receives a source page index and item offsets within it. The end offset is one past the
	 * last item, since a full source page ends at mOriPageSize.
	 */
	public interface LoadPageListener {
		public void load(int oldPageIndex,int startIdx, int endIdx, boolean isAdd);

		public void initGridPage();
		
		public void update();
	}

}
