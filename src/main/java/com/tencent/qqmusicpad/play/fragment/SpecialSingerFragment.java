/*
 * Shows the songs in mMusicList grouped by album title as a list of album rows, and slides in a
 * second panel listing one album's songs when a row is tapped. creatListData groups the songs
 * through coverAllSongBySpecia into treeMap, then turns each group into a map holding its songs
 * and, when AlbumManager has one, a picture URL; SpecialAdapter renders those maps. Tapping an
 * album copies its songs into PlaylistAdapter and slides the songinfo panel in, the back layout
 * slides it out again, and tapping a song plays that album's list from the tapped song. The
 * Boolean tag on specialListView tells the broadcast receiver and onHiddenChanged which of the two
 * views is in front. The receiver and download listener are registered when the view is created or
 * shown and unregistered when it is hidden.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.annotation.SuppressLint;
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

import com.tencent.appinfo.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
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
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class SpecialSingerFragment extends BaseFragment implements View.OnClickListener,
		Animation.AnimationListener, AdapterView.OnItemClickListener,
		MusicDownloadListener, MoreOprationView.ImoreDeleteDelegate {

	public SpecialAdapter speciaAdapter;
	PlaylistAdapter singleAdapter;
	public ListView specialListView;
	ListView songListView;
	public LinearLayout songinfoListView;
	LinearLayout backLayout;

	/**
	 * Source songs for the album list; while it is null, creatListData leaves listData as it was.
	 */
	public ArrayList<SongInfo> mMusicList;
	/**
	 * One map per album, holding the key "songinfo" with that album's songs and, only when an
	 * image was found, the key "pic" with its URL.
	 */
	List<HashMap<String, Object>> listData;

	/**
	 * The slide animations are built on first use, so their distance is the panel width measured
	 * at that moment and is reused afterwards.
	 */
	TranslateAnimation righta;
	TranslateAnimation lefta;
	/**
	 * While true, taps on the back layout and on both lists are ignored.
	 */
	boolean isanimation;
	View emptyView;
	/**
	 * Album title to songs; TreeMap keeps the keys sorted, which fixes the order of the album
	 * rows.
	 */
	TreeMap<String, List<SongInfo>> treeMap;

	public static final String TAG = "SpecialSingerFragment";

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstateState) {
		View view = inflater.inflate(R.layout.special, container, false);
		specialListView = (ListView) view.findViewById(R.id.speciallistview);
		specialListView.setOnItemClickListener(this);
		// A true tag means the album list is in front; the receiver and onHiddenChanged read this
		// flag.
		specialListView.setTag(true);
		songListView = (ListView) view.findViewById(R.id.songlistview);
		songinfoListView = (LinearLayout) view.findViewById(R.id.songinfo);
		backLayout = (LinearLayout) view.findViewById(R.id.backlayout);

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isanimation){
					if(righta==null){
						// Moves from its own position to one panel width to the right, so the
						// panel slides out to the right over 500 ms.
						righta = new TranslateAnimation(0,songinfoListView.getWidth(),0,0);
						righta.setDuration(500);
					}
					songinfoListView.setTag(true);
					// The album list is back in front, so the album handler is attached again;
					// onItemClick detached it when the panel opened.
					mAlbumManager.addHandler(mAlbumManagerHandler);
					songinfoListView.setAnimation(righta);
					songinfoListView.setVisibility(View.GONE);
					righta.setAnimationListener(SpecialSingerFragment.this);
					songinfoListView.startAnimation(righta);

				}
				
				
			}
		});

		
		listData = new ArrayList<HashMap<String, Object>>();
		// listData must be filled before the adapter is built, so that the empty check below sees
		// the real count.
		creatListData();
		speciaAdapter = new SpecialAdapter(getActivity(), listData,
				((SingerAdapter.AdapterMoreDelegate) getActivity()));
		specialListView.setAdapter(speciaAdapter);

		singleAdapter = new PlaylistAdapter(getActivity());
		songListView.setAdapter(singleAdapter);
		songListView.setOnItemClickListener(this);
		delegate = (MainActivity) getActivity();
		mAlbumManager.addHandler(mAlbumManagerHandler);
		// With no albums, the list is hidden and the empty-state stub is inflated; updateUi reuses
		// the stored emptyView, because a ViewStub can be inflated only once.
		if (listData.size() == 0) {
			specialListView.setVisibility(View.GONE);
			emptyView = ((ViewStub) view.findViewById(R.id.viewstub_empty_view))
					.inflate();
		}

		intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_REFRESH_SONG_LIST);
		intentFilter.addAction(BroadcastActions.ACTION_REFRESH_SONG_STATE);
		// Only broadcasts from senders holding the named permission reach the receiver;
		// onHiddenChanged unregisters it on hide and registers it again on show.
		getActivity().registerReceiver(mBroadcastReceiver,
				new IntentFilter(intentFilter),
				"com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
		((DownloadManager_Songs) AppContainer.getInstance(15))
				.addDownloadListener(this);
		return view;
	}

	/**
	 * These lifecycle hooks do nothing; setup happens in createView and in onHiddenChanged.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected void start() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void pause() {

	}

	public void creatListData(){
		// Example: songs A and C on album "X" and B on album "Y" give treeMap {"X": [A, C], "Y":
		// [B]}, so listData gets two maps in the order X, then Y.
		if (null != mMusicList) {
			List<SongInfo> mCacheList = mMusicList;
			coverAllSongBySpecia(mCacheList);
			listData.clear();
			for (String key : treeMap.keySet()) {
				List<SongInfo> values = treeMap.get(key);
				// Only the album name is filled in; the other fields are placeholders, so the
				// image lookup is keyed by the title alone.
				AlbumDetail albumDetail = new AlbumDetail(-1, -1, null, key,
						null, -1, -1, null, null, null, null);

				AlbumImageInfo albumImageInfo = mAlbumManager
						.getAlbumImageInfo(albumDetail);
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (albumImageInfo != null) {
					map.put("pic", albumImageInfo.picUrl);
				}
				map.put("songinfo", values);
				listData.add(map);
			}
		}
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@SuppressLint("HandlerLeak")
	private final Handler mAlbumManagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("fly", "SpeciaMusicFragment come in");
		}
	};
	IntentFilter intentFilter;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BroadcastActions.ACTION_REFRESH_SONG_LIST.equals(action)) {
				// A null or false tag means the song panel is in front, so only its adapter is
				// refreshed; while the album list is in front, these broadcasts change nothing.
				Object tag = specialListView.getTag();
				if (tag == null || (tag != null && !(Boolean) tag)) {
					singleAdapter.notifyDataSetChanged();
				}
			} else if (BroadcastActions.ACTION_REFRESH_SONG_STATE.equals(action)) {
				Object tag = specialListView.getTag();
				if (tag == null || (tag != null && !(Boolean) tag)) {
					singleAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The tag is read before either branch, so showing and hiding both act on whichever view
		// was in front when the change happened.
		Object tag = specialListView.getTag();
		if (!hidden) {
			getActivity().registerReceiver(mBroadcastReceiver,
					new IntentFilter(intentFilter),
					"com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
			((DownloadManager_Songs) AppContainer
					.getInstance(15)).addDownloadListener(this);
			// With the album list in front, the handler is attached again and the album rows are
			// rebuilt from mMusicList, because the songs may have changed while the fragment was
			// hidden.
			if (tag != null && (Boolean) tag) {
				mAlbumManager.addHandler(mAlbumManagerHandler);
				updateUi();
			} else {
				singleAdapter.notifyDataSetChanged();
			}
		} else {
			if (tag != null && (Boolean) tag) {
				mAlbumManager.removeHandler(mAlbumManagerHandler);
			} else {
				singleAdapter.notifyDataSetChanged();
			}
			// Balances the registration made in createView or on the last show, so the receiver
			// and download listener are active only while the fragment is visible.
			getActivity().unregisterReceiver(mBroadcastReceiver);
			((DownloadManager_Songs) AppContainer
					.getInstance(15))
					.removeDownloadListener(this);
		}
	}

	/**
	 * Rebuilds listData, then switches between the album list and the empty view: the stub is
	 * inflated on the first empty result and the stored view is shown or hidden after that.
	 */
	private void updateUi(){
		creatListData();
		if (listData.size() > 0) {
			specialListView.setVisibility(View.VISIBLE);
			if (emptyView != null)
				emptyView.setVisibility(View.GONE);
			speciaAdapter.notifyDataSetChanged();
		} else {
			specialListView.setVisibility(View.GONE);
			if (null == emptyView) {
				emptyView = ((ViewStub) getActivity().findViewById(
						R.id.viewstub_empty_view)).inflate();
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		if(!isanimation){
			if (parent == specialListView) {
				// Position indexes listData directly, because SpecialAdapter is built over the
				// same list.
				Object object = listData.get(position).get("songinfo");
				if (object == null) {
					return;
				}
				List<SongInfo> values = (List<SongInfo>) object;
				singleAdapter.setData(values);
				if(lefta==null){
					// Starts one panel width to the right and ends in place, so the panel slides
					// in from the right.
					lefta = new TranslateAnimation(songinfoListView.getWidth(),0 ,0, 0);
					lefta.setDuration(500);
				}
					lefta.setAnimationListener(this);
					// Marks the song panel as in front, so refresh broadcasts now reach
					// singleAdapter, and detaches the album handler until the back layout is
					// tapped.
					specialListView.setTag(false);
					mAlbumManager.removeHandler(mAlbumManagerHandler);
					songinfoListView.setAnimation(lefta);
					songinfoListView.setVisibility(View.VISIBLE);
					songinfoListView.startAnimation(lefta);
					singleAdapter.notifyDataSetChanged();
					
					
			} else {
				 // Plays the whole list of the opened album, starting at the tapped row, because
				 // the song list's positions match mList.
				 MusicPlayUtil.playList(113, -6,
						singleAdapter.mList, position, 0);
			}
		}
	}
	/**
	 * Renders the songs of one album in the slide-in panel; each row shows a playing marker,
	 * quality and MV icons, offline state, name and singer-album text.
	 */
	public class PlaylistAdapter extends BaseAdapter {

		
		public List<SongInfo>     mList = new ArrayList<SongInfo>();
		

		public PlaylistAdapter(Context context) {
			
		}
		
		/**
		 * Copies the songs into the adapter's own list, so clearing mList here never empties the
		 * list held in listData.
		 */
		public void setData(List<SongInfo>list){
					mList.clear();
					mList.addAll(list);
		}


		@Override
		public int getCount() {
			if (null != mList) {
				return mList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (null != mList && position < getCount()) {
				return mList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Rows are recycled: every paint method below sets each view's visibility in both
				// cases, so nothing from a row's earlier song stays visible.
				view = getActivity().getLayoutInflater().inflate(
						R.layout.common_play_list_item, null);
			}

			SongInfo song = (SongInfo) getItem(position);
			paintPlaying(song, view);
			paintTypeIcon(song, view);
			paintActionSheet(song, view);
			paintOffline(song, view);
			paintID3(song, view);
			return view;
		}

		protected void paintPlaying(SongInfo song, View view) {

			ImageView playingflag = (ImageView) view.findViewById(R.id.playing);
			playingflag.setVisibility(View.GONE);
			boolean playing = false;
			try {
				// A song is marked as playing only when the player service is connected and its
				// current song equals this row's song; any exception is logged and the row counts
				// as not playing.
				if (PlayerServiceManager.isServiceConnected()) {
					SongInfo songInfo = MusicPlayerHelper
							.getInstance().getPlayingSong();
					if (songInfo != null && song.equals(songInfo)) {
						playing = true;
					}
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}

			if (playing) {
				playingflag
						.setBackgroundResource(R.drawable.playing_sign);
				playingflag.setVisibility(View.VISIBLE);
			} else {
				playingflag.setVisibility(View.GONE);
			}
		}

		protected void paintTypeIcon(SongInfo song, View view) {
			ImageView typeSosoIcon = (ImageView) view
					.findViewById(R.id.song_type_soso_icon);
			if (song.isSosoSong()) {
				typeSosoIcon.setVisibility(View.VISIBLE);
			} else {
				typeSosoIcon.setVisibility(View.GONE);
			}

			ImageView typeMvIcon = (ImageView) view.findViewById(R.id.mv_state);

			if (song.hasMV()) {
				typeMvIcon.setVisibility(View.VISIBLE);
			} else {
				typeMvIcon.setVisibility(View.GONE);
			}

			ImageView typeIcon = (ImageView) view
					.findViewById(R.id.song_type_icon_hq);
			typeIcon.setVisibility(View.GONE);
			// Lossless takes precedence: a song with both lossless and high sizes shows only the
			// lossless icon.
			if (song.hasLosslessSize()) {
				typeIcon.setImageResource(R.drawable.sq_icon);
				typeIcon.setVisibility(View.VISIBLE);
			} else if (song.hasHighSize()) {
				typeIcon.setImageResource(R.drawable.hq_icon);
				typeIcon.setVisibility(View.VISIBLE);
			}
		}

		protected void paintActionSheet(SongInfo song, View view) {
			View moreOperation = view.findViewById(R.id.action_sheet);
			// The button's tag carries the row's song, so the one shared listener can tell which
			// song was tapped.
			moreOperation.setTag(song);
			moreOperation.setOnClickListener(asLongClicked);
		}

		private final View.OnClickListener asLongClicked = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this fragment as the delete delegate, so its deleteSuccess receives the
				// callback for the more-operations menu.
				if (delegate != null) {
					delegate.onMoreButtonClick(v, (SongInfo) v.getTag(), true,
							3, SpecialSingerFragment.this);
				}
			}

		};

		protected void paintOffline(SongInfo song, View view) {
			ImageView offlineState = (ImageView) view
					.findViewById(R.id.offline_state);
			// A non-empty offline path is the only thing that turns the offline marker on.
			String path = getSpecialFolderManager().getOfflinePath(song, true);

			if (!TextUtils.isEmpty(path)) {
				offlineState.setBackgroundResource(R.drawable.music_offline_sign);
				offlineState.setVisibility(View.VISIBLE);
			} else {
				offlineState.setVisibility(View.GONE);
			}
		}

		protected void paintID3(SongInfo song, View view) {
			TextView songName = (TextView) view.findViewById(R.id.song_name);
			TextView songRelated = (TextView) view
					.findViewById(R.id.song_related);

			// Local songs and songs found in the special folder use the normal title colors; any
			// other song is drawn in the disabled color.
			if (song.isLocalSong()
					|| getSpecialFolderManager().isInFolder(song)) {
				songName.setTextColor(getMusicUIConfigure().getTitleColor());
				songRelated.setTextColor(getMusicUIConfigure()
						.getSubtitleColor());
			} else {
				songName.setTextColor(getMusicUIConfigure().getDisabledColor());
				songRelated.setTextColor(getMusicUIConfigure()
						.getDisabledColor());
			}

			songName.setText(song.getName());
			// A null or blank singer or album title is replaced by a fixed placeholder text, so
			// the subtitle always has the form singer-album.
			String singerName = null != song.getSinger() && !song.getSinger().trim().equalsIgnoreCase("") ? song.getSinger()
					: "未知歌手";
			String albumName = null != song.getAlbumTitle() && !song.getAlbumTitle().trim().equalsIgnoreCase("") ? song.getAlbumTitle()
					: "未知专辑";
			songName.setText(song.getName());
			songRelated.setText(singerName + "-" + albumName);
		}
	}

	public SingerAdapter.AdapterMoreDelegate delegate;
	/**
	 * Each getter looks the service up in AppContainer again on every call rather than keeping a
	 * reference.
	 */
	private MusicUIConfigure getMusicUIConfigure() {
		return (MusicUIConfigure) AppContainer.getInstance(51);
	}

	private UserDataManager getUserDataManager() {
		return (UserDataManager) AppContainer.getInstance(40);
	}

	private SpecialFolderManager getSpecialFolderManager() {
		return (SpecialFolderManager) AppContainer.getInstance(39);
	}

	@Override
	public void clear() {

	}

	@Override
	public void clearView() {

	}

	/**
	 * Registered as a download listener in createView and onHiddenChanged, but these callbacks
	 * leave the lists as they are.
	 */
	@Override
	public void downloadAdd() {

	}

	@Override
	public void downloadError(int songid) {

	}

	@Override
	public void downloadFinish() {

	}

	@Override
	public void downloadTaskRefresh() {

	}

	@Override
	public void addSongsToDownloadlistOver() {

	}

	@Override
	public void deleteSongsDownLoadListOver() {

	}

	@Override
	public void deleteSuccess() {

	}
	/**
	 * Created with the fragment, so it exists before createView adds the handler and looks up
	 * album images.
	 */
	private AlbumManager mAlbumManager = new AlbumManager();

	// Groups the songs by album name into treeMap
	private void coverAllSongBySpecia(
			List<SongInfo> mAllSongList) {

		// The map is reused across calls and cleared first, so albums from an earlier song list
		// never linger; songs keep their input order inside each album.
		if (treeMap == null) {
			treeMap = new TreeMap<String, List<SongInfo>>();
		}
		treeMap.clear();
		for (int i = 0; i < mAllSongList.size(); i++) {
			SongInfo song = mAllSongList.get(i);

			List<SongInfo> list = null;
			String mSource = song.getAlbumTitle();

			if (treeMap.containsKey(mSource)) {
				list = treeMap.get(mSource);
			} else {
				list = new ArrayList<SongInfo>();
				treeMap.put(mSource, list);
			}
			list.add(song);
		}
	}
	/**
	 * The slide animations report here, but the end of a slide changes no state, because the
	 * panel's visibility and tags are set before each animation starts.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	
		
	}
	@Override
	public void onEnterAnimationEnd(Animation animation) {
		
	}
}
