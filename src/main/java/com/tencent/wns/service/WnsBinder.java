package com.tencent.wns.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.clock.AlarmClockReceiver;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.base.os.info.ServiceProvider;
import com.tencent.base.os.info.WifiDash;
import com.tencent.karaoke.common.assist.KaraAssistState;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.account.AuthManager;
import com.tencent.wns.account.ExtendAuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.ExtraConfig;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.JniUserMapData;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.PushData;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.util.DeviceInfos;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Implements Observer to receive ConfigManager changes and NetworkStateListener to receive
 * connectivity changes. The constructor registers the first and start registers the second, so
 * neither kind of notification arrives before those calls.
 */
public final class WnsBinder extends IWnsService.Stub implements Observer, NetworkStateListener {
    private static final String TAG = "WnsBinder";

    /**
     * Written once by getInstance. It is volatile so the unlocked first check in getInstance reads
     * either null or a fully built binder.
     */
    private static volatile WnsBinder Instance;

    public static final boolean USE_WNS_NATIVE = true;

    /**
     * Registered with the application context in the constructor and kept here, so the
     * registration lasts as long as the singleton.
     */
    AlarmClockReceiver mAlarmClockReceiver = new AlarmClockReceiver();

    /**
     * One worker thread shared by the whole class, created by the static block before any instance
     * or static callback can use it. Every Handler post in this class targets it, so posted tasks
     * run one at a time in the order they were posted.
     */
    private static HandlerThreadEx sBinderWorker;

    /**
     * Returning false lets the Handler fall back to its own message handling. Runnables sent
     * through post never reach this callback. This declaration must stay above the static block:
     * static initializers run in text order, so moving it below would hand null to
     * initWorkerThread.
     */
    private static Handler.Callback sBinderWorkerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    static {
        // Must run before any static On* method is called from native code, since each of them
        // dereferences sBinderWorker.
        initWorkerThread();
        // The field initializer of backupCountryID further down runs after this block and writes
        // the same empty value again.
        backupCountryID = "";
    }

    /**
     * -1 means no logged-in account. The logout handlers write -1 back, and many methods treat -1
     * (the push setters also treat 0) as logged out.
     */
    private volatile long mUin = -1;

    /**
     * An empty string means no session. auth, login, transfer and the wid paths test this field
     * rather than mUin. It is set by onAuthLoginSucc and setRifLoginInfo and cleared by the logout
     * handlers.
     */
    private volatile String mUid = "";

    private volatile String mOpenId = "";

    /**
     * 0xFFFFFFFF is the int value -1, the same value the logout handlers write back.
     */
    private int mLoginType = 0xFFFFFFFF;

    /**
     * True while a native wid login started by doWidTask or doWidLogin has not yet reported back.
     * It stops a second widLogin from being issued, and onWidLoginFinishedImpl clears it on both
     * success and failure.
     */
    private volatile boolean mWidLoging = false;

    /**
     * The mFill* fields cache the token given to setTokenInfo. mFillValid marks the cache as
     * filled, so onWidLoginFinishedImpl can pass the token to native after a login that finishes
     * later.
     */
    private volatile String mFillOpenId = "";

    private volatile int mFillTokenType = 0;

    private volatile String mFillToken = "";

    private volatile boolean mFillValid = false;

    /**
     * Callbacks waiting for an asynchronous logout result. They are added under this list's own
     * monitor, and notifyLogoutResult answers and clears them under the same monitor.
     */
    private ArrayList<IRemoteCallback> mLogoutCallbacks = new ArrayList<>();

    /**
     * The same object is passed to every WnsNative.login and registerPush call, so a field changed
     * here is included in the next registration.
     */
    private PushRegData mPushData = new PushRegData();

    /**
     * Keys have the form openid + "_" + login type. An entry is added after a successful switch or
     * wid login and is consumed by loginImpl through isAuthed. All access goes through this map's
     * own monitor.
     */
    private final Map<String, Boolean> authRecord = new HashMap<>(5);

    /*
     *  Native层的初始化标记
     * */
    private volatile boolean mDidInitNative = false;

    /*
     *  Native初始化锁
     * */
    private byte[] mInitNativeLock = new byte[0];

    /*
     * 记录上次打印账号信息日志的时间
     */
    private volatile long mGetAccountInfoTime = 0;

    /*
     * 登录锁
     * */
    private byte[] mLoginLock = new byte[0];

    /*
     * 是否尝试过加载Quic
     * */
    private volatile boolean mHasTryLoadQuic = false;

    /**
     * Logout resets the state to NotDone, and onPushRegisterImpl sets Success or Failed; nothing
     * in this class sets Doing.
     */
    public enum PushRegState {
        NotDone,
        Doing,
        Success,
        Failed
    }

    /**
     * Mutable record of the vendor push tokens and notification switches, handed whole to native
     * push registration. The bAppEnable/bSystemEnable pair holds the requested switches (app
     * switch from login args or setPushState, system switch from NotificationManagerCompat). This
     * class only reads the bActive* pair.
     */
    public static class PushRegData {
        public volatile String xiaomiId = "";
        public volatile String huaweiId = "";
        public volatile String oppoId = "";
        public volatile String fcmId = "";
        public volatile String vivoId = "";
        public volatile String meizuId = "";
        public volatile String getuiId = "";
        public volatile String honorToken = "";
        /**
         * Read and written from binder threads and the worker without a lock; volatile only makes
         * each single write visible.
         */
        public volatile PushRegState pushState = PushRegState.NotDone;
        public volatile boolean bSystemEnableNotification = true;
        public volatile boolean bAppEnableNotification = true;
        public volatile boolean bActiveSystemEnableNotification = false;
        public volatile boolean bActiveAppEnableNotification = false;
        /**
         * Set by every token or switch change in this class; onPushRegisterImpl registers again
         * while it is true.
         */
        public volatile boolean isDirty = false;
        public volatile boolean needRegister = true;
        public volatile boolean doRegister = false;
    }

    /*
     *  前后台运行状态监听器，状态切换时通知Native层
     * */
    private WnsGlobal.RuntimeStateListener mRuntimeStateListener = new WnsGlobal.RuntimeStateListener() {
        // Forwards to native only a real transition into Foreground or into Background, under the
        // key "runmode". A repeated state or any other state is ignored.
        @Override
        public void onRuntimeStateListener(WnsGlobal.RuntimeState oldState, WnsGlobal.RuntimeState newState) {
            if (newState == WnsGlobal.RuntimeState.Foreground && oldState != WnsGlobal.RuntimeState.Foreground) {
                WnsNative.nativePostNotification("runmode", WnsNativeCallback.runModeToNative(newState));
            } else if (newState == WnsGlobal.RuntimeState.Background && oldState != WnsGlobal.RuntimeState.Background) {
                WnsNative.nativePostNotification("runmode", WnsNativeCallback.runModeToNative(newState));
            }
        }
    };

    /**
     * Runs once, inside getInstance. It registers the alarm receiver and subscribes to config
     * updates (delivered to update). It marks the runtime as background, then calls
     * recoveryClient, which may post a start onto the worker, and finally adds the runtime state
     * listener.
     */
    private WnsBinder() {
        mAlarmClockReceiver.register(Global.getContext());
        ConfigManager.getInstance().addObserver(this);
        WnsGlobal.setBackground(true);
        recoveryClient();
        WnsGlobal.addRuntimeStateListener(mRuntimeStateListener);
    }

    /**
     * Prepares the binder for a client. The first call per instance, under mInitNativeLock with a
     * second check of mDidInitNative, stores and persists the client, sets app info with the
     * worker's handler, installs the network listeners and restores the saved account. Later calls
     * only re-send the current uid as event 18. Separately, startType 1 (from setClientInfo)
     * replaces the stored client when its text differs; startType 0 (from recoveryClient) never
     * does.
     */
    public WnsBinder start(Client clientInfo, int startType) {
        WnsLog.i(TAG, "start begin:" + startType);
        WnsNotify.sendEvent(10, 0, System.currentTimeMillis());
        Map<String, byte[]> config = ConfigManager.getInstance().getConfig();
        // The config snapshot is sent as event 1 only when ConfigManager already holds one.
        if (config != null) {
            WnsNotify.sendEvent(1, 0, config);
        }
        AuthManager instance = AuthManager.getInstance();
        Client oldClientInfo;
        if (mDidInitNative) {
            if (!TextUtils.isEmpty(mUid)) {
                WnsNotify.sendEvent(18, 0, mUid);
            }
        } else {
            synchronized (mInitNativeLock) {
                if (!mDidInitNative) {
                    WnsGlobal.setClient(clientInfo);
                    protectClient();
                    WnsGlobal.setAppInfo(clientInfo, false, sBinderWorker.getHandler());
                    // Installs a state listener only if none is set yet. It clears the BSSID cache
                    // on every network change, so getBSSID reads fresh values afterwards.
                    if (NetworkDash.getStateListener() == null) {
                        NetworkDash.setStateListener(new NetworkStateListener() {
                            @Override
                            public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
                                resetBSSIDCache();
                            }
                        });
                    }
                    // From here on, onNetworkStateChanged forwards connectivity changes to native.
                    NetworkDash.addListener(this);
                    // Must come after setClient, because recoverAccount reads the client's app
                    // type.
                    recoverAccount();
                    // Set last, so a thread that sees true on the unlocked check in start or
                    // onNetworkStateChanged also sees the setup above as finished.
                    mDidInitNative = true;
                }
            }
        }
        oldClientInfo = WnsGlobal.getClient();
        // Clients are compared by toString, so two clients with equal text count as unchanged and
        // no app info is re-sent.
        if (startType == 1 && (oldClientInfo == null || !clientInfo.toString().equals(oldClientInfo.toString()))) {
            WnsGlobal.setClient(clientInfo);
            protectClient();
            WnsGlobal.updateAppInfo(clientInfo);
        }
        WnsLog.i(TAG, "start end:" + startType);
        return this;
    }

    /**
     * Removes both persisted records, the client and the login args, so a later binder has nothing
     * to recover.
     */
    public void stop() {
        WnsLog.i(TAG, "top");
        cancelProtection();
        clearAccount();
    }

    /**
     * Lazy singleton with double-checked locking. Instance is volatile, so other threads never
     * see a partly constructed binder.
     */
    public static WnsBinder getInstance() {
        if (Instance == null) {
            synchronized (WnsBinder.class) {
                if (Instance == null) {
                    Instance = new WnsBinder();
                }
            }
        }
        return Instance;
    }

    /**
     * Moves a native result onto the worker before the remote callback runs. This frees the native
     * thread and keeps the result in order with other worker tasks.
     */
    public static void CallbackTransfer(final WnsNativeCallback callback, final Bundle bundle) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onRemoteCallback(bundle);
            }
        });
    }

    /**
     * Raises event 19 on the worker, with the app id as the int argument and the message as the
     * payload.
     */
    public static void OnTmePushMsg(final int appid, final String msg) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                WnsNotify.sendEvent(19, appid, msg);
            }
        });
    }

    /**
     * Broadcasts the new web key. setPackage limits delivery to receivers in this app's own
     * package. A NullPointerException while building or sending the intent is logged, and the
     * update is dropped.
     */
    public static void OnWebTokenUpdated(String wekey) {
        try {
            Intent intent = new Intent("RECEIVER_ACTION_REFRESH_WEKY_FINISH");
            intent.setPackage(Global.getContext().getPackageName());
            intent.putExtra("KEY_WEKY", wekey);
            Global.sendBroadcast(intent);
        } catch (NullPointerException e) {
            WnsLog.i(TAG, "OnWebTokenUpdated exception:" + e);
        }
    }

    /**
     * Wraps the command and its status in a one-entry map, such as {cmd: 0}, and raises event 17
     * on the worker. Any exception is logged, so a failed event does not end the worker.
     */
    public static void OnWnsCommandResult(final String cmd, final int status) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<>();
                    Integer iStatus = new Integer(status);
                    map.put(cmd, iStatus);
                    WnsNotify.sendEvent(17, 0, map);
                } catch (Exception e) {
                    WnsLog.e(TAG, "onWnsCommandResult fail!", e);
                }
            }
        });
    }

    /**
     * Raises event 6 on the worker, with the old status as the int argument and the new status as
     * the payload.
     */
    public static void OnWnsStatusChanged(final int oldStatus, final int newStatus) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                WnsNotify.sendEvent(6, oldStatus, newStatus);
            }
        });
    }

    /**
     * On the worker, decodes the bytes as a WUP-encoded JniUserMapData and hands its map to
     * ConfigManager.onConfigUpdate. Null or empty bytes, a failed decode and a null map are all
     * dropped without a log entry.
     */
    public static void OnConfigUpdate(final byte[] data) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.length == 0) {
                    return;
                }

                WnsLog.i(TAG, "config update");
                JniUserMapData map = WupTool.decodeWup(JniUserMapData.class, data);
                if (map == null || map.data == null) {
                    return;
                }

                ConfigManager.getInstance().onConfigUpdate(map.data);
            }
        });
    }

    /**
     * Entry point for notifications posted by native code. It posts OnNativePostNotificationImpl,
     * which posts again, so the work runs two hops later on the worker, and anything posted in
     * between runs first.
     */
    public static void OnNativePostNotification(final String key, final String ClientInfoLocalIp,
            final String ClientInfoCountry, final String ClientInfoProv, final String ClientInfoApn,
            final String ClientInfoCarrier, final String RemoteIpAddress) {

        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                OnNativePostNotificationImpl(key, ClientInfoLocalIp, ClientInfoCountry, ClientInfoProv, ClientInfoApn,
                        ClientInfoCarrier, RemoteIpAddress);
            }
        });
    }

    /**
     * Dispatches on key. The parameters are named for the client-info case, but other keys reuse
     * them by position: ClientInfoLocalIp carries attach_info, result, score or AppId;
     * ClientInfoCountryID carries file_path or Uid; ClientInfoProv carries WebKey. An unknown key
     * does nothing.
     */
    private static void OnNativePostNotificationImpl(final String key, final String ClientInfoLocalIp,
            final String ClientInfoCountryID, final String ClientInfoProv, final String ClientInfoApn,
            final String ClientInfoCarrier, final String RemoteIpAddress) {

        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if ("WnsClientInfoNotify".equals(key)) {
                    // Persists the country id and refreshes device and app info only when the id
                    // is non-empty and differs from the last one seen in this process. A repeated
                    // notice therefore does not rewrite config.
                    if (!TextUtils.isEmpty(ClientInfoCountryID) && !ClientInfoCountryID.equals(backupCountryID)) {
                        WnsLog.i("WnsBinder", "setCountryID=" + ClientInfoCountryID);
                        backupCountryID = ClientInfoCountryID;
                        ExtraConfig.writeConfig("COUNTRY_ID", ClientInfoCountryID);
                        WnsGlobal.tryUpdateDeviceInfoAndAppInfo();
                    }
                    // String.valueOf turns a null carrier into the text "null" instead of
                    // throwing.
                    ExtraConfig.writeConfig("WIFI_OPERATOR", String.valueOf(ClientInfoCarrier));
                    // Remembers the carrier per network, as the value carrier + ":" + current
                    // milliseconds (for example "x:123"). The key is the Wi-Fi BSSID, or the
                    // lower-cased mobile network name; a null key skips the write.
                    if (NetworkDash.isWifi()) {
                        String ssid = WifiDash.getBSSID();
                        if (ssid != null) {
                            ExtraConfig.writeConfig(ssid,
                                    String.valueOf(ClientInfoCarrier) + ":" + System.currentTimeMillis());
                        }
                    }
                    if (NetworkDash.isMobile()) {
                        String ssid = NetworkDash.getNetworkName();
                        if (ssid != null) {
                            ExtraConfig.writeConfig(ssid.toLowerCase(),
                                    String.valueOf(ClientInfoCarrier) + ":" + System.currentTimeMillis());
                        }
                    }
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("ClientInfoLocalIp", ClientInfoLocalIp);
                    args.put("ClientInfoCountry", ClientInfoCountryID);
                    args.put("ClientInfoProv", ClientInfoProv);
                    args.put("ClientInfoApn", ClientInfoApn);
                    args.put("ClientInfoCarrier", ClientInfoCarrier);
                    args.put("RemoteIpAddress", RemoteIpAddress);
                    WnsNotify.sendEvent(15, 0, args);
                } else if ("WnsUploadLogEvent".equals(key)) {
                    WnsNotify.sendEvent(16, 0);
                } else if ("WnsLogUploadPushNotify".equals(key)) {
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("attach_info", ClientInfoLocalIp);
                    WnsNotify.sendEvent(20, 0, args);
                } else if ("kWnsLoguploadResultNotify".equals(key)) {
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("result", ClientInfoLocalIp);
                    args.put("file_path", ClientInfoCountryID);
                    WnsNotify.sendEvent(21, 0, args);
                } else if ("WnsMultichannelOpen".equals(key)) {
                    WnsNotify.sendEvent(22, 0, null);
                } else if ("WnsLogFlushMsg".equals(key)) {
                    WnsNotify.sendEvent(23, 0, null);
                } else if ("WnsNetScoreNotify".equals(key)) {
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("score", ClientInfoLocalIp);
                    WnsNotify.sendEvent(26, 0, args);
                } else if ("WnsExtendWebKeyNotify".equals(key)) {
                    HashMap<String, Object> args = new HashMap<>();
                    args.put("AppId", ClientInfoLocalIp);
                    args.put("Uid", ClientInfoCountryID);
                    args.put("WebKey", ClientInfoProv);
                    WnsNotify.sendEvent(27, 0, args);
                }
            }
        });
    }

    /**
     * Looks up the record for openid and type, for example the key "abc_3". With remove set, the
     * entry is dropped even when this call returns true, so a record answers true at most once. A
     * null openid builds the key "null_3".
     */
    public boolean isAuthed(String openid, int type, boolean remove) {
        synchronized (authRecord) {
            String key = openid + "_" + type;
            Boolean authed = authRecord.get(key);
            if (remove) {
                authRecord.remove(key);
            }
            return authed != null && authed;
        }
    }

    /**
     * Records a successful authentication for the given openid and type, so the next login for the
     * same pair uses register type 1.
     */
    public void addAuthRecord(String openid, int type) {
        synchronized (authRecord) {
            authRecord.put(openid + "_" + type, true);
        }
    }

    /**
     * With a session present, this first logs out, and authImpl runs from the logout callback. The
     * return value is then logoutSelf's 0, and the auth outcome reaches the caller only through
     * callback. Without a session, authImpl runs directly and its code is returned.
     */
    public int auth(final RemoteData.AuthArgs args, final IRemoteCallback callback) throws RemoteException {
        WnsLog.i(TAG, "BEGIN Auth => " + args);
        if (!TextUtils.isEmpty(mUid)) {
            // This continuation has no binder because it is only called inside this process.
            return logoutSelf(new IRemoteCallback() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onRemoteCallback(Bundle bundle) throws RemoteException {
                    WnsLog.i(TAG, "auth logout callback");
                    authImpl(args, callback);
                }
            });
        }
        return authImpl(args, callback);
    }

    /**
     * Checks the arguments first and then the network; when both fail, the network error -602
     * replaces -101. On any error the callback receives an OAuthResult with the code and its
     * message, and -1 is returned. Otherwise the request goes to WnsNative.auth.
     */
    private int authImpl(RemoteData.AuthArgs args, IRemoteCallback callback) throws RemoteException {
        int errCode = isValidAuthArg(args) ? 0 : -101;
        if (!NetworkDash.isAvailable(false, false)) {
            errCode = -602;
        }
        if (errCode != 0) {
            if (callback != null) {
                RemoteData.OAuthResult result = new RemoteData.OAuthResult();
                result.setResultCode(errCode);
                result.setErrorMessage(com.tencent.wns.data.Error.getErrorMessage(errCode));
                callback.onRemoteCallback(result.toBundle());
            }
            return -1;
        }
        return WnsNative.auth(args, callback);
    }

    /**
     * The required fields depend on the login type. Types 3, 9, 13 and 16 need openid and token.
     * Type 10 accepts either a code or an openid plus a token. Types 1, 11, 14 and 17 need a code.
     * Any other type passes. Example: type 10 with only a code is valid, but type 3 with only a
     * code is not.
     */
    private boolean isValidAuthArg(RemoteData.AuthArgs args) {
        if (args == null) {
            return false;
        }
        switch (args.getLoginType()) {
        case 3:
        case 9:
        case 13:
        case 16:
            return !TextUtils.isEmpty(args.getOpenId()) && !TextUtils.isEmpty(args.getToken());
        case 10:
            return !TextUtils.isEmpty(args.getCode())
                    || (!TextUtils.isEmpty(args.getOpenId()) && !TextUtils.isEmpty(args.getToken()));
        case 1:
        case 11:
        case 14:
        case 17:
            return !TextUtils.isEmpty(args.getCode());
        default:
            return true;
        }
    }

    /**
     * Lite mode and normal mode differ mainly in when the caller's callback fires; both return 0.
     */
    public int logout(RemoteData.LogoutArgs args, IRemoteCallback callback) throws RemoteException {
        WnsLog.i(TAG, "BEGIN logout => " + args);
        return Global.isLiteMode() ? logoutLite(args, callback) : logoutNormal(args, callback);
    }

    /**
     * With no account (mUin -1), replies -603 at once. A uin below zero is matched by name against
     * openid or uid; otherwise it must equal mUin. Except mode inverts the match and never tells
     * the server. When a logout is issued, the callback is always queued for
     * notifyLogoutResultLite; when none is issued, the callback gets 0 at once.
     */
    private int logoutLite(RemoteData.LogoutArgs args, IRemoteCallback callback) throws RemoteException {
        boolean replyNow = true;
        int ret;
        if (mUin == -1) {
            ret = -603;
        } else {
            long uin = args.getUin();
            String nameAccount = args.getNameAccount();
            boolean matched = uin < 0
                    ? (mOpenId != null && mOpenId.equals(nameAccount)) || (mUid != null && mUid.equals(nameAccount))
                    : mUin == uin;
            boolean exceptMode = args.isExceptMode();
            if (exceptMode) {
                args.setTellServer(false);
            }
            // True for a match in normal mode, or for a non-match in except mode. For example,
            // except mode with a matching uin leaves the session alone and replies 0.
            if (matched != exceptMode) {
                boolean tellServer = args.isTellServer();
                if (callback != null) {
                    synchronized (mLogoutCallbacks) {
                        mLogoutCallbacks.add(callback);
                    }
                }
                ret = WnsNative.nativeLogout(tellServer);
                replyNow = false;
            } else {
                ret = 0;
            }
        }
        if (replyNow && callback != null) {
            RemoteData.LogoutResult result = new RemoteData.LogoutResult();
            result.setResultCode(ret);
            callback.onRemoteCallback(result.toBundle());
        }
        return 0;
    }

    /**
     * Also rejects a negative uin without a name (-101). Unlike lite mode, the callback is queued
     * only when tellServer is true. A local-only logout replies at once with nativeLogout's return
     * value.
     */
    private int logoutNormal(RemoteData.LogoutArgs args, IRemoteCallback callback) throws RemoteException {
        long uin = args.getUin();
        String nameAccount = args.getNameAccount();
        boolean replyNow = true;
        int ret;
        if (uin < 0 && nameAccount == null) {
            ret = -101;
        } else if (mUin == -1) {
            ret = -603;
        } else {
            // A uin below zero matches by openid or uid; for example, uin -1 with a name equal to
            // mUid matches. A non-negative uin is compared numerically with mUin.
            boolean matched = uin < 0 ? mOpenId.equals(nameAccount) || mUid.equals(nameAccount) : mUin == uin;
            boolean exceptMode = args.isExceptMode();
            if (exceptMode) {
                args.setTellServer(false);
            }
            if (matched != exceptMode) {
                boolean tellServer = args.isTellServer();
                if (tellServer) {
                    if (callback != null) {
                        // As in the lite path, this add is under the mLogoutCallbacks lock.
                        synchronized (mLogoutCallbacks) {
                            mLogoutCallbacks.add(callback);
                        }
                    }
                    replyNow = false;
                }
                ret = WnsNative.nativeLogout(tellServer);
            } else {
                ret = 0;
            }
        }
        if (replyNow && callback != null) {
            RemoteData.LogoutResult result = new RemoteData.LogoutResult();
            result.setResultCode(ret);
            callback.onRemoteCallback(result.toBundle());
        }
        return 0;
    }

    /**
     * Logs out the current uid, and callers use the callback as their continuation. In lite mode
     * it only fires the callback with a null bundle, so the caller continues at once with no
     * logout. Otherwise mUid is parsed as the uin; a non-numeric uid also fires the callback at
     * once with null.
     */
    private int logoutSelf(IRemoteCallback callback) throws RemoteException {
        if (Global.isLiteMode()) {
            if (callback != null) {
                callback.onRemoteCallback(null);
            }
            return 0;
        }
        try {
            RemoteData.LogoutArgs args = new RemoteData.LogoutArgs();
            args.setUin(Long.parseLong(mUid));
            logout(args, callback);
        } catch (NumberFormatException e) {
            if (callback != null) {
                callback.onRemoteCallback(null);
            }
        }
        return 0;
    }

    /**
     * Called when native reports a logout result. The branch must match the one logout used,
     * because each mode queued its callback for its own handler.
     */
    public void notifyLogoutResult(int resultCode) {
        if (Global.isLiteMode()) {
            notifyLogoutResultLite(resultCode);
        } else {
            notifyLogoutResultNormal(resultCode);
        }
    }

    /**
     * Runs on the worker. It clears the account fields, the push state and the saved login args,
     * then answers every queued callback with the same code and empties the queue. A callback that
     * throws RemoteException is skipped, so the rest are still answered.
     */
    private void notifyLogoutResultLite(final int resultCode) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                WnsLog.i(TAG, "notifyLogoutResult");
                synchronized (mLogoutCallbacks) {
                    mUin = -1;
                    mUid = "";
                    mOpenId = "";
                    mLoginType = -1;
                    mPushData.pushState = PushRegState.NotDone;
                    clearAccount();
                    RemoteData.LogoutResult result = new RemoteData.LogoutResult();
                    result.setResultCode(resultCode);
                    for (IRemoteCallback callback : mLogoutCallbacks) {
                        try {
                            callback.onRemoteCallback(result.toBundle());
                        } catch (RemoteException e) {
                        }
                    }
                    mLogoutCallbacks.clear();
                }
            }
        });
    }

    /**
     * Runs on the calling thread, and answers the callbacks before clearing the state, the reverse
     * of the lite order. The callbacks therefore run while mUid and mUin still hold the old
     * account.
     */
    private void notifyLogoutResultNormal(int resultCode) {
        synchronized (mLogoutCallbacks) {
            RemoteData.LogoutResult result = new RemoteData.LogoutResult();
            result.setResultCode(resultCode);
            for (IRemoteCallback callback : mLogoutCallbacks) {
                try {
                    callback.onRemoteCallback(result.toBundle());
                } catch (RemoteException e) {
                }
            }
            mLogoutCallbacks.clear();
            mUin = -1;
            mUid = "";
            mOpenId = "";
            mLoginType = -1;
            mPushData.pushState = PushRegState.NotDone;
            clearAccount();
        }
    }

    /**
     * Only login types 1, 3, 9, 10, 11 and 14 go on to regGidOAuth. Any other type returns -1
     * without calling back.
     */
    public int regGid(RemoteData.RegGidArgs args, IRemoteCallback callback) throws RemoteException {
        int loginType = args.getLoginType();
        WnsLog.i(TAG, "regGid begin. loginType:" + loginType);

        switch (loginType) {
        case 1:
        case 3:
        case 9:
        case 10:
        case 11:
        case 14:
            return regGidOAuth(args, callback);
        default:
            return -1;
        }
    }

    /**
     * Passes the log to native with end time = time + delta; for example, time 1000 and delta 60
     * give a range of 1000 to 1060. It then reports wns code 0 at once, so the callback reflects
     * the call being made, not its outcome. Null args give code 582 and -1. A RemoteException from
     * the callback is logged, and 0 is returned.
     */
    private int reportLog(final RemoteData.ReportLogArgs logInfo, final IRemoteCallback callback) throws RemoteException {
        try {
            if (logInfo != null) {
                WnsNative.nativeReportLog(logInfo.getTitle(), logInfo.getContent(), logInfo.getCategory(),
                        logInfo.getFilepath(), logInfo.getTime(), logInfo.getTime() + logInfo.getDelta());

                // 回调提交日志成功状态
                if (callback != null) {
                    RemoteData.TransferResult res = new RemoteData.TransferResult();
                    res.setWnsCode(0);
                    callback.onRemoteCallback(res.toBundle());
                }
            } else {
                if (callback != null) {
                    RemoteData.TransferResult res = new RemoteData.TransferResult();
                    res.setWnsCode(582);
                    callback.onRemoteCallback(res.toBundle());
                }
                return -1;
            }
        } catch (RemoteException e) {
            WnsLog.w(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Follows the same flow and codes as reportLog, and also passes the server and client info.
     */
    private int uploadDebugLog(RemoteData.UploadDebugLogArgs logInfo, IRemoteCallback callback) throws RemoteException {
        try {
            if (logInfo != null) {
                WnsNative.nativeUploadDebugLog(logInfo.getTitle(), logInfo.getContent(), logInfo.getCategory(),
                        logInfo.getFilePath(), logInfo.getTime(), logInfo.getTime() + logInfo.getDelta(),
                        logInfo.getServerInfo(), logInfo.getClientInfo());

                if (callback != null) {
                    RemoteData.TransferResult res = new RemoteData.TransferResult();
                    res.setWnsCode(0);
                    callback.onRemoteCallback(res.toBundle());
                }
            } else {
                if (callback != null) {
                    RemoteData.TransferResult res = new RemoteData.TransferResult();
                    res.setWnsCode(582);
                    callback.onRemoteCallback(res.toBundle());
                }
                return -1;
            }
        } catch (RemoteException e) {
            WnsLog.w(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Runs under mLoginLock. With no session, or the same uid, it logs in directly. With a
     * different uid it logs out first, and loginImpl runs from the logout callback, which may come
     * later on another thread after the lock is released.
     */
    private int login(final RemoteData.LoginArgs args, final IRemoteCallback callback) throws RemoteException {
        WnsLog.i(TAG, "BEGIN Login => " + args);

        synchronized (mLoginLock) {
            if (TextUtils.isEmpty(mUid) || mUid.equals(args.getUid())) {
                return loginImpl(args, callback);
            } else {
                return logoutSelf(new IRemoteCallback() {
                    @Override
                    public void onRemoteCallback(Bundle bundle) throws RemoteException {
                        WnsLog.i(TAG, "login logout callback");
                        loginImpl(args, callback);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Copies the requested push switches into mPushData and marks it dirty, so the login carries
     * the current notification settings. registerType is 1 when a matching auth record exists (the
     * record is consumed) and 3 otherwise. Example: a login just after a switch recorded openid
     * "abc" with type 3 finds "abc_3" and uses 1.
     */
    private int loginImpl(RemoteData.LoginArgs args, IRemoteCallback callback) throws RemoteException {
        Client clientInfo = WnsGlobal.getClient();
        // 非Wid类型的应用登录时临时提高线程优先级
        boolean raisePriority = clientInfo == null || clientInfo.getAppType() != 3;
        int originalPriority = 0;
        if (raisePriority) {
            originalPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
            android.os.Process.setThreadPriority(-8);
            WnsLog.i(TAG, "loginImpl, newPriority=" + android.os.Process.getThreadPriority(android.os.Process.myTid())
                    + ", originalPriority=" + originalPriority);
        }
        int ret;
        try {
            mPushData.bAppEnableNotification = args.isAppPushEnabled();
            mPushData.bSystemEnableNotification = isNotificationEnabled();
            mPushData.isDirty = true;
            // getInstance() returns this same singleton, so the lookup uses this object's
            // authRecord.
            int registerType = getInstance().isAuthed(args.getNameAccount(), args.getLoginType(), true) ? 1 : 3;
            ret = WnsNative.login(args, true, mPushData, (short) registerType, callback);
        } finally {
            if (raisePriority) {
                android.os.Process.setThreadPriority(originalPriority);
            }
        }
        // Only a login with a caller callback schedules the QUIC load; the recovery login passes
        // null.
        if (callback != null) {
            tryLoadQuic(sBinderWorker);
        }
        return ret;
    }

    /**
     * At most one attempt per instance: the flag is set before posting, and the load runs on the
     * worker 2000 ms later.
     */
    private void tryLoadQuic(HandlerThreadEx worker) {
        if (mHasTryLoadQuic) {
            return;
        }
        mHasTryLoadQuic = true;
        worker.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WnsGlobal.tryLoadQuic();
            }
        }, 2000L);
    }

    private int setMultiChannelSwitch(int mcs) {
        WnsNative.nativeSetMultiChannelSwitch(mcs);
        return 0;
    }

    public int connect() {
        WnsNative.nativeConnect();
        return 0;
    }

    public int close() {
        WnsNative.nativeClose();
        return 0;
    }

    // 切换账号
    private int switchAccount(RemoteData.SwitchArgs args, IRemoteCallback callback) throws RemoteException {

        // Validates the arguments and then requires a network, with -602 replacing any argument
        // error. On failure the callback gets a SwitchResult that echoes the action, login type,
        // uid and extend flag with step 0, and -1 is returned.
        int errCode = checkSwitchArgs(args);

        if (!NetworkDash.isAvailable(false, false)) {
            WnsLog.e(TAG, "switch no network");
            errCode = -602;
        }

        if (errCode != 0) {
            if (callback != null) {
                RemoteData.SwitchResult result = new RemoteData.SwitchResult();
                result.setAction(args.getAction());
                result.setStep(0);
                result.setLoginType(args.getLoginType());
                result.setUid(args.getUid());
                result.setResultCode(errCode);
                result.setBizCode(0);
                result.setErrMsg(com.tencent.wns.data.Error.getErrorMessage(errCode));
                result.setExtendAccount(args.isExtendAccount());
                callback.onRemoteCallback(result.toBundle());
            }
            return -1;
        }

        return WnsNative.switchAccount(args, callback);
    }

    /**
     * Type 0 is always rejected. The "login" action needs a uid that is in the stored account list
     * and not expired. The "auth" action with an extend account needs only a master uid and an
     * openid. Otherwise a given uid must already be stored, and the fields required depend on the
     * type. Any other action is -101.
     */
    private int checkSwitchArgs(final RemoteData.SwitchArgs args) {
        int type = args.getLoginType();
        if (type == 0) {
            WnsLog.e(TAG, "login type is 0");
            return -101;
        }
        String action = args.getAction();
        String uid = args.getUid();
        if ("login".equals(action)) {
            if (TextUtils.isEmpty(uid)) {
                WnsLog.e(TAG, "login empty uid");
                return -101;
            }
            int ret = isValidAccount(uid);
            if (ret != 0) {
                return ret;
            }
        } else if ("auth".equals(action)) {
            if (args.isExtendAccount()) {
                if (TextUtils.isEmpty(args.getMasterUid()) || TextUtils.isEmpty(args.getOpenid())) {
                    return -101;
                }
                return 0;
            }
            if (!TextUtils.isEmpty(uid) && !isInAccountList(uid)) {
                WnsLog.e(TAG, "auth invalid uid:" + uid);
                return -101;
            }
            switch (type) {
            // Type 13 needs a secret and then falls through into the type 10 checks, so it also
            // needs a code or an openid plus a token. Example: secret plus code gives 0, while a
            // secret alone gives -101.
            case 13: {
                if (TextUtils.isEmpty(args.getSecret())) {
                    WnsLog.e(TAG, "invalid phone param");
                    return -101;
                }
            }
            // 继续校验下面的参数
            case 10: {
                if (!TextUtils.isEmpty(args.getCode())) {
                    return 0;
                }
                if (!TextUtils.isEmpty(args.getOpenid()) && !TextUtils.isEmpty(args.getToken())) {
                    return 0;
                }
                WnsLog.e(TAG, "invalid tw seriral param");
                return -101;
            }
            case 3:
            case 9:
            case 16: {
                if (TextUtils.isEmpty(args.getOpenid()) || TextUtils.isEmpty(args.getToken())) {
                    WnsLog.e(TAG, "invalid qq seriral param");
                    return -101;
                }
                return 0;
            }
            case 1:
            case 11:
            case 17: {
                if (TextUtils.isEmpty(args.getCode())) {
                    WnsLog.e(TAG, "invalid wx seriral param");
                    return -101;
                }
                return 0;
            }
            }
            // Auth types not listed above pass with no field checks.
            return 0;
        } else {
            WnsLog.e(TAG, "invalid switch action");
            return -101;
        }
        return 0;
    }

    /**
     * Runs on the worker. On success it updates the native login type, adds an auth record,
     * records the session through onAuthLoginSucc with ui true (so no uid event is raised) and
     * registers push with type 1. The callback then receives switchResult whether or not the
     * switch succeeded.
     */
    public void onSwitchAccountImpl(final boolean bSucc, final String uid, final int loginType,
            final IRemoteCallback callback, final RemoteData.SwitchResult switchResult) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bSucc) {
                    WnsNative.nativeRefreshLoginAccType(loginType);
                    String openid = AuthManager.getInstance().getOpenId(uid);
                    RemoteData.LoginArgs args = new RemoteData.LoginArgs();
                    args.setNameAccount(openid);
                    args.setUid(uid);
                    args.setLoginType(loginType);
                    args.setAppPushEnabled(mPushData.bAppEnableNotification);
                    args.setIgnoreTick(false);
                    // Added before the session is recorded, so a following login for this openid
                    // and type uses register type 1.
                    addAuthRecord(openid, loginType);
                    onAuthLoginSucc(true, uid, openid, loginType, args);
                    WnsNative.registerPush(uid, true, mPushData, (short) 1);
                }
                if (callback != null) {
                    try {
                        callback.onRemoteCallback(switchResult.toBundle());
                    } catch (RemoteException e) {
                        WnsLog.e(TAG, "onRemoteCallback exception: " + e);
                    }
                }
            }
        });
    }

    /**
     * Routes the token to the setter for its type, always passing the current mUin, so
     * setHonorToken's uin check compares the current uin with itself. Type 8 marks push dirty
     * without storing the token, and unknown types do nothing. The callback gets a null bundle in
     * every case, and a RemoteException is swallowed.
     */
    public int setPushToken(RemoteData.PushTokenArgs args, final IRemoteCallback callback) {
        try {
            String token = args.getToken();
            switch (args.getType()) {
                case 1:
                    setXiaoMiId(mUin, token);
                    break;

                case 2:
                    setHuaweiId(mUin, token);
                    break;
                case 3:
                    setOppoId(mUin, token);
                    break;
                case 4:
                    setVivoId(mUin, token);
                    break;
                case 5:
                    setMeizuId(mUin, token);
                    break;
                case 6:
                    setFcmId(mUin, token);
                    break;
                case 7:
                    setHonorToken(mUin, token);
                    break;
                case 8:
                    setDefaultToken(mUin, token);
                    break;

                default:
                    break;
            }
            if (callback != null) {
                callback.onRemoteCallback(null);
            }
        } catch (RemoteException e) {
        }
        return 0;
    }

    /**
     * Requires uid, token, and a non-empty b2 and b2 key. The openid may be empty only when the
     * token type is 0; a null openid is then sent as an empty string. When a field is missing it
     * returns -1 without calling native.
     */
    int setWnsAccount(RemoteData.WnsAccountArgs args) {
        String uid = args.getUid();
        String openid = args.getOpenId();
        String token = args.getToken();
        byte[] b2 = args.getB2();
        byte[] b2Key = args.getB2Key();
        int tokenType = args.getTokenType();
        if (TextUtils.isEmpty(uid) || (TextUtils.isEmpty(openid) && tokenType != 0) || TextUtils.isEmpty(token)
                || b2 == null || b2.length == 0 || b2Key == null || b2Key.length == 0) {
            return -1;
        }
        WnsNative.nativeSetWnsAccount(args.getAppId(), args.getTokenType(), uid, openid == null ? "" : openid,
                token, b2, b2Key, args.getQua(), args.autoRefreshWebKey(), args.udid());
        return 0;
    }

    /**
     * With a session, the bind goes straight to native. Without one, the request is parked and a
     * wid login is started. Only one bind can wait: a newer request answers the older one with
     * code 528 and replaces it. onWidLoginFinishedImpl later completes or fails the parked bind.
     */
    public int bindUid(RemoteData.BindArgs bindArgs, IRemoteCallback callback) {
        if (TextUtils.isEmpty(mUid)) {
            if (mBindCallback != null) {
                RemoteData.BindResult result = new RemoteData.BindResult();
                result.setWnsCode(528);
                try {
                    mBindCallback.onRemoteCallback(result.toBundle());
                } catch (Exception e) {
                }
                mBindArgs = null;
                mBindCallback = null;
            }
            mBindArgs = bindArgs;
            mBindCallback = callback;
            if (!mWidLoging) {
                doWidLogin();
            }
        } else {
            WnsNative.nativeBindUid(bindArgs.getUid(), bindArgs.getBind(), new WnsNativeCallback(callback));
        }
        return 0;
    }

    private int setAutoRefreshExtendWebKey(RemoteData.WnsAutoRefreshExtendWebKeyArgs args) {
        WnsNative.nativeSetAutoRefreshExtendWebKey(args.getAppId(), args.getUid(), args.autoRefreshWebKey());
        return 0;
    }

    private int setSystemTimer(boolean enable) {
        WnsNative.nativeSetSystemTimer(enable);
        return 0;
    }

    private int transferAnonymous(RemoteData.TransferArgs transArgs, IRemoteCallback callback) throws RemoteException {
        WnsLog.i(TAG, "BEGIN transferAnonymous => " + transArgs);
        return -1;
    }

    /**
     * A request with reqType 0 needs a session; any other reqType, or an existing session, goes
     * straight to native.
     */
    private int transfer(final RemoteData.TransferArgs transArgs, final IRemoteCallback callback) throws RemoteException {
        WnsLog.i(
                TAG,
                "invoke begin. cmd:5. BEGIN Transfer => " + transArgs + ", runmode:"
                        + WnsGlobal.getRuntimeState());

        // Without a session, app type 3 queues the send behind a wid login through doWidTask and
        // returns 0. Other apps get -603 in the callback and -1.
        if (transArgs.getReqType() == 0 && TextUtils.isEmpty(mUid)) {
            Client clientInfo = WnsGlobal.getClient();
            if (clientInfo.getAppType() == 3) {
                doWidTask(new Runnable() {
                    public void run() {
                        transferWid(transArgs, callback);
                    }
                });
                return 0;
            }
            if (callback != null) {
                RemoteData.TransferResult result = new RemoteData.TransferResult();
                result.setWnsCode(-603);
                callback.onRemoteCallback(result.toBundle());
            }
            return -1;
        }
        WnsNative.transfer(transArgs, callback);
        return 0;
    }

    /**
     * Runs after the wid login has finished, whether or not it succeeded. It checks mUid again, so
     * a failed login ends with -603 in the callback.
     */
    private void transferWid(final RemoteData.TransferArgs transArgs, final IRemoteCallback callback) {
        if (TextUtils.isEmpty(mUid)) {
            if (callback != null) {
                try {
                    RemoteData.TransferResult result = new RemoteData.TransferResult();
                    result.setWnsCode(-603);
                    callback.onRemoteCallback(result.toBundle());
                } catch (RemoteException e) {
                }
            }
            return;
        }
        WnsNative.transfer(transArgs, callback);
    }

    /**
     * Holds this object's monitor, which onWidLoginFinishedImpl also holds while it drains the
     * queue. A task is therefore either queued before the drain or sees the new uid. With no
     * session it starts at most one wid login and queues the task; with a session it runs the task
     * at once on the calling thread, still holding the monitor.
     */
    private void doWidTask(final Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            if (TextUtils.isEmpty(mUid)) {
                if (!mWidLoging) {
                    mWidLoging = true;
                    WnsNative.widLogin();
                }
                mWidDelayTask.add(task);
            } else {
                task.run();
            }
        }
    }

    /**
     * Checks mWidLoging and mUid twice, outside and inside the monitor, so concurrent callers
     * issue only one native widLogin.
     */
    private void doWidLogin() {
        if (!mWidLoging && TextUtils.isEmpty(mUid)) {
            synchronized (this) {
                if (!mWidLoging && TextUtils.isEmpty(mUid)) {
                    mWidLoging = true;
                    WnsNative.widLogin();
                }
            }
        }
    }

    /**
     * A token type of 0 or an empty token returns -1. Only token type 1 is handled: it goes to
     * setFcmId with uin 0, and that setter only logs the uin and registers only when logged in.
     * Other types, and any exception, still return 0.
     */
    public int asynSetDeviceToken(int tokenType, String token) {
        if (tokenType == 0 || TextUtils.isEmpty(token)) {
            return -1;
        }

        try {
            switch (tokenType) {
            case 1:
                setFcmId(0, token);
                break;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private int setAppNetAction(int action) {
        WnsNative.nativeSetAppNetAction(action);
        return 0;
    }

    /**
     * Tasks waiting for a wid login. They are touched only under this object's monitor and are
     * drained once per finished login, whether it succeeded or failed.
     */
    private ArrayList<Runnable> mWidDelayTask = new ArrayList<>();

    /**
     * The single bind waiting for a wid login. mBindArgs and mBindCallback are always set and
     * cleared together.
     */
    private volatile RemoteData.BindArgs mBindArgs = null;

    private volatile IRemoteCallback mBindCallback;

    /**
     * Always caches the token, so a later wid login can apply it; it reaches native now only when
     * a session exists. mFillValid stays true afterwards, so every later wid login applies the
     * last cached token again.
     */
    void setTokenInfo(String openid, int tokenType, String token) {
        mFillOpenId = openid;
        mFillTokenType = tokenType;
        mFillToken = token;
        mFillValid = true;
        if (!TextUtils.isEmpty(mUid)) {
            WnsNative.nativeSetTokenInfo(openid, tokenType, token);
        }
    }

    /**
     * Records the session. mUin is parsed from uid; a non-numeric uid is logged and leaves mUin at
     * its old value while mUid changes. The login args are saved for recovery after a restart.
     * Event 18 with the uid is raised only when ui is false.
     */
    public void onAuthLoginSucc(boolean ui, String uid, String openid, int loginType, RemoteData.LoginArgs args) {
        mUid = uid;
        mOpenId = openid;
        mLoginType = loginType;
        try {
            mUin = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            WnsLog.e(TAG, "uid error " + e);
        }
        saveAccount(args);
        if (!ui) {
            WnsNotify.sendEvent(18, 0, mUid);
        }
    }

    /**
     * Only removes the saved login args; the in-memory account fields are left as they are.
     */
    public void onAuthLoginFail() {
        clearAccount();
    }

    /**
     * Forwards every change to native. On a connect, an initialized app of type 3 with no session
     * starts a wid login; the condition is checked again under mInitNativeLock.
     */
    @Override
    public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
        WnsNative.nativePostNotification("networkstatus", WnsNativeCallback.networkStatusToNative(newState));

        // 网络连上后，Wid类型应用尚未登录时尝试登录
        if (newState != null && newState.isConnected()) {
            Client clientInfo = WnsGlobal.getClient();
            if (clientInfo != null && clientInfo.getAppType() == 3 && TextUtils.isEmpty(mUid) && mDidInitNative) {
                synchronized (mInitNativeLock) {
                    if (mDidInitNative && TextUtils.isEmpty(mUid)) {
                        doWidLogin();
                    }
                }
            }
        }
    }

    /**
     * A ConfigManager notification carrying a HashMap is forwarded as event 1; other payloads are
     * ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof HashMap<?, ?>) {
            WnsNotify.sendEvent(1, 0, data);
        }
    }

    /**
     * Moves the result onto the worker. Any exception from the handler is swallowed, so the worker
     * keeps running.
     */
    public void onWidLoginFinished(final int result, final int biz, final String uid, final int type) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    onWidLoginFinishedImpl(result, biz, uid, type);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * On result 0, it builds login args from the uid's stored openid and adds an auth record.
     * Under the monitor it clears mWidLoging, records the session, applies any cached token and
     * runs the queued tasks; it then registers push and completes a parked bind. On failure it
     * clears the flag and still runs the queued tasks, which see no session, then fails a parked
     * bind with -603.
     */
    private void onWidLoginFinishedImpl(int result, int biz, String uid, int type) {
        WnsLog.i(TAG, "result:" + result + ", biz:" + biz);
        if (result == 0) {
            String openid = AuthManager.getInstance().getOpenId(uid);
            RemoteData.LoginArgs args = new RemoteData.LoginArgs();
            args.setNameAccount(openid);
            args.setUid(uid);
            args.setLoginType(type);
            args.setAppPushEnabled(mPushData.bAppEnableNotification);
            args.setIgnoreTick(false);

            addAuthRecord(openid, type);
            synchronized (this) {
                mWidLoging = false;
                onAuthLoginSucc(false, uid, openid, type, args);
                if (mFillValid) {
                    WnsNative.nativeSetTokenInfo(mFillOpenId, mFillTokenType, mFillToken);
                }
                runDelayWidTask();
            }

            // Push registration and the bind run after the monitor is released, so they do not
            // block doWidTask callers.
            WnsNative.registerPush(uid, true, mPushData, (short)1);
            if (mBindCallback != null) {
                WnsNative.nativeBindUid(mBindArgs.getUid(), mBindArgs.getBind(), new WnsNativeCallback(mBindCallback));
                mBindArgs = null;
                mBindCallback = null;
            }
        } else {
            // The queue is drained even on failure, so each queued transfer receives its -603
            // reply instead of waiting for the next login.
            synchronized (this) {
                mWidLoging = false;
                runDelayWidTask();
            }
            if (mBindCallback != null) {
                RemoteData.BindResult result2 = new RemoteData.BindResult();
                result2.setWnsCode(-603);
                try {
                    mBindCallback.onRemoteCallback(result2.toBundle());
                } catch (RemoteException e) {
                }
                mBindArgs = null;
                mBindCallback = null;
            }
        }
    }

    /**
     * Callers hold this object's monitor. Tasks run in queue order on the calling thread, and the
     * list is cleared only afterwards, so a task that throws leaves the whole list for the next
     * drain.
     */
    private void runDelayWidTask() {
        for (Runnable run : mWidDelayTask) {
            run.run();
        }
        mWidDelayTask.clear();
    }

    /**
     * Both the openid and a callback are required, because the result is only delivered through
     * the callback; otherwise it returns -1.
     */
    public int getCode(RemoteData.GetCodeArgs args, IRemoteCallback callback) {
        if (TextUtils.isEmpty(args.getOpenId()) || callback == null) {
            WnsLog.e(TAG, "openid or region or callback is null");
            return -1;
        }

        WnsNative.nativeGetCode(args.getOpenId(), args.getScene(), args.getSessionId(), args.getSmsId(),
                args.getOccasion(), args.getInstallWA(), new WnsNativeCallback(callback));
        return 0;
    }

    /**
     * Builds the simple device info string and returns it through the callback; without a callback
     * nothing is computed.
     */
    int getDeviceInfo(IRemoteCallback callback) throws RemoteException {
        if (callback != null) {
            String info = DeviceInfos.getInstance().getSimpleDeviceInfos(false);
            RemoteData.GetDeviceInfoResult result = new RemoteData.GetDeviceInfoResult();
            result.setInfo(info);
            callback.onRemoteCallback(result.toBundle());
        }
        return 0;
    }

    /**
     * An empty host is answered through the callback with result -1, echoing the host; otherwise
     * native answers asynchronously.
     */
    int queryHttpDns(RemoteData.HttpDnsQueryArgs args, IRemoteCallback callback) throws RemoteException {
        if (TextUtils.isEmpty(args.getHost())) {
            WnsLog.e(TAG, "query http dns host is empty");
            RemoteData.HttpDnsQueryResult result = new RemoteData.HttpDnsQueryResult();
            result.setHost(args.getHost());
            result.setResultCode(-1);
            if (callback != null) {
                callback.onRemoteCallback(result.toBundle());
            }
            return -1;
        }

        WnsNative.nativeQueryHttpDns(args.getHost(), new WnsNativeCallback(callback));
        return 0;
    }

    private void reportErrorCode(int type, int retCode, int trafficFlag, String wnscmd, long cost, String errmsg) {
        WnsNative.nativeReportErrorCode(type, retCode, trafficFlag, wnscmd, cost, errmsg);
    }

    /**
     * Sets mUid but not mUin, so checks on mUid treat a session as present while checks on mUin,
     * such as the push setters, do not. Push registers with type 1 under the master uid.
     */
    private int setRifLoginInfo(String masterUid, String openid, int type, String token) {
        WnsNative.nativeSetRifLoginInfo(masterUid, openid, type, token);
        mUid = masterUid;
        WnsNative.registerPush(masterUid, true, mPushData, (short)1);
        return 0;
    }

    private void setFullUploadLog(int needFile, int quietHour, IRemoteCallback callback) {
        WnsNative.nativeSetFullUploadLog(needFile, quietHour, new WnsNativeCallback(callback));
    }

    private void reportQnuUploadLogResult(int code, String logName) {
        WnsNative.nativeReportQnuUploadLogResult(code, logName);
    }

    int setTmePushInfo(int sdkAppid, String accountId) {
        WnsNative.nativeSetTmePushInfo(sdkAppid, accountId);
        return 0;
    }

    /**
     * Raises event 24 on the worker, with the uid converted to its decimal text. A failure is
     * logged.
     */
    public void uploadLogQnu(final String logPath, final long uid, final String fileId) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> args = new HashMap<>();
                    args.put("path", logPath);
                    args.put("uid", String.valueOf(uid));
                    args.put("fileId", fileId);
                    WnsNotify.sendEvent(24, 0, args);
                } catch (Exception e) {
                    WnsLog.e("WnsBinder", "uploadLogQnu fail!", e);
                }
            }
        });
    }

    /*
     *  ========================================================
     *
     *                   推送相关
     *
     *  ========================================================
     * */
    public void onPushData(String cmd, byte[] data) {
        // The arrival is reported before the switch check, so pushes that are dropped are counted
        // as well.
        reportPushRsp();
        if (!mPushData.bActiveAppEnableNotification) {
            WnsLog.i(TAG, "app disable push");
            return;
        }

        PushData pushData = PushData.create();
        pushData.setData(data);
        // In assist mode, the token-expired flag is copied onto the push before it is handed to
        // the app.
        if (KaraAssistState.isAssistMode) {
            pushData.setRefTokenExpired(KaraAssistState.refTokenExpired);
        }
        WnsNotify.sendPush(pushData);
    }

    /**
     * Records value 1 only when both active switches are on, and 0 otherwise, then flushes at
     * once.
     */
    private void reportPushRsp() {
        Statistic statistic = AccessCollector.getInstance().create();
        int enabled = mPushData.bActiveAppEnableNotification && mPushData.bActiveSystemEnableNotification ? 1 : 0;
        statistic.setValue(0, "karaoke.wns.pushrsp");
        statistic.setValue(2, enabled);
        AccessCollector.getInstance().collect(statistic);
        AccessCollector.getInstance().flush();
    }

    /**
     * Moves the registration result onto the worker, so it is handled in order with logout and
     * login work.
     */
    public void onPushRegister(final int wnsCode, final int bizCode, final String pushKey) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                onPushRegisterImpl(wnsCode, bizCode, pushKey);
            }
        });
    }

    /**
     * Success clears doRegister and marks Success, while any nonzero code marks Failed. The return
     * value is always true.
     */
    private boolean onPushRegisterImpl(int ret, int result, String pushType) {
        if (ret == 0) {
            mPushData.doRegister = false;
            mPushData.pushState = PushRegState.Success;
            WnsLog.i(TAG, "PushRegister of " + mUin + " Success，Ticket Saved");
        } else {
            mPushData.pushState = PushRegState.Failed;
            WnsLog.e(TAG, "PushRegister of " + mUin + " Failed，ret = " + ret);
        }
        // 这几类错误通知应用层，其余情况如有变更则重新注册
        if (ret == 1907 || ret == 3020 || ret == -602) {
            WnsNotify.sendEvent(7, ret, mUin, pushType == null ? "" : pushType);
        } else if (mPushData.isDirty) {
            WnsNative.registerPush(mUid, true, mPushData, (short)0);
        }
        return true;
    }

    /**
     * Acts only when uid equals the logged-in uin and the switch actually changes; it then marks
     * push dirty and registers with type 2. For example, uid 0, another account, or the current
     * value is ignored.
     */
    @Override
    public void setPushState(final long uid, final boolean bEnable) {
        WnsLog.i(TAG, "BEGIN PushState " + uid + " => " + bEnable);
        if (uid != 0 && !TextUtils.isEmpty(mUid) && mUin != -1 && uid == mUin) {
            if (bEnable != mPushData.bAppEnableNotification) {
                mPushData.bAppEnableNotification = bEnable;
                mPushData.isDirty = true;
                mPushData.needRegister = true;
                onChangePushArg();
            }
        }
    }

    /**
     * The storing token setters share one pattern: store the token, mark push dirty, and register
     * with type 2 only when a session uin exists (neither 0 nor -1). Before login the token is
     * kept, and it reaches native with the next login, which passes mPushData. The uin argument is
     * only logged.
     */
    public boolean setXiaoMiId(final long uin, final String xiaomiId) throws RemoteException {
        WnsLog.i(TAG, "set xiaomi id:" + xiaomiId + ", uin:" + uin);
        mPushData.xiaomiId = xiaomiId;
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    public boolean setHuaweiId(final long uin, final String huaweiId) throws RemoteException {
        WnsLog.i(TAG, "set huawei id:" + huaweiId + ", uin:" + uin);
        mPushData.huaweiId = huaweiId;
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    /**
     * This token is not stored. It goes straight to native as token kind 11, and only when uin
     * equals mUin and the id is non-empty.
     */
    public boolean setXinGeId(final long uin, final String xingeId) throws RemoteException {
        WnsLog.i(TAG, "set xinge id:" + xingeId + ", uin:" + uin);
        if (uin == mUin && !TextUtils.isEmpty(xingeId)) {
            WnsNative.nativeRegisterToken(11, xingeId);
            return true;
        }
        WnsLog.e(TAG, "set xinge id fail, uid(" + uin + ") != curuid(" + mUin + ")");
        return false;
    }

    /**
     * Like setXinGeId, this id is not stored and is sent to native only for the current uin with a
     * non-empty id.
     */
    public boolean setGexiangId(final long uin, final String gexiangId) throws RemoteException {
        WnsLog.i(TAG, "set gexiang id:" + gexiangId + ", uin:" + uin);
        if (uin == mUin && !TextUtils.isEmpty(gexiangId)) {
            WnsNative.nativeRegisterGexiangId(gexiangId);
            return true;
        }
        WnsLog.e(TAG, "set gexiang id fail, uid(" + uin + ") != curuid(" + mUin + ")");
        return false;
    }

    public boolean setGetuiId(final long uin, final String getuiId) throws RemoteException {
        WnsLog.i(TAG, "set getui id:" + getuiId + ", uin:" + uin);
        mPushData.getuiId = getuiId;
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    public boolean setOppoId(final long uin, final String oppoId) throws RemoteException {
        WnsLog.i(TAG, "set oppo id:" + oppoId + ", uin:" + uin);
        mPushData.oppoId = oppoId;
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    public boolean setFcmId(final long uin, final String fcmId) throws RemoteException {
        WnsLog.i(TAG, "set fcm id:" + fcmId + ", uin:" + uin);
        mPushData.fcmId = fcmId;
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    public boolean setVivoId(final long uin, final String vivoId) throws RemoteException {
        WnsLog.i(TAG, "set vivo id:" + vivoId + ", uin:" + uin);
        mPushData.vivoId = vivoId;
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    /**
     * Checks the uin first, then stores the token and registers without the logged-in test used by
     * the other storing setters.
     */
    public boolean setHonorToken(final long uin, final String honorToken) throws RemoteException {
        WnsLog.i(TAG, "set honor id:" + honorToken + ", uin:" + uin);
        if (uin != mUin) {
            WnsLog.e(TAG, "set honor id fail, uid(" + uin + ") != curuid(" + mUin + ")");
            return false;
        }

        mPushData.honorToken = honorToken;
        mPushData.isDirty = true;
        return onChangePushArg();
    }

    public boolean setMeizuId(final long uin, final String meizuId) throws RemoteException {
        WnsLog.i(TAG, "set meizu id:" + meizuId + ", uin:" + uin);
        mPushData.meizuId = meizuId;
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    /**
     * Sent straight to native as token kind 15 for the current uin with a non-empty id; it is not
     * stored.
     */
    public boolean setJiguangId(final long uin, final String jiguangId) throws RemoteException {
        WnsLog.i(TAG, "set jiguang id:" + jiguangId + ", uin:" + uin);
        if (uin == mUin && !TextUtils.isEmpty(jiguangId)) {
            WnsNative.nativeRegisterToken(15, jiguangId);
            return true;
        }
        WnsLog.e(TAG, "set jiguang id fail, uid(" + uin + ") != curuid(" + mUin + ")");
        return false;
    }

    /**
     * The token is only logged. The call marks push dirty and, when logged in, registers the
     * tokens already stored.
     */
    public boolean setDefaultToken(final long uin, final String defaultId) throws RemoteException {
        WnsLog.i(TAG, "set default id:" + defaultId + ", uin:" + uin);
        mPushData.isDirty = true;
        if (mUin != 0 && mUin != -1) {
            return onChangePushArg();
        }
        return false;
    }

    /**
     * Registers with type 2 under the current mUid. It always returns true, which the setters pass
     * back to their callers.
     */
    private boolean onChangePushArg() {
        WnsNative.registerPush(mUid, true, mPushData, (short)2);
        return true;
    }

    /*
     * ========================================================
     *
     *                   基础数据更新接口
     *
     * ========================================================
     */
    private static volatile String backupCountryID = "";

    /**
     * Fallback used by getBSSID when no BSSID is available. It returns the Wi-Fi network name, or
     * null when not on Wi-Fi or when the name is null or empty.
     */
    private static String getWifiSSIDFromNetDash() {
        if (!NetworkDash.isWifi()) {
            return null;
        }

        String ssid = NetworkDash.getNetworkName();
        if (ssid == null || "".equals(ssid)) {
            return null;
        }

        // Strips one pair of surrounding double quotes, so a quoted name such as "home" loses its
        // quotes. A value of exactly two quote characters is kept as it is.
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Cleared by resetBSSIDCache, which the state listener installed in start calls on every
     * network change.
     */
    private volatile boolean mHasBSSIDCache = false;

    private volatile String mBSSIDCache = "";

    /**
     * Returns "" when Wi-Fi is disabled, without touching the cache. Otherwise the first call
     * reads the BSSID, falling back to the SSID. A null from both is cached as "", so there is no
     * retry until the next reset.
     */
    public String getBSSID() {
        if (WifiDash.isDisabled()) {
            return "";
        }

        if (!mHasBSSIDCache) {
            String result = WifiDash.getBSSID();
            if (result == null) {
                result = getWifiSSIDFromNetDash();
            }
            mBSSIDCache = result != null ? result : "";
            mHasBSSIDCache = true;
        }
        return mBSSIDCache;
    }

    /**
     * The flag is cleared before the value, so a concurrent getBSSID reads again rather than
     * trusting the stale value.
     */
    public void resetBSSIDCache() {
        mHasBSSIDCache = false;
        mBSSIDCache = "";
    }

    /*
     * ========================================================
     *
     *  主要逻辑分支，状态检查是否合法、自动登录、登录、登出等
     *
     * ========================================================
     */

    private static void initWorkerThread() {
        // The null check makes a repeated call do nothing, so the thread is created once per class
        // load.
        if (sBinderWorker != null) {
            return;
        }
        sBinderWorker = new HandlerThreadEx("Wns.Binder.Worker", true, 0, sBinderWorkerCallback);
    }

    /**
     * True when AuthManager has stored account info for this uid.
     */
    private boolean isInAccountList(String uid) {
        return (AuthManager.getInstance().getAccountInfo(uid) != null);
    }

    /**
     * An unknown uid gives -101, and login type 2 skips the expiry check. Otherwise the expire
     * time, in seconds, counts as expired when it is at or before now: expire 500 at now 500 gives
     * 584.
     */
    private int isValidAccount(String uid) {
        AccountInfo info = AuthManager.getInstance().getAccountInfo(uid);
        if (info == null) {
            WnsLog.e(TAG, "not found this uid:" + uid);
            return -101;
        }
        if (info.getLoginType() == 2) {
            return 0;
        }
        if (info.getExpireTime() <= System.currentTimeMillis() / 1000) {
            WnsLog.e(TAG, "switch user token expire");
            return 584;
        }
        return 0;
    }

    /**
     * True when there is no account, or the args name the current one: a negative uin with a null
     * name or a name equal to mOpenId, or a uin equal to mUin.
     */
    private boolean isNotLogout(RemoteData.LogoutArgs args) {
        if (mUin == -1) {
            return true;
        }
        long uin = args.getUin();
        if (uin < 0) {
            String nameAccount = args.getNameAccount();
            return nameAccount == null || nameAccount.equals(mOpenId);
        }
        return uin == mUin;
    }

    /**
     * Returns -1 when no account is logged in.
     */
    @Override
    public long getWid() throws RemoteException {
        return mUin;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Removes only the saved login args used for recovery; the stored account list in AuthManager
     * is untouched.
     */
    private void clearAccount() {
        Option.remove("protect.biz.new").apply();
    }

    /**
     * Persists the args as text under "protect.biz.new" for recoverOriginAccount; null args remove
     * the saved copy instead.
     */
    private void saveAccount(RemoteData.LoginArgs args) {
        if (args == null) {
            clearAccount();
            return;
        }
        Option.putString("protect.biz.new", args.writeToString()).apply();
    }

    /**
     * Persists the client text, so recoveryClient can restart the binder in a new process.
     * WnsGlobal's client must already be set, because it is read here twice.
     */
    private void protectClient() {
        Option.putString("protect.client.new", WnsGlobal.getClient().toString()).apply();
        WnsLog.e(TAG, "Client Protection Saved : " + WnsGlobal.getClient().toString());
    }

    private void cancelProtection() {
        // This remove is applied, like the putString in protectClient.
        Option.remove("protect.client.new").apply();
        WnsLog.e(TAG, "Client Protection Cleared : " + WnsGlobal.getClient());
    }

    /**
     * Prefers the client from the data source and falls back to the saved text; with neither,
     * nothing happens. When a client is found, it clears the notifier messenger and posts start
     * with type 0 to the worker, so recovery never overwrites a client set later by setClientInfo.
     */
    private void recoveryClient() {
        Client clientInfo = WnsGlobal.getClientByDataSource();
        if (clientInfo == null) {
            String saved = Option.getString("protect.client.new", null);
            if (TextUtils.isEmpty(saved)) {
                return;
            }
            clientInfo = new Client(saved);
        }
        WnsLog.e(TAG, "Client Protection Loaded : " + clientInfo);
        try {
            WnsNotify.setMessenger(null);
            final Client recovered = clientInfo;
            sBinderWorker.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    start(recovered, 0);
                }
            });
        } catch (Exception e) {
            WnsLog.e(TAG, "Client Protection Failed", e);
        }
    }

    /**
     * Tries the saved login first. An app of type 3 that still has no uid afterwards starts a wid
     * login.
     */
    private void recoverAccount() {
        recoverOriginAccount();
        if (WnsGlobal.getClient().getAppType() == 3 && TextUtils.isEmpty(mUid)) {
            doWidLogin();
        }
    }

    /**
     * Restores the last saved login only when the text parses and the uid's stored B2 ticket
     * passes checkUserDataValid. The login runs with a null callback, and its RemoteException is
     * ignored. Returns true once the login has been attempted.
     */
    private boolean recoverOriginAccount() {
        String saved = Option.getString("protect.biz.new", null);
        if (TextUtils.isEmpty(saved)) {
            return false;
        }
        RemoteData.LoginArgs args = new RemoteData.LoginArgs();
        if (!args.readFromString(saved)) {
            return false;
        }
        if (!checkUserDataValid(args.getUid())) {
            return false;
        }
        try {
            login(args, null);
        } catch (RemoteException e) {
        }
        return true;
    }

    /**
     * A missing name account gives -101 through the callback and -1. An action other than 0
     * returns -1 without any callback. Otherwise the biz data is sent through native with the
     * callback attached.
     */
    public int regGidOAuth(RemoteData.RegGidArgs args, IRemoteCallback callback) throws RemoteException {
        if (TextUtils.isEmpty(args.getNameAccount())) {
            RemoteData.TransferResult result = new RemoteData.TransferResult();
            result.setWnsCode(-101);
            if (callback != null) {
                callback.onRemoteCallback(result.toBundle());
            }
            return -1;
        }
        if (args.getAction() != 0) {
            return -1;
        }

        WnsNative.nativeSendBizData(args.getCommand(), args.getBusiData(), 60000, false, 2, 0, 1, 0, false, true, 0,
                0, 0, "", null, "", false, new WnsNativeCallback(callback));
        return 0;
    }

    /**
     * Holds at most one entry, the current uin with its openid; it is empty when mUin is -1.
     */
    @Override
    public Map<Long, String> getLoginedAccounts() throws RemoteException {
        WnsLog.d(TAG, "getLoginedAccounts begin");
        HashMap<Long, String> loginedAccounts = new HashMap<>();
        if (mUin == -1) {
            return loginedAccounts;
        }
        loginedAccounts.put(new Long(mUin), mOpenId);
        return loginedAccounts;
    }

    /**
     * Returns "" instead of null when no cached value exists.
     */
    @Override
    public String getUDID() throws RemoteException {
        String udid = com.lordaren.statistic.Statistic.getInstance().getCachedData();
        return udid == null ? "" : udid;
    }

    @Override
    public void setAccountInfo(String openid, AccountInfo info) throws RemoteException {
        AuthManager.getInstance().saveAccountInfo(openid, info);
    }

    @Override
    public String getOpenId(String uid) throws RemoteException {
        WnsLog.d(TAG, "getOpenId begin");
        return AuthManager.getInstance().getOpenId(uid);
    }

    /**
     * Rejects an empty uid or a missing ticket. The B2 must be exactly 40 bytes and its Gt exactly
     * 16; any other length fails.
     */
    private boolean checkUserDataValid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        B2Ticket b2 = AuthManager.getInstance().getB2Ticket(uid);
        if (b2 == null) {
            return false;
        }

        byte[] b2b = b2.getB2();
        if (b2b == null || b2b.length != 40) {
            return false;
        }

        byte[] gta = b2.getB2Gt();
        if (gta == null || gta.length != 16) {
            return false;
        }

        return true;
    }

    /**
     * Only the current uid gets a key: the stored web key when native reports it valid, and ""
     * otherwise.
     */
    @Override
    public String getWKey(String uid) throws RemoteException {
        if (TextUtils.isEmpty(uid) || !uid.equals(mUid)) {
            return "";
        }

        return WnsNative.nativeIsWebKeyValid(false) ?
                AuthManager.getInstance().getWebKey(uid) : "";
    }

    /**
     * Calls the same native check with true, only for the current uid; other uids are ignored.
     */
    @Override
    public void refreshWKey(String uid) throws RemoteException {
        WnsLog.i(TAG, "refreshWKey, uid: " + uid);
        if (TextUtils.isEmpty(uid) || !uid.equals(mUid)) {
            return;
        }

        WnsNative.nativeIsWebKeyValid(true);
    }

    @Override
    public String getLocalIp() throws RemoteException {
        return WnsNative.nativeGetLocalIp();
    }

    @Override
    public int getServerState() {
        return WnsNative.nativeGetSessionState();
    }

    @Override
    public String getSvrAddress() throws RemoteException {
        return WnsNative.nativeGetCurSessionSvrAddr();
    }

    @Override
    public String getReportSvr() throws RemoteException {
        return null;
    }

    @Override
    public boolean isNetV6() throws RemoteException {
        return WnsNative.nativeIsNetV6();
    }

    /**
     * In seconds: getExtendWebKey starts a refresh once the key expires within 1800 s, which is 30
     * minutes.
     */
    private static final int THIRD_EXPIRES_PADDING = 1800;

    @Override
    public int getThirdExpireIn(String uid) {
        return AuthManager.getInstance().getThirdExpireIn(uid);
    }

    /**
     * The lookup key is appId + "_" + uid, for example "100_42". When now + 1800 passes the stored
     * expiry (for example, an expiry of now + 1000), a non-forced refresh starts, but the
     * currently stored key is still returned. A missing or non-numeric expiry, appId 0 or an empty
     * uid give "".
     */
    @Override
    public String getExtendWebKey(int appId, String uid) throws RemoteException {
        if (appId == 0 || TextUtils.isEmpty(uid)) {
            return "";
        }
        String key = String.valueOf(appId) + "_" + uid;
        String expireStr = ExtendAuthManager.getInstance().getWebKeyExpire(key);
        if (TextUtils.isEmpty(expireStr)) {
            return "";
        }
        long expire;
        try {
            expire = Long.parseLong(expireStr);
        } catch (Exception e) {
            return "";
        }
        if (System.currentTimeMillis() / 1000 + THIRD_EXPIRES_PADDING > expire) {
            WnsNative.nativeRefreshExtendWebKey(appId, uid, false);
        }
        return ExtendAuthManager.getInstance().getWebKey(key);
    }

    /**
     * Unlike the refresh in getExtendWebKey, this one passes true and does not depend on the
     * stored expiry.
     */
    @Override
    public void refreshExtendWebKey(int appId, String uid) throws RemoteException {
        if (appId == 0 || TextUtils.isEmpty(uid)) {
            return;
        }
        WnsNative.nativeRefreshExtendWebKey(appId, uid, true);
    }

    @Override
    public A2Ticket getA2Ticket(String openid) {
        WnsLog.d(TAG, "getA2TicketByOpenId begin");
        return AuthManager.getInstance().getA2Ticket(openid);
    }

    @Override
    public B2Ticket getB2Ticket(long uin) {
        WnsLog.d(TAG, "getB2Ticket begin");
        return AuthManager.getInstance().getB2Ticket(Long.toString(uin));
    }

    /**
     * Openids whose uid is missing or not numeric are skipped, since Long.parseLong throws
     * NumberFormatException for null as well. Any other exception is rethrown as an Error.
     */
    @Override
    public Map<AccountInfo, A2Ticket> getA2TicketList(String[] openids) throws RemoteException {
        WnsLog.d(TAG, "getA2TicketList begin");
        try {
            Map<AccountInfo, A2Ticket> oauthInfoList = new HashMap<>();
            for (String openid : openids) {
                String uid;
                AccountInfo oauthInfo = new AccountInfo();
                oauthInfo.setNameAccount(openid);

                try {
                    uid = AuthManager.getInstance().getUidByOpenId(openid);
                    oauthInfo.setUin(Long.parseLong(uid));
                } catch (NumberFormatException e) {
                    continue;
                }

                A2Ticket oauthTicket = AuthManager.getInstance().getA2Ticket(uid);
                oauthInfoList.put(oauthInfo, oauthTicket);
            }
            return oauthInfoList;
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public void removeLocalAccountList(ArrayList<String> uids) throws RemoteException {
        AuthManager.getInstance().delInfos(uids, mUid);
    }

    /**
     * Logging is throttled to at most one line per 5000 ms, tracked in mGetAccountInfoTime; the
     * lookup itself runs on every call.
     */
    @Override
    public AccountInfo getAccountInfo(String uid) throws RemoteException {
        AccountInfo info = AuthManager.getInstance().getAccountInfo(uid);
        long times = System.currentTimeMillis();
        if (times - mGetAccountInfoTime > 5000) {
            mGetAccountInfoTime = times;
            String openid = info == null ? "" : info.getOpenId();
            WnsLog.i(TAG, "get account info, uid:" + uid + ", info not null:" + (info != null) + "openid:" + openid);
        }
        return info;
    }

    @Override
    public List<AccountInfo> getAccountList() throws RemoteException {
        return AuthManager.getInstance().getAccountInfoList();
    }

    @Override
    public List<AccountInfo> getLocalAccountList() throws RemoteException {
        return AuthManager.getInstance().getValidLocalAccountInfoList();
    }

    /**
     * The class loader must be set before getParcelable, so the Client type can be unparceled. A
     * missing bundle, client or messenger gives Integer.MIN_VALUE. On success it installs the
     * messenger, starts with type 1 and returns this process id. Other exceptions become an Error.
     */
    @Override
    public int setClientInfo(Bundle args) throws RemoteException {
        WnsLog.i(TAG, "setClientInfo begin");
        if (args == null) {
            return Integer.MIN_VALUE;
        }
        try {
            args.setClassLoader(Client.class.getClassLoader());
            Client clientInfo = args.getParcelable("ipc.client.info");
            if (clientInfo == null) {
                return Integer.MIN_VALUE;
            }
            Messenger notifier = args.getParcelable("ipc.client.notifier");
            if (notifier == null) {
                return Integer.MIN_VALUE;
            }
            WnsNotify.setMessenger(notifier);
            start(clientInfo, 1);
            return android.os.Process.myPid();
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    /**
     * An empty uid is rejected without calling native.
     */
    @Override
    public boolean setCustomWid(String uid) throws RemoteException {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return WnsNative.nativeSetCustomWid(uid);
    }

    /**
     * For "idle.timespan", the value "true" marks the runtime as background and anything else as
     * foreground (Boolean.valueOf(null) is false); in foreground the system notification switch is
     * read again. Unknown keys are ignored, and exceptions become an Error.
     */
    @Override
    public void setExtraParams(String key, String value) throws RemoteException {
        WnsLog.d(TAG, "setExtraParams begin");
        try {
            if ("idle.timespan".equals(key)) {
                boolean isIdle = Boolean.valueOf(value);
                WnsGlobal.setBackground(isIdle);
                if (WnsGlobal.isForeground()) {
                    updateSystemNotificationSetting();
                }
            } else if ("guest.postfix".equals(key)) {
                WnsGlobal.setGuestPrefix(value);
            } else if ("wns.debug.ip".equals(key)) {
                setWnsDebugIPList(value);
            } else {
                return;
            }
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public void setExtraParamsMemKV(String key, String value, String path) throws RemoteException {
    }

    @Override
    public void setGuestMode(final long iUin, final boolean bEnable) throws RemoteException {
        WnsLog.i(TAG, "BEGIN GuestMode => " + bEnable);
    }

    @Override
    public Map<String, byte[]> getConfig() throws RemoteException {
        try {
            return ConfigManager.getInstance().getConfig();
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public String getDeviceInfoSync() throws RemoteException {
        return DeviceInfos.getInstance().getSimpleDeviceInfos(false);
    }

    /**
     * Expects JSON such as {"wifi": ..., "mobile": {per-carrier keys}, "default": ...} and picks
     * the entry for the current network and carrier. Non-JSON input, a missing mobile object and
     * an unknown carrier all return the input unchanged. optString gives "" for a missing key.
     */
    private String parseWnsServiceIP(String info) {
        JSONObject jsonObject;
        String result = null;
        try {
            jsonObject = new JSONObject(info);

            if (NetworkDash.isWifi()) {
                result = jsonObject.optString("wifi");
            } else if (NetworkDash.isMobile()) {
                JSONObject child = jsonObject.optJSONObject("mobile");
                if (NetworkDash.getProvider() == ServiceProvider.CHINA_MOBILE) {
                    result = child.optString("cmcc");
                } else if (NetworkDash.getProvider() == ServiceProvider.CHINA_UNICOM) {
                    result = child.optString("unicom");
                } else if (NetworkDash.getProvider() == ServiceProvider.CHINA_TELECOM) {
                    result = child.optString("telecom");
                } else {
                    return info;
                }
            } else {
                result = jsonObject.optString("default");
            }
        } catch (Exception e) {
            return info;
        }

        if (result == null) {
            return info;
        }
        return result;
    }

    /**
     * Splits an optional device id suffix off the input, resolves the rest through
     * parseWnsServiceIP, and parses host and port for native.
     */
    private void setWnsDebugIPList(String info) {
        int domainsLen = -1;
        int devIdLen = 0;
        int devId = 0;
        int deviceInfoPos = TextUtils.isEmpty(info) ? -1 : info.indexOf("+wns_devid_xyz:");
        String curInfo = info;
        // Example: for "host:8080+wns_devid_xyz:7", the marker is at 9, curInfo is "host:8080",
        // and the device id read from index 24 is 7.
        if (deviceInfoPos >= 0) {
            domainsLen = 15; // "+wns_devid_xyz:".length()
            curInfo = info.substring(0, deviceInfoPos);
            devIdLen = deviceInfoPos + domainsLen;
            if (info.length() > devIdLen) {
                devId = Convert.strToInt(info.substring(devIdLen), 0);
            }
        }
        String realDebugInfo = parseWnsServiceIP(curInfo);

        String server = "";
        int debugPort = 0;

        if (!TextUtils.isEmpty(realDebugInfo)) {
            WnsLog.e(TAG, "setWnsDebugIPList, info:" + realDebugInfo);

            try {
                // The port follows the last colon. A bracketed host such as "[a::b]:443" gives
                // server "a::b"; otherwise the text before the colon is used, such as "host" with
                // 8080. Text without a colon leaves the server empty and the port 0.
                int start = realDebugInfo.lastIndexOf(":");
                if (start >= 0) {
                    int ipv6Start = realDebugInfo.indexOf("[");
                    int ipv6End = realDebugInfo.indexOf("]");
                    if (ipv6Start == -1 || ipv6End == -1 || ipv6Start >= ipv6End) {
                        server = realDebugInfo.substring(0, start);
                    } else {
                        server = realDebugInfo.substring(ipv6Start + 1, ipv6End);
                    }
                    if (start < realDebugInfo.length() - 1) {
                        debugPort = Convert.strToInt(realDebugInfo.substring(start + 1), 0);
                    }
                }
            } catch (Exception e) {
                WnsLog.e(TAG, "debugip error, exception = " + e.getMessage());
                return;
            }
        }

        // Called even when parsing found no server, with "" and 0. The port is narrowed to short,
        // so values above 32767 wrap to negative.
        WnsNative.nativeSetDebugSever(server, (short) debugPort, devId);
        // With a server set, an initialized app of type 3 logs in when it has no uid, or otherwise
        // registers push again.
        if (!TextUtils.isEmpty(server)) {
            if (WnsGlobal.getClient().getAppType() == 3 && mDidInitNative) {
                if (TextUtils.isEmpty(mUid)) {
                    doWidLogin();
                } else {
                    onChangePushArg();
                }
            }
        }
    }

    /**
     * Reads the system switch again; with a session, it registers with type 2 when the value read
     * differs from the active one.
     */
    private void updateSystemNotificationSetting() {
        mPushData.bSystemEnableNotification = isNotificationEnabled();
        if (TextUtils.isEmpty(mUid)) {
            return;
        }
        if (mPushData.bSystemEnableNotification != mPushData.bActiveSystemEnableNotification) {
            mPushData.needRegister = true;
            WnsNative.registerPush(mUid, true, mPushData, (short)2);
        }
    }

    /**
     * Any failure reading the setting counts as enabled.
     */
    private boolean isNotificationEnabled() {
        try {
            return NotificationManagerCompat.from(Global.getContext()).areNotificationsEnabled();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Requires non-empty data and a session; each failing case is only logged.
     */
    @Override
    public void reportPush(byte[] data) throws RemoteException {
        if (data != null && data.length != 0) {
            if (TextUtils.isEmpty(mUid)) {
                WnsLog.i(TAG, "reportPush uid is empty");
                return;
            }
            WnsNative.nativeReportPush(data);
            return;
        }

        WnsLog.i(TAG, "reportPush data is empty");
    }

    @Override
    public void ackPush(long uin, long pushTime) throws RemoteException {

    }

    /**
     * Does nothing for an empty current uid or an empty list.
     */
    public void delUsersAfterAuth(final String currentUid, final ArrayList<String> uids) {
        if (TextUtils.isEmpty(currentUid) || uids == null || uids.isEmpty()) {
            return;
        }

        AuthManager.getInstance().delInfos(uids, currentUid);
    }

    /**
     * Ignored unless the type is positive and the data is non-empty.
     */
    private void setHeartbeatData(int type, byte[] extraData) {
        if (type > 0 && extraData != null && extraData.length != 0) {
            WnsNative.nativeSetHeartbeatData(type, extraData);
        }
    }

    @Override
    public boolean checkTimer(String name) throws RemoteException {
        return false;
    }

    @Override
    public int setTimer(String name, long delay, long interval, boolean repeat) throws RemoteException {
        return 0;
    }

    @Override
    public int removeTimer(String name) throws RemoteException {
        return 0;
    }

    /**
     * A uid mismatch is only logged. The set collects the excluded uid and the current uid, either
     * of which may be absent and duplicates of which collapse, and is passed to delInfos with
     * true.
     */
    @Override
    public void clearAccountList(String excludeUid) throws RemoteException {
        WnsLog.i(TAG, "clear exclude uid:" + excludeUid);
        if (!TextUtils.isEmpty(mUid) && !mUid.equals(excludeUid)) {
            WnsLog.e(TAG, "uid not match:" + mUid);
        }

        HashSet<String> uids = new HashSet<>();
        if (!TextUtils.isEmpty(excludeUid)) {
            uids.add(excludeUid);
        }
        if (!TextUtils.isEmpty(mUid)) {
            uids.add(mUid);
        }
        AuthManager.getInstance().delInfos(uids, true);
    }

    @Override
    public Map<String, Object> getServiceInfos(String service) throws RemoteException {
        return null;
    }

    /**
     * Both domain and ip must be non-empty before anything reaches native.
     */
    @Override
    public void reportHttpDns(String domain, String ip, boolean expired) throws RemoteException {
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(ip)) {
            WnsNative.nativeReportHttpDns(domain, ip, expired);
        }
    }

    @Override
    public boolean ping() throws RemoteException {
        return true;
    }

    /**
     * Raises event 25 on the worker, with all numbers boxed as Long. Type 1 adds the section and
     * total sizes, type 2 adds the retry count and error, and other types carry only type, index
     * and file size.
     */
    public void onUploadFullLogCallback(final int index, final long curFileSize, final long sectionTotalFileSize,
            final long allTotalFileSize, final int retryTimes, final int errCode, final int callbackType) {
        sBinderWorker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> args = new HashMap<>();
                    args.put("type", (long)callbackType);
                    args.put("index", (long)index);
                    args.put("fileSize", curFileSize);
                    if (callbackType == 1) {
                        args.put("sectionSize", sectionTotalFileSize);
                        args.put("allSize", allTotalFileSize);
                    } else if (callbackType == 2) {
                        args.put("retry", (long)retryTimes);
                        args.put("err", (long)errCode);
                    }
                    WnsNotify.sendEvent(25, 0, args);
                } catch (Exception e) {
                    WnsLog.e(TAG, "onUploadFullLogCallback fail!", e);
                }
            }
        });
    }

    /**
     * Command dispatcher for client calls. In restricted mode, a lite process rejects every
     * command with -1. A RemoteException passes through to the caller; any other exception is
     * wrapped in Error, except where commands 5 and 25 catch RuntimeException themselves.
     */
    @Override
    public int invoke(int cmd, Bundle bundle, IRemoteCallback callback) throws RemoteException {
        if (Global.isRestrictMode() && (Global.isLiteProcess() || WnsGlobal.isProcessLiteMode())) {
            return -1;
        }
        try {
            switch (cmd) {
            case 1:
                WnsLog.i(TAG, "invoke begin. cmd:1");
                return auth(new RemoteData.AuthArgs(bundle), callback);
            case 2:
                WnsLog.i(TAG, "invoke begin. cmd:2");
                return register(new RemoteData.RegArgs(bundle), callback);
            case 4:
                WnsLog.i(TAG, "invoke begin. cmd:4");
                return login(new RemoteData.LoginArgs(bundle), callback);
            // A RuntimeException, for example while building TransferArgs, is answered with -101,
            // so the caller still gets a result.
            case 5:
                try {
                    return transfer(new RemoteData.TransferArgs(bundle), callback);
                } catch (RuntimeException e) {
                    WnsLog.i(TAG, "invoke Transfer faild:" + e);
                    if (callback != null) {
                        RemoteData.TransferResult result = new RemoteData.TransferResult();
                        result.setWnsCode(-101);
                        callback.onRemoteCallback(result.toBundle());
                    }
                    return -1;
                }
            case 6:
                WnsLog.i(TAG, "invoke begin. cmd:6");
                return logout(new RemoteData.LogoutArgs(bundle), callback);
            case 7:
                WnsLog.i(TAG, "invoke begin. cmd:7");
                return regGid(new RemoteData.RegGidArgs(bundle), callback);
            case 8:
                WnsLog.i(TAG, "invoke begin. cmd:8");
                return reportLog(new RemoteData.ReportLogArgs(bundle), callback);
            case 9:
                WnsLog.i(TAG, "invoke begin. cmd:9");
                return transferAnonymous(new RemoteData.TransferArgs(bundle), callback);
            case 10:
                WnsLog.i(TAG, "invoke begin. cmd:10");
                WnsGlobal.tryUpdateDeviceInfoAndAppInfo();
                return 0;
            case 11:
                WnsLog.i(TAG, "invoke begin. cmd:11");
                return switchAccount(new RemoteData.SwitchArgs(bundle), callback);
            case 13:
                WnsLog.i(TAG, "invoke begin. cmd:13");
                return queryHttpDns(new RemoteData.HttpDnsQueryArgs(bundle), callback);
            case 21:
                WnsLog.i(TAG, "invoke begin. cmd:21");
                return getCode(new RemoteData.GetCodeArgs(bundle), callback);
            case 23:
                WnsLog.i(TAG, "invoke begin. cmd:23");
                reportPush(new RemoteData.PushReportArgs(bundle).getBuf());
                return 0;
            case 24:
                WnsLog.i(TAG, "invoke begin. cmd:24");
                WnsGlobal.setQIMEIandUpdateDeviceInfoAndAppInfo(new RemoteData.QimeiArgs(bundle).getQimei());
                return 0;
            case 25:
                WnsLog.i(TAG, "invoke begin. cmd:25");
                // A malformed device-info bundle is logged and ignored, and the command still
                // returns 0.
                try {
                    RemoteData.DeviceInfo info = new RemoteData.DeviceInfo(bundle);
                    String deviceInfoKey = info.getDeviceInfoKey();
                    HashMap<String, String> deviceInfos;
                    // A single key/value pair takes priority; the map form is used only when no
                    // key is given.
                    if (deviceInfoKey != null) {
                        String deviceInfoValue = info.getDeviceInfoValue();
                        deviceInfos = new HashMap<>();
                        deviceInfos.put(deviceInfoKey, deviceInfoValue);
                    } else {
                        deviceInfos = info.getDeviceInfoValues();
                    }
                    WnsGlobal.setDeviceInfoAndUpdateDeviceInfoAndAppInfo(deviceInfos);
                } catch (RuntimeException e) {
                    WnsLog.i(TAG, "invoke SetDeviceInfo faild:" + e);
                }
                return 0;
            case 26:
                WnsLog.i(TAG, "invoke begin. cmd:26");
                WnsNative.nativeSetColorFlag(new RemoteData.ColorFlagArgs(bundle).getFlag());
                return 0;
            case 27:
                WnsLog.i(TAG, "invoke begin. cmd:27");
                return getDeviceInfo(callback);
            case 28: {
                WnsLog.i(TAG, "invoke begin. cmd:28");
                RemoteData.TmePushInfoArgs args = new RemoteData.TmePushInfoArgs(bundle);
                return setTmePushInfo(args.getAppId(), args.getDeviceId());
            }
            case 29:
                return setAppNetAction(new RemoteData.AppNetActionArgs(bundle).getDownloadFlag());
            case 30:
                WnsLog.i(TAG, "invoke begin. cmd:30");
                return setMultiChannelSwitch(new RemoteData.MultiChannelSwitchArgs(bundle).getMultiChannelSwitch());
            case 31:
                WnsLog.i(TAG, "invoke begin. cmd:31");
                return uploadDebugLog(new RemoteData.UploadDebugLogArgs(bundle), callback);
            case 32: {
                WnsLog.i(TAG, "invoke begin. cmd:32");
                RemoteData.ReportErrorCodeArgs args = new RemoteData.ReportErrorCodeArgs(bundle);
                reportErrorCode(args.getCodeId(), args.getErrCode(), args.getSubCode(), args.getCmd(),
                        args.getTimeUse(), args.getExtraInfo());
                return 0;
            }
            case 33: {
                WnsLog.i(TAG, "invoke begin. cmd:33");
                RemoteData.FullUploadLogArgs args = new RemoteData.FullUploadLogArgs(bundle);
                setFullUploadLog(args.getControlFlag(), args.getFrequency(), callback);
                return 0;
            }
            case 34: {
                WnsLog.i(TAG, "invoke begin. cmd:34");
                RemoteData.ReportQnuLogResultArgs args = new RemoteData.ReportQnuLogResultArgs(bundle);
                reportQnuUploadLogResult(args.getResult(), args.getFileId());
                return 0;
            }
            case 35: {
                WnsLog.i(TAG, "invoke begin. cmd:35");
                RemoteData.HeartbeatDataArgs args = new RemoteData.HeartbeatDataArgs(bundle);
                setHeartbeatData(args.getHeartType(), args.getHeartData());
                return 0;
            }
            case 36: {
                WnsLog.i(TAG, "invoke begin. cmd:36");
                RemoteData.DeviceTokenArgs args = new RemoteData.DeviceTokenArgs(bundle);
                return asynSetDeviceToken(args.getTokenType(), args.getTokenId());
            }
            case 37: {
                WnsLog.i(TAG, "invoke begin. cmd:37");
                RemoteData.RifLoginInfoArgs args = new RemoteData.RifLoginInfoArgs(bundle);
                return setRifLoginInfo(args.getUid(), args.getOpenId(), args.getTokenType(), args.getToken());
            }
            case 38:
                WnsLog.i(TAG, "invoke begin. cmd:38");
                return bindUid(new RemoteData.BindArgs(bundle), callback);
            case 39:
                WnsLog.i(TAG, "invoke begin. cmd:39");
                return connect();
            case 40:
                WnsLog.i(TAG, "invoke begin. cmd:40");
                return close();
            case 41:
                WnsLog.i(TAG, "invoke begin. cmd:41");
                return setPushToken(new RemoteData.PushTokenArgs(bundle), callback);
            case 42:
                return setWnsAccount(new RemoteData.WnsAccountArgs(bundle));
            case 43: {
                RemoteData.TokenInfoArgs args = new RemoteData.TokenInfoArgs(bundle);
                setTokenInfo(args.getOpenId(), args.getTokenType(), args.getToken());
                return 0;
            }
            case 44:
                return setSystemTimer(new RemoteData.SetSystemTimerArgs(bundle).getEnable());
            case 45:
                return setAutoRefreshExtendWebKey(new RemoteData.WnsAutoRefreshExtendWebKeyArgs(bundle));
            // An unknown command returns -1 without calling back.
            default:
                return -1;
            }
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    public int register(RemoteData.RegArgs args, IRemoteCallback callback) throws RemoteException {
        WnsLog.i(TAG, "register dont support. ");
        return -1;
    }
}
