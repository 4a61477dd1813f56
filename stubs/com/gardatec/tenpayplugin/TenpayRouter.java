// Stand-in for the payment SDK's router between the paying app and the plug-in screen
// (com.gardatec.tenpayplugin). No paying app is connected: a result goes back only as the
// screen's activity result, and the session never ends from outside.
package com.gardatec.tenpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class TenpayRouter {
    private TenpayRouter() {
    }

    /** The paying app would close the attached screen when it switches payment; none here. */
    public static void attach(Activity activity) {
    }

    public static boolean isActive() {
        return true;
    }

    /**
     * Result codes: 1 paid, 2 closed without paying, 3 another payment way asked for, 4 started
     * without a token. With no paying app to take over after 3, the screen is closed here.
     */
    public static void sendResult(Activity activity, int code, Bundle bundle) {
        activity.setResult(code, new Intent().putExtras(bundle));
        if (code == 3)
            activity.finish();
    }
}
