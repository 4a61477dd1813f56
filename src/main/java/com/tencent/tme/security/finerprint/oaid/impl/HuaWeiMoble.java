/*
 * Fetches the identifier from the open-ID service of a vendor account package. After confirming
 * that the package is installed, it binds by action and package and waits up to 4 s on a one-slot
 * queue filled by the connection callback. It then reads the value through HuaWeiInterface.HuaWei.
 * The binding is released whenever bindService succeeded. A null context gives "SE"; other
 * failures give an empty string.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.tencent.tme.security.finerprint.oaid.interfaces.HuaWeiInterface;
import com.tencent.tme.security.log.TMESecLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HuaWeiMoble {

    private Context context;

    private LinkedBlockingQueue<IBinder> bindingQueue = null;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                if (bindingQueue != null) {
                    bindingQueue.offer(iBinder, 4, TimeUnit.SECONDS);
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public HuaWeiMoble(Context context) {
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
            // Throws if the package is missing, and the outer catch then returns an empty string
            // without binding.
            packageManager.getPackageInfo("com.huawei.hwid", 0);

            // The action intent is tied to one package with setPackage, which Android accepts as
            // an explicit service intent for bindService.
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");

            try {
                result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (result) {
                    // Waits up to 4 s for the callback, which runs on the main thread, so this
                    // must be called from another thread.
                    IBinder iBinder = bindingQueue.poll(4, TimeUnit.SECONDS);
                    HuaWeiInterface.HuaWei huaWei = new HuaWeiInterface.HuaWei(iBinder);
                    oaid = huaWei.getOaid();
                    huaWei.isSupported();
                }
            } catch (Exception ex) {
                // Binding or remote-call exceptions are logged with this class name and leave oaid
                // empty; the finally block still unbinds.
                TMESecLog.logError(TMESecLog.TAG, HuaWeiMoble.class.getName() + " -> " + ex.getMessage());
            } finally {
                if (result) {
                    context.unbindService(connection);
                }
            }
        } catch (Throwable e) {

        }
        return oaid;
    }
}
