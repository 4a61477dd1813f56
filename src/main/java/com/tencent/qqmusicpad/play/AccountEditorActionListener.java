package com.tencent.qqmusicpad.play;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's next key in the account field goes on to the password field. */
class AccountEditorActionListener implements TextView.OnEditorActionListener {

    private final LoginView loginView;

    AccountEditorActionListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            loginView.passwordEdit.requestFocus();
            return true;
        }
        return false;
    }
}
