/*
 * Parcelable BaseInfo subclass carrying one raw string payload. writeToParcel writes the BaseInfo
 * part and then the string. The Parcel constructor reads the string, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.tencent.qqmusicpad.business.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.network.model.BaseInfo;

public class RawDataInfo extends BaseInfo implements android.os.Parcelable {

    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public RawDataInfo() {
    }

    protected RawDataInfo(Parcel in) {
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    /**
     * A raw Creator whose createFromParcel and newArray forward to typed helpers, so callers still
     * receive RawDataInfo objects and arrays.
     */
    public static final Creator<RawDataInfo> CREATOR = new Creator() {
        public RawDataInfo readFromParcel(Parcel source) {
            return new RawDataInfo(source);
        }

        public RawDataInfo[] newRawDataArray(int size) {
            return new RawDataInfo[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newRawDataArray(size);
        }
    };
}
