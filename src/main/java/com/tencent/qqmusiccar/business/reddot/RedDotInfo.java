/*
 * Gson-mapped envelope of a red dot reply (code, subcode, msg and a ReadDotItem payload) that
 * round-trips through an Android Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order. CREATOR is how the platform rebuilds instances through that constructor. As
 * elsewhere, a set switch bit plus a supporting SwordProxy result replaces the normal body of a
 * method.
 */
package com.tencent.qqmusiccar.business.reddot;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.BaseInfo;

public class RedDotInfo extends BaseInfo implements Parcelable {

    @SerializedName("code")
    public int code;

    @SerializedName("subcode")
    public int subcode;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public ReadDotItem data;

    /**
     * Gives Gson a no-argument constructor; the numbers start at 0 and the references at null.
     */
    public RedDotInfo() {
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[812] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40097);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[811] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 40095).isSupported) {
            parcel.writeInt(code);
            parcel.writeInt(subcode);
            parcel.writeString(msg);
            // Writes the nested payload with its class name and flags 0; a null data is written as
            // a null marker and reads back as null.
            parcel.writeParcelable(data, 0);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: code, subcode, msg, then data.
     */
    public RedDotInfo(Parcel in) {
        code = in.readInt();
        subcode = in.readInt();
        msg = in.readString();
        // Uses ReadDotItem's class loader so the nested object's class can be resolved when
        // unparceling.
        data = in.readParcelable(ReadDotItem.class.getClassLoader());
    }

    /**
     * The platform looks this static field up by name to unparcel RedDotInfo objects and arrays.
     */
    public static final Parcelable.Creator<RedDotInfo> CREATOR = new Parcelable.Creator<RedDotInfo>() {

        @Override
        public RedDotInfo createFromParcel(Parcel in) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && ((switches[810] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 40086);
                if (result.isSupported) {
                    return (RedDotInfo) result.result;
                }
            }
            return new RedDotInfo(in);
        }

        @Override
        public RedDotInfo[] newArray(int size) {
            byte[] switches = SwordSwitches.switches4;
            if (switches != null && ((switches[810] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 40087);
                if (result.isSupported) {
                    return (RedDotInfo[]) result.result;
                }
            }
            // Returns an array of nulls of the requested size for the platform to fill.
            return new RedDotInfo[size];
        }
    };
}
