/*
 * Shows the login dialog as a fragment under a fixed tag, so that after the activity is recreated
 * it can find the dialog the fragment manager restored and give it this activity's finish
 * listener.
 */
package com.tencent.qqmusicpad.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.qqmusiccar.v2.ui.OnDialogDismissListener;
import com.tencent.qqmusiccar.v2.view.LoginDialog;

/**
 * The pad's login screen: shows the application's login dialog and closes when the dialog does,
 * logged in or not.
 */
public class LoginActivity extends FragmentActivity {
    /**
     * Fragment tag the dialog is shown under and looked up by after recreation.
     */
    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnDialogDismissListener listener = new OnDialogDismissListener() {
            @Override
            public void dismiss() {
                finish();
            }
        };
        // On recreation the dialog comes back with the fragments, so returning here keeps a second
        // dialog from being shown over it.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(TAG);
            if (restored instanceof LoginDialog) {
                ((LoginDialog) restored).setOnDialogDismissListener(listener);
            }
            return;
        }
        LoginDialog dialog = new LoginDialog();
        dialog.setOnDialogDismissListener(listener);
        dialog.show(getSupportFragmentManager(), TAG);
    }
}
