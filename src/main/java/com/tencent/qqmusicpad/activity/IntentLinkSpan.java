/*
 * Clickable span that initHyperText lays over a whole text. A tap opens its intent with
 * VERTICAL_GO once check2GState passes; the GotoCallback it hands over lets a screen's check open
 * it on confirm.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class IntentLinkSpan extends ClickableSpan {
    final Intent intent;
    final BaseActivity activity;

    IntentLinkSpan(BaseActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        if (!activity.check2GState(new GotoCallback(this))) {
            return;
        }

        activity.gotoActivity(intent,
                BaseActivity.VERTICAL_GO);


    }

}
