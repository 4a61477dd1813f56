/*
 * Holds a saved folder position (id, type and sort index) and moves it across Android Parcels.
 * writeToParcel writes one long and two ints, and readFromParcel reads them back in the same
 * order, so the two must change together. CREATOR rebuilds objects through the Parcel constructor.
 * Each method except the getters first lets SwordProxy handle the call when its switch bit is set
 * and the proxy reports support.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LastFolderInfo implements Parcelable {
    /**
     * The three fields start at 0 and are set only from a Parcel, since the only constructor reads
     * one.
     */
    private long folderId = 0;
    private int folderType = 0;
    private int sortIndex = 0;

    public LastFolderInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel; createFromParcel consumes
     * exactly one long and two ints.
     */
    public static final Creator<LastFolderInfo> CREATOR = new Creator<LastFolderInfo>() {
        @Override
        public LastFolderInfo createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[826] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 40212);
                if (result.isSupported) {
                    return (LastFolderInfo) result.result;
                }
            }
            return new LastFolderInfo(in);
        }

        @Override
        public LastFolderInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[826] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 40213);
                if (result.isSupported) {
                    return (LastFolderInfo[]) result.result;
                }
            }
            return new LastFolderInfo[size];
        }
    };

    /**
     * Reads must follow writeToParcel's order of folderId, folderType, then sortIndex; a change on
     * only one side puts values into the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[843] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(in, this, 40348).isSupported) {
            return;
        }
        folderId = in.readLong();
        folderType = in.readInt();
        sortIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[843] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40346);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 means the contents carry no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[843] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{out, flags}, this, 40347).isSupported) {
            return;
        }
        out.writeLong(folderId);
        out.writeInt(folderType);
        out.writeInt(sortIndex);
    }

    public long getFolderId() {
        return folderId;
    }

    public int getFolderType() {
        return folderType;
    }

    /** The index of the song last played in the folder (the sort index it was saved with). */
    public int getPlayFocus() {
        return sortIndex;
    }
}
