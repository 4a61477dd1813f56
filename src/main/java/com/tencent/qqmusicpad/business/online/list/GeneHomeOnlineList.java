/*
 * Each loadData call sends one XML request through the player process's connection service, with
 * the viewer's music uin and token and the target qq. The callback parses the answer and replaces
 * the kept list with that single result when its code is 0. Every other outcome sends message 1
 * instead of 0: another code, a non-200 status, no service, or a remote failure. getResults hands
 * out a copy taken under the same lock the callback writes with.
 */
package com.tencent.qqmusicpad.business.online.list;

import android.os.Handler;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.protocol.GeneListResult;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.util.ArrayList;

/**
 * A user's gene home: asks the gene home address for the genes of the user of {@link #setQQ(long)},
 * for the signed-in viewer, and keeps the answers that came with code 0. The page's handler is told
 * how each load went: 0 when an answer was kept, 1 when none came.
 */
public class GeneHomeOnlineList {

    private static final String TAG = "GeneHomeOnlineList";

    private final Handler handler;
    private final String url;
    /**
     * Read when loadData builds the request, so setQQ must come first; until then 0 is sent.
     */
    private long qq;
    private final ArrayList<GeneListResult> results = new ArrayList<GeneListResult>();

    /**
     * May run off the page's thread, which is why results is only touched under its lock.
     */
    private final ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int moduleId, int resultCode, int id, ResponseMsg responseMsg) throws RemoteException {
            boolean ok = false;
            if (resultCode == 200 && responseMsg != null && responseMsg.getData() != null) {
                GeneListResult result = new GeneListResult();
                result.parse(responseMsg.getData());
                // Only code 0 replaces the list. An answer with, say, code 1 keeps the earlier
                // result and reports 1.
                if (result.getCode() == 0) {
                    synchronized (results) {
                        // Cleared first, so the list holds at most one answer, the latest kept.
                        results.clear();
                        results.add(result);
                    }
                    ok = true;
                }
            }
            // One message per callback, whatever happened above.
            handler.sendEmptyMessage(ok ? 0 : 1);
        }

        @Override
        public void handleState(int state) throws RemoteException {
        }
    };

    public GeneHomeOnlineList(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    public void setQQ(long qq) {
        this.qq = qq;
    }

    public void loadData() {
        UserManager userManager = UserManager.Companion.getInstance(MusicApplication.getContext());
        XmlRequest request = new XmlRequest();
        request.addRequestXml("uin", userManager.getMusicUin(), false);
        LocalUser user = userManager.getUser();
        // A missing user or token sends an empty authst rather than null.
        request.addRequestXml("authst", user != null && user.getAuthToken() != null ? user.getAuthToken() : "", false);
        request.addRequestXml("qq", qq);
        try {
            // The service is static and may be unset; the page then hears 1 at once, with no
            // request.
            if (ConnectionManager.service != null) {
                ConnectionManager.service.sendMsg(new RequestMsg(url, request.getRequestXml(), true), 3, callback);
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            handler.sendEmptyMessage(1);
        }
    }

    /** The answers kept; empty until one came. */
    public ArrayList<GeneListResult> getResults() {
        synchronized (results) {
            // A copy, so callers can iterate while a later answer replaces the list.
            return new ArrayList<GeneListResult>(results);
        }
    }
}
