/*
 * Holds three string values and parcels them as strings in a fixed order. The fields start as
 * empty strings, so a node built with the public constructor and never filled returns "" rather
 * than null. Every accessor and parcel method gives SwordProxy the first chance to handle the call
 * when its bit in SwordSwitches.switches4 is set and the proxy reports support. writeToParcel and
 * the private constructor must keep the same field order for a written node to be read back
 * correctly.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MobileStuckNode implements Parcelable {

    /**
     * The "" default only covers the public constructor. Setters store null unchanged, and the
     * parcel constructor overwrites all three fields with whatever was written, null included.
     */
    private String stuck_monitor = "";

    private String stuck_stack = "";

    private String stuck_threshold = "";

    public String getStuck_monitor() {
        byte[] switches4 = SwordSwitches.switches4;
        // The getters use bit 7 of byte 601 and bits 1 and 3 of byte 602. When the proxy path is
        // off or unsupported, they return the field as stored.
        if (switches4 != null && ((switches4[601] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38416);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.stuck_monitor;
    }

    public String getStuck_stack() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[602] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38418);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.stuck_stack;
    }

    public String getStuck_threshold() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[602] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38420);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.stuck_threshold;
    }

    public void setStuck_monitor(String stuck_monitor) {
        byte[] switches4 = SwordSwitches.switches4;
        // The setters use bits 0, 2 and 4 of byte 602, interleaved with the getters' bits 1 and 3.
        // The same byte also gates describeContents (bit 5) and writeToParcel (bit 6).
        if (switches4 == null || ((switches4[602] & 1) <= 0 || !SwordProxy.proxyOneArg(stuck_monitor, this, 38417).isSupported)) {
            this.stuck_monitor = stuck_monitor;
        }
    }

    public void setStuck_stack(String stuck_stack) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[602] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(stuck_stack, this, 38419).isSupported) {
            this.stuck_stack = stuck_stack;
        }
    }

    public void setStuck_threshold(String stuck_threshold) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[602] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(stuck_threshold, this, 38421).isSupported) {
            this.stuck_threshold = stuck_threshold;
        }
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[602] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38422);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 declares no special parcel contents such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || ((switches4[602] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38423).isSupported) {
            // The private constructor matches the order monitor, stack, threshold. Because all
            // three are strings, swapping two writes would not fail; it would silently swap those
            // values when the node is read.
            parcel.writeString(this.stuck_monitor);
            parcel.writeString(this.stuck_stack);
            parcel.writeString(this.stuck_threshold);
        }
    }

    /**
     * Factory bits sit at bit 7 of byte 589, just above the four bits LyricLoadNode's members use
     * in that byte, and at bit 0 of byte 590.
     */
    public static final Parcelable.Creator<MobileStuckNode> CREATOR = new Parcelable.Creator<MobileStuckNode>() {
        public MobileStuckNode createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[589] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 38320);
                if (result.isSupported) {
                    return (MobileStuckNode) result.result;
                }
            }
            return new MobileStuckNode(parcel);
        }

        public MobileStuckNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[590] & 1) > 0)) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38321);
                if (result.isSupported) {
                    return (MobileStuckNode[]) result.result;
                }
            }
            return new MobileStuckNode[size];
        }
    };

    public MobileStuckNode() {

    }

    private MobileStuckNode(Parcel parcel) {
        // Reads in the same order writeToParcel writes, replacing the "" defaults with the written
        // values.
        this.stuck_monitor = parcel.readString();
        this.stuck_stack = parcel.readString();
        this.stuck_threshold = parcel.readString();
    }
}
