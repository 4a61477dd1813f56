/*
 * Listens for broadcasts and, for connectivity-change intents only, refreshes the shared network
 * state on a background executor and then notifies an optional listener. Both onReceive and the
 * queued task first test a bit in SwordSwitches.switches7. When that bit is set and SwordProxy
 * reports the call as supported, they return without running the rest.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.RequiresPermission;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NetworkBroadcastReceiver extends BroadcastReceiver {


    public interface INetworkChangeListener {
        void onNetworkChanged();
    }

    /**
     * run() checks this for null before calling it, so with no listener the task only refreshes
     * the network state.
     */
    private INetworkChangeListener listener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1292] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 77540).isSupported) {
            return;
        }
        MLog.d("NetworkBroadcastReceive", "onReceive");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A null action or any other action stops here, so only CONNECTIVITY_ACTION schedules a
        // refresh.
        if (!(action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
            return;
        }

        // The network state is refreshed off the calling thread
        ThreadUtils.INSTANCE.getExecutor().execute(new Runnable() {
            @Override
            @RequiresPermission
            public void run() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1292] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 77538).isSupported) {
                    return;
                }
                // This runs on the executor thread and precedes the listener callback, so the
                // callback comes after the refresh call.
                NetworkUtils.refreshNetworkState(true);
                if (listener != null) {
                    listener.onNetworkChanged();
                }
            }
        });
    }
}
