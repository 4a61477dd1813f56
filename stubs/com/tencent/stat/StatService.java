// Stand-in for the MTA statistics SDK (com.tencent.stat): the statistics service. Its report
// server isn't reachable from here, so this stand-in collects and sends nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    private static Context appContext;

    /** Starts the service for the app (short SDK name, exact meaning not known): keeps the app context. */
    public static void d(Context context) {
        appContext = context.getApplicationContext();
    }
}
