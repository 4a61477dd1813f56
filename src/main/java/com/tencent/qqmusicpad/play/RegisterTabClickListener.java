/*
 * Switches the login view to its register panel when the register tab is tapped; the cancel
 * button's listener does the same.
 */
package com.tencent.qqmusicpad.play;

import android.view.View;

/** The register tab shows the register panel. */
class RegisterTabClickListener implements View.OnClickListener {

    private final LoginView loginView;

    RegisterTabClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        loginView.switchPanel(loginView.registerPanel);
    }
}
