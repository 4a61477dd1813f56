/*
 * Parcelable form of a stat file: the base path and text, followed by the file's split fields as a
 * string array.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;

class AndroidStat extends AndroidProcFile {

    private final String[] fields;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, and read back in the same place by the constructor.
        dest.writeStringArray(fields);
    }

    private AndroidStat(Parcel parcel) {
        super(parcel);
        fields = parcel.createStringArray();
    }

    public static final Creator<AndroidStat> CREATOR =
            new Creator<AndroidStat>() {
                @Override
                public AndroidStat createFromParcel(Parcel s) {
                    return new AndroidStat(s);
                }

                @Override
                public AndroidStat[] newArray(int size) {
                    return new AndroidStat[size];
                }
            };
}
