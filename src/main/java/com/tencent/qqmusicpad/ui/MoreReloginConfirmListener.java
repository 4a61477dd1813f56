/*
 * Sends the user from the more screen to the login activity, using the hosting activity's own
 * navigation.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;

/** The more screen's log-in-again dialog: OK opens the login screen. */
class MoreReloginConfirmListener implements View.OnClickListener {

    private final MoreViewNew view;

    MoreReloginConfirmListener(MoreViewNew view) {
        this.view = view;
    }

    /**
     * The cast needs the more view's context to be a BaseActivity; any other context throws
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity) view.context).gotoActivity(new Intent(view.context, LoginActivity.class));
    }
}
