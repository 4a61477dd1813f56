/*
 * Lets the password field's keyboard action log in through the same call the login button makes.
 */
package com.tencent.qqmusicpad.play;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's go key in the password field logs in. */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    private final LoginView loginView;

    PasswordEditorActionListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            SubmitButtonClickListener.login(loginView);
            // Returning true consumes the go action, so the keyboard takes no default step for it.
            return true;
        }
        // Other actions are left to the keyboard's default handling.
        return false;
    }
}
