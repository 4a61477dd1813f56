/*
 * Holds three immutable strings that travel as a Parcel: writeToParcel writes them, and CREATOR
 * rebuilds a bean through the Parcel constructor, which must read them in the same order.
 */
package com.lordaren.fireeye.crash.comm.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plug-in or native library loaded in the crashed process: its id, version and build UUID, as a
 * crash report lists them.
 */
public class PlugInBean implements Parcelable {
    public final String plugInId;
    public final String plugInVersion;
    public final String plugInUuid;

    public PlugInBean(String plugInId, String plugInVersion, String plugInUuid) {
        this.plugInId = plugInId;
        this.plugInVersion = plugInVersion;
        this.plugInUuid = plugInUuid;
    }

    /**
     * Reads id, version, then UUID, the same order writeToParcel uses; a change on either side
     * must be made on the other too, or the fields come back swapped.
     */
    public PlugInBean(Parcel in) {
        plugInId = in.readString();
        plugInVersion = in.readString();
        plugInUuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plugInId);
        dest.writeString(plugInVersion);
        dest.writeString(plugInUuid);
    }

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so no content flags apply.
        return 0;
    }

    @Override
    public String toString() {
        // String concatenation shows a null field as "null".
        return "plid:" + plugInId + " plV:" + plugInVersion + " plUUID:" + plugInUuid;
    }

    public static final Creator<PlugInBean> CREATOR = new Creator<PlugInBean>() {
        @Override
        public PlugInBean createFromParcel(Parcel in) {
            return new PlugInBean(in);
        }

        @Override
        public PlugInBean[] newArray(int size) {
            return new PlugInBean[size];
        }
    };
}
