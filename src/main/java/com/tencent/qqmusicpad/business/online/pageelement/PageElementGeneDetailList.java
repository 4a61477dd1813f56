/*
 * Binds one gene song row from a GeneSongData: the user's face and name, the album cover, title
 * and singer, a play/pause button and a favorite button. setGeneData and setPlayListQuery have to
 * be called before getView, which dereferences both. Clicks go to the ItemAction. The content area
 * and play button pass the song with a radio flag, the face and user strip jump to the profile,
 * and the favorite button toggles the song in UserDataManager. faceView, albumView and favorButton
 * are reassigned on each bind, so they point at the views from the latest getView.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.FaceCircle;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.ImageUrlConfig;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.gene.GeneSongData;
import com.tencent.qqmusicpad.business.gene.GeneUtils;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

public class PageElementGeneDetailList extends PageElement {
    private GeneSongData geneData;
    private ItemAction itemAction = null;
    private PlayListQuery playListQuery = null;
    private ImageView faceView;
    private ImageView albumView;
    /**
     * -1 until the constructor sets it; it only decides showUserLayout.
     */
    private long geneId = -1;

    private boolean showUserLayout = false;

    /**
     * Callbacks into the host page. toggleFavor calls showToast and geneDetailToLogin, and the
     * favorite click reaches toggleFavor only when an ItemAction is set.
     */
    public interface ItemAction {

        void showToast(String msg);

        void geneDetailToLogin();

        void onProfileJump(long profileId);

        void onGeneSingleSongClick(SongInfo song, boolean asRadio);

        void check2GState(Check2GStateObserver observer);
    }

    /**
     * Tells getView whether this song is in the play list; only then does the button show the live
     * player state.
     */
    public interface PlayListQuery {
        boolean isSingleSongInPlayList(SongInfo song);
    }

    private Context context;
    private String userTag;

    public PageElementGeneDetailList(int layoutId, Context context, String userTag,
            long geneId) {
        super(layoutId);
        this.context = context;
        this.userTag = userTag;
        this.geneId = geneId;

        // Decided once here, so the user strip stays shown or hidden for the element's lifetime.
        this.showUserLayout = GeneUtils.shouldShowUser(this.geneId);
    }

    public void setGeneData(GeneSongData geneData) {
        this.geneData = geneData;
    }

    @Override
    public View getView(LayoutInflater inflater, boolean canRecycle, View convertView,
            int position) {
        if (!canRecycle) {
            convertView = inflater.inflate(R.layout.genedetail_list_layout, null);
        }

        faceView = (ImageView) convertView.findViewById(R.id.geneitem_face);
        // The face loads over the cache's default face with the faceCircle option. A tap logs a
        // click statistic and then forwards to profileClickListener.
        if (faceView != null) {
            Bitmap bm = CoverBitmapCache.getDefaultFace();
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(geneData.faceUrl, faceView, bm,
                    faceCircle);

            faceView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new ClickStatistics(8038);
                    if (profileClickListener != null) {
                        profileClickListener.onClick(view);
                    }
                }
            });
        }

        albumView = (ImageView) convertView.findViewById(R.id.album);
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(ImageUrlConfig.getAlbumCoverUrl(geneData.song),
                albumView, R.drawable.default_mini_album);

        TextView qqname = (TextView) convertView.findViewById(R.id.geneitem_qqname);
        // Nickname, then the localized suffix, then " #" and the tag, trimmed at both ends.
        // Nickname "abc" and tag "rock" give "abc" + suffix + " #rock".
        qqname.setText((geneData.nickname + context.getString(R.string.geneitem_qqname)
                + " #" + userTag).trim());
        TextView title = (TextView) convertView.findViewById(R.id.geneitem_title);
        title.setText(geneData.song.getName());
        TextView subtitle = (TextView) convertView.findViewById(R.id.geneitem_subtitle);
        subtitle.setText(geneData.song.getSinger());
        RelativeLayout contentLayout = (RelativeLayout) convertView
                .findViewById(R.id.geneitem_content_layout);
        // The tags tell songClickListener which view was hit: "ALBUM" on the play button plays as
        // radio, and the content layout plays the single song.
        contentLayout.setTag("CONTENT_LAYOUT");
        contentLayout.setOnClickListener(songClickListener);
        ImageButton playPauseButton = (ImageButton) convertView
                .findViewById(R.id.play_pause_button);
        playPauseButton.setTag("ALBUM");
        playPauseButton.setOnClickListener(songClickListener);
        ProgressBar bufferingProgressBar = (ProgressBar) convertView
                .findViewById(R.id.buffering_progress_bar);
        favorButton = (ImageView) convertView.findViewById(R.id.add_favor_button);
        favorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (itemAction != null) {
                    new ClickStatistics(8040);
                    toggleFavor(geneData.song);
                }
            }
        });
        // Sets the favorite icon from UserDataManager on every bind, so a recycled view shows this
        // song's state.
        updateFavorButton();

        View divider = convertView.findViewById(R.id.geneitem_user_layout);
        if (divider != null) {
            divider.setOnClickListener(this.profileClickListener);
            if (this.showUserLayout) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                RelativeLayout.LayoutParams ptl = (RelativeLayout.LayoutParams) contentLayout
                        .getLayoutParams();
                // Without the user strip, the content layout takes its bottom margin as its top
                // margin to keep the spacing even.
                ptl.topMargin = ptl.bottomMargin;
            }
        }

        // Only a song found in the play list reflects the player state. In the do-nothing state,
        // the progress bar is left as the recycled view had it.
        if (playListQuery.isSingleSongInPlayList(geneData.song)) {
            if (!PlayStateHelper.isDoNothingState()) {
                // Buffering is tested first, so a buffering song shows the loading look with the
                // spinner even if it also counts as playing.
                if (PlayStateHelper.isBufferingForUI()) {
                    playPauseButton.setBackgroundResource(R.drawable.new_loading_button_bg);
                    bufferingProgressBar.setVisibility(View.VISIBLE);
                } else if (PlayStateHelper.isPlayingForUI()) {
                    playPauseButton.setBackgroundResource(R.drawable.new_pause_button_bg);
                    bufferingProgressBar.setVisibility(View.GONE);
                } else {
                    playPauseButton.setBackgroundResource(R.drawable.new_play_button_bg);
                    bufferingProgressBar.setVisibility(View.GONE);
                }
            }
        } else {
            // Songs outside the play list always show the idle play button and no spinner.
            playPauseButton.setBackgroundResource(R.drawable.new_play_button_bg);
            bufferingProgressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setItemAction(ItemAction itemAction) {
        this.itemAction = itemAction;
    }

    public void setPlayListQuery(PlayListQuery playListQuery) {
        this.playListQuery = playListQuery;
    }

    private ImageView favorButton;

    /**
     * Hidden when the song can't be favored. Otherwise state 1 (already favored) or 2 (not yet)
     * picks the icon.
     */
    private void updateFavorButton() {
        if (geneData.song.canFavor()) {
            favorButton.setVisibility(View.VISIBLE);
            if (((UserDataManager) AppContainer.getInstance(40))
                    .isFavorite(geneData.song.getId())) {
                setFavorState(1);
            } else {
                setFavorState(2);
            }
        } else {
            favorButton.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener songClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            boolean asRadio = false;
            // The tag compare ignores case. A view without a tag gives false, so it plays as a
            // single song.
            if ("ALBUM".equalsIgnoreCase((String) v.getTag())) {
                asRadio = true;
            }
            // A missing ItemAction or missing song data makes the click a no-op.
            if (itemAction != null && geneData != null) {
                itemAction.onGeneSingleSongClick(geneData.song, asRadio);
            }
        }
    };

    public FaceCircle faceCircle = new FaceCircle();

    /**
     * Serializes toggleFavor calls on this element, so two toggles can't act on the same favorite
     * state at once.
     */
    private Object lock = new Object();

    /**
     * A uin longer than one character counts as logged in. Then a song not yet favored is added,
     * where a result of 0 means success and fills the icon. A favored song is removed unless
     * favorBusy is set, with true meaning success. Failures show a toast, and a shorter uin asks
     * the host to log in instead.
     */
    public void toggleFavor(SongInfo song) {
        synchronized (lock) {
            if (song.canFavor()) {
                favorButton.setVisibility(View.VISIBLE);

                if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
                    if (!((UserDataManager) AppContainer.getInstance(40))
                            .isFavorite(song.getId())) {
                        if (((UserDataManager) AppContainer.getInstance(40)).addFavorite(song) == 0)
                        {
                            setFavorState(1);
                        } else {
                            itemAction.showToast("添加失败");
                        }
                    } else {
                        if (!favorBusy) {
                            if (((UserDataManager) AppContainer
                                    .getInstance(40)).removeFavorite(song)) {
                                setFavorState(2);
                            } else {
                                itemAction.showToast("删除失败");
                            }
                        }
                    }
                } else {
                    itemAction.geneDetailToLogin();
                }
            } else {
                favorButton.setVisibility(View.GONE);
            }
        }
    }

    private boolean favorBusy = false;

    /**
     * Shared by the face image and the user strip; passes the row's user id to onProfileJump.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemAction != null) {
                itemAction.onProfileJump(geneData.userId);
            }
        }
    };

    /**
     * 1 shows the favored icon and 2 the plain one; any other value leaves the icon as it is.
     */
    private void setFavorState(int state) {
        switch (state) {
            case 1:
                favorButton
                        .setBackgroundResource(R.drawable.add_favor_for_gene_song_already);
                break;

            case 2:
                favorButton.setBackgroundResource(R.drawable.add_favor_for_gene_song);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void onItemLongClick() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
