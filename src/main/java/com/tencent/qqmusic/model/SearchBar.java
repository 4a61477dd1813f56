/*
 * Builds a search bar from a layout, with an edit box and a button, and both deliver the typed
 * text to OnSearchListener. The button click reads the current text. Done or Enter in the edit box
 * calls performClick on the button, so both routes share one path. setWidth lets the edit box fill
 * the space the button leaves.
 */
package com.tencent.qqmusic.model;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.TVEditText;
import com.tencent.qqmusicpad.R;

public class SearchBar {

	private Context mContext;
	private View vSearchBar;
	private TVEditText edtSearch;
	private Button btnSearch;
	private OnSearchListener mSearchListener;

	public SearchBar(Context context, OnSearchListener searchListener) {
		mContext = context;
		mSearchListener = searchListener;
		vSearchBar = ((LayoutInflater) mContext
				.getSystemService("layout_inflater")).inflate(
				R.layout.model_searchbar, null);
		edtSearch = (TVEditText) vSearchBar
				.findViewById(R.id.m_searchbox_edtSearch);
		edtSearch.setText("");
		edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		btnSearch = (Button) vSearchBar
				.findViewById(R.id.m_searchbox_btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed exactly as typed. It may be empty, and no trimming or check
				// is done here.
				mSearchListener.search(edtSearch.getText().toString());
			}
		});
		// 决定键盘的动作选项
		edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// 添加回车键监听
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						Log.d("searchbar", actionId + "," + event);
						// The event is null for actions that come from the IME, so the key code is
						// read only when an event exists. The Enter key is accepted as well as the
						// Done action.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// With a real key event only the down half clicks, so one Enter press
							// (down then up) searches once. The up half still returns true, so it
							// is consumed too.
							if (event == null
									|| event.getAction() == KeyEvent.ACTION_DOWN) {
								btnSearch.performClick();
							}
							return true;
						}
						return false;
					}
				});
	}

	public void setWidth(int width) {
		// The cast needs the edit box's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) edtSearch.getLayoutParams();
		// Example: width 800 with a 120-pixel button gives 680. Before the button is laid out its
		// width is 0, so the edit box gets the full 800.
		lp.width = width - btnSearch.getWidth();
		edtSearch.setLayoutParams(lp);
	}

	public View getView() {
		return vSearchBar;
	}

	public String getSearchString() {
		return edtSearch.getText().toString();
	}

	public interface OnSearchListener {
		void search(String Words);
	}

}
