package com.tencent.qqmusicpad.play;

import android.view.View;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LoginInfo;

/** The confirm button logs in with the account and password entered. */
class SubmitButtonClickListener implements View.OnClickListener {

    private final LoginView loginView;

    SubmitButtonClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        login(loginView);
    }

    /**
     * Hands the account and password to the app's login manager; an empty account takes the focus
     * back to its field instead. The view hears the result as a login listener.
     */
    static void login(LoginView loginView) {
        String account = loginView.accountEdit.getText().toString().trim();
        if (account.length() == 0) {
            loginView.accountEdit.requestFocus();
            return;
        }
        String password = loginView.passwordEdit.getText().toString();
        loginView.loginInProgress = true;
        UserManager.Companion.getInstance(loginView.context).login(new LoginInfo(account, password));
    }
}
