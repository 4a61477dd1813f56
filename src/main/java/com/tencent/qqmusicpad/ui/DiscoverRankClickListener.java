package com.tencent.qqmusicpad.ui;

import android.content.Intent;
import android.view.View;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.business.user.UserManager;

/**
 * The discover page's group tile: opens the operation page for a logged-in user; a guest goes to
 * the login screen first, and the page opens when the discover page resumes with a user.
 */
class DiscoverRankClickListener implements View.OnClickListener {

    private final DiscoverView view;

    DiscoverRankClickListener(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (((UserManager) AppContainer.getInstance(36)).getLoginUser() != null) {
            view.openOperationPage();
        } else {
            view.pendingRefresh = true;
            ((BaseActivity) view.context).gotoActivity(new Intent(view.context, LoginActivity.class));
        }
    }
}
