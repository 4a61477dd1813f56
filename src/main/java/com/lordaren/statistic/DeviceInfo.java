/*
 * Keeps device parameters in a string-to-string map that is parsed from, and serialised back to, a
 * key=value&key=value string, and tracks whether a change needs saving. collectAll fills the map
 * from device, network and Android-id helpers. Each write goes through putIfChanged, which ignores
 * empty keys or values and unchanged values. A write sets the dirty flag only when it changed
 * something and marking was requested, and consumeDirty reads and clears that flag so the caller
 * saves once per batch. Blocked keys are honoured only by putUnlessBlocked, which the mac entry
 * uses.
 */
package com.lordaren.statistic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.statistic.internal.util.ContextUtil;
import com.lordaren.statistic.internal.util.CpuUtil;
import com.lordaren.statistic.internal.util.DeviceInfoUtil;
import com.lordaren.statistic.internal.util.network.NetworkUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DeviceInfo {

    /**
     * putAndMark sets this and consumeDirty clears it; volatile lets a reader on another thread
     * see the latest value.
     */
    private volatile boolean dirty = false;
    /**
     * Becomes true after the first successful Android-id put, after which collectAndroidInfo does
     * nothing.
     */
    private volatile boolean androidReported = false;

    /**
     * Defers computing a value, so a blocked key never triggers the lookup behind it.
     */
    private interface StringGetter {
        String get();
    }

    private final HashMap<String, String> params = new HashMap<String, String>();
    private final HashSet<String> blockedKeys = new HashSet<String>();

    /**
     * The getter is called only when the key is not blocked, so a blocked "mac" is never read from
     * the device.
     */
    public void putUnlessBlocked(String key, StringGetter val) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1393] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, val}, this, 78349).isSupported) {
            return;
        }
        if (!blockedKeys.contains(key)) {
            put(key, val.get());
        }
    }

    public String get(String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1393] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 78348);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.params.get(key);
    }

    /**
     * Returns whether the map changed. For example, with n=wifi stored, ("n","wifi") returns false
     * and ("n","4g") stores the new value and returns true. An empty or null value returns false,
     * so an entry can't be cleared this way.
     */
    public boolean putIfChanged(String key, String value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1393] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 78346);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || value.equals(this.params.get(key))) {
            return false;
        }
        this.params.put(key, value);
        return true;
    }

    /**
     * Read and clear happen together, so a save triggered by a true result is not repeated on the
     * next call unless a new change marks the map again.
     */
    boolean consumeDirty() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1395] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78361);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = this.dirty;
        if (ret) {
            this.dirty = false;
        }
        return ret;
    }

    public void put(String key, String value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1393] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 78350).isSupported) {
            return;
        }
        putAndMark(key, value, true);
    }

    /**
     * With needMarkDirty false the value is stored but no save is triggered; the network type uses
     * this, so its changes alone never cause a cache write.
     */
    public void putAndMark(String key, String value, boolean needMarkDirty) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1393] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value, Boolean.valueOf(needMarkDirty)}, this, 78351).isSupported) {
            return;
        }
        if (putIfChanged(key, value) && needMarkDirty) {
            this.dirty = true;
        }
    }

    /**
     * Device info is collected first, then network, then the Android id.
     */
    void collectAll() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1394] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 78354).isSupported) {
            return;
        }
        collectDeviceInfo();
        collectNetworkInfo();
        collectAndroidInfo();
    }

    /**
     * Every put below marks the map dirty only when the value differs from what was parsed from
     * the cache, so on an unchanged device this pass leaves dirty false.
     */
    public void collectDeviceInfo() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1394] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 78355).isSupported) {
            return;
        }
        Context context = ContextUtil.getContext();
        DisplayMetrics dm = DeviceInfoUtil.getDisplayMetrics(context);
        put("i", DeviceInfoUtil.getImei("N/A"));
        put("m", DeviceInfoUtil.getModel());
        put("o", Build.VERSION.RELEASE);
        put("a", Build.VERSION.SDK_INT + "");
        put("sc", DeviceInfoUtil.isExternalStorageMounted() ? "1" : "0");
        put("sd", "0");
        // Stored as width*height in pixels, for example "1080*1920".
        put("p", dm.widthPixels + "*" + dm.heightPixels);
        put("f", Build.MANUFACTURER);
        put("d", dm.density + "");
        put("pid", context.getPackageName());
        put("rom", DeviceInfoUtil.getBuildDescription());
        put("sig", DeviceInfoUtil.getSignature(context));
        putUnlessBlocked("mac", new StringGetter() {
            @Override
            public String get() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1393] & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78345);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return DeviceInfoUtil.getMacAddress();
            }
        });
        put("sdk", Statistic.getInstance().getVersion());
        put("cn", CpuUtil.getCoreCount() + "");
        put("cf", CpuUtil.getFrequency() + "");
        put("mem", DeviceInfoUtil.getTotalMemory() + "");
        put("ca", Build.CPU_ABI);
        String[] cpuInfo = DeviceInfoUtil.getCpuInfo();
        // pc and hd are written only when at least two entries come back; with fewer, any
        // previously parsed values stay.
        if (cpuInfo.length >= 2) {
            put("pc", cpuInfo[0]);
            put("hd", cpuInfo[1]);
        }
        put("opgl", DeviceInfoUtil.getGlEsVersion() + "");
        put("voice", DeviceInfoUtil.getTalkBackState());
    }

    /**
     * Replaces the set's contents with a copy of the argument, so later changes to the caller's
     * set have no effect here; a null argument makes addAll throw.
     */
    public void setBlockedKeys(HashSet<String> blackList) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1394] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(blackList, this, 78359).isSupported) {
            return;
        }
        this.blockedKeys.clear();
        this.blockedKeys.addAll(blackList);
    }

    public void collectNetworkInfo() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1394] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 78357).isSupported) {
            return;
        }
        // Not marked dirty, so a network change is kept in memory but saved only alongside some
        // other change.
        putAndMark("n", NetworkUtil.getNetworkTypeName(), false);
    }

    public void collectAndroidInfo() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1394] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 78358).isSupported) {
            return;
        }
        if (this.androidReported) {
            return;
        }
        // Any Throwable is swallowed and androidReported stays false, so the next call tries
        // again.
        try {
            put("android", DeviceInfoUtil.getAndroidId());
            this.androidReported = true;
        } catch (Throwable th) {
        }
    }

    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1393] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78352);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Entries come out in HashMap order, which is unspecified, and the trailing & is removed.
        // For example, {a=28, n=wifi} gives "a=28&n=wifi" or "n=wifi&a=28", and an empty map gives
        // "".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Parses the string toString produces. A pair must split into exactly two non-empty parts:
     * "k=" gives one part and "k=a=b" gives three, so both are dropped. Parsed entries do not set
     * dirty.
     */
    public DeviceInfo(String theSourceParams) {
        if (TextUtils.isEmpty(theSourceParams)) {
            return;
        }
        String[] pairs = theSourceParams.split("&");
        if (pairs.length == 0) {
            return;
        }
        for (String pairStr : pairs) {
            if (!TextUtils.isEmpty(pairStr)) {
                String[] pair = pairStr.split("=");
                if (pair.length == 2 && !TextUtils.isEmpty(pair[0]) && !TextUtils.isEmpty(pair[1])) {
                    this.params.put(pair[0], pair[1]);
                }
            }
        }
    }

    public DeviceInfo() {
    }
}
