/*
 * Holds the description of one editable effect parameter as immutable fields and moves it across
 * Android Parcels. writeToParcel and the private Parcel constructor are two halves of one format:
 * a Parcel stores no field names, so the constructor must read the seven values in exactly the
 * order they were written. CREATOR is what the platform calls to rebuild single items and arrays
 * on the receiving side. Each method first checks a bit in SwordSwitches.switches7; when that bit
 * is set and SwordProxy marks the call as supported, the proxy's outcome replaces the normal body.
 */
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SSEditableEffectParamItem implements Parcelable {

    public final String name;
    public final int unit;
    public final int isStr;
    public final float minValue;
    public final float maxValue;
    public final float defaultValue;
    public final String str;

    /**
     * The write order is name, unit, isStr, minValue, maxValue, defaultValue, str. Adding or
     * moving a field here needs the same change in the Parcel constructor, or every later read
     * lands on the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[999] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 75196).isSupported) {
            return;
        }
        dest.writeString(name);
        dest.writeInt(unit);
        dest.writeInt(isStr);
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
        dest.writeFloat(defaultValue);
        dest.writeString(str);
    }

    public SSEditableEffectParamItem(String name, int unit, int isStr, float minValue, float maxValue, float defaultValue, String str) {
        this.name = name;
        this.unit = unit;
        this.isStr = isStr;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.str = str;
    }

    /**
     * Returns 0 unless the proxy supplies a value, which tells Parcel that the flattened form
     * holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[999] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75195);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR, because Parcel looks it up by that name when
     * unmarshalling.
     */
    public static final Creator<SSEditableEffectParamItem> CREATOR = new Creator<SSEditableEffectParamItem>() {

        @Override
        public SSEditableEffectParamItem createFromParcel(Parcel in) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[998] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in, this, 75192);
                if (proxyResult.isSupported) {
                    return (SSEditableEffectParamItem) proxyResult.result;
                }
            }
            return new SSEditableEffectParamItem(in);
        }

        @Override
        public SSEditableEffectParamItem[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[999] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 75193);
                if (proxyResult.isSupported) {
                    return (SSEditableEffectParamItem[]) proxyResult.result;
                }
            }
            return new SSEditableEffectParamItem[size];
        }
    };

    /**
     * Reads the values back in the write order. A string written as null reads back as null.
     */
    private SSEditableEffectParamItem(Parcel in) {
        name = in.readString();
        unit = in.readInt();
        isStr = in.readInt();
        minValue = in.readFloat();
        maxValue = in.readFloat();
        defaultValue = in.readFloat();
        str = in.readString();
    }
}
