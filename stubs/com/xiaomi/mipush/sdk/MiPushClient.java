// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): registers the app with the MIUI push
// service. The Xiaomi push client isn't on this machine, so registering reaches no service and no
// token is ever reported.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** Registers the app (registerPush). */
    public static void I(Context context, String appId, String appKey) {
    }

    /** Withdraws the registration (unregisterPush). */
    public static void g0(Context context) {
    }
}
