/*
 * Shows the local songs grouped by singer, one row per singer with a cached or fetched image, plus
 * a song list panel that slides away when the back area is tapped. creatListData loads the local
 * songs, groups them into a TreeMap sorted by singer, and turns each group into a map row for
 * SingerAdapter. Image URLs are cached in an SpCache store keyed by each album detail's cacheKey.
 * The album manager reports through mAlbumManagerHandler, which rebuilds the rows. The singer
 * list's Boolean tag picks what a refresh touches: when it is true the singer rows are rebuilt,
 * and otherwise the song list adapter is redrawn.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.SpCache;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.album.AlbumDetail;
import com.tencent.qqmusicpad.business.album.AlbumImageInfo;
import com.tencent.qqmusicpad.business.album.AlbumManager;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MyMusicFragment;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class SingerLocalFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, Animation.AnimationListener, MusicDownloadListener, MoreOprationView.ImoreDeleteDelegate  {
	public static final String TAG = "SingerLocalFragment";
	ListView singerListView;
	View currView;
	TranslateAnimation lefta;
	/**
	 * Created on the first back tap, using the song panel's width at that moment, and reused after
	 * that.
	 */
	TranslateAnimation righta;
	/**
	 * True from the start to the end of the slide; item clicks and back taps are ignored while it
	 * is set.
	 */
	boolean isanimation;
	LinearLayout songinfoListView;
	LinearLayout backLayout;
	ListView songListView;
	View popView;
	SingerAdapter singerAdapter;
	PlaylistAdapter singleAdapter;
	List<HashMap<String, Object>> listData;
	/**
	 * Keyed by singer name, so rows follow the map's sorted key order; it is cleared and refilled
	 * on each build.
	 */
	TreeMap<String, List<SongInfo>> treeMap;
	List<SongInfo> playList;
	IntentFilter intentFilter;
	View emptyView ;
	private AlbumManager mAlbumManager = new AlbumManager();
	/**
	 * Set once the album manager has reported; until then every resume rebuilds the rows with old
	 * URLs allowed.
	 */
	private boolean mHasLoadPics = false;
	/**
	 * Name of the SpCache store that maps album cache keys to singer image URLs.
	 */
	private static final String SINGER_SP_NAME = "localsingerurl";
	ArrayList<SongInfo> mMusicList;
	public LocalMusicFragment mLocalMusicFragment;
	public SingerAdapter.AdapterMoreDelegate delegate;
	/**
	 * Any message rebuilds the rows and marks the pictures as loaded; the message contents are not
	 * read.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mAlbumManagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("SingerFragment", "handel come in");
			updateUi();
			mHasLoadPics = true;
		}
	};
	/**
	 * Rebuilds listData in place, so SingerAdapter, which holds the same list, sees the change
	 * after a notify. A null song list leaves the old rows as they were. A singer with a cached
	 * URL skips the album manager; otherwise the manager is asked with both flags passed through,
	 * and any non-empty URL it returns is cached so later builds skip the request.
	 */
	private void creatListData(boolean useoldUrl, boolean updateDatabase) {
		boolean asc = AppConfig.getInstance().isSortAscending();
		mMusicList = getSpecialFolderManager().getLocalSongs(asc);
		if (mMusicList != null) {
			listData.clear();
			// group the local songs by singer
			coverAllSongBySinger(mMusicList);
			Iterator<?> i = treeMap.keySet().iterator();
			while (i.hasNext()) {
				HashMap<String, Object> localHashMap = new HashMap<String, Object>();
				String key = (String) i.next();
				// Only the singer name is filled in; the detail serves here for its cacheKey and
				// as the request to the album manager.
				AlbumDetail albumDetail = new AlbumDetail(-1L, -1L, null, key, null, -1L, -1L, null, null, null, null);
				String url = SpCache.get(SINGER_SP_NAME).getString(albumDetail.cacheKey, "");
				if (!TextUtils.isEmpty(url)) {
					localHashMap.put("pic", url);
					localHashMap.put("songinfo", treeMap.get(key));
				} else {
					// May return null. The row then has no "pic", and SingerAdapter shows no
					// icon.
					AlbumImageInfo albumImageInfo = mAlbumManager.getSingerImageInfo(albumDetail,useoldUrl, updateDatabase);
					if (albumImageInfo != null) {
						// A null or empty URL is still stored under "pic"; SingerAdapter skips
						// empty values.
						localHashMap.put("pic", albumImageInfo.url);
						if (!TextUtils.isEmpty(albumImageInfo.url)) {
							SpCache.get(SINGER_SP_NAME).putString(albumDetail.cacheKey, albumImageInfo.url);
						}
					}
					Log.d("fly", "key=" + key + "  value=" + treeMap.get(key));
					localHashMap.put("songinfo", treeMap.get(key));
				}
				listData.add(localHashMap);
			}
		}
	}
	/**
	 * Both actions do the same thing: redraw the song list unless the singer list's tag is true.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context paramAnonymousContext,
				Intent paramAnonymousIntent) {
			
			if (BroadcastActions.ACTION_PLAYLIST_CHANGED.equals(paramAnonymousIntent.getAction())) {
				Object tag = singerListView.getTag();
				if (tag == null || (tag != null && !(Boolean)tag)) {
					singleAdapter.notifyDataSetChanged();
				}
			} else if (BroadcastActions.ACTION_PLAY_STATE_CHANGED.equals(paramAnonymousIntent.getAction())) {
				Object tag = singerListView.getTag();
				if (tag == null || (tag != null && !(Boolean)tag)) {
					singleAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * Showing re-registers the receiver and download listener that hiding removes, so they are
	 * active only while the fragment is visible. With the singer list active, the album handler is
	 * added back and the rows are rebuilt; otherwise the song list is redrawn. A copy of
	 * intentFilter is registered, so createView must have built it first.
	 */
	public void onHiddenChanged(boolean hidden){
		Log.e("fly", "onHiddenChanged hidden="+hidden);
		super.onHiddenChanged(hidden);
		Object tag = singerListView == null ? null : singerListView.getTag();
		if(!hidden){
			// The permission argument restricts delivery to senders that hold that permission.
			getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter),
					"com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
			((DownloadManager_Songs)AppContainer.getInstance(15))
				.addDownloadListener(this);
			if (tag != null && (Boolean)tag) {
				mAlbumManager.addHandler(mAlbumManagerHandler);
				updateUi();
			} else {
				if (singleAdapter!=null) {
					singleAdapter.notifyDataSetChanged();
				}
			}
		}else {
			if (tag != null && (Boolean) tag) {
				mAlbumManager.removeHandler(mAlbumManagerHandler);
			} else {
				if (singleAdapter != null) {
					singleAdapter.notifyDataSetChanged();
				}
			}
			unregisterReceiverAndDownloadListener();
		}
	}
	/**
	 * Rebuilds the rows without old URLs and without database updates, then switches between the
	 * list and the empty view. The empty view is inflated from its stub only once; later calls
	 * just toggle its visibility. If no stub is found and no empty view is held, an empty list
	 * shows nothing.
	 */
	private void updateUi(){
		creatListData(false, false);
		if(listData.size()>0){
			singerListView.setVisibility(View.VISIBLE);
			if(emptyView!=null){
				emptyView.setVisibility(View.GONE);
			}
			singerAdapter.notifyDataSetChanged();
		}else{
			singerListView.setVisibility(View.GONE);
			if (emptyView == null) {
				ViewStub localViewStub = (ViewStub) currView.findViewById(R.id.viewstub_empty_view);
				if (localViewStub != null) 
				{
					emptyView = localViewStub.inflate();
					emptyView.setVisibility(View.VISIBLE);
				}
			}else{
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Download callbacks post here so the redraw runs on this handler's thread; it follows the
	 * same tag rule as the receiver.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Object tag = singerListView.getTag();
			if (tag == null || (tag != null && !(Boolean)tag)) {
				singleAdapter.notifyDataSetChanged();
			} 
		};
	};
	
	private SpecialFolderManager getSpecialFolderManager(){
		return (SpecialFolderManager)AppContainer.getInstance(39);
	}
	/**
	 * Serves both lists, which are told apart by the adapter view that was clicked.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (isanimation) {
			return;
		}
		int index = -1;
		// A singer row opens a second-level list only when the parent is MyMusicFragment and the
		// group is not empty. It passes type 2 and the first song's singer name as arguments.
		if (adapterView == singerListView) {
			Object object = listData.get(position).get("songinfo");
			Log.e("fly", "object="+object);
			if(object!=null){
				List<SongInfo> infos = (List<SongInfo>) object;
				BaseFragment fragment =getBaseParentFragment();
				if(fragment!=null){
					if(fragment instanceof MyMusicFragment){
						if(infos.size()>0){
							SecondSongListFragment next = new SecondSongListFragment();
							Bundle arguments = new Bundle();
							arguments.putInt("local_song_list_type", 2);
							arguments.putString("local_song_list_name", infos.get(0).getSinger());
							((MyMusicFragment)fragment).pushFragment(next, arguments);
						}
					}
				}
			}
		} else {
			// A song row plays the whole local list starting at the clicked song. The index is
			// found with equals over a freshly loaded list in the current sort order; with no
			// match it stays -1 and is passed on as it is.
			SongInfo songInfo =(SongInfo)singleAdapter.getItem(position);
			boolean asc = AppConfig.getInstance().isSortAscending();
			ArrayList<SongInfo> infos = getSpecialFolderManager().getLocalSongs(asc);
			for (int i = 0; i < infos.size(); i++) {
				if (songInfo.equals(infos.get(i))) {
						index = i;
						break;
				}
			}
			MusicPlayUtil.playSongList(10, -6L, infos, index, 0);
		}
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The listener is detached so the reused animation gives no callback to a later run
		// through this listener.
		animation.setAnimationListener(null);
		songinfoListView.clearAnimation();
		isanimation = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Log.e("fly", "onAnimationStart");
		isanimation = true;
	}

	/**
	 * Renders a flat list of songs. The paint methods redraw every part of a row on each getView,
	 * so a reused row carries nothing over. setData copies the songs into its own list, and
	 * callers must notify the adapter themselves.
	 */
	public static class PlaylistAdapter extends BaseAdapter 
	{
		private Activity mActivity;
		public List<SongInfo> mList = new ArrayList<SongInfo>();
		private SingerAdapter.AdapterMoreDelegate delegate;
		private MoreOprationView.ImoreDeleteDelegate mImoreDeleteDelegate;
		
		public PlaylistAdapter(Activity activity) 
		{
			mActivity = activity;
		}

		public void setData(List<SongInfo> datas) 
		{
			mList.clear();
			mList.addAll(datas);
		}
		
		public void setAdapterMoreDelegate(SingerAdapter.AdapterMoreDelegate delegate){
			this.delegate = delegate;
		}
		public void setImoreDeleteDelegate(MoreOprationView.ImoreDeleteDelegate delegate){
			this.mImoreDeleteDelegate = delegate;
		}
		
		@Override
		public int getCount() 
		{
			return mList == null ? 0 : mList.size();
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public Object getItem(int position) 
		{
			// Positions at or past the end return null instead of throwing.
			return mList == null || position >= getCount() ? null : mList.get(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View item = convertView;
			if (item == null) 
			{
				// With a null root, the row's own XML layout params are not applied against the
				// list.
				item = mActivity.getLayoutInflater().inflate(R.layout.common_play_list_item, null);
			}
			SongInfo songInfo = (SongInfo) getItem(position);
			paintPlaying(songInfo, item);
			paintTypeIcon(songInfo, item);
			paintActionSheet(songInfo, item);
			paintOffline(songInfo, item);
			paintID3(songInfo, item);
			return item;
		}

		protected void paintPlaying(SongInfo songInfo, View container) 
		{
			ImageView playingImage = (ImageView) container.findViewById(R.id.playing);
			playingImage.setVisibility(View.GONE);

			// Any exception while asking the player counts as not playing, so a player error hides
			// the sign instead of breaking the row.
			boolean isPlaying = false;
			try 
			{
				if (PlayerServiceManager.isConnected()) 
				{
					SongInfo playSong = MusicPlayerHelper.getInstance().getPlayingSong();
					if (playSong != null && songInfo.equals(playSong)) 
					{
						isPlaying = true;
					}
				}
			} 
			catch (Exception e) 
			{
				MLog.e(TAG, e);
				isPlaying = false;
			}
			if (isPlaying) 
			{
				playingImage.setBackgroundResource(R.drawable.playing_sign);
				playingImage.setVisibility(View.VISIBLE);
			} 
			else 
			{
				playingImage.setVisibility(View.GONE);
			}
		}
		protected void paintTypeIcon(SongInfo songInfo, View container) 
		{
			ImageView sosoSpecialImage = (ImageView) container.findViewById(R.id.song_type_soso_icon);
			if (songInfo.isSosoSong()) 
			{
				sosoSpecialImage.setVisibility(View.VISIBLE);
			} else 
			{
				sosoSpecialImage.setVisibility(View.GONE);
			}

			ImageView mvIcon = (ImageView) container.findViewById(R.id.mv_state);
			if (songInfo.hasMV()) 
			{
				mvIcon.setVisibility(View.VISIBLE);
			} else 
			{
				mvIcon.setVisibility(View.GONE);
			}

			// The icon is hidden first. Lossless at bitrate 700 is checked before high quality at
			// 320, so a song that meets both shows the SQ icon, and any other bitrate shows
			// neither.
			ImageView sqhqIcon = (ImageView) container.findViewById(R.id.song_type_icon_hq);
			sqhqIcon.setVisibility(View.GONE);
			if (songInfo.hasLosslessSize() && songInfo.getBitrate() == 700) 
			{
				sqhqIcon.setImageResource(R.drawable.sq_icon);
				sqhqIcon.setVisibility(View.VISIBLE);
			} 
			else if (songInfo.hasHighSize() && songInfo.getBitrate() == 320) 
			{
				sqhqIcon.setImageResource(R.drawable.hq_icon);
				sqhqIcon.setVisibility(View.VISIBLE);
			}
		}
		protected void paintActionSheet(final SongInfo songInfo, View container) 
		{
			View actionSheet = container.findViewById(R.id.action_sheet);
			// The song rides on the view's tag to asLongClicked, which reads it back when the view
			// is tapped.
			actionSheet.setTag(songInfo);
			actionSheet.setOnClickListener(asLongClicked);
		}
		protected void paintOffline(SongInfo songInfo, View container) 
		{
			ImageView offlineImage = (ImageView) container.findViewById(R.id.offline_state);
			// A non-empty offline file path means a local copy exists, so the offline sign is
			// shown.
			String playUrl = getSpecialFolderManager().getOfflineFilePath(songInfo, true);
			if(!TextUtils.isEmpty(playUrl)) 
			{
				offlineImage.setBackgroundResource(R.drawable.music_offline_sign);
				offlineImage.setVisibility(View.VISIBLE);
			} else
			{
				offlineImage.setVisibility(View.GONE);
			}
		}
		
		private SpecialFolderManager getSpecialFolderManager(){
			return (SpecialFolderManager)AppContainer.getInstance(39);
		}
		private MusicUIConfigure getMusicUIConfigure(){
			return (MusicUIConfigure)AppContainer.getInstance(51);
		}
		protected void paintID3(SongInfo songInfo, View container) 
		{
			TextView title = (TextView) container.findViewById(R.id.song_name);
			TextView aristAlbum = (TextView) container.findViewById(R.id.song_related);
			// Text is greyed only when the song can neither be played nor is downloaded.
			if (!songInfo.canPlay() && !getSpecialFolderManager().isDownloaded(songInfo))
			{
				title.setTextColor(getMusicUIConfigure().getDisabledColor());
				aristAlbum.setTextColor(getMusicUIConfigure().getDisabledColor());
			} 
			else 
			{
				title.setTextColor(getMusicUIConfigure().getTitleColor());
				aristAlbum.setTextColor(getMusicUIConfigure().getSubtitleColor());
			}
			title.setText(songInfo.getName());
			// A null or whitespace-only singer or album falls back to a fixed placeholder label.
			// For example, singer A with a blank album shows "A-" followed by the album
			// placeholder.
			String singer = "未知歌手";
			if(songInfo.getSinger() != null && !songInfo.getSinger().trim().equalsIgnoreCase("")){
				singer = songInfo.getSinger();
			}
			String album= "未知专辑";
			if(songInfo.getAlbum() != null && !songInfo.getAlbum().trim().equalsIgnoreCase(""))
			{
				album=songInfo.getAlbum();
			}
			title.setText(songInfo.getName());
			aristAlbum.setText(singer + "-"+ album);
		}
		/**
		 * Handles a plain click on the action sheet and passes the delete delegate along with the
		 * song; the fragment sets that delegate to itself.
		 */
		private final View.OnClickListener asLongClicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onMoreButtonClick(v, (SongInfo) v.getTag(), true, 1, mImoreDeleteDelegate);
				}
			}
		};
	}
	/**
	 * Groups songs by getSinger into treeMap, keeping input order within each group. For example,
	 * [a by X, b by Y, c by X] gives X→[a, c] and Y→[b]. The map is created once and cleared on
	 * each call. A null song stops the loop, so no song after it is grouped.
	 */
	private void coverAllSongBySinger(List<SongInfo> songs) {
		if (treeMap == null) {
			treeMap = new TreeMap<String, List<SongInfo>>();
		}
		treeMap.clear();
		if(songs == null || songs.size() == 0) return;
		for (int i = 0; i < songs.size(); i++) {
			if (songs == null || songs.size() == 0) {
				break;
			}
			SongInfo song = songs.get(i);

			if (song == null) {
				break;
			}
			String singerName = song.getSinger();
			List<SongInfo> listInfos = null;
			if (treeMap.containsKey(singerName)) {
				listInfos = treeMap.get(singerName);
			} else {
				listInfos = new ArrayList<SongInfo>();
				treeMap.put(singerName, listInfos);
			}
			listInfos.add(song);
		}
	}
	protected void initData(Bundle bundle) {}
	/**
	 * Builds both lists, marks the singer list active by tagging it true, and registers the album
	 * handler, the receiver and the download listener; onHiddenChanged and clear remove them.
	 * intentFilter and currView are set here for later use by onHiddenChanged and updateUi.
	 */
	protected View createView(LayoutInflater paramLayoutInflater,ViewGroup paramViewGroup, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(R.layout.singer, paramViewGroup, false);
		singerListView = (ListView) view.findViewById(R.id.singerlistview);
		songListView = (ListView) view.findViewById(R.id.songlistview);
		songinfoListView = (LinearLayout) view.findViewById(R.id.songinfo);
		backLayout = (LinearLayout) view.findViewById(R.id.backlayout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap slides the song panel right by its own width and hides it. It tags the
				// panel true and adds the album handler back so singer images keep updating.
				if (isanimation) {
					return;
				}
				if(righta==null){
					righta = new TranslateAnimation(0,songinfoListView.getWidth(), 0, 0);
					righta.setDuration(500);
				}
				songinfoListView.setTag(true);
				mAlbumManager.addHandler(mAlbumManagerHandler);
				songinfoListView.setAnimation(righta);
				songinfoListView.setVisibility(View.GONE);
				righta.setAnimationListener(SingerLocalFragment.this);
				songinfoListView.startAnimation(righta);
			}
		});
		listData = new ArrayList<HashMap<String, Object>>();
		creatListData(false, true);
		// The activity must implement AdapterMoreDelegate, or this cast throws.
		singerAdapter = new SingerAdapter(getActivity(), listData, (SingerAdapter.AdapterMoreDelegate)getActivity());
		singerListView.setAdapter(singerAdapter);
		singerListView.setTag(true);
		singerListView.setOnItemClickListener(this);
		
		singleAdapter = new PlaylistAdapter(getActivity());
		// Passes the delegate field as it stands at this point; onActivityCreated assigns that
		// field from the activity.
		singleAdapter.setAdapterMoreDelegate(delegate);
		singleAdapter.setImoreDeleteDelegate(this);
		songListView.setAdapter(singleAdapter);
		songListView.setOnItemClickListener(this);
		mAlbumManager.addHandler(mAlbumManagerHandler);
		// An empty first build hides the list and inflates the empty view here, so updateUi only
		// toggles it later.
		if(listData.size()==0){
			singerListView.setVisibility(View.GONE);
			ViewStub localView = (ViewStub) view.findViewById(R.id.viewstub_empty_view);
			emptyView = localView.inflate();
		}
		intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_PLAYLIST_CHANGED);
		intentFilter.addAction(BroadcastActions.ACTION_PLAY_STATE_CHANGED);
		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter),
				"com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
		((DownloadManager_Songs)AppContainer.getInstance(15))
			.addDownloadListener(this);
		currView = view;
		return view;
	}
	/**
	 * Until images have loaded, each resume rebuilds the rows with old URLs allowed; the adapter
	 * is not notified here.
	 */
	protected void resume() {
		if (!mHasLoadPics) {
			creatListData(true, false);
		}
	}

	protected void pause() {
	}

	protected void stop() {
	}

	/**
	 * Unregistering a receiver that is not registered throws; the exception is caught and logged
	 * so the download listener is still removed.
	 */
	private void unregisterReceiverAndDownloadListener() {
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		((DownloadManager_Songs)AppContainer.getInstance(15))
			.removeDownloadListener(this);
	}

	/**
	 * Removes everything that createView registered.
	 */
	public void clear() {
		unregisterReceiverAndDownloadListener();
		mAlbumManager.removeHandler(mAlbumManagerHandler);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		delegate = (SingerAdapter.AdapterMoreDelegate)getActivity();
		super.onActivityCreated(savedInstanceState);
	}
	public void clearView() {
	}
	public void onEnterAnimationEnd(Animation paramAnimation) {
	}
	protected void start() {
	}
	private UserDataManager getUserDataManager(){
		return (UserDataManager)AppContainer.getInstance(40);
	}
	private MusicUIConfigure getMusicUIConfigure(){
		return (MusicUIConfigure)AppContainer.getInstance(51);
	}
	/**
	 * Redraws the song list when it is active, then forwards to mLocalMusicFragment, which the
	 * owner must have set.
	 */
	@Override
	public void deleteSuccess() {
		Object tag = singerListView.getTag();
		if (tag == null
				|| (tag != null && !(Boolean)tag)) {
			singleAdapter.notifyDataSetChanged();
		}
		mLocalMusicFragment.deleteSuccess();
	}
	/**
	 * Download events post to mHandler instead of touching views directly; error and task refresh
	 * events are ignored.
	 */
	@Override
	public void downloadAdd() {
		mHandler.sendEmptyMessage(0);
	}
	@Override
	public void downloadError(int error) {
		
	}
	@Override
	public void downloadFinish() {
		mHandler.sendEmptyMessage(0);
	}
	@Override
	public void downloadTaskRefresh() {
		
	}
	@Override
	public void addSongsToDownloadlistOver() {
		mHandler.sendEmptyMessage(0);
	}
	@Override
	public void deleteSongsDownLoadListOver() {
		mHandler.sendEmptyMessage(0);
		// Like deleteSuccess, this forwards to mLocalMusicFragment, which must be set.
		mLocalMusicFragment.deleteSuccess();
	}
	@Override
	public int getFromID() {
		return 0;
	}
}
