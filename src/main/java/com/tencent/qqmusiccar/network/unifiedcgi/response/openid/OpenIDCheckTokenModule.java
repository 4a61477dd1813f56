/*
 * Wraps a token-check result (OpenIDCheckTokenRsp) together with an integer code and makes the
 * pair Parcelable, so it can be nested inside OpenIDCheckTokenRoot. The nested object is written
 * with writeParcelable and read back with readParcelable before the code, and both directions must
 * keep that order. Each method other than the constructor, including the getter and the CREATOR's
 * methods, first checks its own bit in SwordSwitches.switches4. If SwordProxy reports support, the
 * method returns the proxied result instead.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpenIDCheckTokenModule implements Parcelable {
    private OpenIDCheckTokenRsp data; //token校验结果
    private int code;

    public static final Creator<OpenIDCheckTokenModule> CREATOR = new Creator<OpenIDCheckTokenModule>() {
        public OpenIDCheckTokenModule createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 0) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(in, this, 38033);
                if (swordProxyResult.isSupported) {
                    return (OpenIDCheckTokenModule) swordProxyResult.result;
                }
            }
            return new OpenIDCheckTokenModule(in);
        }

        public OpenIDCheckTokenModule[] newArray(int i) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 1) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(i, this, 38034);
                if (swordProxyResult.isSupported) {
                    return (OpenIDCheckTokenModule[]) swordProxyResult.result;
                }
            }
            // The new array holds only nulls; its slots stay empty until the caller fills them.
            return new OpenIDCheckTokenModule[i];
        }
    };

    public OpenIDCheckTokenModule(Parcel in) {
        // The nested type's class loader is passed so the parcel can locate OpenIDCheckTokenRsp's
        // CREATOR. A null that writeParcelable wrote comes back as null here.
        data = in.readParcelable(OpenIDCheckTokenRsp.class.getClassLoader());
        code = in.readInt();
    }

    /**
     * Returns the stored result, which is null if none was parcelled, so callers should check it
     * before reading ret or msg.
     */
    public OpenIDCheckTokenRsp getData() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38035);
            if (swordProxyResult.isSupported) {
                return (OpenIDCheckTokenRsp) swordProxyResult.result;
            }
        }
        return data;
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 3) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38036);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38037).isSupported) {
            return;
        }
        // The same flags value is passed down, so the nested object is written with the flags this
        // call received.
        parcel.writeParcelable(data, i);
        parcel.writeInt(code);
    }
}
