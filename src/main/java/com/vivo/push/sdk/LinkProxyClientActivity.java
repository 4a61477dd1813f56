package com.vivo.push.sdk;

import android.content.Intent;

import com.tencent.qmethod.pandoraex.monitor.MethodMonitor;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;
import com.vivo.push.sdk.service.LinkProxyActivity;

/**
 * Subclass only adds monitor callbacks around three lifecycle hooks; all real handling stays in
 * LinkProxyActivity.
 */
public class LinkProxyClientActivity extends LinkProxyActivity {
    /**
     * hook onActivityResult 方法
     * 
     * @param requestCode the request code
     * @param resultCode the result code
     * @param data the result data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The monitor is called before super so it sees the result before the parent handles it.
        MethodMonitor.beforeActivityOnResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * hook onNewIntent 方法
     * 
     * @param intent the new intent
     */
    public void onNewIntent(Intent intent) {
        // Runs ahead of super, so the monitor records the intent before the parent acts on it.
        MethodMonitor.beforeActivityOnNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    /**
     * hook onUserInteraction 方法
     */
    public void onUserInteraction() {
        SilentCallMonitor.onUserInteraction();
        super.onUserInteraction();
    }
}
