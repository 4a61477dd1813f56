/*
 * Parcelable form of a cgroup file: the path and text from AndroidProcFile, plus a parsed list of
 * control groups. Instances come only from a Parcel through CREATOR.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;

import java.util.ArrayList;

final class AndroidCgroup extends AndroidProcFile {

    private final ArrayList<AndroidControlGroup> controlGroups;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order must match the constructor's read order: base path and contents first,
        // then the typed list.
        dest.writeTypedList(controlGroups);
    }

    private AndroidCgroup(Parcel parcel) {
        super(parcel);
        // Reads the list with AndroidControlGroup.CREATOR, which mirrors writeTypedList above.
        controlGroups = parcel.createTypedArrayList(AndroidControlGroup.CREATOR);
    }

    public static final Creator<AndroidCgroup> CREATOR =
            new Creator<AndroidCgroup>() {
                @Override
                public AndroidCgroup createFromParcel(Parcel s) {
                    return new AndroidCgroup(s);
                }

                @Override
                public AndroidCgroup[] newArray(int size) {
                    return new AndroidCgroup[size];
                }
            };

}
