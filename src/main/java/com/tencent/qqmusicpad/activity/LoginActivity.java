package com.tencent.qqmusicpad.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener;
import com.tencent.qqmusiccar.v2.view.LoginDialog;

/**
 * The pad's login screen: shows the application's login dialog and closes when the dialog does,
 * logged in or not.
 */
public class LoginActivity extends FragmentActivity {
    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        LoginDialog dialog = new LoginDialog();
        dialog.setOnDialogDismissListener(new OnDialogDismissListener() {
            @Override
            public void dismiss() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }
}
