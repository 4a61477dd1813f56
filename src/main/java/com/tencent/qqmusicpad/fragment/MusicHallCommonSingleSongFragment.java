/*
 * Builds the rows of a song-list page from the data provider's responses and handles the callbacks
 * from each song row and MV row. initData reads the ids, the folder name and the play type.
 * loadPage picks the response class from the play type and turns each response's song strings into
 * song rows or MV rows, with a play-all row ahead of the first response. The row callbacks play
 * songs, open the more-menu or show alerts. Refreshes are posted through a main-thread handler
 * that only tells the adapter to redraw.
 */
package com.tencent.qqmusicpad.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.mvinfo.MvInfoFactory;
import com.tencent.qqmusicpad.business.online.response.AlbumInfo;
import com.tencent.qqmusicpad.business.online.data.AlbumListData;
import com.tencent.qqmusicpad.business.online.data.FolderListData;
import com.tencent.qqmusicpad.business.online.response.MvItemParser;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;
import com.tencent.qqmusicpad.business.online.response.SearchResultPage;
import com.tencent.qqmusicpad.business.online.response.SongIdRequest;
import com.tencent.qqmusicpad.business.online.data.diss.DissInfo;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvArrayItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.MvThemeTopBar;
import com.tencent.qqmusicpad.fragment.customarrayadapter.PlayAllItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.SongArrayItem;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 统一的 song list 单页面播放容器
 */
public class MusicHallCommonSingleSongFragment extends BaseCutomListFragment
		implements MvThemeTopBar.MvAction, SongArrayItem.SongElementAction {

	private static final String TAG = "SingerSongFragment";
	/**
	 * Read from "main_id" (0 when absent) and returned as the play list id that every song row
	 * carries.
	 */
	private long mainId;
	private String folderName;
	/**
	 * Read from "folder_id", and -1 when absent; together with folderName it decides whether
	 * play-all in random mode plays from the folder.
	 */
	private long folderId;
	/**
	 * Stays null until the first MV row is built, then gets one MvInfo per MV row in build order;
	 * doPlay indexes into it.
	 */
	private ArrayList<MvInfo> mvInfos = null;
	/**
	 * Handed to the host's more-menu in showMusicPopMenu, so a delete made from that menu redraws
	 * the list.
	 */
	private MoreOprationView.ImoreDeleteDelegate deleteDelegate = new MoreOprationView.ImoreDeleteDelegate() {

		@Override
		public void deleteSuccess() {
			// 刷新当前 fragment
			notifyAdapterChanged();
		}

	};

	/**
	 * Chooses the class loadPage casts each response to (10, 11, 6, 8 or 22) and the decorations
	 * shown on song rows. With the default 0 no cast matches, so no response yields song rows.
	 */
	private int mainPlayType;
	/**
	 * Bound to the main looper, so notifyAdapterChanged runs on the UI thread; the message's
	 * contents are ignored.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			MLog.d(TAG, "拿到数据");
			notifyAdapterChanged();
		}
	};

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData(Bundle args) {
		super.initData(args);
		mainId = args.getLong("main_id");
		folderId = args.getLong("folder_id", -1);
		folderName = args.getString("folder_name");
		mainPlayType = args.getInt("main_play_type", 0);
	}

	@Override
	protected Vector<AdapterItem[]> loadPage(int page) {
		MLog.d(TAG, "getAdapterItems");
		Vector<AdapterItem[]> items = new Vector<AdapterItem[]>();

		ArrayList<?> dataList = dataProvider.getResponses();
		if (dataList != null) {
			MLog.d(TAG, "getAdapterItems" + dataList.size());
			for (int i = page; i < dataList.size(); i++) {
				Vector<String> songs = null;

				Object dat = null;
				// Only play type 6 sets this from the folder, so every other type takes the song
				// branch.
				int folderType = 0;
				if (mainPlayType == 10) { // 搜索
					dat = (SearchResultPage) dataList.get(i);
					songs = ((SearchResultPage) dat).getSongList();
				} else if (mainPlayType == 11) {
					dat = (AlbumInfo) dataList.get(i);
					songs = ((AlbumInfo) dat).getSongList();
				} else if (mainPlayType == 6) {
					dat = (FolderListData) dataList.get(i);
					FolderListData folder = (FolderListData) dat;
					folderType = folder.getType();
					songs = folder.getSongList();
				} else if (mainPlayType == 8) {
					dat = (AlbumListData) dataList.get(i);
					songs = ((AlbumListData) dat).getSongList();
				} else if (mainPlayType == 22) {
					// 歌单
					dat = (DissInfo) dataList.get(i);
					songs = ((DissInfo) dat).getSongList();
				}

				// A response without a song list counts as empty, which keeps the array sizes
				// below valid.
				if (null == songs) {
					songs = new Vector<String>();
				}

				AdapterItem[] itemArray = null;
				// 如果是音乐，添加顶部全部播放按钮
				int offset = 0;
				// The play-all row goes only ahead of the first response, and never ahead of an MV
				// folder (10010).
				if (i == 0 && folderType != 10010) { // 第一页
					itemArray = new AdapterItem[songs.size() + 1];
					PlayAllItem playAllButton = new PlayAllItem(
							getHostActivity(), 97);

					playAllButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								if (PlayerServiceHelper.isServiceAvailable()) {
									int type = MusicPlayerHelper.getInstance()
											.getPlayMode2();
									// Play modes 104 and 105 take the random path: play from the
									// named folder when both the name and the id are set, else
									// play everything shuffled. Other modes play the list in order
									// from index 0.
									if (type == 104
											|| type == 105) {
										if (!TextUtils.isEmpty(folderName) && folderId != -1) {
											playRandomFrom(folderName, folderId);
											return;
										} else {
											playAllShuffled();
											return;
										}
									}
									ArrayList<SongInfo> songs = getSongs();
									playList(songs, 0, 103, null,
											0);

								}
							} catch (Exception e) {
								// A failure from the player service is only logged, so the tap has
								// no further effect.
								MLog.e(TAG, e);
							}
						}
					});
					itemArray[0] = playAllButton;
					// Shifts the row slots by one so the songs sit after the play-all row.
					offset = 1;
				} else {
					itemArray = new AdapterItem[songs.size()];
				}

				// folderType 0 or 10005 builds song rows and 10010 builds MV rows; any other type
				// leaves every slot except the play-all row unset.
				if (songs.size() == 0) {
					// 歌单个数位0个歌曲无作用
				} else if (folderType == 0 ||
						folderType == 10005) {

					// 音乐
					for (int j = 0; j < songs.size(); j++) {

						// 第一项为空字符串时视为没有歌曲数据
						if (j == 0 && songs.get(j).length() < 1) {
							// When the first string is empty the loop stops at once, so no song
							// rows are built and those slots stay null.
							break;
						}
						SongIdRequest song = new SongIdRequest(
								songs.get(j));
						SongArrayItem item = new SongArrayItem(getHostActivity(),
								song, 25);

						item.showSinger = false;
						// This value is replaced just below according to the play type.
						item.showAlbum = true;
						// Albums (11) and song lists (22) number their rows and hide album text;
						// only play type 6 shows the rank change.
						if (mainPlayType == 11 || mainPlayType == 22)
							item.setShowIndexNumber(true);
						else
							item.setShowIndexNumber(false);

						if (mainPlayType == 11 || mainPlayType == 22)
							item.showAlbum = false;
						else
							item.showAlbum = true;

						if (mainPlayType == 6)
							item.setShowRankChange(true);
						else
							item.setShowRankChange(false);

						// Each row calls back into this fragment for play, menus and alerts, and
						// carries the list type and id from getPlayListType and getPlayListId.
						item.setActionListener(this);
						item.setPlayListType(getPlayListType());
						item.setPlayListId(getPlayListId());

						itemArray[j + offset] = item;
					}
				} else if (folderType == 10010) {
					// mv
					MvFolderInfo mvFolder = new MvFolderInfo(((FolderListData) dat)
							.getTitle());

					for (int j = 0; j < songs.size(); j++) {
						MvItemParser mv = new MvItemParser();
						mv.parse(songs.get(j));

						MvArrayItem item = new MvArrayItem(getHostActivity(), mv,
								mvFolder, 68);
						item.setMvAction(this);
						item.setShowIndexNumber(true);

						// Created lazily and appended to on each load, one entry per MV row built.
						if (mvInfos == null)
							mvInfos = new ArrayList<MvInfo>();

						MvInfo mvInfo = MvInfoFactory.create(mv);
						mvInfos.add(mvInfo);

						itemArray[j + offset] = item;
					}
				}
				items.add(itemArray);

			}
		}
		return items;
	}

	private void getItems() {
		// Fetches nothing here; it only posts a redraw of the current rows.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void resume() {
		super.resume();
		// Each resume redraws the rows so that changes made while the page was away show up.
		getItems();
	}

	@Override
	public int getPlayListType() {
		return mainPlayType;
	}

	@Override
	public long getPlayListId() {
		return mainId;
	}

	@Override
	public void showNoSdcardAlert() {
		showToast(2,
				R.string.toast_no_sdcard_when_play);
	}

	@Override
	public void playSong(SongInfo song) { // 从当前Fragment播放歌曲
		// Plays the song with this fragment's folder name and id as its source.
		playSongFrom(song, folderName, folderId);
	}

	@Override
	public void showMusicPopMenu(SongInfo song, View view) {
		// Does nothing while detached or while another fragment is current, so the menu never
		// opens over a different page.
		if (getHostActivity() == null || !isCurrentFragment()) {
			return;
		}
		getHostActivity().onMoreButtonClick(view, song, true,
				3, deleteDelegate);
	}

	@Override
	public void onLongClickAction(SongInfo song) {
	}

	@Override
	public void showMusicPopMenu(SongInfo song,
			AdapterItem item) {
	}

	@Override
	public void showMusicPopMenu(SongInfo song, FolderInfo parent,
			FolderDesInfo info) {
	}

	@Override
	public void showTeleTypeAlert(Check2GStateObserver observer) {
		check2GState(observer);
	}

	@Override
	public void showNotSupportShareAlert() {
		if (getHostActivity() == null)
			return;
		getHostActivity().showIKnowDialog(
				R.string.song_not_support_share);
	}

	@Override
	public void showNotCopyRight(SongInfo song) {
		alertNoCopyright(song);
	}

	protected void alertNoCopyright(SongInfo song) {
		if (getHostActivity() == null)
			return;
		if (song != null) {
			getHostActivity().showIKnowDialog(
					R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
			MLog.d("NoRight!", "from Common!");
		} else {
			getHostActivity().showIKnowDialog(
					R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
			MLog.d("NoRight!", "from Common!");
		}
	}

	@Override
	public void showNetNotAvailable() {
		showToast(2,
				R.string.toast_no_network_when_play);
	}

	@Override
	protected boolean isDividerVisible() {
		return false;
	}

	@Override
	protected void onRefresh() {
		// Uses the same guard as the pop menu: no redraw while detached or not current.
		if (getHostActivity() == null || !isCurrentFragment()) {
			return;
		}
		getItems();

	}

	@Override
	public void gotoWeixinShare(SongInfo song) {
	}

	@Override
	public void doPlayAll(ArrayList<MvInfo> list, MvFolderInfo folderInfo) {

	}

	@Override
	public void doPlay(int beginIndex, MvFolderInfo folderInfo) {
		// beginIndex goes straight to playMvList, together with the list that loadPage collected.
		playMvList(mvInfos, beginIndex, folderInfo);

	}

	@Override
	public void doPlayAll(MvThemeData theme, MvFolderInfo folderInfo) {

	}

	@Override
	public void loginOk() {

	}

	@Override
	public void logoutOk() {

	}

	@Override
	public void openTencentVideo() {

	}
}
