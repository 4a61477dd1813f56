package com.tencent.qqmusiccommon.appconfig;

/**
 * The app's strings (AppResources'), under the name the pad's about page imports.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(int id) {
        return AppResources.getString(id);
    }
}
