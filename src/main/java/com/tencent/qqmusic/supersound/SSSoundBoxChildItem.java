/*
 * Carries one sound-box child entry, an int id and a name, as an immutable value that can cross
 * Parcels or Java serialization. writeToParcel writes id and then name, and the Parcel constructor
 * reads them back in that order. CREATOR is what the platform calls to rebuild items and arrays.
 * Each method first checks a bit in SwordSwitches.switches7 and returns the SwordProxy result
 * instead when the proxy marks the call as supported.
 */
package com.tencent.qqmusic.supersound;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SSSoundBoxChildItem implements Parcelable, Serializable {

    public final int id;
    public final String name;

    /**
     * Writes id first and then name; the Parcel constructor relies on that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1009] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 75276).isSupported) {
            return;
        }
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public SSSoundBoxChildItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1009] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75275);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Parcel finds this object by its public static name CREATOR.
     */
    public static final Creator<SSSoundBoxChildItem> CREATOR = new Creator<SSSoundBoxChildItem>() {

        @Override
        public SSSoundBoxChildItem createFromParcel(Parcel in) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1009] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(in, this, 75273);
                if (proxyResult.isSupported) {
                    return (SSSoundBoxChildItem) proxyResult.result;
                }
            }
            return new SSSoundBoxChildItem(in);
        }

        // Returns a new array of the given length with every slot null.
        @Override
        public SSSoundBoxChildItem[] newArray(int size) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1009] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(size, this, 75274);
                if (proxyResult.isSupported) {
                    return (SSSoundBoxChildItem[]) proxyResult.result;
                }
            }
            return new SSSoundBoxChildItem[size];
        }
    };

    /**
     * This constructor is public, so other code can build an item straight from a Parcel. That
     * Parcel must be positioned at the start of the item, or id and name read the wrong data.
     */
    public SSSoundBoxChildItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }
}
