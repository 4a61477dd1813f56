package com.tencent.qqmusic.innovation.network.model;

import android.os.Parcel;

/**
 * Base of the network layer's parsed response models; the stateless parcelable base is shared
 * with the car app's response models.
 */
public class BaseInfo extends com.tencent.qqmusiccar.network.response.model.BaseInfo {
    public BaseInfo() {
        super();
    }

    public BaseInfo(Parcel in) {
        super(in);
    }
}
