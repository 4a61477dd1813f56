/*
 * Root of an MV list response, holding a ModuleGetMvList and a ts value. Unlike CdnRoot, it writes
 * the BaseJsonInfo state first, then request, then ts. The Parcel constructor reads them in that
 * same order, starting with super(in).
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.response.mvinforesponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.report.BaseJsonInfo;

public class GetMvListRoot extends BaseJsonInfo {
    private ModuleGetMvList request;
    private long ts;

    public GetMvListRoot() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must come first to match super(in) in the Parcel constructor, which
        // Java requires as that constructor's first statement.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.request, flags);
        dest.writeLong(this.ts);
    }

    protected GetMvListRoot(Parcel in) {
        super(in);
        // The ModuleGetMvList class loader locates its CREATOR. A null request comes back as null.
        this.request = in.readParcelable(ModuleGetMvList.class.getClassLoader());
        this.ts = in.readLong();
    }

    public static final Parcelable.Creator<GetMvListRoot> CREATOR = new Parcelable.Creator<GetMvListRoot>() {
        public GetMvListRoot createFromParcel(Parcel source) {
            return new GetMvListRoot(source);
        }

        public GetMvListRoot[] newArray(int size) {
            return new GetMvListRoot[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public ModuleGetMvList getRequest() {
        return request;
    }

    public long getTs() {
        return ts;
    }

    public void setRequest(ModuleGetMvList request) {
        this.request = request;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
