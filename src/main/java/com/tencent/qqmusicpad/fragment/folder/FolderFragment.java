/*
 * Shows a playlist folder's detail page: a header with cover, title, listener count and creator,
 * above a single child song list. initData stores the passed FolderInfo and creates the loader.
 * Once responses arrive, resetData pulls the description from the first one, and createBodyView
 * inflates and sizes the header once before bindAlbumInfo fills it. The play-all button and
 * updatePlayButton both compare the player's current list with a list built from getPlayType and
 * getPlayListId, so the button toggles playback and shows pause only while this folder is the list
 * playing.
 */
package com.tencent.qqmusicpad.fragment.folder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.appconfig.ScreenConfig;
import com.tencent.qqmusiccommon.util.NumberFormatter;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.diss.DissInfo;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseDetailFragment;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MusicHallCommonSingleSongFragment;
import com.tencent.qqmusicpad.fragment.loader.folder.FolderDataLoader;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;

public class FolderFragment extends BaseDetailFragment
{
	/**
	 * Starts at 38% of the screen width in pixels and is clamped in place by getTopHeight; e.g. a
	 * 1280 px wide screen at density 2 gives 486 px, which is 243dp, so the first clamp rewrites
	 * it to 480 px.
	 */
	private int topHeight = ((int)(0.38D * ScreenConfig.getScreenWidth()));
	private View topView = null;
	private SimpleDraweeView titleBgImage = null;
	private SimpleDraweeView albumImage = null;
	private ImageView playAllButton = null;

	private LinearLayout singerInfoLayout = null;

	private TextView albumName = null;
	private TextView albumDetailInfo = null;
	private TextView singerName = null;
	private SimpleDraweeView singerHeadImage = null;
	private ImageView singerVipFlag = null;

	private LinearLayout controlButton = null;

	/**
	 * Set from the "folder_info" argument in initData; it supplies the id behind getPlayListId and
	 * is handed to the loader.
	 */
	private FolderInfo folderInfo = null;
	/**
	 * Filled by resetData from the loaded response; while it is null, bindAlbumInfo draws nothing.
	 */
	private FolderDesInfo folderDesInfo = null;

	private FrameLayout albumTopImageLayout = null;

	private LinearLayout albumTopRightLayout = null;

	@Override
	protected void resetData()
	{
		if (dataLoader != null)
		{
			ArrayList<Response> rets = dataLoader.getResponses();
			if ((rets != null) && (rets.size() > 0))
			{
				// Only the first response is read, and it is cast to DissInfo, so the loader must
				// put that type first.
				DissInfo dissinfo = (DissInfo)rets.get(0);
				folderDesInfo = dissinfo.getFolderDesInfo();
			}
		}
	}

	@Override
	protected void initTabViews()
	{
		topTitle.setText(R.string.viewpage_title_folder);
		// The tab bar is hidden because clearTabs adds its one child without a tab.
		setTabsVisible(false);
	}

	@Override
	protected void clearTabs()
	{
		// Passes this page's play id and type plus the folder's id and title, all read from
		// folderDesInfo, so resetData must have stored a response before this runs.
		MusicHallCommonSingleSongFragment fragment = new MusicHallCommonSingleSongFragment();

		fragment.markAsChild();

		Bundle args = new Bundle();
		args.putLong("main_id", getPlayListId());
		args.putInt("main_play_type", getPlayType());
		args.putLong("folder_id", folderDesInfo.getTaogeId());
		args.putString("folder_name", folderDesInfo.getTitle());
		fragment.setArguments(args);
		addFragmentWithoutTab(fragment);
	}

	@Override
	protected boolean shouldShowEmpty(BaseFragment.EmptyViewHolder viewHolder)
	{
		return true;
	}

	public FolderInfo getFolderInfo()
	{
		return folderInfo;
	}

	@Override
	protected void releaseViews()
	{
	}

	@Override
	public int getFromID()
	{
		return 0;
	}

	// Keeps the header height between 190dp and 240dp
	private int getTopHeight()
	{
		// Both bounds are compared in dp by dividing pixels by density, and the clamped value is
		// written back to the field, so later calls return it unchanged.
		if (topHeight / ScreenConfig.getDensity() < 190.0F) {
			topHeight = ((int)(190.0F * ScreenConfig.getDensity()));
		}
		if (topHeight / ScreenConfig.getDensity() > 240.0F) {
			topHeight = ((int)(240.0F * ScreenConfig.getDensity()));
		}
		return topHeight;
	}

	@Override
	protected View createBodyView()
	{
		// Built only once per fragment; later calls reuse topView and only rebind the data.
		if ((topView == null) && (getHostActivity() != null))
		{
			topView = getHostActivity().getLayoutInflater().inflate(R.layout.album_top_view, null);

			titleBgImage = ((SimpleDraweeView)topView.findViewById(R.id.fragment_normal_album_title_bg_content_image));
			albumImage = ((SimpleDraweeView)topView.findViewById(R.id.album_image));
			albumTopImageLayout = ((FrameLayout)topView.findViewById(R.id.album_top_image_layout));
			albumTopRightLayout = ((LinearLayout)topView.findViewById(R.id.album_top_right_layout));
			albumName = ((TextView)topView.findViewById(R.id.album_name));
			playAllButton = ((ImageView)topView.findViewById(R.id.play_all_album_button));
			singerInfoLayout = ((LinearLayout)topView.findViewById(R.id.singer_info_layout));
			singerHeadImage = ((SimpleDraweeView)topView.findViewById(R.id.singer_head_image));
			singerVipFlag = ((ImageView)topView.findViewById(R.id.singer_vip_flag));
			singerName = ((TextView)topView.findViewById(R.id.singer_name));
			albumDetailInfo = ((TextView)topView.findViewById(R.id.album_detail_info));
			controlButton = ((LinearLayout)topView.findViewById(R.id.control_button_3));
			// Reads the raw width-based height before any getTopHeight call has clamped it, so a
			// narrow screen gets the compact layout: e.g. 800 px at density 2 gives 304 px, which
			// is 152dp and below 190dp, so the top bar shrinks to 40dp, both header columns are
			// pushed down 40dp and the cover is fixed at 130dp square.
			if (topHeight / ScreenConfig.getDensity() < 190.0F)
			{
				RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)topBar.getLayoutParams();
				if (topParams == null) {
					topParams = new RelativeLayout.LayoutParams(-1, getTopHeight());
				}
				topParams.width = -1;
				topParams.height = ((int)(40.0F * ScreenConfig.getDensity()));
				topBar.setLayoutParams(topParams);
				albumTopRightLayout.setPadding(0, (int)(40.0F * ScreenConfig.getDensity()), 0, 0);
				albumTopImageLayout.setPadding(0, (int)(40.0F * ScreenConfig.getDensity()), 0, 0);
				FrameLayout.LayoutParams albumImageParams = (FrameLayout.LayoutParams)albumImage.getLayoutParams();
				if (albumImageParams == null) {
					albumImageParams = new FrameLayout.LayoutParams((int)(130.0F * ScreenConfig.getDensity()), (int)(130.0F * ScreenConfig.getDensity()));
				}
				albumImageParams.width = ((int)(130.0F * ScreenConfig.getDensity()));
				albumImageParams.height = ((int)(130.0F * ScreenConfig.getDensity()));
				albumImage.setLayoutParams(albumImageParams);
			}
			// The header fills the width (-1 is MATCH_PARENT) and takes the clamped height; new
			// params are made only when the view, inflated without a parent, has none.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topView.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(-1, getTopHeight());
			}
			params.width = -1;
			params.height = getTopHeight();
			topView.setLayoutParams(params);
		}
		bindAlbumInfo();
		return topView;
	}

	private void bindAlbumInfo()
	{
		// Returns early until resetData has supplied folderDesInfo, or when there is no host
		// activity; createBodyView calls this every time, so a later call can fill the header.
		if ((folderDesInfo == null) || (getHostActivity() == null)) {
			return;
		}
		loadAlbumImages();
		setAlbumName(folderDesInfo.getTitle());
		// Shows the listen count formatted by NumberFormatter, followed by the listeners label
		// string.
		setDetailInfo(NumberFormatter.formatCount(folderDesInfo.getListenNum(), getHostActivity()) + AppResources.getString(R.string.music_hall_rank_listeners));
		playAllButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// The player's current list is read only while the player service is
					// connected; otherwise playingList stays null and the tap starts this folder
					// from its first song.
					MusicPlayList currentPlayList = new MusicPlayList(getPlayType(), getPlayListId());
					MusicPlayList playingList = null;
					if (PlayerServiceManager.isConnected()) {
						playingList = MusicPlayerCore.getInstance().getPlayList();
					}
					boolean isSameList = (playingList != null) && (playingList.equals(currentPlayList));
					// On the same list, the tap toggles between pause and resume based on the UI
					// play state; on a different list, playback starts from index 0.
					if (isSameList) {
						if (PlayStateHelper.isPlayingForUI()) {
							MusicPlayerHelper.getInstance().pause();
						} else {
							MusicPlayerHelper.getInstance().resume();
						}
					} else {
						playSongAt(0);
					}
				}
				catch (Exception e)
				{
					// Any failure while talking to the player is logged, and the tap otherwise has
					// no effect.
					MLog.e("FolderFragment", e);
				}
			}
		});
		controlButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				downloadAllSongs();
			}
		});
		bindSingerInfo();
		updatePlayButton();
	}

	private void bindSingerInfo()
	{
		singerName.setText(folderDesInfo.getFolderCreator().getName());
		String url = folderDesInfo.getFolderCreator().getAvatarUrl();
		// The avatar is requested only for a non-empty URL; an empty one leaves the image as
		// inflated.
		if (!TextUtils.isEmpty(url)) {
			((ImageLoader)AppContainer.getInstance(2)).loadImage(url, singerHeadImage);
		}
		// The flag is set both ways so that a rebind reflects the current creator.
		if (folderDesInfo.getFolderCreator().isVip()) {
			singerVipFlag.setVisibility(View.VISIBLE);
		} else {
			singerVipFlag.setVisibility(View.GONE);
		}
	}

	private void loadAlbumImages()
	{
		// The same picture URL feeds both the cover and the header background; the background is
		// resized to screen width by the clamped header height.
		String singersImageUrl = folderDesInfo.getPicUrl();
		((ImageLoader)AppContainer.getInstance(2)).loadImage(singersImageUrl, albumImage);
		((ImageLoader)AppContainer.getInstance(2)).loadResizedImage(singersImageUrl, titleBgImage, ScreenConfig.getScreenWidth(), getTopHeight());
	}

	private void setAlbumName(String name)
	{
		if (albumName != null) {
			albumName.setText(name);
		}
	}

	private void setDetailInfo(String time)
	{
		if (albumDetailInfo != null) {
			albumDetailInfo.setText(time);
		}
	}

	@Override
	protected void onAccountChanged()
	{
		// Refreshes the button only while the fragment is attached and shown as the current
		// fragment.
		if ((getHostActivity() != null) && (isCurrentFragment())) {
			updatePlayButton();
		}
	}

	@Override
	protected void initData(Bundle args)
	{
		MLog.d("FolderFragment", "initData");
		if ((args != null) && (getHostActivity() != null))
		{
			folderInfo = ((FolderInfo)args.getSerializable("folder_info"));
			// The loader is created only when both the arguments and a host activity exist, and it
			// reports back through messageHandler.
			dataLoader = new FolderDataLoader(getHostActivity(), messageHandler, folderInfo);
		}
	}

	@Override
	protected void resume()
	{
		super.resume();
		if ((getHostActivity() != null) && (isCurrentFragment())) {
			updatePlayButton();
		}
	}

	private void updatePlayButton()
	{
		// Skipped until createBodyView has found the button. Uses the same list comparison as the
		// play-all click, showing pause only when this folder is the playing list and is playing,
		// and play in every other case, including when the service is not connected.
		if (playAllButton != null) {
			try
			{
				MusicPlayList currentPlayingList = null;
				MusicPlayList folderPlayList = new MusicPlayList(getPlayType(), getPlayListId());
				if (PlayerServiceManager.isConnected()) {
					currentPlayingList = MusicPlayerCore.getInstance().getPlayList();
				}
				boolean isSameList = (currentPlayingList != null) && (currentPlayingList.equals(folderPlayList));
				if (isSameList) {
					if (PlayStateHelper.isPlayingForUI()) {
						playAllButton.setImageResource(R.drawable.pause_selector);
					} else {
						playAllButton.setImageResource(R.drawable.play_selector);
					}
				} else {
					playAllButton.setImageResource(R.drawable.play_selector);
				}
			}
			catch (Exception e)
			{
				MLog.e("FolderFragment", e);
			}
		}
	}

	@Override
	protected long getPlayListId()
	{
		// Depends on initData having stored folderInfo from the arguments.
		return folderInfo.getId();
	}

	@Override
	protected int getPlayType()
	{
		return 22;
	}
}
