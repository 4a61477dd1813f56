/*
 * One control-group entry made of a hierarchy id, a subsystem string and a group path. It is
 * carried through a Parcel and printed back in colon-separated form. Fields are final and set only
 * by the Parcel constructor.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

class AndroidControlGroup implements Parcelable {

    public final int hierarchyId;
    final String subsystems;
    final String groupPath;

    @Override
    public String toString() {
        // Example: hierarchyId 3, subsystems "cpu", groupPath "/bg" gives "3:cpu:/bg".
        // Locale.ENGLISH keeps the digits in ASCII under any default locale.
        return String.format(Locale.ENGLISH, "%d:%s:%s", hierarchyId, subsystems, groupPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Int first, then two strings. The constructor below reads them in the same order, so the
        // two must change together.
        dest.writeInt(hierarchyId);
        dest.writeString(subsystems);
        dest.writeString(groupPath);
    }

    private AndroidControlGroup(Parcel parcel) {
        hierarchyId = parcel.readInt();
        subsystems = parcel.readString();
        groupPath = parcel.readString();
    }

    public static final Creator<AndroidControlGroup> CREATOR =
            new Creator<AndroidControlGroup>() {
                @Override
                public AndroidControlGroup createFromParcel(Parcel s) {
                    return new AndroidControlGroup(s);
                }

                @Override
                public AndroidControlGroup[] newArray(int size) {
                    return new AndroidControlGroup[size];
                }
            };

}
