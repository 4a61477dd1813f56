// Stand-in for the AEKit GL filter kit (com.tencent.aekit.api.standard): the kit's one-time
// set-up. The filters here need nothing beyond a GL context, so set-up keeps the context and
// options for later use.
package com.tencent.aekit.api.standard;

import android.content.Context;

public class AEModule {
    private static Context context;
    private static AEModuleConfig config;

    public static synchronized void initialize(Context ctx, AEModuleConfig cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        config = cfg;
    }

    /** The app's context given at set-up, null before. */
    public static synchronized Context getContext() {
        return context;
    }
}
