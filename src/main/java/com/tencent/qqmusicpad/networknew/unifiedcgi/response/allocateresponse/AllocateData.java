package com.tencent.qqmusicpad.networknew.unifiedcgi.response.allocateresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of one unified-allocation message. No reader takes values out of it, so it keeps
 * none: it parcels as nothing and reads back as nothing.
 */
public class AllocateData implements Parcelable {

    public AllocateData() {
    }

    protected AllocateData(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AllocateData> CREATOR = new Parcelable.Creator<AllocateData>() {
        public AllocateData createFromParcel(Parcel source) {
            return new AllocateData(source);
        }

        public AllocateData[] newArray(int size) {
            return new AllocateData[size];
        }
    };
}
