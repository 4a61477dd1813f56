/*
 * Top-level Parcelable for a token-check response. It extends BaseInfo and adds an
 * OpenIDCheckTokenModule and a long ts, so it sits above OpenIDCheckTokenModule and
 * OpenIDCheckTokenRsp in a three-level tree that is parcelled depth-first. Reading runs the
 * base-class constructor first, then the module, then ts, and writing mirrors that order. Each
 * method other than the constructor, along with the CREATOR's methods, can be diverted through
 * SwordProxy when its bit in SwordSwitches.switches4 is set.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;

public class OpenIDCheckTokenRoot extends BaseInfo implements Parcelable {
    private OpenIDCheckTokenModule modulevkey;
    private long ts;

    public static final Creator<OpenIDCheckTokenRoot> CREATOR = new Creator<OpenIDCheckTokenRoot>() {
        public OpenIDCheckTokenRoot createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[552] >> 3) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(in, this, 38020);
                if (swordProxyResult.isSupported) {
                    return (OpenIDCheckTokenRoot) swordProxyResult.result;
                }
            }
            return new OpenIDCheckTokenRoot(in);
        }

        public OpenIDCheckTokenRoot[] newArray(int i) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[552] >> 4) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(i, this, 38021);
                if (swordProxyResult.isSupported) {
                    return (OpenIDCheckTokenRoot[]) swordProxyResult.result;
                }
            }
            return new OpenIDCheckTokenRoot[i];
        }
    };

    public OpenIDCheckTokenRoot(Parcel in) {
        // This call must come first, because the base class reads its own part from the front of
        // the parcel, just as super.writeToParcel runs first on the write side.
        super(in);
        // Uses the module's class loader so its CREATOR can be found; a null module reads back as
        // null.
        modulevkey = in.readParcelable(OpenIDCheckTokenModule.class.getClassLoader());
        ts = in.readLong();
    }

    /**
     * Returns the nested module, or null when the parcel carried none. Its getData leads on to the
     * token-check result.
     */
    public OpenIDCheckTokenModule getModulevkey() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[552] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38022);
            if (swordProxyResult.isSupported) {
                return (OpenIDCheckTokenModule) swordProxyResult.result;
            }
        }
        return modulevkey;
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[552] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38023);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Bit 7 is the top bit of switches4[552]; for example, a value of 128 (binary 10000000)
        // enables the proxy. If the proxy handles the call, nothing is written, not even the base
        // class's fields.
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[552] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38024).isSupported) {
            return;
        }
        super.writeToParcel(parcel, i);
        // The module and then ts follow the base part, in the order the constructor reads them.
        parcel.writeParcelable(modulevkey, i);
        parcel.writeLong(ts);
    }
}
