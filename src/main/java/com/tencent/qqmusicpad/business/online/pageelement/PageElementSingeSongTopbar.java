/*
 * Binds the header of a song list page from AlbumListData. The cover is loaded through the
 * ImageLoader from AppContainer, and the image area is sized from the screen width at a 480:225
 * ratio. viewType decides whether a title with a subtitle or a single title line is shown. The
 * play and more buttons post messages to actionHandler, which calls doPlayAll or
 * showMoreActionSheet on the BoardPlayAllAction. Play waits 800 ms and repeated taps collapse into
 * one call, while more is sent at once.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.AlbumListData;

/**
 * “单曲”frag页头部元素
 *
 */
public class PageElementSingeSongTopbar extends PageElement {

	public interface BoardPlayAllAction {
		public abstract void doPlayAll();
		public abstract void showMoreActionSheet();
	}

	/**
	 * 构造函数，必须传入{@link AlbumListData}
	 */
	public PageElementSingeSongTopbar(AlbumListData info, int itemType) {
		// The screen width is read once here, so a later change in width only affects elements
		// constructed afterwards.
		super(itemType);
		this.info = info;
		screenWidth = QQMusicUIConfig.getScreenWidth();
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public View getView(LayoutInflater inflaterF, boolean recycled, View itemView,
						int position) {
		if (!recycled) {
			itemView = inflaterF.inflate(R.layout.online_simple_bord, null);
		}
		RelativeLayout avatarContainer = (RelativeLayout) itemView
				.findViewById(R.id.album_image);
		ImageView image = (ImageView) itemView.findViewById(R.id.imTopic);
		ImageView bg = (ImageView) itemView.findViewById(R.id.imAlbumBg);

		TextView title = (TextView) itemView.findViewById(R.id.titleText);
		TextView description = (TextView) itemView.findViewById(R.id.textText);

		TextView singleTitle = (TextView) itemView
				.findViewById(R.id.singleTitle);
		ImageView playBtn = (ImageView) itemView.findViewById(R.id.playBtn);

		ImageView add = (ImageView) itemView.findViewById(R.id.imTopicOrderAdd);
		// The more button is always made visible and wired on every bind, whatever the viewType.
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(moreClickListener);
		playBtn.setFocusable(true);
		playBtn.setClickable(true);
		((ImageLoader) AppContainer.getInstance(2))
				.loadImage(info.getImageUrl(), image);

		// ly is shared by image and bg, so both views always end up with the same size.
		ViewGroup.LayoutParams ly = image.getLayoutParams();
		ViewGroup.LayoutParams ly_container = avatarContainer
				.getLayoutParams();
		// Worked example: a screenWidth of 960 gives an image 960 wide and 960*225/480 = 450 high;
		// the container gets the same height and keeps its own width.
		ly.width = (int) screenWidth;
		ly.height = (int) (screenWidth * 225f / 480f);
		ly_container.height = (int) (screenWidth * 225f / 480f);

		image.setLayoutParams(ly);
		bg.setLayoutParams(ly);
		avatarContainer.setLayoutParams(ly_container);

		title.setText(info.getTitle());

		// viewType 10 shows the title and the subtitle; any other value hides both and shows the
		// title in singleTitle instead.
		if (viewType == 10) {
			singleTitle.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			description.setText(info.getSubtitle());
			description.setVisibility(View.VISIBLE);
		} else {
			singleTitle.setVisibility(View.VISIBLE);
			singleTitle.setText(info.getTitle());
			description.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}

		playBtn.setOnClickListener(playClickListener);

		return itemView;
	}

	/**
	 * 设置点击播放及更多操作的回调接口实现。
	 */
	public void setBoardPlayAllAction(BoardPlayAllAction action) {
		this.playAllAction = action;
	}

	/**
	 * Each tap removes any pending play message and restarts the 800 ms delay, so taps closer
	 * together than that produce a single doPlayAll.
	 */
	private View.OnClickListener playClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Message msg = new Message();
			msg.what = 1;
			actionHandler.removeMessages(1);
			actionHandler.sendMessageDelayed(msg, 800);
		}
	};
	/**
	 * Any unhandled more message is dropped before a new one is sent, so at most one is ever
	 * queued.
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Message msg = new Message();
			msg.what = 4;
			actionHandler.removeMessages(4);
			actionHandler.sendMessage(msg);
		}
	};
	private AlbumListData info;
	private float screenWidth;
	/**
	 * Stays null until setBoardPlayAllAction is called; the handler checks for null, so earlier
	 * clicks do nothing.
	 */
	private BoardPlayAllAction playAllAction = null;

	/**
	 * Dispatches what 1 to doPlayAll and what 4 to showMoreActionSheet, and logs any exception
	 * thrown by the callback.
	 */
	private Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (playAllAction != null) {
						playAllAction.doPlayAll();
					}
					break;
				case 4:
					if (playAllAction != null) {
						playAllAction.showMoreActionSheet();
					}
					break;
				}
			} catch (Exception e) {
				MLog.e("PageElementSingeSongTopbar", e);
			}
		};
	};
}
