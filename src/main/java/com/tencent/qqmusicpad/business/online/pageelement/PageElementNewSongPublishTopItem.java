/*
 * Builds the top block of a song-publishing list page: a header plus up to three tiles, one large
 * and two small, taken from the first entries of a PublishData song list. The constructor copies
 * those entries into PublishItem records and precomputes tile sizes and text sizes from the screen
 * width and dimension resources. createView fills the three tile slots through bindItem. A tile
 * tap goes through clickListener, which on a non-Wi-Fi network first goes to the host's
 * NewSongPublishTopAction via the handler; openTaggedItem then opens a single-song, MV or album
 * page.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AlbumUrlBuilder;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.MvPublishPageTarget;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.business.online.data.PublishData;
import com.tencent.qqmusicpad.business.online.data.PublishSongItem;

import java.util.ArrayList;

public class PageElementNewSongPublishTopItem extends PageElement {
	private Context context;
	private DisplayMetrics displayMetrics;
	/**
	 * Side lengths in pixels of the square first tile and of the other two tiles; both are derived
	 * from the screen width in the constructor.
	 */
	private final float bigCoverWidth;
	private final float smallCoverWidth;
	private final float bigItemHeight;
	private final float smallItemHeight;

	/**
	 * Text sizes in sp units, converted from pixel dimensions so that TextView.setTextSize(float),
	 * which takes sp, draws them at the resource's pixel size.
	 */
	private final float bigUpTextSize;
	private final float bigDownTextSize;
	private final float smallTextSize;

	private final float bigTitleSize;
	private final float smallTitleSize;

	/**
	 * subtitle and dateText are never null after construction. title can be null when PublishData
	 * returns null for it, and createView treats a null title like a blank one.
	 */
	private final String title;
	private final String subtitle;
	private final String dateText;
	private PublishData data;

	/**
	 * Holds at most three entries, filled once in the constructor in song-list order; createView
	 * puts index 0 in the large tile and indexes 1 and 2 in the small ones.
	 */
	private ArrayList<PublishItem> items = new ArrayList<PublishItem>();

	/**
	 * Host callback that the handler uses to run the mobile-network check; it is set through
	 * setAction.
	 */
	private NewSongPublishTopAction action;

	public PageElementNewSongPublishTopItem(int type, PublishData data, Context context) {
		super(30);
		this.context = context;
		this.data = data;
		displayMetrics = this.context.getResources().getDisplayMetrics();
		// scaledDensity turns pixel dimensions into sp: a 24px dimension with scaledDensity 2
		// gives 12sp, which setTextSize draws at 24px again.
		float px2spCoefficient = displayMetrics.scaledDensity;

		if (this.data != null) {
			this.title = this.data.getTitle();
			String subtitle = this.data.getSubtitle();
			this.subtitle = null == subtitle ? "" : subtitle;
			String dateText = this.data.getDate();
			// The date is shown after a slash, so a date D becomes "/D", and a null date still
			// yields "/".
			this.dateText = "/" + (null == dateText ? "" : dateText);
			ArrayList<PublishSongItem> songItems = this.data.getSongList();
			if (songItems != null) {
				for (int i = 0; i < songItems.size(); i++) {
					// Only the first three positions of the song list are examined. A null among
					// them is skipped without pulling in a fourth entry, so items can end up with
					// fewer than three records.
					if (i >= 3) {
						break;
					}
					PublishSongItem item = songItems.get(i);
					if (item != null) {
						PublishItem publishItem = new PublishItem();
						publishItem.type = item.getType();
						String coverUrl = item.getCoverUrl();
						// A cover URL of ten characters or fewer is treated as unusable and
						// replaced by an album URL built from the song's id.
						if (null != coverUrl && coverUrl.length() > 10) {
							publishItem.coverUrl = coverUrl;
						} else {
							publishItem.coverUrl = AlbumUrlBuilder.buildAlbumUrl(item.getId());
						}
						publishItem.title = item.getTitle();
						publishItem.subtitle = item.getSubtitle();
						publishItem.id = item.getId();
						publishItem.albumId = item.getAlbumMid();
						items.add(publishItem);
					}
				}
			}
		}else{
			this.title = "";
			this.subtitle = "";
			this.dateText ="";
		}

		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// One big and one small tile fill the row between the two outer margins, with one gap
		// between them. The small side is a third of the width left after the two margins and two
		// gaps. Example: width 1200, margin 20 and gap 10 give small = (1200 - 40 - 20) / 3 = 380
		// and big = 1200 - 40 - 10 - 380 = 770, which equals two small sides plus one gap.
		smallCoverWidth = (wm.getDefaultDisplay().getWidth()
				- this.context.getResources().getDimension(R.dimen.newsongpub_item_margin_left_right) * 2
				- this.context.getResources().getDimension(R.dimen.newsongpub_item_margin_between) * 2) / 3.0f;
		bigCoverWidth = wm.getDefaultDisplay().getWidth()
				- this.context.getResources().getDimension(R.dimen.newsongpub_item_margin_left_right) * 2
				- this.context.getResources().getDimension(R.dimen.newsongpub_item_margin_between) - smallCoverWidth;
		// Heights of the text band under a big or small tile; bindItem applies them to the
		// newsong_rl_content layout.
		bigItemHeight = this.context.getResources().getDimension(R.dimen.newsongpub_item_bottom_height_big);

		float bigUpTextSize = this.context.getResources().getDimension(R.dimen.newsongpub_item_big_txt_up_size);
		float bigDownTextSize = this.context.getResources().getDimension(R.dimen.newsongpub_item_big_txt_down_size);
		float smallTextSize = this.context.getResources().getDimension(R.dimen.newsongpub_item_small_txt_size);
		this.bigUpTextSize = bigUpTextSize / px2spCoefficient;
		this.bigDownTextSize = bigDownTextSize / px2spCoefficient;
		this.smallTextSize = smallTextSize / px2spCoefficient;

		smallItemHeight = this.context.getResources().getDimension(R.dimen.newsongpub_item_bottom_height_small);

		float bigTitleSize = this.context.getResources().getDimension(R.dimen.newsongpub_item_title_big_size);
		float smallTitleSize = this.context.getResources().getDimension(R.dimen.newsongpub_item_title_small_size);
		this.bigTitleSize = bigTitleSize / px2spCoefficient;
		this.smallTitleSize = smallTitleSize / px2spCoefficient;
	}

	public void setAction(NewSongPublishTopAction action) {
		this.action = action;
	}

	public class PublishItem {
		public int type;
		public long id;
		public String albumId;
		public String coverUrl;
		public String title;
		public String subtitle;
	}

	@Override
	public View createView(LayoutInflater inflater, boolean isRecycle, View old, int position) {
		if (!isRecycle) {
			// A new view is inflated only when no recycled one is supplied; otherwise old is
			// rebound in place, which is why both branches below set each view's visibility
			// explicitly.
			old = inflater.inflate(R.layout.newsong_publish_up_part, null);
			old.setClickable(false);
		}

		ImageView topBar = (ImageView) old.findViewById(R.id.titlebar);
		TextView title = (TextView) old.findViewById(R.id.title);
		TextView title2 = (TextView) old.findViewById(R.id.title2);
		TextView title3 = (TextView) old.findViewById(R.id.title3);
		// A non-blank title is shown alone with the colored bar. Otherwise the header falls back
		// to the subtitle, the fixed word and dateText, and the bar is removed from layout.
		if (this.title != null&&this.title.trim().length()>0) {
			title.setText(this.title);
			title.setTextSize(bigTitleSize);
			title2.setVisibility(View.INVISIBLE);
			title3.setVisibility(View.INVISIBLE);
			topBar.setVisibility(View.VISIBLE);
			topBar.setBackgroundColor(0xFFF9AD53);
		} else {
			title.setText(this.subtitle);
			title.setTextSize(bigTitleSize);
			title2.setText("周");
			title2.setVisibility(View.VISIBLE);
			title2.setTextSize(smallTitleSize);
			title3.setText(this.dateText);
			title3.setVisibility(View.VISIBLE);
			title3.setTextSize(smallTitleSize);
			topBar.setVisibility(View.GONE);
		}

		// All three slots are visited even when items is shorter. A missing item is passed as
		// null, so bindItem hides that slot with GONE and overrides the VISIBLE set just before.
		for (int i = 0; i < 3; i++) {
			PublishItem item = (i < items.size()) ? items.get(i) : null;
			View sub = null;
			switch (i) {
			case 0:
				sub = old.findViewById(R.id.newsong_up_part_left);
				break;
			case 1:
				sub = old.findViewById(R.id.newsong_up_part_right_up);
				break;
			case 2:
				sub = old.findViewById(R.id.newsong_up_part_right_down);
				break;
			}
			if (sub != null) {
				sub.setVisibility(View.VISIBLE);
			}
			// Only slot 0 gets the large sizes.
			bindItem(sub, item, i == 0, position);
		}
		return old;
	}

	@Override
	public void onClick() {
	}

	@Override
	public void onHide() {

	}

	@Override
	public boolean isClickable() {
		return true;
	}

	/**
	 * Sizes a tile as a big or small square, binds its texts and cover, and tags it with its
	 * PublishItem so clickListener can later find what to open. A null view is ignored.
	 */
	private void bindItem(View v, PublishItem item, boolean isBig, int position) {
		if (v == null) {
			return;
		}
		RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.newsong_rl_content);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		ViewGroup.LayoutParams rlParams = rl.getLayoutParams();

		TextView txtViewUp = (TextView) v.findViewById(R.id.newsong_txtviewUp);
		TextView txtViewDown = (TextView) v.findViewById(R.id.newsong_txtviewDown);
		ImageView coverBgImageView = (ImageView) v.findViewById(R.id.newsong_imgBg);

		if (isBig) {
			params.width = (int) bigCoverWidth;
			params.height = (int) bigCoverWidth;
			rlParams.height = (int) bigItemHeight;
			rlParams.width = (int) bigCoverWidth;

			txtViewUp.setTextSize(bigUpTextSize);
			txtViewDown.setTextSize(bigDownTextSize);
			coverBgImageView.setBackgroundResource(R.drawable.default_musichall_big_image);
		} else {
			params.width = (int) smallCoverWidth;
			params.height = (int) smallCoverWidth;
			rlParams.height = (int) smallItemHeight;
			rlParams.width = (int) smallCoverWidth;

			txtViewUp.setTextSize(smallTextSize);
			txtViewDown.setTextSize(smallTextSize);
			coverBgImageView.setBackgroundResource(R.drawable.default_musichall_image);
		}

		v.setLayoutParams(params);
		rl.setLayoutParams(rlParams);

		// An empty slot is hidden and its tag and listener are cleared, so a recycled tile cannot
		// open a stale item.
		if (item == null) {
			v.setVisibility(View.GONE);
			coverBgImageView.setBackgroundResource(R.drawable.default_musichall_image);
			v.setTag(null);
			v.setOnClickListener(null);
		} else {
			v.setVisibility(View.VISIBLE);
			txtViewUp.setText(item.title);
			// 设置副标题
			if (item.subtitle.trim().equals("")) {
				// With no subtitle, the upper text takes the big size even on small tiles and the
				// lower line is hidden.
				txtViewUp.setTextSize(bigUpTextSize);
				txtViewDown.setVisibility(View.GONE);
			} else {
				txtViewDown.setText(item.subtitle);
				txtViewDown.setVisibility(View.VISIBLE);
			}

			// 设置点击事件
			v.setTag(item);
			// One listener is shared by all tiles; it reads the clicked view's tag instead of
			// capturing the item.
			v.setOnClickListener(clickListener);

			// The cover image is sized to the tile's square.
			ViewGroup.LayoutParams coverParams = coverBgImageView.getLayoutParams();
			coverParams.width = params.width;
			coverParams.height = params.height;
			coverBgImageView.setLayoutParams(coverParams);

			// 显示网络图片
			((ImageLoader) AppContainer.getInstance(2)).loadImage(item.coverUrl,
						coverBgImageView);
		}
	}

	/**
	 * Runs on the Looper of the thread that created this element, as the no-argument Handler
	 * constructor does. Message 1 carries a Check2GStateObserver for the host's check, and any
	 * exception is logged instead of thrown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (msg.obj != null && msg.obj instanceof Check2GStateObserver) {
						action.check2GState((Check2GStateObserver) msg.obj);
					}
				}
			} catch (Exception e) {
				MLog.e("PageElementNewSongPublishItem", e);
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// The observer opens the tapped view's item when the user confirms; cancel does
			// nothing.
			Check2GStateObserver observer = new Check2GStateObserver() {

				@Override
				public void onOkClick() {
					// Opens the item directly after the user agrees.
					openTaggedItem(v);
				}

				@Override
				public void onCancelClick() {

				}

			};
			// On a non-Wi-Fi network the check is posted with a 500 ms delay after pending ones
			// are removed, so several quick taps lead to only the last one. On Wi-Fi the item
			// opens at once.
			if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = observer;
				handler.removeMessages(1);
				handler.sendMessageDelayed(msg, 500);
			} else {
				openTaggedItem(v);
			}
		}
	};

	/**
	 * Opens the page for the PublishItem tagged on v. Type 10001 opens a single-song page, type
	 * 10009 records a click statistic and opens an MV page, and any other type opens an album page
	 * keyed by albumId, or only logs when albumId is empty. Each page goes to the OnlineManager's
	 * page navigator when one exists and to OnlineManager.openPage otherwise; exceptions are
	 * logged.
	 */
	private void openTaggedItem(View v) {
		Object obj = v.getTag();
		if (obj != null) {
			try {
				if (obj instanceof PublishItem) {
					PublishItem item = ((PublishItem) obj);
					String mid = item.albumId;
					if (item.type == 10001) {// 单曲
						NewSongSingleRequest newSongRequest = new NewSongSingleRequest(
								context.getResources().getString(R.string.viewpage_title_singlesong),
								item.id, item.type);
						if (((OnlineManager) AppContainer.getInstance(22))
								.getPageNavigator() == null) {
							((OnlineManager) AppContainer.getInstance(22))
									.openPage(newSongRequest);
						} else {
							((OnlineManager) AppContainer.getInstance(22))
									.getPageNavigator().openPage(newSongRequest);
						}
					}else if(item.type == 10009){
						//MV
						new ClickStatistics(2068);
						MvPublishPageTarget mvTarget = new MvPublishPageTarget(context.getResources()
								.getString(R.string.mv_new_publish_title), item.id, item.type);
						if (((OnlineManager) AppContainer.getInstance(22))
								.getPageNavigator() == null) {
							((OnlineManager) AppContainer.getInstance(22))
									.openPage(mvTarget);
						} else {
							((OnlineManager) AppContainer.getInstance(22))
									.getPageNavigator().openPage(mvTarget);
						}
					} else if (mid == null || mid.length() == 0) {
						// Only the album branch needs the albumId.
						MLog.d("PageElementNewSongPublishItem", "ON CLICK 主题频道 is null");
					}else {
						// 进入专辑
						AlbumRequest request = new AlbumRequest(mid, context.getResources().getString(
								R.string.viewpage_title_album));
						if (((OnlineManager) AppContainer.getInstance(22))
								.getPageNavigator() == null) {
							((OnlineManager) AppContainer.getInstance(22))
									.openPage(request);
						} else {
							((OnlineManager) AppContainer.getInstance(22))
									.getPageNavigator().openPage(request);
						}
					}
				}
			} catch (Exception e) {
				MLog.e("PageElementNewSongPublishItem", e);
			}
		}
	}

	/**
	 * Implemented by the host page to run the mobile-network check before a tile opens; the result
	 * comes back through the observer's onOkClick or onCancelClick.
	 */
	public interface NewSongPublishTopAction {
		public void check2GState(Check2GStateObserver o);
	}

}
