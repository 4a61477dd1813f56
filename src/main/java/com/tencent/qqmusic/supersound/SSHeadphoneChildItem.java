/*
 * Carries one headphone child entry, an int id and a name, as an immutable value that can cross
 * Parcels or Java serialization. writeToParcel writes id and then name, and the private Parcel
 * constructor reads them back in that same order, which the format depends on. CREATOR is the
 * entry point the platform uses to rebuild single items and arrays. Each method first checks a bit
 * in SwordSwitches.switches7 and returns the SwordProxy result instead when the proxy marks the
 * call as supported.
 */
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SSHeadphoneChildItem implements Parcelable, Serializable {

    public final int id;
    public final String name;

    /**
     * Writes id first and then name; the Parcel constructor must read them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1002] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 75218).isSupported) {
            return;
        }
        dest.writeInt(id);
        dest.writeString(name);
    }

    public SSHeadphoneChildItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1002] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75217);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Parcel finds this object by its public static name CREATOR.
     */
    public static final Creator<SSHeadphoneChildItem> CREATOR = new Creator<SSHeadphoneChildItem>() {

        @Override
        public SSHeadphoneChildItem createFromParcel(Parcel in) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1001] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in, this, 75215);
                if (proxyResult.isSupported) {
                    return (SSHeadphoneChildItem) proxyResult.result;
                }
            }
            return new SSHeadphoneChildItem(in);
        }

        // Returns a new array of the given length with every slot null.
        @Override
        public SSHeadphoneChildItem[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1001] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 75216);
                if (proxyResult.isSupported) {
                    return (SSHeadphoneChildItem[]) proxyResult.result;
                }
            }
            return new SSHeadphoneChildItem[size];
        }
    };

    /**
     * Reading name before id would read the int as the start of a string, so both fields would be
     * wrong.
     */
    private SSHeadphoneChildItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }
}
