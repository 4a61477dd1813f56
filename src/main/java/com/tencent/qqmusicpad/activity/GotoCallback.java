/*
 * Callback handed to check2GState by IntentLinkSpan. On confirm it checks again, passing itself,
 * and if that passes it opens the span's intent with VERTICAL_GO; cancel does nothing.
 */
package com.tencent.qqmusicpad.activity;

import com.tencent.qqmusicpad.CheckCallback;

class GotoCallback implements CheckCallback {
    IntentLinkSpan span;

    GotoCallback(IntentLinkSpan span) {
        this.span = span;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        if (!span.activity.check2GState(this)) {
            return;
        }
        span.activity.gotoActivity(span.intent,
                BaseActivity.VERTICAL_GO);

    }
}
