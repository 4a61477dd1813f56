package com.tencent.qqmusiccommon.config;

import com.tencent.qqmusiccommon.appconfig.AppResources;

/**
 * The app's strings (AppResources'), under the name the pad's views import.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString(int id) {
        return AppResources.getString(id);
    }
}
