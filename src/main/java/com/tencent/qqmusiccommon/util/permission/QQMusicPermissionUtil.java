/*
 * Checks and requests Android runtime permissions for the app. A static list built once at class
 * load drives both the passive check isPermissionGranted and checkAndRequestPermissions; the
 * latter counts grants and, when some are missing, either shows a NoticeDialog whose button starts
 * the system request or starts it directly. The system answer arrives later at the activity's
 * onRequestPermissionsResult with request code 0, which the storage-permission pair at the end
 * also uses. Most methods first test a bit of SwordSwitches.switches4 and, when SwordProxy reports
 * isSupported, return its result instead of running their own steps.
 */
package com.tencent.qqmusiccommon.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v2.view.NoticeDialog;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class QQMusicPermissionUtil {
    /**
     * Filled at class load and shared by both checks; on the default path it holds one entry, so
     * "all granted" means that one permission is granted.
     */
    public static final String[] permissions = getRequiredPermissions();

    public static boolean isPermissionGranted() {
        SwordProxyResult result;
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[36] >> 7 & 1) > 0) {
            result = SwordProxy.proxyOneArg((Object) null, (Object) null, 33896);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Without an application context nothing can be checked, so the answer is false.
        if (MusicApplication.getContext() == null) {
            return false;
        } else {
            try {
                if (needsPermissionCheck()) {
                    // Once the preference records that a request was made, true is returned
                    // without asking the system whether any permission is actually held.
                    if (MusicPreferences.getInstance().isPermissionRequested()) {
                        return true;
                    }

                    int granted = 0;

                    for (int i = 0; i < permissions.length; ++i) {
                        // A result of 0 is PackageManager.PERMISSION_GRANTED.
                        if (ContextCompat.checkSelfPermission(MusicApplication.getContext(), permissions[i]) == 0) {
                            ++granted;
                        }
                    }

                    // Every entry must be granted: with the single default entry, granted is 0 or
                    // 1 and only 1 yields true.
                    if (granted == permissions.length) {
                        Log.i("QQMusicPermissionUtil", "checkPermissionGranted PERMISSION_GRANTED");
                        return true;
                    }

                    Log.i("QQMusicPermissionUtil", "checkPermissionGranted PERMISSION_UNGRANTED");
                    return false;
                }

                // Reached when needsPermissionCheck is false, where no runtime check applies, so
                // the answer is granted.
                Log.i("QQMusicPermissionUtil", "checkPermissionGranted PERMISSION_GRANTED");
            } catch (Exception e) {
                Log.e("QQMusicPermissionUtil", "checkPermissionGranted Exception " + e);
                // A failure while checking is reported as granted, so callers carry on.
                return true;
            }

            return true;
        }
    }

    private static String[] getRequiredPermissions() {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[36] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 33894);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }

        // With a zero-length array, toArray returns a new String[] sized to the list, here one
        // element.
        ArrayList list = new ArrayList();
        list.add("android.permission.ACCESS_NETWORK_STATE");
        return (String[]) list.toArray(new String[0]);
    }

    public static boolean needsPermissionCheck() {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[36] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, (Object) null, 33895);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Runtime permissions exist only above API 22
        try {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
        } catch (Exception e) {
            // If reading the SDK level throws, no runtime check is assumed.
            return false;
        }
    }

    /**
     * Returns true when nothing has to be requested (all granted, no runtime check, or an
     * exception) and false once a request or notice dialog has been started; the user's answer is
     * not known on return.
     */
    public static boolean checkAndRequestPermissions(Activity activity, boolean showDialog) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[37] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{activity, showDialog}, (Object) null, 33897);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Both request paths break out of this block to the final return false; falling off the
        // end of the try returns true instead.
        permissionsMissing:
        {
            try {
                if (needsPermissionCheck()) {
                    ArrayList missing = new ArrayList();
                    int granted = 0;

                    for (int i = 0; i < permissions.length; ++i) {
                        StringBuilder message = new StringBuilder();
                        message.append("shoud show : ");
                        // The rationale flag is only logged and does not change which branch runs.
                        message.append(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]));
                        MLog.i("QQMusicPermissionUtil", message.toString());
                        if (ContextCompat.checkSelfPermission(activity, permissions[i]) == 0) {
                            ++granted;
                        } else {
                            // Missing permissions keep the order of the permissions array and
                            // become the array handed to the system request.
                            missing.add(permissions[i]);
                        }
                    }

                    if (granted == permissions.length) {
                        MLog.i("QQMusicPermissionUtil", "checkBasePermissionGranted all PERMISSION_GRANTED");
                        return true;
                    }

                    // The system request waits for the dialog's positive button; cancel only logs,
                    // outside touches cannot dismiss it, and the back key ends the process through
                    // onPermissionDialogKey.
                    if (showDialog) {
                        new NoticeDialog().setMsg(activity.getResources().getString(R.string.apply_for_permission))
                                .setButtonText(activity.getResources().getString(R.string.tv_dialog_confirm_i_konw))
                                .setPositiveClickListener(view -> requestPermissions(missing, activity, view))
                                .setOnCancelListener(view -> onPermissionDialogCancel(missing, view))
                                .setCancelOnTouchOutside(false)
                                .setOnKeyListener((dialogInterface, keyCode, event) -> onPermissionDialogKey(dialogInterface, keyCode, event))
                                .showDialog();
                        // The method returns false at once while the dialog is still showing; any
                        // request happens later from the click.
                        break permissionsMissing;
                    }

                    MLog.i("QQMusicPermissionUtil", "checkBasePermissionGranted not all PERMISSION_UNGRANTED");
                    // Request code 0 is also what requestStoragePermission uses, so
                    // onRequestPermissionsResult cannot tell the two requests apart by code.
                    ActivityCompat.requestPermissions(activity, (String[]) missing.toArray(new String[missing.size()]), 0);
                    break permissionsMissing;
                }
            } catch (Exception e) {
                MLog.e("QQMusicPermissionUtil", e.getMessage());
                // As in isPermissionGranted, an exception is logged and treated as granted.
                return true;
            }

            // Reached only when needsPermissionCheck is false.
            MLog.i("QQMusicPermissionUtil", "checkBasePermissionGranted no need PERMISSION_GRANTED");
            return true;
        }

        return false;
    }

    // The back key on the permission dialog exits the app
    private static boolean onPermissionDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Uses bit 2 of switches4[38] and proxyMoreArgs because the handler takes three arguments.
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[38] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, keyCode, event}, (Object) null, 33907);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Dismissing before System.exit keeps the window from leaking while the process ends;
        // returning false leaves every other key to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            System.exit(0);
        }

        return false;
    }

    /**
     * Only logs the count of missing permissions: nothing is requested and the process keeps
     * running, so the earlier false from checkAndRequestPermissions stands.
     */
    private static void onPermissionDialogCancel(ArrayList missing, View view) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[38] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{missing, view}, (Object) null, 33908).isSupported) {
            return;
        }

        MLog.i("QQMusicPermissionUtil", "checkBasePermissionGranted canceled.");
        StringBuilder message = new StringBuilder();
        message.append("checkBasePermissionGranted not all PERMISSION_UNGRANTED ");
        message.append(missing.size());
        MLog.i("QQMusicPermissionUtil", message.toString());
    }

    private static void requestPermissions(ArrayList missing, Activity activity, View view) {
        // The inverted test runs the body unless the proxy handled the call; it issues the same
        // request as the direct path, and requestStoragePermission reuses it with a one-element
        // list.
        if (SwordSwitches.switches4 == null || (SwordSwitches.switches4[38] >> 4 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{missing, activity, view}, (Object) null, 33909).isSupported) {
            StringBuilder message = new StringBuilder();
            message.append("checkBasePermissionGranted not all PERMISSION_UNGRANTED ");
            message.append(missing.size());
            MLog.i("QQMusicPermissionUtil", message.toString());
            ActivityCompat.requestPermissions(activity, (String[]) missing.toArray(new String[missing.size()]), 0);
        }
    }

    /**
     * Whether the app may write to shared storage, where downloads are saved.
     */
    public static boolean hasStoragePermission() {
        // A null context gives false before checkSelfPermission is reached.
        return MusicApplication.getContext() != null && ContextCompat.checkSelfPermission(MusicApplication.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission. The callback hears true at once when it is granted already.
     * Otherwise the system request is shown (after the notice dialog when showDialog) and the
     * callback hears false; the answer comes later to the activity's onRequestPermissionsResult
     * with request code 0, so the user repeats the action after granting.
     */
    public static void requestStoragePermission(Activity activity, boolean showDialog, Function1<Boolean, Unit> callback) {
        if (hasStoragePermission()) {
            callback.invoke(true);
            return;
        }
        // This dialog sets no cancel, outside-touch or key listener, unlike the one in
        // checkAndRequestPermissions, so none of those paths exits the process.
        ArrayList missing = new ArrayList();
        missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (showDialog) {
            new NoticeDialog().setMsg(activity.getResources().getString(R.string.apply_for_permission))
                    .setButtonText(activity.getResources().getString(R.string.tv_dialog_confirm_i_konw))
                    .setPositiveClickListener(view -> requestPermissions(missing, activity, view))
                    .showDialog();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        callback.invoke(false);
    }
}
