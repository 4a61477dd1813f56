/*
 * Acts on the buttons of a QQDialog shown about permissions. Confirm dismisses it and then either
 * opens the system app-details screen or asks again for the missing permissions; cancel and back
 * dismiss it and end the process. The three package-private fields hold the dialog, the activity
 * and which confirm branch to take, and must be filled before the dialog calls back, because every
 * handler dereferences them.
 */
package com.tencent.qqmusiccommon.util.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ui.QQDialog;

class PermissionDialogClickListener implements QQDialog.ClickListenerInterface {
    QQDialog dialog;
    boolean openSettings;
    Activity activity;

    @Override
    public void onConfirm() {
        // Each handler first tests its own bit of SwordSwitches.switches4[36] (bit 2 here, 3 for
        // cancel, 4 for back); when the bit is set and SwordProxy reports isSupported, the handler
        // returns and none of its own steps run.
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[36] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 33891).isSupported) {
            return;
        }
        this.dialog.dismiss();
        // An exception from opening settings or re-requesting is swallowed, and the dialog has
        // already been dismissed.
        try {
            if (this.openSettings) {
                // The settings screen opens for a fixed package name, and the current activity
                // finishes so the app restarts after the user returns.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.tencent.qqmusicpad"));
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivityForResult(intent, 0);
                this.activity.finish();
            } else {
                // Passing false skips the notice dialog and goes straight to the system prompt for
                // whatever is still missing.
                QQMusicPermissionUtil.checkAndRequestPermissions(this.activity, false);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onCancel() {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[36] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 33892).isSupported) {
            return;
        }
        this.dialog.dismiss();
        // System.exit(0) stops the whole process, so refusing here closes the app; back does the
        // same below.
        System.exit(0);
    }

    @Override
    public void onBack() {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[36] >> 4 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(null, this, 33893);
            if (res.isSupported) {
                return;
            }
        }
        this.dialog.dismiss();
        System.exit(0);
    }
}
