/*
 * Matches the device against model strings by a case-insensitive substring search in
 * Build.MANUFACTURER, Build.BRAND and Build.MODEL joined without separators; isVivo delegates to
 * isPhoneModel.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PhoneModelUtil {

    /**
     * 判断当前设备的厂商、品牌或型号是否包含传入的机型字符串（忽略大小写）
     *
     * @param phoneModel 待比较的机型
     * @return 是否匹配该机型
     */
    public static boolean isPhoneModel(@PhoneModel String phoneModel) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[991] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(phoneModel, null, 75134);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(phoneModel)) {
            return false;
        }
        // Example: manufacturer "vivo", brand "vivo" and model "V2049A" give "vivovivov2049a"
        // after lowering, so "VIVO" matches; with no separators, a query can also match across the
        // boundary of two fields.
        String phoneInfo = Build.MANUFACTURER + Build.BRAND + Build.MODEL;
        return phoneInfo.toLowerCase().contains(phoneModel.toLowerCase());
    }

    public static boolean isAnyPhoneModel(@PhoneModel String... phoneModels) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[992] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(phoneModels, null, 75139);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        String phoneInfo = Build.MANUFACTURER + Build.BRAND + Build.MODEL;
        // Empty or null entries are skipped rather than matching everything, an empty array
        // returns false, and the first hit ends the loop.
        for (String model : phoneModels) {
            if (!TextUtils.isEmpty(model) && phoneInfo.toLowerCase().contains(model.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivo() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[992] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75143);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Goes through isPhoneModel, so that method's own switch check runs too.
        return isPhoneModel("vivo");
    }
}
