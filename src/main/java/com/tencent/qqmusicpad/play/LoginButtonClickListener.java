package com.tencent.qqmusicpad.play;

import android.view.View;

/** The login tab's login button logs in with the account and password entered. */
class LoginButtonClickListener implements View.OnClickListener {

    private final LoginView loginView;

    LoginButtonClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        SubmitButtonClickListener.login(loginView);
    }
}
