/*
 * Holds one sound-effect preset: a name, an array of equalizer gains and a numeric effect id.
 * Instances come from create, from a "name;gains" string through parse, or back out of a Bundle
 * written by toBundle. serialize writes the same string shape that parse reads. scale changes the
 * gains in place, and equals requires both the same non-empty name and identical gains. Each
 * public method first checks a switch bit and, if SwordProxy supports the call, returns the
 * proxy's result instead of running its own body.
 */
package com.tencent.qqmusicplayerprocess.audio.audiofx.configurations;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.audiofx.StringUtils;
import com.tencent.qqmusicplayerprocess.audio.audiofx.Utils;
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * 音效设置Model
 * 包含Eq和SS
 */
public class EqSetting implements Serializable {

    /**
     * Also serves as the key looked up in SuperSoundConstants.eqMap and is the only input to
     * hashCode.
     */
    @SerializedName("name")
    public final String name; // 音效名
    
    /**
     * The reference is final but the contents are not: scale divides these values in place, and
     * create stores the caller's array without copying it.
     */
    @SerializedName("eq")
    public final float[] eq;
    
    /**
     * Set by the string constructor from the eqMap entry with the same name, from DEFAULT, or to
     * 10000 when the name is unknown.
     */
    @SerializedName("ssId")
    public final int ssId; // 音效id
    /**
     * Returned by fromBundle for a null bundle. The string constructor also matches cached entries
     * against its name so they get its id 0. Its gain array holds ten zeros.
     */
    public static final EqSetting DEFAULT = new EqSetting(0, "关闭", new float[10]); // 关闭的特殊处理
    
    /**
     * 音效设置类
     * @param ssId
     * @param name
     * @param eq
     */
    private EqSetting(int ssId, String name, float[] eq){
        this.name = name;
        this.eq = eq;
        this.ssId = ssId;
    }
    
    /**
     * 从EqSetting缓存字符串串中解析出EqSetting
     * @param config
     * @param defaultEqGainSize
     * @return
     */
    public static EqSetting parse(String config, int defaultEqGainSize) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1053] >> 7 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{config, Integer.valueOf(defaultEqGainSize)}, null, 53232);
            if (_swordProxyResult.isSupported) {
                return (EqSetting) _swordProxyResult.result;
            }
        }
        // Delegates to the private string constructor, which holds all the parsing and
        // id-resolution rules.
        return new EqSetting(config, defaultEqGainSize);
    }
    
    /**
     * 从Bundle中解析出EqSetting
     * @param bundle
     * @return
     */
    public static EqSetting fromBundle(Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1054] & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyOneArg(bundle, null, 53233);
            if (_swordProxyResult.isSupported) {
                return (EqSetting) _swordProxyResult.result;
            }
        }
        // A non-null bundle is read under the "data" key, the same key toBundle writes.
        if (bundle != null)
            return (EqSetting) bundle.getSerializable("data");
        return DEFAULT;
    }
    
    /**
     * Eq设置工厂方法
     * @param ss
     * @param name
     * @param eq
     * @return
     */
    public static EqSetting create(int ss, String name, float[] eq) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1053] >> 5 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(ss), name, eq}, null, 53230);
            if (_swordProxyResult.isSupported) {
                return (EqSetting) _swordProxyResult.result;
            }
        }
        // The array is stored as given, so later changes to it, by the caller or by scale, are
        // shared with this setting.
        return new EqSetting(ss, name, eq);
    }
    
    /**
     * 从"名称;增益列表"格式的缓存字符串构造设置
     * @param config
     * @param defaultEqGainSize
     */
    private EqSetting(String config, int defaultEqGainSize) {
        // Text before the first ';' becomes the name and the text after it the gain list; anything
        // after a second ';' is ignored. For example, "A;1,2" with defaultEqGainSize 4 gives the
        // name "A" and gains {1, 2, 0, 0}.
        String[] parts = config.split(";");
        this.name = parts[0];
        if (parts.length > 1) {
            eq = Utils.fromString(parts[1], defaultEqGainSize);
        } else {
            // With no ';' at all, the whole string is the name and every gain is zero.
            eq = new float[defaultEqGainSize];
        }
        // Three cases decide ssId. A name found in eqMap takes that entry's ssId. A name equal to
        // DEFAULT's name takes DEFAULT's id 0. Any other name, including an empty one, gets 10000.
        if (TextUtils.isEmpty(name) || !SuperSoundConstants.eqMap.containsKey(name)) {
            if (EqSetting.DEFAULT.name.equals(name)) {
                ssId = EqSetting.DEFAULT.ssId;
            } else {
                ssId = 10000; // 这种情况不处理ss，定义为无此ss
            }
        } else {
            Map<String, EqSetting> eqMap = SuperSoundConstants.eqMap;
            ssId = eqMap.get(name).ssId;
        }
    }
    
    /**
     * Eq所有值统计缩小一定的值
     * @param base
     * @return
     */
    public EqSetting scale(float base) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1052] >> 7 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyOneArg(Float.valueOf(base), this, 53224);
            if (_swordProxyResult.isSupported) {
                return (EqSetting) _swordProxyResult.result;
            }
        }
        // Each gain is divided in place and this same object is returned, so the caller's instance
        // changes too. For example, with base 2 the gains {4, -2} become {2, -1}.
        final int len = eq.length;
        for (int i = 0; i < len; i++) {
            eq[i] /= base;
        }
        return this;
    }
    
    /**
     * 将此对象序列化成Bundle
     * @return
     */
    public Bundle toBundle() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1053] >> 4 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyOneArg(null, this, 53229);
            if (_swordProxyResult.isSupported) {
                return (Bundle) _swordProxyResult.result;
            }
        }
        // The whole object is stored as one Serializable under "data", which is where fromBundle
        // reads it back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", this);
        return bundle;
    }
    
    /**
     * Eq的值是否一致
     * @param setting
     * @return
     */
    public boolean hasSameGains(EqSetting setting) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1054] >> 3 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyOneArg(setting, this, 53236);
            if (_swordProxyResult.isSupported) {
                return ((Boolean) _swordProxyResult.result).booleanValue();
            }
        }
        // Gains match only when both arrays exist, have the same length and agree element by
        // element under float ==. So 0.0 matches -0.0, but NaN never matches anything. A length
        // mismatch returns false.
        if (eq != null && setting.eq != null && setting.eq.length == eq.length) {
            for (int i = 0; i < eq.length; i++) {
                if (eq[i] != setting.eq[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * 是否和自己一致，包含音效名和值两个方面
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1054] >> 1 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyOneArg(o, this, 53234);
            if (_swordProxyResult.isSupported) {
                return ((Boolean) _swordProxyResult.result).booleanValue();
            }
        }
        if (o instanceof EqSetting) {
            EqSetting setting = (EqSetting) o;
            // An empty or null name is never equal, even to itself. hashCode depends only on the
            // name, so hash-based collections agree with this equals.
            return !TextUtils.isEmpty(name) && name.equals(setting.name) && hasSameGains(setting);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
    
    /**
     * 将EqSetting model转成字符串，格式为"名称;逗号分割的增益值"
     * @return
     */
    public String serialize() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1053] >> 1 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyOneArg(null, this, 53226);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }
        // Writes the "name;gains" shape that the string constructor splits first on ';' and then
        // on ','.
        return name + ";" + StringUtils.join(",", eq);
    }
}
