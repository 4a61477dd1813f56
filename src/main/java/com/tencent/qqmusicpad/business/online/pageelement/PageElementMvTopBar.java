/*
 * Builds the top banner row of an MV list page from one of three sources: album list data, folder
 * list data, or theme data plus a folder. Each constructor copies the title, subtitle and cover
 * URL into fields. getView inflates or reuses the banner layout and gives all three stacked images
 * a full-screen-width by 160-density-pixel size. It then fills the texts and starts the cover
 * image load. Taps on the play button, and on the open button when it is enabled, are forwarded to
 * the MvAction. So setAction must be called before the banner is tapped, and setShowOpenButton
 * must be called before getView for the open button to appear.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.appconfig.ScreenConfig;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.online.data.AlbumListData;
import com.tencent.qqmusicpad.business.online.data.FolderListData;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;

import java.util.ArrayList;

public class PageElementMvTopBar extends PageElement {
    private MvFolderInfo folderInfo;
    private Object info;
    private String title;
    private String subtitle;
    private String extraInfo;
    private String releaseDate;
    private String coverUrl;
    private float density;

    /**
     * Both sizes are fixed at construction from ScreenConfig: the width is the full screen width,
     * and the height is 160 scaled by display density, for example 320 px at density 2.0.
     */
    private final int imageWidth;
    private final int imageHeight;
    private RelativeLayout openTxVideoLayout;
    /**
     * Defaults to false in every constructor, and getView only looks up and reveals the
     * open-button layout when it is true.
     */
    private boolean showOpenButton;

    /**
     * Overwritten on every getView call, so the play listener reports the position passed to the
     * most recent bind.
     */
    private int position;
    int seq = 0;
    private boolean openMode = false;

    /**
     * Callbacks supplied by the hosting page; this element itself only calls doPlay and the open
     * method, never the doPlayAll overloads.
     */
    public interface MvAction {
        void doPlay(int position, MvFolderInfo mvFolder);

        void doPlayAll(ArrayList<MvInfo> mvList, MvFolderInfo mvFolder);

        void doPlayAll(MvThemeData info, MvFolderInfo mvFolder);

        void openTencentVideo();
    }

    private MvAction action = null;

    /**
     * Reads position and folderInfo when the click happens, not when the listener is created, so
     * it uses whatever the last bind stored.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            PageElementMvTopBar.this.action.doPlay(PageElementMvTopBar.this.position, PageElementMvTopBar.this.folderInfo);
        }
    };

    private View.OnClickListener openClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            PageElementMvTopBar.this.action.openTencentVideo();
        }
    };

    /**
     * The entry must be non-null because its getters are called unconditionally; the folder info
     * is created from the album title.
     */
    public PageElementMvTopBar(AlbumListData entry, boolean openMode) {
        super(70);
        this.showOpenButton = false;
        this.imageWidth = ScreenConfig.getScreenWidth();
        this.imageHeight = (int) (ScreenConfig.getDensity() * 160.0f);
        this.openMode = openMode;
        this.info = entry;
        this.folderInfo = new MvFolderInfo(entry.getTitle());
        this.density = ScreenConfig.getScreenWidth();
        this.subtitle = entry.getSubtitle();
        this.title = entry.getTitle();
        this.extraInfo = entry.getExtraInfo();
        this.releaseDate = entry.getReleaseDate();
        this.coverUrl = entry.getCoverUrl();
    }

    /**
     * Unlike the other constructors this one accepts a null entry: the folder info then gets an
     * empty title and the texts stay null, so getView hides the subtitle line.
     */
    public PageElementMvTopBar(FolderListData entry, boolean openMode) {
        super(72);
        this.showOpenButton = false;
        this.imageWidth = ScreenConfig.getScreenWidth();
        this.imageHeight = (int) (ScreenConfig.getDensity() * 160.0f);
        this.openMode = openMode;
        this.info = entry;
        if (entry != null) {
            this.folderInfo = new MvFolderInfo(entry.getTitle());
            this.subtitle = entry.getSubtitle();
            this.title = entry.getTitle();
            this.coverUrl = entry.getCoverUrl();
        } else {
            this.folderInfo = new MvFolderInfo("");
        }
        this.density = ScreenConfig.getScreenWidth();
    }

    /**
     * Uses the caller's folder instead of building one from the title; the entry must be non-null.
     */
    public PageElementMvTopBar(MvThemeData entry, MvFolderInfo folder, boolean openMode) {
        super(76);
        this.showOpenButton = false;
        this.openMode = false;
        this.action = null;
        this.openMode = openMode;
        this.imageWidth = ScreenConfig.getScreenWidth();
        this.imageHeight = (int) (ScreenConfig.getDensity() * 160.0f);
        this.folderInfo = folder;
        this.info = entry;
        this.density = ScreenConfig.getScreenWidth();
        this.subtitle = entry.getSubtitle();
        this.title = entry.getTitle();
        this.extraInfo = entry.getExtraInfo();
        this.releaseDate = entry.getReleaseDate();
        this.coverUrl = entry.getCoverUrl();
    }

    @Override
    public View getView(LayoutInflater inflater, boolean recycle, View convertView, final int position) {
        // The recycle flag is ignored here; any non-null convertView is reused as the banner
        // layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.online_mv_bord, null);
        }
        this.position = position;
        ImageView imTopic = (ImageView) convertView.findViewById(R.id.imTopic);
        ImageView imTopicShade = (ImageView) convertView.findViewById(R.id.imTopicShade);
        ImageView imAlbumBg = (ImageView) convertView.findViewById(R.id.imAlbumBg);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.titleText);
        TextView tvSubTitle = (TextView) convertView.findViewById(R.id.textText);
        // One LayoutParams object is resized and set on all three images, so the cover, its shade
        // and the background always share the same size.
        ViewGroup.LayoutParams layoutParams = imTopic.getLayoutParams();
        imAlbumBg.getLayoutParams();
        layoutParams.height = this.imageHeight;
        layoutParams.width = this.imageWidth;
        imTopic.setLayoutParams(layoutParams);
        imTopicShade.setLayoutParams(layoutParams);
        imAlbumBg.setLayoutParams(layoutParams);
        if (this.showOpenButton) {
            TextView textOpen = (TextView) convertView.findViewById(R.id.mv_video_icon_open);
            textOpen.setOnClickListener(this.openClickListener);
            // openMode only chooses which of two fixed label strings the open button shows; its
            // listener is the same either way.
            if (this.openMode) {
                textOpen.setText("\u6253\u5f00");
            } else {
                textOpen.setText("\u4e0b\u8f7d");
            }
            this.openTxVideoLayout = (RelativeLayout) convertView.findViewById(R.id.mv_open_tx_video_ly);
            this.openTxVideoLayout.setVisibility(View.VISIBLE);
        }

        TextView tvInfo = (TextView) convertView.findViewById(R.id.introText);
        ImageView itemBar = (ImageView) convertView.findViewById(R.id.detaillabel);
        convertView.setBackgroundResource(R.drawable.a_empty);

        ImageView btnPlayAll = (ImageView) convertView.findViewById(R.id.playBtn);
        btnPlayAll.setImageResource(R.drawable.mv_theme_play_btn_xml);
        btnPlayAll.setOnClickListener(this.playClickListener);
        btnPlayAll.setFocusable(true);
        btnPlayAll.setClickable(true);

        tvTitle.setText(this.title);
        // Only null counts as missing, so an empty subtitle still takes the first branch. With a
        // subtitle, the title is kept to one line with an end ellipsis; without one, the title may
        // wrap to two lines with no ellipsis.
        if (subtitle != null) {
            tvSubTitle.setVisibility(TextView.VISIBLE);
            tvSubTitle.setText(this.subtitle);
            tvTitle.setSingleLine(true);
            tvTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        } else {
            tvSubTitle.setVisibility(TextView.GONE);
            tvTitle.setMaxLines(2);
            tvTitle.setEllipsize(null);
        }

        ((ImageLoader) AppContainer.getInstance(2)).loadImageWithDefault(this.coverUrl, imTopic, R.drawable.online_album_bg_mask);
        return convertView;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    /**
     * Only affects later getView calls; a banner that has already been bound is not updated.
     */
    public void setShowOpenButton(boolean showOpenButton) {
        this.showOpenButton = showOpenButton;
    }

    public void setAction(MvAction action) {
        this.action = action;
    }
}
