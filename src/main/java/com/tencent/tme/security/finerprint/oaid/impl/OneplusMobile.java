/*
 * Fetches the open anonymous device id through the same bound open-id service that OPPOMobile
 * uses. getOaid checks that the service package exists, binds with the connection field, and takes
 * the binder that onServiceConnected places in a one-slot queue, waiting up to four seconds. It
 * hands the binder to OnePlusInterface.up.down and calls getOpenId with the package name and the
 * SHA-1 from signatureSha1. It always unbinds after a successful bind. Errors are logged or
 * swallowed, so a string always comes back.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import com.tencent.tme.security.finerprint.oaid.interfaces.OnePlusInterface;
import com.tencent.tme.security.log.TMESecLog;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the OnePlus OAID from the vendor's open-id service (a bound service, shared by OPPO and
 * OnePlus phones), passing the binder from the connection callback to the calling thread through
 * a one-slot queue. The service wants the caller's package name and the SHA-1 of its signing
 * certificate.
 */
public class OneplusMobile {

    private Context context;
    /**
     * Bounded to one entry; it is the only hand-off between the connection callback and getOaid.
     */
    private LinkedBlockingQueue<IBinder> bindingQueue = null;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                if (bindingQueue != null) {
                    // A timed offer: after four seconds with the slot occupied the new binder is
                    // discarded.
                    bindingQueue.offer(iBinder, 4, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public OneplusMobile(Context context) {
        this.context = context;
        bindingQueue = new LinkedBlockingQueue<>(1);
    }

    public String getOaid() {
        String oaid = "";
        if (context == null) {
            // A null context short-circuits to the marker "SE".
            return "SE";
        }
        boolean result = false;
        try {
            // Only a presence check; a missing package throws and lands in the outer catch,
            // leaving oaid "".
            context.getPackageManager().getPackageInfo("com.heytap.openid", 0);

            Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
            intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
            try {
                // result records whether binding started; the finally block relies on it to decide
                // whether to unbind.
                result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (result) {
                    // null after four seconds without a callback.
                    IBinder iBinder = bindingQueue.poll(4, TimeUnit.SECONDS);
                    OnePlusInterface.up.down remote = new OnePlusInterface.up.down(iBinder);
                    oaid = remote.getOpenId(context.getPackageName(), signatureSha1(), "OUID");
                }
            } catch (Exception ex) {
                // The message is logged and oaid keeps its "" default.
                TMESecLog.logError(TMESecLog.TAG, OneplusMobile.class.getName() + " -> " + ex.getMessage());
            } finally {
                if (result) {
                    context.unbindService(connection);
                }
            }
        } catch (Throwable ex) {
        }
        // A null id from the service is reported as "".
        return oaid == null ? "" : oaid;
    }

    /** Lower-case hex SHA-1 of this app's first signing certificate; "" when unavailable. */
    private String signatureSha1() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // No signatures means no digest, so the service is sent "".
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lower-case digits per byte: 0x5C becomes 0x15C, "15c", then "5c".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
