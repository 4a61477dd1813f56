// Stand-in for the WNS SDK's push service base (names as the SDK's obfuscated build has them).
package com.tencent.wns.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.wns.client.a.b;

public abstract class AbstractPushService extends Service {

    /** Hands the pushed messages to the app; true when they were taken. */
    public abstract boolean a(b[] messages);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
