/*
 * Shows a share panel for one song taken from the fragment arguments under "songinfo". The panel
 * shows the song's name, singer and cover, and has three target buttons. Each button calls share
 * with its own code. On the first click, share builds a ShareMsg and keeps it for later clicks. It
 * also attaches a thumbnail taken from the cover view, then passes the message to ShareController.
 * createView must run initViews first, because initData2 and initListeners both use the view
 * fields it fills.
 */
package com.tencent.qqmusicpad.fragment.share;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.CoverUrlConfig;
import toast.ToastUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.share.ShareController;
import com.tencent.qqmusicpad.business.share.ShareMsg;
import com.tencent.qqmusicpad.fragment.setting.BaseMusicDialogFragment;
import com.tencent.qqmusicpad.ui.imageview.PadImageView;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.ByteArrayOutputStream;

public class ShareFragment extends BaseMusicDialogFragment {

	private View rootView;

	private TextView titleText;
	private TextView backButton;

	private View qqShareButton;
	private View wxShareButton;
	private View timelineShareButton;

	private TextView qqLabel;
	private TextView wxLabel;
	private TextView timelineLabel;

	private TextView shareTitleText;
	private TextView shareSubtitleText;

	private PadImageView shareImage;
	private Bitmap shareBitmap;

	private SongInfo songInfo;
	private ShareMsg shareMsg;

	/**
	 * Byte limit on the cover after JPEG encoding at quality 100. At or above this size,
	 * getShareBitmap shrinks the bitmap to 120x120.
	 */
	private static final int SHARE_MAX_SIZE = 30000;

	@Override
	protected View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_share, null);

		// Order matters: the next two calls dereference views found here, and would throw a
		// NullPointerException if run earlier.
		initViews();
		initData2();
		initListeners();

		return rootView;
	}

	private void initViews() {
		backButton = (TextView) rootView.findViewById(R.id.btn_back);
		titleText = (TextView) rootView.findViewById(R.id.text_title);

		qqShareButton = rootView.findViewById(R.id.btn_share_to_qq);
		wxShareButton = rootView.findViewById(R.id.btn_share_to_wx);
		timelineShareButton = rootView.findViewById(R.id.btn_share_to_timeline);
		
		shareTitleText = (TextView) rootView.findViewById(R.id.text_share_title);
		shareSubtitleText = (TextView) rootView.findViewById(R.id.text_share_subtitle);

		qqLabel = (TextView) qqShareButton.findViewById(R.id.simple_title);
		wxLabel = (TextView) wxShareButton.findViewById(R.id.simple_title);
		timelineLabel = (TextView) timelineShareButton.findViewById(R.id.simple_title);
		
		shareImage = (PadImageView) rootView.findViewById(R.id.image_share);

		// setTitle
		titleText.setText(getResources().getString(R.string.share));

		qqLabel.setText(getResources().getString(R.string.share_item_share_to_qq));
		wxLabel.setText(getResources().getString(R.string.share_item_share_to_wechat));
		timelineLabel.setText(getResources().getString(R.string.share_item_share_to_timeline));
	}

	private void initData2() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// With no arguments or no parcelable, songInfo stays null, the layout's default texts
			// remain, and every share click only shows a toast.
			songInfo = (SongInfo) bundle.getParcelable("songinfo");
		}
		if (songInfo != null) {
			shareTitleText.setText(songInfo.getName());
			shareSubtitleText.setText(songInfo.getSinger());
			
			String coverUrl = CoverUrlConfig.getCoverUrl(songInfo);
			if (!TextUtils.isEmpty(coverUrl)) {
				// The cover is requested only when a URL exists. getShareBitmap later reads the
				// bitmap back from this same view.
				shareImage.setImageURI(coverUrl);
			}
		}
	}

	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				// Back closes the whole hosting activity, not only this dialog.
				getActivity().finish();
			}
		});
		qqShareButton.setOnClickListener(this::onQqShareClick);
		wxShareButton.setOnClickListener(this::onWxShareClick);
		timelineShareButton.setOnClickListener(this::onTimelineShareClick);
	}

	private void onQqShareClick(View v) {
		// The three targets pass 1, 2 and 4, and share stores the code as the message type just
		// before sending.
		share(1);
	}

	private void onWxShareClick(View v) {
		share(2);
	}

	private void onTimelineShareClick(View v) {
		share(4);
	}

	private void share(int shareTo) {
		if (songInfo == null) {
			ToastUtil.show(getActivity(), 2, getActivity().getString(R.string.share_toast_no_songinfo));
			return;
		}
		// The message is built once and reused, and only its type changes per click. The bitmap is
		// read from the image view again on later shares until one is obtained.
		if (shareMsg == null) {
			shareMsg = buildShareMsg();
		}
		if (shareBitmap == null) {
			shareBitmap = getShareBitmap();
			shareMsg.setBitmap(shareBitmap);
		}
		shareMsg.setType(shareTo);
		ShareController.share(shareMsg);
	}

	private ShareMsg buildShareMsg() {
		ShareMsg msg = new ShareMsg();
		msg.setSongInfo(songInfo);
		// Type 0 is a placeholder, because share overwrites it on every click.
		msg.setType(0);
		String extraStr = "";
		if (songInfo != null) {
			extraStr = addSourcePrefix(extraStr);
			// With a non-empty prefix, the title becomes "name - singer" and the image URL is
			// emptied. Otherwise the cover URL is the image and the title is the name alone.
			if (!TextUtils.isEmpty(extraStr)) {
				msg.setImageUrl("");
				msg.setTitle(songInfo.getName() + " - " + songInfo.getSinger());
			} else {
				msg.setImageUrl(CoverUrlConfig.getCoverUrl(songInfo));
				msg.setTitle(songInfo.getName());
			}
			// The link and the image URL both come from the same cover URL lookup.
			msg.setLink(CoverUrlConfig.getCoverUrl(songInfo));
			msg.setSharePath(songInfo.getName());
		}
		if (attachedActivity != null) {
			msg.setActivity(attachedActivity);
		}
		return msg;
	}
	
	private String addSourcePrefix(String source) {
		// Returns "来自" plus the source for non-empty input, and "" for null or empty input.
		return !TextUtils.isEmpty(source) ? "来自" + source : "";
	}
	
	private Bitmap getShareBitmap() {
		Bitmap bitmap = shareImage.getBitmap();
		int defaultSize = 120;
		Matrix matrix = new Matrix();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (bitmap != null && !bitmap.isRecycled()) {
			// Compressing only measures the encoded size; the stream is then discarded and the
			// original bitmap object is what gets returned or scaled.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// too large: scale down to a thumbnail
			if (baos.toByteArray().length >= SHARE_MAX_SIZE) {
				// The scale is chosen per axis, so the result is always 120x120 and aspect ratio
				// is not kept. For example, 600x300 gives scaleX 0.2 and scaleY 0.4.
				float scaleX = defaultSize / (float)bitmap.getWidth();
				float scaleY = defaultSize / (float)bitmap.getHeight();
				matrix.setScale(scaleX, scaleY);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		} else {
			// A recycled bitmap counts as missing, so share stores null and tries again on the
			// next click.
			bitmap = null;
		}

		return bitmap;
	}
}
