/*
 * Root of a vkey response, holding a Modulevkey and a ts value and passing them through a Parcel
 * in the order modulevkey then ts. CREATOR builds instances through the Parcel constructor, which
 * reads the fields in that same order.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.report.BaseJsonInfo;

/**
 * Only modulevkey and ts are parcelled; any state held by BaseJsonInfo is not carried across.
 */
public class VKeyRoot extends BaseJsonInfo implements Parcelable{
    private Modulevkey modulevkey;
    private long ts;

    public VKeyRoot() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike GetMvListRoot, there is no super.writeToParcel call first, so the reader must
        // also leave out super(in). Adding the call on one side alone would shift every later
        // read.
        dest.writeParcelable(this.modulevkey, flags);
        dest.writeLong(this.ts);
    }

    protected VKeyRoot(Parcel in) {
        this.modulevkey = in.readParcelable(Modulevkey.class.getClassLoader());
        this.ts = in.readLong();
    }

    public static final Parcelable.Creator<VKeyRoot> CREATOR = new Parcelable.Creator<VKeyRoot>() {
        public VKeyRoot createFromParcel(Parcel source) {
            return new VKeyRoot(source);
        }

        public VKeyRoot[] newArray(int size) {
            return new VKeyRoot[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public Modulevkey getModulevkey() {
        return modulevkey;
    }

    public long getTs() {
        return ts;
    }

    public void setModulevkey(Modulevkey modulevkey) {
        this.modulevkey = modulevkey;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
