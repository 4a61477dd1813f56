/*
 * Runs background music playback as an Android service that owns a shared player, a lyric panel,
 * and a static current list with its play index, all driven by broadcast intents. Clients,
 * including the binder stub and the static PlayMusic helper, send these intents, and the
 * registered receiver plays, pauses, seeks or switches tracks. Track switches are debounced: every
 * start, next or previous request stamps a click time, and a delayed thread starts playback only
 * if no newer stamp has replaced it within 800 ms. A timer callback from the player pauses
 * playback when the playhead catches up with the buffer, then resumes or skips later. When saving
 * is enabled, a started list is written to a local database so it can be reloaded and replayed.
 */
package com.tencent.qqmusic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.tencent.database.DbHelper;
import com.tencent.component.ExMusicPlayer;
import com.tencent.component.QQToast;
import com.tencent.qqmusic.model.LrcPanel;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.utils.AppUtils;
import com.tencent.utils.L;
import com.tencent.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {

	public static final class ItemSpacing{
		public static final int BIG = 35;
		public static final int SMALL = 15;
		public static final int MEDIUM = 25;
	}
	
	public static final class ItemCacheSize{
		public static final int SMALL = 10;
		public static final int BIG = 30;
	}
	
	/**
	 * Mode values run from MIN to MAX (0..2); LIST_CYCLE shares 0 with MIN, and the next/previous
	 * handling changes the index only for LIST_CYCLE and RANDOM, so SINGLE_CYCLE replays the same
	 * track.
	 */
	public class PlayModeType{
		public static final int MIN = 0;
		public static final int LIST_CYCLE = 0;
		public static final int SINGLE_CYCLE = 1;
		public static final int RANDOM = 2;
		public static final int MAX = 2;
	}

	private final int LRC_FONTSIZE = 50;

	public static final class ListType{
		public static final int LOCAL = 1;
		public static final int ONLINE = 2;
		public static final int FAVORITE = 3;
	}
	
public static final class ACTION
{
	public static final String ACTION_LOGIN = "QQMusicPad.ACTION.Login";
	public static final String ACTION_LOGOUT = "QQMusicPad.ACTION.Logout";
}

	public static final class MUSIC {
		public static final String CMD_START = "QQMusicPad.ACTION.MUSIC.START";
		public static final String CMD_START_WIDGET = "QQMusicPad.ACTION.MUSIC.START.WIDGET";
		public static final String CMD_PLAY = "QQMusicPad.ACTION.MUSIC.PLAY";
		public static final String CMD_PAUSE = "QQMusicPad.ACTION.MUSIC.PAUSE";
		public static final String CMD_NEXT = "QQMusicPad.ACTION.MUSIC.NEXT";
		public static final String CMD_PREVIOUS = "QQMusicPad.ACTION.MUSIC.PREVIOUS";
		public static final String CMD_SEEKTO = "QQMusicPad.ACTION.MUSIC.SEEKTO";
		public static final String CMD_PLAYLIST = "QQMusicPad.ACTION.MUSIC.PLAYLIST";
		public static final String CMD_PLAYTYPE = "QQMusicPad.ACTION.MUSIC.PLAYTYPE";
		public static final String DefSeekPos = "DefSeekPosition";
		public static final String DefLrcOriginY="DefLrcOriginY";
		public static final String CMD_CLOSE_PLAYER_FROM_DLNA = "QQMusicPad.ACTION.MUSIC.CLOSEPLAYER";
		public static final String CMD_MUSIC_ERROR = "QQMusicPad.ACTION.MUSIC.ERROR";
		public static final String CMD_CONTINU_PRE_PLAYLIST = "QQMusicPad.ACTION.MUSIC.CONTINU_PRE_PLAYLIST";
		public static final String CMD_SEARCH_QQMUSIC = "QQMusicPad.ACTION.MUSIC.SEARCH_MUSIC";
		public static final String ON_PLAY_SEFOCUS = "QQMusicPad.ACTION.MUSIC.ON_PLAY_FOCUS";
		public static final String ON_PLAYLIST_SEFOCUS = "QQMusicPad.ACTION.MUSIC.ON_PLAYLIST_FOCUS";
		public static final String FOCUS_CATALOG = "QQMusicPad.ACTION.MUSIC.FOCUS_CATALOG";
		public static final String ON_PLAY = "QQMusicPad.ACTION.MUSIC.ON_PLAY";
		/** 获取某个view的焦点 */
		public static final String CMD_GOTO_FIRST_VIEW = "QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_FIRST_VIEW";
		public static final String CMD_GOTO_SECOND_VIEW = "QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_SECOND_VIEW";
		public static final String SecondViewName = "SecondViewName";
		/** 获取焦点 */
		public static final String CMD_FOCUS_FOR_VIEW = "QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW";
		public static final String CMD_FOCUS_FOR_VIEW_RETURN = "QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW_RETURN";
		/** 取消焦点 */
		public static final String CMD_UNFOCUS_FOR_VIEW = "QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW";
		public static final String CMD_UNFOCUS_FOR_VIEW_RETURN = "QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW_RETURN";
	}

	public static class PlayerItem {
		
		public static final String TYPE_QQMUSIC = "QQMUSIC";
		public static final String TYPE_LOCAL = "LOCAL";
		public static final String TYPE_OTHER = "OTHER";
		
		public static final String ID_LOCAL = "0";
		
		public String id;
		public String type;
		public String name;
		public String artist;
		public String album;
		public String imgUrl;
		public String mediaUrl;
		public String mediaUrl2;
		
		public PlayerItem(String id, String type, String name, String artist, String album,
				String imgUrl, String mediaUrl,String mediaUrl2)
		{
			this.id = id;
			this.type = type;
			this.name = name;
			this.artist = artist;
			this.album = album;
			this.imgUrl = imgUrl;
			this.mediaUrl = mediaUrl;
			this.mediaUrl2=mediaUrl2;
		}
	}
	
	/**
	 * A track list with channel and catalog names and a list type; both names must be non-empty
	 * for a start to broadcast FOCUS_CATALOG, and a logout clears the list only when its type is
	 * FAVORITE.
	 */
	public static class PlayerList {
		private String channel;
		private String catalog;
		private int listType;
		private ArrayList<PlayerItem> playerItems = new ArrayList<PlayerItem>();
		
		public PlayerList(String channel, String catalog, ArrayList<PlayerItem> playerItems,int listType)
		{
			this.channel = channel;
			this.catalog = catalog;
			this.playerItems = playerItems;
			this.listType = listType;
		}
		
		public String getChannelName()
		{
			return this.channel;
		}
		
		public String getCatalogName()
		{
			return this.catalog;
		}
		
		public int getListType()
		{
			return this.listType;
		}
		
		public ArrayList<PlayerItem> getPlayerItems()
		{
			return this.playerItems;
		}
		
		public void addPlayerItems(ArrayList<PlayerItem> playerItems)
		{
			this.playerItems.addAll(playerItems);
		}
		
		/**
		 * Returns null only for an empty list; otherwise the index goes straight to ArrayList.get,
		 * which throws for anything outside 0..size-1.
		 */
		public PlayerItem getPlayerItem(int index)
		{
			PlayerItem ret = null;
			if (this.playerItems != null && this.playerItems.size() > 0)
			{
				ret = this.playerItems.get(index);
			}
			return ret;
		}
		
		public int getSize()
		{
			return this.playerItems!=null?this.playerItems.size():0;
		}
		
		public void clear()
		{
			this.playerItems.clear();
		}
	}

	private static MusicServiceUtils utils;

	// 选择播放歌曲的index
	public static int mPlayIndex = 0;
	// 选择播放歌曲的索引列表
	public static PlayerList mPlayerList = new PlayerList(null, null, new ArrayList<PlayerItem>(), -1);

	public static ExMusicPlayer musicPlayer = null;
	public static LrcPanel lrcPanel;

	// 定义超时时间
	public static final long TWICE_INTERVAL = 1500;
	public static final int TIMEOUT = 15000;
	public static final int NET_TIMEOUT = 30000;
	public static final int PLAY_TIMEOUT = 5000;
	public static final int DEFAULT_VALUE = -1;

	// 提供播放控制状态属性
	public static boolean state_EnableNext = false;
	public static boolean state_EnablePrevious = false;
	public static int state_PlayMode = PlayModeType.LIST_CYCLE;// 播放顺序:列表循环/单曲循环/随机播放
	private static boolean ENABLE_SAVE_PLAYLIST = true;

	private final String TAG = "MusicServer";
	//缓冲时暂停
	private volatile boolean IS_BUFFER_ROW_PAUSE = false;
	/**
	 * 缓冲暂停期间的检查次数
	 */
	private int connect_num = 0;
	/**
	 * 缓冲暂停期间的检查次数最大值
	 */
	private final int connect_num_max =  30;
	/**
	 * Time of the last accepted track switch; a switch request arriving within PLAY_TIMEOUT of it
	 * while the player is in state 2 is rejected.
	 */
	private long do_interval = 0;

	private Context mContext = null;

	/**
	 * Called by the player on each timer tick; it broadcasts ON_PLAY, then compares playback
	 * progress with buffer progress, both in percent.
	 */
	ExMusicPlayer.OnTimerListener mTimerTask = new ExMusicPlayer.OnTimerListener() {// 定时器
		@Override
		public void onTimerListener() {
		
			// 播放器状态 0:播放中 1:暂停
			if(musicPlayer!=null&&( musicPlayer.getState()==0 ||musicPlayer.getState()==1)){
			
			Intent intent = new Intent(MUSIC.ON_PLAY);
			sendBroadcast(intent);

			// Example: position 60000 of 200000 gives 30; with the buffer at 31, 30 >= 29 and 31 <
			// 100, so playback pauses until the buffer passes 32 or reaches 100.
			int nowPercent = 0;
			if (musicPlayer.getDuration() > 0)
				nowPercent = musicPlayer.getCurrentPosition() * 100
						/ musicPlayer.getDuration();

			if (IS_BUFFER_ROW_PAUSE == false
					&& (nowPercent >= musicPlayer.getBufferPercent() - 2)
					&&musicPlayer.getBufferPercent()<100) {
				// Pausing through a broadcast rather than calling the player directly lets the
				// receiver also pause the lyric panel at the current position.
				sendBroadcast(new Intent(MUSIC.CMD_PAUSE));

				IS_BUFFER_ROW_PAUSE = true;
				connect_num=0;
			} else if (musicPlayer!=null&&IS_BUFFER_ROW_PAUSE == true) {// //在缓冲
				L.E("MusicService", "IS_BUFFER_ROW_PAUSE");
				// Resumes once the buffer has moved more than 2 points ahead of the playhead, or is full.
				if (nowPercent < musicPlayer.getBufferPercent() - 2
						||musicPlayer.getBufferPercent()>=100) {
					L.E("MusicService", "continu CMD_PLAY");
					sendBroadcast(new Intent(MUSIC.CMD_PLAY));

					IS_BUFFER_ROW_PAUSE = false;
				} else if(connect_num>connect_num_max){
					L.E("MusicService", "continu CMD_NEXT");
					IS_BUFFER_ROW_PAUSE = false;
					connect_num=0;
					sendBroadcast(new Intent(MUSIC.CMD_NEXT));
				}
				// Counts the ticks spent waiting while paused for buffering. It starts again from 0
				// at each new stall.
				connect_num++;
			}
		}}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBindlerMusicService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MUSIC.CMD_START);
		intentFilter.addAction(MUSIC.CMD_PLAY);
		intentFilter.addAction(MUSIC.CMD_PAUSE);
		intentFilter.addAction(MUSIC.CMD_NEXT);
		intentFilter.addAction(MUSIC.CMD_PREVIOUS);
		intentFilter.addAction(MUSIC.CMD_SEEKTO);
		intentFilter.addAction(MUSIC.CMD_CONTINU_PRE_PLAYLIST);
		intentFilter.addAction(MUSIC.CMD_START_WIDGET);
		intentFilter.addAction(ACTION.ACTION_LOGOUT);
		// From API 33 a runtime receiver must declare whether it is exported; NOT_EXPORTED keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}

		// The player calls mTimerTask on its timer, which drives the buffering pause and resume
		// logic above.
		musicPlayer = new ExMusicPlayer(this, mTimerTask);
		
		Log.v("FONTSIZE","FONTSIZE:"+LRC_FONTSIZE);

		lrcPanel = new LrcPanel(this, LRC_FONTSIZE);

		utils = new MusicServiceUtils(this);// 实例化服务工具

		L.E("Service ------->", "MusicService onCreate()");
		// The database helper must exist before any start request, because saving and reloading
		// the playlist both use it.
		CreatePlaylistDB();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {// 广播接收
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A logout acts only on a FAVORITE list: it pauses if playing (state 0) and empties
			// the list; the remaining checks don't match this action.
			if(action.equals(ACTION.ACTION_LOGOUT)){
				if(mPlayerList.getListType() != ListType.FAVORITE)
				{
					return;
				}
				
				if(musicPlayer.getState() == 0){
					musicPlayer.pause();
				}
				mPlayerList.clear();
			}
			// Play resumes only from the paused state 1, and restarts the lyric panel with it.
			if(action.equals(MUSIC.CMD_PLAY) && musicPlayer.getState()==1)
			{
				musicPlayer.start();
				lrcPanel.continueLrc();
			}else if(action.equals(MUSIC.CMD_PAUSE))
			{
				if(musicPlayer.getState()==0){
				musicPlayer.pause();
				lrcPanel.pauseLrc(musicPlayer.getCurrentPosition());
				}
			}else if(action.equals(MUSIC.CMD_NEXT) || action.equals(MUSIC.CMD_PREVIOUS)||action.equals(MUSIC.CMD_START) )
			{
				// 延迟响应，连续切歌时只播放最后一次选择
				clicktime=System.currentTimeMillis();

				// mPlayIndex here still points at the track playing before the switch, so the
				// network check applies to that item's URL.
				if(mPlayerList.getSize()<=0
						|| (mPlayerList.getPlayerItem(mPlayIndex).mediaUrl.contains("http://")&&!NetUtils.checkAndShow(MusicService.this)))
				{
					return;
				}
				// Example: with PLAY_TIMEOUT 5000, a request 3000 ms after the last accepted
				// switch while the player is in state 2 only shows the wait message; after 5000 ms
				// it goes through.
				if (musicPlayer.getState() == 2 && System.currentTimeMillis()-do_interval<PLAY_TIMEOUT) {
					QQToast.show(MusicService.this, "正在读取数据，请稍候...");
					return;
				}else {
					do_interval=System.currentTimeMillis();
					
					if (action.equals(MUSIC.CMD_NEXT)) {
						// List cycling wraps: with 5 tracks, index 4 goes to 0; otherwise the
						// index moves up by one.
						if(state_PlayMode==PlayModeType.LIST_CYCLE){
						if(mPlayIndex<mPlayerList.getSize()-1){
							mPlayIndex++;
						} else
						mPlayIndex = 0;
						}
						else if(state_PlayMode==PlayModeType.RANDOM)
							mPlayIndex = AppUtils.getRandom(0, mPlayerList.getSize());
					} else if (action.equals(MUSIC.CMD_PREVIOUS)) {
						// Going back from index 0 wraps to the last track, size-1.
						if(state_PlayMode==PlayModeType.LIST_CYCLE){
							if(mPlayIndex>0){
								mPlayIndex--;
							} else
							mPlayIndex = mPlayerList.getSize()-1;
							}
						else if(state_PlayMode==PlayModeType.RANDOM)
							mPlayIndex = AppUtils.getRandom(0, mPlayerList.getSize());
					}else if (action.equals(MUSIC.CMD_START)) {

					
						if (!TextUtils.isEmpty(mPlayerList.getCatalogName()) && !TextUtils.isEmpty(mPlayerList.getChannelName())) {
							Intent intentcatalog = new Intent(MUSIC.FOCUS_CATALOG);
							sendBroadcast(intentcatalog);
						}

						// Saving runs on a background thread: deleteItem first, then AddItemToDb
						// writes each item of the current list.
						if (ENABLE_SAVE_PLAYLIST) {				
							new Thread(){
								public void run() {
									deleteItem();
									AddItemToDb();
								};
							}.start();
						}
					}
					
					// The switch is not played here: the click stamp is handed to mclickHandler,
					// whose delayed thread plays only if the stamp is still the newest.
					new Thread(){
						@Override
						public void run() {
							sendMessageOnclick(clicktime);
						}
					}.start();
				}
			} else if (action.equals(MUSIC.CMD_SEEKTO)) {
				// The position falls back to DEFAULT_VALUE (-1) when the intent carries no seek
				// extra.
				int position = intent.getIntExtra(MUSIC.DefSeekPos,
						DEFAULT_VALUE);

				// If paused, the receiver handles a CMD_PLAY itself first so playback and lyrics
				// resume before the seek.
				if (musicPlayer.getState() == 1) {
					MusicService.this.broadcastReceiver.onReceive(MusicService.this, new Intent(MUSIC.CMD_PLAY));
				}
				musicPlayer.seekTo(position);
				
				lrcPanel.seekToLrc(position);
			}else if (action.equals(MUSIC.CMD_CONTINU_PRE_PLAYLIST)) {
				if (NetUtils.checkAndShow(mContext))
					SearchPlaylistItem();
			}
		}
	};
	/**
	 * Newest click stamp; written by the receiver and read later by the delayed playback thread to
	 * drop superseded requests.
	 */
	private long clicktime=0;
	private final String KEY_CLICKTIME="QQMUSIC_KEY_CLICKTIME";
	/**
	 * Sends the stamp as a string in the message Bundle, so the handler compares it as text
	 * against clicktime.
	 */
	private void sendMessageOnclick(long clictime){
		new Thread(){
			@Override
			public void run() {
				Message message=new Message();
				Bundle bundle=new Bundle();
				message.setData(bundle);
				bundle.putString(KEY_CLICKTIME, clictime+"");
				mclickHandler.sendMessage(message);
			}
		}.start();
	}
	
		/**
		 * Built with the no-argument constructor, so it handles messages on the looper of the
		 * thread that constructs the service.
		 */
		Handler mclickHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				final String clickTime=msg.getData().getString(KEY_CLICKTIME);
				new Thread(){
					@Override
					public void run() {
						try {
							// Example: clicks at 1000 and 1300 ms; the first thread wakes, finds
							// clicktime 1300 instead of 1000 and does nothing, so only the second
							// request plays.
							Thread.sleep(800);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						if (clickTime.equalsIgnoreCase(clicktime+"")) {
							utils.asynPlay(MusicService.mPlayerList, MusicService.mPlayIndex);
						}
					}
				}.start();
			};
		};
	/**
	 * Binder interface for clients: getters read the shared static list, index and player, and
	 * control calls become broadcasts handled by the receiver.
	 */
	private IMusicService.Stub mBindlerMusicService = new IMusicService.Stub() {
		@Override
		public String GetTitle() throws RemoteException {
			return mPlayerList.getSize()>0?mPlayerList.getPlayerItem(mPlayIndex).name:null;
		}

		@Override
		public int GetPlayState() {
			// Returns DEFAULT_VALUE (-1) once onDestroy has cleared the player.
			return musicPlayer!=null?musicPlayer.getState():DEFAULT_VALUE;
		}

		@Override
		public int GetPosition() {
			// Position and duration are reported only in states 0 and 1; any other state reads as
			// 0.
			return (musicPlayer!=null&&(musicPlayer.getState()==0||musicPlayer.getState()==1))?musicPlayer.getCurrentPosition():0;
		}

		@Override
		public int GetDuration() {
			return (musicPlayer!=null&&(musicPlayer.getState()==0||musicPlayer.getState()==1))?musicPlayer.getDuration():0;
		}

		
		@Override
		public boolean Play() throws RemoteException {
			// Returns false for an empty list; true means only that the play broadcast was sent,
			// not that playback resumed.
			if(mPlayerList.getSize()>0){
				Intent intent = new Intent(MUSIC.CMD_PLAY);
				sendBroadcast(intent);
				return true;
			}
			return false;
			
		}

		@Override
		public boolean Pause() throws RemoteException {
			Intent intent = new Intent(MUSIC.CMD_PAUSE);
			sendBroadcast(intent);
			return true;
		}

		@Override
		public boolean Stop() throws RemoteException {
			// CMD_CLOSE_PLAYER_FROM_DLNA is not in this service's filter, so its own receiver
			// ignores it.
			Intent intent = new Intent(MUSIC.CMD_CLOSE_PLAYER_FROM_DLNA);
			sendBroadcast(intent);
			return true;
		}

		@Override
		public void Seek(int postion) throws RemoteException {
			// Seeks only while playing, and only to a point that is already buffered. With
			// duration 200000 and a 40% buffer, 70000 (35%) is accepted but 90000 (45%) is
			// ignored. A duration of 0 ignores the seek.
			if(musicPlayer.getState()==0&&musicPlayer.getDuration()>0&&postion*100/musicPlayer.getDuration()<musicPlayer.getBufferPercent()){
				Intent intent = new Intent(MUSIC.CMD_SEEKTO);
				intent.putExtra("DefSeekPosition", postion);
				sendBroadcast(intent);
			}
		}
		
		@Override
		public String GetArtist() throws RemoteException {
			return mPlayerList.getSize()>0?mPlayerList.getPlayerItem(mPlayIndex).artist:null;
		}


		// Returns the current item's imgUrl; when that is empty it builds an image request for the
		// item and takes url_image1 only if exactly one result comes back, otherwise null.
		@Override
		public String GetNextSongTitle() throws RemoteException {
			String img_url=null;
			if (mPlayerList.getSize()>0) {
				if (TextUtils.isEmpty(mPlayerList.getPlayerItem(mPlayIndex).imgUrl)) {
					String id=mPlayerList.getPlayerItem(mPlayIndex).id;
					String strRequest=XMLBuilder.requestImage(mContext, id, mPlayerList.getPlayerItem(mPlayIndex).name, mPlayerList.getPlayerItem(mPlayIndex).artist, mPlayerList.getPlayerItem(mPlayIndex).album);
					List<XMLStruct.MusicImage> lstMusicImage=XMLParser.XMLToMusicImage(strRequest, XMLStruct.CGI_NORMAL);
					if (lstMusicImage.size()==1) {
						img_url=lstMusicImage.get(0).url_image1;
					}
				} else {
					img_url=mPlayerList.getPlayerItem(mPlayIndex).imgUrl;
				}

			}
			return img_url;
		}

		@Override
		public void NextSong() throws RemoteException {
			if(mPlayerList.getSize()>0){
				Intent intent = new Intent(MUSIC.CMD_NEXT);
				sendBroadcast(intent);
			}
		}
		
		@Override
		public void PreSong() throws RemoteException {
			if(mPlayerList.getSize()>0){
				Intent intent = new Intent(MUSIC.CMD_PREVIOUS);
				sendBroadcast(intent);
			}
		}

	};

	/**
	 * The player is released and its static reference cleared before unregistering, so binder
	 * getters fall back to their defaults.
	 */
	@Override
	public void onDestroy() {
		lrcPanel.stopAndEraseLrc();
		musicPlayer.release();
		musicPlayer=null;
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	};

	/**
	 * Sets the static list, index and save flag before broadcasting CMD_START, so the receiver
	 * plays the new list from start_selector.
	 */
	public static void PlayMusic(Context context, PlayerList list, int start_selector, boolean IS_PRE, boolean is_save_playlist) {
		
		
		ENABLE_SAVE_PLAYLIST = is_save_playlist;
		Intent intent = new Intent(MUSIC.CMD_START);
		mPlayerList = list;
		mPlayIndex = start_selector;
		context.sendBroadcast(intent);
	}
	
	
	//添加播放列表
private DbHelper mQQmusicPlaylistDb=null;
private final String mDBname="qqmusicplaylist";

//添加播放列表
	private void CreatePlaylistDB(){
		mQQmusicPlaylistDb=new DbHelper(this, mDBname, null, 1);
	}
	
	/**
	 * Writes each item's id, mediaUrl, name and artist to the playlist database, in list order.
	 */
	private void AddItemToDb(){
		for (int i = 0; i < mPlayerList.getSize(); i++) {
			mQQmusicPlaylistDb.add(mQQmusicPlaylistDb.getReadableDatabase(), mPlayerList.getPlayerItem(i).id, mPlayerList.getPlayerItem(i).mediaUrl, mPlayerList.getPlayerItem(i).name, mPlayerList.getPlayerItem(i).artist);
		}
	}
	Cursor mcursor=null;	
	
	/**
	 * Cursor column indices used to read the saved rows back in SearchPlaylistItem.
	 */
	private final int GET_MUSICID=1;
	private final int GET_MEDIAURL=2;
	private final int GET_NAME=3;
	private final int GET_ARTIST=4;
	/**
	 * On a background thread, rebuilds a list from all saved rows, using the stored media URL for
	 * both URL fields; an empty result changes nothing.
	 */
	private void SearchPlaylistItem(){
		new Thread(){
			public void run() {
				mcursor=mQQmusicPlaylistDb.fetchAll(mQQmusicPlaylistDb.getReadableDatabase());
				ArrayList<PlayerItem> lstPlayerItem =new ArrayList<PlayerItem>();
				while(mcursor.moveToNext()){
					lstPlayerItem.add(new MusicService.PlayerItem(mcursor.getString(GET_MUSICID), "1", mcursor.getString(GET_NAME), mcursor.getString(GET_ARTIST), null,null, mcursor.getString(GET_MEDIAURL),mcursor.getString(GET_MEDIAURL)));
				}
				mcursor.close();
				if (lstPlayerItem.size()>0) {
					MusicService.PlayerList playlist	=new PlayerList(MainActivity.subActivityTag,"dlna-catalog", lstPlayerItem,ListType.ONLINE);
					
					MusicService.mPlayerList=playlist;
					MusicService.mPlayIndex = 0;
			
					Intent intentcatalog = new Intent(MUSIC.ON_PLAY_SEFOCUS);
					sendBroadcast(intentcatalog);
					// Saving is switched off so the start request does not delete and rewrite the
					// rows just loaded.
					ENABLE_SAVE_PLAYLIST = false;
					mContext.sendBroadcast(new Intent(MUSIC.CMD_START));
				}
				
			};
		}.start();
		
	}

	/**
	 * Runs on the save thread just before AddItemToDb.
	 */
	public void deleteItem() {
      mQQmusicPlaylistDb.delete_download_db(mQQmusicPlaylistDb.getWritableDatabase(),2,2);
	}
}
