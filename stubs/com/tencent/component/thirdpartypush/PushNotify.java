// Stand-in for the TME third-party push SDK (com.tencent.component.thirdpartypush): hands what a
// maker push channel received (a push, or its registration token) to the app as a broadcast of
// Global.getPushAction(), inside the app or to Global.getReceiverClassName().
package com.tencent.component.thirdpartypush;

import android.content.Context;
import android.content.Intent;

public class PushNotify {
    /** Values of the "push.event" extra. */
    public static final int EVENT_REGISTER_TOKEN = 1;
    public static final int EVENT_PUSH = 2;

    /** A push received through the channel of the given type (1 Xiaomi, 2 Huawei, 4 Oppo, 8 Vivo). */
    public static void sendPush(String payload, int type, boolean hasDisplay) {
        send(new Intent(Global.getPushAction())
                .putExtra("push.event", EVENT_PUSH)
                .putExtra("push.type", type)
                .putExtra("push.data", payload)
                .putExtra("push.display", hasDisplay));
    }

    /** The token the channel of the given type registered this device under. */
    public static void sendRegisterToken(String token, int type) {
        send(new Intent(Global.getPushAction())
                .putExtra("push.event", EVENT_REGISTER_TOKEN)
                .putExtra("push.type", type)
                .putExtra("push.data", token));
    }

    private static void send(Intent intent) {
        Context context = Global.getContext();
        String receiver = Global.getReceiverClassName();
        if (!Global.isNotifyPushByBroadcast() && receiver != null) {
            intent.setClassName(context, receiver);
        } else {
            intent.setPackage(context.getPackageName());
        }
        context.sendBroadcast(intent);
    }
}
