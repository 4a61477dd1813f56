/*
 * Acts as the manual "load next page" footer of an online list. Off Wi-Fi, a tap asks the host
 * through check2GState. Once the user confirms, or at once on Wi-Fi, it calls doLoadNext and sets
 * showNextPageItem. The next getView then shows the next-page layout, clears the flag and asks the
 * current PlaylistController to load the next page.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.page.PlaylistController;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementManualNextLeaf extends PageElement {

    public interface ManuelNextAction {
        void doLoadNext();

        void check2GState(Check2GStateObserver observer);
    }

    private ManuelNextAction nextAction;
    /**
     * Set by a confirmed tap and cleared by the next getView. It picks the layout and forces a
     * load even when offline.
     */
    private boolean showNextPageItem = false;

    public PageElementManualNextLeaf()

    {
        super(33);
    }

    @Override
    public View getView(LayoutInflater inflater, boolean canRecycle,
                               View convertView, int position) {

        // A new view is inflated on every call, ignoring canRecycle and convertView, so the layout
        // always follows the flag.
        convertView = showNextPageItem ? inflater.inflate(R.layout.online_next_page_item, null) : inflater.inflate(R.layout.manual_next_leaf, null);

        // Each bind while connected also requests the next page. Offline with the flag clear, only
        // the footer shows.
        if (NetworkUtil.isConnected() || showNextPageItem) {
            showNextPageItem = false;
            OnlinePageState onlineState = ((OnlineManager) AppContainer.getInstance(22)).getPageState();
            if (onlineState != null) {
                PlaylistController playList = onlineState.getCurrentPage();
                if (playList != null) {
                    playList.loadNextPage();
                }
            }
        }
        return convertView;
    }

    @Override
    public void onItemClick() {
        Check2GStateObserver observer = new Check2GStateObserver() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onOkClick() {
                nextAction.doLoadNext();
                showNextPageItem = true;
            }
        };
        // Off Wi-Fi the observer is queued for 600 ms, replacing any pending one, so quick taps
        // raise a single prompt. On Wi-Fi, onOkClick runs right away.
        if (!PlayerServiceClient.getInstance().isWifiNetwork()) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = observer;
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, 600);
        } else {
            observer.onOkClick();
        }
    }

    @Override
    public void onItemLongClick() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void setNextAction(ManuelNextAction manualLoadNextAction) {
        nextAction = manualLoadNextAction;
    }

    /**
     * Runs on the creating thread's looper. Message 1 hands its observer to check2GState, and
     * exceptions are logged instead of thrown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {
                    case 1: {
                        if (msg.obj instanceof Check2GStateObserver) {
                            nextAction.check2GState((Check2GStateObserver) msg.obj);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } catch (Exception e) {
                MLog.e("PageElementManualNextLeaf", e);
            }
        }
    };
}
