/*
 * Parcelable form of a status file that adds no fields of its own. Only the base path and text
 * travel through the Parcel.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;

final class AndroidStatus extends AndroidProcFile {

    private AndroidStatus(Parcel parcel) {
        super(parcel);
    }

    /**
     * Produces AndroidStatus instances, so the type survives unparceling even though the data
     * matches AndroidProcFile's.
     */
    public static final Creator<AndroidStatus> CREATOR =
            new Creator<AndroidStatus>() {
                @Override
                public AndroidStatus createFromParcel(Parcel s) {
                    return new AndroidStatus(s);
                }

                @Override
                public AndroidStatus[] newArray(int size) {
                    return new AndroidStatus[size];
                }
            };
}
