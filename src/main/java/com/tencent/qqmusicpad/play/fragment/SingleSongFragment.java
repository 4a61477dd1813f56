/*
 * Shows every song returned by the special-folder manager in a list, or an empty view when that
 * list is empty. Play-state broadcasts only repaint the rows. Download callbacks, scan-end events
 * and delete callbacks post to a handler that reloads the list through unHide. The receiver and
 * download listener are registered in createView, registered again when the fragment is shown, and
 * removed when it is hidden or cleared. Tapping a row plays the whole list from that song. The
 * shuffle row plays the adapter's list, and each row's more button is forwarded to the host
 * activity's delegate.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.mainactivity.ui.MiniPlayView;
import com.tencent.qqmusicpad.business.local.filescanner.FileScanner;
import com.tencent.qqmusicpad.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class SingleSongFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, MusicDownloadListener,
		MoreOprationView.ImoreDeleteDelegate {
	private static final String TAG = "SingleSongFragment";

	View emptyView;
	LinearLayout singleLayout;
	PlaylistAdapter sigAdapter;
	/**
	 * Replaced on every reload by getListContent and again by onItemClick, so it can differ from
	 * the adapter's own copy between reloads.
	 */
	ArrayList<SongInfo> mMusicList;

	ListView sigListView;
	LinearLayout randomPlayLayout;
	Resources resource;
	TextView randomTextView;
	ImageView randomPlayImage;
	public LocalMusicFragment mLocalMusicFragment;
	/**
	 * Taken from the host activity in onActivityCreated; while it is null, row more-button clicks
	 * do nothing.
	 */
	public SingerAdapter.AdapterMoreDelegate delegate;

	/**
	 * Both handled actions only repaint the visible rows without reloading, so the playing marker
	 * and colours follow the current song.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1 == null) {
				return;
			}
			if (BroadcastActions.ACTION_PLAY_SONG_CHANGED.equals(arg1.getAction())
					|| BroadcastActions.ACTION_PLAY_STATE_CHANGED.equals(arg1
							.getAction())) {
				if (sigAdapter != null) {
					sigAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * Built once in createView; each registration passes a copy made with new
	 * IntentFilter(actionFilter).
	 */
	IntentFilter actionFilter = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The cast runs before super, so a host activity that does not implement
		// AdapterMoreDelegate fails here with ClassCastException.
		delegate = (SingerAdapter.AdapterMoreDelegate) getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Runs from createView after the adapter exists, so getListContent also fills the adapter. The
	 * empty view is inflated from the fragment's own layout only when the fetched list is non-null
	 * and has no songs.
	 */
	private void creatTestData(View v) {
		getListContent();
		if (mMusicList != null && mMusicList.size() == 0) {
			singleLayout.setVisibility(View.GONE);
			ViewStub stub = (ViewStub) v
					.findViewById(R.id.viewstub_empty_view);
			emptyView = stub.inflate();
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Showing registers the receiver with the broadcast permission, adds the download listener and
	 * reloads. Hiding removes both, and an unregister of a receiver that is not registered throws
	 * IllegalArgumentException, which is logged here.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getActivity()
					.registerReceiver(
							mBroadcastReceiver,
							new IntentFilter(actionFilter),
							"com.tencent.qqmusicpad.permission.sendBroadcastPromission",
							null);
			((DownloadManager_Songs) AppContainer
					.getInstance(15))
					.addDownloadListener(this);
			unHide();
		} else {

			try {
				getActivity().unregisterReceiver(mBroadcastReceiver);
				((DownloadManager_Songs) AppContainer
						.getInstance(15))
						.removeDownloadListener(this);
			} catch (IllegalArgumentException e) {
				MLog.e("SingleSongFragment", e);
			} catch (Exception e) {
				MLog.e("SingleSongFragment", e);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Chooses between list and empty view after a fresh load. For example, three songs with an
	 * adapter present show the list and hide the empty view. Zero songs hide the list and show or
	 * inflate the empty view.
	 */
	private void unHide() {
		getListContent();

		if (mMusicList.size() > 0 && sigAdapter != null) {
			if (singleLayout != null)
				singleLayout.setVisibility(View.VISIBLE);
			if (emptyView != null)
				emptyView.setVisibility(View.GONE);
			sigAdapter.setData(mMusicList);
			sigAdapter.notifyDataSetChanged();
		} else {
			if (singleLayout != null)
				singleLayout.setVisibility(View.GONE);
			// The stub can be inflated only once, so later calls just make the kept emptyView
			// visible again.
			if (emptyView == null) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				ViewStub stub = (ViewStub) activity
						.findViewById(R.id.viewstub_empty_view);

				// If the stub is not found in the activity's views, the method logs and returns,
				// leaving neither view shown.
				if (stub == null) {
					MLog.e(TAG, "stub is null");
					return;
				}
				emptyView = stub.inflate();
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The only-local flag from AppConfig decides which songs getAllSongs returns. A null result
	 * still overwrites mMusicList but leaves the adapter's rows as they were.
	 */
	private void getListContent() {
		boolean isOnlyLocal = AppConfig.getInstance().isOnlyLocal();
		MLog.i(TAG, "getListContent come in=" + isOnlyLocal);
		mMusicList = getSpecialFolderManager().getAllSongs(isOnlyLocal);
		MLog.i(TAG, "getListContent come in="
				+ (mMusicList == null ? "null" : mMusicList.size() + ""));
		if (mMusicList != null && sigAdapter != null) {
			sigAdapter.setData(mMusicList);
			sigAdapter.notifyDataSetChanged();
		}
	}

	private SpecialFolderManager getSpecialFolderManager() {
		return ((SpecialFolderManager) (AppContainer
				.getInstance(39)));
	}

	/**
	 * Keeps its own list: setData clears it and copies the given songs in, so later replacement of
	 * mMusicList does not change rows until setData is called again.
	 */
	public class PlaylistAdapter extends BaseAdapter {

		public List<SongInfo> mList = new ArrayList<SongInfo>();

		public void setData(List<SongInfo> list) {
			mList.clear();
			mList.addAll(list);
		}

		@Override
		public int getCount() {
			if (mList != null) {
				return mList.size();
			} else {
				return 0;
			}
		}

		public PlaylistAdapter(Context context) {
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the end yield null instead of throwing.
			if (mList == null || position >= getCount()) {
				return null;
			}
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given. Each paint step sets every view it touches in both
		 * branches, so a recycled row never keeps the previous song's icons, colours or tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.common_play_list_item, null);
			} else {
				view = convertView;
			}
			SongInfo info = mList.get(position);
			if (info != null) {
				paintPlaying(info, view);
				paintTypeIcon(info, view);
				paintActionSheet(info, view);
				paintOffline(info, view);
				paintID3(info, view);
			}
			return view;
		}

		/**
		 * The row is marked only when the player service is ready and its current song equals this
		 * one. Any exception from the player is logged and treated as not playing.
		 */
		protected void paintPlaying(SongInfo info, View view) {
			ImageView playing = (ImageView) view.findViewById(R.id.playing);
			playing.setVisibility(View.GONE);
			boolean isCurr = false;
			try {
				if (PlayerServiceManager.isServiceReady()) {
					SongInfo curInf = MusicPlayerHelper.getInstance()
							.getPlayingSong();
					if (curInf != null && info.equals(curInf)) {
						isCurr = true;
					}
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}

			if (isCurr) {
				playing.setBackgroundResource(R.drawable.playing_sign);
				playing.setVisibility(View.VISIBLE);
			} else {
				playing.setVisibility(View.GONE);
			}
		}

		protected void paintTypeIcon(SongInfo info, View view) {
			ImageView song_type_soso_icon = (ImageView) view
					.findViewById(R.id.song_type_soso_icon);
			if (info.isSosoSong()) {
				song_type_soso_icon.setVisibility(View.VISIBLE);
			} else {
				song_type_soso_icon.setVisibility(View.GONE);
			}

			ImageView mvState = (ImageView) view.findViewById(R.id.mv_state);
			if (info.hasMV()) {
				mvState.setVisibility(View.VISIBLE);
			} else {
				mvState.setVisibility(View.GONE);
			}

			// The quality icon starts hidden. SQ needs a lossless size and a bitrate of exactly
			// 700. HQ needs a high size and a bitrate of exactly 320, so bitrate 320 with both
			// sizes set shows HQ, because the first test fails on bitrate.
			ImageView song_type_icon_hq = (ImageView) view
					.findViewById(R.id.song_type_icon_hq);
			song_type_icon_hq.setVisibility(View.GONE);
			if (info.hasLosslessSize()
					&& info.getBitrate() == 700) {
				song_type_icon_hq.setImageResource(R.drawable.sq_icon);
				song_type_icon_hq.setVisibility(View.VISIBLE);
			} else if (info.hasHighSize()
					&& info.getBitrate() == 320) {
				song_type_icon_hq.setImageResource(R.drawable.hq_icon);
				song_type_icon_hq.setVisibility(View.VISIBLE);
			}
		}

		protected void paintActionSheet(SongInfo info, View view) {
			View action = view.findViewById(R.id.action_sheet);
			// The tag carries the row's song to the one shared click listener.
			action.setTag(info);
			action.setOnClickListener(asLongClicked);
		}

		protected void paintOffline(SongInfo info, View view) {
			ImageView offlineState = (ImageView) view
					.findViewById(R.id.offline_state);
			// The offline marker shows whenever getLocalPath with true returns a non-empty path.
			String path = getSpecialFolderManager().getLocalPath(info, true);

			if (!TextUtils.isEmpty(path)) {
				offlineState.setBackgroundResource(R.drawable.music_offline_sign);
				offlineState.setVisibility(View.VISIBLE);
			} else {
				offlineState.setVisibility(View.GONE);
			}
		}

		protected void paintID3(SongInfo info, View view) {
			TextView title = (TextView) view.findViewById(R.id.song_name);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title
					.getLayoutParams();
			// A weight of 1 lets the title take the width left over by the icons beside it.
			params.weight = 1.0f;
			title.setLayoutParams(params);

			TextView related = (TextView) view.findViewById(R.id.song_related);

			// Normal colours apply when the song can play or a local file exists; otherwise both
			// lines use the disabled colour.
			if (info.canPlay() || getSpecialFolderManager().hasLocalFile(info)) {
				title.setTextColor(getMusicUIConfigure().getTitleColor());
				related.setTextColor(getMusicUIConfigure().getSubtitleColor());
			} else {
				title.setTextColor((getMusicUIConfigure()
						.getDisabledColor()));
				related.setTextColor(getMusicUIConfigure().getDisabledColor());
			}
			title.setText(info.getName());
			String singer = null;
			// A singer or album that is null or only whitespace is replaced by fixed text, and the
			// subtitle becomes singer, a hyphen, then album.
			if (info.getSinger() == null || info.getSinger().trim().equalsIgnoreCase("")) {
				singer = "\u672a\u77e5\u6b4c\u624b";
			} else {
				singer = info.getSinger();
			}
			String album = null;
			if (info.getAlbum() == null || info.getAlbum().trim().equalsIgnoreCase("")) {
				album = "\u672a\u77e5\u4e13\u8f91";
			} else {
				album = info.getAlbum();
			}
			title.setText(info.getName());
			related.setText(singer + "-" + album);
		}

		private final View.OnClickListener asLongClicked = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (delegate != null) {
					// Passing this fragment as the delete delegate makes the menu call
					// deleteSuccess here after a delete.
					delegate.onMoreButtonClick(arg0,
							(SongInfo) arg0.getTag(), true,
							1,
							SingleSongFragment.this);
				}
			}
		};
	}

	/**
	 * Refetches the full list instead of using the adapter's copy, then finds the first song equal
	 * to the tapped one. For example, if the tapped song is at index 2, playback starts at index
	 * 2; if no match is found, index stays -1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SongInfo info = (SongInfo) sigAdapter.getItem(position);

		boolean isOnlyLocal = AppConfig.getInstance().isOnlyLocal();
		mMusicList = getSpecialFolderManager().getAllSongs(isOnlyLocal);
		int index = -1;

		for (int i = 0; i < mMusicList.size(); i++) {
			if (info.equals(mMusicList.get(i))) {
				index = i;
				break;
			}
		}
		MusicPlayUtil.playSongs(16,
				-6L, mMusicList, index, 0);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.singlesong, container, false);
		sigListView = (ListView) v.findViewById(R.id.siglistview);
		singleLayout = (LinearLayout) v.findViewById(R.id.sigsonglay);

		randomPlayLayout = (LinearLayout) v.findViewById(R.id.repeat_lay);
		// Swaps to the pressed colours on DOWN and restores them on UP. Returning false lets the
		// click still reach onClick. The views and resources it uses are assigned below, before
		// any touch can arrive.
		randomPlayLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					randomPlayLayout
							.setBackgroundResource(R.color.select_bg);
					ColorStateList csl = resource
							.getColorStateList(R.color.select_front_color);
					randomTextView.setTextColor(csl);
					randomPlayImage.setImageResource(R.drawable.randomplay_click);
					break;
				case MotionEvent.ACTION_UP:
					randomPlayLayout
							.setBackgroundResource(R.color.content_color);
					ColorStateList csl2 = resource
							.getColorStateList(R.color.noselect_front_color);
					randomTextView.setTextColor(csl2);
					randomPlayImage.setImageResource(R.drawable.randomplay);
					break;
				}
				return false;
			}

		});
		randomPlayLayout.setOnClickListener(this);
		randomTextView = (TextView) v.findViewById(R.id.play_name);
		randomPlayImage = (ImageView) v.findViewById(R.id.randomplay_icon);
		resource = getResources();
		// The adapter must exist before creatTestData so the first load fills it.
		sigAdapter = new PlaylistAdapter(getActivity());
		creatTestData(v);
		sigListView.setAdapter(sigAdapter);
		sigListView.setOnItemClickListener(this);

		if (actionFilter == null) {
			actionFilter = new IntentFilter();
			actionFilter.addAction(BroadcastActions.ACTION_PLAY_SONG_CHANGED);
			actionFilter.addAction(BroadcastActions.ACTION_PLAY_STATE_CHANGED);
		}
		getActivity()
				.registerReceiver(
						mBroadcastReceiver,
						new IntentFilter(actionFilter),
						"com.tencent.qqmusicpad.permission.sendBroadcastPromission",
						null);

		((DownloadManager_Songs) AppContainer
				.getInstance(15))
				.addDownloadListener(this);

		// Scan end only posts message 0, so the reload runs through mHandler rather than on the
		// scanner's calling thread.
		commonListener = new LocalFileCacheManager.ScannerListener() {

			@Override
			public void onScanEnd(boolean isEnd) {
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onScanBegin(boolean isBegin) {

			}
		};
		// registering the scan listener happens off the UI thread
		PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
			@Override
			public Object run(ThreadPool.JobContext jc) {
				FileScanner.getInstance(
						SingleSongFragment.this.getActivity()).addScanListener(
						commonListener);
				MLog.i(TAG, "oncreateview addListener");
				return null;
			}
		});

		return v;
	}

	private UserDataManager getUserDataManager() {
		return (UserDataManager) AppContainer
				.getInstance(40);
	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void start() {

	}

	@Override
	protected void stop() {

	}

	/**
	 * Tolerates a receiver already removed by onHiddenChanged, then always removes the download
	 * listener.
	 */
	@Override
	public void clear() {
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			MLog.e(TAG, e);
		}
		((DownloadManager_Songs) AppContainer
				.getInstance(15))
				.removeDownloadListener(this);
	}

	@Override
	public void clearView() {

	}

	/**
	 * Finished and added downloads can change which songs are local, so both refresh through the
	 * handler.
	 */
	@Override
	public void downloadFinish() {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void downloadAdd() {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void downloadError(int resault) {

	}

	@Override
	public void downloadTaskRefresh() {

	}

	@Override
	public void onClick(View v) {
		// Does nothing for an empty list. The play mode stays 0 when the service is not ready or
		// the query throws, which plays in order.
		if (sigAdapter != null && sigAdapter.getCount() > 0) {
			int playmode = 0;

			try {
				if (PlayerServiceManager.isServiceReady()) {
					playmode = MusicPlayerHelper.getInstance()
							.getPlayMode2();
				}
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
			// 104 and 105 are the random play modes
			MiniPlayView.playSong(sigAdapter.mList, playmode == 104
					|| playmode == 105,
					1, 0L);
		}
	}

	@Override
	public void addSongsToDownloadlistOver() {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void deleteSongsDownLoadListOver() {
		mHandler.sendEmptyMessage(0);
		if (mLocalMusicFragment != null) {
			mLocalMusicFragment.deleteSuccess();
		}
	}

	/**
	 * Every message, whatever its what value, reloads through unHide on the looper of the thread
	 * that created the fragment.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			unHide();
		}

	};

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	public void onEnterAnimationEnd(Animation animation) {
	}

	/**
	 * Held in a field so the same listener instance that the pool thread registers stays reachable
	 * from this fragment.
	 */
	private LocalFileCacheManager.ScannerListener commonListener;

	private MusicUIConfigure getMusicUIConfigure() {
		return (MusicUIConfigure) AppContainer.getInstance(51);
	}

	@Override
	public void deleteSuccess() {
		unHide();
		mLocalMusicFragment.deleteSuccess();
	}
}
