/*
 * Renders one shared profile item, which is an album, a folder or a single song, into the
 * profile_share_item layout. The item shows a share reason, an optional delete button, a praise
 * count and a play/pause button. getView reads shareData for text and covers and asks the optional
 * PlayListQuery whether the shared content is in the play list. Only then does it read
 * PlayStateHelper to pick the button background and buffering bar. Praise count and flag are
 * cached in fields on the first bind, and needsRefresh makes the next bind reread the flag once.
 * The content area, play button, praise area and, when deletable, the delete button share one
 * listener, told apart by string tags.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.appconfig.ImageUrlConfig;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.convert.song.SongInfoConverter;
import com.tencent.qqmusicpad.business.online.data.ProfileShareItemInfo;
import com.tencent.qqmusicpad.business.profile.PraiseOperationCallback;
import com.tencent.qqmusicpad.business.profile.ProfileShareInfo_Album;
import com.tencent.qqmusicpad.business.profile.ProfileShareInfo_Folder;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

public class PageElementProfileShareItem extends PageElement implements PraiseOperationCallback {
    /**
     * Shared by every clickable view of the item; the tag set on each view in getView tells the
     * listener which one fired.
     */
    private View.OnClickListener clickListener;
    private boolean deletable;
    /**
     * Optional; when null, every branch of getView treats the item as not in the play list, so the
     * plain play button is shown.
     */
    private PlayListQuery playListQuery;
    /**
     * Points to the praise views of the most recent getView call.
     */
    private TextView praiseCountText;
    /**
     * Integer.MAX_VALUE means the count has not been copied from shareData yet; the first getView
     * replaces it, and later binds keep the local value instead of rereading shareData.
     */
    private int praiseCount = Integer.MAX_VALUE;
    private boolean praised;
    /**
     * When true, the next getView rereads only the praised flag from shareData, not the count;
     * getView clears it at the end.
     */
    private boolean needsRefresh;
    private ImageView praiseStatusIcon;
    private ProfileShareItemInfo shareData;
    /**
     * Chooses the content branch in getView: 2 album, 3 and 4 folder, 5 single song; any other
     * value sets no title, subtitle or cover and shows the plain play button.
     */
    private int shareType;

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public void onStart() {
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public void onStop() {
    }

    /**
     * Passes 0 to PageElement; shareData is read in getView without a null check, so it must be
     * set before the first bind.
     */
    protected PageElementProfileShareItem() {
        super(0);
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int viewType) {
        View view = convertView;
        if (!reuse) {
            view = inflater.inflate(R.layout.profile_share_item, null);
        }
        TextView shareTypeName = (TextView) view.findViewById(R.id.share_type_name);
        ImageView shareTypeIcon = (ImageView) view.findViewById(R.id.share_type_icon);
        TextView shareReason = (TextView) view.findViewById(R.id.share_reason);
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.share_content_layout);
        ImageView albumImage = (ImageView) contentLayout.findViewById(R.id.album);
        ImageButton playPauseButton = (ImageButton) contentLayout.findViewById(R.id.play_pause_button);
        TextView shareTitle = (TextView) contentLayout.findViewById(R.id.share_title);
        TextView shareSubtitle = (TextView) contentLayout.findViewById(R.id.share_subtitle);
        ImageButton deleteButton = (ImageButton) contentLayout.findViewById(R.id.delete_button);
        this.praiseCountText = (TextView) contentLayout.findViewById(R.id.praise_count);
        this.praiseStatusIcon = (ImageView) contentLayout.findViewById(R.id.praise_status_icon);
        RelativeLayout praiseLayout = (RelativeLayout) contentLayout.findViewById(R.id.praise_layout);
        ProgressBar bufferingBar = (ProgressBar) contentLayout.findViewById(R.id.buffering_progress_bar);
        // Tags identify the areas for the shared listener: CONTENT_LAYOUT for the content, ALBUM
        // for the play button, PRAISE_LAYOUT for the praise area.
        contentLayout.setOnClickListener(this.clickListener);
        contentLayout.setTag("CONTENT_LAYOUT");
        playPauseButton.setOnClickListener(this.clickListener);
        playPauseButton.setTag("ALBUM");
        praiseLayout.setOnClickListener(this.clickListener);
        praiseLayout.setTag("PRAISE_LAYOUT");
        // A null or empty reason hides the line with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(this.shareData.getShareReason())) {
            shareReason.setText(this.shareData.getShareReason());
            shareReason.setVisibility(View.VISIBLE);
        } else {
            shareReason.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout; the listener and tag
        // are attached only when the item is deletable.
        if (this.deletable) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this.clickListener);
            deleteButton.setTag("DELETE_BUTTON");
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        // First bind copies both count and flag. Example: shareData reports 12 and not praised, so
        // praiseCount becomes 12 and later binds show 12 without asking shareData again.
        if (this.praiseCount == Integer.MAX_VALUE) {
            this.praiseCount = this.shareData.getPraiseCount();
            this.praised = this.shareData.isPraised();
        }
        // Only the flag is refreshed here; the cached count stays.
        if (this.needsRefresh) {
            this.praised = this.shareData.isPraised();
        }
        // The flag picks both the label prefix and the icon; the count follows the prefix in
        // parentheses, so 12 renders as the prefix then "(12)".
        if (this.praised) {
            this.praiseCountText.setText("\u5df2\u8d5e(" + this.praiseCount + ")");
            this.praiseStatusIcon.setImageResource(R.drawable.praised_icon);
        } else {
            this.praiseCountText.setText("\u8d5e(" + this.praiseCount + ")");
            this.praiseStatusIcon.setImageResource(R.drawable.praise_icon);
        }
        // Assigned on every path through the switch, including the fallthrough to default; it
        // drives the play button state below.
        boolean inPlayList;
        switch (this.shareType) {
            case 2: {
                shareTypeName.setText(R.string.share_type_album);
                shareTypeIcon.setImageResource(R.drawable.share_type_album);
                ProfileShareInfo_Album album = this.shareData.getAlbumInfo();
                shareTitle.setText(album.getTitle());
                shareSubtitle.setText(album.getSubtitle());
                // Without a PlayListQuery the album counts as not in the play list.
                inPlayList = this.playListQuery != null ? this.playListQuery.isAlbumInPlayList(album) : false;
                ((ImageLoader) AppContainer.getInstance(2)).loadImage(album.getCoverUrl(), albumImage, R.drawable.default_mini_album);
                break;
            }
            case 3:
            case 4: {
                shareTypeName.setText(R.string.share_type_folder);
                shareTypeIcon.setImageResource(R.drawable.share_type_folder);
                ProfileShareInfo_Folder folder = this.shareData.getFolderInfo();
                shareTitle.setText(folder.getTitle());
                shareSubtitle.setText(folder.getSubtitle());
                // Types 3 and 4 share this branch and the same isFolderInPlayList check.
                inPlayList = this.playListQuery != null ? this.playListQuery.isFolderInPlayList(folder) : false;
                ((ImageLoader) AppContainer.getInstance(2)).loadImage(folder.getCoverUrl(), albumImage, R.drawable.default_mini_album);
                break;
            }
            case 5: {
                shareTypeName.setText(R.string.share_type_single_song);
                shareTypeIcon.setImageResource(R.drawable.share_type_single_song);
                // SongInfoConverter's result is checked for null. With no SongInfo, the code below
                // clears title, subtitle and cover so a reused view keeps nothing from an earlier
                // item.
                SongInfo songInfo = SongInfoConverter.convert(this.shareData.getSongData());
                if (songInfo != null) {
                    shareTitle.setText(songInfo.getName());
                    shareSubtitle.setText(songInfo.getSinger());
                    inPlayList = this.playListQuery != null ? this.playListQuery.isSingleSongInPlayList(songInfo) : false;
                    ((ImageLoader) AppContainer.getInstance(2)).loadImage(ImageUrlConfig.getAlbumCoverUrl(songInfo), albumImage, R.drawable.default_mini_album);
                    // This break skips the reset and the default branch.
                    break;
                }
                shareTitle.setText("");
                shareSubtitle.setText("");
                albumImage.setImageResource(R.drawable.default_mini_album);
                // no song info: falls through, the item is not in the play list
            }
            default:
                inPlayList = false;
                break;
        }
        // Only an item in the play list reflects the player; when PlayStateHelper reports the
        // do-nothing state, the button and bar are left unchanged.
        if (inPlayList) {
            if (!PlayStateHelper.isDoNothingState()) {
                // Buffering is tested before playing, so a player reporting both shows the loading
                // background with the progress bar visible.
                if (PlayStateHelper.isBufferingForUI()) {
                    playPauseButton.setBackgroundResource(R.drawable.new_loading_button_bg);
                    bufferingBar.setVisibility(View.VISIBLE);
                } else if (PlayStateHelper.isPlayingForUI()) {
                    playPauseButton.setBackgroundResource(R.drawable.new_pause_button_bg);
                    bufferingBar.setVisibility(View.GONE);
                } else {
                    playPauseButton.setBackgroundResource(R.drawable.new_play_button_bg);
                    bufferingBar.setVisibility(View.GONE);
                }
            }
        } else {
            playPauseButton.setBackgroundResource(R.drawable.new_play_button_bg);
            bufferingBar.setVisibility(View.GONE);
        }
        // Cleared after binding so one refresh request affects only one bind.
        this.needsRefresh = false;
        return view;
    }

    @Override // com.tencent.qqmusicpad.business.profile.PraiseOperationCallback
    public void onPraiseOperationResult(boolean success) {
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public boolean isSupported() {
        return true;
    }

    /**
     * Callbacks a host can implement for the item's actions: praise, delete, and opening the
     * shared album, folder or song together with whether it is already in the play list.
     */
    public interface Callbacks {
        void onPraisePraisedShareItem();

        void onShareItemDeleteClick(ProfileShareItemInfo profileShareItemInfo);

        void onSharedAlbumClick(ProfileShareInfo_Album albumInfo, boolean inPlayList);

        void onSharedFolderClick(ProfileShareInfo_Folder profileShareInfo_Folder, boolean inPlayList);

        void onSharedSingleSongClick(SongInfo songInfo, boolean inPlayList);
    }

    /**
     * Answers for getView whether the shared content is in the play list; each method receives the
     * data of the matching shareType branch.
     */
    public interface PlayListQuery {
        boolean isAlbumInPlayList(ProfileShareInfo_Album albumInfo);

        boolean isFolderInPlayList(ProfileShareInfo_Folder profileShareInfo_Folder);

        boolean isSingleSongInPlayList(SongInfo songInfo);
    }
}
