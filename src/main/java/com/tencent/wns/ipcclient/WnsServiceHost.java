/*
 * Keeps a client-side connection to the WNS service component and routes requests to it over
 * Binder. init() builds three handler threads. Remote calls are queued on the invoker thread,
 * which blocks in getService() until bindService() and onServiceConnected() produce a binder.
 * Timeouts and reconnects run on the timeout thread. Service events arrive on the notifier thread
 * and go to observers. Each request is wrapped in a RemoteCallbackTask that is both the Binder
 * callback and its own timeout Runnable; the first of a result, a timeout or a cancel marks it
 * done and the rest are ignored. A disconnect rebinds unless the user stopped the service, and
 * foreground or background changes are passed to the service as extra params.
 */
package com.tencent.wns.ipcclient;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.tencent.base.Global;
import com.tencent.base.os.Native;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.prefs.ClientPrefs;
import com.tencent.wns.config.ConfigStore;
import com.tencent.wns.data.Client;
import com.tencent.wns.http.HttpManager;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteRequest;
import com.tencent.wns.ipc.callback.BatchCallback;
import com.tencent.wns.ipc.callback.IpcCallback;
import com.tencent.wns.ipc.callback.LogoutCallback;
import com.tencent.wns.ipc.callback.TransferCallback;
import com.tencent.wns.ipc.request.BatchRequest;
import com.tencent.wns.ipc.request.InvokeRequest;
import com.tencent.wns.ipc.request.IpcRequest;
import com.tencent.wns.ipc.request.IpcTransferRequest;
import com.tencent.wns.ipc.request.LogoutRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.WnsAlarm;
import com.tencent.wns.util.AppStateUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Observers registered here receive every notifier Message that handleAccessMessage() does not
 * consume, starting with hostListener, which init() adds.
 */
public class WnsServiceHost extends Observable implements ServiceConnection {
    private static final String TAG = "WNS#WnsClient";
    private static final String WNS_MAIN = "com.tencent.wns.service.WnsMain";

    /**
     * Shared by all hosts. incrementAndGet makes the first id 1, and each RemoteCallbackTask takes
     * the next value when it is built and stamps it on its request.
     */
    private static AtomicInteger requestIdSeq = new AtomicInteger();

    private Client clientInfo;

    /**
     * Null whenever there is no usable connection. onServiceConnected() sets it and
     * unbindService() clears it, and isServiceBound() and getService() test it directly.
     */
    private volatile IWnsService service;
    /**
     * Integer.MIN_VALUE is also the value the service's setClientInfo() returns on failure, which
     * onServiceConnected() checks for.
     */
    private volatile int servicePid = Integer.MIN_VALUE;
    /**
     * True from a successful bindService() until onServiceConnected() or unbindService(). While it
     * is set, bindService() returns true at once without binding again.
     */
    private volatile boolean connecting = false;
    /**
     * getService() waits on this monitor, and onServiceConnected() notifies it after every
     * connection attempt, whether it worked or not.
     */
    private final Object bindLock = new Object();
    /**
     * Cleared only on the user stop path. While it is false, onServiceDisconnected() schedules no
     * reconnect; bindService() sets it back to true.
     */
    private volatile boolean keepAlive = true;

    /**
     * Its notifier is handed to the service as "ipc.client.notifier", and the messages it receives
     * are handled by eventCallback.
     */
    private HandlerThreadEx notifierThread;

    /**
     * The single queue for remote calls, so requests and the stop runnable reach the service in
     * the order they were posted.
     */
    private HandlerThreadEx invokerThread;

    /**
     * Runs request timeouts, each scheduled with the task as its own token, and the reconnect work
     * after a disconnect.
     */
    private HandlerThreadEx timeoutThread;

    /**
     * Tasks with a callback that are waiting for a result or a timeout. Access is guarded by
     * synchronizing on the set itself.
     */
    private HashSet<RemoteCallbackTask> pendingTasks;

    private int startFlag;

    /**
     * A message with what 12 goes only to the access collector. Every other message first marks
     * this Observable changed, because notifyObservers() does nothing without that, and is then
     * passed to all observers.
     */
    private Handler.Callback eventCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (handleAccessMessage(msg)) {
                return false;
            }

            setChanged();
            notifyObservers(msg);

            return false;
        }
    };

    /**
     * Returning false leaves messages to the handler's normal handling. Runnables posted through
     * postInvoke() run directly and never reach this callback.
     */
    private Handler.Callback invokerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    /**
     * Returning false leaves messages to normal handling. Timeout tasks are posted Runnables, so
     * they do not pass through here.
     */
    private Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };

    /**
     * Counts disconnects since a request last started executing. RemoteCallbackTask.execute()
     * resets it, and onServiceDisconnected() rebinds only while it is below 3.
     */
    private volatile int disconnectCount = 0;

    /**
     * Sent to the service on every connection, so a value set later takes effect at the next
     * connect.
     */
    private String debugServerIp = null;

    /**
     * Null until the first foreground or background dispatch. Once set, onServiceConnected()
     * replays it to the service on each connection.
     */
    protected Boolean background = null;

    protected boolean stopRequested = false;
    protected boolean connectedOnce = false;
    /**
     * Number of started activities not yet stopped, kept by onForegroundChanged().
     */
    private int foregroundCount = 0;

    /**
     * Transfer tasks keyed by request id, so completeRequest() can mark one done. setDone(true)
     * removes the entry.
     */
    private ConcurrentHashMap<Integer, RemoteCallbackTask> pendingRequests = new ConcurrentHashMap<Integer, RemoteCallbackTask>();

    // Set once init(...) has run
    private volatile boolean initialized = false;

    /**
     * Accumulates the config deltas that hostListener receives.
     */
    private ConfigStore config = new ConfigStore();
    /**
     * Bind wait window in ms. It is refreshed from ClientPrefs each time getService() has to wait,
     * and the defaults match the ones hostListener writes.
     */
    private long bindWaitMin = 20000;
    private long bindWaitMax = 120000;

    private Handler mainHandler;

    WnsServiceHost() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Added as an observer in init(). Only config updates are acted on: the bind wait bounds are
     * saved to ClientPrefs, where the next blocking getService() reads them.
     */
    ConfigObserver hostListener = new ConfigObserver() {
        @Override
        public void onConfigUpdate(Map<String, Map<String, Object>> delta) {
            config.update(delta);

            ClientPrefs.putLong("BindWaitTimeMin", config.getLong("BindWaitTimeMin", 20000L));
            ClientPrefs.putLong("BindWaitTimeMax", config.getLong("BindWaitTimeMax", 120000L));
            ClientPrefs.commit();
        }

        @Override
        public void onNotify() {
        }
        @Override
        public void onStateChanged(int state) {
        }
        @Override
        public void onValueChanged(int key, int value) {
        }
        @Override
        public void onLongValueChanged(int key, long value) {
        }
        @Override
        public void onStringValueChanged(int key, String value) {
        }
        @Override
        public void onSessionChanged(int key, String clientSessionId, String svrSessionId) {
        }
        @Override
        public void onTimestamp(long time) {
        }
        @Override
        public void onAccountState(long key, int value) {
        }
        @Override
        public void onAccountEvent(long key, int dataSource, String url) {
        }
        @Override
        public void onMessage(Message msg) {
        }
        @Override
        public void onKeyValue(String key, int value) {
        }
    };

    //////////////////////////////////////////////////////////////////////
    // Service Host lifecycle
    //////////////////////////////////////////////////////////////////////

    protected void init(final Client clientInfo) {
        // Everything here must be in place before any request. The threads, pendingTasks and the
        // observer are all used on the request paths, and startService() refuses to run until
        // initialized is set at the end.
        long t1 = System.currentTimeMillis();
        AccessCollector.getInstance().setClient(clientInfo);

        setClientInfo(clientInfo);

        // threads
        notifierThread = new HandlerThreadEx("Wns.Event.Notifier", true, 10,
                eventCallback);
        invokerThread = new HandlerThreadEx("Wns.Service.Invoker", true, 0,
                invokerCallback);
        timeoutThread = new HandlerThreadEx("Wns.Timeout.Monitor", true, 0,
                timeoutCallback);
        pendingTasks = new HashSet<RemoteCallbackTask>();

        addObserver(hostListener);

        initialized = true;

        WnsClientLog.i(TAG, "WnsServiceHost init cost=" + (System.currentTimeMillis() - t1));
    }

    /**
     * Returns true when it consumes the message, which keeps it from observers. Only what 12 is
     * consumed, and its arg1 is reported.
     */
    protected boolean handleAccessMessage(Message msg) {
        switch (msg.what) {
            case 12: {
                AccessCollector.getInstance().reportAid(msg.arg1);
                return true;
            }
        }

        return false;
    }

    /**
     * Starts the service component with a plain startService() before binding, passing startFlag
     * as the "onStartCommandReturn" extra. Any failure is only printed, so binding still goes
     * ahead.
     */
    private void prepareService() {
        try {
            Intent i = new Intent();
            WnsClientLog.v(TAG, "Service Prepared Flag = " + i.getFlags());
            i.putExtra("onStartCommandReturn", startFlag);
            i.setComponent(new ComponentName(Global.getContext(), WNS_MAIN));
            ComponentName cn = Global.getContext().startService(i);
            WnsClientLog.v(TAG, "Service Prepared as <" + cn + "> with flag = " + i.getFlags());
            WnsClientLog.i(TAG, "Service prepared by startService(), and componentName is " + cn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalStateException before init(). The result is that of the bind attempt, which is
     * also true while a bind is already in progress.
     */
    public boolean startService() throws Native.NativeException {
        checkInitialized();
        return startServiceInternal(false, null);
    }

    /**
     * Records the start time with HttpManager, binds, and maps the outcome for the optional
     * listener, which is called synchronously before returning. An exception from bindService()
     * counts as failure.
     */
    private boolean startServiceInternal(boolean checkNativePart, final OnServiceStartListener listener) {
        final long t = System.currentTimeMillis();

        HttpManager.getInstance().recordStartTime(t);

        boolean ret = true;

        try {
            ret = bindService(Reason.UserCall);
        } catch (Exception e) {
            WnsClientLog.e("WNS#WnsClient", "startService(Reason.Restart) exception  :" + e.getMessage());
            ret = false;
        }

        if (listener != null) {
            // Only Success and SystemError are produced here.
            ServiceStartResult result = ret ? ServiceStartResult.Success : ServiceStartResult.SystemError;
            listener.onServiceStarted(result);
        }

        WnsClientLog.i(TAG, "startService  cost=" + (System.currentTimeMillis() - t));

        return ret;
    }

    /**
     * Logs out and then stops, passing true so the service process is killed after unbinding.
     */
    public void logout() {
        stopServiceByUser(true);
    }

    private void stopServiceByUser(boolean keepAlive) {
        stopService(true, keepAlive);
    }

    /**
     * Sends a logout when asked. Then, on the invoker thread, it clears keepAlive, unbinds, and
     * kills the service process when the keepAlive argument is true.
     */
    private void stopService(final boolean logout, final boolean keepAlive) {
        WnsClientLog.d(TAG, "Stop Service By User [ Logout = " + logout + ", Kill = " + keepAlive + " ]");

        if (logout) {
            sendLogout(new LogoutRequest(-1L, null, true, true), null);
        }

        // Queued on the invoker thread after the logout, so the logout is handed over first.
        postInvoke(new Runnable() {
            @Override
            public void run() {
                // The parameter shadows the field, hence the qualified name. Clearing the field
                // before unbinding stops onServiceDisconnected() from scheduling a reconnect.
                WnsServiceHost.this.keepAlive = false;

                stopWithReason(Reason.UserCall);

                if (keepAlive) {
                    killService();
                }
            }
        });
    }

    /**
     * Start the WNS Service
     *
     * @return successfully or not
     */
    private boolean bindService(Reason r) {
        // Synchronized on this, like stopWithReason() and both connection callbacks, so binds and
        // unbinds are serialized.
        synchronized (this) {
            WnsClientLog.w(TAG, "Service START for " + r);

            // A bind already in flight counts as success, and the caller then waits for the same
            // onServiceConnected().
            if (connecting) {
                WnsClientLog.w(TAG, "I'm Connecting now, Take it Easy, Man?");
                return true;
            }

            keepAlive = true;
            // prepareService() runs first so the service is started as well as bound.
            prepareService();

            final Intent i = new Intent();
            i.setComponent(new ComponentName(Global.getContext(), WNS_MAIN));

            // BIND_AUTO_CREATE creates the service if needed. A false result means the system
            // refused the bind, so it is tried once more after 100 ms.
            boolean flag = Global.getContext().bindService(i, this, Context.BIND_AUTO_CREATE);

            if (!flag) {
                WnsClientLog.i(TAG, "bindService() first time failed!!");

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                }

                flag = Global.getContext().bindService(i, this, Context.BIND_AUTO_CREATE);

                if (!flag) {
                    WnsClientLog.i(TAG, "bindService() second time failed too!!");

                    // After two refusals, the connection is torn down and a fake
                    // onServiceConnected() with a null binder is posted 200 ms later on the main
                    // looper. There the null binder fails at the ping with an exception, which
                    // leads to stopWithReason() and to the bindLock notify that wakes any waiting
                    // getService().
                    this.stopWithReason(Reason.SystemFatal);

                    final Handler handler = new Handler(Global.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WnsClientLog.i(TAG, "bindService() twice failed , then inform the client by called onServiceConnected()");
                            onServiceConnected(new ComponentName(Global.getContext(), WNS_MAIN), null);
                        }
                    }, 200);

                    return false;
                }
            }

            WnsClientLog.i(TAG, "bindService() success!!");

            // Only a successful bind sets connecting. flag is always true here, because both
            // refusals returned above.
            if (flag) {
                connecting = true;
            }

            return flag;
        }
    }

    /**
     * Stops the WNS alarm, then kills the process whose pid the service reported in
     * onServiceConnected().
     */
    private void killService() {
        WnsClientLog.e(TAG, "Service[" + servicePid + "] will be Terminated");

        // close alarm
        WnsAlarm.stop();

        android.os.Process.killProcess(servicePid);
    }

    /**
     * Returns -1 while unbound, whatever the last pid was.
     */
    public int getServicePid() {
        if (this.service != null) {
            return servicePid;
        }

        return -1;
    }

    /**
     * These getters query the bound service directly and never bind. They fall back to null, 0 or
     * "" when there is no binder or the call throws RemoteException.
     */
    public String getSvrAddress() {
        try {
            if (this.service != null) {
                return this.service.getSvrAddress();
            }
        } catch (RemoteException e) {
        }

        return null;
    }

    public long getWid() {
        try {
            if (this.service != null) {
                return this.service.getWid();
            }
        } catch (RemoteException e) {
        }

        return 0L;
    }

    public String getStatus() {
        try {
            if (this.service != null) {
                // The server state number is returned as a decimal string.
                return String.valueOf(this.service.getServerState());
            }
        } catch (RemoteException e) {
        }

        return "";
    }

    //////////////////////////////////////////////////////////////////////
    // Service Connection
    //////////////////////////////////////////////////////////////////////

    @Override
    public void onServiceConnected(ComponentName className, IBinder said) {
        // Handles both real connections and the fake null-binder call from bindService(). Any
        // failure along the way unbinds with ClientError, and bindLock is notified at the end in
        // every case so waiting getService() calls recheck service.
        synchronized (WnsServiceHost.this) {
            // check
            try {
                WnsClientLog.i(TAG, "onServiceConnected, service=" + said);
                if (connecting) {
                    connecting = false;
                }

                // asInterface() of a null binder gives null, so the fake call from bindService()
                // throws at the ping and ends in the catch below.
                service = IWnsService.Stub.asInterface(said);

                // ping
                if (!service.ping()) {
                    WnsClientLog.w(TAG, "ping failed");
                    stopWithReason(Reason.ClientError);

                } else {
                    // set client info
                    final Bundle args = new Bundle();
                    args.putParcelable("ipc.client.info", getClientInfo());
                    args.putParcelable("ipc.client.notifier", notifierThread.getNotifier());

                    // The service returns its process id, or Integer.MIN_VALUE when it rejects the
                    // client info.
                    servicePid = service.setClientInfo(args);

                    if (servicePid == Integer.MIN_VALUE) {
                        WnsClientLog.w(TAG, "setClientInfo failed");
                        stopWithReason(Reason.ClientError);

                    } else {
                        // set the debug server address
                        WnsClientLog.i(TAG, "Set Debug Server => " + debugServerIp);
                        // Replays settings held by this host onto the new connection. The debug
                        // server address is sent directly, and the background state goes through
                        // setExtraParam(), which is queued on the invoker thread.
                        service.setExtraParams("wns.debug.ip", debugServerIp);
                        if (background != null) {
                            WnsClientLog.i(TAG, "Set background => " + background);
                            setExtraParam("idle.timespan", String.valueOf(background));
                        }
                        // Subclass hook, reached only after a successful ping and setClientInfo().
                        onBinderChanged(service);
                    }
                }
            } catch (Exception e) {
                WnsClientLog.v(TAG, "", e);
                stopWithReason(Reason.ClientError);
            }

            if (service != null) {
                WnsClientLog.i(TAG, "onServiceConnected got a binder");
            }

            // Wakes every thread blocked in getService(). Each one rechecks service and either
            // returns it or tries again.
            synchronized (bindLock) {
                bindLock.notifyAll();
            }

        }

    }

    /**
     * Every teardown path goes through here. It holds the lock on this and only prints failures,
     * so callers keep going.
     */
    private void stopWithReason(Reason r) {
        synchronized (this) {
            try {
                WnsClientLog.w(TAG, "Service STOP for " + r);

                unbindService();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears connecting so the next bindService really binds. Failures to unbind or stop are
     * swallowed. The binder is dropped last.
     */
    private void unbindService() {
        WnsClientLog.w(TAG, "stopAndUnbindService now");
        connecting = false;

        // Unbind and stop the service
        try {
            // Unbinding alone does not end a service that prepareService() also started, so
            // stopService() follows.
            Global.getContext().unbindService(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            Intent i = new Intent();
            i.setComponent(new android.content.ComponentName(Global.getContext(), WNS_MAIN));

            Global.getContext().stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        service = null;
    }

    /**
     * Outcome passed to OnServiceStartListener. The Native values are not produced in this class.
     */
    public enum ServiceStartResult {
        Success,
        SystemError,
        NativeDownloadFailed,
        NativeUnzipFailed,
        NativeLoadFailed,
    }

    /**
     * Called once, synchronously, at the end of startServiceInternal().
     */
    public interface OnServiceStartListener {
        /**
         * @param result the start result
         */
        void onServiceStarted(ServiceStartResult result);
    }

    /**
     * Releases the binder and, unless the user stopped the service, puts a reconnect at the front
     * of the timeout queue. That runnable fails each sticky task with error 528, waits 500 ms and
     * rebinds while fewer than three disconnects have happened since the last execute(). For
     * example, counts 1 and 2 rebind; a third drop with no request in between leaves the service
     * unbound until the next getService().
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        synchronized (WnsServiceHost.this) {
            disconnectCount++;

            // release binder reference
            this.stopWithReason(Reason.Disconnect);

            if (keepAlive) {
                timeoutThread.getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        cancelAsyncTasks(528);

                        // restart the service
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                        }

                        if (disconnectCount < 3) {
                            try {
                                bindService(Reason.Restart);
                            } catch (Exception e) {
                                WnsClientLog.e(TAG, "startService(Reason.Restart) exception  :" + e.getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Service Invoke
    //////////////////////////////////////////////////////////////////////

    public boolean isServiceBound() {
        // True only while a binder is held; no connect attempt is made.
        return (this.service != null);
    }

    /**
     * Returns the current binder, or blocks the calling thread and keeps binding until one
     * arrives, the wait window is used up or 100 attempts have passed. Inside this class it is
     * called on the invoker thread.
     */
    public IWnsService getService() {
        if (service == null) {
            int waitFlag = 0;
            int trytime = 0;

            // waitTime takes the field value before the ClientPrefs reload below. A new minimum
            // therefore applies from the next call, while a new maximum applies to this one.
            long waitTime = bindWaitMin;
            long t1 = System.currentTimeMillis();

            bindWaitMin = ClientPrefs.getLong("BindWaitTimeMin", 20000L);
            bindWaitMax = ClientPrefs.getLong("BindWaitTimeMax", 120000L);

            // waitSum is the total window reached so far. Each time a window is used up, the
            // service is unbound and the window grows by 20 s.
            long waitSum = waitTime;

            /*
             * At most 100 attempts
             */
            while (service == null
                    && (trytime++ < 100)) {
                try {
                    // Rebind once the wait time is used up
                    if (waitFlag > 0 && (waitTime -= 20000) <= 0) {
                        // With the defaults 20000 and 120000: after the first 20 s wait, waitTime
                        // is 0 and waitSum 20000, so the service is unbound and the window becomes
                        // 40000, which gives two more 20 s waits. Windows then grow to 60000,
                        // 80000, 100000 and 120000, and the check after the 120000 window gives up
                        // with SystemFatal. If the maximum is below the minimum this never fires,
                        // and only the 100-attempt limit ends the loop.
                        if (waitSum >= bindWaitMax && bindWaitMax >= bindWaitMin) {
                            WnsClientLog.w(TAG, "wns start service fail !! wait monitor to notify user");
                            stopWithReason(Reason.SystemFatal);
                            break;
                        }
                        WnsClientLog.w(TAG, "stop and unbind service ,wait time = " + waitSum);
                        unbindService();
                        waitTime = waitSum += 20000;
                    }

                    // While connecting, bindService() returns true without rebinding, so later
                    // passes within one window just wait again on the pending bind.
                    waitFlag = bindService(Reason.Restart) ? 1 : 0;

                    if (waitFlag > 0) {
                        /*
                         * If bindService is successful, just break waiting for onServiceConnected(...)
                         * Otherwise, sleep for a while to reset
                         */
                        synchronized (bindLock) {
                            try {
                                // Ends early when onServiceConnected() notifies. The loop
                                // condition then sees the new binder, or the loop tries again if
                                // the connection failed.
                                bindLock.wait(20 * 1000);
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        // bindService returned false, which has already queued a delayed
                        // onServiceConnected(null), so this pause stands in for the bindLock wait.
                        SystemClock.sleep(1 * 1000);
                    }
                } catch (Exception e) {
                    // Any other failure pauses 5 s before the next attempt, which still counts
                    // toward the 100.
                    WnsClientLog.e(TAG, "startService(Reason.Restart) exception  :" + e.getMessage());
                    SystemClock.sleep(5 * 1000);
                }
            }
            long t2 = System.currentTimeMillis();

            // The report is sent after every blocking wait, success included, with error code 0
            // when a binder was obtained. uin is the last key the accounts map yields, or 10000
            // when there is none.
            Map<Long, String> accounts = this.getLoggedInAccounts();
            long uin = 10000;
            if (accounts != null) {
                for (Iterator<Map.Entry<Long, String>> it = accounts.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Long, String> entry = it.next();
                    uin = entry.getKey();
                }
            }
            Statistic access = AccessCollector.getInstance().create();
            access.setValue(10, "wns.bind.fail");
            access.setValue(9, uin);
            access.setValue(12, t2 - t1);
            int errCode = 0;
            if(service == null) {
                // 602 is used while the app is in the background or its state is unknown, and 603
                // in the foreground.
                errCode = (background == null || background.booleanValue() == true) ? 602 : 603;
            }
            access.setValue(11, errCode);
            AccessCollector.getInstance().collect(access);

            WnsClientLog.i(TAG, "wns.bind.fail report to mm , errCode = " + errCode);
        }

        return service;
    }

    /**
     * Posts to the single invoker thread, so posted work runs strictly in order.
     */
    protected void postInvoke(Runnable task) {
        invokerThread.getHandler().post(task);
    }

    //////////////////////////////////////////////////////////////////////
    // All sorts of RemoteCallbackTask
    //////////////////////////////////////////////////////////////////////

    private void scheduleTask(RemoteCallbackTask task) {
        // Timeouts of 0 or 1 ms are not scheduled. Otherwise the task is posted as its own token,
        // so cancelTask() can remove exactly it, and when it fires run() reports its errorCode.
        if (task.getTimeout() > 1) {
            timeoutThread.getHandler().postAtTime(task, task, SystemClock.uptimeMillis() + task.getTimeout());
        }

        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    private void cancelTask(RemoteCallbackTask task) {
        // Called from setDone(true). Removing a task that is not pending has no effect.
        synchronized (pendingTasks) {
            timeoutThread.getHandler().removeCallbacks(task, task);
            pendingTasks.remove(task);
        }
    }

    /**
     * Fails every pending task with errorCode. The set is copied and cleared under the lock, and
     * the callbacks run after the lock is released.
     */
    public void cancelTasks(int errorCode) {
        Set<RemoteCallbackTask> copy;
        synchronized (pendingTasks) {
            copy = new HashSet<RemoteCallbackTask>(pendingTasks);
            pendingTasks.clear();
        }

        for (RemoteCallbackTask task : copy) {
            timeoutThread.getHandler().removeCallbacks(task, task);

            // run() reports errorCode only if the task is not already done, so tasks completed in
            // the meantime are skipped.
            task.errorCode = errorCode;
            task.run();
        }
    }

    // Cancels the tasks that were already handed to the service
    private void cancelAsyncTasks(int errorCode) {
        Set<RemoteCallbackTask> copy;
        synchronized (pendingTasks) {
            copy = new HashSet<RemoteCallbackTask>();

            Iterator<RemoteCallbackTask> it = pendingTasks.iterator();
            while (it.hasNext()) {
                RemoteCallbackTask task = it.next();
                // Sticky tasks are those whose invoke() call returned. Tasks not yet sent stay
                // pending, because their queued invoke goes through getService() again.
                if (task.isSticky()) {
                    copy.add(task);
                    it.remove();
                }
            }
        }

        for (RemoteCallbackTask task : copy) {
            timeoutThread.getHandler().removeCallbacks(task, task);

            task.errorCode = errorCode;
            task.run();
        }
    }

    // If a task does not have a callback, it will not be added to the timeout thread.
    public void invokeRequest(InvokeRequest request, IpcCallback callback) {
        // Request type 12 with the default 150 s timeout.
        RemoteCallbackTask rct = new RemoteCallbackTask(12, request, callback);
        rct.execute();
    }

    /**
     * Transfers get the request's own timeout plus 90 s, so 30000 ms becomes 120000 ms, and they
     * stay indexed by id until done.
     */
    protected int submitRequest(IpcTransferRequest request, TransferCallback iListener) {
        RemoteCallbackTask rct = new RemoteCallbackTask(5, request, iListener, request.getTimeout() + 90000L);

        int requestId = rct.requestId;
        // Registered before execute(), so completeRequest() can find the task as soon as it runs.
        pendingRequests.put(requestId, rct);
        rct.execute();

        return requestId;
    }

    /**
     * Marks the task done, which cancels its timeout and drops its callback and map entry. Unknown
     * ids are ignored.
     */
    protected void completeRequest(int requestId) {
        RemoteCallbackTask rct = pendingRequests.get(requestId);
        if (rct != null) {
            rct.setDone(true);
        }
    }

    protected void removeRequest(int requestId) {
        pendingRequests.remove(requestId);
    }

    // callback can be null
    public void sendBatchRequest(BatchRequest listRequest, BatchCallback callback) {
        // Request type 8. With a null callback, no timeout is ever scheduled for the task.
        RemoteCallbackTask rct = new RemoteCallbackTask(8, listRequest, callback);
        rct.execute();
    }

    public void sendLogout(LogoutRequest logoutRequest, LogoutCallback callback) {
        WnsClientLog.w(TAG, "Clear All Pendin' Request For LOGOUT");

        // All pending tasks fail with 583 first and become done, so any later results for them are
        // ignored.
        this.cancelTasks(583);

        // 20 s when the server is notified and 15 s otherwise; the request type is 6.
        long timeout = logoutRequest.isNotifyServer() ? 20000 : 15000;
        RemoteCallbackTask rct = new RemoteCallbackTask(6, logoutRequest, callback, timeout);
        rct.execute();
    }

    /**
     * Returns null when unbound, when the call fails, or when the returned map cannot be used as
     * Map<Long, String>.
     */
    public Map<Long, String> getLoggedInAccounts() {
        if (isServiceBound()) {
            try {
                return service.getLoginedAccounts();
            } catch (RemoteException e) {
                return null;
            } catch (ClassCastException cce) {
                WnsClientLog.d("WnsClient", "Cannot use the Map", cce);
                return null;
            }
        }

        return null;
    }

    /**
     * Queued on the invoker thread, so this returns at once and the logged cost covers only the
     * posting. The queued call may block in getService() and so may start a bind.
     */
    public void setExtraParam(final String key, final String value) {
        final long t1 = System.currentTimeMillis();
        postInvoke(new RemoteTask() {
            @Override
            public void doRemoteCall() throws RemoteException {
                IWnsService svc = getService();
                if (svc != null) {
                    svc.setExtraParams(key, value);
                }
            }
        });
        WnsClientLog.i(TAG, "setExtraParams cost=" + (System.currentTimeMillis() - t1));
    }

    public Client getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(Client clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setDebugServer(String serverIp) {
        debugServerIp = serverIp;
    }

    /**
     * Empty hook, called from onServiceConnected() once the connection is set up.
     */
    protected void onBinderChanged(IInterface binder) {

    }

    //////////////////////////////////////////////////////////////////////
    // All sorts of RemoteTask
    //////////////////////////////////////////////////////////////////////

    protected abstract class RemoteTask implements Runnable {
        /**
         * On DeadObjectException the connection is torn down and the same call runs again; that
         * call reaches getService() with no binder and so rebinds. Other RemoteExceptions are only
         * logged.
         */
        @Override
        public void run() {
            try {
                doRemoteCall();
            } catch (DeadObjectException e) {
                // Remote service is dead, stop it and try again
                stopWithReason(Reason.RemoteDead);
                run();
            } catch (RemoteException e) {
                // Other remote exceptions
                WnsClientLog.d(TAG, "Remote Code Exception : ", e);
            }
        }

        public abstract void doRemoteCall() throws RemoteException;
    }

    /**
     * One request. It is the Binder callback the service answers through, and also the Runnable
     * that reports an error on timeout or cancel. The done flag, changed under the task's own
     * lock, lets the first ending win: once it is set, the callback is dropped and later results,
     * timeouts and cancels do nothing.
     */
    protected class RemoteCallbackTask extends IRemoteCallback.Stub implements Runnable {
        private RemoteRequest request;

        private IpcCallback callback;

        private int requestType;

        /**
         * Default of 150 s, also used by the three-argument constructor.
         */
        private long timeout = 150000L;

        protected volatile boolean done = false;

        /**
         * True once invoke() has returned for this task. cancelAsyncTasks() fails only these
         * tasks.
         */
        protected volatile boolean sticky = false;

        /**
         * Reported to onError() when the task ends without a result. Timeouts keep the default
         * 528, and cancels overwrite it first.
         */
        public int errorCode = 528;

        /**
         * Assigned when the task is built, before the request is stamped with it.
         */
        int requestId = requestIdSeq.incrementAndGet();

        public RemoteCallbackTask(int type, RemoteRequest request, IpcCallback callback, long timeout) {
            setType(type);
            setRequest(request);
            setCallback(callback);
            setTimeout(timeout);
            setDone(false);
            if (request != null) {
                request.setRequestId(requestId);
            }
        }

        public RemoteCallbackTask(int type, RemoteRequest request, IpcCallback callback) {
            this(type, request, callback, 150000L);
        }

        /**
         * Resets the disconnect count, arms the timeout only when there is a callback, and queues
         * the invoke. A task that is already done when its turn comes is skipped.
         */
        public void execute() {
            disconnectCount = 0;

            if (getCallback() != null) {
                scheduleTask(this);
            }

            postInvoke(new RemoteTask() {
                @Override
                public void doRemoteCall() throws RemoteException {
                    if (!isDone()) {
                        IWnsService service = getService();
                        if (service != null) {
                            // sticky is false during the call and true once it returns, so a
                            // reconnect fails only tasks that invoke() has already been called
                            // for.
                            setSticky(false);
                            service.invoke(requestType, getRequest().toBundle(), RemoteCallbackTask.this);
                            setSticky(true);
                        } else {
                            /*
                             * If the request was not received by the remote service, just call it immediately
                             */
                            timeoutThread.getHandler().removeCallbacks(this, this);
                            // There is still no binder after the full wait, so the error is
                            // reported at once with the current errorCode, and setDone() removes
                            // the scheduled timeout.
                            RemoteCallbackTask.this.run();
                        }
                    }
                }
            });
        }

        /**
         * The service may call back more than once. Each response goes to onResult(), and the task
         * ends when that returns true. Exceptions from the callback are caught and logged here.
         */
        @Override
        public void onRemoteCallback(Bundle resp) throws RemoteException {
            try {
                synchronized (this) {
                    IpcCallback callback = getCallback();
                    if (callback != null && !isDone()) {
                        setDone(callback.onResult(request, resp));
                    }
                }
            } catch (Exception e) {
                WnsClientLog.d("Binder", "Remote Exception Protection : ", e);
            }
        }

        /**
         * Error path for timeouts, cancels and a missing service. The task is marked done before
         * onError(), so a late result is ignored.
         */
        @Override
        public void run() {
            synchronized (this) {
                IpcCallback callback = getCallback();
                if (callback != null && !isDone()) {
                    setDone(true);
                    callback.onError(request, errorCode);
                }
            }
        }

        public final RemoteRequest getRequest() {
            return request;
        }

        public final void setRequest(RemoteRequest request) {
            this.request = request;
        }

        public final IpcCallback getCallback() {
            return callback;
        }

        public final void setCallback(IpcCallback callback) {
            this.callback = callback;
        }

        public final void setType(int requestType) {
            this.requestType = requestType;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public long getTimeout() {
            return timeout;
        }

        public boolean isDone() {
            synchronized (this) {
                return done;
            }
        }

        /**
         * Only a real change takes effect. The cleanup for done runs outside the lock: it cancels
         * the timeout, removes the transfer entry and drops the callback.
         */
        public void setDone(boolean done) {
            synchronized (this) {
                if (this.done == done) {
                    return;
                }

                this.done = done;
            }

            if (done) {
                cancelTask(this);
                removeRequest(requestId);
                setCallback(null);
            }
        }

        public boolean isSticky() {
            return sticky;
        }

        public void setSticky(boolean sticky) {
            this.sticky = sticky;
        }

    }

    //////////////////////////////////////////////////////////////////////
    // Other utils
    //////////////////////////////////////////////////////////////////////

    private void checkInitialized() {
        // Only startService() checks this flag.
        if (!initialized) {
            throw new IllegalStateException("call WnsService.initWnsWithAppInfo(...) to initialize wns first");
        }
    }

    /**
     * Called when application state changed.
     *
     * @param enterForeground
     *            Is entering foreground
     * @param isChangingConfigs
     *            Whether the change comes from a configuration change
     */
    protected void onForegroundChanged(boolean enterForeground, boolean isChangingConfigs) {
        // Only the 0-to-1 and 1-to-0 transitions of the count dispatch, and changes caused by a
        // configuration change are counted but not dispatched. In a rotation, the old activity
        // stopping takes the count from 1 to 0 and the new one starting takes it from 0 to 1, and
        // neither dispatches.
        if (enterForeground) {
            int c = foregroundCount++;
            if (c == 0) {
                if (!isChangingConfigs) {
                    dispatchForeground();
                }
            }
        } else {
            --foregroundCount;
            if (foregroundCount == 0) {
                if (!isChangingConfigs) {
                    dispatchBackground();
                }
            }
        }
    }

    private void dispatchForeground() {
        WnsLog.i(TAG, "dispatchApplicationEnterForeground");
        setBackground(false);
        AppStateUtil.onForeground();
    }

    private void dispatchBackground() {
        WnsLog.i(TAG, "dispatchApplicationEnterBackground");
        setBackground(true);
        AppStateUtil.onBackground();
    }

    protected void setBackground(boolean isBackground) {
        // Stored first so onServiceConnected() can replay it, then sent as "idle.timespan" with
        // the text true or false.
        background = isBackground;
        setExtraParam("idle.timespan", String.valueOf(isBackground));
    }

    protected boolean isChangingConfigs(Activity activity) {
        boolean changingConfigs;
        // isChangingConfigurations() exists from Honeycomb on; on earlier versions a nonzero
        // changing-configurations mask is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            changingConfigs = activity.isChangingConfigurations();
        } else {
            changingConfigs = activity.getChangingConfigurations() != 0;
        }
        return changingConfigs;
    }

    protected void sendCommand(IpcRequest request, IpcCallback callback) {
        // Request type 11 with the default timeout.
        RemoteCallbackTask rct = new RemoteCallbackTask(11, request, callback);
        rct.execute();
    }

    /**
     * Why a bind or unbind happened. toString() returns the label given to each constant, which
     * the START and STOP log lines print.
     */
    private enum Reason {
        UserCall("用户调用"), Restart("断开后重连"), Disconnect("服务主动断开"), ClientError("发生错误断开"), RemoteDead("服务挂了"), SystemFatal("服务启动失败");

        private String reason;

        Reason(String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return reason;
        }
    }
}
