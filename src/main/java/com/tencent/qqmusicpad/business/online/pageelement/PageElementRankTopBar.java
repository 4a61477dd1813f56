/*
 * Builds the header of a rank or folder page from FolderListData, with a fixed-size cover, title,
 * description, a play button and a more button. A play tap goes straight to the MV action when the
 * data type is 10010. Otherwise it becomes a delayed handler message that calls
 * BoardPlayAllAction.doPlayAll. The more button posts an immediate message that calls
 * showMoreActionSheet. Delayed messages replace pending ones of the same kind, so repeat taps
 * within 800 ms lead to one doPlayAll. Every use of rankData is null-checked, so a header without
 * data still inflates, just without title, description or cover.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.FolderListData;

public class PageElementRankTopBar extends PageElement {
    /**
     * 160 density-independent pixels in pixels; density 2.0 gives 320 px. Both sizes are read once
     * when the element is created.
     */
    private final int coverHeight = (int) (ScreenMetrics.getDensity() * 160.0f);
    private final int coverWidth = ScreenMetrics.getScreenWidth();
    /**
     * Receives the play tap, with index 0 and a null second argument, when the data type is 10010.
     */
    private PageElementMvTopBar.MvAction mvAction;
    private FolderListData rankData;
    private float screenWidth;
    private BoardPlayAllAction boardPlayAllAction = null;
    /**
     * Type 10010 skips the handler and calls mvAction at once; other types schedule message 1
     * after 800 ms, dropping any pending one.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (PageElementRankTopBar.this.rankData != null && PageElementRankTopBar.this.rankData.getType() == 10010) {
                if (PageElementRankTopBar.this.mvAction != null) {
                    PageElementRankTopBar.this.mvAction.doPlay(0, null);
                }
                return;
            }
            Message localMessage = new Message();
            localMessage.what = 1;
            PageElementRankTopBar.this.handler.removeMessages(1);
            PageElementRankTopBar.this.handler.sendMessageDelayed(localMessage, 800L);
        }
    };
    /**
     * Message 4 is sent at once, after removing any still-queued 4.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            Message localMessage = new Message();
            localMessage.what = 4;
            PageElementRankTopBar.this.handler.removeMessages(4);
            PageElementRankTopBar.this.handler.sendMessage(localMessage);
        }
    };
    /**
     * Bound to the Looper of the thread that creates the element; exceptions from host actions are
     * logged under the class name and dropped.
     */
    private Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (PageElementRankTopBar.this.boardPlayAllAction != null) {
                            PageElementRankTopBar.this.boardPlayAllAction.doPlayAll();
                            return;
                        }
                        return;
                    case 4:
                        if (PageElementRankTopBar.this.boardPlayAllAction != null) {
                            PageElementRankTopBar.this.boardPlayAllAction.showMoreActionSheet();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                MLog.e("PageElementRankTopBar", e);
            }
        }
    };

    /**
     * type goes to PageElement; getView branches on the inherited viewType field.
     */
    public PageElementRankTopBar(FolderListData rankData, int type) {
        super(type);
        this.rankData = rankData;
        this.screenWidth = ScreenMetrics.getScreenWidth();
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int viewType) {
        View view = convertView;
        if (!reuse) {
            view = inflater.inflate(R.layout.online_simple_bord, null);
        }
        ImageView backgroudImage = (ImageView) view.findViewById(R.id.imTopic);
        ImageView imageView = (ImageView) view.findViewById(R.id.imTopicShade);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.imAlbumBg);
        TextView topicTitle = (TextView) view.findViewById(R.id.titleText);
        TextView textView = (TextView) view.findViewById(R.id.textText);
        TextView singleTitle = (TextView) view.findViewById(R.id.singleTitle);
        ImageView playAllBtn = (ImageView) view.findViewById(R.id.playBtn);
        ImageView imGroupOrderAdd = (ImageView) view.findViewById(R.id.imTopicOrderAdd);
        // Type 10010 hides the more button; any other type shows it and wires the listener, which
        // also restores it on a reused view that had hidden it.
        if (this.rankData != null && this.rankData.getType() == 10010) {
            imGroupOrderAdd.setVisibility(View.GONE);
        } else {
            imGroupOrderAdd.setVisibility(View.VISIBLE);
            imGroupOrderAdd.setOnClickListener(this.moreClickListener);
        }
        if (this.rankData != null) {
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(this.rankData.getImageUrl(), backgroudImage);
        }
        playAllBtn.setFocusable(true);
        playAllBtn.setClickable(true);
        // Fixed size of full screen width by coverHeight; a 1080 px screen at density 3.0 gives
        // 1080 x 480.
        ViewGroup.LayoutParams lp = backgroudImage.getLayoutParams();
        lp.width = this.coverWidth;
        lp.height = this.coverHeight;
        backgroudImage.setLayoutParams(lp);
        if (this.rankData != null) {
            topicTitle.setText(this.rankData.getTitle());
        }
        // Reads the field this.viewType, not the viewType parameter. 10 and 72 both show the title
        // and description and hide singleTitle, and 72 also swaps the play button image. Other
        // values leave these views as the layout or a reused view had them.
        if (this.viewType == 10) {
            singleTitle.setVisibility(View.GONE);
            topicTitle.setVisibility(View.VISIBLE);
            if (this.rankData != null) {
                textView.setText(this.rankData.getDescription());
            }
            textView.setVisibility(View.VISIBLE);
        } else if (this.viewType == 72) {
            playAllBtn.setImageResource(R.drawable.mv_theme_play_btn_xml);
            singleTitle.setVisibility(View.GONE);
            topicTitle.setVisibility(View.VISIBLE);
            if (this.rankData != null) {
                textView.setText(this.rankData.getDescription());
            }
            textView.setVisibility(View.VISIBLE);
        }
        playAllBtn.setOnClickListener(this.playClickListener);
        return view;
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public void onStart() {
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public void onStop() {
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public boolean isSupported() {
        return true;
    }

    /**
     * Without it set, messages 1 and 4 do nothing.
     */
    public void setBoardPlayAllAction(BoardPlayAllAction boardPlayAllAction) {
        this.boardPlayAllAction = boardPlayAllAction;
    }

    public interface BoardPlayAllAction {
        void doPlayAll();

        void showMoreActionSheet();
    }
}
