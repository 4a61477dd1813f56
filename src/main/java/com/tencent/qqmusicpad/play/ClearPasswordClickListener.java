/*
 * Empties the password field when its clear button is tapped.
 */
package com.tencent.qqmusicpad.play;

import android.view.View;

/** Empties the password field. */
class ClearPasswordClickListener implements View.OnClickListener {

    private final LoginView loginView;

    ClearPasswordClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text also fires any text watchers the field has.
        loginView.passwordEdit.setText("");
    }
}
