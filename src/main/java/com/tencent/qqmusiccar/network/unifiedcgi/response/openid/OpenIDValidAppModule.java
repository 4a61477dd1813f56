/*
 * Wraps the app-validation result (OpenIDValidAppRsp) with an integer code and makes the pair
 * Parcelable. The nested result is written first with writeParcelable and the code after it, and
 * the constructor reads them back in the same order. Unlike OpenIDCheckTokenModule, it exposes
 * both the code and the data through getters. Each method other than the constructor, the getters
 * and the CREATOR's methods included, first tests a bit of SwordSwitches.switches4 and returns
 * SwordProxy's result when the proxy reports support.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.openid;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpenIDValidAppModule implements Parcelable {
    private OpenIDValidAppRsp data; //应用申请授权展示信息
    private int code;

    public static final Creator<OpenIDValidAppModule> CREATOR = new Creator<OpenIDValidAppModule>() {
        public OpenIDValidAppModule createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 0) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(in, this, 38025);
                if (swordProxyResult.isSupported) {
                    return (OpenIDValidAppModule) swordProxyResult.result;
                }
            }
            return new OpenIDValidAppModule(in);
        }

        public OpenIDValidAppModule[] newArray(int i) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 1) & 1) > 0) {
                SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(i, this, 38026);
                if (swordProxyResult.isSupported) {
                    return (OpenIDValidAppModule[]) swordProxyResult.result;
                }
            }
            return new OpenIDValidAppModule[i];
        }
    };

    public OpenIDValidAppModule(Parcel in) {
        // Passes OpenIDValidAppRsp's class loader so the nested CREATOR can be found; a null
        // nested object reads back as null.
        data = in.readParcelable(OpenIDValidAppRsp.class.getClassLoader());
        code = in.readInt();
    }

    /**
     * Bits 4 and 5 of switches4[553] gate getCode and getData. Bits 2 and 3 of the same element
     * are used by OpenIDValidAppRsp, so one element serves both classes.
     */
    public int getCode() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38029);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return code;
    }

    /**
     * The result may be null when the parcel held no nested object, so check it before reading its
     * fields.
     */
    public OpenIDValidAppRsp getData() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38030);
            if (swordProxyResult.isSupported) {
                return (OpenIDValidAppRsp) swordProxyResult.result;
            }
        }
        return data;
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 38031);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[553] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 38032).isSupported) {
            return;
        }
        // Writes the nested result before the code, which is the order the constructor expects.
        parcel.writeParcelable(data, i);
        parcel.writeInt(code);
    }
}
