/*
 * A File whose text is carried in memory next to its path, so it can be passed through a Parcel.
 * Subclasses call the Parcel constructor first and then append their own fields, keeping the base
 * order: path, then contents.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

class AndroidProcFile extends File implements Parcelable {

    public final String contents;

    /**
     * Reads the path before the contents, matching writeToParcel. Subclasses must read their extra
     * fields only after this call.
     */
    AndroidProcFile(Parcel parcel) {
        super(parcel.readString());
        contents = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long length() {
        // Reports the length of the held text in chars, not the size on disk. Example: contents
        // "abc" gives 3 even if the path no longer exists.
        return this.contents.length();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(contents);
    }

    public static final Creator<AndroidProcFile> CREATOR =
            new Creator<AndroidProcFile>() {
                @Override
                public AndroidProcFile createFromParcel(Parcel s) {
                    return new AndroidProcFile(s);
                }

                @Override
                public AndroidProcFile[] newArray(int size) {
                    return new AndroidProcFile[size];
                }
            };
}
