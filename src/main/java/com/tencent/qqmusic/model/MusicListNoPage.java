/*
 * Builds a song list without paging: it inflates a layout, hides the paging controls, and shows
 * every item of a MusicService.PlayerList in a ListView through MusicListAdapter.
 * updatePlayerItems replaces the held list and addPlayerItems appends to it. Both post the new
 * items to addHandler, which attaches the adapter on first use, adds each item as a row and then
 * refreshes the position text. Clicking a row either starts this list at that row or, if that row
 * of the same list is already playing, opens the player screen. A broadcast receiver keeps the
 * adapter's playing-row highlight on the service's play index.
 */
package com.tencent.qqmusic.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.component.ExListView;
import com.tencent.qqmusic.adapter.MusicListAdapter;
import com.tencent.qqmusic.player.MusicPlayerActivity;
import com.tencent.qqmusic.popupmenu.PopupSubMenu;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.AppUtils;
import com.tencent.utils.L;
import com.tencent.utils.NetUtils;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicListNoPage {

	private Context mContext;
	private View view;

	private LinearLayout ly_listview = null;
	private ListView musicList;
	/**
	 * Static, so one value is shared by every instance; -1 until the list reports a selection.
	 */
	public static int select_item=-1;

	/**
	 * Holds only the batch last handed to addHandler, not the whole list; the full list lives in
	 * mPlayerList.
	 */
	private ArrayList<MusicService.PlayerItem> playerItems = new ArrayList<>();
	private MusicListAdapter aptListView;

	private List<String> mSubItemTexts;
	private PopupSubMenu.OnSubItemClickListener mSubItemClickListener;
	/**
	 * Starts empty, is replaced by updatePlayerItems and grows through addPlayerItems; clicks
	 * compare it with the service's list to decide whether to switch source.
	 */
	private MusicService.PlayerList mPlayerList;

	private LinearLayout mLy_pageinfo = null;
	private Button btn_pre;
	private Button btn_next = null;
	private TextView tx_page = null;

	private final String TAG = "MusicListNoPage";
	private AdapterView.OnItemClickListener mItemClickListener;
	private View.OnKeyListener mItemKeyListener;
	private int DEFAULT_VALUE = -1;

	public MusicListNoPage(Context context,int width,int colorResId) {

		mContext = context;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.model_musiclist, null);
		mLy_pageinfo = (LinearLayout) view.findViewById(R.id.mm_ly_pageinfo);
		mLy_pageinfo.setVisibility(View.GONE);
		
		ly_listview = (LinearLayout) view.findViewById(R.id.m_musiclist_container);
		ly_listview.setBackgroundResource(R.drawable.img_listviewnopage_bg);
		aptListView = new MusicListAdapter(context,width,true);
		musicList = (ExListView) view.findViewById(R.id.m_musiclist_list);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)musicList.getLayoutParams();
		lp.width = width;
		// The list is sized to the full display height in pixels, whatever the container's height
		// is.
		lp.height = UIUtils.getDisplayHeight_px(mContext);
		musicList.setLayoutParams(lp);
		musicList.setSelector(R.drawable.img_musiclist_selecter);
		musicList.setSelection(MusicService.mPlayIndex);
		musicList.setOnItemClickListener(itemClickListener);
		musicList.setVerticalScrollBarEnabled(false);
		musicList.setBackgroundColor(Color.TRANSPARENT);
		musicList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				select_item=position;
				// Rebinding the rows lets the adapter redraw them after select_item changes.
				aptListView.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		musicList.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					// device-specific keys that move the selection down / up
					if(event.getKeyCode()==98){
						musicList.setSelection(musicList.getSelectedItemPosition()+1);
					}
					else if(event.getKeyCode()==94){
						musicList.setSelection(musicList.getSelectedItemPosition()-1);
					}
				
				}
				btn_next.setFocusable(true);
				if(mItemKeyListener!=null){
					mItemKeyListener.onKey(v, keyCode, event);
				}
				// Returning false leaves the key unconsumed, so the ListView's own handling still
				// runs; the forwarded listener's return value is ignored.
				return false;
			}
		});

		musicList.setFocusable(true);
		musicList.requestFocus();

		// An empty placeholder list, so getPlayerItems and the list comparisons have a list to
		// read before the first update.
		mPlayerList = new MusicService.PlayerList(null, null, new ArrayList<MusicService.PlayerItem>(), DEFAULT_VALUE);

		tx_page = (TextView) view.findViewById(R.id.m_musiclist_tvCurrent);
		tx_page.setVisibility(View.GONE);

		btn_pre = (Button) view.findViewById(R.id.m_musiclist_btnPrevious);
		btn_pre.setVisibility(View.GONE);
		
		btn_next = (Button) view.findViewById(R.id.m_musiclist_btnNext);
		btn_next.setVisibility(View.GONE);
		
		setPlaylistFocus(true);

	}

	public View getView() {
		return view;
	}

	public Context getContext() {
		return mContext;
	}

	public PopupSubMenu.OnSubItemClickListener getSubItemClickListener() {
		return mSubItemClickListener;
	}

	public ListView getListView() {
		return musicList;
	}

	public MusicListAdapter getAdapter() {
		return aptListView;
	}

	public List<String> getSubItemTexts() {
		return mSubItemTexts;
	}

	public ArrayList<MusicService.PlayerItem> getPlayerItems() {
		// Reads from mPlayerList, so it covers every appended batch, not just the last one.
		return mPlayerList.getPlayerItems();
	}

	public void setCurrentSelection(int position) {
		musicList.setSelection(position);
	}

	public void setBackgroundResource(int resid) {
		musicList.setBackgroundResource(resid);
	}
	// 使播放列表获得焦点
	public void setPlaylistFocus(boolean focus) {
		musicList.setFocusable(focus);
		musicList.requestFocus();
		btn_pre.requestFocus();
		btn_pre.setFocusable(true);
	}

	public void setSubMenu(String[] items,
			PopupSubMenu.OnSubItemClickListener itemClickListener) {
		// Arrays.asList returns a fixed-size list backed by the given array.
		mSubItemTexts = Arrays.asList(items);
		mSubItemClickListener = itemClickListener;
	}
	// 注册广播，播放列表聚焦，播放时聚焦
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("QQMusicPad.ACTION.MUSIC.ON_PLAYLIST_FOCUS");
		filter.addAction("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS");
		// Must be paired with unregisterReceiver; unregistering a receiver that is not registered
		// makes the platform throw IllegalArgumentException.
		mContext.registerReceiver(musicServiceRec, filter);
	}

	public void unregisterReceiver() {
		mContext.unregisterReceiver(musicServiceRec);
	}

	private BroadcastReceiver musicServiceRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("QQMusicPad.ACTION.MUSIC.ON_PLAYLIST_FOCUS")
					|| action.equals("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS")) {
				// The highlight moves only when this view shows the same items as the service's
				// playlist; otherwise the playing index does not refer to a row here.
				boolean isSame = AppUtils.equals(mPlayerList.getPlayerItems(),
						MusicService.mPlayerList.getPlayerItems());
				if (isSame
						&& aptListView.getFocusItemPosition() != MusicService.mPlayIndex) {
					aptListView.setFocusForBg(MusicService.mPlayIndex);
				}
			}
		}
	};

	/**
	 * 更新播放列表
	 * 
	 * @param playerList
	 *            播放列表
	 */
	public void updatePlayerItems(MusicService.PlayerList playerList) {
		// The old highlight is cleared only while rows exist; removeAll then empties the adapter
		// before the handler adds the new list's rows.
		if (aptListView.getCount() > 0) {
			aptListView.clearSelectBg();
		}
		aptListView.removeAll();
		mPlayerList = playerList;
		
		// The rows are added later in handleMessage, on the thread that owns addHandler, not
		// during this call.
		Message msg = new Message();
		msg.obj = mPlayerList.getPlayerItems();
		addHandler.sendMessage(msg);
	}

	/**
	 * 添加更多播放列表
	 * 
	 * @param playerItems
	 *            要添加的歌曲
	 */
	public void addPlayerItems(ArrayList<MusicService.PlayerItem> playerItems) {
		
		// The held list gets the whole batch, so click positions index across all rows, while only
		// the batch is posted. With 10 rows shown, adding 5 makes the handler append 5 rows,
		// giving 15.
		mPlayerList.addPlayerItems(playerItems);
		
		Message msg = new Message();
		msg.obj = playerItems;
		addHandler.sendMessage(msg);
	}

	private Handler addHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (musicList.getAdapter() == null) {
				musicList.setAdapter(aptListView);
			}
			// Both senders put an ArrayList of PlayerItem into obj, which this unchecked cast
			// relies on.
			playerItems = (ArrayList<MusicService.PlayerItem>) msg.obj;
			asynLoadPage(0);
			fresh_addHandler.sendEmptyMessage(0);
		}
	};

	private void asynLoadPage(int currentPage) {
		// Appends every item of the current batch in order, then makes a single
		// notifyDataSetChanged call.
		for (int i = 0; i < playerItems.size(); i++) {
			aptListView.addItem(playerItems.get(i).name,
					playerItems.get(i).artist, playerItems.get(i).mediaUrl,
					playerItems.get(i).imgUrl);
		}
		aptListView.notifyDataSetChanged();
	}

	private Handler fresh_addHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Shows the selected position plus one over the row count. With row 2 of 15 selected
			// this gives "3/15"; with no selection the position is -1, giving "0/15".
			tx_page.setText((musicList.getSelectedItemPosition() + 1) + "/"
					+ musicList.getCount());
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView,
				int Position, long id) {
			
			// If the network check fails, the click stops here and the external listener is not
			// called.
			if(!NetUtils.checkAndShow(mContext))
				return;
			
			boolean isSame = AppUtils.equals(mPlayerList.getPlayerItems(),
					MusicService.mPlayerList.getPlayerItems());

			L.E("position:" + Position, "mPlayerList.getSize():"
					+ mPlayerList.getSize());

			// A different list or a different row starts playback at the clicked row, provided it
			// lies inside the held list. For example, if the same list is playing at index 4,
			// clicking row 5 plays row 5, while clicking row 4 opens the player screen.
			if (!isSame || Position != MusicService.mPlayIndex) {
				// switch player source
				if (Position < mPlayerList.getSize())
					MusicService.PlayMusic(mContext, mPlayerList, Position, false, true);
			} else {
				if (!QQMusic.CurrentActivity
						.equals("MusicPlayerActivity")) {
					Intent intent = new Intent();
					intent.setClass(mContext, MusicPlayerActivity.class);
					mContext.startActivity(intent);
				}
			}
			
			// The external listener runs after the built-in handling for each click that passes
			// the network check.
			if(mItemClickListener!=null){
				mItemClickListener.onItemClick(parent, clickedView, Position, id);
			}
			
		}
	};

	public void setExOnItemClickListener(AdapterView.OnItemClickListener l) {
		mItemClickListener = l;
	}

	public void setOnKeyListener(View.OnKeyListener l){
		mItemKeyListener = l;
	}
	
	public void performClickSelectedPosition(){
		// Sends the selected row through itemClickListener, so key-driven selection acts like a
		// tap.
		musicList.performItemClick(musicList.getSelectedView(), musicList.getSelectedItemPosition(), musicList.getSelectedItemId());
	}

}
