/*
 * Shows one online album as a detail page: a header with cover art, album name, publish date,
 * singer card and a play-all button, over a single child song list. initData reads the album
 * arguments and creates the loader. resetData takes the first loaded response as the AlbumInfo.
 * createBodyView inflates and sizes the header once, then bindData fills it from that AlbumInfo.
 * The play-all button, refreshPlayButton and the child list all identify the album as the pair
 * (getPlayType(), getPlayListId()), so the player's current list can be recognised as this album.
 */
package com.tencent.qqmusicpad.fragment.album;

import android.annotation.SuppressLint;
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
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.response.AlbumInfo;
import com.tencent.qqmusicpad.fragment.BaseDetailFragment;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.MusicHallCommonSingleSongFragment;
import com.tencent.qqmusicpad.fragment.loader.online.OnlineDataLoader;
import com.tencent.qqmusicpad.fragment.singer.SingerFragment;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusiccommon.appconfig.AlbumUrlBuilder;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.appconfig.AppResources;
import com.tencent.qqmusiccommon.appconfig.ImageUrlConfig;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.parser.ResponseParser;

import java.util.ArrayList;

@SuppressLint({"NewApi", "InflateParams"})
public class AlbumFragment extends BaseDetailFragment {
    private static final String TAG = "AlbumFragment";
    private View topView = null;

    private SimpleDraweeView topBgImage = null;
    private SimpleDraweeView albumImage = null;
    private ImageView playAllButton = null;

    private LinearLayout singerInfoLayout = null;
    private TextView albumNameText = null;
    private TextView albumDetailText = null;
    private TextView singerNameText = null;
    private SimpleDraweeView singerHeadImage = null;
    private ImageView singerVipFlag = null;

    private LinearLayout controlButtonLayout = null;

    private FrameLayout albumTopImageLayout = null;
    private LinearLayout albumTopRightLayout = null;

    // Starts at -1 and is only filled by bindSinger from the loaded AlbumInfo.
    private long singerId = -1;
    private String singerMid;
    // Starts at -1. initData overwrites it with the argument, which is 0 when the key is absent.
    // resetData then replaces any value of zero or below with the id from the response.
    private long albumId = -1;
    private String albumMid = null;
    private String albumUrl = null;
    private AlbumInfo albumInfo;

    // Starting header height is 38% of the screen width in pixels. clampCoverHeight writes its
    // clamped result back into this field, so it changes once that method runs.
    private int coverHeight = (int) (ScreenMetrics.getScreenWidth() * 0.38);

    @Override
    protected void resetData() {
        // Only the first response is used, cast to AlbumInfo. An empty or null response list
        // leaves albumInfo as it was, and bindData then returns without binding anything.
        if (dataLoader != null) {
            ArrayList<?> list = dataLoader.getResponses();
            if (list != null && list.size() > 0) {
                albumInfo = (AlbumInfo) list.get(0);
                if (albumId <= 0) {
                    albumId = albumInfo.getAlbumId();
                }
            }
        }
    }

    @Override
    protected void initTabViews() {
        topTitle.setText(R.string.viewpage_title_album);
        setTabsVisible(false);
    }

    @Override
    protected void clearTabs() {
        // The list child gets the same id and play type that the play-all button compares against
        // the player's playlist. It reads albumId at the moment this runs.
        MusicHallCommonSingleSongFragment baseListFragment = new MusicHallCommonSingleSongFragment();
        baseListFragment.markAsChild();
        Bundle args = new Bundle();
        args.putLong("main_id", getPlayListId());
        args.putInt("main_play_type", getPlayType());
        baseListFragment.setArguments(args);
        addFragmentWithoutTab(baseListFragment);
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public long getAlbumId() {
        return albumId;
    }


    // Keeps the cover height between 190dp and 240dp.
    private int clampCoverHeight(){
        // Example: a 1280px-wide screen at density 2 gives 486px, which is 243dp, so it is cut to
        // 480px (240dp). An 800px screen gives 304px, which is 152dp, so it is raised to 380px
        // (190dp).
        if (coverHeight / ScreenMetrics.getDensity() < 190.0F) {
            coverHeight = (int) (ScreenMetrics.getDensity() * 190.0F);
        }
        if (coverHeight / ScreenMetrics.getDensity() > 240.0F) {
            coverHeight = (int) (ScreenMetrics.getDensity() * 240.0F);
        }
        return coverHeight;
    }

    @Override
    protected View createBodyView() {
        // Views are inflated and found only on the first call that has a host activity. Later
        // calls reuse topView and only rebind data.
        if (topView == null && getHostActivity() != null) {
            topView = getHostActivity().getLayoutInflater().inflate(R.layout.album_top_view, null);
            topBgImage = (SimpleDraweeView) topView.findViewById(R.id.fragment_normal_album_title_bg_content_image);
            albumImage = (SimpleDraweeView) topView.findViewById(R.id.album_image);
            albumTopImageLayout = (FrameLayout) topView.findViewById(R.id.album_top_image_layout);
            albumTopRightLayout = (LinearLayout) topView.findViewById(R.id.album_top_right_layout);
            albumNameText = (TextView) topView.findViewById(R.id.album_name);
            playAllButton = (ImageView) topView.findViewById(R.id.play_all_album_button);
            singerInfoLayout = (LinearLayout) topView.findViewById(R.id.singer_info_layout);
            singerHeadImage = (SimpleDraweeView) topView.findViewById(R.id.singer_head_image);
            singerVipFlag = (ImageView) topView.findViewById(R.id.singer_vip_flag);
            singerNameText = (TextView) topView.findViewById(R.id.singer_name);
            albumDetailText = (TextView) topView.findViewById(R.id.album_detail_info);
            controlButtonLayout = (LinearLayout) topView.findViewById(R.id.control_button_3);

            // Tests the raw 38% height before any clamping, so narrow screens switch to a compact
            // header: a 40dp top bar, 40dp top padding on both header columns, and a 130dp square
            // cover.
            if (coverHeight / ScreenMetrics.getDensity() < 190.0F) {
                RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                // When new params are built here, their clamped height is immediately overwritten
                // to 40dp two lines below.
                if (topBarParams == null)
                    topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, clampCoverHeight());
                topBarParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                topBarParams.height = (int) (ScreenMetrics.getDensity() * 40);
                topBar.setLayoutParams(topBarParams);
                albumTopRightLayout.setPadding(0, (int) (ScreenMetrics.getDensity() * 40), 0, 0);
                albumTopImageLayout.setPadding(0, (int) (ScreenMetrics.getDensity() * 40), 0, 0);

                FrameLayout.LayoutParams albumImageParams = (FrameLayout.LayoutParams) albumImage.getLayoutParams();
                if (albumImageParams == null)
                    albumImageParams = new FrameLayout.LayoutParams((int) (ScreenMetrics.getDensity() * 130), (int) (ScreenMetrics.getDensity() * 130));
                albumImageParams.width = (int) (ScreenMetrics.getDensity() * 130);
                albumImageParams.height = (int) (ScreenMetrics.getDensity() * 130);
                albumImage.setLayoutParams(albumImageParams);
            }

            // The header is always full width and as tall as the clamped cover height, between
            // 190dp and 240dp.
            RelativeLayout.LayoutParams topViewParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            if (topViewParams == null)
                topViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, clampCoverHeight());
            topViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            topViewParams.height = clampCoverHeight();
            topView.setLayoutParams(topViewParams);
        }
        // Runs on every call, so data loaded after the first inflation still reaches the existing
        // views.
        bindData();
        return topView;
    }

    private void bindData() {
        if (albumInfo == null) return;
        fillAlbumTitle();
        setAlbumName(albumInfo.getAlbumName());
        // The detail line is the raw publish date from the response, a space, then a localized
        // suffix from resources.
        String detialStr = albumInfo.getPublishDate() + " " + AppResources.getString(R.string.music_circle_album_publish);
        setAlbumDetail(detialStr);
        playAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Rebuilds this album's playlist key on each click. If the player service is
                    // not connected, there is no current playlist and the click starts playback
                    // instead of toggling it.
                    MusicPlayList list = new MusicPlayList(getPlayType(), getPlayListId());
                    MusicPlayList playlist = null;
                    if (PlayerServiceManager.isServiceConnected()) {
                        playlist = MusicPlayerCore.getInstance().getPlayList();
                    }
                    boolean same = playlist != null && playlist.equals(list);
                    // The same album is already loaded, so the button toggles pause and resume.
                    // Any other playlist is replaced by playing this album from its first song.
                    if (same) {
                        if (PlayStateHelper.isPlayingForUI()) {
                            MusicPlayerHelper.getInstance().pause();
                        } else {
                            MusicPlayerHelper.getInstance().resume();
                        }
                    } else {
                        playSongAt(0);
                    }
                } catch (Exception ex) {
                    MLog.e(TAG, ex);
                }
            }
        });
        singerInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getHostActivity() != null) {
                    Bundle args = new Bundle();
                    // The singer id is passed as a decimal string under "singerid". It is read
                    // from albumInfo at click time.
                    args.putString("singerid", "" + albumInfo.getSingerId());
                    getHostActivity().addSecondFragment(SingerFragment.class, args, null);
                }
            }
        });


        controlButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downloadAllSongs();
            }
        });

        // The button icon is refreshed after binding so it matches the current player state the
        // first time the header is shown.
        bindSinger();
        refreshPlayButton();
    }

    private void bindSinger() {
        singerNameText.setText(albumInfo.getSingerName());
        singerId = albumInfo.getSingerId();
        singerMid = albumInfo.getSingerMid();
        // The singer picture URL is looked up from both the numeric id and the mid. No load is
        // requested when the result is empty, so the head image keeps whatever it already showed.
        String url = getSingerImageUrl(singerId, singerMid);

        if (!TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = (ImageLoader) AppContainer.getInstance(2);
            imageLoader.loadImage(url, singerHeadImage);
        }

        if (albumInfo.isSingerVip()) {
            singerVipFlag.setVisibility(View.VISIBLE);
        } else {
            singerVipFlag.setVisibility(View.GONE);
        }
    }

    private String getSingerImageUrl(long singerId, String singerMid) {
        // A throwaway SongInfo is built only to carry the singer ids into
        // ImageUrlConfig.getSingerPicUrl.
        SongInfo songinfo = new SongInfo(0, 2);
        songinfo.setSingerMid(singerMid);
        songinfo.setSingerId(singerId);
        String url = ImageUrlConfig.getSingerPicUrl(songinfo);
        return url;
    }

    private void fillAlbumTitle() {

        // One cover URL feeds two views: the small album image, and the full-width background
        // requested at screen width by the clamped cover height.
        String example_url = albumInfo.getAlbumPicUrl();
        ImageLoader imageLoader = (ImageLoader) AppContainer.getInstance(2);
        imageLoader.loadImage(example_url, albumImage);
        imageLoader.loadImage(example_url, topBgImage, ScreenMetrics.getScreenWidth(),
                clampCoverHeight());
    }

    private void setAlbumName(String name) {
        if (albumNameText != null) {
            albumNameText.setText(name);
        }
    }


    private void setAlbumDetail(String detial) {
        if (albumDetailText != null) {
            albumDetailText.setText(detial);
        }
    }

    @Override
    protected void releaseViews() {
    }

    @Override
    protected void initData(Bundle data) {
        MLog.d(TAG, "initData");
        // getLong yields 0 when the key is missing. resetData then takes the id from the loaded
        // response.
        albumId = data.getLong("album_id");
        albumMid = data.getString("album_mid");
        albumUrl = data.getString("album_url");
        if (dataLoader == null) {
            // An explicit album URL wins. Otherwise the URL is built from the numeric albumId, so
            // one of the two arguments has to be supplied. The loader is created only once and
            // reused afterwards.
            String url = (albumUrl != null) ? albumUrl : AlbumUrlBuilder
                    .buildAlbumUrl(albumId);
            dataLoader = new OnlineDataLoader(getHostActivity(), messageHandler, url);
        }
    }

    @Override
    protected boolean shouldShowEmpty(BaseFragment.EmptyViewHolder holder) {
        return true;
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    protected void resume() {
        super.resume();
        // Refreshes the icon only while the fragment is attached and frontmost, since playback may
        // have changed while it was hidden.
        if (getHostActivity() != null && isCurrentFragment()) {
            refreshPlayButton();
        }
    }

    @Override
    protected void onAccountChanged() {
        if (getHostActivity() != null && isCurrentFragment()) {
            refreshPlayButton();
        }
    }

    private void refreshPlayButton() {
        // Returns early until createBodyView has inflated the header.
        if (playAllButton == null) {
            return;
        }
        try {
            // Mirrors the click handler's test. The pause icon appears only when the player holds
            // this exact album and is playing. Every other case, including a disconnected service,
            // shows play.
            MusicPlayList list = new MusicPlayList(getPlayType(), getPlayListId());
            MusicPlayList playlist = null;
            if (PlayerServiceManager.isServiceConnected()) {
                playlist = MusicPlayerCore.getInstance().getPlayList();
            }
            boolean same = playlist != null && playlist.equals(list);
            if (same) {
                if (PlayStateHelper.isPlayingForUI()) {
                    playAllButton.setImageResource(R.drawable.pause_selector);
                } else {
                    playAllButton.setImageResource(R.drawable.play_selector);
                }
            } else {
                playAllButton.setImageResource(R.drawable.play_selector);
            }
        } catch (Exception ex) {
            MLog.e(TAG, ex);
        }
    }

    @Override
    protected long getPlayListId() {
        return albumId;
    }

    @Override
    protected int getPlayType() {
        // This fixed value is part of the playlist key, so the child list, the click handler and
        // refreshPlayButton all agree on it.
        return 11;
    }
}
