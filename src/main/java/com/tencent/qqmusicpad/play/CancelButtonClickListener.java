package com.tencent.qqmusicpad.play;

import android.view.View;

/** The button under the login one, labelled register, shows the register panel. */
class CancelButtonClickListener implements View.OnClickListener {

    private final LoginView loginView;

    CancelButtonClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        loginView.switchPanel(loginView.registerPanel);
    }
}
