/*
 * Empties the account field when its clear button is tapped.
 */
package com.tencent.qqmusicpad.play;

import android.view.View;

/** Empties the account field. */
class ClearAccountClickListener implements View.OnClickListener {

    private final LoginView loginView;

    ClearAccountClickListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text also fires any text watchers the field has.
        loginView.accountEdit.setText("");
    }
}
