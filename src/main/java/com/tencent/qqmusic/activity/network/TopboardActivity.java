/*
 * Shows chart categories in a wheel and the songs of the selected category. onCreate requests the
 * category list ("224") on a worker thread, and navigationHandler fills the wheel and selects item
 * 0 through navItemClickEvent. navItemClickEvent requests that category's songs ("225") on another
 * thread and hands them to listHandler, which replaces the song list. A tap on a wheel item goes
 * through the same navItemClickEvent. handle_cleckdata fires 10 seconds after creation and shows a
 * network-error popup if categories are still missing; onStop turns that check off and drops
 * pending messages.
 */
package com.tencent.qqmusic.activity.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.tencent.component.Waiting;
import com.tencent.qqmusic.activity.ActivityTemplate;
import com.tencent.qqmusic.model.MusicList;
import com.tencent.qqmusic.model.QQMusicWheelView;
import com.tencent.qqmusic.model.SearchNullView;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

import java.util.ArrayList;
import java.util.List;

public class TopboardActivity extends ActivityTemplate {
	public final static String TAG = "排行榜";
	private List<XMLStruct.OlMusicCatalog> lstOlMusicCatalog = new ArrayList<XMLStruct.OlMusicCatalog>();
	public List<XMLStruct.OlMusicItem> lstOlMusicItem;
	public MusicList musicList;
	private Context mContext = null;
	private QQMusicWheelView mQQMusicWheelView = null;
	/**
	 * Only the position is used, so passing null parent and view to navItemClickEvent is enough.
	 */
	private QQMusicWheelView.QQMusicWheelViewListener mQQMusicWheelViewListener = new QQMusicWheelView.QQMusicWheelViewListener() {
		@Override
		public void click(int pos) {
			L.E(TAG, "mQQMusicWheelViewListener pos:" + pos);
			navItemClickEvent.onItemClick(null, null, pos, 0);
		}
	};
	
	public static final int NUMBER_COLUMN =6;
	public static final int PAGE_SIZE = NUMBER_COLUMN*2;
	
	public static void open(){
		QQMusic.switchSubActivity(TopboardActivity.class, TAG);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.subActivityTag = TAG;
		mContext = this;
		mQQMusicWheelView = new QQMusicWheelView(this,
				mQQMusicWheelViewListener);
		getNavigationContainer().addView(mQQMusicWheelView.getView(), -1, -1);
		setf_template_frame2_Gone();
		musicList = new MusicList(this, PopupMenu_Listener.getNoPopupAFWidth(), R.color.Item_Font_Default, true);
		musicList.setBackgroundResource(0);
		
		musicList.setSubMenu(PSubMenuEvent.subMenuItems_Network, new PSubMenuEvent.SubMenuItemListener_Network(this, musicList.getPlayerItems()));
		addListViewToMainContainer(musicList.getView());
		musicList.registerReceiver();
		Waiting.show(this, null, 30000, true);
		new Thread() {
			public void run() {
				List<XMLBuilder.Item> items = new ArrayList<XMLBuilder.Item>();
				items.add(new XMLBuilder.Item("gt", "0", 1));
				items.add(new XMLBuilder.Item("gl", "" + 0, 1));
				String strRequest = XMLBuilder.buildXML(TopboardActivity.this, "224", items);
				lstOlMusicCatalog = XMLParser.XMLToOlMusicCatalog(strRequest, XMLStruct.CGI_NORMAL);
				// An empty category list posts nothing, which leaves Waiting open and leaves the
				// delayed check in handle_cleckdata to report the failure.
				if (lstOlMusicCatalog.size() > 0) navigationHandler.sendEmptyMessage(0);
				
			}
		}.start();
		handle_cleckdata.sendEmptyMessageDelayed(0, 10000);
		// onStop sets this flag to false, so the delayed check stays quiet once the page is no
		// longer shown.
		IS_SHOW_CHECK =true;
	}
	PopupWindow pupupWin = null;
	private boolean IS_SHOW_CHECK = true;
	Handler handle_cleckdata = new Handler() {
		public void handleMessage(Message msg) {
			if (IS_SHOW_CHECK && (lstOlMusicCatalog == null || lstOlMusicCatalog.size() <= 0) ) {
			//仅在当前页面为排行榜且未取到分类数据时提示网络错误
				if (MainActivity.subActivityTag.equalsIgnoreCase(TAG)) 
					
					
					showNetError();
			}
		};
	};
	/**
	 * Each song request takes the next number and listHandler keeps only the latest one. For
	 * example, if tap A gets 1 and tap B gets 2 and A's songs arrive last, arg1 1 != 2 and they
	 * are discarded.
	 */
	private int mLoadSeq = 0;
	AdapterView.OnItemClickListener navItemClickEvent = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			Waiting.show(TopboardActivity.this, null, 30000, true);
			if (lstOlMusicCatalog != null && lstOlMusicCatalog.size() > 0) {
				final int seq = ++mLoadSeq;
				new Thread() {
					public void run() {
						List<XMLBuilder.Item> items = new ArrayList<XMLBuilder.Item>();
						items.add(new XMLBuilder.Item("gt", "" + 2,
								1));
						// The worker reads lstOlMusicCatalog at the tapped position; that
						// category's gl value selects which chart is fetched.
						items.add(new XMLBuilder.Item("gl", lstOlMusicCatalog.get(position).gl,
								1));
						String strRequest = XMLBuilder
								.buildXML(TopboardActivity.this, "225", items);
						List<XMLStruct.OlMusicItem> loadedItems = XMLParser.XMLToOlMusicItem(strRequest,
																	XMLStruct.CGI_NORMAL);
						// No songs means no message, so the list and Waiting are left as they are.
						if (loadedItems.size() > 0)
							listHandler.obtainMessage(0, seq, 0, loadedItems).sendToTarget();
					}
				}.start();
			} else {
				
				IS_SHOW_CHECK =true;
				lstOlMusicCatalog = null;
				// With lstOlMusicCatalog set to null, navigationHandler only closes the waiting dialog.
				navigationHandler.sendEmptyMessage(0);
			}
		}
	};

	Handler navigationHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (lstOlMusicCatalog == null) {
				Waiting.close();
				return;
			}
			// Clearing first keeps the wheel equal to the current catalog; the first category is
			// then selected and its songs are loaded directly.
			mQQMusicWheelView.clearAll();
			for (XMLStruct.OlMusicCatalog mOlMusicCatalog : lstOlMusicCatalog) {
				L.E(TAG, "OlMusicCatalog name:" + mOlMusicCatalog.text);
				mQQMusicWheelView.addItem(mOlMusicCatalog.img, mOlMusicCatalog.text);
			}
			mQQMusicWheelView.NotifyDataChange();
			Waiting.close();
			mQQMusicWheelView.setCurrentItem(0);
			navItemClickEvent.onItemClick(null, null, 0, 0);
		}
		
	
	};

	Handler listHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.arg1 != mLoadSeq)
				return;
			lstOlMusicItem = (List<XMLStruct.OlMusicItem>) msg.obj;
			ArrayList<MusicService.PlayerItem> lstPlayerItem = new ArrayList<MusicService.PlayerItem>();
			int olMusicItemCount = lstOlMusicItem.size();
			for (int i = 0; i < olMusicItemCount; i++) {

				lstPlayerItem
						.add(new MusicService.PlayerItem(
								lstOlMusicItem.get(i).music_id,
								lstOlMusicItem.get(i).type,
								lstOlMusicItem.get(i).music_name,
								lstOlMusicItem.get(i).music_artist,
								lstOlMusicItem.get(i).album_name,
								null,
								lstOlMusicItem.get(i).url_mp3_1,
								lstOlMusicItem.get(i).url_mp3_2));
			}

			MusicService.PlayerList playerList = new MusicService.PlayerList(MainActivity.subActivityTag, null, lstPlayerItem,
					2);
			musicList.updatePlayerItems(playerList);
			// A successful song load also removes an error popup that showNetError may have shown
			// earlier.
			if(pupupWin!=null&&pupupWin.isShowing()){
				pupupWin.dismiss();
				pupupWin =null;
			}
			Waiting.close();
			
		};
	};

	@Override
	public void onStart() {
		super.onStart();
	}
	private void showNetError(){
		Waiting.close();
				SearchNullView mSearchNullView = new SearchNullView(mContext, false);
				mSearchNullView.setName(R.string.tv_nodata_fail);
				View pop_view = mSearchNullView.getView();
				// The popup is 550 by 280, not focusable, and centered on the decor view; it is
				// kept in pupupWin so listHandler and onStop can dismiss it.
				pupupWin = new PopupWindow(pop_view, 550, 280, true);
				pupupWin.setBackgroundDrawable(new ColorDrawable(0));
				pupupWin.setFocusable(false);
				pupupWin.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	@Override
	public void onStop() {
		super.onStop();
		// Together with removing the pending messages below, this stops an error popup or a wheel
		// rebuild from appearing after the page has stopped.
		IS_SHOW_CHECK = false;
		 MainActivity.subActivityTag = "";
		
		if(pupupWin!=null&&pupupWin.isShowing()){
			pupupWin.dismiss();
			pupupWin =null;
		}
		handle_cleckdata.removeMessages(0);
		navigationHandler.removeMessages(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Waiting.close();
		// Matches musicList.registerReceiver() in onCreate; the focus broadcast is sent each time
		// the page is destroyed.
		musicList.unregisterReceiver();
		sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW"));
		
	}

}
