package com.tencent.qqmusicpad.ui;

import android.view.View;

/** The more screen's update dialogs: cancel leaves the update and hides its row. */
class MoreDialogCancelListener implements View.OnClickListener {

    private final MoreViewNew view;

    MoreDialogCancelListener(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.clearUpdateState();
    }
}
