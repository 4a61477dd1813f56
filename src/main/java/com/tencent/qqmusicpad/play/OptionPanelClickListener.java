package com.tencent.qqmusicpad.play;

import android.view.View;

/** The option panel turns auto login on or off; the panel shows the choice as selected. */
class OptionPanelClickListener implements View.OnClickListener {

    private final LoginView loginView;

    OptionPanelClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        loginView.autoLoginEnabled = !loginView.autoLoginEnabled;
        v.setSelected(loginView.autoLoginEnabled);
    }
}
