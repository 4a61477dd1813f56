/*
 * Patch-manager entry points: initTinker does nothing, and the version query always returns an
 * empty string.
 */
package com.tencent.qqmusiccar.tinker;

public class TinkerManager {

    public static void initTinker(String processName, CarApplicationLike appLike) {

    }

    public static String getCurrPatchVersion() {
        return "";
    }


}
