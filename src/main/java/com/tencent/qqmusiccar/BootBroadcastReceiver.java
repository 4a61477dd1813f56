/*
 * Starts this app's own launcher activity once the device finishes booting, if the stored
 * auto-launch preference allows it. onReceive logs the broadcast and returns on a null intent.
 * Otherwise it points TvPreferences at the receiving context, and only for a boot-completed action
 * reads the auto-launch flag and calls launchLauncherActivity. That helper resolves this package's
 * launcher activity and starts it in a new task, reporting success as a boolean. Each method first
 * lets SwordProxy take the call when its SwordSwitches bit is set and the proxy reports the call
 * as supported.
 */
package com.tencent.qqmusiccar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusiccar.common.sp.TvPreferences;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When bit 0 of this switch byte is set and the proxy reports the call as supported, the
        // proxy has handled it and the rest of the body is skipped.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[897] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 40777).isSupported) {
            return;
        }

        MLog.i("QQMusic_BootBroadcastReceiver", "Boot Completed and action  ");

        // A null intent ends here, after the first log line but before the log flush at the end.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        MLog.i("QQMusic_BootBroadcastReceiver", "Boot Completed and action:" + action);
        // Runs for every non-null intent, and before TvPreferences.getInstance() is read below.
        TvPreferences.setAppContext(context);
        // The action is compared ignoring case; any other action only logs and flushes.
        if (action != null && action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
            boolean isTborderAutoLucherApp = TvPreferences.getInstance().isAutoLaunchApp();
            MLog.i("QQMusic_BootBroadcastReceiver",
                    "Boot Completed auto launcher app  :" + isTborderAutoLucherApp);
            if (isTborderAutoLucherApp) {
                launchLauncherActivity(context);
            }
        }
        // Flushes buffered log output before onReceive returns; reached for every non-null intent.
        MLog.flushLog();
    }

    /**
     * Returns true once an activity start has been requested, and false if any step threw.
     */
    private boolean launchLauncherActivity(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 1 of the same byte gates this method; a supported proxy result is cast to Boolean
        // and returned in place of the body.
        if (switches4 != null && (switches4[897] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, this, 40778);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        PackageInfo pi = null;

        try {
            // The package name comes from the package manager, and the query below is limited to
            // that package, so only this app's own launcher entries can match.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
            intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
            intentToResolve.setPackage(pi.packageName);

            // Takes the first launcher match; an empty list makes next() throw, and the catch
            // below turns that into false.
            ResolveInfo ri = context.getPackageManager().queryIntentActivities(intentToResolve, 0).iterator().next();

            String className = "";

            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                className = ri.activityInfo.name;
                Intent tIntent = new Intent(Intent.ACTION_MAIN);
                tIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK is required because a receiver's context is not an activity.
                tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tIntent.putExtra("mb", false);
                // Long.parseLong yields the long -1, so the extra is stored as a long rather than
                // a string.
                tIntent.putExtra("pull_from",
                        Long.parseLong("-1"));
                ComponentName cn = new ComponentName(packageName, className);
                MLog.i("QQMusic_BootBroadcastReceiver", "openQQMusic:className:" + className);
                tIntent.setComponent(cn);
                context.startActivity(tIntent);
            } else {
                // This branch names AppStarterActivity inside a fixed package string instead of
                // the resolved package.
                className = AppStarterActivity.class.getName();
                Intent tIntent = new Intent(Intent.ACTION_MAIN);
                tIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tIntent.putExtra("mb", false);
                tIntent.putExtra("pull_from",
                        Long.parseLong("-1"));
                ComponentName cn = new ComponentName("com.tencent.qqmusicpad", className);
                MLog.i("QQMusic_BootBroadcastReceiver", "openQQMusic:className2:" + className);
                tIntent.setComponent(cn);
                context.startActivity(tIntent);
            }
            return true;
        } catch (Exception e) {
            MLog.e("QQMusic_BootBroadcastReceiver", e);
            return false;
        }
    }

}
