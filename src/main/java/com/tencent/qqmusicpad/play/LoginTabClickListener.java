/*
 * Switches the login view to its login panel when the login tab is tapped.
 */
package com.tencent.qqmusicpad.play;

import android.view.View;

/** The login tab shows the login panel. */
class LoginTabClickListener implements View.OnClickListener {

    private final LoginView loginView;

    LoginTabClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        // The panel switch is left to the login view, as the register tab's listener does.
        loginView.switchPanel(loginView.loginPanel);
    }
}
