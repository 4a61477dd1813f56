/*
 * Reports whether the CPU supports NEON, asking the native CpuUtil first and, if that call throws,
 * falling back to whether the device's reported ABIs include armeabi-v7a.
 */
package tv.danmaku.ijk.media.player.Util;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

public class Util4Phone {

    private static String getCpuInfoInternal() {
        String instr1 = Build.CPU_ABI;
        String instr2 = null;
        try {
            instr2 = Build.CPU_ABI2;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (null == instr1) {
                Field field = Build.class.getDeclaredField("SUPPORTED_ABIS");
                // Reflection is tried only when CPU_ABI is null; the first two supported ABIs
                // replace the primary and secondary ones.
                String[] cups = (String[]) field.get(null);
                if (null != cups && cups.length > 0) {
                    instr1 = cups[0];
                    if (cups.length > 1) {
                        instr2 = cups[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (instr2 == null) {
            return instr1;
        }

        // The two ABI names are joined with no separator, e.g. armeabi-v7a and armeabi give
        // armeabi-v7aarmeabi, which the contains check still matches.
        return instr1 + instr2;
    }

    private static boolean isArmV7a() {
        String cpuInfo = getCpuInfoInternal();
        if (null == cpuInfo) {
            return false;
        }

        String lowStr = cpuInfo.toLowerCase();
        if (lowStr.contains("armeabi-v7a")) {
            return true;
        }

        return false;
    }

    public static boolean isSupportNeon() {
        boolean isArmV7a = false;
        try {
            isArmV7a = CpuUtil.isSupportNeon();
            Log.e("Util4Phone", "isSupportNeon = " + isArmV7a);
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            isArmV7a = isArmV7a();
        }

        return isArmV7a;
    }

}
