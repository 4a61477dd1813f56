package com.tencent.qqmusicpad.greendiamond;

import android.os.Handler;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.nio.charset.StandardCharsets;

/**
 * The phone makers' green membership gift (slot 46): sends the signed-in user's acceptance of the
 * gift to the gift's service ({@link QQMusicConfig#SAMSUNG_SERVICE_URL}) and keeps its answer as the
 * settings' green diamond ack ({@link AppConfig#getGreenDiamondAck()}), empty when none came; the
 * settings screen's handler is then told (102).
 */
public class GreenDiamondManager {

    private static final String TAG = "GreenDiamondManager";
    /** The handler's message for an ack answer (or its failure). */
    private static final int MSG_BACK_ACK = 102;

    private Handler handler;

    private final ICallbackListener ackCallback = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int moduleId, int resultCode, int id, ResponseMsg responseMsg) throws RemoteException {
            boolean ok = resultCode == 200 && responseMsg != null && responseMsg.getData() != null;
            AppConfig.getInstance().setGreenDiamondAck(ok ? new String(responseMsg.getData(), StandardCharsets.UTF_8) : "");
            notifyHandler(MSG_BACK_ACK);
        }

        @Override
        public void handleState(int state) throws RemoteException {
        }
    };

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Accepts the gift for the signed-in user; the last ack is dropped until the answer comes. */
    public void requestAck() {
        AppConfig.getInstance().setGreenDiamondAck("");
        UserManager userManager = UserManager.Companion.getInstance(MusicApplication.getContext());
        XmlRequest request = new XmlRequest();
        request.addRequestXml("uin", userManager.getMusicUin(), false);
        LocalUser user = userManager.getUser();
        request.addRequestXml("authst", user != null && user.getAuthToken() != null ? user.getAuthToken() : "", false);
        request.addRequestXml("ack", 1);
        try {
            if (ConnectionManager.service != null) {
                ConnectionManager.service.sendMsg(new RequestMsg("http://" + QQMusicConfig.SAMSUNG_SERVICE_URL,
                        request.getRequestXml(), true), 3, ackCallback);
            } else {
                notifyHandler(MSG_BACK_ACK);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
            notifyHandler(MSG_BACK_ACK);
        }
    }

    private void notifyHandler(int what) {
        Handler h;
        synchronized (this) {
            h = handler;
        }
        if (h != null) {
            h.sendEmptyMessage(what);
        }
    }
}
