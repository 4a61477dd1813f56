/*
 * Shows the player's current play queue as a list, marks the song that is playing and the one
 * queued next, and lets the user change play mode or start a song by tapping its row. onCreate
 * reads the queue from MusicPlayUtil, fills MusicListAdapter, and registers a broadcast receiver
 * that turns three player actions into handler messages. The handler then moves the playing
 * marker, rebuilds the mode title and icon, or reloads the whole list. mSongListSize is shared by
 * list loads and updatePlayMode, so it must be refreshed before the title is rebuilt. The receiver
 * and player-state registrations made in onCreate are released in onDestroy.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.appinfo.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import navigation.OnlineNavigator;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicplayerprocess.state.PlayerStateManager;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class PlayListActivity extends BaseActivity {

	private static final String TAG = "PlayListActivity";

	// Message codes the handler switches on; the receiver maps each broadcast action to exactly
	// one of them.
	private static final int MSG_PLAYSONG_CHANGED = 1;
	private static final int MSG_PLAYMODE_CHANGED = 2;
	private static final int MSG_PLAYLIST_CHANGED = 3;

	private TextView mTitleText;

	private ImageView mPlayModeImg;

	private ListView mPlayListView;

	private MusicListAdapter mAdapter;

	private LayoutInflater mInflater = null;
	// Song count embedded in the mode title; it stays 0 when the play list is null.
	private int mSongListSize = 0;

	private boolean isFirstResume = true;

	@Override
	public void finish() {
		super.finish();
		finishedActivity(3);
	}

	@Override
	public int getSaveUIID() {
		return 10002;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views exist, but the handler's messages queue on the main thread
		// and so run only after onCreate has set the views up.
		registerReceiver();

		setContentView(R.layout.play_list_activity);
		mInflater = getLayoutInflater();
		if (PlayerServiceManager.isConnected()) {
			try {
				// Paired with unregister(40) in onDestroy; it is skipped when the player service
				// is not connected, and failures are only logged.
				PlayerStateManager.getInstance().register(40);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		ArrayList<SongInfo> songList = (ArrayList<SongInfo>) MusicPlayUtil.getPlayList();
		mTitleText = (TextView) findViewById(R.id.titleTextView);
		mSongListSize = 0;
		if (songList != null) {
			mSongListSize = songList.size();
		}
		Button closeButton = (Button) findViewById(R.id.controlButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ClickStatistics(5088);
				finish();
			}
		});
		mPlayModeImg = (ImageView) findViewById(R.id.top_play_mode_btn);
		// Must come after mTitleText and mSongListSize are set, because the title string embeds
		// the song count.
		updatePlayMode();
		mPlayModeImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchPlayMode();
			}
		});

		// setSongList copies the entries into the adapter's own list, so later queue changes
		// appear only after MSG_PLAYLIST_CHANGED reloads it.
		mAdapter = new MusicListAdapter();
		mAdapter.setSongList((List<SongInfo>) songList);
		mPlayListView = (ListView) findViewById(R.id.play_list_view);
		// Selector, divider, fading edges and drawing caches are all cleared or disabled for this
		// list.
		mPlayListView.setSelector(R.drawable.transparent);
		mPlayListView.setScrollingCacheEnabled(false);
		mPlayListView.setDivider(null);
		mPlayListView.setDrawingCacheEnabled(false);
		mPlayListView.setFadingEdgeLength(0);
		mPlayListView.setAlwaysDrawnWithCacheEnabled(false);
		mPlayListView.setWillNotCacheDrawing(true);
		mPlayListView.setVerticalFadingEdgeEnabled(false);
		mPlayListView.setAdapter(mAdapter);
		// Scrolls the current song to the top on open; indexOf gives -1 for a song that is not in
		// the list, and any exception is only logged.
		if (PlayerServiceManager.isConnected()) {
			try {
				SongInfo song = MusicPlayerHelper.getInstance().getCurrentSongInfo();
				int position = songList.indexOf(song);
				mPlayListView.setSelection(position);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		mPlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns null for out-of-range positions, which the null check filters
				// out.
				Object obj = mAdapter.getItem(position);
				if (obj != null && obj instanceof SongInfo) {
					new ClickStatistics(5059);

					SongInfo song = (SongInfo) obj;
					// Taps on songs that cannot play do nothing; otherwise the song is looked up
					// in the player's own queue and play starts only when it is found (index >=
					// 0).
					if (song.canPlay()) {
						int index = -1;
						try {
							if (MusicPlayerHelper.getInstance() == null) {
								MLog.i(TAG, "sService is null");
								return;
							}
							index = MusicPlayerHelper.getInstance().indexOf(song);
							if (index >= 0) {
								MusicPlayerHelper.getInstance().play(index, 0);
							}
						} catch (Exception e) {
							MLog.e(TAG, e);
						}
						((OnlineNavigator) (AppContainer.getInstance(62))).report(4);
						// Rebinds the duration or next-play marker for the tapped row with the
						// same rules getView uses.
						ViewHolder holder;
						if (view == null) {
							holder = new ViewHolder();
							view = mInflater.inflate(R.layout.pop_menu_item_player_activity, null);
							holder.mTextSongName = (TextView) view.findViewById(R.id.song_name);
							holder.mTextSongRelated = (TextView) view.findViewById(R.id.song_related);
							holder.mHQView = (ImageView) view.findViewById(R.id.play_hq);
							holder.mTextTime = (TextView) view.findViewById(R.id.time);
							holder.mMvIcon = (ImageView) view.findViewById(R.id.mv_state);
							holder.mNPIcon = (ImageView) view.findViewById(R.id.play_next);
						}
						else {
							holder = (ViewHolder) view.getTag();
						}
						if (isNextPlay(song)) {
							holder.mTextTime.setVisibility(View.INVISIBLE);
							holder.mNPIcon.setVisibility(View.VISIBLE);
						}
						else {
							holder.mTextTime.setVisibility(View.VISIBLE);
							holder.mNPIcon.setVisibility(View.INVISIBLE);
							// Durations above 1000 are divided by 1000 before formatting, e.g.
							// 215000 becomes 215; smaller values are formatted as they are.
							if (song.getDuration() > 1 * 1000) {
								holder.mTextTime.setText(SizeFormatter.formatDuration(song.getDuration() / 1000));
							} else {
								holder.mTextTime.setText(SizeFormatter.formatDuration(song.getDuration()));
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstResume) {
			isFirstResume = false;
		}
	}

	@Override
	public boolean finishWhenJump() {
		return false;
	}

	@Override
	public void onPreThemeChanged() {

	}

	@Override
	public void onPostThemeChanged() {

	}

	// Built on the thread that creates the activity, so messages sent from the receiver run on
	// that looper and may touch views.
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_PLAYSONG_CHANGED:
					// Moves the playing marker: it is hidden on the row at the old playingPosition
					// and shown at the new one. getChildAt takes an index among visible rows, so a
					// row that is scrolled off screen gives null and is skipped, and getView sets
					// its marker again when the row is rebound.
					if (PlayerServiceManager.isConnected()) {
						int position;
						try {
							position = MusicPlayerHelper.getInstance().getPlayPosition();
						} catch (Exception e) {
							MLog.e(TAG, e);
							// If the position cannot be read, the marker and playingPosition stay
							// unchanged.
							return;
						}
						View formerPlayView = mPlayListView.getChildAt(mAdapter.playingPosition
								- mPlayListView.getFirstVisiblePosition());
						if (formerPlayView != null) {
							View playView = formerPlayView.findViewById(R.id.playing);
							playView.setVisibility(View.INVISIBLE);
						}
						mAdapter.playingPosition = position;
						View currentPlayView =
								mPlayListView.getChildAt(position - mPlayListView.getFirstVisiblePosition());
						if (currentPlayView != null) {
							View playView = currentPlayView.findViewById(R.id.playing);
							playView.setVisibility(View.VISIBLE);
						}
						// Posted to the list so the scroll runs after this message has been
						// handled.
						mPlayListView.post(new Runnable() {
							@Override
							public void run() {
								mPlayListView.smoothScrollToPosition(position);
							}

						});
					}
					break;
				case MSG_PLAYMODE_CHANGED:
					updatePlayMode();
					break;
				case MSG_PLAYLIST_CHANGED:
					ArrayList<SongInfo> songList = (ArrayList<SongInfo>) MusicPlayUtil.getPlayList();
					// The count is updated before updatePlayMode so the title shows the new size;
					// then the adapter's copy is replaced and the list is redrawn.
					mSongListSize = 0;
					if (songList != null) {
						mSongListSize = songList.size();
					}
					updatePlayMode();
					mAdapter.setSongList((List<SongInfo>) songList);
					mAdapter.notifyDataSetChanged();
					if (PlayerServiceManager.isConnected()) {
						try {
							SongInfo song = MusicPlayerHelper.getInstance().getCurrentSongInfo();
							// Scrolls to the current song in the new list; position is -1 when it
							// is absent.
							final int position = songList.indexOf(song);
							mPlayListView.post(new Runnable() {
								@Override
								public void run() {
									mPlayListView.smoothScrollToPosition(position);
								}

							});
						} catch (Exception e) {
							MLog.e(TAG, e);
						}
					}
					break;
				default:
					break;
			}
		}

	};

	private final BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each of the three actions becomes an empty message for the handler; any other action
			// is ignored.
			String action = intent.getAction();
			if (action.equals(BroadcastActions.PLAYSONG_CHANGED)) {
				handler.sendEmptyMessage(MSG_PLAYSONG_CHANGED);
			} else if (action.equals(BroadcastActions.PLAYMODE_CHANGED)) {
				handler.sendEmptyMessage(MSG_PLAYMODE_CHANGED);
			} else if (action.equals(BroadcastActions.PLAYLIST_CHANGED)) {
				handler.sendEmptyMessage(MSG_PLAYLIST_CHANGED);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes registerReceiver from onCreate; the player-state registration is undone only if
		// the service is still connected.
		unregisterReceiver(mStatusListener);
		if (PlayerServiceManager.isConnected()) {
			try {
				PlayerStateManager.getInstance().unregister(40);
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is consumed here so that leaving always goes through finish().
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void switchPlayMode() {
		setNextMode();
		updatePlayMode();
	}

	// Cycles through 103, 101, 105. Example: current 101 is found at index 1, and the increment
	// gives index 2, so 105 is set. Current 105 wraps from 3 to 0, giving 103. A mode not in the
	// array, such as 100, leaves position at 3; it is reset to 0 and then advanced to 101. If
	// reading the mode fails, 103 is kept and 101 is set.
	private void setNextMode() {
		int modeList[] = { 103, 101, 105 };
		int curMode = 103;
		try {
			curMode = MusicPlayerHelper.getInstance().getPlayMode2();
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		int position = 0;
		for (; position < modeList.length; ++position) {
			if (modeList[position] == curMode) {
				break;
			}
		}
		if (position >= modeList.length) {
			position = 0;
		}
		if (++position >= modeList.length) {
			position = 0;
		}
		curMode = modeList[position];
		try {
			MusicPlayerHelper.getInstance().setPlayMode2(curMode);
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	// If reading the mode fails, curMode stays 0 and falls to the default branch: the generic
	// title with the same icon as mode 103.
	private void updatePlayMode() {
		int curMode = 0;
		try {
			curMode = MusicPlayerHelper.getInstance().getPlayMode2();
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
		String titleStr;
		// Modes 100 and 104 share their title and icon with 101 and 105; only the 101/100 title
		// takes no song count.
		switch (curMode) {
			case 103:
				titleStr = getResources().getString(R.string.play_list_activity_repeat_title, mSongListSize);
				mPlayModeImg.setImageResource(R.drawable.repeat_all_button_xml);
				break;
			case 101:
			case 100:
				titleStr = getResources().getString(R.string.play_list_activity_oneshot_title);
				mPlayModeImg.setImageResource(R.drawable.repeat_one_botton_xml);
				break;
			case 105:
			case 104:
				titleStr = getResources().getString(R.string.play_list_activity_shuffle_title, mSongListSize);
				mPlayModeImg.setImageResource(R.drawable.shuffle_botton_xml);
				break;
			default:
				titleStr = getResources().getString(R.string.play_list_activity_title, mSongListSize);
				mPlayModeImg.setImageResource(R.drawable.repeat_all_button_xml);
				break;
		}
		mTitleText.setText(titleStr);
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.PLAYSONG_CHANGED);
		intentFilter.addAction(BroadcastActions.PLAYMODE_CHANGED);
		intentFilter.addAction(BroadcastActions.PLAYLIST_CHANGED);
		// Only senders holding the named permission can deliver these broadcasts; the filter is
		// passed as a copy.
		registerReceiver(mStatusListener, new IntentFilter(intentFilter),
				"com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
	}

	// True only when the player reports the song as next and it is not the current song. A null
	// song or a disconnected service gives false. If reading the current song throws after isNext
	// was set, curSong stays null and the result follows isNext.
	private boolean isNextPlay(SongInfo song) {
		boolean isNext = false;
		if (song == null) {
			return false;
		}
		SongInfo curSong = null;
		if (PlayerServiceManager.isConnected()) {
			try {
				isNext = MusicPlayerHelper.getInstance().isNextSong(song);
				curSong = MusicPlayerHelper.getInstance().getCurrentSongInfo();
			} catch (Exception e) {
				MLog.e(TAG, e);
			}
		}
		return isNext && !song.equals(curSong);
	}

	class MusicListAdapter extends BaseAdapter {

		/**
		 * Adapter-owned list; setSongList clears and refills it in place, and a null argument
		 * leaves it empty.
		 */
		private ArrayList<SongInfo> mSongList = new ArrayList<SongInfo>();
		/**
		 * Row of the playing song, recorded when that row is bound or moved by the handler; it is
		 * -1 until one is found.
		 */
		int playingPosition = -1;

		public void setSongList(List<SongInfo> songList) {
			mSongList.clear();
			if (songList != null) {
				mSongList.addAll(songList);
			}
		}

		@Override
		public int getCount() {
			return mSongList.size();
		}

		@Override
		public SongInfo getItem(int position) {
			if (position >= 0 && position < mSongList.size()) {
				return mSongList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// Rows are recycled; the holder is saved as the view's tag at the end, so a reused
			// convertView hands it back here.
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.pop_menu_item_player_activity, null);
				holder.mTextSongName = (TextView) view.findViewById(R.id.song_name);
				holder.mTextSongRelated = (TextView) view.findViewById(R.id.song_related);
				holder.mHQView = (ImageView) view.findViewById(R.id.play_hq);
				holder.mTextTime = (TextView) view.findViewById(R.id.time);
				holder.mMvIcon = (ImageView) view.findViewById(R.id.mv_state);
				holder.mNPIcon = (ImageView) view.findViewById(R.id.play_next);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			SongInfo song = getItem(position);
			// A null song, from an out-of-range position, leaves the recycled row showing its
			// previous contents.
			if (song != null) {
				if (song.hasMV()) {
					holder.mMvIcon.setVisibility(View.VISIBLE);
				}
				else {
					holder.mMvIcon.setVisibility(View.GONE);
				}
				holder.mTextSongName.setText(song.getName());
				holder.mTextSongRelated.setText(song.getSinger() + "-" + song.getAlbum());
				if (isNextPlay(song)) {
					holder.mTextTime.setVisibility(View.INVISIBLE);
					holder.mNPIcon.setVisibility(View.VISIBLE);
				}
				else {
					holder.mTextTime.setVisibility(View.VISIBLE);
					holder.mNPIcon.setVisibility(View.INVISIBLE);
					if (song.getDuration() > 1 * 1000) {
						holder.mTextTime.setText(SizeFormatter.formatDuration(song.getDuration() / 1000));
					}
					else {
						holder.mTextTime.setText(SizeFormatter.formatDuration(song.getDuration()));
					}
				}
				boolean isFavorite = false;
				SpecialFolderManager fm = (SpecialFolderManager) (AppContainer.getInstance(39));
				isFavorite = fm.isFavorite(song);
				// For a song that is not a favorite, hasHighSize alone sets both flags, so the sq
				// icon wins. For a favorite, quality 700 selects the sq icon, 320 the hq icon, and
				// any other value shows neither.
				boolean hq = song.getQuality() == 320;// hq
				boolean shQuality = song.hasHighSize() && !isFavorite || (isFavorite && hq);
				boolean sq = song.getQuality() == 700;// sq
				boolean sqQuality = (song.hasHighSize() && !isFavorite || isFavorite && sq);
				// ARGB colours: unplayable rows use white at alpha 0x4d (about 30%) and hide the
				// quality icon; playable rows use alpha 0x78 (about 47%) for the secondary text
				// and opaque white for the name.
				if (!song.canPlay()) {
					holder.mTextSongName.setTextColor(0x4dffffff);
					holder.mTextSongRelated.setTextColor(0x4dffffff);
					holder.mTextTime.setTextColor(0x4dffffff);
					holder.mHQView.setVisibility(View.GONE);
				}
				else {
					holder.mTextTime.setTextColor(0x78ffffff);
					holder.mTextSongName.setTextColor(0xffffffff);
					holder.mTextSongRelated.setTextColor(0x78ffffff);
					if (sqQuality) {
						holder.mHQView.setImageResource(R.drawable.sq_icon);
						holder.mHQView.setVisibility(View.VISIBLE);
					}
					else if (shQuality) {
						holder.mHQView.setImageResource(R.drawable.hq_icon);
						holder.mHQView.setVisibility(View.VISIBLE);
					}
					else {
						holder.mHQView.setVisibility(View.GONE);
					}
				}
				// Also records playingPosition, which the handler later uses to clear this marker;
				// when the service is not connected, the marker keeps whatever visibility the
				// recycled row had.
				View playing = view.findViewById(R.id.playing);
				if (PlayerServiceManager.isConnected()) {
					try {
						SongInfo curPlaySong = MusicPlayerHelper.getInstance().getCurrentSongInfo();
						if (song.equals(curPlaySong)) {
							playing.setVisibility(View.VISIBLE);
							playingPosition = position;
						}
						else {
							playing.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						MLog.e(TAG, e);
					}
				}
			}
			view.setTag(holder);
			return view;
		}
	}

	// Holds a row's child views so rebinding a recycled row avoids repeated findViewById calls.
	class ViewHolder {
		TextView mTextSongName;
		TextView mTextSongRelated;
		ImageView mHQView;
		TextView mTextTime;
		ImageView mMvIcon;
		ImageView mNPIcon;
	}

}
