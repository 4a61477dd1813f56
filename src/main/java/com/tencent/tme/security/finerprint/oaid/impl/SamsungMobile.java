/*
 * Binds to a vendor device-ID service by explicit class name and waits up to 4 s for the binder,
 * which arrives through a one-slot queue. It reads the value via SamsungInterface.down and unbinds
 * afterwards if the bind succeeded. No package check comes before the bind. A null context gives
 * "SE"; anything thrown gives an empty string.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.tme.security.finerprint.oaid.interfaces.SamsungInterface;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SamsungMobile {

    private Context context;
    /**
     * Created once with the object and not cleared before binding, so whatever binder is in the
     * slot is what the next poll returns.
     */
    private final LinkedBlockingQueue<IBinder> bindingQueue = new LinkedBlockingQueue<>(1);

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Waits up to 4 s for room in the slot; on timeout the binder is dropped.
                bindingQueue.offer(iBinder, 4, TimeUnit.SECONDS);
            } catch (Throwable e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public SamsungMobile(Context context) {
        this.context = context;
    }

    public String getOaid() {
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
            intent.setClassName("com.samsung.android.deviceidservice",
                    "com.samsung.android.deviceidservice.DeviceIdService");
            try {
                result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (result) {
                    // Blocks the calling thread for up to 4 s. The callback arrives on the main
                    // thread, so this call has to run on another thread.
                    IBinder iBinder = bindingQueue.poll(4, TimeUnit.SECONDS);
                    SamsungInterface.down down = new SamsungInterface.down(iBinder);
                    oaid = down.getOaid();
                }
            } finally {
                if (result) {
                    // Releases the connection after success, timeout or a failing remote call.
                    context.unbindService(connection);
                }
            }
        } catch (Throwable ex) {
        }

        return oaid;
    }
}
