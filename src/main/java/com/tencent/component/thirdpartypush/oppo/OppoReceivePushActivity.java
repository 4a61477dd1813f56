/*
 * Handles the intent that opens this activity for an OPPO notification. If the action matches a
 * name built from the package, it passes the wns_payload extra to PushNotify.sendPush, then
 * finishes at once. The other overrides call the pandoraex monitor hooks before the superclass
 * method.
 */
package com.tencent.component.thirdpartypush.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.qmethod.pandoraex.monitor.MethodMonitor;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;

public class OppoReceivePushActivity extends Activity
{
    private static final String TAG = "OppoReceivePushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            maybeHandlePush(this, getIntent());
            // No layout is set; the activity closes as soon as the intent has been examined,
            // whether or not it matched.
            finish();
        } catch (Throwable e) {

        }
    }

    private void maybeHandlePush(Context context, Intent intent) {
        // For example, package com.example.app gives com.example.app.action.PUSH.OPPO. Intents
        // with any other action, or none, are ignored.
        String action = String.format("%s.action.PUSH.OPPO", context.getPackageName());
        if (action.equals(intent.getAction())) {
            // getStringExtra yields null when the extra is absent, and that null is logged and
            // passed on unchanged.
            String payload = intent.getStringExtra("wns_payload");
            LogUtils.i(TAG, "onReceivedPush: oppo notification push, payload=" + payload);
            PushNotify.sendPush(payload, 4, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodMonitor.beforeActivityOnResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodMonitor.beforeActivityOnNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onUserInteraction() {
        SilentCallMonitor.onUserInteraction();
        super.onUserInteraction();
    }
}
