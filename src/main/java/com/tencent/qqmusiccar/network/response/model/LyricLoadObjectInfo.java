/*
 * Holds a root string on top of the fields kept by BaseJsonInfo and carries both across Android
 * Parcels. writeToParcel lets the superclass write its part first and then appends root. The
 * private Parcel constructor reads the superclass part through super(parcel) and then reads root,
 * so the two sequences must stay aligned. Each accessor and Parcelable method may be replaced by a
 * SwordProxy result when its SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricLoadObjectInfo extends BaseJsonInfo implements Parcelable {
    /**
     * Starts as an empty string rather than null. setRoot, or a Parcel that carries null, can
     * still make it null.
     */
    private String root = "";

    public LyricLoadObjectInfo() {
    }

    public String getRoot() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[644] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38753);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return root;
    }

    public void setRoot(String root) {
        byte[] switches4 = SwordSwitches.switches4;
        // A supported proxy call skips the assignment, so root keeps its old value.
        if (switches4 != null && (switches4[644] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(root, this, 38754).isSupported) {
            return;
        }
        this.root = root;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[644] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 38755);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[644] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38756).isSupported) {
            return;
        }
        // Superclass data must come first, because the constructor calls super(parcel) before it
        // reads root.
        super.writeToParcel(parcel, i);
        parcel.writeString(root);
    }

    /**
     * Private, so instances are built from a Parcel only through CREATOR.
     */
    private LyricLoadObjectInfo(Parcel parcel) {
        super(parcel);
        root = parcel.readString();
    }

    /**
     * When the proxy is not taken, it falls back to the private Parcel constructor or to an array
     * of length i.
     */
    public static final Creator<LyricLoadObjectInfo> CREATOR = new Creator<LyricLoadObjectInfo>() {
        @Override
        public LyricLoadObjectInfo createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[678] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(parcel, this, 39025);
                if (proxyResult.isSupported) {
                    return (LyricLoadObjectInfo) proxyResult.result;
                }
            }
            return new LyricLoadObjectInfo(parcel);
        }

        @Override
        public LyricLoadObjectInfo[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[678] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 39026);
                if (proxyResult.isSupported) {
                    return (LyricLoadObjectInfo[]) proxyResult.result;
                }
            }
            return new LyricLoadObjectInfo[i];
        }
    };

}
