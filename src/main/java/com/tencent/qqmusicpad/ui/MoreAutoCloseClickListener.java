package com.tencent.qqmusicpad.ui;

import android.view.View;

/** The more screen's auto-close button: opens the auto-close dialog. */
class MoreAutoCloseClickListener implements View.OnClickListener {

    private final MoreViewNew view;

    MoreAutoCloseClickListener(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openAutoClose();
    }
}
