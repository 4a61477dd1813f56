/*
 * Broadcast receiver that re-reads the external storage state into StorageUtils' cached mount
 * state each time it fires, so later availability checks see the new state. When a SwordSwitches
 * bit is set and SwordProxy reports the call supported, the refresh is skipped.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class MountStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] res = SwordSwitches.switches5;
        if ((res != null && ((res[744] >> 5) & 1) > 0)) {
            Object[] params = new Object[]{context, intent};
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 50758);
            if (proxyResult.isSupported) return;
        }

        StorageUtils.refreshMountState();
    }
}
