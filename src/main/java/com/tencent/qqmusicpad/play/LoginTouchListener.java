package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the login page outside its fields puts the soft keyboard away; the touch itself goes
 * on as usual.
 */
class LoginTouchListener implements View.OnTouchListener {

    private final LoginView loginView;

    LoginTouchListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) loginView.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
