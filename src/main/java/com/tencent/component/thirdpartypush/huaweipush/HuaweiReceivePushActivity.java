/*
 * Short-lived Activity opened from a notification. onCreate copies the query parameters of the
 * launching Intent's URI into its extras, forwards the wns_payload extra to PushNotify.sendPush,
 * then finishes at once. The remaining overrides call monitoring hooks before the framework
 * method.
 */
package com.tencent.component.thirdpartypush.huaweipush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.thirdpartypush.PushNotify;
import com.tencent.component.thirdpartypush.utils.LogUtils;
import com.tencent.qmethod.pandoraex.monitor.MethodMonitor;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;

public class HuaweiReceivePushActivity extends Activity {
    private static final String TAG = "HuaweiReceivePushActivity";

    private void maybeHandlePush(Context context, Intent intent) {
        // Errors anywhere here, including from sendPush, are logged and swallowed, so onCreate
        // still reaches finish.
        try {
            Intent payloadIntent = parseSchemeIntent(intent);
            if (payloadIntent == null) {
                LogUtils.e(TAG, "maybeHandlePush: payloadIntent cannot be null");
                return;
            }

            // Null if the URI had no such key; it is still forwarded.
            String payload = payloadIntent.getStringExtra("wns_payload");
            LogUtils.i(TAG, "maybeHandlePush: huawei notification push, payload=" + payload);
            PushNotify.sendPush(payload, 2, true);
        } catch (Throwable e) {
            LogUtils.e(TAG, "maybeHandlePush: ", e);
        }
    }

    /**
     * 解析 URL intent
     */
    private Intent parseSchemeIntent(Intent intent) {
        try {
            // An Intent with no data makes getQuery throw, and the catch turns that into null.
            Uri uri = intent.getData();
            String query = uri.getQuery();
            if (query != null) {
                // split with limit 2 keeps any later '=' in the value, so a=b=c gives key a and
                // value b=c; a section without '=', such as x, is skipped.
                String[] sections = query.split("&");
                for (String section : sections) {
                    String[] field = section.split("=", 2);
                    if (field.length == 2) {
                        intent.putExtra(field[0], field[1]);
                    }
                }
                // Returns the same Intent, now carrying the parsed extras; a URI without a query
                // yields null instead.
                return intent;
            }
            return null;
        } catch (Exception ex) {
            // 解析URL 出错
            LogUtils.e(TAG, "解析URL 出错，url 有问题，请仔细查看url");
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maybeHandlePush(this, getIntent());
        finish();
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
