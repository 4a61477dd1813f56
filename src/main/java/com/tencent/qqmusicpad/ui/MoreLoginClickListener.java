package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

/**
 * The more screen's login button: a logged-in user is asked to log in again, a guest goes to the
 * login screen.
 */
class MoreLoginClickListener implements View.OnClickListener {

    private final MoreViewNew view;

    MoreLoginClickListener(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (MusicHallPrefs.getInstance().isLoggedIn()) {
            view.relogin();
        } else {
            ((BaseActivity) view.context).gotoActivity(new Intent(view.context, LoginActivity.class));
        }
    }
}
