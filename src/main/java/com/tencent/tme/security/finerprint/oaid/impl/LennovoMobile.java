package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.tme.security.finerprint.oaid.interfaces.LenovoInterface;

/**
 * Reads the OAID from the ZUI device-ID service, which the connection callback stores in a field.
 */
public class LennovoMobile {

    private Context context;
    private LenovoInterface lenovoInterface;


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Runs asynchronously on the main thread after the bind call.
            lenovoInterface = new LenovoInterface.len_up.len_down(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public LennovoMobile(Context context) {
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
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            try {
                result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // Nothing waits for the callback here. On a first call the field is usually still
                // null, so the result is empty until a later call.
                if (result && lenovoInterface != null) {
                    oaid = lenovoInterface.getOaid();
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
