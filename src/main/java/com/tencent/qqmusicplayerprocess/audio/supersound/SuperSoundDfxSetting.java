/*
 * Holds a six-band gain setting for the SuperSound DFX effect, with enabled flags for five of the
 * bands. It moves between three forms: the object, an Android Bundle carrying it as a Serializable
 * under "data", and a comma-separated string written by toConfigString and read back by parse
 * through the private string constructor. DEFAULT is a shared instance marked by isDefault, and
 * parse returns it whenever the string cannot be read. equals and hashCode cover isDefault and the
 * six gains but none of the flags.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import android.os.Bundle;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * SuperSound音效设置.
 */
public class SuperSoundDfxSetting implements Serializable {

    /**
     * 默认配置.
     */
    public static final SuperSoundDfxSetting DEFAULT = new SuperSoundDfxSetting();

    static {
        // DEFAULT is built with isDefault false by the field initializer and then flipped here;
        // because equals compares isDefault, a new SuperSoundDfxSetting() with identical zero
        // gains still never equals DEFAULT.
        DEFAULT.isDefault = true;
    }

    /**
     * 是否是默认的.
     */
    private boolean isDefault = false;

    /**
     * 频段1增益.
     */
    public float band1Gain;
    /**
     * 频段2增益.
     */
    public float band2Gain;
    /**
     * 频段3增益.
     */
    public float band3Gain;
    /**
     * 频段4增益.
     */
    public float band4Gain;
    /**
     * 频段5增益.
     */
    public float band5Gain;
    /**
     * 频段6增益.
     */
    public float band6Gain;
    /**
     * 频段1启用标志.
     */
    public boolean band1Enabled;
    /**
     * 频段2启用标志.
     */
    public boolean band2Enabled;
    /**
     * 频段3启用标志.
     */
    public boolean band3Enabled;
    /**
     * 频段4启用标志.
     */
    public boolean band4Enabled;
    /**
     * 频段6启用标志.
     */
    public boolean band6Enabled;

    /**
     * Ctor.
     */
    public SuperSoundDfxSetting() {
        // Every gain starts at 0.0 and every flag at true; band5 has no flag field, and
        // toConfigString always writes it as enabled.
        band1Gain = 0.0f;
        band2Gain = 0.0f;
        band3Gain = 0.0f;
        band4Gain = 0.0f;
        band5Gain = 0.0f;
        band6Gain = 0.0f;
        band1Enabled = true;
        band2Enabled = true;
        band3Enabled = true;
        band4Enabled = true;
        band6Enabled = true;
    }

    /**
     * 从指定Bundle解析得到.
     */
    public static SuperSoundDfxSetting fromBundle(Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1089] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bundle, null, 53514);
            if (proxyResult.isSupported) {
                return ((SuperSoundDfxSetting) (proxyResult.result));
            }
        }
        // Reads the key that toBundle writes; a bundle without that key yields null, a value of
        // another type throws ClassCastException, and a null bundle throws NullPointerException.
        return (SuperSoundDfxSetting) bundle.getSerializable("data");
    }

    /**
     * 从字符串解析得到.
     */
    public static SuperSoundDfxSetting parse(String configString) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1089] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(configString, null, 53513);
            if (proxyResult.isSupported) {
                return ((SuperSoundDfxSetting) (proxyResult.result));
            }
        }
        // Any Throwable from the parsing constructor is logged and replaced by DEFAULT, such as
        // from a null string, fewer than six fields, an empty field or a malformed number.
        try {
            return new SuperSoundDfxSetting(configString);
        } catch (Throwable tr) {
            MethodCallLogger.logException(tr, "com/tencent/qqmusicplayerprocess/audio/supersound/SuperSoundDfxSetting",
                    "from");
            // This is the shared instance, so any write to its public fields is seen by every
            // other holder of DEFAULT.
            return DEFAULT;
        }
    }

    /**
     * 转成bundle.
     */
    public Bundle toBundle() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1090] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53524);
            if (proxyResult.isSupported) {
                return ((Bundle) (proxyResult.result));
            }
        }
        // Stores this object under "data", the key that fromBundle reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", this);
        return bundle;
    }

    /**
     * 转成字符串.
     */
    public String toConfigString() {
        // Without a proxy result, the string is six comma-separated fields, each the flag sign
        // followed by the gain: defaults give "+0.0,+0.0,+0.0,+0.0,+0.0,+0.0", and band1 enabled
        // at -2.0 gives "+-2.0" as its first field.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1089] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53518);
            if (proxyResult.isSupported) {
                return ((String) (proxyResult.result));
            }
        }
        // Format must match the parsing constructor.
        return new StringBuilder()
                .append(band1Enabled ? "+" : "-").append(band1Gain).append(",")
                .append(band2Enabled ? "+" : "-").append(band2Gain).append(",")
                .append(band3Enabled ? "+" : "-").append(band3Gain).append(",")
                .append(band4Enabled ? "+" : "-").append(band4Gain).append(",")
                .append("+").append(band5Gain).append(",")
                .append(band6Enabled ? "+" : "-").append(band6Gain)
                .toString();
    }

    /**
     * Each getter returns its public field unless the proxy, enabled by the getter's own switch
     * bit, supplies a Float instead.
     */
    public float getBand1Gain() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1090] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53526);
            if (proxyResult.isSupported) {
                return ((Float) (proxyResult.result));
            }
        }
        return band1Gain;
    }

    public float getBand2Gain() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1090] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53527);
            if (proxyResult.isSupported) {
                return ((Float) (proxyResult.result));
            }
        }
        return band2Gain;
    }

    public float getBand3Gain() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1090] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53528);
            if (proxyResult.isSupported) {
                return ((Float) (proxyResult.result));
            }
        }
        return band3Gain;
    }

    public float getBand4Gain() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1091] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53529);
            if (proxyResult.isSupported) {
                return ((Float) (proxyResult.result));
            }
        }
        return band4Gain;
    }

    public float getBand5Gain() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1091] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53530);
            if (proxyResult.isSupported) {
                return ((Float) (proxyResult.result));
            }
        }
        return band5Gain;
    }

    public float getBand6Gain() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1091] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53531);
            if (proxyResult.isSupported) {
                return ((Float) (proxyResult.result));
            }
        }
        return band6Gain;
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1092] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 53538);
            if (proxyResult.isSupported) {
                return ((Boolean) (proxyResult.result));
            }
        }
        // instanceof lets a MutableSuperSoundDfxSetting equal a plain SuperSoundDfxSetting with
        // the same values; null gives false.
        if (!(o instanceof SuperSoundDfxSetting)) {
            return false;
        }

        SuperSoundDfxSetting that = (SuperSoundDfxSetting) o;

        // Enabled flags are ignored, so "+1.0,..." and "-1.0,..." with the rest equal parse to
        // equal objects; gains compare with ==, so 0.0 and -0.0 match.
        return isDefault == that.isDefault
                && band1Gain == that.band1Gain
                && band2Gain == that.band2Gain
                && band6Gain == that.band6Gain
                && band4Gain == that.band4Gain
                && band5Gain == that.band5Gain
                && band3Gain == that.band3Gain;
    }

    /**
     * Has no proxy check and mixes the same fields equals compares, isDefault first, multiplying
     * by 31 at each step; the flags never affect the hash.
     */
    @Override
    public int hashCode() {
        // A non-default setting with all gains at 0.0 hashes to 0, since 31 * 0 + 0 stays 0 at
        // every step.
        int result = isDefault ? 1 : 0;
        result = 31 * result + floatHash(band1Gain);
        result = 31 * result + floatHash(band2Gain);
        result = 31 * result + floatHash(band3Gain);
        result = 31 * result + floatHash(band4Gain);
        result = 31 * result + floatHash(band5Gain);
        result = 31 * result + floatHash(band6Gain);
        return result;
    }

    private static int floatHash(float value) {
        // 0.0 and -0.0 compare equal in equals(), so they share one hash.
        return value == 0.0f ? 0 : Float.floatToIntBits(value);
    }

    /**
     * 解析字符串.
     *
     * @param configString 字符串
     */
    private SuperSoundDfxSetting(String configString) {
        // split drops trailing empty strings, so "+1,+2,+3,+4,+5," leaves five elements and
        // elements[5] throws ArrayIndexOutOfBoundsException, which parse catches; fields after the
        // sixth are ignored.
        String[] elements = configString.split(",");
        // Only a leading '+' enables a band; '-' or any other first character disables it, and an
        // empty field throws StringIndexOutOfBoundsException.
        band1Enabled = elements[0].charAt(0) == '+';
        band2Enabled = elements[1].charAt(0) == '+';
        band3Enabled = elements[2].charAt(0) == '+';
        band4Enabled = elements[3].charAt(0) == '+';
        // band5 has no enabled flag.
        band6Enabled = elements[5].charAt(0) == '+';

        // substring(1) drops the flag character, so that character is not part of the gain: "-2.5"
        // gives a disabled band with gain 2.5, while "+-2.5" gives an enabled band with gain -2.5.
        band1Gain = Float.parseFloat(elements[0].substring(1));
        band2Gain = Float.parseFloat(elements[1].substring(1));
        band3Gain = Float.parseFloat(elements[2].substring(1));
        band4Gain = Float.parseFloat(elements[3].substring(1));
        // The first character of the fifth field is skipped like the others but never read as a
        // flag.
        band5Gain = Float.parseFloat(elements[4].substring(1));
        band6Gain = Float.parseFloat(elements[5].substring(1));
    }
}
