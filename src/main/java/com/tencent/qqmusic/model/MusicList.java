/*
 * A paged song list for a pad music player: it inflates a layout holding a list, previous/next
 * buttons and a page label, and shows seven rows of a MusicService.PlayerList at a time.
 * updatePlayerItems and addPlayerItems hand the whole item list to addHandler, which resets paging
 * and fills the first page; the buttons call asynLoadPage to rebuild the adapter for another page.
 * A click turns a row on the page into an index across the whole list, then either opens the
 * player screen or starts playback through MusicService. The playing row is highlighted by
 * comparing this list with MusicService's shared list and index, so registerReceiver must be
 * called before those refreshes arrive and unregisterReceiver afterwards.
 */
package com.tencent.qqmusic.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicList {
	private View view;
	private Context mContext;
	private ListView musicList;

	private MusicListAdapter aptListView;
	private Button btn_pre;
	private Button btn_next = null;
	private TextView tx_page = null;
	private List<String> mSubItemTexts;
	private PopupSubMenu.OnSubItemClickListener mSubItemClickListener;

	private AdapterView.OnItemClickListener mItemClickListener;
	private View.OnKeyListener mItemKeyListener;
	private MusicService.PlayerList mPlayerList;
	private int DEFAULT_VALUE = -1;
	// playlist是否启用保存到数据库
	private boolean Enable_save_playlist = true;

	/**
	 * Static, so every MusicList instance writes the same value; it holds the selected row on the
	 * current page, not an index into the whole list.
	 */
	public static int select_item = -1;

	private final String TAG = "MusicList";

	/**
	 * Controller Focus if available for false ,set the listview focus for true
	 * 
	 * @param context
	 * @param width
	 * @param colorResId
	 * @param is_save_playlist
	 *            :playlist是否启用保存到数据库
	 */
	public MusicList(Context context, int width, int colorResId,
			boolean is_save_playlist) {
		mContext = context;
		Enable_save_playlist = is_save_playlist;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.model_musiclist, null);
		aptListView = new MusicListAdapter(context, width, false);
		// The layout's list view must be an ExListView, or this cast throws ClassCastException.
		musicList = (ExListView) view.findViewById(R.id.m_musiclist_list);

		// This cast requires the list's parent in the layout to be a LinearLayout; only the width
		// is overridden.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) musicList
				.getLayoutParams();
		lp.width = width;
		musicList.setLayoutParams(lp);

		musicList.setSelector(R.drawable.img_musiclist_selecter);
		musicList.setOnItemClickListener(itemClickListener);
		musicList
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						select_item = position;
						aptListView.notifyDataSetChanged();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		musicList.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				L.E("GridPage", "ONKEY:" + event.getAction());
				// On key-down of code 98 the selection moves one row forward, and on code 94 one
				// row back.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == 98) {
					musicList.setSelection(musicList
							.getSelectedItemPosition() + 1);
				} else if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == 94) {
					musicList.setSelection(musicList
							.getSelectedItemPosition() - 1);
				}
				// This runs for every key event, including key-up, so the next button becomes
				// focusable again after initButton cleared it.
				btn_next.setFocusable(true);
				if (mItemKeyListener != null)
					mItemKeyListener.onKey(v, keyCode, event);
				// Returning false lets the ListView still apply its own key handling after this
				// code and the external listener run.
				return false;
			}
		});
		musicList.setFocusable(true);
		musicList.requestFocus();
		musicList.setOnFocusChangeListener(mOnFocusChangeListener);

		// Starts with an empty list so getPlayerItems, getSize and the comparisons in
		// updataSelectFocus work before any update.
		mPlayerList = new MusicService.PlayerList(null, null,
				new ArrayList<MusicService.PlayerItem>(), DEFAULT_VALUE);

		tx_page = (TextView) view.findViewById(R.id.m_musiclist_tvCurrent);

		btn_pre = (Button) view.findViewById(R.id.m_musiclist_btnPrevious);
		btn_pre.setOnClickListener(new ButtonMusicListClickEvent());
		btn_next = (Button) view.findViewById(R.id.m_musiclist_btnNext);
		btn_next.setOnClickListener(new ButtonMusicListClickEvent());
		// Must come after the buttons are looked up, because setPlaylistFocus dereferences
		// btn_pre.
		setPlaylistFocus(true);

	}

	/**
	 * get the view;
	 * 
	 * @return
	 */
	public View getView() {
		return view;
	}

	/**
	 * get Context
	 * 
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * get SubItemClickListener
	 * 
	 * @return
	 */
	public PopupSubMenu.OnSubItemClickListener getSubItemClickListener() {
		return mSubItemClickListener;
	}

	/**
	 * get list view
	 * 
	 * @return
	 */
	public ListView getListView() {
		return musicList;
	}

	/**
	 * get the List Adapter
	 * 
	 * @return
	 */
	public MusicListAdapter getAdapter() {
		return aptListView;
	}

	public List<String> getSubItemTexts() {
		return mSubItemTexts;
	}

	/**
	 * get playerItems
	 * 
	 * @return
	 */
	public ArrayList<MusicService.PlayerItem> getPlayerItems() {
		return mPlayerList.getPlayerItems();
	}

	/**
	 * set the background colors.
	 * 
	 * @param id
	 */
	public void setBackgroundResource(int id) {
		musicList.setBackgroundResource(id);
	}

	/**
	 * 取得焦点
	 * 
	 * @param isfocus
	 *            焦点状态
	 */
	public void setPlaylistFocus(boolean isfocus) {
		musicList.setFocusable(isfocus);
		musicList.requestFocus();

		// Requested after the list, so focus ends on the previous button.
		btn_pre.requestFocus();
		btn_pre.setFocusable(true);

	}

	/**
	 * set SubMenu
	 * 
	 * @param texts
	 * @param clickListener
	 */
	public void setSubMenu(String[] texts,
			PopupSubMenu.OnSubItemClickListener clickListener) {
		// Arrays.asList returns a fixed-size list backed by texts, so later writes to that array
		// show through here.
		mSubItemTexts = Arrays.asList(texts);
		mSubItemClickListener = clickListener;
	}

	/**
	 * register the Receiver
	 */
	public void registerReceiver() {
		IntentFilter iftFilter = new IntentFilter();
		iftFilter.addAction("QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS");// playlist 获取焦点
		mContext.registerReceiver(musicServiceRec, iftFilter);
	}

	/**
	 * unregister Receiver
	 */
	public void unregisterReceiver() {
		mContext.unregisterReceiver(musicServiceRec);
	}

	/**
	 * update select focus
	 */
	private void updataSelectFocus() {
		// Acts only when this list matches the service's list and the highlighted row differs from
		// the play index. Example with seven rows per page: index 9 gives 9+1 > 7, page 9/7+1 = 2,
		// so on page 2 row 9%7 = 2 is highlighted and any other page clears it with -1. Index 3
		// takes the else branch and is highlighted only on page 1.
		if (AppUtils.equals(mPlayerList.getPlayerItems(),
				MusicService.mPlayerList.getPlayerItems())
				&& aptListView.getFocusItemPosition() != MusicService.mPlayIndex) {
			Log.v(TAG, "MusicService.mPlayIndex:" + MusicService.mPlayIndex);
			if (MusicService.mPlayIndex + 1 > page_size) {
				Log.v(TAG, "MusicService.mPlayIndex:"
						+ MusicService.mPlayIndex + "||| current_index:"
						+ current_index);
				if ((MusicService.mPlayIndex / page_size + 1) == current_index) {
					aptListView.setFocusForBg(MusicService.mPlayIndex
							% page_size);
				} else {
					aptListView.setFocusForBg(-1);
				}
			} else {
				if (current_index == 1) {
					aptListView.setFocusForBg(MusicService.mPlayIndex);
				} else {
					aptListView.setFocusForBg(-1);
				}

			}

		}
	}

	private BroadcastReceiver musicServiceRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 当获取焦点后刷新list选项焦点
			if (intent.getAction().equals(
					"QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS"))
				updataSelectFocus();
			// Without braces around the if, this refresh runs for any received intent, not only
			// the matching action.
			aptListView.notifyDataSetChanged();
		}
	};

	/**
	 * update player List Items
	 * 
	 * @param playList
	 */
	public void updatePlayerItems(MusicService.PlayerList playList) {
		// The old highlight is cleared only while rows exist, then the adapter is emptied before
		// the new list replaces mPlayerList.
		if (aptListView.getCount() > 0)
			aptListView.clearSelectBg();
		aptListView.removeAll();

		mPlayerList = playList;
		Message msg = new Message();
		msg.obj = mPlayerList.getPlayerItems();
		// Rendering goes through addHandler, so the adapter is rebuilt on the Looper of the thread
		// that built this object.
		addHandler.sendMessage(msg);
	}

	/**
	 * add Player Items
	 * 
	 * @param List
	 *            <PlayerItem>
	 */
	public void addPlayerItems(ArrayList<MusicService.PlayerItem> List) {
		// The new items are appended to mPlayerList. The handler then rebuilds paging and the
		// first page from the whole list.
		mPlayerList.addPlayerItems(List);
		Message msg = new Message();
		msg.obj = mPlayerList.getPlayerItems();
		addHandler.sendMessage(msg);
	}

	private Handler addHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The adapter is attached on the first message only, not in the constructor.
			if (musicList.getAdapter() == null) {
				musicList.setAdapter(aptListView);
			}
			if (aptListView.getCount() > 0) {
				aptListView.removeAll();
			}
			// asynLoadPage later pages from this list, so it must hold the full item list, not
			// just one page.
			playerItems = (ArrayList<MusicService.PlayerItem>) msg.obj;

			// Resets to page 1 and recomputes the page count before the first page is filled.
			InitPage(playerItems.size());

			int Count = playerItems.size();
			// Bound is the smaller of page_size and Count: 10 items give 7 rows, 3 items give 3,
			// and an empty list adds none.
			for (int i = 0; i < (page_size <= Count ? page_size : Count); i++) {
				aptListView.addItem(playerItems.get(i).name,
						playerItems.get(i).artist,
						playerItems.get(i).mediaUrl, playerItems.get(i).imgUrl);
			}
			aptListView.notifyDataSetChanged();
		}
	};

	View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// 设置播放焦点
				mContext.sendBroadcast(new Intent(
						"QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW_RETURN"));
				
				// Posted to the front of the queue so the jump to the first row runs ahead of
				// other pending messages. listviewfocus_Handler is declared further down but is
				// set by the time focus can change.
				listviewfocus_Handler.postAtFrontOfQueue(new Runnable(){

					@Override
					public void run() {
						musicList.setSelection(0);
						
					}});
				
			} else {
				mContext.sendBroadcast(new Intent(
						"QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW_RETURN"));
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView,
				int Position, long id) {
			// Turns the row on the page into an index across the whole list: page 2, row 3 gives
			// (2-1)*7+3 = 10. A page index of 0 or less maps to 0.
			int position = (current_index > 0 ? ((current_index - 1) * page_size)
					+ Position
					: 0); // 位置偏移量

			// When this check fails, nothing else runs, including the external listener.
			if (NetUtils.checkAndShow(mContext)) {

				boolean isSame = AppUtils.equals(mPlayerList.getPlayerItems(),
						MusicService.mPlayerList.getPlayerItems());// 比较2个列表是否相同
				L.E("position:" + position, "mPlayerList.getSize():"
						+ mPlayerList.getSize());
				// Clicking the track that is already playing from the same list does not restart
				// it; it only opens the player screen if that is not the current activity.
				if (isSame && position == MusicService.mPlayIndex) {
					if (!QQMusic.CurrentActivity
							.equals("MusicPlayerActivity")) {
						Intent intent = new Intent();
						intent.setClass(mContext, MusicPlayerActivity.class);
						mContext.startActivity(intent);
					}
				} else {
					// Rows outside mPlayerList are ignored, so only valid indexes reach
					// PlayMusic.
					if (position >= 0 && position < mPlayerList.getSize()) {
						MusicService.PlayMusic(mContext, mPlayerList, position,
								false, Enable_save_playlist);
						if (!QQMusic.CurrentActivity
								.equals("MusicPlayerActivity")) {
							Intent intent = new Intent();
							intent.setClass(mContext,
									MusicPlayerActivity.class);
							mContext.startActivity(intent);
						}
					}

				}

				if (mItemClickListener != null) {

					// The external listener receives the index across the whole list, not the row
					// on the page.
					mItemClickListener.onItemClick(parent, itemView, position,
							id);
				}
			}
		}
	};
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs MusicList.
     */
    private Handler listviewfocus_Handler =new Handler() ;
	private ArrayList<MusicService.PlayerItem> playerItems = new ArrayList<MusicService.PlayerItem>();
	/**
	 * The current page, counted from 1; asynLoadPage and the button handler keep it between 1 and
	 * mtotal.
	 */
	private int current_index = 1;
	/**
	 * The number of pages, recomputed by InitPage.
	 */
	private int mtotal = 0;
	private final int page_size = 7;

	/**
	 * Starts at (index-1)*page_size. Every page before the last gets exactly seven rows, and the
	 * last page runs to the end of the list. Example: 17 items give mtotal 3, so page 3 fills
	 * items 14 to 16.
	 */
	private void asynLoadPage(int index) {
		int startindex = 0;
		if (index == 1) {
			startindex = 0;
		} else {
			startindex = (index - 1) * page_size;

		}
		int endindex = startindex + page_size;

		if (aptListView != null && aptListView.getCount() > 0) {
			aptListView.removeAll();
		}
		if (index < mtotal) {
			for (int i = startindex; i < endindex; i++) {
				aptListView.addItem(playerItems.get(i).name,
						playerItems.get(i).artist,
						playerItems.get(i).mediaUrl, playerItems.get(i).imgUrl);
			}

		} else {
			for (int i = startindex; i < playerItems.size(); i++) {
				aptListView.addItem(playerItems.get(i).name,
						playerItems.get(i).artist,
						playerItems.get(i).mediaUrl, playerItems.get(i).imgUrl);
			}

		}

		aptListView.notifyDataSetChanged();
		// Refreshes the page label and button states, then moves the highlight to this page if the
		// playing track is on it.
		initButton();
		updataSelectFocus();

	}

	/**
	 * InitPage
	 * 
	 * @param totalsize
	 */
	private void InitPage(int totalsize) {
		current_index = 1;
		mtotal = 0;
		// Division rounded up: 14 items give 2 pages, 15 give 3, and 0 give 0, which shows the
		// label "1/0".
		if (totalsize % page_size == 0) {
			mtotal = totalsize / page_size;

		} else {
			mtotal = totalsize / page_size + 1;

		}
		L.E("MusicList", "totalsize:" + totalsize + "|||mtotal:" + mtotal);
		tx_page.setText(current_index + "/" + mtotal);
		initButton();

	}

	/**
	 * initButton
	 */
	private void initButton() {
		tx_page.setText(current_index + "/" + mtotal);
		// If the layout starts with the buttons hidden, the first call reveals both and makes next
		// unfocusable until a key event on the list restores it.
		if (btn_pre.getVisibility() == View.INVISIBLE) {
			btn_pre.setVisibility(View.VISIBLE);
			btn_next.setVisibility(View.VISIBLE);
			btn_next.setFocusable(false);
		}

		// On page 1 only next is enabled, on the last page only previous, and pages in between
		// enable both; a single page or none disables both.
		if (mtotal > 1) {
			if (current_index == 1) {
				btn_pre.setEnabled(false);
				btn_pre.setFocusable(false);
				btn_next.setEnabled(true);
			} else {
				if (current_index != mtotal) {
					btn_pre.setFocusable(true);
					btn_next.setEnabled(true);
					btn_pre.setEnabled(true);
				} else {
					btn_pre.setFocusable(true);
					btn_next.setEnabled(false);
					btn_next.setFocusable(false);
					btn_pre.setEnabled(true);
				}
			}

		} else {
			btn_next.setEnabled(false);
			btn_pre.setEnabled(false);
		}
	}

	/**
	 * set On Item Click Listener
	 * 
	 * @param listener
	 */
	public void setExOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * setOnKeyListener
	 * 
	 * @param listener
	 */
	public void setOnKeyListener(View.OnKeyListener listener) {
		mItemKeyListener = listener;
	}
	/**
	 * auto music list
	 */
	public void performClickSelectedPosition()
	{
		// Routes the selected row through itemClickListener as if it were tapped; with no
		// selection the position is ListView.INVALID_POSITION and the view is null.
		musicList.performItemClick(musicList.getSelectedView(), musicList.getSelectedItemPosition(), musicList.getSelectedItemId());
	}
	class ButtonMusicListClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The checks keep current_index within 1..mtotal; the pre-increment or pre-decrement
			// updates it before the page is loaded.
			if (v == btn_pre) {
				if (current_index > 1)
					asynLoadPage(--current_index);
			} else if (v == btn_next) {
				if (current_index < mtotal)
					asynLoadPage(++current_index);
			}

		}
	}
}
