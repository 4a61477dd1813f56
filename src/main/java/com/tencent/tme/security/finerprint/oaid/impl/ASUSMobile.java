/*
 * Reads a device identifier from a vendor supplementary-ID service by binding to it. getOaid first
 * confirms that the service package is installed, then binds with an explicit component and blocks
 * on a one-slot queue that the connection callback fills. The binder is wrapped by
 * ASUSInterface.ASUS, and its getDid value is returned. A null context gives "SE"; a missing
 * package, a failed bind or an exception gives an empty string.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.tencent.tme.security.finerprint.oaid.interfaces.ASUSInterface;
import com.tencent.tme.security.log.TMESecLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ASUSMobile {

    private Context context;
    /**
     * Capacity-one queue created in the constructor; it hands the binder from the callback thread
     * to the thread waiting in getOaid.
     */
    private LinkedBlockingQueue<IBinder> bindingQueue = null;


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                if (bindingQueue != null) {
                    // offer waits up to 4 s for the slot to free; if it stays full the binder is
                    // dropped, and any exception is swallowed.
                    bindingQueue.offer(iBinder, 4, TimeUnit.SECONDS); // 4s
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public ASUSMobile(Context context) {
        this.context = context;
        bindingQueue = new LinkedBlockingQueue(1);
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
            PackageManager packageManager = context.getPackageManager();
            // Throws NameNotFoundException when the package is absent, so the outer catch returns
            // an empty string without binding.
            packageManager.getPackageInfo("com.asus.msa.SupplementaryDID", 0);

            Intent intent = new Intent();
            intent.setAction("com.asus.msa.action.ACCESS_DID");
            final ComponentName cn =
                new ComponentName("com.asus.msa.SupplementaryDID",
                    "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
            intent.setComponent(cn);
            try {
                result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (result) {
                    // Blocks for up to 4 s. onServiceConnected is delivered on the main thread, so
                    // calling this from the main thread can only time out.
                    IBinder iBinder = bindingQueue.poll(4, TimeUnit.SECONDS);
                    oaid = new ASUSInterface.ASUS(iBinder).getDid();
                }
            } catch (Exception ex) {
                TMESecLog.logError(TMESecLog.TAG, ASUSMobile.class.getName() + " -> " + ex.getMessage());
            } finally {
                if (result) {
                    // Unbinds only when bindService returned true, after success, timeout or a
                    // failing remote call.
                    context.unbindService(connection);
                }
            }
        } catch (Throwable ex) {
        }

        return oaid;
    }
}
