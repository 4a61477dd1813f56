/*
 * Builds the header row of a diss page from one DissInfo: a cover sized to the content width, the
 * title, an optional intro, and play and fold buttons. Button clicks don't act at once. They post
 * delayed messages to messageHandler, which calls back into the TopBarAction the host supplies
 * through setTopBarAction. Off Wi-Fi, play first goes through a network check, and a tap on the
 * intro area opens an album intro page through the OnlineManager's page state. The element must be
 * created on a thread with a Looper, since messageHandler binds to the creating thread.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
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
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.OnlinePlayState;
import com.tencent.qqmusicpad.business.online.page.AlbumIntroParam;
import com.tencent.qqmusicpad.business.online.data.diss.DissInfo;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusiccommon.appconfig.AlbumUrlBuilder;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;

public class PageElementDissDesc extends PageElement {
    /**
     * Opens the intro page. The URL comes from the diss id, and the cover URL and a localized
     * title travel with it in an AlbumIntroParam. getView installs it on line2 only when the
     * description is non-empty.
     */
    private View.OnClickListener albumIntroClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String albumIntro = AlbumUrlBuilder.getIntroUrl(dissInfo.getDissId());
            AlbumIntroParam albumParam = new AlbumIntroParam(albumIntro, dissInfo.getCoverUrl(),
                    v.getResources().getString(R.string.viewpage_title_album_intro));
            // With no current page state the tap does nothing.
            if (((OnlineManager) AppContainer.getInstance(22)).getPageState() != null) {
                ((OnlineManager) AppContainer.getInstance(22)).getPageState().openPage(albumParam);
            }
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            context = v.getContext();
            // A music uin of at most one character takes the albumToLogin path and sets login
            // source 3. Any longer uin queues addFolder instead.
            if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() <= 1) {
                topBarAction.albumToLogin();
                OnlinePlayState.pendingState = 3;
            } else {
                // Any pending addFolder message is removed before the new one is queued. Taps
                // closer than 600 ms apart keep resetting the timer, so addFolder runs once, 600
                // ms after the last tap.
                Message msg = new Message();
                msg.what = 1;
                messageHandler.removeMessages(1);
                messageHandler.sendMessageDelayed(msg, 600);
            }
        }
    };

    private Context context;
    /**
     * Runs queued button actions on the creating thread's looper: 1 adds a folder, 2 plays all,
     * and 3 hands the observer in obj to check2GState. An exception from a callback is logged and
     * dropped, so it doesn't reach the looper.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {
                    case 1: {
                        if (topBarAction != null) {
                            topBarAction.addFolder();
                        }
                        break;
                    }
                    case 2: {
                        if (topBarAction != null) {
                            topBarAction.doPlayAll();
                        }
                        break;
                    }
                    case 3: {
                        if (msg.obj instanceof Check2GStateObserver) {
                            topBarAction.check2GState((Check2GStateObserver) msg.obj);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } catch (Exception e) {
                MLog.e("PageElementDissDesc", e);
            }
        }
    };

    private TopBarAction topBarAction = null;

    /**
     * Implemented by the host page. albumToLogin is called straight from the click, while the
     * other three run later from messageHandler.
     */
    public interface TopBarAction {
        void addFolder();
        void doPlayAll();
        void albumToLogin();
        void check2GState(Check2GStateObserver observer);
    }

    private DissInfo dissInfo;

    /**
     * The DissInfo is kept and read again on every getView and click, so its content at that
     * moment is what shows.
     */
    public PageElementDissDesc(DissInfo dissInfo) {
        super(4);
        this.dissInfo = dissInfo;
    }

    /**
     * Off Wi-Fi the click queues message 3 with an observer, so the host can ask about the
     * network. On Wi-Fi it queues message 2 to play all. Either way a pending message of the same
     * kind is dropped first, so rapid taps collapse into one after 600 ms.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // OK plays all at once, without asking about the network again.
            Check2GStateObserver check2GStateObserver = new Check2GStateObserver() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onOkClick() {
                    messageHandler.sendEmptyMessage(2);
                }
            };
            if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = check2GStateObserver;
                messageHandler.removeMessages(3);
                messageHandler.sendMessageDelayed(msg, 600);
            } else {
                Message msg = new Message();
                msg.what = 2;
                messageHandler.removeMessages(2);
                messageHandler.sendMessageDelayed(msg, 600);
            }
        }
    };
    /**
     * Read once when the element is created; getView sizes the cover from it.
     */
    private float coverWidth = QQMusicUIConfig.getContentWidth();

    @Override
    public View getView(LayoutInflater inflater, boolean canRecycle,
                               View convertView, int position) {
        // A fresh layout is inflated only when recycling isn't allowed. Otherwise convertView is
        // refilled, so every listener, text and visibility below is set on each call to clear what
        // an earlier row left.
        if (!canRecycle) {
            convertView = inflater.inflate(R.layout.online_diss_desc_item, null);
        }
        RelativeLayout line2 = (RelativeLayout) convertView.findViewById(R.id.line2);

        TextView dissTitle = (TextView) convertView.findViewById(R.id.diss_name);
        TextView pdate = (TextView) convertView.findViewById(R.id.pdate);
        TextView pdate2 = (TextView) convertView.findViewById(R.id.language);
        TextView introText = (TextView) line2.findViewById(R.id.introText);
        ImageView playBtn = (ImageView) convertView.findViewById(R.id.playBtn);
        // The row root takes no clicks; only the play button, the fold button and line2 react.
        convertView.setClickable(false);

        playBtn.setOnClickListener(playClickListener);
        playBtn.setFocusable(true);
        playBtn.setClickable(true);

        ImageView foldBtn = (ImageView) convertView.findViewById(R.id.foldBtn);
        foldBtn.setOnClickListener(loginClickListener);
        ImageView cover = (ImageView) convertView.findViewById(R.id.imTopic);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ((ImageLoader) AppContainer.getInstance(2)).loadImage(dissInfo.getCoverUrl(), cover);

        ViewGroup.LayoutParams coverLP = cover.getLayoutParams();
        coverLP.width = (int) coverWidth;
        // The cover keeps a 480:225 shape: a content width of 960 gives a height of 450.
        coverLP.height = (int) (225f * coverWidth / 480f);
        cover.setLayoutParams(coverLP);
        dissTitle.setText(dissInfo.getName());
        // A null or empty intro hides the text rather than leaving a blank line.
        if (dissInfo.getIntro() != null && dissInfo.getIntro().length() != 0) {
            introText.setVisibility(View.VISIBLE);
            introText.setText(dissInfo.getIntro());
        } else {
            introText.setVisibility(View.GONE);
        }
        String desc = dissInfo.getDesc();
        ImageView detailLabel = (ImageView) convertView.findViewById(R.id.detaillabel);

        // A non-empty description turns on the intro link and the detail label. Otherwise the
        // listener is cleared, so a recycled view doesn't keep a link from an earlier row.
        if (desc != null && desc.length() > 0) {
            line2.setOnClickListener(albumIntroClickListener);
            detailLabel.setVisibility(View.VISIBLE);
        } else {
            line2.setOnClickListener(null);
            detailLabel.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Messages 1 and 2 are skipped while this is null. albumToLogin and message 3 call it
     * directly, so those paths need it set.
     */
    public void setTopBarAction(TopBarAction topBarAction) {
        this.topBarAction = topBarAction;
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void onItemLongClick() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
