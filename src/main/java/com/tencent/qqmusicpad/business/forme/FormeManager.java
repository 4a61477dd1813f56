/*
 * Polls a server list for the logged-in user on a private HandlerThread and passes the parsed
 * FormeItem list to registered FormeManagerCallback listeners. Requests are triggered by two
 * Handler messages: 100001 fires once, 200 ms after refresh, and 100002 repeats every intervalMs,
 * which each successful response resets from its interval field. The handler drops a request while
 * the network is down or no user is logged in, setting pendingUpdate instead; a later login, or a
 * reconnect while pendingUpdate is set, calls refresh. items, intervalMs and the state flags are
 * shared with caller threads and guarded by lock, while the callback list has its own lock.
 */
package com.tencent.qqmusicpad.business.forme;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.UrlConfig;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.service.listener.NetWorkListener;
import com.tencent.qqmusicpad.service.listener.NetworkChangeInterface;
import com.tencent.qqmusicplayerprocess.conn.ConnectionManager;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.RequestMsg;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FormeManager extends AppContainer implements UserManagerListener {
    final private String tag = "FormeManager";

    /**
     * 外部线程调用refresh或者reset时，内部handler线程（FormeManager）可能同时在处理返回包并读写items，
     * 所以包括items在内的成员变量都加了锁进行保护，确保这些操作原子化。涉及的方法：Object[] getItems();
     * public void refresh(); public void reset();
     */
    final private Object lock = new Object();
    private Vector<FormeItem> items = null;
    final private Object callbackLock = new Object();
    private List<FormeManagerCallback> callbacks = new ArrayList<FormeManagerCallback>();

    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Poll period in ms; it starts at 10000, refresh restores it, and responses never set it below
     * 10000.
     */
    private long intervalMs = 10000;
    private static FormeManager instance;
    private static Context appContext;
    /**
     * Receives server replies: on code 200 it rebuilds items under lock and queues the next poll;
     * on any other code it only queues the next poll at the current interval.
     */
    private ICallbackListener callbackListener = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int i, int callbackCode, int reqId, ResponseMsg msg)
                throws RemoteException {
            if (callbackCode == 200) {
                synchronized (lock) {
                    byte[] msgC = msg.getData();
                    // The raw bytes become a String with the platform default charset before
                    // ResponseDecoder runs.
                    String decodedRetStr = new ResponseDecoder(new String(msgC)).decode();
                    FormeListResponse response = new FormeListResponse(decodedRetStr);
                    // The old list is cleared before the null check, so a reply that decodes to
                    // null leaves items empty.
                    items.clear();
                    if (decodedRetStr != null) {
                        ArrayList<String> list = response.getList();
                        if (list != null && list.size() > 0) {
                            for (String item : list) {
                                FormeItem formeItem = new FormeItem(item);
                                items.add(formeItem);
                            }
                        }
                    }
                    // Example: an interval of 30 gives 30000 ms; an interval of 5 gives 5000,
                    // which is raised to the 10000 floor.
                    if (intervalMs > 0) {
                        intervalMs = response.getInterval() * 1000L;
                        if (intervalMs < 10000) {
                            intervalMs = 10000;
                        }
                    }
                    handler.sendEmptyMessageDelayed(100002, intervalMs);
                }
                // Listeners run after lock is released and get a fresh snapshot array, so they do
                // not hold up refresh or getItems.
                notifyCallbacks(getItems());
            } else {
                handler.sendEmptyMessageDelayed(100002, intervalMs);
            }
        }

        @Override
        public void handleState(int i)
                throws RemoteException {

        }
    };

    /**
     * Builds the singleton once and registers it with AppContainer under key 60.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new FormeManager();
        }
        setInstance(instance, 60);
    }

    /**
     * Drops the current singleton so the next ensureInstance builds a new one.
     */
    public static void setContext(Context ctx) {
        instance = null;
        appContext = ctx;
    }

    /**
     * Empties the list, restores the 10000 ms interval and tells listeners at once, then asks for
     * a fetch 200 ms later that replaces any queued request.
     */
    public void refresh() {
        synchronized (lock) {
            items.clear();
            intervalMs = 10000;
        }
        notifyCallbacks(getItems());
        scheduleUpdate();
    }

    /**
     * Empties the list and tells listeners but keeps intervalMs, so the next fetch waits a full
     * current interval instead of 200 ms.
     */
    public void reset() {
        synchronized (lock) {
            items.clear();
        }
        notifyCallbacks(getItems());
        scheduleRequest(intervalMs);
    }

    /**
     * Returns a new array copied under lock, so callers can keep it while items keeps changing.
     */
    public Object[] getItems() {
        synchronized (lock) {
            return items.toArray();
        }
    }

    public interface FormeManagerCallback {
        public void onUpdate(Object[] items);
    }

    /**
     * The copy lets notifyCallbacks run listeners without holding callbackLock.
     */
    private Object[] getCallbacks() {
        synchronized (callbackLock) {
            return callbacks.toArray();
        }
    }

    /**
     * Clearing pendingUpdate marks the gated request as handled; the reply arrives in
     * callbackListener.onResult.
     */
    private void requestData() {
        synchronized (lock) {
            pendingUpdate = false;
        }
        RequestBuilder builder = new RequestBuilder(326);
        builder.prepare();
        String body = builder.build();
        RequestMsg reqMsg = new RequestMsg(UrlConfig.formeCgi.getUrl(), body, true, 2);
        // When nothing is sent (no connection or a send error), no response will schedule the
        // next poll from onResult, so it is scheduled here.
        if (ConnectionManager.service != null) {
            try {
                ConnectionManager.service.sendMsg(reqMsg, 1, callbackListener);
            } catch (Exception e) {
                MLog.e(tag, e);
                scheduleRequest(intervalMs);
            }
        } else {
            scheduleRequest(intervalMs);
        }
    }

    private void scheduleUpdate() {
        // Removing 100002 as well pauses the periodic poll until the one-shot fetch has gone out;
        // the next 100002 then comes from onResult or from a failed send.
        handler.removeMessages(100001);
        handler.removeMessages(100002);
        handler.sendEmptyMessageDelayed(100001, 200);
    }

    /**
     * Removes any queued 100002 first, so this path leaves exactly one pending poll.
     */
    private void scheduleRequest(long delay) {
        handler.removeMessages(100002);
        handler.sendEmptyMessageDelayed(100002, delay);
    }

    /**
     * Runs each listener on the calling thread: the thread delivering onResult for fetched data,
     * or the caller's thread for refresh and reset.
     */
    private void notifyCallbacks(Object[] items) {
        Object[] objs = getCallbacks();
        for (int i = 0; i < objs.length; i++) {
            ((FormeManagerCallback) objs[i]).onUpdate(items);
        }
    }

    /**
     * Login always forces a fresh fetch, whether or not a request was pending.
     */
    @Override
    public void onloginOK(Boolean valid_encryID, String valid_qq) {
        synchronized (lock) {
            loggedIn = true;
        }
        refresh();
    }

    /**
     * A failed login only blocks future polls; items already fetched stay in place.
     */
    @Override
    public void onloginFail(int errCode, String msg, String wording) {
        synchronized (lock) {
            loggedIn = false;
        }
    }

    /**
     * Logout clears the list for listeners; the poll that reset queues is then dropped by the
     * handler while loggedIn is false, which sets pendingUpdate.
     */
    @Override
    public void onLogout() {
        synchronized (lock) {
            loggedIn = false;
        }
        reset();
    }

    @Override
    public void onRefreshUserinfo(int ret, String msg) {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onUpdate(int total, int avail) {

    }

    /**
     * Set when the handler skipped a request because of the network or login gate; cleared only
     * when requestData runs.
     */
    private boolean pendingUpdate = false;
    private boolean networkAvailable = true;
    private boolean loggedIn = false;

    private NetworkChangeInterface networkListener = new NetworkChangeInterface() {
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
            // A reconnect fetches only if a request was skipped while offline or logged out;
            // otherwise nothing is queued here.
            if (pendingUpdate) {
                refresh();
            }
        }

        @Override
        public void onConnectMobile() {
            synchronized (lock) {
                networkAvailable = true;
            }
            if (pendingUpdate) {
                refresh();
            }
        }
    };

    /**
     * items and the handler must exist before the closing refresh, which clears items and posts to
     * handler. loggedIn starts false, so that first fetch only sets pendingUpdate unless a login
     * has been reported before it runs.
     */
    public FormeManager() {
        UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(this);
        NetWorkListener.registerNetworkChangeInterface(networkListener);
        networkAvailable = NetworkUtil.isConnected();
        items = new Vector<FormeItem>();
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The gate covers both message codes, so while offline or logged out a 100002 is
                // not queued again and polling stops until refresh is called.
                synchronized (lock) {
                    if (!networkAvailable || !loggedIn) {
                        pendingUpdate = true;
                        return;
                    }
                }
                if (msg.what == 100001) {
                    requestData();
                } else if (msg.what == 100002) {
                    // requestData may already have queued a retry after a failed send;
                    // scheduleRequest replaces it with a single one at intervalMs.
                    requestData();
                    scheduleRequest(intervalMs);
                }
            }
        };
        refresh();
    }
}
