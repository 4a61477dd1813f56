/*
 * Tracks client bindings to QPlayService per Context and keeps the latest connected interface in
 * the static sService. bindToService starts the service, records a ServiceBinder for the context
 * and binds; unbindFromService removes and unbinds it, and once no context remains it clears
 * sService and stops the service. ServiceBinder sets sService before passing connect events to the
 * caller's callback and clears it after passing disconnects.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusiccommon.util.MLog;

import java.util.HashMap;

public class QPlayServiceHelper {
    public static final String TAG = "QPlayServiceHelper";
    public static IQPlayService sService = null;

    /**
     * One ServiceBinder per Context; an empty map is what triggers stopping the service.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

    public static boolean bindToService(Context context, ServiceConnection callback) {
        MLog.d(TAG, "bindToService");
        try {
            // Started explicitly because bindService below uses flag 0, which does not create the
            // service.
            context.startService(new Intent(context, QPlayService.class));
            ServiceBinder binder = new ServiceBinder(callback);
            // Binding again from the same Context replaces the earlier binder in the map, and that
            // earlier binder is unbound here.
            ServiceBinder previous = sConnectionMap.put(context, binder);
            if (previous != null) {
                context.unbindService(previous);
            }
            return context.bindService((new Intent()).setClass(context,
                    QPlayService.class), binder, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void unbindFromService(Context context) {
        try {
            ServiceBinder binder = sConnectionMap.remove(context);
            // An unknown context only logs and returns, leaving the service running.
            if (binder == null) {
                MLog.e(TAG, "Trying to unbind for unknown Context");
                return;
            }
            context.unbindService(binder);
            if (sConnectionMap.isEmpty()) {
                sService = null;
                context.stopService(new Intent(context, QPlayService.class));
            }
        } catch (Exception e) {
        }
    }

    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MLog.d(TAG, "onServiceConnected");
            // Shared by all contexts and overwritten by each new connection.
            sService = IQPlayService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after the callback runs, so the callback still sees the old interface.
            sService = null;
        }
    }

}
