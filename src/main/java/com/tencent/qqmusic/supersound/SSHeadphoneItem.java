/*
 * Carries one headphone entry, made up of an id, a type, a name, an English name and an icon
 * string, as an immutable value that can cross Parcels or Java serialization. The Parcel format
 * starts with name even though the constructor takes id first. The private Parcel constructor
 * therefore follows writeToParcel's order rather than the constructor's parameter order. CREATOR
 * rebuilds items and arrays. Each method first checks a bit in SwordSwitches.switches7 and uses
 * the SwordProxy result when the proxy marks the call as supported.
 */
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SSHeadphoneItem implements Parcelable, Serializable {

    public final int id;
    public final int type;
    public final String name;
    public final String nameEnglish;
    public final String icon;

    /**
     * The write order is name, id, type, nameEnglish, icon. Any change here must be made the same
     * way in the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1002] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 75223).isSupported) {
            return;
        }
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(nameEnglish);
        dest.writeString(icon);
    }

    public SSHeadphoneItem(int id, int type, String name, String nameEnglish, String icon) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.nameEnglish = nameEnglish;
        this.icon = icon;
    }

    /**
     * Returns 0 unless the proxy overrides it, because the fields hold no file descriptors.
     */
    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1002] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75222);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR so that Parcel can find it.
     */
    public static final Creator<SSHeadphoneItem> CREATOR = new Creator<SSHeadphoneItem>() {

        @Override
        public SSHeadphoneItem createFromParcel(Parcel in) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1002] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in, this, 75220);
                if (proxyResult.isSupported) {
                    return (SSHeadphoneItem) proxyResult.result;
                }
            }
            return new SSHeadphoneItem(in);
        }

        @Override
        public SSHeadphoneItem[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1002] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 75221);
                if (proxyResult.isSupported) {
                    return (SSHeadphoneItem[]) proxyResult.result;
                }
            }
            return new SSHeadphoneItem[size];
        }
    };

    /**
     * Reads the name string before the two ints, which matches the write order.
     */
    private SSHeadphoneItem(Parcel in) {
        name = in.readString();
        id = in.readInt();
        type = in.readInt();
        nameEnglish = in.readString();
        icon = in.readString();
    }
}
