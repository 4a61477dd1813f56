/*
 * Shows one row of up to three new-release tiles. The constructor copies the non-null entries of a
 * PublishData list into PublishItem objects and precomputes the tile width and text sizes from the
 * window width and dimension resources. getView takes the slice of items for its page index, so
 * page 0 gets items 0 to 2 and page 1 gets items 3 to 5, binds each item into one of three fixed
 * cells, and hides the cells after the last item. Tapping a tile on Wi-Fi opens its target at
 * once. Otherwise a delayed message is posted, whose handler asks the NewSongPublishLineAction to
 * confirm mobile data use. Opening routes by item type to a single-song, MV publish or album page
 * through OnlineManager.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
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
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.MvPublishPageTarget;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.business.online.data.PublishData;
import com.tencent.qqmusicpad.business.online.data.PublishSongItem;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

import java.util.ArrayList;

public class PageElementNewSongPublishLineItem extends PageElement {
    private PublishData data;
    private Context context;
    private DisplayMetrics displayMetrics;
    /**
     * Used to turn pixel dimensions back into sp for setTextSize; for example, 36 px at a scaled
     * density of 3.0 gives 12 sp.
     */
    private float scaledDensity;
    private final int columnCount = 3;
    private int page;
    private float itemWidth;
    private float bigTextSize;
    private float smallTextSize;
    private float bottomHeight;
    /**
     * Kept in source order with null entries dropped, so an index here can differ from the index
     * in the source list when it contains nulls.
     */
    private ArrayList<PublishItem> items = new ArrayList<>();
    private NewSongPublishLineAction action = null;
    /**
     * Only messages with what equal to 1 that carry an observer are passed to the action. Any
     * exception thrown while handling, including one from the action, is logged and dropped.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                if (msg.what == 1 && (msg.obj instanceof Check2GStateObserver)) {
                    PageElementNewSongPublishLineItem.this.action.check2GState((Check2GStateObserver) msg.obj);
                    return;
                }
                return;
            } catch (Exception e) {
                MLog.e("PageElementNewSongPublishItem", e);
                return;
            }
        }
    };
    /**
     * One listener is shared by every tile; the item to open is identified by the PublishItem
     * stored as the clicked view's tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(final View view) {
            // Opens the item once the user has confirmed mobile network use
            Check2GStateObserver check2GStateObserver = new Check2GStateObserver() {
                // Cancelling leaves the tile unopened and needs no cleanup.
                public void onCancelClick() {
                }

                public void onOkClick() {
                    openTaggedItem(view);
                }
            };
            // On Wi-Fi no confirmation is needed, so the item opens directly without going through
            // the handler.
            if (PlayerServiceClient.getInstance().isWifiNetwork()) {
                openTaggedItem(view);
            } else {
                // Removing pending what == 1 messages first means repeated taps within 500 ms
                // produce one prompt. Confirming opens the item.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = check2GStateObserver;
                PageElementNewSongPublishLineItem.this.handler.removeMessages(1);
                PageElementNewSongPublishLineItem.this.handler.sendMessageDelayed(msg, 500);
            }
        }
    };

    /**
     * Does nothing when the tag is null or not a PublishItem. In each branch the target page is
     * shown through the current page host if there is one, and otherwise opened through
     * OnlineManager. Any exception is logged.
     */
    private void openTaggedItem(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            try {
                if (tag instanceof PublishItem) {
                    PublishItem itemInfo = (PublishItem) tag;
                    // Type 10001 opens a single-song page built from the item's id and type.
                    if (itemInfo.type == 10001) {
                        NewSongSingleRequest target = new NewSongSingleRequest(this.context.getString(R.string.viewpage_title_singlesong), itemInfo.id, itemInfo.type);
                        if (((OnlineManager) AppContainer.getInstance(22)).getPageHost() == null) {
                            ((OnlineManager) AppContainer.getInstance(22)).openPage(target);
                        } else {
                            ((OnlineManager) AppContainer.getInstance(22)).getPageHost().showPage(target);
                        }
                    } else if (itemInfo.type == 10009) {
                        // Type 10009 opens an MV publish page built from the item's id and type.
                        new ClickStatistics(2068);
                        MvPublishPageTarget target2 = new MvPublishPageTarget(this.context.getResources().getString(R.string.mv_new_publish_title), itemInfo.id, itemInfo.type);
                        if (((OnlineManager) AppContainer.getInstance(22)).getPageHost() == null) {
                            ((OnlineManager) AppContainer.getInstance(22)).openPage(target2);
                        } else {
                            ((OnlineManager) AppContainer.getInstance(22)).getPageHost().showPage(target2);
                        }
                    } else if (itemInfo.key == null || itemInfo.key.length() == 0) {
                        // Only the album branch needs the key.
                        MLog.d("PageElementNewSongPublishItem", "ON CLICK \u4e3b\u9898\u9891\u9053 is null");
                    } else {
                        // Any other type opens an album page by key, and only when the key is
                        // non-empty.
                        AlbumRequest target3 = new AlbumRequest(itemInfo.key, this.context.getResources().getString(R.string.viewpage_title_album));
                        if (((OnlineManager) AppContainer.getInstance(22)).getPageHost() == null) {
                            ((OnlineManager) AppContainer.getInstance(22)).openPage(target3);
                        } else {
                            ((OnlineManager) AppContainer.getInstance(22)).getPageHost().showPage(target3);
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e("PageElementNewSongPublishItem", e);
            }
        }
    }

    public interface NewSongPublishLineAction {
        void check2GState(Check2GStateObserver check2gstateobserver);
    }

    /**
     * Copies each non-null PublishSongItem into a PublishItem and then sizes the tiles. A null
     * data object or item list leaves the row empty.
     */
    public PageElementNewSongPublishLineItem(int page, PublishData newPublishSong, Context context) {
        super(31);
        this.context = context;
        this.data = newPublishSong;
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        this.scaledDensity = this.displayMetrics.scaledDensity;
        this.page = page;

        if (data != null) {
            ArrayList<PublishSongItem> infos = data.getItems();
            if (infos != null) {
                for (int i = 0; i < infos.size(); i++) {
                    PublishSongItem info = infos.get(i);
                    if (info != null) {
                        PublishItem item = new PublishItem();
                        item.key = info.getKey();
                        String cover = info.getCoverUrl();
                        // Any cover string of 10 characters or fewer, including null or an empty
                        // string, is replaced by a URL that AlbumUrlBuilder builds from the item's
                        // id.
                        if (cover != null && cover.length() > 10) {
                            item.imageUrl = cover;
                        } else {
                            item.imageUrl = AlbumUrlBuilder.buildImageUrl(info.getId());
                        }
                        item.title = info.getTitle();
                        item.subtitle = info.getSubtitle();
                        item.id = info.getId();
                        item.type = info.getType();
                        this.items.add(item);
                    }
                }
            }
        }

        Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        int mWindowWidth = display.getWidth();
        // The width left after two side margins and two gaps is split into three tiles. For
        // example, with a 1280 px window, 20 px side margins and 10 px gaps: 1280 - 40 - 20 =
        // 1220, and 1220 / 3 ≈ 406.67, which becomes 406 px when cast to int in bindItem.
        this.itemWidth = (((float) mWindowWidth) - (this.context.getResources().getDimension(R.dimen.newsongpub_item_margin_left_right) * 2.0f)) - (this.context.getResources().getDimension(R.dimen.newsongpub_item_margin_between) * 2.0f);
        this.itemWidth /= 3.0f;
        this.bigTextSize = this.context.getResources().getDimension(R.dimen.newsongpub_item_big_txt_up_size);
        this.smallTextSize = this.context.getResources().getDimension(R.dimen.newsongpub_item_small_txt_size);
        this.bottomHeight = this.context.getResources().getDimension(R.dimen.newsongpub_item_bottom_height_small);
    }

    @Override
    public View getView(LayoutInflater inflater, boolean recycle, View convertView, int position) {
        // With recycle false a fresh layout is inflated and any convertView passed in is
        // discarded; with recycle true the convertView is taken to be an earlier inflate of the
        // same layout.
        if (!recycle) {
            convertView = inflater.inflate(R.layout.newsong_publish_down_part, null);
            convertView.setClickable(false);
        }

        // For example, page 2 with 7 items gives start 6 and end 9, which is clamped to 7, so only
        // item 6 is bound. If start is at or past the item count, the loop never runs and the view
        // is returned unchanged.
        int start = this.page * 3;
        int end = start + 3;
        if (this.items.size() <= end) {
            end = this.items.size();
        }

        View subView = null;
        for (int i = start; i < end; i++) {
            PublishItem itemInfo = i < this.items.size() ? this.items.get(i) : null;
            // Because start is always a multiple of 3, i % 3 is the column: 0 is the first cell, 1
            // the second and 2 the third.
            switch (i % 3) {
                case 1:
                    subView = convertView.findViewById(R.id.newsong_down_part_second);
                    break;
                case 2:
                    subView = convertView.findViewById(R.id.newsong_down_part_third);
                    break;
                default:
                    subView = convertView.findViewById(R.id.newsong_down_part_first);
                    break;
            }
            subView.setVisibility(View.VISIBLE);

            // Hide the unused cells after the last item of this row
            if (i == end - 1) {
                // A last index in column 1 hides the third cell, and one in column 0 hides the
                // second and third cells. Column 2 means the row is full, so nothing is hidden.
                switch (i % 3) {
                    case 1:
                        convertView.findViewById(R.id.newsong_down_part_third).setVisibility(View.GONE);
                        break;
                    case 0:
                        convertView.findViewById(R.id.newsong_down_part_second).setVisibility(View.GONE);
                        convertView.findViewById(R.id.newsong_down_part_third).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            bindItem(subView, itemInfo, position);
        }

        return convertView;
    }

    /**
     * Makes the cell a square of side itemWidth with a bottom strip of height bottomHeight. A null
     * item hides the cell and clears its tag and listener, so a recycled cell cannot open a stale
     * item.
     */
    private void bindItem(View itemView, PublishItem itemInfo, int position) {
        if (itemView != null) {
            RelativeLayout itemBottom = (RelativeLayout) itemView.findViewById(R.id.newsong_rl_content);
            ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = itemBottom.getLayoutParams();
            TextView txtviewUp = (TextView) itemView.findViewById(R.id.newsong_txtviewUp);
            TextView txtviewDown = (TextView) itemView.findViewById(R.id.newsong_txtviewDown);
            ImageView itemImage = (ImageView) itemView.findViewById(R.id.newsong_imgBg);

            itemLayoutParams.width = (int) this.itemWidth;
            itemLayoutParams.height = itemLayoutParams.width;

            layoutParams.height = (int) this.bottomHeight;
            layoutParams.width = (int) this.itemWidth;

            // Both texts are reset to the small size on every bind so a recycled cell does not
            // keep the large size from an earlier item. setTextSize takes sp, hence the division
            // by scaledDensity.
            txtviewUp.setTextSize(this.smallTextSize / this.scaledDensity);
            txtviewDown.setTextSize(this.smallTextSize / this.scaledDensity);

            itemView.setLayoutParams(itemLayoutParams);
            itemBottom.setLayoutParams(layoutParams);

            if (itemInfo == null) {
                itemView.setVisibility(View.GONE);
                itemImage.setBackgroundResource(R.drawable.default_musichall_image);

                itemView.setTag(null);
                itemView.setOnClickListener(null);
                return;
            }

            itemView.setVisibility(View.VISIBLE);
            txtviewUp.setText(itemInfo.title);
            // The subtitle must be non-null here. A blank subtitle after trimming enlarges the
            // title and hides the lower line; otherwise both lines are shown at the small size.
            if (itemInfo.subtitle.trim().equals("")) {
                txtviewUp.setTextSize(this.bigTextSize / this.scaledDensity);

                txtviewDown.setVisibility(View.GONE);
            } else {
                txtviewDown.setText(itemInfo.subtitle);
                txtviewDown.setVisibility(View.VISIBLE);
            }

            // The tag is what openTaggedItem reads when the shared click listener fires.
            itemView.setTag(itemInfo);
            itemView.setOnClickListener(this.clickListener);

            // Gives the image the same square size as its cell, so the loaded image fills the
            // tile.
            ViewGroup.LayoutParams itemParms = itemImage.getLayoutParams();
            itemParms.width = itemLayoutParams.width;
            itemParms.height = itemLayoutParams.height;
            itemImage.setLayoutParams(itemParms);

            ((ImageLoader) AppContainer.getInstance(2)).loadImage(itemInfo.imageUrl, itemImage);
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    public void setAction(NewSongPublishLineAction action) {
        this.action = action;
    }

    /**
     * A copy of one source entry, with imageUrl already resolved to either the given cover or the
     * URL built from the id.
     */
    public class PublishItem {
        public String imageUrl;
        public String key;
        public String subtitle;
        public String title;
        public long id;
        public int type;
    }
}
