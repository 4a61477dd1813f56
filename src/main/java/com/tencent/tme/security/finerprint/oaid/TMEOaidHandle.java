/*
 * Picks a reader for the device's OAID by the upper-cased Build.MANUFACTURER and returns its value
 * with spaces removed. Each call builds a new reader from the given context, and nothing is kept
 * between calls.
 */
package com.tencent.tme.security.finerprint.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.tme.security.finerprint.oaid.impl.ASUSMobile;
import com.tencent.tme.security.finerprint.oaid.impl.HuaWeiMoble;
import com.tencent.tme.security.finerprint.oaid.impl.LennovoMobile;
import com.tencent.tme.security.finerprint.oaid.impl.MeiZuMobile;
import com.tencent.tme.security.finerprint.oaid.impl.NubiaMobile;
import com.tencent.tme.security.finerprint.oaid.impl.OPPOMobile;
import com.tencent.tme.security.finerprint.oaid.impl.OneplusMobile;
import com.tencent.tme.security.finerprint.oaid.impl.SamsungMobile;
import com.tencent.tme.security.finerprint.oaid.impl.VIVOMobile;
import com.tencent.tme.security.finerprint.oaid.impl.XiaomiMobile;
import com.tencent.tme.security.finerprint.oaid.impl.ZTEMobile;
import com.tencent.tme.security.log.TMESecLog;

/**
 * OAID查询适配
 */
public class TMEOaidHandle {
    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns "SE" for a null context, and "" below API 29 or when no manufacturer string matches.
     * Otherwise it returns the reader's value.
     */
    public String getOaid(Context context) {
        if (null == context) {
            return "SE";
        }

        // API 29 is Android 10, so levels 28 and below return "" without any lookup.
        if (Build.VERSION.SDK_INT <= 28) {//android10才有
            return "";
        }

        String oaid = "";

        try {
            // Upper-casing makes the match ignore case, so a lowercase manufacturer string still
            // selects its reader. A null manufacturer throws here, and the catch below leaves "".
            String mf = getManufacturer().toUpperCase();
            if (mf.equals("ASUS")) {
                oaid = new ASUSMobile(context).getOaid();
            } else if (mf.equals("HUAWEI")) {
                oaid = new HuaWeiMoble(context).getOaid();
            } else if (mf.equals("LENOVO")) {
                oaid = new LennovoMobile(context).getOaid();
            } else if (mf.equals("MEIZU")) {
                oaid = new MeiZuMobile(context).getOaid();
            } else if (mf.equals("NUBIA")) {
                oaid = new NubiaMobile(context).getOaid();
            } else if (mf.equals("ONEPLUS")) {
                oaid = new OneplusMobile(context).getOaid();
            } else if (mf.equals("OPPO")) {
                oaid = new OPPOMobile(context).getOaid();
            } else if (mf.equals("SAMSUNG")) {
                oaid = new SamsungMobile(context).getOaid();
            } else if (mf.equals("VIVO")) {
                oaid = new VIVOMobile(context).getOaid();
            } else if (mf.equals("XIAOMI") || mf.equals("BLACKSHARK")) {
                oaid = new XiaomiMobile(context).getOaid();
            } else if (mf.equals("ZTE")) {
                oaid = new ZTEMobile(context).getOaid();
            }

            if (!TextUtils.isEmpty(oaid)) {
                // Example: "AB 12 CD" becomes "AB12CD".
                oaid = oaid.replace(" ", "");
            }
        } catch (Throwable th) {
            // When a reader throws, the failure is logged and oaid keeps its earlier value, which
            // is "".
            TMESecLog.logException(th);
        }
        return oaid;
    }

}
