/*
 * Holds one integer flag from a folder response and carries it across Android Parcels. Each
 * accessor, describeContents and the CREATOR methods first test a bit in SwordSwitches.switches4.
 * When that bit is set and SwordProxy reports the call supported, the proxy result is used and the
 * local code is skipped. writeToParcel and the Parcel constructor move a single int and must keep
 * the same order.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FolderDissInfo implements Parcelable {
    private static final String TAG = "FolderDissInfo";

    /**
     * Stays 0 until it is set or read from a Parcel.
     */
    private int hasmore;

    public FolderDissInfo() {
    }

    public int getHasmore() {
        byte[] switches4 = SwordSwitches.switches4;
        // The proxy is tried only when the switch array exists and the tested bit is set. If
        // either check fails, or the proxy is not supported, the stored field is returned.
        if (switches4 != null && (switches4[729] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39434);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return hasmore;
    }

    public void setHasmore(int hasmore) {
        byte[] switches4 = SwordSwitches.switches4;
        // Because of the short-circuit order, the proxy is called only after the bit check passes.
        // A supported proxy call skips the assignment, so the field keeps its old value.
        if (switches4 != null && (switches4[729] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(hasmore), this, 39435).isSupported) {
            return;
        }
        this.hasmore = hasmore;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[729] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39436);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[729] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39437).isSupported) {
            return;
        }
        // This int is the only value the Parcel constructor reads back.
        parcel.writeInt(this.hasmore);
    }

    public FolderDissInfo(Parcel parcel) {
        this.hasmore = parcel.readInt();
    }

    /**
     * Android uses this to rebuild instances. When the proxy is not taken, it falls back to the
     * Parcel constructor or to a plain array of length i.
     */
    public static final Creator<FolderDissInfo> CREATOR = new Creator<FolderDissInfo>() {
        @Override
        public FolderDissInfo createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[677] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(parcel, this, 39017);
                if (proxyResult.isSupported) {
                    return (FolderDissInfo) proxyResult.result;
                }
            }
            return new FolderDissInfo(parcel);
        }

        @Override
        public FolderDissInfo[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[677] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39018);
                if (proxyResult.isSupported) {
                    return (FolderDissInfo[]) proxyResult.result;
                }
            }
            return new FolderDissInfo[i];
        }
    };

}
