/*
 * Keeps the latest music-circle message data and pushes each new copy to the registered callbacks.
 * A Handler runs the work: message 1000 clears the stored data and posts 1001, and 1001 builds an
 * authenticated request and sends it through ConnectionManager, whose listener parses a 200 reply
 * into a MusicCircleMessage. Login and network listeners set two flags that gate every handler
 * message, and reconnecting or logging in schedules a delayed clear-and-refresh. A static lock
 * guards the stored data and flags, while a separate lock guards the callback list, which is
 * copied before notification. init() creates the singleton and setContext() tears it down.
 */
package com.tencent.qqmusicpad.common.musiccircle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.ManagerFactory;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.data.MusicCircleMessage;
import com.tencent.qqmusicpad.service.listener.NetWorkListener;
import com.tencent.qqmusicpad.service.listener.NetworkChangeInterface;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.ServiceFactory;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class MusicCircleNewMsgManager extends ManagerFactory implements UserManagerListener {
    private static Context appContext = null;
    private static MusicCircleNewMsgManager instance = null;
    private final String logTag = "MusicCircleNewMsgManager";
    /**
     * Latest parsed message, null before the first successful reply and after any clear or logout;
     * outside the constructor it is read and written only under lock.
     */
    private MusicCircleMessage msgInfo = null;
    /**
     * Static, so it is shared by every instance, including one left over after setContext; it also
     * guards networkAvailable and loggedIn in the listeners and the handler.
     */
    private static Object lock = new Object();
    /**
     * Guards the callbacks list, separately from lock, so notification never waits on the data
     * lock.
     */
    private Object callbackLock = new Object();
    private List<MusicCircleMsgManagerCallback> callbacks = new ArrayList();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, so
     * all refresh work runs there, with lock held for the whole dispatch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message paramAnonymousMessage) {
            synchronized (lock) {
                // Messages that arrive while offline or logged out are dropped, not retried; only
                // a later reconnect or login queues a new refresh.
                if (!networkAvailable || !loggedIn) {
                    return;
                }
                switch (paramAnonymousMessage.what) {
                    case 1000:
                        clearAndRefresh();
                        break;
                    case 1001:
                        requestMsgInfo();
                        break;
                    default:
                        requestMsgInfo();
                        break;
                }
            }
        }
    };

    /**
     * Receives the asynchronous reply to requestMsgInfo; any result other than 200 is only logged,
     * and the previous data stays in place without notification.
     */
    private ICallbackListener callbackListener = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int moduleId, int resultCode, int id, ResponseMsg responseMsg)
                throws RemoteException {
            if (resultCode == 200) {

                MusicCircleMessage msgInfo1 = null;
                synchronized (lock) {
                    byte[] data = responseMsg.getData();
                    // A fresh object is parsed and then swapped in, so readers under lock never
                    // see a half-filled message.
                    msgInfo1 = new MusicCircleMessage();
                    msgInfo1.parse(data);

                    msgInfo = null;
                    msgInfo = msgInfo1;
                }
                // Notifies after the lock is released, passing whatever is stored at that moment,
                // which a clear in between could make null.
                notifyCallbacks(getMsgInfo());
            } else {
                MLog.e(logTag, "Get info error:" + responseMsg.getMessage());
            }
        }

        @Override
        public void handleState(int paramAnonymousInt) throws RemoteException {
        }
    };
    private NetworkChangeInterface networkListener;
    private boolean networkAvailable = true;
    private boolean loggedIn = true;

    /**
     * 构造函数
     */
    public MusicCircleNewMsgManager() {
        // Reconnecting over Wi-Fi or mobile re-enables requests and queues a clear-and-refresh
        // (message 1000) one second later; disconnecting only disables requests and keeps the
        // stored data.
        networkListener = new NetworkChangeInterface() {

            @Override
            public void onNetworkDisconnect() {
                synchronized (lock) {
                    networkAvailable = false;
                }
            }

            @Override
            public void onConnectWiFi() {
                synchronized (lock) {
                    networkAvailable = true;
                }
                if (handler != null)
                    handler.sendMessageDelayed(handler.obtainMessage(1000), 1000L);
            }

            @Override
            public void onConnectMobile() {
                synchronized (lock) {
                    networkAvailable = true;
                }
                if (handler != null)
                    handler.sendMessageDelayed(handler.obtainMessage(1000), 1000L);
            }
        };
        // These registrations last until setContext unregisters the current singleton.
        UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
        NetWorkListener.registerNetworkChangeInterface(networkListener);
        // The network flag starts from the live connection state, while loggedIn starts true, so
        // requests are allowed before any login callback arrives.
        this.networkAvailable = NetworkUtil.isConnected();
        this.msgInfo = null;
    }

    /**
     * Clears the singleton, so the next init() builds a new manager; the old one stops listening.
     */
    public static void setContext(Context paramContext) {
        if (instance != null) {
            UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(instance);
            NetWorkListener.unRegisterNetworkChangeInterface(instance.networkListener);
            instance.handler.removeCallbacksAndMessages(null);
        }
        instance = null;
        appContext = paramContext;
    }

    /**
     * Creates the manager only when none exists, that is on the first call or after setContext,
     * but passes it to the inherited setInstance with id 61 on every call.
     */
    public static synchronized void init() {
        if (instance == null) instance = new MusicCircleNewMsgManager();
        setInstance(instance, 61);
    }

    /**
     * Clearing first means getMsgInfo returns null until the new reply arrives; the request runs
     * only if both flags are still true when message 1001 is handled.
     */
    private void clearAndRefresh() {
        clearMsgInfo();
        postRequest();
    }

    /**
     * Callbacks are not told about the clear.
     */
    public void clearMsgInfo() {
        synchronized (lock) {
            this.msgInfo = null;
        }
    }

    public MusicCircleMessage getMsgInfo() {
        synchronized (lock) {
            return msgInfo;
        }
    }

    /**
     * Copies the list under callbackLock so that notification loops over a fixed array without
     * holding the lock while callbacks run.
     */
    private Object[] getCallbacks() {
        synchronized (callbackLock) {
            Object[] callbacks1 = this.callbacks.toArray();
            return callbacks1;
        }
    }

    /**
     * The uin and auth token are attached only when the music uin string is longer than one
     * character and a user object exists, with a null token sent as an empty string; session uid,
     * sid and OpenUDID are added only while the player service is connected.
     */
    private void requestMsgInfo() {
        String cmd = Integer.toString(371);
        OnlineRequest request = new OnlineRequest(cmd);
        if (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) {
            long musicuin = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());

            LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
            if (user != null) {
                String token = "";
                if (user.getAuthToken() != null) {
                    token = user.getAuthToken();
                }
                request.setAuthToken(token);
                request.setUin(musicuin + "");
            }
        }

        if (PlayerServiceHelper.isServiceConnected()) {
            try {
                SessionManager manager = (SessionManager) ServiceFactory.getInstance(13);
                Session session = manager.session;
                request.addRequestParam("uid", session.getUid(), false);
                request.addRequestParam("sid", session.getSessionId(), false);
                request.addRequestParam("OpenUDID", session.getOpenUdid(), false);
            } catch (Exception e) {
                MLog.e(logTag, e);
            }
        }
        String postString = request.getRequestString();
        RequestMsg requestMsg = new RequestMsg(ServerUrls.MUSIC_CIRCLE_NEW_MSG_URL.getUrl(), postString, true, 2);
        try {
            // When the connection service is not bound, nothing is sent and no reply ever arrives.
            if (ConnectionManager.service != null) {
                ConnectionManager.service.sendMsg(requestMsg, 1, callbackListener);
            }
        } catch (Exception e) {
            MLog.e(logTag, e);
        }
    }

    /**
     * Queues message 1001 instead of calling requestMsgInfo directly, so the network and login
     * check in the handler applies.
     */
    public void postRequest() {
        if (handler != null) handler.sendMessage(handler.obtainMessage(1001));
    }

    /**
     * 监听函数
     */
    private void notifyCallbacks(MusicCircleMessage paramMusicCircleMsg) {
        Object[] arrayOfMusicCircleMsgManagerCallback = getCallbacks();
        for (int i = 0; i < arrayOfMusicCircleMsgManagerCallback.length; ++i) ((MusicCircleMsgManagerCallback) arrayOfMusicCircleMsgManagerCallback[i]).onUpdateMusicCircleMsg(paramMusicCircleMsg);
    }

    public interface MusicCircleMsgManagerCallback {
        void onUpdateMusicCircleMsg(MusicCircleMessage paramMusicCircleMsg);
    }

    @Override
    public void onLoginCancel() {

    }

    /**
     * Marks the user as logged in and queues a clear-and-refresh one second later.
     */
    @Override
    public void onloginOK(Boolean success, String message) {
        synchronized (lock) {
            loggedIn = true;
        }
        if (handler != null)
            handler.sendMessageDelayed(handler.obtainMessage(1000), 1000);
    }

    /**
     * Blocks further requests but, unlike logout, keeps the stored data.
     */
    @Override
    public void onloginFail(int loginUserType, String code, String message) {
        synchronized (lock) {
            loggedIn = false;
        }
    }

    /**
     * Blocks requests and drops the stored data without notifying callbacks.
     */
    @Override
    public void onLogout() {
        synchronized (lock) {
            loggedIn = false;
        }
        clearMsgInfo();
    }

    @Override
    public void onUpdate(int nErrorType, int nUpdateType) {
    }

    @Override
    public void onRefreshUserinfo(int ret, String jsonObjArr) {
    }

    /**
     * Takes a reply obtained elsewhere: null or empty input is ignored with no notification;
     * otherwise the string is turned into bytes with the platform default charset, parsed, stored
     * and sent to callbacks like a network reply.
     */
    public void updateFromString(String responseData) {
        MusicCircleMessage msgInfo1 = null;
        synchronized (lock) {
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            byte[] data = responseData.getBytes();
            msgInfo1 = new MusicCircleMessage();
            msgInfo1.parse(data);

            msgInfo = null;
            msgInfo = msgInfo1;
        }

        notifyCallbacks(getMsgInfo());
    }
}
