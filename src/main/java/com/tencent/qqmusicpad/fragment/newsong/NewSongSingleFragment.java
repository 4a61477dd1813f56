/*
 * Shows a header for one new-song single list above a child song list, and drives play, pause and
 * download-all from that header. initData reads the url, id and type from the arguments and picks
 * a url-based or id-based loader. resetData then takes the first response as newSongInfo and
 * backfills songId when it is not positive. createBodyView inflates and sizes the header once and
 * calls updateTopView, which binds cover, title and click listeners only after newSongInfo exists.
 * clearTabs hands the id and play type to a MusicHallCommonSingleSongFragment, and
 * updatePlayButton keeps the play icon in step with the player's current list.
 */
package com.tencent.qqmusicpad.fragment.newsong;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.tencent.qqmusiccommon.appconfig.ScreenConfig;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.parser.Base64Util;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.AlbumListData;
import com.tencent.qqmusicpad.fragment.BaseDetailFragment;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MusicHallCommonSingleSongFragment;
import com.tencent.qqmusicpad.fragment.loader.newsong.SingleSongIdLoader;
import com.tencent.qqmusicpad.fragment.loader.newsong.SingleSongUrlLoader;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;

/**
 * Detail page of a new single song list, loaded either by url or by id and type.
 */
@SuppressLint({"NewApi", "InflateParams"})
public class NewSongSingleFragment extends BaseDetailFragment {

	private View topView = null;
	private SimpleDraweeView albumBgImage = null;
	private SimpleDraweeView albumImage = null;
	private ImageView playAllButton = null;
	private TextView albumNameView = null;
	private LinearLayout controlButtonLayout = null;
	private FrameLayout albumImageLayout = null;
	private LinearLayout albumTopRightLayout = null;
	// Starts at -1 and initData overwrites it; resetData replaces any value of zero or below with
	// the id from the loaded data, so getPlayListId reports a positive id only once the arguments
	// or the data supplied one.
	private long songId = -1;
	private String songUrl = null;
	private AlbumListData newSongInfo;
	private int songType;
	// Raw header height in pixels, 38% of the screen width; getImageHeight clamps this field in
	// place, so reads before its first call see the unclamped value.
	private int imageHeight;

	public NewSongSingleFragment() {
		// For example, a 1280 px wide screen gives 486 px before clamping.
		imageHeight = (int) (ScreenConfig.getScreenWidth() * 0.38);
	}

	@Override
	protected long getPlayListId() {
		return songId;
	}

	@Override
	protected void resetData() {
		if (dataLoader != null) {
			ArrayList<?> newSongData = dataLoader.getResponses();
			if (newSongData != null && newSongData.size() > 0) {
				newSongInfo = (AlbumListData) newSongData.get(0);
				// Bundle.getLong returns 0 for a missing key, so a launch without an id, such as
				// by url, falls through to the id reported by the first response.
				if (songId <= 0) {
					songId = newSongInfo.getId();
				}
			}
		}
	}

	@Override
	protected void initTabViews() {
		topTitle.setText(R.string.viewpage_title_singlesong);
		setTabsVisible(false);
	}

	@Override
	protected void clearTabs() {
		// The child list gets the id and play type when it is created, so the songs it shows
		// depend on songId as it stands when this runs.
		MusicHallCommonSingleSongFragment singlesong = new MusicHallCommonSingleSongFragment();
		singlesong.markAsChild();
		Bundle data = new Bundle();
		data.putLong("main_id", getPlayListId());
		data.putInt("main_play_type", getPlayType());
		singlesong.setArguments(data);
		addFragmentWithoutTab(singlesong);
	}

	public String getSongUrl() {
		return this.songUrl;
	}

	public long getSongId() {
		return songId;
	}

	public int getSongType() {
		return songType;
	}

	// keeps the header height between 190dp and 240dp
	private int getImageHeight() {
		// Worked example at density 2: 486 px is 243 dp, above 240, so the field becomes 480 px;
		// 304 px is 152 dp, below 190, so it becomes 380 px. The field keeps the clamped value for
		// later calls.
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
		// The header is built once, and only when a host activity exists; later calls reuse
		// topView and just refresh its contents.
		if (topView == null && getHostActivity() != null) {
			topView = getHostActivity().getLayoutInflater().inflate(R.layout.album_top_view, null);
			albumBgImage = (SimpleDraweeView) topView.findViewById(R.id.fragment_normal_album_title_bg_content_image);
			albumImage = (SimpleDraweeView) topView.findViewById(R.id.album_image);
			albumNameView = (TextView) topView.findViewById(R.id.album_name);
			playAllButton = (ImageView) topView.findViewById(R.id.play_all_album_button);
			topView.findViewById(R.id.singer_info_layout).setVisibility(View.GONE);
			topView.findViewById(R.id.album_detail_info).setVisibility(View.GONE);
			controlButtonLayout = (LinearLayout) topView.findViewById(R.id.control_button_3);
			albumImageLayout = (FrameLayout) topView.findViewById(R.id.album_top_image_layout);
			albumTopRightLayout = (LinearLayout) topView.findViewById(R.id.album_top_right_layout);

			// Reads the unclamped field, so this compact layout applies only when 38% of the
			// screen width is under 190 dp. It has to run before any getImageHeight call, which
			// would lift the field to 190 dp and skip this branch.
			if (imageHeight / ScreenConfig.getDensity() < 190) {
				RelativeLayout.LayoutParams lp_top_bar = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
				if (lp_top_bar == null) {
					lp_top_bar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getImageHeight());
				}
				lp_top_bar.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// In compact mode the top bar is fixed at 40 dp, both header columns are pushed
				// down by the same 40 dp so they sit below it, and the cover shrinks to a 130 dp
				// square.
				lp_top_bar.height = (int) (ScreenConfig.getDensity() * 40);
				topBar.setLayoutParams(lp_top_bar);
				albumTopRightLayout.setPadding(0, (int) (ScreenConfig.getDensity() * 40), 0, 0);
				albumImageLayout.setPadding(0, (int) (ScreenConfig.getDensity() * 40), 0, 0);

				FrameLayout.LayoutParams lp_from_image = (FrameLayout.LayoutParams) albumImage.getLayoutParams();
				if (lp_from_image == null) {
					lp_from_image = new FrameLayout.LayoutParams((int) (ScreenConfig.getDensity() * 130), (int) (ScreenConfig.getDensity() * 130));
				}
				lp_from_image.width = (int) (ScreenConfig.getDensity() * 130);
				lp_from_image.height = (int) (ScreenConfig.getDensity() * 130);
				albumImage.setLayoutParams(lp_from_image);
			}

			// The header gets the clamped height; any layout params the inflated view already has
			// are kept, and only their width and height are overwritten.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topView.getLayoutParams();
			if (lp == null) {
				lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getImageHeight());
			}
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = getImageHeight();
			topView.setLayoutParams(lp);
		}
		updateTopView();
		return topView;
	}

	@Override
	protected void releaseViews() {

	}

	@Override
	protected boolean shouldShowEmpty(BaseFragment.EmptyViewHolder holder) {
		return true;
	}

	private void updateTopView() {

		// Nothing is bound until resetData has set newSongInfo; each call sets fresh listeners,
		// replacing those from an earlier call.
		if (newSongInfo != null) {
			loadCoverImages();
			setAlbumName(newSongInfo.getTitle());
			playAllButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The current player list counts as this page only if the player service
						// is connected and that list equals one built from this page's play type
						// and id. Otherwise targetList stays null or differs, and the tap starts
						// playback from the first song.
						MusicPlayList srcList = new MusicPlayList(getPlayType(), getPlayListId());
						MusicPlayList targetList = null;
						if (PlayerServiceManager.isConnected()) {
							targetList = MusicPlayerCore.getInstance().getPlayList();
						}

						boolean isCurrentSong = targetList != null && targetList.equals(srcList);

						if (isCurrentSong) {
							// if currently playing is the album, pause / resume playing 
							if (PlayStateHelper.isPlayingForUI()) {
								MusicPlayerHelper.getInstance().pause();
							} else {
								MusicPlayerHelper.getInstance().resume();
							}
						} else {
							playSongAt(0);
						}
					} catch (Exception e) {
						MLog.e("NewSongSingleFragment", e);
					}
				}
			});

			controlButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadAllSongs();
				}
			});

			updatePlayButton();
		}
	}

	private void loadCoverImages() {
		// One cover url feeds both the small cover and the background; the background is requested
		// at screen width by the clamped header height.
		String coverUrl = newSongInfo.getCoverUrl();
		((ImageLoader) AppContainer.getInstance(2)).loadImage(coverUrl, albumImage);
		((ImageLoader) AppContainer.getInstance(2)).loadImage(coverUrl, albumBgImage, ScreenConfig.getScreenWidth(),
				getImageHeight());
	}

	private void setAlbumName(String title) {
		if (albumNameView != null) {
			albumNameView.setText(title);
		}
	}

	@Override
	protected void initData(Bundle bundle) {
		// Missing keys leave songUrl null and songId and songType at 0.
		songUrl = bundle.getString("newsong_single_url");
		songId = bundle.getLong("newsong_single_id");
		songType = bundle.getInt("newsong_single_type");
		if (dataLoader == null) {
			// An empty or null url selects the id loader, which is told to load right away with
			// the type and id; otherwise the url loader gets the url in its constructor. An
			// existing dataLoader is kept, so a second initData call creates no new loader.
			if (TextUtils.isEmpty(songUrl)) {
				dataLoader = new SingleSongIdLoader(getHostActivity(), messageHandler);
				((SingleSongIdLoader) dataLoader).load(songType, songId);
			} else {
				dataLoader = new SingleSongUrlLoader(getHostActivity(), messageHandler, songUrl);
			}
		}
	}

	@Override
	protected void resume() {
		super.resume();
		// Refreshes the icon on return because playback may have changed while the page was
		// hidden; skipped when detached or not the current fragment.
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
		if (playAllButton != null) {
			try {
				// Shows the pause icon only when this page's list is the current one and the UI
				// state says playing; any other state shows play. If an exception is thrown, it is
				// logged and the icon is left as it was.
				MusicPlayList srcList = new MusicPlayList(getPlayType(), getPlayListId());
				MusicPlayList targetList = null;
				if (PlayerServiceManager.isConnected()) {
					targetList = MusicPlayerCore.getInstance().getPlayList();
				}

				boolean isCurrentSong = targetList != null && targetList.equals(srcList);
				if (isCurrentSong) {
					if (PlayStateHelper.isPlayingForUI()) {
						playAllButton.setImageResource(R.drawable.pause_selector);
					} else {
						playAllButton.setImageResource(R.drawable.play_selector);
					}
				} else {
					playAllButton.setImageResource(R.drawable.play_selector);
				}
			} catch (Exception e) {
				MLog.e("NewSongSingleFragment", e);
			}
		}
	}

	@Override
	protected int getPlayType() {
		return 8;
	}

	@Override
	public int getFromID() {
		return 0;
	}
}
