/*
 * Builds the header of a radio topic page from a clone of a SongIdsItem. The header has a cover
 * scaled to the screen width, the title, a play-all button and a more button. For category 99 it
 * shows an intro text in place of the first line. Button taps don't act at once: each listener
 * posts a message to the handler, which then calls the TopBarAction set by the host. Play-all and
 * refresh messages are delayed 800 ms and replace any pending message of the same kind, so a burst
 * of taps runs the action once; the more message is sent at once. Refresh checks the network
 * first, and off Wi-Fi the host confirms through check2GState before doRefresh runs.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.SongIdsItem;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementRadioTopBar extends PageElement {
    /**
     * Compared with 99 in getView to decide whether the intro layout is shown.
     */
    private long categoryId;
    /**
     * Read once in the constructor; getView derives both cover width and height from it.
     */
    private float screenWidth;
    private SongIdsItem topicData;
    /**
     * Turns 0 to 359 degrees around the view's centre, since pivot type 1
     * (Animation.RELATIVE_TO_SELF) with 0.5 on both axes means the middle of the view.
     */
    final RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
    /**
     * Sets up the rotation, then schedules message 2 after 800 ms, removing any pending one so
     * repeated taps within that time give one refresh.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            PageElementRadioTopBar.this.startRotateAnimation();
            Message localMessage = new Message();
            localMessage.what = 2;
            PageElementRadioTopBar.this.handler.removeMessages(2);
            PageElementRadioTopBar.this.handler.sendMessageDelayed(localMessage, 800L);
        }
    };
    private TopBarAction topBarAction = null;
    /**
     * Removing pending message 1 before scheduling a new one makes rapid taps collapse into a
     * single doPlayAll, 800 ms after the last tap.
     */
    private View.OnClickListener playAllClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            Message localMessage = new Message();
            localMessage.what = 1;
            PageElementRadioTopBar.this.handler.removeMessages(1);
            PageElementRadioTopBar.this.handler.sendMessageDelayed(localMessage, 800L);
        }
    };
    /**
     * Message 4 is sent without delay, but any still-queued 4 is removed first so the sheet is
     * requested once.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            Message localMessage = new Message();
            localMessage.what = 4;
            PageElementRadioTopBar.this.handler.removeMessages(4);
            PageElementRadioTopBar.this.handler.sendMessage(localMessage);
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this element; any
     * exception from a host action is logged and dropped so it does not escape handleMessage.
     */
    private Handler handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1 plays all, but only if a TopBarAction has been set.
                    case 1:
                        if (PageElementRadioTopBar.this.topBarAction != null) {
                            PageElementRadioTopBar.this.topBarAction.doPlayAll();
                            return;
                        }
                        return;
                    case 2:
                        // The observer's OK path refreshes; its cancel path asks the host to
                        // dismiss the refresh loading dialog.
                        Check2GStateObserver mCheck2GStateObserver = new Check2GStateObserver() {
                            @Override // com.tencent.qqmusicpad.Check2GStateObserver
                            public void onOkClick() {
                                if (PageElementRadioTopBar.this.topBarAction != null) {
                                    PageElementRadioTopBar.this.topBarAction.doRefresh();
                                }
                            }

                            @Override // com.tencent.qqmusicpad.Check2GStateObserver
                            public void onCancelClick() {
                                PageElementRadioTopBar.this.topBarAction.dismissRefreshLoadingDialog();
                            }
                        };
                        // Off Wi-Fi the host runs its check and calls the observer back; on Wi-Fi
                        // onOkClick runs directly. Off Wi-Fi with no TopBarAction set, nothing
                        // happens.
                        if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
                            if (PageElementRadioTopBar.this.topBarAction != null) {
                                PageElementRadioTopBar.this.topBarAction.check2GState(mCheck2GStateObserver);
                                return;
                            }
                            return;
                        }
                        mCheck2GStateObserver.onOkClick();
                        return;
                    case 4:
                        if (PageElementRadioTopBar.this.topBarAction != null) {
                            PageElementRadioTopBar.this.topBarAction.showMoreActionSheet();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                MLog.e("PageElementRadioTopBar", e);
            }
        }
    };

    /**
     * Stores the result of topicData.clone() rather than the caller's object, so topicData must be
     * non-null; 32 is passed to PageElement as the element type.
     */
    public PageElementRadioTopBar(SongIdsItem topicData, long categoryId) {
        super(32);
        this.topicData = (SongIdsItem) topicData.clone();
        this.screenWidth = ScreenMetrics.getScreenWidth();
        this.categoryId = categoryId;
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int viewType) {
        View view = inflater.inflate(R.layout.online_simple_bord, null);
        ImageView topicImage = (ImageView) view.findViewById(R.id.imTopic);
        TextView topicTitle = (TextView) view.findViewById(R.id.titleText);
        TextView textView = (TextView) view.findViewById(R.id.textText);
        ImageView playAllBtn = (ImageView) view.findViewById(R.id.playBtn);
        TextView introText = (TextView) view.findViewById(R.id.introText);
        RelativeLayout introLayout = (RelativeLayout) view.findViewById(R.id.intro);
        RelativeLayout line1Layout = (RelativeLayout) view.findViewById(R.id.line1);
        ImageView imTopicOrderAdd = (ImageView) view.findViewById(R.id.imTopicOrderAdd);
        imTopicOrderAdd.setVisibility(View.VISIBLE);
        imTopicOrderAdd.setOnClickListener(this.moreClickListener);
        playAllBtn.setFocusable(true);
        playAllBtn.setClickable(true);
        // Category 99 shows the intro with a fixed description string and hides line1; other
        // categories hide the intro.
        if (this.categoryId == 99) {
            introLayout.setVisibility(View.VISIBLE);
            introText.setVisibility(View.VISIBLE);
            line1Layout.setVisibility(View.GONE);
            introText.setText(R.string.music_hall_guess_fav_desc);
        } else {
            introLayout.setVisibility(View.GONE);
        }
        playAllBtn.setOnClickListener(this.playAllClickListener);
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(this.topicData.getImageUrl(), topicImage);
        // The cover spans the screen width with a 480:225 width-to-height ratio; a 960 px wide
        // screen gives 960 x 450.
        ViewGroup.LayoutParams lp = topicImage.getLayoutParams();
        lp.width = (int) this.screenWidth;
        lp.height = (int) ((225.0f * this.screenWidth) / 480.0f);
        topicImage.setLayoutParams(lp);
        // The same title goes into both the title view and the second text view.
        topicTitle.setText(this.topicData.getTitle());
        textView.setText(this.topicData.getTitle());
        return view;
    }

    /**
     * Configures rotateAnimation to repeat without end (-1 is Animation.INFINITE) at 1.5 s per
     * turn.
     */
    public void startRotateAnimation() {
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setDuration(1500L);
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
     * Until this is set, the handler ignores messages 1 and 4, and message 2 when off Wi-Fi.
     */
    public void setTopBarAction(TopBarAction topBarAction) {
        this.topBarAction = topBarAction;
    }

    /**
     * Host callbacks run from the handler; check2GState receives an observer whose onOkClick calls
     * doRefresh and whose onCancelClick calls dismissRefreshLoadingDialog.
     */
    public interface TopBarAction {
        void check2GState(Check2GStateObserver check2GStateObserver);

        void dismissRefreshLoadingDialog();

        void doPlayAll();

        void doRefresh();

        void guessFavToLogin();

        void showMoreActionSheet();
    }
}
