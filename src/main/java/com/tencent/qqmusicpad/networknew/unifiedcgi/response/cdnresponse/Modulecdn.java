/*
 * Wraps a CDN module result, a CdnData payload and an int code, and parcels them in the order data
 * then code. CdnRoot writes and reads this class as a nested Parcelable. Both methods here must
 * stay in step, or CdnRoot reads its own ts from the wrong place.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.cdnresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccar.network.unifiedcgi.response.cdnresponse.CdnData;

public class Modulecdn implements Parcelable {
    private CdnData data;
    private int code;

    public Modulecdn() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
    }

    protected Modulecdn(Parcel in) {
        // Reads in the same order as writeToParcel. A null data written there reads back as null.
        this.data = in.readParcelable(CdnData.class.getClassLoader());
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<Modulecdn> CREATOR = new Parcelable.Creator<Modulecdn>() {
        public Modulecdn createFromParcel(Parcel source) {
            return new Modulecdn(source);
        }

        public Modulecdn[] newArray(int size) {
            return new Modulecdn[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public CdnData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(CdnData data) {
        this.data = data;
    }
}
