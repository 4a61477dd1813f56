/*
 * Holds the innermost token-check result, a return code and a message, and parcels the two fields
 * in a fixed int-then-string order. It is carried inside OpenIDCheckTokenModule, whose
 * readParcelable call relies on this CREATOR to rebuild it. The creator and each method other than
 * the constructor may hand their work to SwordProxy when their bit in SwordSwitches.switches4 is
 * set.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpenIDCheckTokenRsp implements Parcelable {
    public int ret;
    public String msg;

    public static final Creator<OpenIDCheckTokenRsp> CREATOR = new Creator<OpenIDCheckTokenRsp>() {
        public OpenIDCheckTokenRsp createFromParcel(Parcel in) {
            // The creator's two bits straddle array elements: createFromParcel uses bit 7 of
            // switches4[554], while newArray uses bit 0 of switches4[555].
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 7) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(in, this, 38040);
                if (swordProxyResult.isSupported) {
                    return (OpenIDCheckTokenRsp) swordProxyResult.result;
                }
            }
            return new OpenIDCheckTokenRsp(in);
        }

        public OpenIDCheckTokenRsp[] newArray(int i) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[555] >> 0) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(i, this, 38041);
                if (swordProxyResult.isSupported) {
                    return (OpenIDCheckTokenRsp[]) swordProxyResult.result;
                }
            }
            return new OpenIDCheckTokenRsp[i];
        }
    };

    /**
     * The reads must mirror writeToParcel, int first and then the string; msg may come back null.
     */
    public OpenIDCheckTokenRsp(Parcel in) {
        ret = in.readInt();
        msg = in.readString();
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[555] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38042);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Returns zero unless the proxy supplies a value, meaning no file descriptors are carried.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[555] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38043).isSupported) {
            return;
        }
        // This order must match the constructor: the int ret first, then msg, which may be null.
        parcel.writeInt(ret);
        parcel.writeString(msg);
    }
}
