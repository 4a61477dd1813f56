/*
 * Backs a list with a Vector of PageElement, each of which builds its own row view and reports its
 * own view type. The count follows the vector size, and getView delegates row creation to the
 * element at that position.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.business.online.pageelement.PageElement;

import java.util.Vector;

public class AutoAdapter extends BaseAdapter {
	public static final String TAG = "AutoAdapter";
	public Vector<PageElement> result = new Vector<PageElement>();

	Context mContext;

	public AutoAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Null-guarded so a null vector gives an empty list instead of failing.
		if (result != null)
			return result.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the end return -1, the adapter value for ignoring recycling of that row.
		if (result.size() > position) {
			return result.elementAt(position).viewType;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// Each element's viewType must lie between 0 and 89 for view recycling to accept it.
		return 90;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = null;
		try {
			Log.e("fly", "getview result size="+result.size() +" position="+position);
			// elementAt throws for a position past the vector size, which the catch below turns
			// into a RuntimeException.
			PageElement item = result.elementAt(position);
			// The boolean tells createView whether convertView is a recycled view it may reuse.
			// Any exception is logged and rethrown.
			contentView = item.createView(LayoutInflater
					.from(mContext), convertView != null,
					convertView, position);
		} catch (Exception e) {
			MLog.e(TAG, e);
			throw new RuntimeException(e);
		}
		return contentView;
	}
}
