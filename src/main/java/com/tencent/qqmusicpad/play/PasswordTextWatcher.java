/*
 * Keeps the password field's clear button in step with the field; only the after-change callback
 * acts, reading the whole text once each edit is done.
 */
package com.tencent.qqmusicpad.play;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The password field's clear button shows while the field holds text. */
class PasswordTextWatcher implements TextWatcher {

    private final LoginView loginView;

    PasswordTextWatcher(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the button's space in the layout, so nothing shifts; empty text, as
        // after a clear, hides it.
        loginView.clearPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
