/*
 * Abstract Parcelable base that gives subclasses a final lock object; its own parcel form carries
 * no fields, since writeToParcel writes nothing and describeContents reports no special contents.
 */
package com.tencent.qqmusiccommon.util.ui.music;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AsyncLoadList implements Parcelable {
    public static final Parcelable.Creator<AsyncLoadList> CREATOR = new Parcelable.Creator<AsyncLoadList>() {
        @Override
        public AsyncLoadList createFromParcel(Parcel parcel) {
            return null;
        }

        @Override
        public AsyncLoadList[] newArray(int i) {
            return new AsyncLoadList[i];
        }
    };
    protected final Object lock = new Object();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
