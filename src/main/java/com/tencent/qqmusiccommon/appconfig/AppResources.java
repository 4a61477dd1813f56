package com.tencent.qqmusiccommon.appconfig;

import android.content.res.Resources;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

/**
 * The app's resources under the name the pad's screens import: those of the running application.
 */
public class AppResources {

    public static Resources getResources() {
        return UtilContext.getApp().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }
}
