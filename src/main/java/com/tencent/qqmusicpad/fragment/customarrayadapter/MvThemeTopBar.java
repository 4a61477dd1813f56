/*
 * A header row for an MV theme list, showing a cover at a set size, a title with optional
 * subtitle, a play button and an optional entry to open or download a video app. getView lays out
 * the three stacked cover images and binds the text and listeners from the item's fields. The row
 * itself ignores list clicks, and taps are handled by the play button and the video entry.
 * MvAction declares the play and open actions such listeners can call.
 */
package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.online.response.MvThemeData;

import java.util.ArrayList;

public class MvThemeTopBar extends AdapterItem {
	private int itemWidth;
	private int itemHeight;
	private int position;
	private String title;
	private String subtitle;
	private String coverUrl;
	private View.OnClickListener playClickListener;

	private boolean showVideoEntry;
	private View.OnClickListener openClickListener;
	private boolean canOpenVideo;
	
	protected MvThemeTopBar(){
		// Built with no context and type 0.
		super(null,0);
	}
	
	public static interface MvAction {
		void doPlay(int index, MvFolderInfo mvFolderInfo);
		void doPlayAll(MvThemeData mvThemeData, MvFolderInfo mvFolderInfo);
		void doPlayAll(ArrayList<MvInfo> mvList,MvFolderInfo folder);
		void openTencentVideo();
	}
	private RelativeLayout openVideoLayout;
	
	@Override
	public View getView(LayoutInflater inflater, View convertView, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.online_mv_bord, null);
		}
		this.position = position;
		ImageView imTopic = (ImageView) convertView.findViewById(R.id.imTopic);
		ImageView imTopicShade = (ImageView) convertView
				.findViewById(R.id.imTopicShade);
		ImageView imAlbumBg = (ImageView) convertView
				.findViewById(R.id.imAlbumBg); 
		TextView titleText = (TextView) convertView
				.findViewById(R.id.titleText);
		TextView textText = (TextView) convertView.findViewById(R.id.textText);
		// A single LayoutParams object is sized to itemWidth by itemHeight and shared by the
		// cover, its shade and its background, so all three layers stay the same size.
		ViewGroup.LayoutParams albpara = imTopic.getLayoutParams();
		albpara.height = itemHeight;
		albpara.width = itemWidth;
		imTopic.setLayoutParams(albpara);
		imTopicShade.setLayoutParams(albpara);
		imAlbumBg.setLayoutParams(albpara);
		// The video entry is wired and shown only when showVideoEntry is set. canOpenVideo picks
		// the label between opening and downloading, and the same listener serves both.
		if (showVideoEntry) {
			TextView openVideo=(TextView) convertView.findViewById(R.id.mv_video_icon_open);
			openVideo.setOnClickListener(openClickListener);
			if(canOpenVideo)
				openVideo.setText("打开");
			else openVideo.setText("下载");
			openVideoLayout=(RelativeLayout) convertView.findViewById(R.id.mv_open_tx_video_ly);
			openVideoLayout.setVisibility(View.VISIBLE);
		}
		
		ImageView playBtn = (ImageView) convertView
				.findViewById(R.id.playBtn);
		playBtn.setImageResource(R.drawable.mv_theme_play_btn_xml); 
		playBtn.setOnClickListener(playClickListener);
		playBtn.setFocusable(true);
		playBtn.setClickable(true);

		titleText.setText(title);

		// With a subtitle, the title is kept to one line with an end ellipsis. Without one, the
		// title may use two lines and is not ellipsized.
		if (subtitle != null) {
			textText.setVisibility(View.VISIBLE);
			textText.setText(subtitle);
			titleText.setSingleLine(true);
			titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		} else {
			textText.setVisibility(View.GONE);
			titleText.setMaxLines(2);
			titleText.setEllipsize(null);
		}

		((ImageLoader) AppContainer.getInstance(2)).loadImage(coverUrl, imTopic, R.drawable.online_album_bg_mask);
		return convertView;
	}

	@Override
	public void onItemClick() {

	}

	@Override
	public void onItemLongClick() {
		
	}

	/**
	 * The row takes no list clicks, and the play button is made focusable and clickable so it
	 * still receives taps.
	 */
	@Override
	public boolean isClickable() {
		return false;
	}

}
