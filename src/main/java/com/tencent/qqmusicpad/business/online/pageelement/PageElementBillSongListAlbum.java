/*
 * Renders a song-list header: a blurred background cover, a centre cover, the title, the
 * introduction, and play and more buttons. The constructor resolves the FolderDesInfo and prepares
 * both image options from screen metrics; when no FolderDesInfo is given, it fetches one by disst
 * id from a FolderDesManager. createView binds the text and starts both image loads. Clicks go to
 * the BillTopBarAction, and play first passes a network check. releaseImages detaches the loaded
 * drawables from their views.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.BillAlbumBGBlurOption;
import com.tencent.image.options.BillCenterAlbumOption;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.folder.FolderDesManager;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementBillSongListAlbum extends PageElement {
    private String tag = "PageElementBillSongListAlbum";
    private final FolderInfo folderInfo;
    private ImageView albumImage;
    private ImageView albumBgImage;
    private ImageView playButton;
    private ImageView moreButton;
    private FolderDesInfo folderDesInfo;
    private Context context;

    public PageElementBillSongListAlbum(FolderInfo folderInfo, FolderDesInfo folderDesInfo, Context ctx) {
        super(55);
        this.context = ctx;
        this.folderInfo = folderInfo;
        // With no description supplied but a folder known, the description is looked up by the
        // folder's disst id; otherwise the given value, which may be null, is kept.
        if (folderDesInfo == null && this.folderInfo != null) {
            this.folderDesInfo = ((FolderDesManager) AppContainer.getInstance(37))
                            .getFolderDesInfo(this.folderInfo.getDisstId());

        } else {
            this.folderDesInfo = folderDesInfo;
        }
        int screenWidth = QQMusicUIConfig.getScreenWidth();
        // Density times 160 gives the dpi; for example, density 2.0 yields 320, which is passed to
        // both image options.
        int dpi = (int) (QQMusicUIConfig.getDensity() * 160);
        blurOption = new BillAlbumBGBlurOption(screenWidth, dpi);
        albumOption = new BillCenterAlbumOption(dpi);
    }

    @Override
    public View createView(LayoutInflater mInflater, boolean isFling, View view, int position) {

        if (view == null) {
            view = mInflater.inflate(R.layout.my_music_list_head, null);
        }
        albumBgImage = (ImageView) view.findViewById(R.id.imAlbumBg);
        albumImage = (ImageView) view.findViewById(R.id.imAlbum);
        playButton = (ImageView) view.findViewById(R.id.playBtn);
        moreButton = (ImageView) view.findViewById(R.id.imMore);

        albumImage.setOnClickListener(jumpInfoClickListener);
        albumBgImage.setOnClickListener(jumpInfoClickListener);
        playButton.setOnClickListener(playClickListener);
        moreButton.setOnClickListener(moreClickListener);

        TextView titleTxt = (TextView) view.findViewById(R.id.titleText);
        TextView desc = (TextView) view.findViewById(R.id.subtitleText);
        if (folderInfo != null) {
            titleTxt.setText(folderInfo.getName());
            // Falls back to a fixed no-description string when there is no description or its
            // introduction is empty; with no folder the title is also cleared.
            if (folderDesInfo != null && !TextUtils.isEmpty(folderDesInfo.getIntroduction())) {
                desc.setText(folderDesInfo.getIntroduction());
            } else {
                desc.setText(R.string.title_no_folder_desc);
            }
        } else {
            titleTxt.setText("");
            desc.setText(R.string.title_no_folder_desc);
        }
        // Both images load from the same picture URL and differ only in option: the blur option
        // for the background, the album option for the centre.
        if (folderInfo != null) {
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(
                            folderInfo.getPicUrl(), albumBgImage, -1, blurOption);
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(
                            folderInfo.getPicUrl(), albumImage, -1, albumOption);
        }

        return view;
    }

    @Override
    public void onRelease() {
    }
    /**
     * Plays the whole list once the network check is accepted; cancel does nothing, so playback
     * simply does not start.
     */
    private Check2GStateObserver check2GStateObserver = new Check2GStateObserver() {

        @Override
        public void onOkClick() {
            if (topBarAction != null) {
                topBarAction.doPlayBillAll();
            }
        }

        @Override
        public void onCancelClick() {

        }
    };
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (topBarAction != null) {
                topBarAction.onBillMorePress();
            }
        }
    };

    /**
     * Only stores the value; the shown introduction changes on the next createView.
     */
    public void setFolderDesInfo(FolderDesInfo folderDesInfo) {
        this.folderDesInfo = folderDesInfo;
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public interface BillTopBarAction {
        public void onBillMorePress();

        public void doPlayBillAll();

        public void check2GState(Check2GStateObserver observer);

        public void onJumpBillInfo();
    }

    /**
     * Null until setTopBarAction is called; the more, info and OK paths check for null before
     * calling it.
     */
    private BillTopBarAction topBarAction = null;

    public void setTopBarAction(BillTopBarAction action) {
        this.topBarAction = action;
    }

    private View.OnClickListener jumpInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (topBarAction != null) {
                topBarAction.onJumpBillInfo();
            }
        }
    };

    private final BillAlbumBGBlurOption blurOption;

    private final BillCenterAlbumOption albumOption;

    /**
     * Off Wi-Fi, the decision goes to check2GState, which may later call onOkClick; on Wi-Fi
     * playback starts at once. Any exception here, including one from the player-service query, is
     * logged and not rethrown.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
                    topBarAction.check2GState(check2GStateObserver);
                } else {
                    check2GStateObserver.onOkClick();
                }
            } catch (Exception e) {
                MLog.e(tag, e);
            }
        }
    };

    /**
     * Clears each cover view and drops the old drawable's callback so the drawable no longer
     * refers back to the view; views that createView has not yet bound are skipped.
     */
    public void releaseImages() {
        if (albumImage != null) {
            Drawable bmp = albumImage.getDrawable();
            albumImage.setImageDrawable(null);
            if (bmp != null) {
                bmp.setCallback(null);
            }
        }
        if (albumBgImage != null) {
            Drawable bmp = albumBgImage.getDrawable();
            albumBgImage.setImageDrawable(null);
            if (bmp != null) {
                bmp.setCallback(null);
            }
        }
    }

}
