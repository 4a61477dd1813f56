/*
 * Gets the identifier from a vendor MSA package in two steps. It first starts one service in that
 * package, passing this app's package name. It then binds to a second service in the same package
 * with the same name, waits up to 4 s for the binder and reads it through ZTEInterface.up.down.
 * The installed-package check must pass before either step, and the binding is released whenever
 * bindService succeeded. A null context gives "SE"; other failures give an empty string.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.tencent.tme.security.finerprint.oaid.interfaces.ZTEInterface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class ZTEMobile {

    private Context context;
    /**
     * One-slot deque filled by the connection callback and polled in getOaid; it is never cleared,
     * so an entry left from an earlier bind is read first.
     */
    private final LinkedBlockingDeque<IBinder> bindingDeque = new LinkedBlockingDeque<>(1);
    /**
     * Used for the installation check and as the start intent's target; the bind intent names the
     * same package as a literal.
     */
    private String msaPackageName = "com.mdid.msa";

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                bindingDeque.offer(iBinder, 4, TimeUnit.SECONDS);
            } catch (Throwable e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public ZTEMobile(Context context) {
        this.context = context;
    }

    /**
     * Starts the service with the caller's package name and the runinset flag. If startService
     * throws, for example because of a security or background-start restriction, the exception is
     * swallowed and binding is still attempted.
     */
    private void startMsaService(String pkgName) {
        Intent intent = new Intent();
        intent.setClassName(msaPackageName, "com.mdid.msa.service.MsaKlService");
        intent.setAction("com.bun.msa.action.start.service");
        intent.putExtra("com.bun.msa.param.pkgname", pkgName);
        try {
            intent.putExtra("com.bun.msa.param.runinset", true);
            context.startService(intent);
        } catch (Throwable ex) {

        }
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
            // Throws if the package is absent, and the outer catch then returns an empty string
            // without starting or binding anything.
            packageManager.getPackageInfo(msaPackageName, 0);

            String pkgName = context.getPackageName();
            // This app's package name is passed here, as in the bind intent below.
            startMsaService(pkgName);

            Intent intent = new Intent();
            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
            intent.setAction("com.bun.msa.action.bindto.service");
            intent.putExtra("com.bun.msa.param.pkgname", pkgName);
            try {
                result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (result) {
                    // Blocks for up to 4 s. The callback runs on the main thread, so calling this
                    // from the main thread can only time out.
                    IBinder iBinder = bindingDeque.poll(4, TimeUnit.SECONDS);
                    ZTEInterface.up.down localDown = new ZTEInterface.up.down(iBinder);
                    oaid = localDown.getOaid();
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
