// Stand-in for the CNZZ mobile statistics SDK (com.cnzz.mobile.android.sdk): its report server isn't
// reachable from here, so starting the probe only logs the device it would report.
package com.cnzz.mobile.android.sdk;

import android.app.Activity;
import android.util.Log;

public class MobileProbe {
    public static void onCreate(Activity activity, String tm, String devModel, String deviceNum, String huanId) {
        Log.i("MobileProbe", "onCreate " + tm + " " + devModel + " " + deviceNum + " " + huanId);
    }
}
