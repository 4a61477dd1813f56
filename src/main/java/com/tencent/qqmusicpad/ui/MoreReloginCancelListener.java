package com.tencent.qqmusicpad.ui;

import android.view.View;

/** The more screen's log-in-again dialog: cancel keeps the current login (the dialog closes itself). */
class MoreReloginCancelListener implements View.OnClickListener {

    MoreReloginCancelListener(MoreViewNew view) {
    }

    @Override
    public void onClick(View v) {
    }
}
