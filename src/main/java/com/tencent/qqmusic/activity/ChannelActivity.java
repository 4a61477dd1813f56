/*
 * Home screen showing a row of six channel tiles and a grid of featured collections. Clicking a
 * tile first checks the network and then opens the matching sub-activity. Except for the my-music
 * tile, it also broadcasts the tile's label as the second view to show. The featured grid is
 * filled by a worker thread that fetches and parses a catalog list into a shared field, then
 * signals mHandler to rebuild the adapter on the main thread. MainActivity.subActivityTag is set
 * in onCreate and onStart and cleared in onStop, and other screens compare against it.
 */
package com.tencent.qqmusic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.tencent.component.QQToast;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.activity.mv.MVActivity;
import com.tencent.qqmusic.activity.network.FavoriteActivity;
import com.tencent.qqmusic.activity.network.RadioActivity;
import com.tencent.qqmusic.activity.network.SearchActivity;
import com.tencent.qqmusic.activity.network.TopboardActivity;
import com.tencent.qqmusic.activity.network.TopicActivity;
import com.tencent.qqmusic.activity.network.TopicPlaylist;
import com.tencent.qqmusic.adapter.ChannelAdapter;
import com.tencent.qqmusic.adapter.MusicChildGridAdapter;
import com.tencent.qqmusic.model.LoginDialog;
import com.tencent.qqmusic.service.MusicService.PlayerItem;
import com.tencent.qqmusic.service.MusicService.PlayerList;
import com.tencent.qqmusic.structs.QQWLogin;
import com.tencent.qqmusic.structs.QQWLogin.LoginSuccess;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLBuilder.Item;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusic.structs.XMLStruct.OlMusicCatalog;
import com.tencent.qqmusic.structs.XMLStruct.OlMusicItem;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.L;
import com.tencent.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends Activity{

	public static final String TAG = "ChannelActivity";

	private GridView gridview_channel;
	
	private ChannelAdapter channelAdapter;
	
	//精选集
	private	GridView gridview_jingxuan = null;
	/**
	 * Written by the worker thread in GetData_Jingxuan and read in mHandler only after GET_DATA_OK
	 * is sent, so the handler sees a non-empty list.
	 */
	public List<OlMusicCatalog> lstOlMusicCatalog = null;
	private List<OlMusicItem> lstOlMusicItem = null;
	
	private MusicChildGridAdapter aptGridView = null;
	private Context mContext = null;
	
	/**
	 * Parallel to channelResIds: the label at each index belongs to the icon at the same index,
	 * and tile clicks look up the label by grid position, so both arrays must keep the same order.
	 */
	private String[] channelNames = {"电台","排行榜","精选集","我的音乐" ,"MV","搜索结果"};
	private int[] channelResIds = {
			R.drawable.drawable_channel_icon_radio,
			R.drawable.drawable_channel_icon_top,
			R.drawable.drawable_channel_icon_jinxuan,
			R.drawable.drawable_channel_icon_mymusic,
			R.drawable.drawable_channel_icon_mv,
			R.drawable.drawable_channel_icon_search
	};
	
	public static void open()
	{
		QQMusic.switchSubActivity(ChannelActivity.class, "ChannelActivity");
	}
	
	/**
	 * Key code 98 moves the featured-grid selection forward one item and stops at the last item;
	 * key code 94 moves it back one and stops at 0. Returning false lets the grid's own key
	 * handling run as well.
	 */
	View.OnKeyListener gridviewcKeyEvent = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			L.E("GridPage","ONKEY:"+event.getAction());
			if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 98) {
				// Example: selection 5 in a grid of 6 gives 5+1=6, which is not below 6, so the
				// selection stays on the last item.
				if((gridview_jingxuan.getSelectedItemPosition()+1)<gridview_jingxuan.getCount()) {
					gridview_jingxuan.setSelection(gridview_jingxuan.getSelectedItemPosition()+1);
				}
			}else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 94) {
				// A selection of 0, or -1 when nothing is selected, is clamped to 0 instead of
				// going negative.
				gridview_jingxuan.setSelection((gridview_jingxuan.getSelectedItemPosition()<1)?0:gridview_jingxuan.getSelectedItemPosition()-1);
			}
			return false;
		}
	};
	
	View.OnKeyListener gchannelKeyEvent = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			L.E("GridPage","ONKEY:"+event.getAction());
			if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 98) {
				if((gridview_channel.getSelectedItemPosition()+1)<gridview_channel.getCount()) {
					gridview_channel.setSelection(gridview_channel.getSelectedItemPosition()+1);
				}
			}else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 94) {
				gridview_channel.setSelection((gridview_channel.getSelectedItemPosition()<1)?0:gridview_channel.getSelectedItemPosition()-1);
			}
			return false;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(oicq.wlogin_sdk.R.layout.main);
		
		MainActivity.subActivityTag = "ChannelActivity";
		
		mContext = this;
		
		gridview_channel = (GridView)findViewById(R.id.gridView_channel);
		gridview_channel.setOnItemClickListener(new GalleryItemClickedEvent());
		gridview_channel.setSelector(new ColorDrawable(Color.TRANSPARENT));
		channelAdapter = new ChannelAdapter(this,channelResIds);
		gridview_channel.setAdapter(channelAdapter);
		gridview_channel.setOnKeyListener(gchannelKeyEvent);
		// Starts with the third tile (index 2) selected.
		gridview_channel.setSelection(2);
		gridview_channel.setNumColumns(6);

		//精选集
		gridview_jingxuan = (GridView)findViewById(R.id.gridView_jingxuan);
		aptGridView = new MusicChildGridAdapter(this);
		gridview_jingxuan.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview_jingxuan.setAdapter(aptGridView);
		gridview_jingxuan.setNumColumns(6);
		gridview_jingxuan.setOnItemClickListener(mGridViewListener);
		gridview_jingxuan.setOnKeyListener(gridviewcKeyEvent);
		// Returns immediately; the grid stays empty until the worker thread's result reaches
		// mHandler.
		GetData_Jingxuan();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();

		// Set again on every start because onStop clears it.
		MainActivity.subActivityTag = "ChannelActivity";
		
		gridview_channel.requestFocus();
		gridview_channel.setFocusable(true);
	}
	
	class GalleryItemClickedEvent implements OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Position indexes channelNames directly, so the adapter must not report more than six
			// items.
			String title = channelNames[position];
			String checkNetStr = NetUtils.checkNetwork(mContext);
			
			// Proceeds only when the check result is neither of these two failure messages;
			// otherwise that message is shown as a toast and nothing is opened.
			if(!checkNetStr.equals("读取数据超时") && !checkNetStr.equals("网络未连接,请检查你的网络设置！"))
			{
				if(title.equals("电台"))
				{
					RadioActivity.open();
				}
				else if(title.equals("排行榜"))
				{
					TopboardActivity.open();
				}
				else if(title.equals("精选集"))
				{
					TopicActivity.open(0);
				}
				else if (title.equals("我的音乐")) 
				{
					// An empty auth token opens the login dialog instead; on success,
					// loginSuccessEvent opens the favorites screen.
					if (TextUtils.isEmpty(S.Account.authst)) 
					{
						LoginDialog.show(ChannelActivity.this,loginSuccessEvent);
					} 
					else
					{
						FavoriteActivity.open();
					}
				}
				else if(title.equals("MV"))
				{
					MVActivity.open();
				}
				else if(title.equals("搜索结果"))
				{
					SearchActivity.open();
				}		
	
				// For every other title, the broadcast carries the clicked label under
				// SecondViewName.
				if(!title.equalsIgnoreCase("我的音乐")) //收藏，没有第二级列表
				{
					Intent intent = new Intent("QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_SECOND_VIEW");
					intent.putExtra("SecondViewName", title);
					sendBroadcast(intent);
				}
			}
			else
				QQToast.show(mContext, checkNetStr);	
		}	
	}
		
	QQWLogin.LoginSuccess loginSuccessEvent = new LoginSuccess() {
		@Override
		public void onSuccess(String auth, String qq, String md5Pwd, String name, String faceUrl, String vip,
				String level) {
			FavoriteActivity.open();
		}
	};
	
	
	//精选集代码
	
	private final int GET_DATA_OK = 1;
	/**
	 * Caps how many catalogs become grid tiles; NUM_ALBUM counts tiles added against it.
	 */
	private int MAX_ALBUM = 6;//需要显示个数
	private int NUM_ALBUM = 0;//当前已显示个数
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch the adapter.
	 */
	Handler mHandler = new Handler(){		
        
		@Override
		public void handleMessage(Message msg) 
		{
            switch (msg.what)
            {
                case GET_DATA_OK:
    				// Clearing first keeps a repeated load from stacking tiles onto the previous
    				// ones.
    				aptGridView.removeAll();
    				
    				for(OlMusicCatalog mOlMusicCatalog : lstOlMusicCatalog)
    				{											
						Log.v(TAG, "OlMusicCatalog name:" + mOlMusicCatalog.text);
						
						// Example: with 10 catalogs and NUM_ALBUM at 0, the first 6 are added and
						// the other 4 are only logged.
						if(NUM_ALBUM < MAX_ALBUM)
						{
							aptGridView.addItem(mOlMusicCatalog.img, mOlMusicCatalog.text, "", null);	
							NUM_ALBUM++;
						}
					}
    				
                    // Because the counter is left at 1, a later GET_DATA_OK adds at most MAX_ALBUM
                    // - 1 = 5 tiles.
                    NUM_ALBUM=1;
                    aptGridView.notifyDataSetChanged();
                    break;
            }
		}
	};
	
	private void GetData_Jingxuan()
	{
		new Thread() {
			@Override
			public void run() {
				   
				// Runs off the main thread; the list is published through the shared field before
				// the message is sent.
				lstOlMusicCatalog = getMusicCatalog_Jingxuan();
    			   
    			 if(lstOlMusicCatalog!=null)
    			 {	
    				 // A null or empty result sends no message, so the grid keeps whatever it
    				 // showed before.
    				 if(lstOlMusicCatalog.size()>0) 
    				 	mHandler.sendEmptyMessage(GET_DATA_OK);	
    			 }
			}    		
		}.start();	
	
	}
	
	/**
	 * Builds a request for code "236" with arguments gt=0 and gl=0, then passes the string
	 * XMLBuilder.buildXML returns to the topic-catalog parser. Called from the worker thread.
	 */
	public List<OlMusicCatalog> getMusicCatalog_Jingxuan()
	{
		String strRequest = "";
		List<Item> args = new ArrayList<Item>();
		
		args.add(new Item("gt", "0",1));
		args.add(new Item("gl", "0",1));
		
		strRequest = XMLBuilder.buildXML(this,"236", args);
		 
		List<OlMusicCatalog> lstOlMusicCatalog = XMLParser.XMLToOlMusicCatalog(strRequest, XMLStruct.CGI_GETTOPIC);
	
		// An empty parse result becomes null, so callers test for null to detect no data.
		if(lstOlMusicCatalog.size()<=0) {
			lstOlMusicCatalog = null;
		}

		return lstOlMusicCatalog;
	}
	
	
	AdapterView.OnItemClickListener mGridViewListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			L.E(TAG, "click jingxuan:" + position);
			// The grid position is passed straight to TopicActivity.open, the same index form the
			// featured-channel tile uses with 0.
			TopicActivity.open(position);
		}
	};
	
	/**
	 * Copies each online music item into a PlayerItem, passing null for one field. It names the
	 * list after the grid tile whose index arrives in msg.what, opens it as a topic playlist and
	 * closes the waiting indicator.
	 */
	Handler playRadioHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			ArrayList<PlayerItem> lstPlayerItem = new ArrayList<PlayerItem>();
			
			for(int i = 0; i < lstOlMusicItem.size(); i++)
			{
				lstPlayerItem.add(new PlayerItem(lstOlMusicItem.get(i).music_id, lstOlMusicItem.get(i).type,
						lstOlMusicItem.get(i).music_name, lstOlMusicItem.get(i).music_artist,
						lstOlMusicItem.get(i).album_name,
						null, 
						lstOlMusicItem.get(i).url_mp3_1, lstOlMusicItem.get(i).url_mp3_2));
			}
			
			PlayerList playerList = new PlayerList(MainActivity.subActivityTag, 
					aptGridView.getItem(msg.what).itemTitle, lstPlayerItem, 2);
			TopicPlaylist.open(playerList);
			
			Waiting.close();
		}
	};
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		// Cleared so checks against the tag no longer match this screen while it is stopped.
		MainActivity.subActivityTag = "";
	}
}
