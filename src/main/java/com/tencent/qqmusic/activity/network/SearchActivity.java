/*
 * Shows network song search results. A search starts from the search bar listener, from a
 * broadcast carrying "Search_key", or from a key passed to the static open(String) before the
 * activity is created, and each path calls asynSearch. asynSearch builds and parses the request on
 * a worker thread and posts the parsed result to updateHandler on the main thread. updateHandler
 * treats msg.what as the requested start offset: 0 replaces the list and any other value appends
 * to it. The accumulated items are mirrored in searchResult so the load-more row knows where the
 * next page starts.
 */
package com.tencent.qqmusic.activity.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tencent.component.Waiting;
import com.tencent.qqmusic.activity.ActivityTemplate;
import com.tencent.qqmusic.model.MusicList;
import com.tencent.qqmusic.model.SearchBar;
import com.tencent.qqmusic.model.SearchNullView;
import com.tencent.qqmusic.model.SearchResultTextView;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.St;
import com.tencent.utils.L;

import java.util.ArrayList;

public class SearchActivity extends ActivityTemplate{
	public final static  String TAG = "搜索结果";
	private XMLStruct.SearchResult searchResult = new XMLStruct.SearchResult();
	private MusicList musicList = null;
	private SearchBar searchBar = null;
	private String keyWord = null;
	private LinearLayout mFrame2Container = null;
	private LinearLayout mHeaderLayout;
	private SearchResultTextView mSearch_result = null;
	private Context mContext = null;
	private IntentFilter filter = new IntentFilter();
	public static void open(){
		MainActivity.subActivityTag = TAG;
		QQMusic.switchSubActivity(SearchActivity.class,TAG);
	}
	
	/**
	 * Static so open(String) can hand the key to the instance that switchSubActivity creates
	 * later; updateHandler resets it to null after the first result.
	 */
	private static String searchname_ext=null;
	public static void open(String search_key){
		Log.v(TAG,"open:"+search_key);
		MainActivity.subActivityTag = TAG;
		searchname_ext=search_key;
		QQMusic.switchSubActivity(SearchActivity.class,TAG);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.subActivityTag = TAG;
		LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getFrame1Container().setVisibility(View.GONE);
		searchBar = new SearchBar(this, mSearchListener);
		mFrame2Container = getFrame2Container();
		mFrame2Container.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// With a preset key the bar is not shown centered here; it first appears in the header
		// after a non-empty result.
		if(searchname_ext==null)
			mFrame2Container.addView(searchBar.getView());

		getNavigationContainer().setVisibility(View.GONE);
		
		musicList = new MusicList(this, PopupMenu_Listener.getNoPopupAFWidth(), R.color.Item_Font_Default, true);
		musicList.setBackgroundResource(0);
		musicList.setExOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// A position equal to the song count is the row after the last song; the next page
				// starts at the number of results held, e.g. 20 loaded items request start 20.
				if (position == musicList.getPlayerItems().size()) {
					L.E("---------->" + searchResult.total, "---------->" + searchResult.searchItems.size());
					asynSearch(keyWord, searchResult.searchItems.size());//如果是底层显示加载更多，那么就调用网络获取更多数据
				}
			}
		});
		musicList.setSubMenu(PSubMenuEvent.subMenuItems_Network, new PSubMenuEvent.SubMenuItemListener_Network(this, musicList.getPlayerItems()));
		addToMainContainer(musicList.getView());
		mSearch_result =new SearchResultTextView(this);
		mHeaderLayout= getHeaderContainer();
		if(searchname_ext!=null){
			keyWord = searchname_ext;
			asynSearch(keyWord, 0);
		}
		filter.addAction("QQMusicPad.ACTION.MUSIC.SEARCH_MUSIC");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mBroadcastReceiveListener, filter);//注册广播
		
	}
	
	private BroadcastReceiver mBroadcastReceiveListener =new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("QQMusicPad.ACTION.MUSIC.SEARCH_MUSIC")){
				String search_s= intent.getStringExtra("Search_key");
				keyWord = search_s;
				asynSearch(keyWord, 0);
			}
		}
	};
	
	
	private SearchBar.OnSearchListener mSearchListener = new SearchBar.OnSearchListener() {
		@Override
		public void search(String keyword) {
			keyWord = keyword;
			asynSearch(keyWord, 0);
		}
	};
	/**
	 * St.search() and the waiting dialog run on the caller's thread, and only the request and
	 * parsing run on the worker; start travels back as msg.what so the handler can tell a first
	 * page from a further page.
	 */
	public void asynSearch(final String text, final int start) {
		
		St.search();
		Waiting.show(this, null, 30000, true);
		new Thread() {
			public void run() {
				String strRequest = XMLBuilder.requestSearch(SearchActivity.this, text,
						"" + start);
				XMLStruct.SearchResult result = XMLParser.XMLToSearchResult(strRequest,
						XMLStruct.CGI_SEARCH);
				Message msg = new Message();
				msg.what = start;
				msg.obj = result;
				// updateHandler is created on the main thread, so all view changes in
				// handleMessage happen there.
				updateHandler.sendMessageDelayed(msg, 100);
			}
		}.start();
	}
	
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			XMLStruct.SearchResult result = (XMLStruct.SearchResult)msg.obj;
			Waiting.close();
			if (result.total > 0) {
				// Frame 1 still being GONE marks the first successful result, which moves the
				// search bar from frame 2 into the header; later results skip this block.
				if (getFrame1Container().getVisibility() == View.GONE) {
					getFrame2Container().removeView(searchBar.getView());
					getFrame1Container().setVisibility(View.VISIBLE);
					searchBar.setWidth(PopupMenu_Listener.getNoPopupAFWidth() - 10);
					getHeaderContainer().addView(searchBar.getView());
				}
				ArrayList<MusicService.PlayerItem> lstPlayerItem = new ArrayList<MusicService.PlayerItem>();
				for (int i = 0; i < result.searchItems.size(); i ++) {
					lstPlayerItem.add(new MusicService.PlayerItem(result.searchItems.get(i).music_id, result.searchItems.get(i).type, result.searchItems.get(i).music_name, result.searchItems.get(i).music_artist, result.searchItems.get(i).album_name, null, result.searchItems.get(i).url_mp3_1, result.searchItems.get(i).url_mp3_2));
				}
				// For offset 0 the mirror is cleared before the addAll below, so
				// searchResult.searchItems matches what the list shows and its size stays the next
				// start offset.
				if (msg.what == 0) {
					MusicService.PlayerList playerList = new MusicService.PlayerList(MainActivity.subActivityTag, null, lstPlayerItem, 2);
					musicList.updatePlayerItems(playerList);
					searchResult.searchItems.clear();
				} else {
					musicList.addPlayerItems(lstPlayerItem);
				}
				
				searchResult.start = result.start;
				searchResult.total = result.total;
				searchResult.searchItems.addAll(result.searchItems);
				// Scrolls to the first new row after 300 ms, e.g. a page fetched at start 20
				// selects row 20, and a fresh search selects row 0.
				setSelectionHandler.sendEmptyMessageDelayed(msg.what, 300);
				
				// Removing the view before adding it again keeps one result label in the header
				// across repeated searches.
				mHeaderLayout.removeView(mSearch_result.getView());
				mSearch_result.SetTextView(searchBar.getSearchString(), searchResult.total);
				// When the search came from open(String), the label uses the preset key instead of
				// the bar's text.
				if(searchname_ext!=null){
					mSearch_result.SetTextView(searchname_ext, searchResult.total);
				}
				mHeaderLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				mHeaderLayout.addView(mSearch_result.getView());
				mHeaderLayout.setVisibility(View.VISIBLE);
				
			}
			else
			{
				// A total of 0 or less replaces everything in frame 2, including the centered
				// search bar, with an empty-result view named after the bar's text.
				mFrame2Container.removeAllViews();
				SearchNullView mSearchNullView=new SearchNullView(SearchActivity.this,true);
				mSearchNullView.setName(searchBar.getSearchString());
				mFrame2Container.addView(mSearchNullView.getView());
			}
			// Cleared on both outcomes, so later labels come from the search bar.
			searchname_ext=null;
		}
	};
	private Handler setSelectionHandler = new Handler() {
		public void handleMessage(Message msg) {
			musicList.getListView().setSelection(msg.what);
		}
	};
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a waiting dialog that a pending search may have left open, then drops the
		// receiver and the sub-activity tag.
		Waiting.close();
		unregisterReceiver(mBroadcastReceiveListener);
		MainActivity.subActivityTag = "";
	}
}
