package com.tencent.qqmusiccar.business.lyricnew.desklyric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.business.lyricnew.desklyric.permission.FloatWinJumpHelper;
import com.tencent.qqmusiccar.business.lyricnew.desklyric.permission.FloatWinOpManager;

/**
 * Screen without content of its own that asks for the floating-window permission the desk lyric
 * needs: a dialog explains it, "open" leads to the system overlay settings, and on return the
 * result (permission granted or not) goes to the callback given to {@link #show}. Cancelling
 * reports false.
 */
public class DeskHomeDialogActivity extends Activity {

    private static final String TAG = "DeskHomeDialogActivity";

    /** Receives whether the permission is granted once the user is done. */
    public interface PermissionResultCallback {
        void onResult(boolean allowed);
    }

    private static PermissionResultCallback pendingCallback;

    private AlertDialog permissionDialog;
    private boolean settingsOpened = false;
    private boolean resultSent = false;

    public static void show(Activity activity, PermissionResultCallback callback) {
        if (activity == null) {
            return;
        }
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, DeskHomeDialogActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.lyric_permission_tips)
                .setPositiveButton(R.string.lyric_open, (dialog, which) -> {
                    settingsOpened = true;
                    FloatWinJumpHelper.openOverlaySettings(this);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishWithResult(false))
                .setOnCancelListener(dialog -> finishWithResult(false))
                .create();
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the system settings: the permission state now decides the result.
        if (settingsOpened) {
            finishWithResult(FloatWinOpManager.getInstance().isGranted());
        }
    }

    private void finishWithResult(boolean allowed) {
        if (!resultSent) {
            resultSent = true;
            MLog.i(TAG, "[finishWithResult] allowed: " + allowed);
            PermissionResultCallback callback = pendingCallback;
            pendingCallback = null;
            if (callback != null) {
                callback.onResult(allowed);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (!resultSent && pendingCallback != null && isFinishing()) {
            finishWithResult(false);
        }
        super.onDestroy();
    }
}
