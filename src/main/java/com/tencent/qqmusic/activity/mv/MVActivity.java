/*
 * Shows the MV home screen: a catalog dial in the navigation container and a paged video grid in
 * the main container. onCreate starts a background fetch of catalog groups for the genre and area
 * keys, builds the grid with a URL for the default filter and loads page 0. The fetch thread
 * stores its result in content and posts to updateTopCatalog, which passes it to MVCatalog on the
 * handler's thread. Picking a catalog entry rebuilds the shared url and reloads page 0.
 * loadPageListener appends page indices to url, collects items into mvVideoItems and copies them
 * into the adapter in update. Tapping a cell hands the adapter's items to MVActivityUtils for
 * playback.
 */
package com.tencent.qqmusic.activity.mv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tencent.qqmusic.activity.ActivityTemplate;
import com.tencent.qqmusic.adapter.MVAdapter;
import com.tencent.qqmusic.model.GridPage;
import com.tencent.qqmusic.structs.JSONForQQLive;
import com.tencent.qqmusic.structs.JSONSturct;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         MV首页
 * 
 */
public class MVActivity extends ActivityTemplate {
	public final static String TAG = "MV";
	private MVActivityUtils utils = new MVActivityUtils();
	private MVCatalog mvCatalog = null;
	private String[] titleKeysValue = { "genre", "area" };// 获取MVCatalogList的titles时候用
	private List<List<JSONSturct.MVCatalogItem>> content;
	private List<JSONSturct.MVVideoItem.Item> mvVideoItems = new ArrayList<JSONSturct.MVVideoItem.Item>();
	private LinearLayout lyCatalogContainer = null;
	private GridPage gridPage = null;
	private MVAdapter aptGridView;
	private String url = null;
	private static final int VideoTypeId = 18;// 视频类型的id
	private static final int CatalogId = 8;// 视频分类url的ID
	public static final int PAGE_SIZE = 8;
	public static final int NUMBER_COLUMN = 4;// 默认列数
	/**
	 * The value -1 is the same one the inserted "全部" catalog entry carries, and it is passed for
	 * every filter dimension at startup.
	 */
	private int DEFAULT_VALUE = -1;

	public static void open() {
		QQMusic.switchSubActivity(MVActivity.class, TAG);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared static tag names MV as the current sub-activity before any views are built.
		MainActivity.subActivityTag = TAG;
		lyCatalogContainer = getNavigationContainer();
		mvCatalog = new MVCatalog(this, UIUtils.getViewWidth_px(this,
				R.layout.form_template, R.id.f_template_navigation));
		asynUpdateCatalog(CatalogId);
		aptGridView = new MVAdapter(this);
		// url is kept without a page number, because loadPageListener appends one, for example url
		// + 0 for the first page.
		url = JSONSturct.getMVUrl(VideoTypeId, DEFAULT_VALUE, 0, DEFAULT_VALUE);
		gridPage = new GridPage(this, aptGridView, aptGridView.itemHeight,
				NUMBER_COLUMN, PAGE_SIZE, gvItemClickEvent, loadPageListener);
		gridPage.asynLoadPage(0);
		addToMainContainer(gridPage.getView());
	}

	// 根据视频catalogID，异步获取视频分类
	public void asynUpdateCatalog(final int CatalogId) {
		// Fetching and parsing the catalog runs off the main thread, and the view change is posted
		// to updateTopCatalog instead of being made here.
		new Thread() {
			public void run() {
				String urlString = JSONSturct.getMVCatalog(CatalogId);
				content = JSONForQQLive.JSONToCatalog(urlString, titleKeysValue);
				if (content.size() > 0) {
					// The genre group gets a leading "全部" entry with value -1, so picking it sends
					// -1 as the type filter.
					content.get(0).add(0, new JSONSturct.MVCatalogItem(-1, "全部", -1));
					if (content.size() > 0) {
						updateTopCatalog.sendEmptyMessage(0);
					}
				}
			}
		}.start();
	}

	private Handler updateTopCatalog = new Handler() {
		public void handleMessage(Message msg) {
			// content was written by the fetch thread before the message was sent, so it is
			// complete when this runs.
			mvCatalog.setCatalog(content, catalogItemClickCallBack);
			lyCatalogContainer.addView(mvCatalog.getView(),
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
		}
	};
	public MVCatalog.CatalogItemClickListener catalogItemClickCallBack = new MVCatalog.CatalogItemClickListener() {
		public void execute_tay(int typeValue, int areaValue, int yearValue) {
			url = JSONSturct.getMVUrl(VideoTypeId, typeValue, areaValue, yearValue);
			// The grid reloads from page 0 so that it shows only results for the new filter.
			if (url != null) {
				gridPage.asynLoadPage(0);
			}
		}
	};

	AdapterView.OnItemClickListener gvItemClickEvent = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			utils.asnyPlayVideo(MVActivity.this, arg2, aptGridView.mItems);
		}
	};

	private GridPage.LoadPageListener loadPageListener = new GridPage.LoadPageListener() {
		public void initGridPage() {
			// The first page is fetched only to learn the page length and total; if total is 0,
			// the grid is never initialised.
			String urlString = url + 0;
			JSONSturct.MVVideoItem temp = JSONForQQLive.JSONToCGIVideoItem(urlString);
			if (temp.total > 0) {
				gridPage.initGridPage(temp.items.length, temp.total);
			}
		}

		@Override
		public void load(int OriPageIndex, int start, int end, boolean isClear) {
			// A clearing load drops items gathered for earlier pages before new ones are added.
			if (isClear) {
				mvVideoItems.clear();
			}
			String urlString = url + OriPageIndex;
			JSONSturct.MVVideoItem videoItems = JSONForQQLive.JSONToCGIVideoItem(urlString);
			if (videoItems.total > 0) {
				// start and end index into the fetched page's items array, for example 0 and 8
				// copy the first eight, so end must not exceed items.length.
				for (int i = start; i < end; i++) {
					mvVideoItems.add(videoItems.items[i]);
				}
			}

		}

		@Override
		public void update() {
			// The adapter is rebuilt from the whole of mvVideoItems each time, not patched.
			aptGridView.removeAll();
			for (int nVal = 0; nVal < mvVideoItems.size(); nVal++) {
				aptGridView.addItem(mvVideoItems.get(nVal).pic_url,
						mvVideoItems.get(nVal).title,
						mvVideoItems.get(nVal).sec_title,
						mvVideoItems.get(nVal).cover_id);
			}
			aptGridView.notifyDataSetChanged();
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A broadcast with the focus command action is sent after the activity is destroyed.
		sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW"));
	}

}
