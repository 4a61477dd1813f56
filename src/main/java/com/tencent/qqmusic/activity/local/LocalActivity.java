/*
 * Shows the local-music screen: a side navigation picks a view, a paged grid lists artists, albums
 * or folders, and a song list shares the same main container. Grid data flows through the GridPage
 * listener. initGridPage builds the full catalog list for the selected navigation index, load
 * copies one page's slice into pageCatalogItem, and update pushes that slice into the grid
 * adapter. Tapping a grid cell fetches the matching songs and opens them in a popup menu. When a
 * rebuild finishes, LocalActivityScaner reports to onScanFinishedHandler, which reapplies the
 * current navigation selection.
 */
package com.tencent.qqmusic.activity.local;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tencent.component.QQToast;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.activity.ActivityTemplate;
import com.tencent.qqmusic.adapter.MusicChildGridAdapter;
import com.tencent.qqmusic.model.GridPage;
import com.tencent.qqmusic.model.MusicList;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends ActivityTemplate {
	public static final String	TAG					= "本地音乐";

	public GridPage				gridPage			= null;
	private MusicChildGridAdapter	aptGridView			= null;
	private LocalNavigation		navigation			= null;
	private PopupMenu_Listener	popupMenu			= null;
	/**
	 * Recreated on every onStart and released in onStop.
	 */
	private LocalActivityScaner localScaner;

	public MusicList allMusicList			= null;

	public static final String		ALL_MUSIC			= "全部";
	public static final String		ALBUM_MUSIC			= "专辑";
	public static final String		SINGER_MUSIC		= "歌手";
	public static final String		CATALOG_MUSIC		= "目录";
	/**
	 * Songs of the last tapped grid cell; each tap replaces the list rather than appending to it,
	 * and it is shared with the sub-menu listeners built from it.
	 */
	public ArrayList<MusicService.PlayerItem>	localMusicList		= new ArrayList<MusicService.PlayerItem>();
	/**
	 * One page of catalog items; load fills it and update copies it into the grid adapter.
	 */
	private List<MusicChildGridAdapter.Item>			pageCatalogItem		= new ArrayList<MusicChildGridAdapter.Item>();

	public static final int			PAGE_SIZE			= 10;
	public static final int		NUMBER_COLUMN		= 5;
	
	/**
	 * 打开本地音乐
	 */
	public static void open() {
		QQMusic.switchSubActivity(LocalActivity.class, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.subActivityTag = LocalActivity.TAG;

		// The navigation view is sized to the width in its container's layout params.
		navigation = new LocalNavigation(this, getNavigationContainer().getLayoutParams().width);
		getNavigationContainer().addView(navigation.getView(), ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		aptGridView = new MusicChildGridAdapter(this);
		// The grid is laid out with NUMBER_COLUMN columns and PAGE_SIZE items per page and reports
		// taps and page loads to the two listener fields below; as field initializers they already
		// hold their objects when onCreate runs.
		gridPage = new GridPage(this, aptGridView, aptGridView.itemWidth, NUMBER_COLUMN, PAGE_SIZE,
				gvItemClickEvent, loadPageListener);
		setCatalogAdapter(aptGridView);
		addToMainContainer(gridPage.getView());

		allMusicList = new MusicList(this, PopupMenu_Listener.getNoPopupAFWidth(),
				R.color.Item_Font_Default, true);
		allMusicList.setBackgroundResource(0);
		allMusicList.setSubMenu(PSubMenuEvent.subMenuItems_Local, new PSubMenuEvent.SubMenuItemListener_Local(this, localMusicList, allMusicList
				.getAdapter()));
		addToMainContainer(allMusicList.getView());
		// Applies the initial selection, index 0, only after both the grid and the list have been
		// added to the main container.
		navigation.setNavigationSelection(0);

		popupMenu = new PopupMenu_Listener(this);
		
		UIUtils.startActivityAnimation(this);
	}

	public AdapterView.OnItemClickListener gvItemClickEvent = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// itemDate holds the catalog key set by makeCatalogItem: an artist name, an album name
			// or a folder path ending in a slash, depending on the navigation index.
			String catalog = (String) aptGridView.getItem(position).itemDate;

			// Index 1 queries by artist, 2 by album and 3 reads the in-memory folder index; any
			// other index leaves the previous list in place.
			if (navigation.getNavigationIndex() == 1) {
				localMusicList = LocalMusicUtils.getSongsByArtist(LocalActivity.this, catalog);
			} else if (navigation.getNavigationIndex() == 2) {
				localMusicList = LocalMusicUtils.getSongsByAlbum(LocalActivity.this, catalog);
			} else if (navigation.getNavigationIndex() == 3) {
				localMusicList = LocalMusicUtils.getMuiscList(catalog);
			}

			// An empty result shows a toast instead of the popup, for example a folder whose songs
			// were all removed after the grid was built.
			if (localMusicList.size() > 0) {
				popupMenu.setSubMenu(
						PSubMenuEvent.subMenuItems_Local,
						new PSubMenuEvent.SubMenuItemListener_Local(LocalActivity.this, localMusicList,
								popupMenu, rescanHandler));

				MusicService.PlayerList playerList = new MusicService.PlayerList(
						MainActivity.subActivityTag,
						catalog,
						localMusicList,
						1);
				popupMenu.showPopupMenu(playerList);
			} else {
				QQToast.show(LocalActivity.this, "空文件夹");
			}
		}
	};
	public Handler rescanHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A positive what is a new song count for the selected cell, so 7 gives "7" followed
			// by SUFIX; zero removes that cell, and negative values are ignored.
			if (msg.what > 0)
			{
				aptGridView.setItemText(gridPage.getExGridView().getExSelectedPosition(), new StringBuilder(
			    		String.valueOf(msg.what )).append(SUFIX).toString()
						);
			}
			else if(msg.what == 0)
			{
				aptGridView.remove(gridPage.getExGridView().getExSelectedPosition());
				aptGridView.notifyDataSetChanged();
			}
		}

	};
	private static final String		SUFIX				= "首";
	private GridPage.LoadPageListener	loadPageListener	= new GridPage.LoadPageListener() {
		private List<MusicChildGridAdapter.Item> lstCatalogItem;

		@Override
		public void initGridPage() {
			aptGridView.setDefaultAlbum(R.drawable.i_music_gridview_default);

			// Each branch fills lstCatalogItem with one item per artist, album or folder plus its
			// song count; the folder view also switches the placeholder image.
			if (navigation.getNavigationIndex() == 1) {
				ArrayList<Integer> singerSizeList = new ArrayList<Integer>();
				ArrayList<String> singerList = LocalMusicUtils.getArtistList(LocalActivity.this,
						singerSizeList);
				lstCatalogItem = LocalMusicUtils.makeCatalogItem(singerList, singerSizeList);
			} else if (navigation.getNavigationIndex() == 2) {
				ArrayList<Integer> albumSizeList = new ArrayList<Integer>();
				ArrayList<String> albumList = LocalMusicUtils.getAlbumList(LocalActivity.this,
						albumSizeList);
				lstCatalogItem = LocalMusicUtils.makeCatalogItem(albumList, albumSizeList);
			} else if (navigation.getNavigationIndex() == 3) {
				lstCatalogItem = LocalMusicUtils.getLocalCatalogItem();
				aptGridView.setDefaultAlbum(R.drawable.i_music_gridview_dir);
			}
			// Both arguments are the total number of catalog items.
			gridPage.initGridPage(lstCatalogItem.size(), lstCatalogItem.size());
		}

		@Override
		public void load(int OriPageIndex, int start, int end, boolean isClear) {
			if (isClear) {
				pageCatalogItem.clear();
			}
			// Copies items from start inclusive to end exclusive, so start 10 and end 20 add the
			// eleventh to twentieth items.
			for (int i = start; i < end; i++) {
				pageCatalogItem.add(lstCatalogItem.get(i));
			}
		}

		@Override
		public void update() {
			// The adapter is emptied before refilling so it holds only the current page.
			aptGridView.removeAll();

			for (int i = 0; i < pageCatalogItem.size(); i++) {
				aptGridView.addItem(pageCatalogItem.get(i));
			}
			aptGridView.notifyDataSetChanged();
		}
	};
	/**
	 * Scanner worker threads post here; this Handler belongs to the thread that built the
	 * activity, so the UI calls below run on that thread's looper, not on the worker.
	 */
	public Handler onScanFinishedHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			popupMenu.closePopupMenu();
			// Reapplies the current navigation index after the library index has been rebuilt.
			navigation.setNavigationSelection(navigation.getNavigationIndex());
			Waiting.close();
		};
	};
	@Override
	public void onStart() {
		// The scanner gets onScanFinishedHandler so its worker threads can report a finished
		// rebuild.
		localScaner = new LocalActivityScaner(this,onScanFinishedHandler);
		localScaner.install();
		allMusicList.registerReceiver();
		super.onStart();
	}

	@Override
	public void onStop() {
		// Releases in reverse of onStart's order before the superclass stops.
		allMusicList.unregisterReceiver();
		localScaner.uninstall();
		super.onStop();
	}


}
