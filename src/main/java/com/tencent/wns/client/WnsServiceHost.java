/*
 * Keeps a client-side binding to the remote service process and routes calls to it. Asynchronous
 * operations become RemoteCode objects. execute registers each one with the timeout thread and
 * posts a Code runnable to the request thread; that runnable gets the binder through
 * remoteService(), which starts, binds and waits on SERVICE_LOCK when needed, then invokes the
 * command with the RemoteCode as the reply binder. A call ends on a callback result, a timeout, or
 * a clear on logout or disconnect, and finishing drops it from remoteCodeSet. Synchronous getters
 * call the binder directly when it is set and otherwise fall back to local AuthManager data or a
 * fixed default, while connect and disconnect handling runs off the main thread under this
 * object's lock.
 */
package com.tencent.wns.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.base.Global;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.Native;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.AuthManager;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.PushReportItem;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.LANRITIX.WNS_PUSH_SDK.PushReportElement;
import com.tencent.wns.jce.LANRITIX.WNS_PUSH_SDK.WnsPushReportReq;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.service.WnsNativeCallback;
import com.tencent.wns.util.WupTool;
import com.lordaren.statistic.Statistic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/*
 * 用来维护进程间访问操作
 *
 */

public class WnsServiceHost extends Observable implements ServiceConnection {

    public static final String TAG = "WnsClient";

    /**
     * Upper bound on loop passes in remoteService() before it stops trying to bind.
     */
    private static final int SERVICE_START_THRESHOLD = 100;

    /**
     * Every method treats null as "service unavailable"; it is assigned in handleServiceConnected
     * and reset to null by stopAndUnbindService.
     */
    private volatile IWnsService remoteService;

    /**
     * Value returned by setClientInfo during the handshake; handleServiceConnected treats
     * Integer.MIN_VALUE as a failed handshake and stops the service, and killService targets
     * whatever value is held here.
     */
    private volatile int servicePid = Integer.MIN_VALUE;

    /**
     * True from a successful bindService until onServiceConnected is handled or a stop runs; while
     * true, startService(Reason) skips binding and returns true so concurrent callers do not bind
     * twice.
     */
    private volatile boolean serviceConnecting = false;

    /**
     * remoteService() waits here for at most one BIND_WAIT_TIME_INTERVAL after a bind, and
     * handleServiceConnected notifies all waiters once it has processed a connection, which lets
     * them recheck remoteService.
     */
    private volatile Object SERVICE_LOCK = new Object();

    /**
     * Set by every startService(Reason) and cleared only by the public stopService(logout, kill);
     * a disconnect schedules an automatic restart only while this is true.
     */
    private volatile boolean userStartService = true;

    private Client client;

    /**
     * Runs on the eventCenter thread for each message the service posts through the notifier
     * handed over in setClientInfo; returning false lets the Handler continue with its own
     * handleMessage as usual.
     */
    private Handler.Callback eventCallback = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {

        	if(onServiceEvent(msg)) return false;

			// setChanged must come first, because Observable.notifyObservers does nothing unless
			// the changed flag is set.
			setChanged();
			notifyObservers(msg);

			return false;
		}
    };

    /**
     * Work reaches the request thread only as Runnables posted through ASYNC, so no message
     * handling is needed here.
     */
    private Handler.Callback requestCallback = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {

			return false;
		}

    };

    private Handler.Callback timeoutCallback = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {

			return false;
		}

    };

    private Handler.Callback asynWorkerCallback = new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {

			return false;
		}

    };

    /**
     * Thread whose notifier is passed to the service, so service events are delivered on it and
     * end up in eventCallback.
     */
    private HandlerThreadEx eventCenter;

    /**
     * Single thread that runs every ASYNC task in posting order, including the blocking bind wait
     * in remoteService(), so one slow bind delays all queued requests.
     */
    private HandlerThreadEx requestCenter;

    /**
     * RemoteCode objects are posted here with themselves as the token, which lets finishRemoteCall
     * and the clear methods remove exactly one call's timeout; the disconnect restart task also
     * runs on this thread.
     */
    protected HandlerThreadEx timeoutMonitor;

    /**
     * Stays null when WnsGlobal has a thread pool proxy; it is passed to WnsGlobal.postThreadPool
     * in both cases.
     */
    private HandlerThreadEx asynWorker;

    /**
     * Counts disconnects; RemoteCode.execute resets it to 0, and the restart task only runs while
     * it is below 3, so a third disconnect with no new call in between stops automatic restarts.
     */
    private volatile int restartTimes = 0;

    /**
     * Stored by setDebugServer and applied to the service on every later connect.
     */
    private String mDebugServer = null;

    /**
     * Calls registered by monitorRemoteCall and not yet finished; every access synchronizes on the
     * set itself.
     */
    private HashSet<RemoteCode> remoteCodeSet;

    /**
     * Sent to the service in the start intent by initService; this class never changes it from -1.
     */
    private int onStartCommandReturn = -1;

    /**
     * Null means the state is unknown; once set it is pushed to the service on each connect and
     * picks the failure code reported by remoteService().
     */
    protected Boolean isBackground = null;

    /**
     * Length of each wait on SERVICE_LOCK, and the step by which the bind budget grows in
     * remoteService().
     */
    private static final long BIND_WAIT_TIME_INTERVAL = 20 * 1000;

    /**
     * Starting budget for the next wait in remoteService(); it is read before being reloaded from
     * Option, so a new option value takes effect on the following wait.
     */
    private long bindWaitTimeMin = BIND_WAIT_TIME_INTERVAL;

    /**
     * Once the budget has grown to this value and is used up, remoteService() gives up with
     * Reason.SystemFatal.
     */
    private long bindWaitTimeMax = 2 * 60 * 1000;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * All handler threads are created here, so the event notifier and request queue exist before
     * any start or call.
     */
    public WnsServiceHost(Client client) {

        setClient(client);

        eventCenter = new HandlerThreadEx("Wns.Event.Notifier", true, 10, eventCallback);
        requestCenter = new HandlerThreadEx("Wns.Service.Invoker", true, 0, requestCallback);
        timeoutMonitor = new HandlerThreadEx("Wns.Timeout.Monitor", true, 0, timeoutCallback);

        // Without a thread pool proxy the connection callbacks need a worker of their own, so one
        // is created only in that case.
        if (!WnsGlobal.hasThreadPoolProxy()) {
            asynWorker = new HandlerThreadEx("Wns.Service.Worker", true, 0, asynWorkerCallback);
        }

        remoteCodeSet = new HashSet<RemoteCode>();
    }

    /**
     * Posts to requestCenter, so remote work never runs on the caller's thread and runs in
     * submission order.
     */
    protected void ASYNC(Runnable code) {

        requestCenter
            .getHandler().post(code);
    }

    protected void ASYNC(Runnable code, long delay) {

        requestCenter
            .getHandler().postDelayed(code, delay);
    }

    /**
     * Fire-and-forget command 36 with token type 1 and no callback, so the caller gets no result.
     */
    public void asynSetFcmId(String fcmId) {
        RemoteData.DeviceTokenArgs args = new RemoteData.DeviceTokenArgs();
        args.setTokenType(1);
        args.setTokenId(fcmId);
        new RemoteCode(36, args, null).execute();
    }

    /**
     * Runs as command 1 with the default 150 second timeout; the result or timeout arrives through
     * the callback.
     */
    public void auth(RemoteData.AuthArgs args, RemoteCallback.AuthCallback callback) {

        new RemoteCode(1, args, callback)
            .execute();
    }

    /**
     * A null source becomes "". When bound it asks the service and returns true, or false on
     * RemoteException. When unbound it deletes the single uid locally, or passes an empty set if
     * from is empty, and still returns false.
     */
    public boolean clearAccountList(String from) {
        if (from == null) {
            from = "";
        }
        if (isServiceAvailable()) {
            try {
                remoteService.clearAccountList(from);
                return true;
            } catch (RemoteException e) {
            }
        }else {
            java.util.HashSet<String> uids = new HashSet<String>();
            if (!TextUtils.isEmpty(from)) {
                uids.add(from);
            }
            AuthManager.getInstance().delInfos(uids, false);
        }
        return false;
    }

    /**
     * Any exception from the binder, not only RemoteException, falls through to the local
     * AuthManager ticket.
     */
    public A2Ticket getA2Ticket(String uid) {

        if (isServiceAvailable()) {
            try {
                return remoteService.getA2Ticket(uid);
            } catch (Exception e) {
                // connection is dead
            }
        }

        return AuthManager.getInstance().getA2Ticket(uid);
    }

    /**
     * Failed or unbound remote lookups fall back to the local account store; this pattern repeats
     * in the getters that follow unless stated.
     */
    public AccountInfo getAccountInfo(String uin) {

        if (isServiceAvailable()) {
            try {
                return remoteService.getAccountInfo(uin);
            } catch (RemoteException e) {
            }
        }

        return AuthManager.getInstance().getAccountInfo(uin);
    }

    public List<AccountInfo> getAccountList() {

        if (isServiceAvailable()) {
            try {
                return remoteService.getAccountList();
            } catch (RemoteException e) {
            }
        }

        return AuthManager.getInstance().getAccountInfoList();
    }

    /**
     * The remote call takes the numeric uin, while the local fallback needs its decimal string,
     * for example 12345 becomes "12345".
     */
    public B2Ticket getB2Ticket(long uin, int flag) {

        if (isServiceAvailable()) {
            try {
                return remoteService.getB2Ticket(uin);
            } catch (RemoteException e) {
            }
        }

        return AuthManager.getInstance().getB2Ticket(Long.toString(uin));
    }

    public Client getClient() {

        return client;
    }

    /**
     * No local fallback exists, so null means either unbound or a failed call.
     */
    public Map<String, byte[]> getConfigMap() {

        if (isServiceAvailable()) {
            try {
                return remoteService.getConfig();
            } catch (RemoteException e) {

                return null;
            }
        }

        return null;
    }

    /**
     * Returns "" rather than null when unbound or when the call throws.
     */
    public String getDeviceInfoSync() {
        if (isServiceAvailable()) {
            try {
                return remoteService.getDeviceInfoSync();
            } catch (Exception ignore) {
                WnsClientLog.e("WnsClient", "getDeviceInfoSync",ignore);
            }
        }

        return "";
    }

    /**
     * Returns null when unbound or on failure, with no local copy consulted.
     */
    public List<AccountInfo> getLocalAccountList() {

        if (isServiceAvailable()) {
            try {
                return remoteService.getLocalAccountList();
            } catch (RemoteException e) {
            }
        }

        return null;
    }

    /**
     * Starts at "" so an unbound service or a failed call yields an empty string.
     */
    public String getLocalIp() {
        String localIp = "";
        if (isServiceAvailable())
            try {
                localIp = this.remoteService.getLocalIp();
            } catch (Exception e) {
                WnsClientLog.e("WnsClient","getLocalIp:",e);
            }
        return localIp;
    }

    /**
     * A ClassCastException means the returned map did not hold the expected key and value types;
     * it is logged and null is returned.
     */
    public Map<Long, String> getLoginedAccounts() {

        if (isServiceAvailable()) {
            try {
                return remoteService.getLoginedAccounts();
            } catch (RemoteException e) {
            } catch (ClassCastException e) {
                WnsClientLog.e(TAG, "Cannot use the Map", e);
            }
        }

        return null;
    }

    /**
     * 获取 openId ---从远程服务获取，如果远程服务挂了，再从本地获取
     *
     * @param accountKey uin
     * @return openId
     */
    public String getOpenId(String accountKey) {

        if(isServiceAvailable()) {
            try {
                return remoteService.getOpenId(accountKey);
            } catch(RemoteException ignored) {
                // connection is dead
            }
        }

        return AuthManager.getInstance().getOpenId(accountKey);
    }

    /**
     * 0 is returned when unbound or on failure.
     */
    public int getServerState() {

        if(isServiceAvailable()) {
            try {
                return remoteService.getServerState();
            } catch(RemoteException e) {}
        }
        return 0;
    }

    /**
     * The stored pid is reported only while a binder is held, and -1 otherwise, even though
     * servicePid keeps its last value after a disconnect.
     */
    public int getServicePid() {

        if(remoteService != null) {return servicePid;}
        return -1;
    }

    /**
     * null when unbound or on RemoteException.
     */
    public String getSvrAddress() {
        try{
            if (isServiceAvailable())
                return this.remoteService.getSvrAddress() ;
        }catch(RemoteException e){
        }
        return null;
    }

    /**
     * 获取第三方帐号的 Key 过期时间
     *
     * @param accountKey   uin
     * @return
     */
    public int getThirdExpireIn(String accountKey) {

        if(isServiceAvailable()) {
            try {
                return remoteService.getThirdExpireIn(accountKey);
            } catch(RemoteException ignored) {
                WnsClientLog.e(TAG, "getthirdexpirein", ignored);
            }
        }

        return AuthManager.getInstance().getThirdExpireIn(accountKey);
    }

    /**
     * Falls back to the cached statistics id, and to "" when that cache returns null, so callers
     * never get null here.
     */
    public String getUDID() {
        if (isServiceAvailable()) {
            try {
                return remoteService.getUDID();
            }catch (Exception ignored) {
                WnsClientLog.e(TAG, "getudid:", ignored);
            }
        }

        String udid = Statistic.getInstance().getCachedData();
        udid = udid == null ? "" : udid;

        return udid;
    }

    /**
     * No local fallback: null means unbound or failed, and only the bound case logs the exception.
     */
    public String getWKey(String accountKey) {

        WnsClientLog.i(TAG, "getWKey, UID: " + accountKey);

        if(isServiceAvailable()) {
            try {
                return remoteService.getWKey(accountKey);
            } catch(RemoteException e) {
                WnsClientLog.e(TAG, "", e);
                // connection is dead
            }
        } else {
            WnsClientLog.i(TAG, "getWKey, isServiceAvailable false");
        }

        return null;
    }

    /**
     * 0 when unbound or on RemoteException.
     */
    public long getWid() {
        try {
            if(isServiceAvailable())
                return remoteService.getWid();
        } catch(RemoteException e) {
        }

        return 0;
    }

    /**
     * false when unbound or on failure.
     */
    public boolean isNetV6() {
        if(isServiceAvailable()) {
            try {
                return remoteService.isNetV6();
            }catch (RemoteException ignored) {
                WnsClientLog.e(TAG, "", ignored);
            }
        }
        return false;
    }

    /**
     * Unlike isServiceAvailable this makes a round trip; any exception, including a dead binder,
     * yields false.
     */
    public boolean isServiceAlive() {

        try {
            return isServiceAvailable() && remoteService.ping();
        } catch (Exception e) {

            WnsClientLog.e(TAG, "Remote Service is Dead");

            return false;
        }
    }

    /**
     * Checks only that a binder reference is held, so the remote process may already be dead when
     * this returns true.
     */
    public boolean isServiceAvailable() {

        return remoteService != null;
    }

    /**
     * Subclass hook, called after remoteService is assigned but before the pid check, so it can
     * run for a connection that is dropped right after.
     */
    protected void onServiceConnect(IInterface remoteService) {}

    /**
     * Kills whatever pid the last handshake stored, without unbinding first.
     */
    public void killService() {

        WnsClientLog.e(TAG, "Service[" + servicePid + "] will be Terminated");

        android.os.Process.killProcess(servicePid);
    }

    public void login(RemoteData.LoginArgs args, RemoteCallback.LoginCallback callback) {

        new RemoteCode(4, args, callback)
            .execute();
    }

    /**
     * Every pending call is cleared before the logout is sent, so each pending callback gets
     * onTimeout with 583; the logout call itself is created afterwards and is not affected.
     */
    public void logout(RemoteData.LogoutArgs args, RemoteCallback.LogoutCallback callback) {

        WnsClientLog.w(TAG, "Clear All Pendin' Request For LOGOUT");

        clearTimeoutMonitor();

        // Telling the server needs a network round trip, so that case gets 20 seconds instead of
        // 15.
        long timeout = args.isTellServer() ? 20000L : 15000L;

        new RemoteCode(6, args, callback, timeout)
            .execute();
    }

    public void oauth(RemoteData.AuthArgs args, RemoteCallback.OAuthLocalCallback callback) {

        new RemoteCode(1, args, callback)
            .execute();
    }

    /**
     * Connection callbacks arrive on the main thread; moving the handling to a worker keeps the
     * ping and setClientInfo IPC calls off it.
     */
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        WnsGlobal.postThreadPool(asynWorker, new Runnable(){
            @Override
            public void run() {
                handleServiceConnected(name, service);
            }
        });
    }

    /**
     * Handshake order: ping, send client info and notifier, store pid and binder, run the hook,
     * then reapply debug server and background state. Any exception unbinds with ClientError.
     */
    private void handleServiceConnected(final ComponentName name, final IBinder service) {
        synchronized (this) {
            try {
                WnsClientLog.e(TAG, "onServiceConnected, service=" + service);
                // Clearing the flag lets a later startService(Reason) bind again even if this
                // handshake fails.
                if (serviceConnecting) {
                    serviceConnecting = false;
                }
                // Generated AIDL asInterface returns null for a null binder, as posted after two
                // failed binds; the following ping then throws and the catch stops the service.
                IWnsService wnsService = IWnsService.Stub.asInterface(service);

                if (!wnsService.ping()) {
                    WnsClientLog.w(TAG, "ping failed");
                    stopService(Reason.ClientError);
                    return;
                }

                // The service receives the client descriptor and the notifier, which is how events
                // reach eventCenter.
                Bundle args = new Bundle();
                args.putParcelable("ipc.client.info", getClient());
                args.putParcelable("ipc.client.notifier", eventCenter.getNotifier());

                // servicePid is stored before remoteService so getServicePid never pairs a fresh
                // binder with a stale pid.
                servicePid = wnsService.setClientInfo(args);
                remoteService = wnsService;

                onServiceConnect(remoteService);

                if (servicePid == Integer.MIN_VALUE) {
                    stopService(Reason.ClientError);
                    return;
                }

                // Stored settings are reapplied on every connect because a restarted service
                // process does not keep them.
                if (mDebugServer != null) {
                    WnsClientLog.i(TAG, "Set Debug Server => " + mDebugServer);
                    remoteService.setExtraParams("wns.debug.ip", mDebugServer);
                }

                if (isBackground != null) {
                    WnsClientLog.i(TAG, "Set background => " + isBackground);
                    // Unlike the debug server, this goes through the asynchronous setExtraParams;
                    // since remoteService is already set, remoteService() returns at once on the
                    // request thread.
                    setExtraParams("idle.timespan", String.valueOf(isBackground));
                }

            } catch (Exception e) {
                stopService(Reason.ClientError);
            }
            if (remoteService != null) {
                WnsClientLog.e(TAG, "onServiceConnected got a binder");
            }
            // Wakes threads waiting in remoteService() so they recheck remoteService instead of
            // waiting out their slice.
            synchronized(SERVICE_LOCK) {
                SERVICE_LOCK.notifyAll();
            }
        }
    }

    /**
     * Handed to a worker for the same reason as connect; the binder is dropped only when the
     * runnable runs.
     */
    public void onServiceDisconnected(final ComponentName name) {
        WnsGlobal.postThreadPool(asynWorker, new Runnable(){
             @Override
            public void run() {
                 handleServiceDisconnected(name);
             }
         });
    }
    /**
     * Drops the binder and unbinds, then, if the user had started the service, queues a restart
     * ahead of pending timeouts on the timeout thread.
     */
    private void handleServiceDisconnected(ComponentName name) {
        synchronized(this) {
            restartTimes++;
            stopService(Reason.Disconnect);
            if(userStartService) {
                timeoutMonitor.getHandler().postAtFrontOfQueue(new Runnable(){
                    @Override
                    public void run() {
                        // Only calls already sent to the service are timed out, since their
                        // replies cannot come from the dead process; calls still waiting for a
                        // binder stay queued and will bind again.
                        clearTimeoutMonitorExcept();
                        try{
                            Thread.sleep(500);
                        }catch(InterruptedException ingored){}
                        // Example: three disconnects with no execute in between leave restartTimes
                        // at 3, so no restart is tried until a new call resets it.
                        if(restartTimes < 3) {
                            try {
                                startService(Reason.Restart);
                            } catch (Exception e) {
                                WnsClientLog.e(TAG, "startService(Reason.Restart) exception  :" + e.getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs as command 13 with the default timeout.
     */
    public void queryHttpDns(RemoteData.HttpDnsQueryArgs args, RemoteCallback.HttpDnsQueryCallback callback) {

        new RemoteCode(13, args, callback)
            .execute();
    }

    /**
     * Returns true for events consumed here, which keeps them from Observers. For event 12, arg1
     * is an index into RuntimeState.values() and must be in range or the lookup throws; the state
     * is forwarded natively as "runmode".
     */
    protected boolean onServiceEvent(Message msg) {
        switch(msg.what) {
        case 12:
            WnsNative.nativePostNotification("runmode",
                    WnsNativeCallback.runModeToNative(
                            WnsGlobal.RuntimeState.values()[msg.arg1])
                    );

            return true;
        }
        return false;
    }

    /**
     * Fire and forget: failures are only logged and nothing is sent when unbound.
     */
    public void refreshWKey(String accountKey) {

        WnsClientLog.i(TAG, "refreshWKey, uid: " + accountKey);

        if(isServiceAvailable()) {

            try {
                remoteService.refreshWKey(accountKey);
            } catch(RemoteException e) {

                WnsClientLog.e(TAG, "", e);
            }
        } else {

            WnsClientLog.i(TAG, "getWKey, isServiceAvailable false");
        }
    }

    /**
     * Runs as command 7 with the default timeout.
     */
    public void regGid(RemoteData.RegGidArgs args, RemoteCallback.RegGidCallback callback) {

        new RemoteCode(7, args, callback)
            .execute();
    }

    /**
     * Runs as command 2 with the default timeout.
     */
    public void register(RemoteData.RegArgs args, RemoteCallback.RegCallback callback) {

        new RemoteCode(2, args, callback)
            .execute();
    }

    // 对于这个方法的调用，它是不保证能够等到Service启动好在返回的
    public IWnsService remoteService() {

        if(remoteService == null) {

            long remainWaitTime = bindWaitTimeMin;
            long current = System.currentTimeMillis();
            bindWaitTimeMin = Option.getLong("BindWaitTimeMin", BIND_WAIT_TIME_INTERVAL);
            bindWaitTimeMax = Option.getLong("BindWaitTimeMax", 2 * 60 * 1000);

            int i = 0;
            long waitTime = remainWaitTime;
            boolean started = false;

            while(remoteService == null && i++ < SERVICE_START_THRESHOLD) {

                try {

                    // The budget is charged only when the previous pass actually waited after a
                    // bind, so failed binds do not consume it.
                    if (started) {
                        remainWaitTime -= BIND_WAIT_TIME_INTERVAL;
                        // If options set the maximum below the minimum, this branch can never run
                        // and only the pass limit or a connection ends the loop.
                        if (remainWaitTime <= 0 && (waitTime >= bindWaitTimeMax && bindWaitTimeMax >= bindWaitTimeMin)) {
                            WnsClientLog.w(TAG, "wns start service fail !! wait monitor to notify user");
                            stopService(Reason.SystemFatal);
                            break;
                        } else if (remainWaitTime <= 0) {
                            WnsClientLog.w(TAG, "stop and unbind service ,wait time = " + waitTime);
                            stopAndUnbindService();
                            waitTime += BIND_WAIT_TIME_INTERVAL;
                            remainWaitTime = waitTime;
                        }
                    }

                    // Returns true without rebinding while a bind is in progress, so later passes
                    // just wait again.
                    started = startService(Reason.Restart);

                    if (started) {
                        synchronized(SERVICE_LOCK) {
                            try{
                            	// Rechecked under the lock, so a connection that completed just
                            	// before this point does not cost a full slice.
                            	if (remoteService == null) {
                            		SERVICE_LOCK.wait(BIND_WAIT_TIME_INTERVAL);
                            	}
                            } catch(InterruptedException ignored) {
                            }
                        }
                    } else {
                        // bindService failed twice; the short pause keeps the loop from spinning,
                        // and started stays false so no budget is charged.
                        SystemClock.sleep(1000);
                    }

                } catch(Exception e) {
                    WnsClientLog.e(TAG, "startService(Reason.Restart) exception  :" + e.getMessage());
                    // After an unexpected error the loop backs off 5 seconds; started keeps its
                    // previous value.
                    SystemClock.sleep(5000);
                }
            }

            // The report is sent each time the wait loop ran, successful or not, with the elapsed
            // time in milliseconds.
            long now = System.currentTimeMillis();

            // Defaults to 10000 and, when a logged-in map is available, ends as the last key
            // iterated.
            long uin = 10000;
            Map<Long, String> map = getLoginedAccounts();
            if (map != null) {
                Set<Map.Entry<Long, String>> set = map.entrySet();
                for (Map.Entry<Long, String> entry : set) {
                    uin = entry.getKey();
                }
            }

            com.tencent.wns.access.Statistic statis = AccessCollector.getInstance().create();
            statis.setValue(4, uin);
            statis.setValue(0, "wns.bind.fail");
            statis.setValue(5, now - current);
            // 0 when a binder was obtained, 603 when not and the app is known to be in the
            // foreground, otherwise 602.
            int mmErrCode = 0;
            if (remoteService == null) {
                mmErrCode = 602;
                if (isBackground != null && !isBackground) {
                    mmErrCode = 603;  // 前台
                }
            }
            statis.setValue(2, mmErrCode);
            AccessCollector.getInstance().collect(statis);
            WnsClientLog.i(TAG, "wns.bind.fail report to mm , errCode = " + mmErrCode);
        }

        return remoteService;
    }

    /**
     * A null or empty list, or an unbound service, makes this a silent no-op.
     */
    public void removeLocalAccountList(ArrayList<String> keyList) {

        if(keyList != null && !keyList.isEmpty()) {

            if(isServiceAvailable()) {
                try {
                    remoteService.removeLocalAccountList(keyList);
                } catch(RemoteException e) {

                }
            }
        }
    }

    /**
     * Both ids must be non-empty and the service bound; otherwise the report is dropped rather
     * than queued.
     */
    public void reportHttpDns(String uin, String domain, boolean newIp) {
        if (TextUtils.isEmpty(uin) || TextUtils.isEmpty(domain))
            return;
        if (!isServiceAvailable()) {
            return;
        }
        try {
            remoteService.reportHttpDns(uin, domain, newIp);
        } catch (RemoteException e) {
            WnsClientLog.e(TAG, "getthirdexpirein", e);
        }
    }
    
    /**
     * Runs as command 8, with the report type stored in the time field and millis in the delta
     * field.
     */
    public void reportLog(long uin, String title, String contentPath, long reportType, long millis, RemoteCallback.ReportLogCallback callback){
    	
    	RemoteData.ReportLogArgs args = new RemoteData.ReportLogArgs();
    	args.setAccountUin(uin);
    	args.setTitle(title);
    	args.setContent(contentPath);
    	args.setTime(reportType);
    	args.setDelta(millis);
    	
    	new RemoteCode(8, args, callback)
                .execute();    	
    }

    /**
     * Synchronous name kept for callers; it delegates to the asynchronous version.
     */
    public void reportPush(ArrayList<PushReportItem> items) {
        this.reportPushAsyn(items);
    }

    /**
     * An empty or null item list encodes to null and nothing is sent; otherwise the encoded
     * request runs as command 23 without a callback.
     */
    public void reportPushAsyn(ArrayList<PushReportItem> items) {
        byte[] pushReportBuffer = generatePushReportBuffer(items);
        if (pushReportBuffer == null || pushReportBuffer.length == 0) {
            return;
        }
        RemoteData.PushReportArgs args = new RemoteData.PushReportArgs();
        args.setBuf(pushReportBuffer);
        new RemoteCode(23, args, null)
                .execute();
    }

    /**
     * Dropped silently when unbound or on failure.
     */
    public void setAccountInfo(String accountKey, AccountInfo account) {
        if (isServiceAvailable()) {
            try {
                remoteService.setAccountInfo(accountKey, account);
            } catch (RemoteException e) {
            }
        }
    }

    public void setClient(Client client) {

        this.client = client;
    }

    /**
     * false when unbound or on failure, otherwise the service's own answer.
     */
    public boolean setCustomWid(String wid) {
        try {
            if (isServiceAvailable()) {
                return this.remoteService.setCustomWid(wid);
            }
        } catch (RemoteException e) {
        }

        return false;
    }

    /**
     * Only stored; it takes effect on the next connect through handleServiceConnected.
     */
    public void setDebugServer(String host) {

        mDebugServer = host;
    }

    /**
     * Queued on the request thread and may wait there for binding; it is lost only if
     * remoteService() gives up.
     */
    public void setExtraParams(final String key, final String value) {

        ASYNC(new Code() {

            @Override
            public void code() throws RemoteException {

                IWnsService service = remoteService();

                if(service != null) {

                    service.setExtraParams(key, value);
                }
            }
        });
    }

    /**
     * Each push-token setter below follows this shape: a direct binder call when bound, false when
     * unbound or on RemoteException, with the exception logged and no retry or local store.
     */
    public boolean setFcmId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setFcmId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setGetuiId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setGetuiId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setGexiangId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setGexiangId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setHonorToken(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setHonorToken(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setHuaweiId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setHuaweiId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setJiguangId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setJiguangId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setMeizuId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setMeizuId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setOppoId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setOppoId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    /**
     * Same queued pattern as setExtraParams, so the state reaches the service even if it is still
     * binding.
     */
    public void setPushState(final long uin, final boolean appEnable) {

        ASYNC(new Code() {

            @Override
            public void code() throws RemoteException {

                IWnsService service = remoteService();

                if(service != null) {

                    service.setPushState(uin, appEnable);
                }
            }
        });
    }

    /**
     * Registers the callback as command 20 with empty args; it stays registered until the callback
     * finishes the call or the 150 second timeout fires.
     */
    public void setSuicideHandler(RemoteCallback.SuicideCallback callback) {

        new RemoteCode(20, new RemoteData.EmptyArgs(), callback)
            .execute();
    }

    /**
     * Sent as command 44 without a callback.
     */
    public void setSystemTimer(boolean enabled) {

        RemoteData.SetSystemTimerArgs args = new RemoteData.SetSystemTimerArgs();
        args.setEnable(enabled);

        new RemoteCode(44, args, null)
                .execute();
    }

    public boolean setVivoId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setVivoId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setXiaoMiId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setXiaoMiId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    public boolean setXinGeId(long uin, String id) {
        if (isServiceAvailable()) {
            try {
                return this.remoteService.setXinGeId(uin, id);
            } catch (RemoteException e) {
                WnsClientLog.e(TAG, "", e);
            }
        }
        return false;
    }

    /**
     * The listener only logs; the return value is what tells the caller whether a bind was
     * accepted.
     */
    public boolean startService() throws Native.NativeException {

        return startService(false, new OnServiceStartListener() {

            @Override
            public void onServiceStarted(ServiceStartResult result) {

                WnsLog.v(TAG, "THE startService(void) is NOT supported from Now");
            }
        });
    }

    public boolean startService(OnServiceStartListener listener) {

        return startService(true, listener);
    }

    /**
     * The listener is called synchronously; Success means a bind was accepted or one was already
     * in progress, not that the service is connected.
     */
    public boolean startService(boolean native2Main, OnServiceStartListener listener) {

        boolean started = false;
        try {
            started = startService(Reason.UserCall);
        } catch (Exception e) {
            WnsClientLog.e(TAG, "startService(Reason.Restart) exception  :" + e.getMessage());
            started = false;
        }

        if(listener != null) {

            listener.onServiceStarted(started ? ServiceStartResult.Success : ServiceStartResult.SystemError);
        }

        return started;
    }

    /**
     * Starts the service first through initService, then binds, retrying once after 100 ms. A
     * second failure stops everything and, 200 ms later, feeds a null binder into
     * onServiceConnected so waiters are woken by the failed handshake.
     */
    private boolean startService(Reason reason) {
        synchronized(this) {
            WnsClientLog.w(TAG, "Service START for " + reason);
            if(!serviceConnecting) {
                // Any start, including automatic restarts, re-enables restart on disconnect.
                userStartService = true;
                initService(reason);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(Global.getPackageName(), "com.tencent.wns.service.WnsMain"));

                WnsGlobal.ServiceEventCallback callback = WnsGlobal.getServiceEventCallback();
                if (callback != null) {
                    callback.beforeBindService(intent, reason);
                }

                boolean rt = Global.bindService(intent, this, Context.BIND_AUTO_CREATE);
                if (!rt) {
                    WnsClientLog.i(TAG, "bindService() first time failed!!");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    rt = Global.bindService(intent, this, Context.BIND_AUTO_CREATE);
                    if(!rt) {
                        WnsClientLog.i(TAG, "bindService() second time failed too!!");
                        stopService(Reason.SystemFatal);

                        // bindService() 调用失败，当作 onServiceConnected 处理，让上层及时进程告警
                        new Handler(Global.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WnsClientLog.i(TAG, "bindService() twice failed , then inform the client by called onServiceConnected()");
                                onServiceConnected(new ComponentName(Global.getPackageName(), "com.tencent.wns.service.WnsMain"), null);
                            }
                        }, 200);
                        return false;
                    }
                }
                WnsClientLog.i(TAG, "bindService() success!!");

                // Only reached with rt true, which marks a bind as in progress until the
                // connection is handled.
                if (rt) {
                    serviceConnecting = true;
                }
                return rt;
            } else {
                WnsClientLog.w(TAG, "I'm Connecting now, Take it Easy, Man?");
            }
        }
        // A bind already in progress counts as started for callers.
        return true;
    }

    /**
     * Takes this object's lock so it cannot interleave with connect handling or startService.
     */
    private void stopService(Reason reason) {
        synchronized (this) {
            WnsClientLog.w(TAG, "Service STOP for " + reason);
            stopAndUnbindService();
        }
    }

    /**
     * Clears the connecting flag first so the next startService can bind. Unbind and stop are
     * guarded separately so a failure in one does not skip the other, and the binder is dropped
     * last. remoteService() calls this without holding the lock.
     */
    private void stopAndUnbindService() {
        WnsClientLog.w(TAG, "stopAndUnbindService now");
        serviceConnecting = false;
        try {
            Global.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Global.getPackageName(), "com.tencent.wns.service.WnsMain"));
            Global.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteService = null;
    }

    /**
     * Defaults to logging out and killing the process.
     */
    public void stopService() {

        stopService(true);
    }
    /**
     * Always logs out; only kill is chosen.
     */
    public void stopService(boolean kill) {

        stopService(true, kill);
    }

    /**
     * Sends the logout directly as command 6, with no timeout or callback, and only if a ping
     * succeeds. It then disables automatic restart, unbinds, and kills the process if asked.
     */
    public void stopService(boolean logout, boolean kill) {

        WnsLog.d(TAG, "Stop Service By User [ Logout = " + logout + ", Kill = " + kill + " ]");

        if (logout) {
            // release in remote service
            RemoteData.LogoutArgs logoutArgs = new RemoteData.LogoutArgs(-1L, null, true, true);
            if (isServiceAlive()) {
                try {
                    remoteService.invoke(6, logoutArgs.toBundle(), null);
                } catch (RemoteException e) {
                    // service is dead, would say successfully
                }
            }
        }
        // Must be cleared before unbinding, or the resulting disconnect would schedule a restart.
        userStartService = false;
        stopService(Reason.UserCall);

        if (kill) {
            killService();
        }
    }

    /**
     * Runs as command 11 with the default timeout.
     */
    public void switchAccount (RemoteData.SwitchArgs args, RemoteCallback.SwitchCallback callback) {

        new RemoteCode(11, args, callback)
        .execute();
    }

    /**
     * The timeout is the request's own timeout plus 90 seconds, for example 30000 becomes 120000
     * ms, so the local timer outlasts the server-side wait.
     */
    public void transfer(RemoteData.TransferArgs args, RemoteCallback.TransferCallback callback) {

        new RemoteCode(5, args, callback, args.getTimeout() + 90000L)
            .execute();
    }

    /**
     * Same timing rule as transfer, but runs as command 9.
     */
    public void transferAnonymous(RemoteData.TransferArgs args, RemoteCallback.TransferCallback callback) {

        new RemoteCode(9, args, callback, args.getTimeout() + 90000L)
            .execute();
    }

    /**
     * Runs as command 31, with the log level in the time field, the period in delta and the
     * packages in category.
     */
    public void uploadDebugLog(String filename, String description,
                               String selectedFiles, String selectedPackages, long logLevel,
                               long period, String serverDebugInfo,
                               String clientInfos, RemoteCallback.UploadDebugLogCallback callback) {
        RemoteData.UploadDebugLogArgs args = new RemoteData.UploadDebugLogArgs();
        args.setTitle(filename);
        args.setContent(description);
        args.setFilePath(selectedFiles);
        args.setTime(logLevel);
        args.setDelta(period);
        args.setCategory(selectedPackages);
        args.setServerInfo(serverDebugInfo);
        args.setClientInfo(clientInfos);
        new RemoteCode(31, args, callback)
                .execute();
    }

    /**
     * Sent only when bound; otherwise the veto is dropped.
     */
    public void vetoCurSuicide() {
        if (isServiceAvailable()) {
            try {
                remoteService.setExtraParams("suicide.current.veto", "1");
            }catch (RemoteException e) {
            }
        }
    }

    /**
     * Wrapper for queued remote work. A dead binder drops the connection and reruns the whole
     * body, which binds again through remoteService(); this repeats for as long as
     * DeadObjectException recurs. Other RemoteExceptions are only logged.
     */
    protected abstract class Code implements Runnable {

        public void run() {

            try {

                code();
            } catch(DeadObjectException e) {

                stopService(Reason.RemoteDead);

                run();
            } catch(RemoteException e) {

                WnsClientLog.e(TAG, "Remote Code Exception : ", e);
            }
        }

        public abstract void code() throws RemoteException;
    }

    /**
     * Removes the timeout by runnable and token, which are both the RemoteCode, then drops the
     * entry and releases its args and callback.
     */
    private void finishRemoteCall(RemoteCode remoteCode) {

        synchronized(remoteCodeSet) {

            timeoutMonitor
                .getHandler().removeCallbacks(remoteCode, remoteCode);

            remoteCodeSet.remove(remoteCode);
            remoteCode.resetIfFinished();
        }
    }

    /**
     * A timeout of 0 or 1 means no timeout is scheduled. The deadline uses uptimeMillis, so the
     * default 150000 ms fires 150 s of uptime after execute, and deep sleep is not counted.
     */
    private void monitorRemoteCall(RemoteCode remoteCode) {

        if(remoteCode.getTimeout() > 1) {

            timeoutMonitor
                .getHandler().postAtTime(remoteCode, remoteCode, SystemClock.uptimeMillis() + remoteCode.getTimeout());
        }

        synchronized(remoteCodeSet){
            remoteCodeSet.add(remoteCode);
        }
    }

    /**
     * Serves both as the binder the service replies to and as the Runnable posted for the timeout.
     * Whichever finishes first under callbackLock wins, and the callback is never called after
     * finished is set.
     */
    protected class RemoteCode extends IRemoteCallback.Stub implements Runnable {

        private final static long DftTimeout = 150 * 1000;

        private int cmd;

        private RemoteData args;

        private RemoteCallback.LocalCallback callback;

        /**
         * Serializes onRemoteCallback against finishCall so a reply and a timeout cannot both
         * reach the callback after completion.
         */
        private Object callbackLock = new Object();

        private long timeout = DftTimeout;

        /**
         * Also read and written under this object's monitor through isFinished and setFinished.
         */
        protected volatile boolean finished = false;

        /**
         * Set to true once invoke has returned; clearTimeoutMonitorExcept times out only these
         * calls on disconnect.
         */
        protected volatile boolean isWaitingRemote = false;

        public RemoteCode(int cmd, @NonNull RemoteData args,
                          RemoteCallback.LocalCallback callback) {
            this(cmd, args, callback, DftTimeout);
        }
        public RemoteCode(int cmd, @NonNull RemoteData args,
                          RemoteCallback.LocalCallback callback, long timeout) {

            setCmd(cmd);
            setArgs(args);
            setCallback(callback);
            setTimeout(timeout);
            setFinished(false);
        }

        /**
         * Reports the code through onTimeout only when a callback exists and the call is still
         * open. Null args skip the report but still mark the call finished.
         */
        private void finishCall(int errorCode) {
            synchronized(callbackLock) {
                if(this.callback != null && !isFinished()) {
                    if (args != null) {
                        callback.onTimeout(args, errorCode);
                    }
                    setFinished(true);
                }
            }
        }

        /**
         * Resets restartTimes so a new call re-enables automatic restart, and registers the
         * timeout before queuing, so the deadline also covers any bind wait.
         */
        public void execute() {

            // no concerning on multiple calling

            restartTimes = 0;

            monitorRemoteCall(this);

            ASYNC(new Code() {

                public void code() throws RemoteException {

                    // A call that timed out while queued is not sent.
                    if (RemoteCode.this.isFinished()) {
                        return;
                    }

                    IWnsService service = remoteService();
                    if (service != null) {
                        RemoteData args = RemoteCode.this.getArgs();
                        if (args != null) {
                            // The flag is false while invoke runs and set to true after it
                            // returns, even if invoke threw a non-dead exception.
                            setWaitingRemote(false);
                            try {
                                service.invoke(RemoteCode.this.cmd, args.toBundle(), RemoteCode.this);
                            } catch (DeadObjectException e) {
                                // Rethrown so the enclosing Code drops the connection and retries
                                // the whole body.
                                throw e;
                            } catch (Exception e) {
                                Log.e(TAG, "exception:"+e);
                            }
                            setWaitingRemote(true);
                        }
                    } else {
                        WnsServiceHost.this.timeoutMonitor.getHandler().removeCallbacks(this, this);
                        // remoteService() gave up, so the caller is told through run(), which
                        // reports 528.
                        RemoteCode.this.run();
                    }
                }
            });
        }

        public final RemoteData getArgs() {

            return args;
        }

        public final RemoteCallback.LocalCallback getCallback() {

            return callback;
        }

        public final int getCmd() {

            return cmd;
        }

        public long getTimeout() {
            return timeout;
        }

        public boolean isFinished() {
            synchronized(this) {
                return finished;
            }
        }

        public boolean isWaitingRemote() {
            return isWaitingRemote;
        }

        /**
         * Used by logout to close pending calls with 583.
         */
        public void logoutClear(){
            finishCall(583);
        }

        /**
         * A null result is replaced with an empty Bundle. The callback's return value decides
         * completion, so false keeps the call open, with its timeout still pending, for further
         * replies. Exceptions are caught so they are not sent back over the binder.
         */
        public void onRemoteCallback(Bundle result) throws RemoteException {

            try {
                synchronized(callbackLock) {

                    if(this.callback != null && !isFinished()) {

                        if (result == null) {
                            result = new Bundle();
                        }

                        setFinished(callback.onRemoteCallback(args, result));
                    }
                }
            }catch (Exception e) {

                WnsClientLog.e("Binder", "Remote Exception Protection : ", e);
            }
        }

        /**
         * Releases args and callback only after completion, because a reply may still arrive for
         * an open call.
         */
        protected void resetIfFinished() {

            if(finished) {

                args = null;
                callback = null;
            }
        }

        /**
         * Runs when the timeout fires or when a call cannot be sent, reporting 528.
         */
        public void run() {

            finishCall(528);
        }

        public final void setArgs(RemoteData args) {

            this.args = args;
        }

        public final void setCallback(RemoteCallback.LocalCallback callback) {

            this.callback = callback;
        }

        public final void setCmd(int cmd) {

            this.cmd = cmd;
        }

        /**
         * The early return keeps finishRemoteCall from running twice. Callers hold callbackLock
         * here, so the lock order is callbackLock, then the remoteCodeSet lock.
         */
        public void setFinished(boolean finished) {
            if (this.finished == finished) {
                return;
            }

            synchronized(this) {
                this.finished = finished;
            }

            if(finished) {
                WnsServiceHost.this.finishRemoteCall(this);
            }
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public void setWaitingRemote(boolean isWaitingRemote) {
            this.isWaitingRemote = isWaitingRemote;
        }
    }

    /**
     * Starts the service with the stored start-command value and lets the optional hook edit the
     * intent. Failures are only printed so the bind is still attempted.
     */
    private void initService(final Reason reason) {
        try {
            Intent intent = new Intent();
            WnsClientLog.v(TAG, "Service Prepared Flag = " + intent.getFlags());

            intent.putExtra("onStartCommandReturn", onStartCommandReturn);

            intent.setComponent(new ComponentName(Global.getPackageName(), "com.tencent.wns.service.WnsMain"));

            WnsGlobal.ServiceEventCallback callback = WnsGlobal.getServiceEventCallback();
            if (callback != null) {
                callback.beforeStartService(intent, reason);
            }

            ComponentName componentName = Global.startService(intent);

            WnsClientLog.v(TAG, "Service Prepared as <" + componentName + "> with flag = " + intent.getFlags());
            WnsClientLog.i(TAG, "Service prepared by startService(), and componentName is " + componentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toString returns the label rather than the constant name, so log lines show the label.
     */
    public enum Reason {
        UserCall("用户调用"),
        Restart("断开后重连"),
        Disconnect("服务主动断开"),
        ClientError("发生错误断开"),
        RemoteDead("服务挂了"),
        SystemFatal("服务启动失败");

        private String reason;

        Reason(String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return reason;
        }
    }

    /**
     * This class only reports Success and SystemError.
     */
    public enum ServiceStartResult {
        Success,
        SystemError,
        NativeDownloadFailed,
        NativeUnzipFailed,
        NativeLoadFailed;
    }

    public interface OnServiceStartListener {

        void onServiceStarted(ServiceStartResult result);
    }

    /**
     * Runs as command 8, with the log level in time and the period in delta.
     */
    public void reportLog(String uid, String logTitle, String desc, long logLevel, long period, RemoteCallback.ReportLogCallback callback) {
        RemoteData.ReportLogArgs args = new RemoteData.ReportLogArgs();
        args.setUid(uid);
        args.setTitle(logTitle);
        args.setContent(desc);
        args.setTime(logLevel);
        args.setDelta(period);

        new RemoteCode(8, args, callback)
                .execute();
    }

    /**
     * Runs as command 8, with appid in the time field, accountUin in delta and the package name in
     * category.
     */
    public void reportLog(String uid, String logTitle, String logContent, long appid, long accountUin, String packageName, RemoteCallback.ReportLogCallback callback) {
        RemoteData.ReportLogArgs args = new RemoteData.ReportLogArgs();
        args.setUid(uid);
        args.setTitle(logTitle);
        args.setContent(logContent);
        args.setTime(appid);
        args.setDelta(accountUin);
        args.setCategory(packageName);

        new RemoteCode(8, args, callback)
                .execute();
    }

    /**
     * Runs as command 8, with the file path, package category, log level in time and period in
     * delta.
     */
    public void reportLog(String uid, String logTitle, String content, String filePath, String logPackage, long logLevel,
                          long period, RemoteCallback.ReportLogCallback callback) {
        RemoteData.ReportLogArgs args = new RemoteData.ReportLogArgs();
        args.setUid(uid);
        args.setTitle(logTitle);
        args.setContent(content);
        args.setFilePath(filePath);
        args.setTime(logLevel);
        args.setDelta(period);
        args.setCategory(logPackage);

        new RemoteCode(8, args, callback)
                .execute();
    }

    /**
     * Copies and empties the set under its lock, then calls logoutClear outside it, since
     * logoutClear takes callbackLock and then the set lock; holding the set lock here would
     * reverse that order.
     */
    private void clearTimeoutMonitor(){
        Set<RemoteCode> remoteCodeCopy;
        synchronized(remoteCodeSet){
            remoteCodeCopy = new HashSet<RemoteCode>(remoteCodeSet);
            remoteCodeSet.clear();
        }
        for(RemoteCode remoteCodeItem:remoteCodeCopy){
            timeoutMonitor
                    .getHandler().removeCallbacks(remoteCodeItem, remoteCodeItem);
            remoteCodeItem.logoutClear();
        }
    }

    /**
     * Removes only calls already sent to the service and times them out with 528 outside the set
     * lock, for the same lock-order reason as clearTimeoutMonitor.
     */
    private void clearTimeoutMonitorExcept(){
        Set<RemoteCode> remoteCodeCopy;

        synchronized(remoteCodeSet){
            remoteCodeCopy = new HashSet<RemoteCode>();
            for(Iterator<RemoteCode> ite = remoteCodeSet.iterator();ite.hasNext(); ){
                RemoteCode remoteCodeItem = ite.next();
                if(remoteCodeItem.isWaitingRemote()) {
                    remoteCodeCopy.add(remoteCodeItem);
                    ite.remove();
                }
            }
        }

        for(RemoteCode remoteCodeItem:remoteCodeCopy){
            timeoutMonitor.getHandler().removeCallbacks(remoteCodeItem, remoteCodeItem);
            remoteCodeItem.run();
        }
    }

    /**
     * Null or empty input returns null, which reportPushAsyn treats as nothing to send; otherwise
     * each item is copied field by field into a wire element and the request is encoded with
     * WupTool.
     */
    private byte[] generatePushReportBuffer(ArrayList<PushReportItem> reportItems) {
        if (reportItems == null || reportItems.isEmpty()) {
            return null;
        }

        ArrayList<PushReportElement> elements = new ArrayList<PushReportElement>();
        for (PushReportItem reportItem : reportItems) {
            PushReportElement element = new PushReportElement();
            element.iReportType = reportItem.iReportType;
            element.strPushID = reportItem.strPushID;
            element.iSendTime = reportItem.iSendTime;
            element.iClientTime = reportItem.iClientTime;
            element.strTag = reportItem.strTag;
            element.iPlatform = reportItem.iPlatform;
            element.iBlockedReason = reportItem.iBlockedReason;
            elements.add(element);
        }

        WnsPushReportReq pushReportReq = new WnsPushReportReq();
        pushReportReq.setVctReport(elements);
        return WupTool.encodeWup(pushReportReq);
    }
}
