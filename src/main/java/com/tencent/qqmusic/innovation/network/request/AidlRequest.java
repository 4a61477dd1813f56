/*
 * Wraps one CommonRequest so it can cross an AIDL call as a Parcelable; that request is its only
 * state and travels as a nested parcelable.
 */
package com.tencent.qqmusic.innovation.network.request;

import android.os.Parcel;
import android.os.Parcelable;

public class AidlRequest implements Parcelable {
    private CommonRequest commonRequest;

    public AidlRequest() {
    }

    public CommonRequest getCommonRequest() {
        return commonRequest;
    }

    public void setCommonRequest(CommonRequest commonRequest) {
        this.commonRequest = commonRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the runtime class, so a subclass such as BaseCgiRequest is
        // rebuilt through its own CREATOR, and a null request reads back as null.
        dest.writeParcelable(commonRequest, flags);
    }

    public static Creator<AidlRequest> CREATOR = new Creator<AidlRequest>() {
        @Override
        public AidlRequest createFromParcel(Parcel source) {
            AidlRequest request = new AidlRequest();
            request.setCommonRequest((CommonRequest) source.readParcelable(CommonRequest.class.getClassLoader()));
            return request;
        }

        @Override
        public AidlRequest[] newArray(int size) {
            return new AidlRequest[size];
        }

    };
}
