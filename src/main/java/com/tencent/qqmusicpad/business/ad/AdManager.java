/*
 * Asks the server for the advertisement over the player-process connection and keeps its raw
 * bytes. requestAdvertisement sends an XML request carrying the user's uin with callback as the
 * reply listener. The reply stores the bytes and both handlers are messaged. refreshAdvertisement
 * only re-sends a message when bytes were already kept. The advertisement and both handlers are
 * shared across threads and are read and written under this object's monitor.
 */
package com.tencent.qqmusicpad.business.ad;

import android.os.Handler;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

/**
 * The pad's settings advertisement (slot 4): asks the server for it for the user and tells the
 * settings screens' handlers how it went: 0 when it came, -1 when it did not, 2001 to redraw with
 * the one kept.
 */
public class AdManager extends AppContainer {

    private static final String TAG = "AdManager";

    private Handler handler;
    private Handler adHandler;
    private byte[] advertisement;

    /**
     * Only a 200 result with non-null data replaces the kept bytes; a failed reply leaves any
     * earlier advertisement in place, so refreshAdvertisement can still redraw with it.
     */
    private final ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int moduleId, int resultCode, int id, ResponseMsg responseMsg) throws RemoteException {
            boolean ok = resultCode == 200 && responseMsg != null && responseMsg.getData() != null;
            synchronized (AdManager.this) {
                if (ok) {
                    advertisement = responseMsg.getData();
                }
            }
            // Handlers are messaged after the lock is released, so a handler's own calls into this
            // object cannot deadlock here.
            notifyHandlers(ok ? 0 : -1);
        }

        @Override
        public void handleState(int state) throws RemoteException {
        }
    };

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public synchronized void setAdHandler(Handler adHandler) {
        this.adHandler = adHandler;
    }

    /**
     * Both handlers are read under the lock and messaged outside it; either one may be null and is
     * then skipped, and when both are set each gets the same code.
     */
    private void notifyHandlers(int what) {
        Handler h1;
        Handler h2;
        synchronized (this) {
            h1 = handler;
            h2 = adHandler;
        }
        if (h1 != null) {
            h1.sendEmptyMessage(what);
        }
        if (h2 != null) {
            h2.sendEmptyMessage(what);
        }
    }

    /**
     * With no connected service, or when sending throws, handlers get -1 at once; otherwise the
     * outcome comes later through callback.
     */
    public void requestAdvertisement() {
        XmlRequest request = new XmlRequest();
        request.addRequestXml("uin", UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin(), false);
        try {
            if (ConnectionManager.service != null) {
                ConnectionManager.service.sendMsg(new RequestMsg(ServerUrls.AD_URL.getUrl(), request.getRequestXml(), true), 3, callback);
            } else {
                notifyHandlers(-1);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            notifyHandlers(-1);
        }
    }

    /** Redraws with the advertisement kept (2001), when there is one. */
    public void refreshAdvertisement() {
        boolean has;
        synchronized (this) {
            has = advertisement != null;
        }
        if (has) {
            notifyHandlers(2001);
        }
    }
}
