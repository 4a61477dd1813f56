/*
 * Holds two strings, display and tip, which SearchBodyNode nests under its semtip field and
 * flattens with writeParcelable. Its getters, setters, describeContents, writeToParcel and CREATOR
 * methods use the same switch-bit check as SearchBodyNode, here on bytes 588, 589, 634 and 635. In
 * each case, a supported SwordProxy result replaces the normal read, assignment or write.
 * writeToParcel writes display and then tip, and the private constructor reads them back in that
 * same order.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SemtipNode implements Parcelable {
    /**
     * Both fields are plain strings stored as given, and either may be null.
     */
    private String display;
    private String tip;

    public String getDisplay() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[588] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38310);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return display;
    }

    public String getTip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[588] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38312);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tip;
    }

    public void setDisplay(String display) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[588] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(display, this, 38311).isSupported) {
            return;
        }
        this.display = display;
    }

    public void setTip(String tip) {
        byte[] switches4 = SwordSwitches.switches4;
        // setTip tests bit 0 of byte 589, the byte after the one setDisplay reads, continuing the
        // bit order the members follow.
        if (switches4 != null && (switches4[589] & 1) > 0
                && SwordProxy.proxyOneArg(tip, this, 38313).isSupported) {
            return;
        }
        this.tip = tip;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[589] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38314);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Zero, since the two strings carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[589] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38315).isSupported) {
            return;
        }
        // Swapping these two writes without also swapping the reads below would load display into
        // tip and tip into display.
        dest.writeString(display);
        dest.writeString(tip);
    }

    public SemtipNode() {}

    private SemtipNode(Parcel in) {
        display = in.readString();
        tip = in.readString();
    }

    public static final Creator<SemtipNode> CREATOR = new Creator<SemtipNode>() {
        @Override
        public SemtipNode createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // The CREATOR checks use bytes 634 and 635 and ids 38680 and 38681, outside the 588 to
            // 589 range used by the other members.
            if (switches4 != null && (switches4[634] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38680);
                if (result.isSupported) {
                    return (SemtipNode) result.result;
                }
            }
            // When this node is nested, this runs inside SearchBodyNode's readParcelable call and
            // reads from that Parcel's current position.
            return new SemtipNode(source);
        }

        @Override
        public SemtipNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[635] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38681);
                if (result.isSupported) {
                    return (SemtipNode[]) result.result;
                }
            }
            return new SemtipNode[size];
        }
    };
}
