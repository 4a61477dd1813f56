/*
 * Inflates the "no results" panel. The constructor flag picks between a search state, which shows
 * the list section and the search icon, and another state, which hides that section and shows a
 * different icon. setName fills the message either with the quoted search term or with a string
 * resource.
 */
package com.tencent.qqmusic.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class SearchNullView {

	private Context mContext = null;
	private View vSearchView = null;
	private ImageView mIcon = null;
	private LinearLayout mLinearLayout = null;
	TextView mSearchName = null;

	public SearchNullView(Context context, boolean IsSearch) {
		mContext = context;
		vSearchView = ((LayoutInflater) mContext
				.getSystemService("layout_inflater")).inflate(
				R.layout.model_search_err, null);
		mSearchName = (TextView) vSearchView
				.findViewById(R.id.tv_searchresult_null);
		mIcon = (ImageView) vSearchView.findViewById(R.id.imageView1_searchnull);
		mLinearLayout = (LinearLayout) vSearchView
				.findViewById(R.id.layout_searcherr_list);
		// The choice is fixed at construction, because nothing here changes it later.
		if (IsSearch) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mIcon.setBackgroundResource(R.drawable.img_search);
		} else {
			mLinearLayout.setVisibility(View.GONE);
			mIcon.setBackgroundResource(R.drawable.img_han);
		}
	}

	public void setName(String name) {
		// The name is inserted as given between quotes, so a null name shows as the text null.
		mSearchName.setText("很抱歉，没有找到与 \"" + name + "\"相关的结果");
	}

	public void setName(int resid) {
		mSearchName.setText(resid);
	}

	public View getView() {
		return vSearchView;
	}
}
