/*
 * Builds a four-entry navigation strip for the local music screen and switches the host activity
 * between a flat song list and a paged grid when an entry is picked. Every switch goes through the
 * click listener: it records the index, hides the list and shows the grid, then for entry 0
 * reverses that and rebuilds the activity's localMusicList from each directory LocalMusicUtils
 * returns; any other entry asks the grid to load page 0. setNavigationSelection replays the same
 * listener so code can trigger a switch.
 */
package com.tencent.qqmusic.activity.local;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqmusic.adapter.TextAdapter;
import com.tencent.qqmusic.model.Navigation;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.R;

import java.util.ArrayList;
import java.util.List;

public class LocalNavigation {
	/**
	 * Navigation导航视图
	 */
	private Navigation navigation;
	
	private  LocalActivity mLocalActivity;

	private int mIndex;// 当前导航条目索引
	private TextAdapter aptGridView;// 标题列表适配器
	private List<String> mTitles;

	public LocalNavigation(LocalActivity activity,int navigationWidth){
		mLocalActivity= activity;
		navigation= new Navigation(mLocalActivity);
		mTitles= new ArrayList<String>();
		mTitles.add("全部");
		mTitles.add("歌手");
		mTitles.add("专辑");
		mTitles.add("目录");
		aptGridView = new TextAdapter(mLocalActivity, mTitles, R.color.Item_Font_Default, R.style.H720P_Big_FontSize);
		navigation.setAdapter(aptGridView);
		// Only the highlight is set here; mIndex is already 0 by default, and no list or grid
		// visibility changes until a click or setNavigationSelection.
		aptGridView.setFocus(0);
		navigation.setOnItemClickListener(navItemClickEvent);
	}
	private AdapterView.OnItemClickListener navItemClickEvent = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			aptGridView.setFocus(arg2);
			mIndex = arg2;
			// Grid-visible is the default for every entry, and entry 0 then overrides it below.
			mLocalActivity.allMusicList.getView().setVisibility(View.GONE);
			mLocalActivity.gridPage.setVisibility(View.VISIBLE);
			if (mIndex == 0) {
				mLocalActivity.allMusicList.getView().setVisibility(View.VISIBLE);
				mLocalActivity.gridPage.setVisibility(View.GONE);
				// The list is emptied first, so picking entry 0 again rebuilds it rather than
				// appending the same songs a second time.
				mLocalActivity.localMusicList.clear();
				ArrayList<String> dirList = LocalMusicUtils.getCatlogList();
				int dircount = dirList.size();
				for (int i = 0; i < dircount; i++) {
					List<MusicService.PlayerItem> songs = LocalMusicUtils
							.getMuiscList(dirList.get(i));
					mLocalActivity.localMusicList.addAll(songs);
				}
				MusicService.PlayerList playerList = new MusicService.PlayerList(MainActivity.subActivityTag,
						null, mLocalActivity.localMusicList,
						1);
				mLocalActivity.allMusicList.updatePlayerItems(playerList);
			} else {
				mLocalActivity.gridPage.asynLoadPage(0);
			}
		}

	};

	/**
	 * 设置选项,这样使<br>
	 * 这样能够模拟触发导航大类目的事件
	 * 
	 * @param postion
	 *            要点击的项
	 */
	public void setNavigationSelection(int postion) {
		// Null views are fine here because the listener reads only the position.
		navItemClickEvent.onItemClick(null, null, postion, 0);
	}

	/**
	 * 获得当前导航条目索引
	 * 
	 * @return 导航条目索引
	 */
	public int getNavigationIndex() {
		return mIndex;
	}

	public View getView() {
		return navigation.getView();
	}
	

}
