/*
 * Asks the server whether to show two icons, a star-show entry and a buluo entry, for an id, and
 * reports both flags to a one-shot listener. requestTicketIcon stores the listener and id under
 * lock. sendRequest builds an OnlineRequest for command 266 carrying the user's uin and auth
 * token, and posts it to ConnectionManager.service. The callback parses the reply and packs the
 * code and the two flags into one Message. The handler, bound to the main Looper, turns the flags
 * into booleans, calls the listener once and resets songId to -1.
 */
package com.tencent.qqmusicpad.business.playing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.appinfo.AppInfo;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.UrlConfig;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.util.parser.ResponseParser;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

public class TicketIconSongListProvider {
    /**
     * Parses the reply and passes only plain ints through the Message, so this code touches
     * neither the shared fields nor lock.
     */
    private ICallbackListener callback = new ICallbackListener.CallbackListenerStub() {
        public void onResult(int type, int requestId, int flag, ResponseMsg msg) throws RemoteException {
            byte[] data = msg.getData();
            new String(data);
            TicketIconResponse parser = new TicketIconResponse();
            parser.parse(data);
            VelocityStatistics statistics = msg.getStatistics();
            if (statistics != null) {
                int code = parser.getCode();
                // Code 100 is not recorded; other codes are stored, as errors unless 0.
                if (code != 100) {
                    boolean hasError = code != 0;
                    statistics.setErrorCode(code);
                    statistics.setError(Boolean.valueOf(hasError));
                }
            }
            Message m = new Message();
            // what carries the server code itself rather than 0 or -1, so the listener sees -100
            // when the code is missing.
            m.what = parser.getCode();
            // Both flags fall back to 0 when absent, which the handler turns into false.
            m.arg1 = parser.getStarShowFlag().intValue();
            m.arg2 = parser.getBuluoShowFlag().intValue();
            TicketIconSongListProvider.this.handler.sendMessage(m);
        }

        public void handleState(int state) throws RemoteException {
        }
    };
    private TicketIconSongListProviderListener listener = null;
    private final Object lock = new Object();
    /**
     * Uses the main Looper, so the listener runs on the main thread whichever thread created this
     * object.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            synchronized (TicketIconSongListProvider.this.lock) {
                if (TicketIconSongListProvider.this.listener != null) {
                    // Example: code 0, star-show flag 1 and buluo flag 2 give onRequestFinish(0,
                    // songId, true, false), since only 1 counts as shown.
                    TicketIconSongListProvider.this.listener.onRequestFinish(msg.what, TicketIconSongListProvider.this.songId, msg.arg1 == 1, msg.arg2 == 1);
                    TicketIconSongListProvider.this.listener = null;
                }
                TicketIconSongListProvider.this.songId = -1;
            }
        }
    };
    /**
     * Id of the pending request, set to -1 after delivery.
     */
    private long songId;

    private class TicketIconResponse extends ResponseParser {
        private String[] keys;

        public TicketIconResponse() {
            if (this.keys == null) {
                // Getters read the code at index 0 and the two flags at 2 and 3; "singerid" at 1
                // is registered but not read.
                this.keys = new String[]{"code", "singerid", "starshow.showflag", "buluo.showflag"};
            }
            this.reader.setKeys(this.keys);
        }

        public int getCode() {
            return decodeInteger(this.reader.getValue(0), -100);
        }

        public Integer getStarShowFlag() {
            return Integer.valueOf(decodeInteger(this.reader.getValue(2), 0));
        }

        public Integer getBuluoShowFlag() {
            return Integer.valueOf(decodeInteger(this.reader.getValue(3), 0));
        }
    }

    public interface TicketIconSongListProviderListener {
        void onRequestFinish(int i, long j, boolean z, boolean z2);
    }

    /**
     * Calling again before the reply replaces the listener, so only the latest caller is notified.
     */
    public void requestTicketIcon(long songId, TicketIconSongListProviderListener listener) {
        synchronized (this.lock) {
            this.listener = listener;
            this.songId = songId;
        }
        sendRequest(songId);
    }

    private void sendRequest(long songId) {
        String url = null;
        long uin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()).longValue();
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        OnlineRequest request = new OnlineRequest(Integer.toString(266));
        request.setRequestFlag(0);
        request.setResponseFlag(1);
        // With a user present the token is sent, as an empty string when the user has none; with
        // no user no token is set.
        if (user != null) {
            url = user.getAuthToken();
            if (url == null) {
                url = "";
            }
            request.setAuthToken(url);
        }
        request.setAppVersion(AppInfo.APP_VERSION);
        request.setUin(Long.toString(uin));
        request.addParam("cmd", "5", false);
        // Uses the id passed in, which requestTicketIcon also stores in the field.
        request.addParam("singerid", "" + songId, false);
        request.addParam("flag", 1);
        String data = request.getRequestString();
        // With no request string, or no service, nothing is sent and the listener is never called.
        if (data != null) {
            try {
                if (ConnectionManager.service != null) {
                    url = UrlConfig.TICKET_ICON.getUrl();
                    RequestMsg msg = new RequestMsg(url, data, true, 0);
                    ConnectionManager.service.sendMsg(msg, 3, this.callback);
                }
            } catch (Exception e) {
            }
        }
    }
}
