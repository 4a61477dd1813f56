/*
 * The load method sends the user's uin as an XML request through the player process's connection
 * service. The answer arrives on the callback stub, which parses it with the nested
 * PromotionResponse, stores the result and posts an empty message to the handler. Callers and that
 * callback share the handler and the promotion, so both are read and written under the instance
 * lock. A failed or empty answer keeps the promotion stored before, so getPromotion may still
 * return an earlier one after a -1.
 */
package com.tencent.qqmusicpad.business.promotion;

import android.os.Handler;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.XmlParser;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

/**
 * The app's current promotion (slot 4 of the more screen): asked of the server's advertisement
 * and event address for the user, as the settings' AdManager asks it, and kept as it came. The
 * handler set is told 0 when one came, -1 when none did.
 */
public class PromotionManager {

    private static final String TAG = "PromotionManager";

    private Handler handler;
    private PromotionInfo promotion;

    /**
     * The callback parses outside the lock and takes it only to swap in the new promotion.
     */
    private final ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int moduleId, int resultCode, int id, ResponseMsg responseMsg) throws RemoteException {
            PromotionInfo info = null;
            // Only a 200 result that carries data is parsed; anything else counts as no promotion.
            if (resultCode == 200 && responseMsg != null && responseMsg.getData() != null) {
                PromotionResponse response = new PromotionResponse();
                response.parse(responseMsg.getData());
                info = response.getPromotion();
            }
            synchronized (PromotionManager.this) {
                // A null info leaves the earlier promotion in place, so a failed reload does not
                // erase one already kept.
                if (info != null) {
                    promotion = info;
                }
            }
            notifyHandler(info != null ? 0 : -1);
        }

        @Override
        public void handleState(int state) throws RemoteException {
        }
    };

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized PromotionInfo getPromotion() {
        return promotion;
    }

    /** Asks the server for the current promotion. */
    public void load() {
        XmlRequest request = new XmlRequest();
        request.addRequestXml("uin", UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin(), false);
        try {
            // With no connection service the request cannot be sent, so the handler hears -1 at
            // once instead of waiting for a callback that would never come.
            if (ConnectionManager.service != null) {
                ConnectionManager.service.sendMsg(new RequestMsg(ServerUrls.AD_URL.getUrl(), request.getRequestXml(), true), 3, callback);
            } else {
                notifyHandler(-1);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            notifyHandler(-1);
        }
    }

    private void notifyHandler(int what) {
        // The handler is read under the lock but messaged outside it; with no handler set the
        // notice is dropped.
        Handler h;
        synchronized (this) {
            h = handler;
        }
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }

    /** The promotion of the answer (root.body.promotion); none without a title. */
    private static class PromotionResponse extends XmlParser {

        private static final String[] KEYS = new String[]{
                "root.body.promotion.title", "root.body.promotion.desc", "root.body.promotion.url",
                "root.body.promotion.starttime", "root.body.promotion.endtime", "root.body.promotion.shownew"
        };

        PromotionResponse() {
            reader.setParsePath(KEYS);
        }

        PromotionInfo getPromotion() {
            // An answer without a title gives null, so the callback reports -1 even if other
            // fields came.
            if (reader.getResult(0) == null) {
                return null;
            }
            PromotionInfo info = new PromotionInfo();
            info.title = reader.getResult(0);
            info.description = reader.getResult(1);
            info.url = reader.getResult(2);
            info.startDate = decodeTime(reader.getResult(3));
            info.endDate = decodeTime(reader.getResult(4));
            // The flag is set only when shownew decodes to 1; a missing value falls back to 0,
            // which gives false.
            info.showNew = decodeInteger(reader.getResult(5), 0) == 1;
            return info;
        }
    }
}
