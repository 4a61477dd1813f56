/*
 * Builds the name of the directory for libraries extracted from the APK as "assetslib_for_" plus
 * the app's version code, and keeps it in a static field. initAssetsLib must run before
 * getAssetsLibName returns anything but null. SoFileLoader.initLibDirs reads that name to build
 * its second directory. SoInfo is a plain mutable record of a library's name, path, md5 and size.
 */
package com.tencent.qqmusic.innovation.common.util.soloader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 配置信息
 */
public class SoConfig {

    /**
     * Null until initAssetsLib runs; for example, version code 120 gives assetslib_for_120.
     */
    private static String assetsLibName;

    /**
     * A shared zero-length array, used as the default for soAssets.
     */
    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Names of the native libraries shipped in the APK assets (loaded from there, never
     * downloaded); this build ships none.
     */
    public static String[] soAssets = EMPTY_ARRAY;

    public static final class SoInfo {
        public String name;
        public String path;
        public String md5;
        public long size;

        public SoInfo(String name, String path, String md5, long size) {
            this.name = name;
            this.path = path;
            this.md5 = md5;
            this.size = size;
        }
    }

    /**
     * 获取当前asset 下名字
     */
    public static String getAssetsLibName() {
        byte[] switches7 = SwordSwitches.switches7;
        // When this switch bit is set and the proxy reports support, the proxy's String is
        // returned instead of the field.
        if (switches7 != null && (switches7[1392] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, null,78339);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }

        return assetsLibName;
    }

    /**
     * 初始化设置lib assets 名字
     */
    public static void initAssetsLib() {

        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1392] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, null,78338);
            if (ret.isSupported) {
                return;
            }
        }

        assetsLibName = "assetslib_for_" + getVersionCode(SoLibraryManager.getContext());
    }

    /**
     * 获取包的versionCode
     */
    public static int getVersionCode(Context ctx) {

        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1392] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(ctx, null,78340);
            if (ret.isSupported) {
                return (Integer) ret.result;
            }
        }

        // Stays 0 when the package lookup throws NameNotFoundException, so the directory name then
        // ends in _0. Only that exception is caught here.
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/soloader/SoConfig",
                    "getVersionCode");
            MLog.e("SoConfig", e);
        }

        return versionCode;
    }
}
