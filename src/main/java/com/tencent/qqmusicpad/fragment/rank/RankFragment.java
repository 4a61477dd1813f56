/*
 * Shows the header of one ranking list above a child song list, with play, pause and download-all
 * controls. initData needs both a rank id and a type in the arguments and leaves the page when
 * either is missing. Otherwise it builds a RankLoader from them and the configured rank request.
 * resetData takes the first response as rankInfo, and createBodyView builds the header once, sizes
 * it and calls updateTopView. updateTopView fills in cover, title, update time and listeners once
 * rankInfo is set. clearTabs passes the id and play type to a MusicHallCommonSingleSongFragment,
 * and updatePlayButton matches the play icon to whether this list is the one playing.
 */
package com.tencent.qqmusicpad.fragment.rank;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ServerConfig;
import com.tencent.qqmusiccommon.appconfig.ScreenConfig;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.FolderListData;
import com.tencent.qqmusicpad.fragment.BaseDetailFragment;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MusicHallCommonSingleSongFragment;
import com.tencent.qqmusicpad.fragment.loader.rank.RankLoader;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;

@SuppressLint({"NewApi", "InflateParams"})
public class RankFragment extends BaseDetailFragment {

	// Container of the cover image; in compact mode it alone is padded down below the 40 dp top
	// bar.
	private FrameLayout topImageLayout = null;
	private View headerView = null;
	private SimpleDraweeView bgImage = null;
	private SimpleDraweeView albumImage = null;
	private ImageView playButton = null;
	private TextView titleView2 = null;
	private TextView detailView = null;
	private LinearLayout controlLayout = null;
	// -1 until initData runs; resetData fills it from the loaded data only when it is zero or
	// below.
	private long rankId = -1;
	private FolderListData rankInfo;
	private int rankType;
	// Pixel height before clamping; getImageHeight rewrites this field on its first call.
	private int imageHeight;

	public RankFragment() {
		imageHeight = (int) (ScreenConfig.getScreenWidth() * 0.38);
	}

	@Override
	protected long getPlayListId() {
		return rankId;
	}

	@Override
	protected void resetData() {
		if (dataLoader != null) {
			ArrayList<?> rankDatas = dataLoader.getResponses();
			if (rankDatas != null && rankDatas.size() > 0) {
				rankInfo = (FolderListData) rankDatas.get(0);
				// rankId keeps the value from the arguments when one was given; only a
				// non-positive id is replaced by the response's id.
				if (rankId <= 0) {
					rankId = rankInfo.getId();
				}
			}
		}
	}

	@Override
	protected void initTabViews() {
		topTitle.setText(R.string.music_tab_rank);
		setTabsVisible(false);
	}

	@Override
	protected void clearTabs() {
		MusicHallCommonSingleSongFragment singlesong = new MusicHallCommonSingleSongFragment();
		singlesong.markAsChild();
		Bundle data = new Bundle();
		data.putLong("main_id", getPlayListId());
		data.putInt("main_play_type", getPlayType());
		singlesong.setArguments(data);
		addFragmentWithoutTab(singlesong);
	}

	public long getRankId() {
		return rankId;
	}

	// Returns the int type widened to long.
	public long getRankType() {
		return rankType;
	}

	// keeps the header height between 190dp and 240dp
	private int getImageHeight() {
		// Worked example at density 1.5: a 1024 px screen gives 389 px, about 259 dp, so the field
		// is cut to 360 px; a 600 px screen gives 228 px, 152 dp, and is raised to 285 px.
		if (imageHeight / ScreenConfig.getDensity() < 190) {
			imageHeight = (int) (ScreenConfig.getDensity() * 190);
		}
		if (imageHeight / ScreenConfig.getDensity() > 240) {
			imageHeight = (int) (ScreenConfig.getDensity() * 240);
		}
		return imageHeight;
	}

	@Override
	protected View createBodyView() {
		// Built once per fragment instance, and only when a host activity is available; repeat
		// calls just refresh the bound data.
		if (headerView == null && getHostActivity() != null) {
			headerView = getHostActivity().getLayoutInflater().inflate(R.layout.album_top_view, null);
			bgImage = (SimpleDraweeView) headerView.findViewById(R.id.fragment_normal_album_title_bg_content_image);
			albumImage = (SimpleDraweeView) headerView.findViewById(R.id.album_image);
			topImageLayout = (FrameLayout) headerView.findViewById(R.id.album_top_image_layout);
			titleView2 = (TextView) headerView.findViewById(R.id.album_name);
			playButton = (ImageView) headerView.findViewById(R.id.play_all_album_button);
			headerView.findViewById(R.id.singer_info_layout).setVisibility(View.GONE);
			detailView = (TextView) headerView.findViewById(R.id.album_detail_info);
			controlLayout = (LinearLayout) headerView.findViewById(R.id.control_button_3);

			// Tested against the raw field before any getImageHeight call in this method; after
			// such a call the field is at least 190 dp and this branch could not trigger.
			if (imageHeight / ScreenConfig.getDensity() < 190) {
				RelativeLayout.LayoutParams lp_top_bar = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
				if (lp_top_bar == null) {
					lp_top_bar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getImageHeight());
				}
				lp_top_bar.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp_top_bar.height = (int) (ScreenConfig.getDensity() * 40);
				topBar.setLayoutParams(lp_top_bar);
				topImageLayout.setPadding(0, (int) (ScreenConfig.getDensity() * 40), 0, 0);

				FrameLayout.LayoutParams lp_from_image = (FrameLayout.LayoutParams) albumImage.getLayoutParams();
				if (lp_from_image == null) {
					lp_from_image = new FrameLayout.LayoutParams((int) (ScreenConfig.getDensity() * 130), (int) (ScreenConfig.getDensity() * 130));
				}
				lp_from_image.width = (int) (ScreenConfig.getDensity() * 130);
				lp_from_image.height = (int) (ScreenConfig.getDensity() * 130);
				albumImage.setLayoutParams(lp_from_image);
			}

			// For this rank type the download-all control is hidden; updateTopView still sets its
			// click listener later.
			if (rankType == 10010) {
				controlLayout.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
			if (lp == null) {
				lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getImageHeight());
			}
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The header height is the clamped value in pixels; existing layout params are reused,
			// with width and height overwritten.
			lp.height = getImageHeight();
			headerView.setLayoutParams(lp);
		}

		updateTopView();
		return headerView;
	}

	private void updateTopView() {
		if (rankInfo != null) {
			loadCoverImages();
			setRankTitle(rankInfo.getTitle());
			// The detail line is the update time, a space, then the localized update string.
			setDetailText(rankInfo.getUpdateTime() + " " + AppResources.getString(R.string.update));

			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// If the player service is connected and its current list equals one built
						// from this page's type and id, the tap toggles pause and resume. In any
						// other case playback starts at the first song, and errors are logged
						// rather than rethrown.
						MusicPlayList srcList = new MusicPlayList(getPlayType(), getPlayListId());
						MusicPlayList targetList = null;
						if (PlayerServiceManager.isConnected()) {
							targetList = MusicPlayerCore.getInstance().getPlayList();
						}

						boolean isCurrentSong = targetList != null && targetList.equals(srcList);
						if (isCurrentSong) {
							if (PlayStateHelper.isPlayingForUI()) {
								MusicPlayerHelper.getInstance().pause();
							} else {
								MusicPlayerHelper.getInstance().resume();
							}
						} else {
							playSongAt(0);
						}
					} catch (Exception e) {
						MLog.e("RankFragment", e);
					}
				}
			});

			controlLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadAllSongs();
				}
			});

			updatePlayButton();
		}
	}

	private void loadCoverImages() {
		// One cover url serves both images; the background is requested at full screen width and
		// the clamped header height.
		String coverUrl = rankInfo.getCoverUrl();
		((ImageLoader) AppContainer.getInstance(2)).loadImage(coverUrl, albumImage);
		((ImageLoader) AppContainer.getInstance(2)).loadImage(coverUrl, bgImage, ScreenConfig.getScreenWidth(),
				getImageHeight());
	}

	@Override
	protected void releaseViews() {

	}

	@Override
	protected boolean shouldShowEmpty(BaseFragment.EmptyViewHolder holder) {
		return true;
	}

	private void setRankTitle(String titleText) {
		if (titleView2 != null) {
			titleView2.setText(titleText);
		}
	}

	private void setDetailText(String detailText) {
		if (detailView != null) {
			detailView.setText(detailText);
		}
	}

	@Override
	protected void initData(Bundle bundle) {
		MLog.d("RankFragment", "initData");
		// The -1 defaults mark missing arguments; if either value is missing, the page pops itself
		// and returns before any loader exists.
		rankId = bundle.getLong("rank_id", -1);
		rankType = bundle.getInt("rank_type", -1);
		if (rankId == -1 || rankType == -1) {
			popBackStack();
			return;
		}
		// An existing loader is kept, so calling initData again does not rebuild it.
		if (dataLoader == null) {
			dataLoader = new RankLoader(getHostActivity(), messageHandler, ServerConfig.rankRequest.get(), rankId, rankType);
		}
	}

	@Override
	protected void resume() {
		super.resume();
		// The icon is refreshed on resume and on account change, but only while the fragment is
		// attached and current.
		if (getHostActivity() != null && isCurrentFragment()) {
			updatePlayButton();
		}
	}

	@Override
	protected void onAccountChanged() {

		if (getHostActivity() != null && isCurrentFragment()) {
			updatePlayButton();
		}
	}

	private void updatePlayButton() {
		if (playButton != null) {
			try {
				// The pause icon appears only when this list is current and playing; every other
				// state shows play, and a failure is logged with the icon left unchanged.
				MusicPlayList srcList = new MusicPlayList(getPlayType(), getPlayListId());
				MusicPlayList targetList = null;
				if (PlayerServiceManager.isConnected()) {
					targetList = MusicPlayerCore.getInstance().getPlayList();
				}

				boolean isCurrentSong = targetList != null && targetList.equals(srcList);
				if (isCurrentSong) {
					if (PlayStateHelper.isPlayingForUI()) {
						playButton.setImageResource(R.drawable.pause_selector);
					} else {
						playButton.setImageResource(R.drawable.play_selector);
					}
				} else {
					playButton.setImageResource(R.drawable.play_selector);
				}
			} catch (Exception e) {
				MLog.e("RankFragment", e);
			}
		}
	}

	@Override
	protected int getPlayType() {
		return 6;
	}

	@Override
	public int getFromID() {
		return 0;
	}
}
