/*
 * Exposes an AIDL binder whose calls hand requests to the shared RequestDispatcher singleton. Each
 * queuing send method takes a fresh index from nextRequestIndex and writes it into the message
 * code. It then wraps the message in a network, local or encoded-local task and queues it,
 * returning the index so the caller can match results. The other binder calls forward dispatcher
 * settings and start or stop. A receiver registered in onCreate and removed in onDestroy stops the
 * service shortly after an exit broadcast arrives.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import broadcast.BroadcastActions;
import logging.Logger;
import network.RequestDispatcher;
import network.RequestTask;

public class ConnectionService extends Service {
    private BroadcastReceiver receiver = null;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the service, so
     * stopSelf runs there, 100 ms after onReceive posts the message. Exceptions from stopSelf are
     * logged and not rethrown.
     */
    private Handler stopHandler = new Handler() {
        public void handleMessage(Message message) {
            try {
                ConnectionService.this.stopSelf();
            } catch (Exception e) {
                Logger.error("ConnectionService", e);
            }
        }
    };
    /**
     * Last index handed out; it changes only inside the synchronized nextRequestIndex.
     */
    private int requestIndex = 0;
    /**
     * Stub methods can run at the same time on binder threads, which is why the shared index
     * counter is synchronized.
     */
    private final IConnection.Stub binder = new IConnection.Stub() {
        @Override
        public int sendRequest(RequestMsg requestMsg, int i, OnResultListener listener) {
            skipMethodIfNoConnection(requestMsg.isLocal());
            int nextIndex = nextRequestIndex();
            requestMsg.setCode(nextIndex);
            ConnectionTask httpTask = new RequestTask(requestMsg, listener);
            // The strategy int goes to the task unchanged; how it is used is up to the dispatcher.
            httpTask.setStrategy(i);
            httpTask.setIndex(nextIndex);
            RequestDispatcher.getInstance().add(httpTask);
            return nextIndex;
        }

        @Override
        public int sendRequestNow(RequestMsg requestMsg, OnResultListener listener) throws RemoteException {
            int nextIndex = nextRequestIndex();
            requestMsg.setCode(nextIndex);
            ConnectionTask httpTask = new RequestTask(requestMsg, listener);
            httpTask.setIndex(nextIndex);
            // executeNow runs the task at once instead of queuing it. If it returns false, a
            // non-null listener immediately gets a fixed failure result with null data, and the
            // index is still returned.
            if (!RequestDispatcher.getInstance().executeNow(httpTask) && listener != null) {
                listener.onResult(-2, -1, 5, null);
            }
            return nextIndex;
        }

        @Override
        public int sendEncodedRequest(RequestMsg requestMsg, int strategy, String encoding, OnResultListener callback) {
            skipMethodIfNoConnection(requestMsg.isLocal());
            int nextIndex = nextRequestIndex();
            requestMsg.setCode(nextIndex);
            // The task gets the application context rather than the service, together with the
            // caller's encoding string.
            ConnectionTask task = new EncodedLocalTask(getApplicationContext(), requestMsg, encoding, callback);
            task.setStrategy(strategy);
            task.setIndex(nextIndex);
            Logger.debug("ConnectionService", "index=" + nextIndex);
            RequestDispatcher.getInstance().add(task);
            return nextIndex;
        }

        @Override
        public int sendLocalRequest(RequestMsg requestMsg, int strategy, OnResultListener callback) throws RemoteException {
            skipMethodIfNoConnection(requestMsg.isLocal());
            int nextIndex = nextRequestIndex();
            requestMsg.setCode(nextIndex);
            ConnectionTask task = new LocalTask(getApplicationContext(), requestMsg, callback);
            task.setStrategy(strategy);
            task.setIndex(nextIndex);
            RequestDispatcher.getInstance().add(task);
            return nextIndex;
        }

        @Override
        public void setEnabled(boolean use) throws RemoteException {
            RequestDispatcher.getInstance().setEnabled(use);
        }

        @Override
        public void start() {
            RequestDispatcher.getInstance().start();
        }

        @Override
        public void setPort(int port) {
            RequestDispatcher.getInstance().setPort(port);
        }

        @Override
        public void setBandwidth(int bandwidth) {
            RequestDispatcher.getInstance().setBandwidth(bandwidth);
        }

        @Override
        public void setProxyPort(int port) {
            RequestDispatcher.getInstance().setProxyPort(port);
        }

        @Override
        public void stop() {
            RequestDispatcher.getInstance().stop();
        }
    };

    /**
     * Indices run from 1 to Integer.MAX_VALUE and are never 0. At MAX_VALUE the counter resets to
     * 0 before incrementing, so the next index is 1 instead of overflowing to a negative number;
     * indices repeat after that.
     */
    private synchronized int nextRequestIndex() {
        if (this.requestIndex >= 2147483647) {
            this.requestIndex = 0;
        }
        this.requestIndex++;
        return this.requestIndex;
    }

    public ConnectionService() {
        Logger.info("ConnectionService", "new ConnectionService");
    }

    @Override
    public void onCreate() {
        Logger.info("ConnectionService", "[ConnectionService]onCreate");
        super.onCreate();
        // The null check avoids registering a second receiver while one is still held.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equalsIgnoreCase(BroadcastActions.ACTION_EXIT)) {
                        stopHandler.sendEmptyMessageDelayed(0, 100);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.ACTION_EXIT);
            // Because the filter declares a data scheme, an exit intent only matches if it carries
            // a file: URI. Senders must also hold the named permission.
            intentFilter.addDataScheme("file");
            registerReceiver(this.receiver, intentFilter, "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
        }
    }

    @Override
    public void onDestroy() {
        Logger.verbose("ConnectionService", "onDestroy");
        BroadcastReceiver broadcastReceiver = this.receiver;
        if (broadcastReceiver != null) {
            // Clearing the field after unregistering stops a repeated onDestroy from unregistering
            // twice.
            unregisterReceiver(broadcastReceiver);
            this.receiver = null;
        }
        super.onDestroy();
    }

    private boolean skipMethodIfNoConnection(boolean local) {
        return false;
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info("ConnectionService", "[ConnectionService]onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("ConnectionService", "[ConnectionService]onUnbind");
        // Returning true makes the system call onRebind instead of onBind when clients bind again
        // after all have unbound.
        return true;
    }
}
