/*
 * Carries one sound-box entry, made up of an id, a type, a name, an English name and an icon
 * string, as an immutable value that can cross Parcels or Java serialization. On the wire, name
 * comes first, then id, type, nameEnglish and icon. The Parcel constructor reads in that same
 * sequence, which differs from the field constructor's parameter order. CREATOR rebuilds items and
 * arrays. Each method first checks a bit in SwordSwitches.switches7 and uses the SwordProxy result
 * when the proxy marks the call as supported.
 */
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SSSoundBoxItem implements Parcelable, Serializable {

    public final int id;
    public final int type;
    public final String name;
    public final String nameEnglish;
    public final String icon;

    public SSSoundBoxItem(int id, int type, String name, String nameEnglish, String icon) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.nameEnglish = nameEnglish;
        this.icon = icon;
    }

    /**
     * Writes name before id and type. Any change here must be matched in the Parcel constructor,
     * or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1010] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 75281).isSupported) {
            return;
        }
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(nameEnglish);
        dest.writeString(icon);
    }

    /**
     * Returns 0 unless the proxy overrides it, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1009] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75280);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR so that Parcel can locate it.
     */
    public static final Creator<SSSoundBoxItem> CREATOR = new Creator<SSSoundBoxItem>() {

        @Override
        public SSSoundBoxItem createFromParcel(Parcel in) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1009] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in, this, 75277);
                if (proxyResult.isSupported) {
                    return (SSSoundBoxItem) proxyResult.result;
                }
            }
            return new SSSoundBoxItem(in);
        }

        @Override
        public SSSoundBoxItem[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1009] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 75279);
                if (proxyResult.isSupported) {
                    return (SSSoundBoxItem[]) proxyResult.result;
                }
            }
            return new SSSoundBoxItem[size];
        }
    };

    /**
     * This constructor is public and expects the Parcel to be at the start of an item. It reads
     * the name string first, as writeToParcel wrote it.
     */
    public SSSoundBoxItem(Parcel in) {
        name = in.readString();
        id = in.readInt();
        type = in.readInt();
        nameEnglish = in.readString();
        icon = in.readString();
    }
}
