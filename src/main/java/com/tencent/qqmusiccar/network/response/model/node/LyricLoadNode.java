/*
 * Wraps one LyricItemNode and parcels it as a nested Parcelable, so writing this node also runs
 * LyricItemNode's writeToParcel, and reading uses LyricItemNode's CREATOR. The accessors are named
 * getInfo1 and setInfo1, but they read and write the item field. Like every other method here,
 * each is routed through SwordProxy when its bit in SwordSwitches.switches4 is set and the proxy
 * reports support.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricLoadNode implements Parcelable {

    private LyricItemNode item;

    /**
     * Returns the held instance itself, so changes made to it through the caller are seen by this
     * node and by any later writeToParcel.
     */
    public LyricItemNode getInfo1() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[589] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38316);
            if (result.isSupported) {
                return (LyricItemNode) result.result;
            }
        }
        return this.item;
    }

    public void setInfo1(LyricItemNode item) {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 4 of byte 589. Bits 3 to 6 of that byte gate this class's getter, setter,
        // describeContents and writeToParcel in that order.
        if (switches4 == null || ((switches4[589] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(item, this, 38317).isSupported) {
            this.item = item;
        }
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[589] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38318);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[589] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38319).isSupported) {
            // writeParcelable records the item's class before its fields, which is what lets
            // readParcelable find LyricItemNode's CREATOR. The flag value 0 is passed on to the
            // item's own writeToParcel.
            parcel.writeParcelable(this.item, 0);
        }
    }

    public static final Parcelable.Creator<LyricLoadNode> CREATOR = new Parcelable.Creator<LyricLoadNode>() {
        public LyricLoadNode createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[614] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 38520);
                if (result.isSupported) {
                    return (LyricLoadNode) result.result;
                }
            }
            return new LyricLoadNode(parcel);
        }

        public LyricLoadNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            // Bit 0 of byte 615 with no shift; createFromParcel above uses bit 7 of byte 614.
            if (switches4 != null && ((switches4[615] & 1) > 0)) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38521);
                if (result.isSupported) {
                    return (LyricLoadNode[]) result.result;
                }
            }
            return new LyricLoadNode[size];
        }
    };

    public LyricLoadNode() {

    }

    private LyricLoadNode(Parcel parcel) {
        // The LyricItemNode class loader is supplied so the nested class can be resolved when the
        // parcel is read. A null item written by writeParcelable comes back as null.
        this.item = (LyricItemNode) parcel.readParcelable(LyricItemNode.class.getClassLoader());
    }
}
