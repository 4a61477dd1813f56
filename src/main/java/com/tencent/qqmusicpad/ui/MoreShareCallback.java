package com.tencent.qqmusicpad.ui;

import android.content.Intent;

import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.ShareAccountActivity;

/** The more screen's share row, once the mobile-network prompt allows it: opens the share accounts screen. */
class MoreShareCallback implements Check2GCallback {

    private final MoreViewNew view;

    MoreShareCallback(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onOkClick() {
        ((BaseActivity) view.context).gotoActivity(new Intent(view.context, ShareAccountActivity.class));
    }
}
