/*
 * Obtains the identifier over a bound service call in bind, wait and unbind order. The calls are
 * serialised, and the shared queue is emptied before each bind so that only a binder from this
 * bind is read. No package check comes first, so a failed bind or a missing binder simply leaves
 * an empty string. A null context gives "SE".
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.tme.security.finerprint.oaid.interfaces.LenovoInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID from the ZUI device-ID service, whose binder the connection callback hands over through a queue.
 */
public class LennovoMobile {

    private Context context;
    /**
     * Capacity one; the callback's offer does not wait, so a binder that arrives while the slot is
     * full is dropped.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binderQueue.offer(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public LennovoMobile(Context context) {
        this.context = context;
    }

    /**
     * synchronized stops two callers from clearing and polling the same slot and sharing one
     * connection at once.
     */
    public synchronized String getOaid() {

        String oaid = "";
        if (context == null) {
            return "SE";
        }

        if (connection == null) {
            return "SE";
        }

        boolean result = false;

        try {
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            try {
                // Clearing first discards a binder queued by a callback that arrived after an
                // earlier call had timed out.
                binderQueue.clear();
                result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // Waits up to 4 s for the callback to deliver the binder of this bind; a timeout
                // leaves the OAID empty.
                if (result) {
                    IBinder iBinder = binderQueue.poll(4, TimeUnit.SECONDS);
                    // The null check skips the remote call after a 4 s timeout, leaving oaid
                    // empty.
                    if (iBinder != null) {
                        oaid = new LenovoInterface.len_up.len_down(iBinder).getOaid();
                    }
                }
            } finally {
                if (result) {
                    context.unbindService(connection);
                }
            }
        } catch (Throwable ex) {
        }

        return oaid;
    }

}
