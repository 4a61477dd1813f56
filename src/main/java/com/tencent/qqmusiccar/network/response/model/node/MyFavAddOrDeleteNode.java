/*
 * Wraps a single MyFavAddOrDeleteSubNode and moves it between Android components as a Parcelable.
 * XStream fills the field from an "item" element. writeToParcel writes it as one nested
 * Parcelable, and CREATOR with the private Parcel constructor reads it back. The sub-node's own
 * fields are handled by that class. Each accessor and Parcelable method first tests one bit of
 * SwordSwitches.switches4. When the bit is set, the method hands the call to SwordProxy under a
 * fixed id and returns early if the result reports isSupported.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * There is one field, and it stays null after the public constructor until setItem or XStream
 * assigns it.
 */
public class MyFavAddOrDeleteNode implements Parcelable {

    /**
     * 删除或添加的item
     */
    @XStreamAlias("item")
    private MyFavAddOrDeleteSubNode item;

    /**
     * Shifting switches4[598] right by one and masking with 1 tests bit 1. If that bit is set and
     * the proxy reports support for id 38386, the proxy result is cast and returned instead of
     * item.
     */
    public MyFavAddOrDeleteSubNode getItem() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 1 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38386);
            if (localSwordProxyResult.isSupported) {
                return (MyFavAddOrDeleteSubNode) localSwordProxyResult.result;
            }
        }
        return item;
    }

    /**
     * This uses the same gate on bit 2 of byte 598. When the proxy handles id 38387, the method
     * returns before the assignment, so item keeps its old value.
     */
    public void setItem(MyFavAddOrDeleteSubNode paramItem) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(paramItem, this, 38387);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.item = paramItem;
    }

    /**
     * Returns 0, which means no file descriptors are flagged, unless bit 3 of byte 598 sends the
     * call to the proxy.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 3 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38388);
            if (localSwordProxyResult.isSupported) {
                return (Integer) localSwordProxyResult.result;
            }
        }
        return 0;
    }

    /**
     * Only item is written, as a nested Parcelable with flags 0, and the private constructor must
     * read it back the same way. A null item becomes a null marker that readParcelable turns back
     * into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 4 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38389);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        dest.writeParcelable(this.item, 0);
    }

    public MyFavAddOrDeleteNode() {

    }

    /**
     * This constructor is not switch-gated, so any interception of unparcelling happens in
     * CREATOR.createFromParcel. The sub-node's class loader lets readParcelable locate that
     * class's CREATOR.
     */
    private MyFavAddOrDeleteNode(Parcel in) {
        this.item = in.readParcelable(MyFavAddOrDeleteSubNode.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel. Its two
     * methods are gated by bits 5 and 6 of switches4[601].
     */
    public static final Creator<MyFavAddOrDeleteNode> CREATOR = new Creator<MyFavAddOrDeleteNode>() {

        @Override
        public MyFavAddOrDeleteNode createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[601] >> 5 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(source, this, 38414);
                if (localSwordProxyResult.isSupported) {
                    return (MyFavAddOrDeleteNode) localSwordProxyResult.result;
                }
            }
            return new MyFavAddOrDeleteNode(source);
        }

        @Override
        public MyFavAddOrDeleteNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[601] >> 6 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(size, this, 38415);
                if (localSwordProxyResult.isSupported) {
                    return (MyFavAddOrDeleteNode[]) localSwordProxyResult.result;
                }
            }
            // The new array is filled with nulls, and a negative size throws
            // NegativeArraySizeException.
            return new MyFavAddOrDeleteNode[size];
        }
    };
}
