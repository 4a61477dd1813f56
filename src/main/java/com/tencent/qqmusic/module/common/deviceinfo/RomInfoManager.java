/*
 * Produces a ROM description string of the form vendor/system/version. getRomInfo returns
 * cachedRomInfo once it passes isValidInfo. Before that it returns defaultRomInfo and, on the
 * first miss only, starts a background task that runs queryRomInfo, stores the result and notifies
 * callbacks through callbackProxy. queryRomInfo probes vendor-specific system properties through
 * PhonePropertiesUtil.getProperty in a fixed order and returns at the first valid one, ending with
 * a fingerprint-based string.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.event.StickyCallbackProxy;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;

public class RomInfoManager {

    // 默认RomInfo
    private static final String defaultRomInfo = String.format("%s/%s/$UNKNOWN", Build.BRAND, Build.MANUFACTURER);

    /**
     * Only ever set to true, so at most one background query starts per process, whatever its
     * outcome.
     */
    private static final AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * Written by the background task and read by getRomInfo on any thread; null until the query
     * finishes.
     */
    private static String cachedRomInfo = null;

    private static String queryRomInfo() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[996] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75172);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // 小米
        String ro_miui_ui_version_name;
        // Order matters: a device exposing several of these properties is reported by the first
        // one checked, and each uncached getProperty call runs a getprop process.
        ro_miui_ui_version_name = PhonePropertiesUtil.getProperty("ro.miui.ui.version.name");
        if (isValidInfo(ro_miui_ui_version_name)) {
            return "XiaoMi/MIUI/" + ro_miui_ui_version_name;
        }

        // 华为
        String ro_build_version_emui = PhonePropertiesUtil.getProperty("ro.build.version.emui");
        if (isValidInfo(ro_build_version_emui)) {
            return "HuaWei/EMOTION/" + ro_build_version_emui;
        }

        String str = "";
        // 联想
        if (isValidInfo(PhonePropertiesUtil.getProperty("ro.lenovo.series"))) {
            str = "Lenovo/VIBE/";
            // The version property appended here is not itself checked with isValidInfo, unlike
            // the property used for detection.
            return str + PhonePropertiesUtil.getProperty("ro.build.version.incremental");
        }

        // 中兴
        String ro_NUBIA = PhonePropertiesUtil.getProperty("ro.build.nubia.rom.name");
        if (isValidInfo(ro_NUBIA)) {
            // Example: rom name "nubiaUI" and code "5" give "Zte/NUBIA/nubiaUI_5".
            str = "Zte/NUBIA/" + ro_NUBIA + "_" + PhonePropertiesUtil.getProperty("ro.build.nubia.rom.code");
            return str;
        }

        // 魅族
        if (isValidInfo(PhonePropertiesUtil.getProperty("ro.meizu.product.model"))) {
            str = "Meizu/FLYME/";
            return str + PhonePropertiesUtil.getProperty("ro.build.display.id");
        }

        // OPPO
        String ro_OPPO = PhonePropertiesUtil.getProperty("ro.build.version.opporom");
        if (isValidInfo(ro_OPPO)) {
            str = "Oppo/COLOROS/";
            return str + ro_OPPO;
        }

        // VIVO
        String ro_VIVO = PhonePropertiesUtil.getProperty("ro.vivo.os.build.display.id");
        if (isValidInfo(ro_VIVO)) {
            str = "vivo/FUNTOUCH/";
            return str + ro_VIVO;
        }

        // HTC
        String ro_HTC = PhonePropertiesUtil.getProperty("ro.aa.romver");
        if (isValidInfo(ro_HTC)) {
            // Here the ROM version goes in the middle segment and the build description last.
            str = "htc/" + ro_HTC + "/";
            return str + PhonePropertiesUtil.getProperty("ro.build.description");
        }

        // TCL
        String ro_TCL = PhonePropertiesUtil.getProperty("ro.lewa.version");
        if (isValidInfo(ro_TCL)) {
            str = "tcl/" + ro_TCL + "/";
            return str + PhonePropertiesUtil.getProperty("ro.build.display.id");
        }

        // 金立
        String ro_JL = PhonePropertiesUtil.getProperty("ro.gn.gnromvernumber");
        if (isValidInfo(ro_JL)) {
            str = "amigo/" + ro_JL + "/";
            return str + PhonePropertiesUtil.getProperty("ro.build.display.id");
        }

        // dido
        String dido_version = PhonePropertiesUtil.getProperty("ro.build.tyd.kbstyle_version");
        if (isValidInfo(dido_version)) {
            return "dido/" + dido_version;
        }

        // fingerprint
        String fingerprint = Build.BRAND + "/"
                + PhonePropertiesUtil.getProperty("ro.build.fingerprint") + "/"
                + PhonePropertiesUtil.getProperty("ro.build.rom.id");
        // Reached when no vendor probe succeeds; the brand and the slashes mean this string is
        // never empty.
        return fingerprint;
    }

    public interface RomInfoCallback {
        void onRomInfoReady();
    }

    /**
     * Callbacks registered here get onRomInfoReady after the background task has stored
     * cachedRomInfo.
     */
    public static final StickyCallbackProxy<RomInfoCallback> callbackProxy = new StickyCallbackProxy<>();

    public static boolean isValidInfo(String str) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[998] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 75190);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // null, "" and the literal "fail" are rejected; anything else, including whitespace,
        // counts as valid.
        return !TextUtils.isEmpty(str) && !"fail".equals(str);
    }

    public static String getRomInfo() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[996] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75171);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }

        if (isValidInfo(cachedRomInfo)) {
            return cachedRomInfo;
        } else {
            // getAndSet makes the check and set atomic, so concurrent first callers launch only
            // one task.
            if (!updating.getAndSet(true)) {
                Global.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bArr = SwordSwitches.switches7;
                        if (bArr != null && ((bArr[995] >> 7) & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 75168).isSupported) {
                            return;
                        }

                        // Stored before dispatch, so callbacks run after the value is assigned; an
                        // empty result from queryRomInfo, such as a proxied one, is replaced by
                        // the default.
                        cachedRomInfo = queryRomInfo();
                        if (TextUtils.isEmpty(cachedRomInfo)) {
                            cachedRomInfo = defaultRomInfo;
                        }
                        CMLog.logger.info("RomInfoManager", "[onRealRomInfoUpdate] " + cachedRomInfo);
                        callbackProxy.dispatch(new Action1<RomInfoCallback>() {
                            @Override
                            public void call(RomInfoCallback callback) {
                                byte[] bArr2 = SwordSwitches.switches7;
                                // Inverted form of the usual switch check: the callback runs
                                // unless the bit is set and the proxy handles the call.
                                if (bArr2 == null || ((bArr2[995] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(callback, this, 75164).isSupported) {
                                    callback.onRomInfoReady();
                                }
                            }
                        });
                    }
                });
            }
            // Every miss returns the default, including the call that just launched the query and
            // any call made while it runs.
            return defaultRomInfo;
        }
    }
}
