/*
 * Shows one folder's details: its cover, introduction text, up to five tag chips and the controls
 * for editing them. Callers set the public mFolderInfo and mFolderDesInfo fields. createView looks
 * up the views and runs InitUI, and onHiddenChanged runs InitUI again each time the fragment is
 * shown, so the views pick up the current field values. InitUI binds the cover and introduction,
 * then runs dealRecentCollect, dealTag and dealEditState in that order. Tapping a tag chip turns
 * its FolderDesTags into a TagSongListRequest for the OnlineManager.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.image.options.FaceCircle;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.util.Util4File;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.request.TagSongListRequest;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderDesOrder;
import com.tencent.qqmusicpad.common.pojo.FolderDesTags;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.BaseFragment;

import java.util.ArrayList;

public class SongLibInfoDetailFragment extends BaseFragment {
	/**
	 * Kept from createView so that InitUI can hand it to dealTag on every later rebind.
	 */
	LayoutInflater childCreator;

	private int mAlbumH;
	private int mAlbumW;
	private SimpleDraweeView mAlbumImg;
	private TextView mTagTxt; // 无标签时显示的文字
	private View mTagView; // 显示多个标签
	private ImageView mTagArrow; // 可编辑箭头

	private RelativeLayout mModifyTagRly;

	private RelativeLayout mBillIntroTitleRly;
	private RelativeLayout mBillIntroRly;
	private TextView mBillContentTxt;
	private ImageView mIntroTitleArrowImg;
	public FaceCircle mCircleOptionA = new FaceCircle();

	/**
	 * Must be set before the view is created or before the fragment is shown again, because InitUI
	 * reads it only at those points and does nothing while it is null.
	 */
	public FolderInfo mFolderInfo;

	public FolderDesInfo mFolderDesInfo;

	/**
	 * The five tag slots in the layout. dealTag fills at most this many, so any further tags in
	 * the list are not displayed.
	 */
	private static final int[] tagtexts = { R.id.bill_text0, R.id.bill_text1, R.id.bill_text2, R.id.bill_text3,
			R.id.bill_text4 };

	private final int MSG_REFRESH_ALBUM = 16;
	private final int MSG_REFRESH_LOGO1 = 17;
	private final int MSG_REFRESH_LOGO2 = 18;
	private final int MSG_REFRESH_LOGO3 = 19;

	/**
	 * Each chip carries its FolderDesTags as its view tag, set in dealTag. A view without a tag is
	 * ignored, and a null tag name is sent as an empty string.
	 */
	private View.OnClickListener mTagClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			FolderDesTags tag = (FolderDesTags) view.getTag();
			if (tag == null) {
				return;
			}
			String name = tag.getTagName();
			if (name == null) {
				name = "";
			}
			TagSongListRequest request = new TagSongListRequest(name, 3, tag.getTagId(), 160);
			// The request goes to the manager's request handler when one is set, and otherwise
			// straight to the manager.
			if (((OnlineManager) AppContainer.getInstance(22)).getRequestHandler() == null) {
				((OnlineManager) AppContainer.getInstance(22)).handleRequest(request);
			} else {
				((OnlineManager) AppContainer.getInstance(22)).getRequestHandler().handleRequest(request);
			}
		}

	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without attaching, because the returned view is added to the container by the
		// fragment machinery.
		View packageview = inflater.inflate(R.layout.bill_intro_activity, container, false);
		childCreator = inflater;

		mAlbumImg = (SimpleDraweeView) packageview.findViewById(R.id.bill_album);
		mModifyTagRly = (RelativeLayout) packageview.findViewById(R.id.bill_intro_modify_tag_ly);
		mTagTxt = (TextView) packageview.findViewById(R.id.bill_tag_txt);
		mTagView = packageview.findViewById(R.id.bill_tag_view);
		mTagArrow = (ImageView) packageview.findViewById(R.id.bill_tag_Arrow);
		mBillIntroRly = (RelativeLayout) packageview.findViewById(R.id.bill_intro_intro_ly);
		mBillIntroTitleRly = (RelativeLayout) packageview.findViewById(R.id.bill_intro_title_ly);
		mBillContentTxt = (TextView) packageview.findViewById(R.id.bill_intro_content);
		mIntroTitleArrowImg = (ImageView) packageview.findViewById(R.id.bill_intro_Arrow);
		// 60 dp converted to pixels and truncated; for example, a density of 1.5 gives 90.
		mAlbumH = (int) (ScreenMetrics.getDensity() * 60);
		mAlbumW = (int) (ScreenMetrics.getDensity() * 60);

		// This covers the first display; later displays rebind through unHide.
		InitUI();
		return packageview;
	}

	@Override
	protected void initData(Bundle bundle) {
	}

	private void InitUI() {

		// With no folder nothing is bound, tags and edit state included, so the views keep what
		// the layout or an earlier bind left in them.
		if (mFolderInfo == null)
			return;
		String imageUrl = mFolderInfo.getPicUrl();
		((ImageLoader) AppContainer.getInstance(2)).loadImage(imageUrl, mAlbumImg);
		// Falls back to the default introduction string when the text is null or empty.
		if (mFolderDesInfo != null && mBillContentTxt != null) {
			if (TextUtils.isEmpty(mFolderDesInfo.getIntroduction())) {
				mBillContentTxt.setText(R.string.bill_bill_intro_default_word);
			} else {
				mBillContentTxt.setText(mFolderDesInfo.getIntroduction());
			}
		}

		dealRecentCollect();
		dealTag(childCreator);
		dealEditState();
	}

	private void dealEditState() {
		if (mFolderInfo == null) {
			if (mIntroTitleArrowImg != null) {
				mIntroTitleArrowImg.setVisibility(View.VISIBLE);
			}
			mBillIntroTitleRly.setClickable(false);
		} else {

			// Only the owner gets click handlers on the introduction title and arrow. For folder
			// id 201 the content text's listener is cleared and the arrow's visibility is left
			// unchanged; for the owner's other folders the arrow is also made visible.
			if (mFolderInfo.isOwnMusicUin()) {
				if (mFolderInfo.getId() == 201) {
					if (mBillContentTxt != null) {
						mBillContentTxt.setOnClickListener(null);
					}
					if (mBillIntroTitleRly != null) {
						mBillIntroTitleRly.setOnClickListener(mOnClickListener);
					}
					if (mIntroTitleArrowImg != null) {
						mIntroTitleArrowImg.setOnClickListener(mOnClickListener);
					}
				} else {
					if (mIntroTitleArrowImg != null) {
						mIntroTitleArrowImg.setVisibility(View.VISIBLE);
					}
					if (mBillIntroTitleRly != null) {
						mBillIntroTitleRly.setOnClickListener(mOnClickListener);
					}
					if (mIntroTitleArrowImg != null) {
						mIntroTitleArrowImg.setOnClickListener(mOnClickListener);
					}
				}
			} else {
				// A folder owned by someone else hides the arrow and makes the title area
				// non-clickable.
				if (mIntroTitleArrowImg != null) {
					mIntroTitleArrowImg.setVisibility(View.GONE);
				}
				mBillIntroTitleRly.setClickable(false);
			}
		}
	}

	private void dealTag(LayoutInflater inflater) {
		if (mTagArrow == null) {
			return;
		}

		// 处理箭头与修改标签区域的响应事件
		if (mFolderInfo != null && mFolderInfo.isOwnMusicUin()) {
			mTagArrow.setVisibility(View.VISIBLE);
			mModifyTagRly.setClickable(true);
			mModifyTagRly.setOnClickListener(mOnClickListener);
		} else {
			mTagArrow.setVisibility(View.INVISIBLE);
			mModifyTagRly.setClickable(false);
		}

		// 根据数据决定标签显示
		if (mFolderDesInfo != null && mFolderDesInfo.getTagList() != null && mFolderDesInfo.getTagList().size() > 0) {
			ArrayList<FolderDesTags> list = mFolderDesInfo.getTagList();

			// 标签原样显示
			mTagTxt.setVisibility(View.GONE);
			mTagView.setVisibility(View.VISIBLE);
			// Slot i shows tag i when it exists. With 3 tags, slots 0 to 2 are shown with their
			// tag attached for mTagClickListener, and slots 3 and 4 are hidden. A null entry hides
			// its own slot without moving later tags forward.
			for (int i = 0; i < tagtexts.length; i++) {
				View layout = mTagView.findViewById(tagtexts[i]);
				if (i < list.size()) {
					FolderDesTags tag = list.get(i);
					if (tag != null) {
						((TextView) layout.findViewById(R.id.bill_tag_text)).setText(tag.getTagName());
						layout.setVisibility(View.VISIBLE);
						layout.setTag(tag);
						layout.setOnClickListener(mTagClickListener);
					} else {
						layout.setVisibility(View.GONE);
					}
				} else {
					layout.setVisibility(View.GONE);
				}
			}

		} else {
			// 显示没有标签，且不可点击
			mTagView.setVisibility(View.GONE);
			// A missing description, a null tag list and an empty tag list all end here.
			mTagTxt.setVisibility(View.VISIBLE);
			mTagTxt.setText(R.string.bill_no_tag);
			mTagTxt.setClickable(false);
		}

	}

	private void dealRecentCollect() {
		ArrayList<FolderDesOrder> list = null;
		if (mFolderDesInfo != null) {
			list = mFolderDesInfo.getOrderList();
		}

		if (list != null) {
			final int size = list.size();
		}
		// Avatar slots fill from the last one backwards: one order uses LOGO3, two use LOGO2 and
		// LOGO3, and three or more use LOGO1 to LOGO3, with any further entries ignored.
		if (list != null && list.size() == 1 && list.get(0) != null) {
			loadAlbumImage(list.get(0).getAvatarUrl(), MSG_REFRESH_LOGO3);
		} else if (list != null && list.size() == 2) {
			loadAlbumImage(list.get(0).getAvatarUrl(), MSG_REFRESH_LOGO2);
			loadAlbumImage(list.get(1).getAvatarUrl(), MSG_REFRESH_LOGO3);

		} else if (list != null && list.size() > 2) {
			loadAlbumImage(list.get(0).getAvatarUrl(), MSG_REFRESH_LOGO1);
			loadAlbumImage(list.get(1).getAvatarUrl(), MSG_REFRESH_LOGO2);
			loadAlbumImage(list.get(2).getAvatarUrl(), MSG_REFRESH_LOGO3);
		}
	}

	// 将图片裁成圆形后显示，没有图片时使用默认头像
	private void setCircleBitMap(BitmapDrawable logo, ImageView image) {
		if (logo != null) {
			image.setImageBitmap(Util4File.toCircle(logo.getBitmap()));
		} else {
			image.setImageBitmap(Util4File.toCircle(((BitmapDrawable) getResources().getDrawable(R.drawable.default_logo))
					.getBitmap()));
		}
	}

	public void unHide() {
		InitUI();
	}

	/**
	 * Bound to the main looper, so messages are handled on the UI thread whatever thread sends
	 * them. Any exception thrown while handling is swallowed.
	 */
	private final Handler mHandler_refresh = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MSG_REFRESH_ALBUM:
				case MSG_REFRESH_LOGO1:
				case MSG_REFRESH_LOGO2:
				case MSG_REFRESH_LOGO3:
					SongLibInfoDetailFragment.this.setAlbumImage(msg.what);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	private void loadAlbumImage(String url, int what) {
		switch (what) {
		case MSG_REFRESH_ALBUM:
			break;
		case MSG_REFRESH_LOGO1:
			break;
		case MSG_REFRESH_LOGO2:
			break;
		case MSG_REFRESH_LOGO3:
			break;
		}
	}

	private BitmapDrawable mLogoBd1 = null;
	private BitmapDrawable mLogoBd2 = null;
	private BitmapDrawable mLogoBd3 = null;

	private void setAlbumImage(int what) {
		switch (what) {
		case MSG_REFRESH_ALBUM:
			break;
		case MSG_REFRESH_LOGO1:
			break;
		case MSG_REFRESH_LOGO2:
			break;
		case MSG_REFRESH_LOGO3:
			break;
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void start() {

	}

	@Override
	protected void pause() {

	}

	@Override
	protected void stop() {

	}

	@Override
	public void clear() {

	}

	@Override
	public void clearView() {

	}

	@Override
	public void onEnterAnimationEnd(Animation animation) {

	}

	public void hide() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again rebinds everything through unHide and InitUI, so changes made
		// to mFolderInfo or mFolderDesInfo while it was hidden appear.
		if (hidden) {
			hide();
		} else {
			unHide();
		}
	}

}
