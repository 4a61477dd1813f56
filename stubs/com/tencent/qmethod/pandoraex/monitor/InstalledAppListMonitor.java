// Stand-in for the privacy-compliance monitor SDK: installed-app queries go through here; this
// replacement asks the PackageManager directly.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class InstalledAppListMonitor {
    private InstalledAppListMonitor() {
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
        return pm.getInstalledPackages(flags);
    }

    public static Intent getLaunchIntentForPackage(PackageManager pm, String packageName) {
        return pm.getLaunchIntentForPackage(packageName);
    }
}
