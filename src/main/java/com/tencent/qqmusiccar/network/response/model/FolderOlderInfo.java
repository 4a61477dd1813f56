/*
 * Holds two strings, avatarUrl and qq, and carries them across Android Parcels. The getters,
 * setters, describeContents, writeToParcel and both CREATOR methods each begin with a
 * SwordSwitches bit check. When that bit is set and SwordProxy reports support, they return the
 * proxy result or skip the local body. Serialization writes avatarUrl and then qq, and the Parcel
 * constructor reads them in that same order, so the two must change together.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FolderOlderInfo implements Parcelable {

    /**
     * Both fields start null. Parcel.writeString and readString carry null through unchanged.
     */
    private String avatarUrl;
    private String qq;

    public FolderOlderInfo() {
    }

    public String getAvatarUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        // A supported proxy result is cast to String, so it must be a String or null.
        if (switches4 != null && (switches4[695] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39162);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return avatarUrl;
    }

    public String getQq() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[695] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39164);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return qq;
    }

    public void setAvatarUrl(String avatarUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        // A supported proxy call replaces the assignment entirely, leaving avatarUrl at its
        // previous value.
        if (switches4 != null && (switches4[695] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(avatarUrl, this, 39163).isSupported) {
            return;
        }
        this.avatarUrl = avatarUrl;
    }

    public void setQq(String qq) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[695] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(qq, this, 39165).isSupported) {
            return;
        }
        this.qq = qq;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[695] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39166);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[695] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39167).isSupported) {
            return;
        }
        // Writing avatarUrl before qq matches the reads in the Parcel constructor. Swapping one
        // side would put each value into the other field.
        parcel.writeString(avatarUrl);
        parcel.writeString(qq);
    }

    /**
     * Fields are assigned directly here, with no switch check, unlike the setters.
     */
    public FolderOlderInfo(Parcel parcel) {
        this.avatarUrl = parcel.readString();
        this.qq = parcel.readString();
    }

    /**
     * createFromParcel goes through the Parcel constructor, and newArray allocates a null-filled
     * array of the requested length, unless the proxy supplies the result.
     */
    public static final Parcelable.Creator<FolderOlderInfo> CREATOR = new Parcelable.Creator<FolderOlderInfo>() {
        @Override
        public FolderOlderInfo createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[686] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(parcel, this, 39091);
                if (proxyResult.isSupported) {
                    return (FolderOlderInfo) proxyResult.result;
                }
            }
            return new FolderOlderInfo(parcel);
        }

        @Override
        public FolderOlderInfo[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[686] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39092);
                if (proxyResult.isSupported) {
                    return (FolderOlderInfo[]) proxyResult.result;
                }
            }
            return new FolderOlderInfo[i];
        }
    };

}
