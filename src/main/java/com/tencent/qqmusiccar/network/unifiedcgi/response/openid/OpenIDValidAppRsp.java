/*
 * Holds the details returned when a third-party app's request is checked: a return code, a
 * message, the app's name and icon, and a callback URL. The five fields cross a Parcel as one int
 * followed by four strings, in the same order in both the constructor and writeToParcel.
 * OpenIDValidAppModule rebuilds this type through its CREATOR. The creator and each method other
 * than the constructor can be taken over by SwordProxy when their bit in SwordSwitches.switches4
 * is set.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpenIDValidAppRsp implements Parcelable {
    public int ret;
    /**
     * 校验失败时，用于提示
     */
    public String msg;
    /**
     * 第三方应用
     */
    public String appName;
    /**
     * 第三方应用图标
     */
    public String appIcon;
    public String callbackUrl;

    public static final Creator<OpenIDValidAppRsp> CREATOR = new Creator<OpenIDValidAppRsp>() {
        public OpenIDValidAppRsp createFromParcel(Parcel in) {
            // The creator uses bits 5 and 6 of switches4[554], while describeContents and
            // writeToParcel use bits 2 and 3 of switches4[553]. Each bit affects only its own
            // method.
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 5) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(in, this, 38038);
                if (swordProxyResult.isSupported) {
                    return (OpenIDValidAppRsp) swordProxyResult.result;
                }
            }
            return new OpenIDValidAppRsp(in);
        }

        public OpenIDValidAppRsp[] newArray(int i) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[554] >> 6) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(i, this, 38039);
                if (swordProxyResult.isSupported) {
                    return (OpenIDValidAppRsp[]) swordProxyResult.result;
                }
            }
            return new OpenIDValidAppRsp[i];
        }
    };

    /**
     * Each readString must line up with a writeString in writeToParcel, so a new field has to be
     * added at the same position on both sides.
     */
    public OpenIDValidAppRsp(Parcel in) {
        ret = in.readInt();
        msg = in.readString();
        appName = in.readString();
        appIcon = in.readString();
        callbackUrl = in.readString();
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 2) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38027);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Zero is the usual Parcelable value, meaning no file descriptors are carried.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38028).isSupported) {
            return;
        }
        // Any of the four strings may be null; Parcel.writeString records the null, and readString
        // returns null for it.
        parcel.writeInt(ret);
        parcel.writeString(msg);
        parcel.writeString(appName);
        parcel.writeString(appIcon);
        parcel.writeString(callbackUrl);
    }
}
