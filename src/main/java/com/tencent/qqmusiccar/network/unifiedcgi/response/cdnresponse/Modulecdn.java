/*
 * The middle layer of the CDN response: it wraps one CdnData with an int code, and CdnRoot writes
 * it through writeParcelable. The Parcel constructor restores data and then code, matching the
 * order writeToParcel uses. data is nested as its own Parcelable, so CdnData's CREATOR rebuilds
 * it. Getters, setters and the Parcel methods first test a bit in SwordSwitches.switches4 and
 * defer to SwordProxy when it reports isSupported.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.cdnresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Modulecdn implements Parcelable {
    public static final Parcelable.Creator<Modulecdn> CREATOR = new Parcelable.Creator<Modulecdn>() {

        @Override // android.os.Parcelable.Creator
        public Modulecdn createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[549] >> 5 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 37998);
                if (proxyOneArg.isSupported) {
                    return (Modulecdn) proxyOneArg.result;
                }
            }
            return new Modulecdn(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Modulecdn[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[549] >> 6 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 37999);
                if (proxyOneArg.isSupported) {
                    return (Modulecdn[]) proxyOneArg.result;
                }
            }
            return new Modulecdn[i];
        }
    };
    /**
     * Stays null until setData or the Parcel constructor assigns it; a null written out comes back
     * as null.
     */
    private CdnData data;
    private int code;

    public Modulecdn() {
    }

    public int getCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[551] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38013);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.code;
    }

    public CdnData getData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[551] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38011);
            if (proxyOneArg.isSupported) {
                return (CdnData) proxyOneArg.result;
            }
        }
        return this.data;
    }

    public void setCode(int code) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[551] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(code), this, 38012).isSupported) {
            return;
        }
        this.code = code;
    }

    public void setData(CdnData data) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[551] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 38010).isSupported) {
            return;
        }
        this.data = data;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[551] >> 6 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38015).isSupported) {
                return;
            }
        }
        // data goes first, so the nested CdnData bytes come before code; the Parcel constructor
        // depends on this order.
        parcel.writeParcelable(this.data, i);
        parcel.writeInt(this.code);
    }

    public Modulecdn(Parcel parcel) {
        // CdnData's class loader lets readParcelable resolve the class name that writeParcelable
        // stored ahead of the nested fields.
        this.data = (CdnData) parcel.readParcelable(CdnData.class.getClassLoader());
        this.code = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[551] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 38014);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // 0 declares that the nested CdnData and the int carry no file descriptors.
        return 0;
    }
}
