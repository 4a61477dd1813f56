/*
 * Inflates a one-line header that reports the search term and how many results were found.
 */
package com.tencent.qqmusic.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

@SuppressWarnings("unused")
public class SearchResultTextView {

	private Context mContext = null;
	private View vSearchTV = null;
	private TextView mTV_Search = null;
	public SearchResultTextView(Context context) {

		mContext = context;
		vSearchTV = ((LayoutInflater) mContext
				.getSystemService("layout_inflater")).inflate(
				R.layout.item_search_result, null);
		mTV_Search = (TextView) vSearchTV
				.findViewById(R.id.textView_search_result);
	}

	public View getView() {
		return vSearchTV;
	}

	public void SetTextView(String result, int num) {
		// The shown count is capped at 30. For example, 45 shows 30 and 12 shows 12, and a
		// negative number is shown unchanged.
		mTV_Search
				.setText("为你找到  \"" + result + "\" 相关结果 "
						+ (num > 30 ? 30 : num) + " 条");
	}

}
