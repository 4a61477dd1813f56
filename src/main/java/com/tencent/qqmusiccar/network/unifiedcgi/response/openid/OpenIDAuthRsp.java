/*
 * Carries the result of an authorization call (a status code, an error message, an app id, an
 * encrypted string and a callback URL) and moves it across Android Parcels. The constructor and
 * writeToParcel handle the five fields in the same fixed order. Each method of the class and its
 * CREATOR first checks a bit in SwordSwitches.switches4. When that bit is set and SwordProxy
 * reports the call as supported, the proxy's result replaces the normal body.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpenIDAuthRsp implements Parcelable {
    public int ret;
    public String errorMsg;
    public String appId;
    public String encryptString;
    public String callbackUrl;

    public static final Creator<OpenIDAuthRsp> CREATOR = new Creator<OpenIDAuthRsp>() {
        public OpenIDAuthRsp createFromParcel(Parcel in) {
            // Bit 3 of switches4[555] gates the proxy. For example, a value of 8 (binary 1000)
            // shifts to 1 and routes the call through SwordProxy, while 0 or a null array falls
            // through to the constructor.
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[555] >> 3) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(in, this, 38044);
                if (swordProxyResult.isSupported) {
                    return (OpenIDAuthRsp) swordProxyResult.result;
                }
            }
            return new OpenIDAuthRsp(in);
        }

        public OpenIDAuthRsp[] newArray(int i) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[555] >> 4) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(i, this, 38045);
                if (swordProxyResult.isSupported) {
                    return (OpenIDAuthRsp[]) swordProxyResult.result;
                }
            }
            return new OpenIDAuthRsp[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would shift every later field. Each readString may yield null.
     */
    public OpenIDAuthRsp(Parcel in) {
        ret = in.readInt();
        errorMsg = in.readString();
        appId = in.readString();
        encryptString = in.readString();
        callbackUrl = in.readString();
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[552] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38018);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Zero is the standard Parcelable value for content that holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // The method returns without writing only when the array is non-null, bit 2 of
        // switches4[552] is set and the proxy says it is supported; in every other case all five
        // fields are written.
        if (!(SwordSwitches.switches4 == null || ((SwordSwitches.switches4[552] >> 2) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38019)
                .isSupported)) {
            return;
        }
        parcel.writeInt(ret);
        parcel.writeString(errorMsg);
        parcel.writeString(appId);
        parcel.writeString(encryptString);
        parcel.writeString(callbackUrl);
    }
}
