/*
 * Answers device questions about CPU ABIs, NEON support, 32- versus 64-bit mode, model name,
 * tablet or car use and several flags. Each proxied method tests a bit of SwordSwitches.switches4
 * and, before any local logic, returns SwordProxy's result when the proxy reports isSupported. ABI
 * checks draw on two sources, the Build.SUPPORTED_ABIS list and the CPU_ABI/CPU_ABI2 string pair.
 * checkNeonSupport falls back to the second source only when the first throws. The NEON answer is
 * computed once and kept in two static fields.
 */
package com.tencent.qqmusiccommon.util;

import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Phone;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CarUtil4Phone {
    /**
     * neonChecked becomes true after the first unproxied supportsNeon call, and from then on
     * supportNeon is returned without recomputing.
     */
    private static boolean neonChecked = false;

    private static boolean supportNeon = false;

    public static boolean hasArmV7Abi() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[39] >> 2 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33915);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // This is an exact, case-sensitive match on "armeabi-v7a", so a device listing only
        // "arm64-v8a" gives false.
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null)
        {
            int j = abis.length;
            for (int i = 0; i < j; i++) {
                if ("armeabi-v7a".equals(abis[i]))
                {

                    return true;
                }
            }
        }
        return false;
    }

    public static String getCpuAbi() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[38] >> 6 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33911);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        String cpuFeatures = getCpuAbiList();
        if (null != cpuFeatures) {
            // Lower-casing lets substring checks such as isArmV7Cpu's match regardless of case,
            // while null passes through unchanged.
            return cpuFeatures.toLowerCase();
        }
        return cpuFeatures;
    }
    
    private static String getCpuAbiList() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[38] >> 7 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33912);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        String abi = Build.CPU_ABI;
        String abi2 = null;
        // CPU_ABI2 is read inside a try so that a failure there still leaves CPU_ABI usable.
        try {
            abi2 = Build.CPU_ABI2;
        } catch (Exception ex) {
            MLog.e("Util4Phone", ex);
        }
        if (abi == null) {
            try {
                // This is reached only when CPU_ABI is null. It reads SUPPORTED_ABIS by reflection
                // and takes its first two entries as abi and abi2.
                String supports[] = (String[]) Build.class.getDeclaredField("SUPPORTED_ABIS").get(null);
                if (supports != null && supports.length > 0) {
                    abi = supports[0];
                    if (supports.length > 1) {
                        abi2 = supports[1];
                    }
                }
            } catch (Exception ex) {
                MLog.e("Util4Phone", ex);
            }
        }

        if (null == abi2) {
            return abi;
        }

        // The two strings are joined with no separator: "armeabi-v7a" and "armeabi" give
        // "armeabi-v7aarmeabi". A null abi2 returns abi alone.
        return abi + abi2;
    }
    
    public static String getPhoneInfo() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[39] >> 4 & 0x1) > 0))
        {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 33917);
            if (proxyResult.isSupported) {
                return (String)proxyResult.result;
            }
        }
        String result = Util4Phone.getDeviceInfo();
        // The device info is HTML-escaped before it is returned.
        result = com.tencent.qqmusic.innovation.common.util.Util4Common.escapeHtml(result);
        return result;
    }
    
    /**
     * The device's model name (e.g. "Pixel 7") as shown to the user; empty when the system
     * reports none.
     */
    public static String getDeviceName() {
        String model = Build.MODEL;
        return model == null ? "" : model;
    }

    private static boolean has64BitAbi()
    {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[40] & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33921);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // True when the device lists any 64-bit ABI, whatever mode this process runs in.
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static boolean has64BitSupported() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[39] >> 7 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33920);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // This reports device capability, not process mode. A 64-bit device running a 32-bit
        // process gives true here but false from is64BitProcess.
        return has64BitAbi();
    }
    
    /** Whether this process runs as 32-bit code (see is64BitProcess). */
    public static boolean is32Bit() {
        return !is64BitProcess();
    }

    /** Whether this process runs as 64-bit code; same as is64BitProcess. */
    public static boolean is64Bit() {
        return is64BitProcess();
    }

    public static boolean is64BitProcess()
    {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[40] >> 1 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33922);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Process.is64Bit exists only from API 23. Below that the process is reported as
            // 32-bit, so is32Bit returns true there.
            return android.os.Process.is64Bit();
        }
        return false;
    }

    public static boolean isArmV7Cpu()
    {
        byte[] switches = SwordSwitches.switches4;
        boolean bool = true;
        if ((switches != null) && ((switches[39] >> 3 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33916);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        try
        {
            String str = getCpuAbi();
            // A substring test over the joined ABI string counts armeabi-v7a in either position,
            // and a null string gives false.
            if ((str == null) || (!str.contains("armeabi-v7a"))) {
                bool = false;
            }
            return bool;
        }
        catch (Exception e)
        {
            // Exceptions are printed and treated as not ARMv7.
            e.printStackTrace();
        }
        return false;
    }
    
    public static boolean isFeatureEnabled()
    {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[40] >> 2 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33923);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // Without a proxy result, this flag is always false.
        return false;
    }

    /**
     * Whether native libraries may be downloaded; never here, since every library this app loads
     * ships in its assets (see AssetsLibConfig).
     */
    public static boolean canDownloadSo() {
        return false;
    }

    /**
     * Whether the SDK was set up for a car head unit: device type 1 in its device config (the
     * same test ClickExpoReport makes).
     */
    public static boolean isCarDevice() {
        return com.tencent.qqmusic.openapisdk.business_common.Global.getDeviceInfo().getDeviceType() == 1;
    }

    /**
     * Whether the screen is tablet-sized: smallest width of at least 600 dp, the usual Android
     * tablet threshold.
     */
    public static boolean isTabletDevice() {
        android.content.Context context = com.tencent.qqmusic.innovation.common.util.UtilContext.getApp();
        // A null application context gives false rather than an exception.
        return context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Whether the device may run the app-wide transition animations: every device except a
     * low-end one. TvPreferences only lets the "conf_global_animation" config narrow this.
     */
    public static boolean isGlobalAnimationSupported() {
        // isLowEndDevice is false unless the proxy answers, so animations are supported by
        // default.
        return !isLowEndDevice();
    }

    public static boolean isLowEndDevice() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[39] >> 5 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33918);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // Without a proxy result, no device counts as low-end.
        return false;
    }

    public static boolean isFlagEnabled() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[39] >> 6 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33919);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // Without a proxy result, this flag is always false.
        return false;
    }
    
    public static boolean supportsNeon() {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[39] & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33913);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // The proxied path above returns before reaching the cache, so its answers are never
        // stored.
        if (!neonChecked)
        {
            supportNeon = checkNeonSupport();
            MLog.i("Util4Phone", "checkCpuFeatures mSupportNeon = " + supportNeon);
            neonChecked = true;
        }
        return supportNeon;
    }
    
    private static boolean checkNeonSupport()
    {
        byte[] switches = SwordSwitches.switches4;
        if ((switches != null) && ((switches[39] >> 1 & 0x1) > 0))
        {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 33914);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // -1 means unknown, 0 means an ARMv7 ABI is present, and 1 means it is absent.
        int type = -1;
        try
        {
            // hasArmV7Abi can itself be proxied. Any Throwable it throws leaves type at -1.
            if (hasArmV7Abi()) {
                type = 0;
            } else {
                type = 1;
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        // fall back to the CPU ABI string when the ABI list could not be read
        if (-1 == type)
        {
            if (isArmV7Cpu()) {
                type = 0;
            } else {
                type = 1;
            }
        }
        // True exactly when type is 0, that is, when either check found ARMv7.
        return !(type != 0);
    }
}
