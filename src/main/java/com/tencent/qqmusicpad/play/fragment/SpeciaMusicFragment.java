/*
 * Shows the local songs grouped by album. creatListData fetches all songs from the
 * SpecialFolderManager, and coverAllSongBySpecia buckets them by album name into a sorted TreeMap.
 * Each bucket becomes a map in listData holding a cover URL under "pic" and its songs under
 * "songinfo", which SpecialAdapter renders. Cover URLs come from the SpCache store first and
 * otherwise from the AlbumManager, whose messages reach mAlbumManagerHandler and rebuild the list
 * through updateUi. Tapping an album pushes a SecondSongListFragment onto the parent
 * MyMusicFragment, while tapping a song plays the whole local list. Play broadcasts and download
 * callbacks refresh the inner PlaylistAdapter; createView registers both listeners,
 * onHiddenChanged toggles them, and clear releases them.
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

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.SpCache;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.album.AlbumDetail;
import com.tencent.qqmusicpad.business.album.AlbumManager;
import com.tencent.qqmusicpad.business.album.AlbumImageInfo;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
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

/**
 * 本地音乐----专辑模块
 */
public class SpeciaMusicFragment extends BaseFragment implements Animation.AnimationListener, AdapterView.OnItemClickListener, MusicDownloadListener, MoreOprationView.ImoreDeleteDelegate {
	
	public static final String TAG = "SpeciaMusicFragment";
	
	/**
	 * Maps album name to its songs and is rebuilt by coverAllSongBySpecia. TreeMap keeps its keys
	 * in natural string order, so listData and the album list come out sorted by album name.
	 */
	TreeMap<String, List<SongInfo>> treeMap;	
	/**
	 * Adapter of songListView. The broadcast receiver, mHandler, onHiddenChanged and deleteSuccess
	 * all refresh it through notifyDataSetChanged.
	 */
	PlaylistAdapter singleAdapter;
	SpecialAdapter speciaAdapter;
    /**
     * Receives the more-button taps of song rows. It is set from the host activity in
     * onActivityCreated, so that activity must implement SingerAdapter.AdapterMoreDelegate.
     */
    public SingerAdapter.AdapterMoreDelegate delegate;
    /**
     * Receives deleteSuccess after deletions and after download-list changes handled by mHandler.
     */
    public LocalMusicFragment mLocalMusicFragment;
	/**
	 * Names the SpCache store that maps an album's cacheKey to its cover URL, so a cover found
	 * once is reused without asking AlbumManager again.
	 */
	private static final String ALBUM_SP_NAME = "localablumurl";
	private AlbumManager mAlbumManager = new AlbumManager();
	/**
	 * Becomes true once mAlbumManagerHandler has received a message. Until then, resume reruns
	 * creatListData with getCache true.
	 */
	private boolean mHasLoadPics = false;

	/**
	 * Holds one map per album, in album-name order: "pic" holds the cover URL string and may be
	 * absent, and "songinfo" holds that album's songs. speciaAdapter shares this list instance, so
	 * it is cleared and refilled in place and never replaced.
	 */
	List<HashMap<String, Object>> listData;
	ListView specialListView;
	ListView songListView;
	LinearLayout songinfoListView;
	/**
	 * True while a TranslateAnimation runs. onItemClick and the back layout ignore input during
	 * that time.
	 */
	boolean isanimation;
	LinearLayout backLayout;
	/**
	 * Slide-out animation for the song panel. It is created on the first back click, when the
	 * panel's width is read.
	 */
	TranslateAnimation righta;
	TranslateAnimation lefta;
	/**
	 * Holds the play-song-changed and play-list-changed actions, built in createView. Each
	 * registration wraps it in a new IntentFilter copy.
	 */
	IntentFilter intentFilter;
	/**
	 * Inflated from the ViewStub the first time there are no albums. Later empty states only
	 * toggle its visibility, since a ViewStub can be inflated only once.
	 */
	View emptyView;

	/**
	 * Runs whenever mAlbumManager posts to it. It rebuilds albums and covers through updateUi on
	 * this Handler's Looper, then marks pictures as loaded so resume stops reloading.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mAlbumManagerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.e("fly", "SpeciaMusicFragment come in");
			updateUi();
			mHasLoadPics = true;
		}
	};

    /**
     * Refreshes the song rows when the playing song or the play list changes, so the playing
     * marker follows. The refresh is skipped while the album list's tag reads true.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_PLAY_SONG_CHANGED.equals(intent.getAction())) {
                Object isDoingAnimation = specialListView.getTag();
                // A null tag or Boolean false counts as not animating; the cast relies on the tag
                // being a Boolean whenever it is set.
                if (isDoingAnimation == null || (isDoingAnimation != null && !((Boolean) isDoingAnimation)))
                    singleAdapter.notifyDataSetChanged();
            } else if (BroadcastActions.ACTION_PLAY_LIST_CHANGED.equals(intent.getAction())) {
                Object isDoingAnimation = specialListView.getTag();
                if (isDoingAnimation == null || (isDoingAnimation != null && !((Boolean) isDoingAnimation)))
                    singleAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
	 * 根据更新数据更新UI的Handler
	 */
	Handler mHandler = new Handler() {

		// Bound to the Looper of the thread that created the fragment. Download callbacks post an
		// empty message 0 here, and the message contents are ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object isDoingAnimation = specialListView.getTag();
			if (isDoingAnimation == null || (isDoingAnimation != null && !((Boolean) isDoingAnimation)))
				singleAdapter.notifyDataSetChanged();
			// Forwards to mLocalMusicFragment.deleteSuccess only when one has been set.
			if(mLocalMusicFragment != null) {
			    mLocalMusicFragment.deleteSuccess();
			}
		};

	};

    /**
     * Rebuilds listData from scratch. getAllSongs honours the filter setting, songs are grouped by
     * album, then each album's cover URL is looked up. getCache and isFirst are only passed
     * through to AlbumManager.getAlbumImage. When getAllSongs returns null, the method returns
     * early and leaves listData untouched.
     */
    private  void creatListData(boolean getCache, boolean isFirst) {
		//获取所有歌曲
        ArrayList<SongInfo> lists = getSpecialFolderManager().getAllSongs(AppConfig.getInstance().isFilterEnabled());
		if(lists == null) return;
		// Must run before the loop, because it clears and refills treeMap.
		coverAllSongBySpecia(lists);
        listData.clear();
		for(String name: treeMap.keySet()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            List<SongInfo> infolist = treeMap.get(name);
            // Only the album name is filled in; every other AlbumDetail field is -1 or null, and
            // its cacheKey serves as the SpCache key.
            AlbumDetail mAlbumDetail = new AlbumDetail(-1L, -1L, null, null, name, -1L, -1L, null, null, null, null);
            String imgCache = SpCache.getInstance(ALBUM_SP_NAME).getString(mAlbumDetail.cacheKey, ""); // 先取本地缓存的图片地址
			// A non-empty cached URL skips the AlbumManager call entirely.
			if (!TextUtils.isEmpty(imgCache)) {
				map.put("pic", imgCache);
				map.put("songinfo", infolist);
			} else {
                // On a cache miss the AlbumManager is asked. A null result leaves "pic" absent,
                // and the row then shows no cover.
                AlbumImageInfo mAlbumImageInfo = mAlbumManager.getAlbumImage(mAlbumDetail, getCache, isFirst);
				if (mAlbumImageInfo != null) {
					map.put("pic", mAlbumImageInfo.picUrl);
					if (!TextUtils.isEmpty(mAlbumImageInfo.picUrl)) {
						// Only non-empty URLs are cached, so an album without a cover is looked up
						// again on the next rebuild.
						SpCache.getInstance(ALBUM_SP_NAME).putString(mAlbumDetail.cacheKey, mAlbumImageInfo.picUrl);
					}
				}
				map.put("songinfo", infolist);
			}
			
			listData.add(map);
		}
	}
		
	/**
	 * Showing the fragment registers the play receiver and the download listener, and hiding
	 * unregisters both, pairing with createView. The album list tag picks the rest. When the tag
	 * is true, showing re-adds the AlbumManager handler and rebuilds through updateUi, while
	 * hiding removes that handler. Otherwise only the song rows are refreshed.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Object isDoingAnimation = null;
		if (specialListView != null) {
			isDoingAnimation = specialListView.getTag();
		}
		if (!hidden) {
            // Only senders holding the app's broadcast permission can reach this receiver.
            getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter), "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
			((DownloadManager_Songs) AppContainer.getInstance(15)).addDownloadListener(this);
			if (isDoingAnimation == null || (isDoingAnimation != null && !((Boolean) isDoingAnimation)))
				singleAdapter.notifyDataSetChanged();
			else {
				mAlbumManager.addHandler(mAlbumManagerHandler);
				updateUi();
			}
		} else {
			if (isDoingAnimation == null || (isDoingAnimation != null && !((Boolean) isDoingAnimation)))
				singleAdapter.notifyDataSetChanged();
			else {
				mAlbumManager.removeHandler(mAlbumManagerHandler);
			}
            getActivity().unregisterReceiver(mBroadcastReceiver);
			((DownloadManager_Songs) AppContainer.getInstance(15)).removeDownloadListener(this);

		}
	}

	/**
	 * Looked up from AppContainer on every call rather than kept in a field.
	 */
	private SpecialFolderManager getSpecialFolderManager() {
		return (SpecialFolderManager) AppContainer.getInstance(39);
    }

    /**
     * Rebuilds listData with getCache false, then shows either the album list or the empty view.
     * Example: albums A and B give size 2, so the list shows and speciaAdapter redraws. No songs
     * gives size 0, so the list hides and the empty view appears.
     */
    private void updateUi(){
		creatListData(false, false);
		if (listData.size() > 0) {
			specialListView.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			speciaAdapter.notifyDataSetChanged();
		} else {
			specialListView.setVisibility(View.GONE);
			if (emptyView == null) {
				// Here the stub is looked up through the activity, whereas createView looks it up
				// in the fragment's own layout.
				ViewStub viewstub = (ViewStub) getActivity().findViewById(R.id.viewstub_empty_view);
				emptyView = viewstub.inflate();
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Groups songs by getAlbum() into treeMap, keeping input order inside each album and skipping
	 * null entries. Example: s1(A), s2(B), s3(A) give {A:[s1,s3], B:[s2]}. An empty list leaves
	 * treeMap empty, so creatListData produces an empty listData.
	 */
	private void coverAllSongBySpecia(List<SongInfo> lists) {
		if (treeMap == null) {
			treeMap = new TreeMap<String, List<SongInfo>>();
		}
		treeMap.clear();
		if (lists == null || lists.size() == 0)
			return;
		for (int i = 0; i < lists.size(); i++) {
			SongInfo song = lists.get(i);
			if (song != null) {
				String keytemp = song.getAlbum();
				List<SongInfo> songInfoTemp = null;
				if (treeMap.containsKey(keytemp)) {
					songInfoTemp = treeMap.get(keytemp);
				} else {
					songInfoTemp = new ArrayList<SongInfo>();
					treeMap.put(keytemp, songInfoTemp);
				}
				songInfoTemp.add(song);
			}
		}
	}

	/**
	 * Song-row adapter for songListView. It keeps its own list and draws each row through the
	 * paint methods, which read player and local-file state at bind time.
	 */
	public class PlaylistAdapter extends BaseAdapter {

		public List<SongInfo> mList;

		public PlaylistAdapter(Context c) {
			this.mList = new ArrayList<SongInfo>();
		}

		/**
		 * Copies the given list's entries into mList, so later changes to the caller's list only
		 * appear after setData is called again.
		 */
		public void setData(List<SongInfo> list) {
			mList.clear();
			mList.addAll(list);
		}

		@Override
		public int getCount() {
			if (mList != null)
				return mList.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null rather than throwing.
			if (mList != null && position < getCount()) {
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
			View vi = convertView;
			// A given convertView is reused. Each paint method sets visibility or text in every
			// branch, so state left from a previous song is overwritten.
			if (convertView == null) {
				vi = getActivity().getLayoutInflater().inflate(R.layout.common_play_list_item, null);
			}
			SongInfo songInfo = (SongInfo) getItem(position);
			paintPlaying(songInfo, vi);
			paintTypeIcon(songInfo, vi);
			paintActionSheet(songInfo, vi);
			paintOffline(songInfo, vi);
			paintID3(songInfo, vi);
			return vi;
		}

		/**
		 * Shows the playing marker only when the player service is connected and its current song
		 * equals this one. Any exception from the player query is logged and treated as not
		 * playing.
		 */
		protected void paintPlaying(SongInfo songInfo, View vi) {
			ImageView play_sign = (ImageView) vi.findViewById(R.id.playing);
			play_sign.setVisibility(View.GONE);
			boolean is_current_list;
			try {
				if (PlayerServiceManager.isServiceConnected()) {
					SongInfo sl = MusicPlayerHelper.getInstance().getPlayingSong();
					is_current_list= sl != null && songInfo.equals(sl);
				} else {
					is_current_list = false;
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
				is_current_list = false;
			}

			if (is_current_list) {
				play_sign.setBackgroundResource(R.drawable.playing_sign);
				play_sign.setVisibility(View.VISIBLE);
			} else {
				play_sign.setVisibility(View.GONE);
			}
		}

		protected void paintTypeIcon(SongInfo songInfo, View vi) {

			ImageView soso_icon = (ImageView) vi.findViewById(R.id.song_type_soso_icon);
			if (songInfo.isSosoSong()) {
				soso_icon.setVisibility(View.VISIBLE);
			} else {
				soso_icon.setVisibility(View.GONE);
			}

			ImageView mv_state = (ImageView) vi.findViewById(R.id.mv_state);
			if (songInfo.hasMV()) {
				mv_state.setVisibility(View.VISIBLE);
			} else {
				mv_state.setVisibility(View.GONE);
			}

			ImageView type_icon = (ImageView) vi.findViewById(R.id.song_type_icon_hq);
			type_icon.setVisibility(View.GONE);

			// Lossless is checked before high quality, so a song with both shows the SQ drawable;
			// with neither, the icon stays hidden.
			if (songInfo.hasLosslessSize()) {
				type_icon.setImageResource(R.drawable.sq_icon);
				type_icon.setVisibility(View.VISIBLE);
			} else if (songInfo.hasHighSize()) {
				type_icon.setImageResource(R.drawable.hq_icon);
				type_icon.setVisibility(View.VISIBLE);
			}
		}

		protected void paintActionSheet(SongInfo songInfo, View vi) {

			View action_sheet = vi.findViewById(R.id.action_sheet);
			// The song is kept on the view's tag so the shared asLongClicked listener knows which
			// row was tapped.
			action_sheet.setTag(songInfo);
			action_sheet.setOnClickListener(asLongClicked);

		}

		protected void paintOffline(SongInfo songInfo, View vi) {
			ImageView offline_icon = (ImageView) vi.findViewById(R.id.offline_state);
			// A non-empty local path from the folder manager marks the song as available offline.
			String localPath = getSpecialFolderManager().getLocalPath(songInfo, true);
			if (!TextUtils.isEmpty(localPath)) {
				offline_icon.setBackgroundResource(R.drawable.music_offline_sign);
				offline_icon.setVisibility(View.VISIBLE);
			} else {
				offline_icon.setVisibility(View.GONE);
			}
		}

		protected void paintID3(SongInfo songInfo, View vi) {
			TextView title = (TextView) vi.findViewById(R.id.song_name);
			TextView subtitle = (TextView) vi.findViewById(R.id.song_related);
			// Both text lines use normal colours when the song can play or is local; otherwise
			// both use the disabled colour.
			if (songInfo.canPlay() || getSpecialFolderManager().isLocalSong(songInfo)) {
				title.setTextColor(getMusicUIConfigure().getTitleColor());
				subtitle.setTextColor(getMusicUIConfigure().getSubtitleColor());
			} else {
				title.setTextColor(getMusicUIConfigure().getDisabledColor());
				subtitle.setTextColor(getMusicUIConfigure().getDisabledColor());
			}
			title.setText(songInfo.getName());

			// A null, empty or whitespace-only singer or album falls back to its unknown label.
			// Example: a song by X with album "  " shows "X-未知专辑".
			String singer = songInfo.getSinger() != null && !songInfo.getSinger().trim().equalsIgnoreCase("") ? songInfo.getSinger() : "未知歌手";
			String album = songInfo.getAlbum() != null && !songInfo.getAlbum().trim().equalsIgnoreCase("") ? songInfo.getAlbum() : "未知专辑";
			title.setText(songInfo.getName());
			subtitle.setText(singer + "-" + album);
		}

		/**
		 * Passes the tapped song from the view's tag to delegate, with this fragment as the
		 * ImoreDeleteDelegate argument.
		 */
		private final View.OnClickListener asLongClicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null)
					delegate.onMoreButtonClick(v, (SongInfo) v.getTag(), true, 2, SpeciaMusicFragment.this);
			}
		};
	}

	/**
	 * Handles taps in both lists. A tap in songListView plays the full filtered local list from
	 * the tapped song. A tap in specialListView opens that album's songs in a
	 * SecondSongListFragment. Taps are dropped while an animation runs.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int index, long id) {
		if (isanimation) {
			return;
		}
		if(this.specialListView != parent) {

			final SongInfo songInfo = (SongInfo) singleAdapter.getItem(index);
            ArrayList<SongInfo> lists;
            int pos = -1;
            boolean isFilteed = AppConfig.getInstance().isFilterEnabled();
            lists = getSpecialFolderManager().getAllSongs(isFilteed);
            // The index is found in the full list, because the panel shows only one album.
            // Example: full list [x,y,z] and tapped y give pos 1. A song that is not found leaves
            // pos at -1.
            for(int i=0;i<lists.size();i++) {
                if(songInfo.equals(lists.get(i))) {
                    pos = i;
                    break;
                }
            }
            MusicPlayUtil.playSongList(113, -6L, lists, pos, 0);
            return;
		}

		// Album rows read the list stored under "songinfo". A push happens only with a
		// MyMusicFragment parent and a non-empty album.
		Object obj = listData.get(index).get("songinfo");
        if (obj != null) {
            List<SongInfo> songInfolist = (List<SongInfo>) obj;
            BaseFragment localMusicFragment = getBaseParentFragment();
            if (localMusicFragment != null && localMusicFragment instanceof MyMusicFragment) {
                if (songInfolist.size() > 0) {
                    SecondSongListFragment fragment = new SecondSongListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("local_song_list_type", 1);
                    // The album name comes from the first song, since every song in a bucket
                    // shares it.
                    bundle.putString("local_song_list_name", songInfolist.get(0).getAlbum());
                    ((MyMusicFragment) localMusicFragment).pushFragment(fragment, bundle);
                }
            }
        }
	}

    /**
     * Sets the flag that blocks clicks until onAnimationEnd.
     */
    @Override
	public void onAnimationStart(Animation animation) {
		Log.e("fly", "onAnimationStart");
		isanimation = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Detaches the listener and clears the animation so the panel stays in its final GONE state,
	 * then lets clicks through again.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		animation.setAnimationListener(null);
		songinfoListView.clearAnimation();
		isanimation = false;
	}

	/**
	 * Builds both lists and wires them. listData is filled once with isFirst true before
	 * speciaAdapter is attached, the album list tag is set true, and the AlbumManager handler is
	 * added so its messages can rebuild the list. Listeners registered here are released in clear
	 * or when the fragment is hidden.
	 */
	@Override
    protected View createView(LayoutInflater localLayoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = localLayoutInflater.inflate(R.layout.special, container, false);
		specialListView = (ListView) view.findViewById(R.id.speciallistview);
		specialListView.setOnItemClickListener(this);
		songListView = (ListView) view.findViewById(R.id.songlistview);
		songinfoListView = (LinearLayout) view.findViewById(R.id.songinfo);
		backLayout = (LinearLayout) view.findViewById(R.id.backlayout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isanimation) {
					return;
				}
				if (righta == null) {
					// Slides the panel right by its own width over 500 ms.
					righta = new TranslateAnimation(0,songinfoListView.getWidth(), 0, 0);
					righta.setDuration(500);
				}
				// Visibility is set to GONE before the animation starts, so the panel stays hidden
				// when it ends.
				songinfoListView.setTag(true);
				mAlbumManager.addHandler(mAlbumManagerHandler);
				songinfoListView.setAnimation(righta);
				songinfoListView.setVisibility(View.GONE);
				righta.setAnimationListener(SpeciaMusicFragment.this);
				songinfoListView.startAnimation(righta);
			}

		});

        listData = new ArrayList<HashMap<String, Object>>();
        creatListData(false, true);
		// The host activity must implement SingerAdapter.AdapterMoreDelegate, or this cast throws
		// ClassCastException.
		speciaAdapter = new SpecialAdapter(getActivity(), listData, (SingerAdapter.AdapterMoreDelegate) getActivity());
		specialListView.setAdapter(speciaAdapter);
		specialListView.setTag(true);
		singleAdapter = new PlaylistAdapter(getActivity());
		songListView.setAdapter(singleAdapter);
		songListView.setOnItemClickListener(this);

        mAlbumManager.addHandler(mAlbumManagerHandler);
        // With no albums at first build, the list is hidden and the empty view is inflated from
        // the stub in this fragment's layout.
        if (listData.size() == 0) {
			specialListView.setVisibility(View.GONE);
			ViewStub viewstub = (ViewStub) view.findViewById(R.id.viewstub_empty_view);
			emptyView = viewstub.inflate();
		}
		intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.ACTION_PLAY_SONG_CHANGED);
		intentFilter.addAction(BroadcastActions.ACTION_PLAY_LIST_CHANGED);

        // This is the first registration. onHiddenChanged(true) and clear() unregister it.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter), "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
		((DownloadManager_Songs) AppContainer.getInstance(15)).addDownloadListener(this);
		return view;
	}

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
	protected void start() {
	}

    @Override
	protected void pause() {
	}

    /**
     * Until mAlbumManagerHandler has fired, each resume rebuilds listData with getCache true. No
     * adapter is notified here.
     */
    @Override
	protected void resume() {
        if (!mHasLoadPics) {
            creatListData(true, false);
        }
	}

    @Override
	protected void stop() {
	}

    @Override
	public void clearView() {
	}

    /**
     * Releases what createView registered. unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered, for example after the fragment was hidden, so that error
     * is logged and ignored.
     */
    @Override
	public void clear() {
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		((DownloadManager_Songs) AppContainer.getInstance(15)).removeDownloadListener(this);
		mAlbumManager.removeHandler(mAlbumManagerHandler);
	}

    @Override
	public int getFromID() {
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The delegate is taken from the activity before the superclass method runs.
		delegate = (SingerAdapter.AdapterMoreDelegate) getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
    public void onEnterAnimationEnd(Animation animation) {

	}

	private UserDataManager getUserDataManager() {
		return (UserDataManager) AppContainer.getInstance(40);
	}

	private MusicUIConfigure getMusicUIConfigure() {
		return (MusicUIConfigure) AppContainer.getInstance(51);
	}

    /**
     * Refreshes the song rows unless the album list tag reads true, then forwards to
     * mLocalMusicFragment, which must be set by then.
     */
    @Override
    public void deleteSuccess() {
        Object isDoingAnimation = specialListView.getTag();
        if (isDoingAnimation == null || (isDoingAnimation != null && !((Boolean) isDoingAnimation)))
            singleAdapter.notifyDataSetChanged();
        mLocalMusicFragment.deleteSuccess();
	}

    @Override
    public void downloadFinish() {
        // Download callbacks only post message 0, so the refresh runs in mHandler on its Looper
        // thread.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void downloadTaskRefresh() {
    }

    @Override
    public void downloadError(int errorCode) {
    }

    @Override
    public void downloadAdd() {
        mHandler.sendEmptyMessage(0);
    }

	@Override
    public void addSongsToDownloadlistOver() {
        mHandler.sendEmptyMessage(0);
    }

	@Override
    public void deleteSongsDownLoadListOver() {
        mHandler.sendEmptyMessage(0);
    }
}
