/*
 * Shows one lyric-permission dialog as soon as the activity is created. The confirm button opens
 * the system app-details settings page for this package, and the cancel button finishes the
 * activity. Whenever the activity stops, including when the settings page covers it, onStop
 * dismisses the dialog, sends the task to the back and finishes. As a result the activity never
 * stays behind in the background.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.qmethod.pandoraex.monitor.MethodMonitor;
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor;
import com.tencent.qqmusicpad.R;

import dialog.MessageDialog;

import ug.Logger;

public class DeskHomeDialogActivity extends BaseActivity {
    private Context activityContext;
    private MessageDialog permissionDialog;

    private void showLyricPermissionDialog() {
        try {
            // The dialog is built through the BaseActivity cast of activityContext, so onCreate
            // must set that field before calling this method. Any exception during construction is
            // only logged and leaves permissionDialog null.
            this.permissionDialog = ((BaseActivity) this.activityContext).showMessageDialog(-1, R.string.lyric_permission_tips, R.string.lyric_open, R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens this app's details screen in system settings, where the user can
                        // grant the permission; the package URI built from this package name is
                        // what picks the app.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", DeskHomeDialogActivity.this.activityContext.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        DeskHomeDialogActivity.this.activityContext.startActivity(intent);
                    } catch (Exception e) {
                        Logger.logException("DeskHomeDialogActivity", e);
                        Logger.error("DeskHomeDialogActivity", "E : " + e);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeskHomeDialogActivity.this.finish();
                }
            });
            MessageDialog messageDialog = this.permissionDialog;
            if (messageDialog != null) {
                // Touching outside the dialog does not close it, so the user has to press one of
                // the two buttons.
                messageDialog.setCanceledOnTouchOutside(false);
            }
        } catch (Exception e) {
            Logger.logException("DeskHomeDialogActivity", e);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activityContext = this;
        showLyricPermissionDialog();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        MethodMonitor.beforeActivityOnResult(this, i, i2, intent);
        super.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onDestroy() {
        Logger.info("DeskHomeDialogActivity", "[onDestroy]->");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodMonitor.beforeActivityOnNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field stays null if building the dialog threw, hence the check before dismissing.
        MessageDialog messageDialog = this.permissionDialog;
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        moveTaskToBack(true);
        finish();
        Logger.info("DeskHomeDialogActivity", "[onStop]->");
    }

    @Override
    public int getSaveUIID() {
        return 0;
    }

    @Override
    public void onUserInteraction() {
        SilentCallMonitor.onUserInteraction();
        super.onUserInteraction();
    }
}
