/*
 * Defines an Android Parcelable that carries no data: writeToParcel puts nothing into the Parcel
 * and the Parcel constructor reads nothing, so both sides stay balanced at zero bytes. CREATOR
 * rebuilds instances through that constructor and allocates typed arrays. Each override first
 * consults SwordSwitches.switches4 and may hand the call to SwordProxy.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseInfo implements Parcelable {
    public BaseInfo() {
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[710] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39281);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 flags no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Unlike the other gated methods, the proxy's result is ignored here, and with the bit
        // clear the method does nothing at all.
        if (switches4 != null && (switches4[710] >> 1 & 1) > 0) {
            // No fields to write; the proxy call is made only for its hook.
            SwordProxy.proxyMoreArgs(new Object[]{parcel, flags}, this, 39282);
        }
    }

    /**
     * Reads nothing to match writeToParcel; any field read added here must mirror a write made in
     * the same order.
     */
    public BaseInfo(Parcel in) {
    }

    public static final Parcelable.Creator<BaseInfo> CREATOR = new Parcelable.Creator<BaseInfo>() {
        @Override
        public BaseInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[582] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38264);
                if (result.isSupported) {
                    return (BaseInfo) result.result;
                }
            }
            // Delegates to the Parcel constructor, so restoring consumes no bytes.
            return new BaseInfo(source);
        }

        @Override
        public BaseInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[583] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38265);
                if (result.isSupported) {
                    return (BaseInfo[]) result.result;
                }
            }
            // newArray(0) returns an empty array, and a negative size throws
            // NegativeArraySizeException.
            return new BaseInfo[size];
        }
    };
}
