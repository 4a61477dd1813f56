package com.tencent.qqmusicpad.play;

import android.os.Handler;
import android.os.Looper;

/**
 * The login page's handler, on the main thread.
 */
class LoginViewHandler extends Handler {

    LoginViewHandler(LoginView loginView) {
        super(Looper.getMainLooper());
    }
}
