/*
 * Holds the root of a CDN response, a Modulecdn wrapper plus a ts number, as a Parcelable so it
 * can pass through a Parcel. writeToParcel and the Parcel constructor share one field order,
 * modulecdn then ts. CREATOR calls that constructor when Android rebuilds the object.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.cdnresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.report.BaseJsonInfo;

/**
 * Response root whose parcel form holds only modulecdn and ts; fields declared in BaseJsonInfo
 * are not written, so they are lost across a parcel round trip.
 */
public class CdnRoot extends BaseJsonInfo implements Parcelable{
    private Modulecdn modulecdn;
    private long ts;

    public CdnRoot() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. If the two writes were swapped, the reader
        // would take bytes of the long as the start of the nested object.
        dest.writeParcelable(this.modulecdn, flags);
        dest.writeLong(this.ts);
    }

    protected CdnRoot(Parcel in) {
        // The Modulecdn class loader lets its CREATOR be found. A null modulecdn written above
        // reads back as null.
        this.modulecdn = in.readParcelable(Modulecdn.class.getClassLoader());
        this.ts = in.readLong();
    }

    public static final Parcelable.Creator<CdnRoot> CREATOR = new Parcelable.Creator<CdnRoot>() {
        public CdnRoot createFromParcel(Parcel source) {
            return new CdnRoot(source);
        }

        public CdnRoot[] newArray(int size) {
            return new CdnRoot[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public Modulecdn getModulecdn() {
        return modulecdn;
    }

    public long getTs() {
        return ts;
    }

    public void setModulecdn(Modulecdn modulecdn) {
        this.modulecdn = modulecdn;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
