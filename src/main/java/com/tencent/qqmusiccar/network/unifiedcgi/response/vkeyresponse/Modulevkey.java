/*
 * Wraps one handler result of the vkey response, a VKeyData payload plus an integer code, and
 * parcels both. Data nests as VKeyRoot, then Modulevkey, then VKeyData, with each level writing
 * its child through writeParcelable and reading it back through readParcelable. Every method
 * except the two constructors first checks a bit of SwordSwitches.switches4 and may return
 * SwordProxy's result instead of running its own body.
 */
package com.tencent.qqmusiccar.network.unifiedcgi.response.vkeyresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * vkey的Handler返回值
 */
public class Modulevkey implements Parcelable {
    /**
     * 数据
     */
    private VKeyData data;
    /**
     * Handler的code
     */
    private int code;

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[561] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38095);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[561] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 38096).isSupported) {
            return;
        }
        // writeParcelable stores VKeyData's class name ahead of its fields, so the reader needs a
        // class loader that can find VKeyData. A null data is written as a null marker and read
        // back as null.
        parcel.writeParcelable(this.data, i);
        // code follows data, matching the read order in the Parcel constructor.
        parcel.writeInt(this.code);
    }

    /**
     * data stays null and code stays 0 until the setters run.
     */
    public Modulevkey() {
    }

    public Modulevkey(Parcel parcel) {
        // VKeyData's class loader lets readParcelable resolve the stored class name, and the order
        // data then code mirrors writeToParcel.
        this.data = parcel.readParcelable(VKeyData.class.getClassLoader());
        this.code = parcel.readInt();
    }

    /**
     * Both methods give the proxy this Creator and the parcel or size, and fall back to the plain
     * constructor or array.
     */
    public static final Creator<Modulevkey> CREATOR = new Creator<Modulevkey>() {
        @Override
        public Modulevkey createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[561] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38089);
                if (result.isSupported) {
                    return (Modulevkey) result.result;
                }
            }
            return new Modulevkey(in);
        }

        @Override
        public Modulevkey[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[561] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38090);
                if (result.isSupported) {
                    return (Modulevkey[]) result.result;
                }
            }
            return new Modulevkey[size];
        }
    };

    /**
     * A proxied result is unboxed from Integer, so a null result would throw NullPointerException.
     */
    public int getCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[561] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38094);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return code;
    }

    public VKeyData getData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[561] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38092);
            if (result.isSupported) {
                return (VKeyData) result.result;
            }
        }
        return data;
    }

    /**
     * Code is autoboxed to Integer for the proxy call, and the field is left unchanged when the
     * proxy reports isSupported.
     */
    public void setCode(int Code) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[561] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Code, this, 38093).isSupported) {
            return;
        }
        this.code = Code;
    }

    /**
     * Stores the given object itself, so later changes to it show through in getData and
     * writeToParcel.
     */
    public void setData(VKeyData Data) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[561] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Data, this, 38091).isSupported) {
            return;
        }
        this.data = Data;
    }
}
