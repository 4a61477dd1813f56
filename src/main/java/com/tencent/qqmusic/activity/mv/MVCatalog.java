/*
 * Turns grouped MV catalog entries into a single dial list and maps a dial pick back to a filter
 * callback. setCatalog keeps the groups and the callback and flattens each entry name, group after
 * group, into lstCatalogNames. The dial reports a flat position to the wheel listener, which
 * forwards it to onItemClickListener. That listener counts through the groups to the entry at that
 * position and calls execute_tay with its value as the type when it is in group 0, or as the area
 * when it is in group 1, with the other arguments -1. setCatalog must run before any pick, because
 * the lookup reads mCatalogItems and the callback.
 */
package com.tencent.qqmusic.activity.mv;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqmusic.model.QQMusicDailView;
import com.tencent.qqmusic.structs.JSONSturct;
import com.tencent.utils.L;

import java.util.ArrayList;
import java.util.List;

public class MVCatalog {
	private final String TAG = "MVCatalog";
	private List<String> lstCatalogNames = new ArrayList<String>();
	private QQMusicDailView mQQMusicDailView = null;
	private Context mContext;
	private List<List<JSONSturct.MVCatalogItem>> mCatalogItems;
	private CatalogItemClickListener catalogItemClickListener;
	

	private QQMusicDailView.QQMusicDaiViewListener mQQMusicWheelViewListener = new QQMusicDailView.QQMusicDaiViewListener() {

		@Override
		public void click(int pos) {
			L.E(TAG, "mQQMusicWheelViewListener pos:" + pos);
			// Null parent and view are fine because the listener reads only the position.
			onItemClickListener.onItemClick(null, null, pos, 0);
		}
	};

	public interface CatalogItemClickListener {
		void execute_tay(int typeValue, int areaValue, int yearValue);
	}

	public MVCatalog(Context context, int navigationWidth) {
		mContext = context;
		mQQMusicDailView = new QQMusicDailView(mContext,
				mQQMusicWheelViewListener);
	}

	public View getView() {
		return mQQMusicDailView.getView();
	}

	// 设置catalog目录内容和点击事件回调接口
	public void setCatalog(List<List<JSONSturct.MVCatalogItem>> catalog,
			CatalogItemClickListener callBack) {
		mCatalogItems = catalog;
		catalogItemClickListener = callBack;
		// Names are cleared first, so replacing the catalog does not leave stale positions behind.
		lstCatalogNames.clear();
		for (int x = 0; x < catalog.size(); x++) {
			List<String> texts = new ArrayList<String>();
			for (int y = 0; y < catalog.get(x).size(); y++) {
				String text = catalog.get(x).get(y).name;
				texts.add(text);
			}
			lstCatalogNames.addAll(texts);
		}
		mQQMusicDailView.setDailViewList(lstCatalogNames, 7);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int areaValue = -1;
			int typeValue = -1;
			int yearValue = -1;
			// Lookup is by flattened position, so only the tapped entry fires the callback, even
			// when equal names appear in different groups.
			String catalogName = lstCatalogNames.get(position);
			// index counts entries across all groups in the same order setCatalog flattened them.
			// For example, with groups [全部(-1), A(3)] and [B(5)], position 2 lands on B in group 1
			// and calls execute_tay(-1, 5, -1).
			int index = 0;
			for (int x = 0; x < mCatalogItems.size(); x++) {
				for (int y = 0; y < mCatalogItems.get(x).size(); y++) {
					String text = mCatalogItems.get(x).get(y).name;
					int value = mCatalogItems.get(x).get(y).value;
					// The comparison uses index before it is incremented, and index advances on
					// every entry whether or not it matches.
					if (index++ == position && text.equals(catalogName)) {
						// Only groups 0 and 1 fire the callback, and the year argument stays -1 in
						// both cases.
						if (x == 0) {
							catalogItemClickListener.execute_tay(value,
									areaValue, yearValue);
						} else if (x == 1) {
							catalogItemClickListener.execute_tay(typeValue,
									value, yearValue);
						}
					}
				}
			}
		}

	};
}
