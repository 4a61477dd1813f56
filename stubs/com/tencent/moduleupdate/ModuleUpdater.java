// Stand-in for the TVK video player's module updater (com.tencent.moduleupdate.ModuleUpdater): no player modules are downloaded here, so the config's module part is not read.
package com.tencent.moduleupdate;

import android.content.Context;

public class ModuleUpdater {
    public static void updateConfig(String config, Context context) {
    }
}
