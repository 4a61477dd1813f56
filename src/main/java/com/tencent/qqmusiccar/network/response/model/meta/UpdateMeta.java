/*
 * Holds four string fields and carries them across Android Parcels. Each getter, each setter,
 * describeContents, writeToParcel and both CREATOR methods first test one bit of
 * SwordSwitches.switches4. When the array exists and the bit is set, the call goes to SwordProxy
 * with its own id, and a supported result replaces the plain field access. writeToParcel and the
 * public Parcel constructor both use the order sid, uid, cid, code; the two must change together.
 */
package com.tencent.qqmusiccar.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UpdateMeta implements Parcelable {
    private String sid;   //资源id
    private String uid;   //uid
    private String cid;   //设备id
    /**
     * Unlike the other classes here, the return code is named code rather than ret, and it is kept
     * as a string.
     */
    private String code;//返回码

    /**
     * Leaves every field null until a setter or the Parcel constructor fills it.
     */
    public UpdateMeta() {
    }

    public String getCid() {
        byte[] switches4 = SwordSwitches.switches4;
        // This isolates bit 5 of byte 581: a byte of 0x20 gives (0x20 >> 5) & 1 = 1, so SwordProxy
        // is consulted.
        if (switches4 != null && (switches4[581] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38254);
            if (result.isSupported) {
                // The cast requires a String or null result; any other type throws
                // ClassCastException.
                return (String) result.result;
            }
        }
        return this.cid;
    }

    public String getCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[582] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38258);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.code;
    }

    public String getSid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[581] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38252);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.sid;
    }

    public String getUid() {
        byte[] switches4 = SwordSwitches.switches4;
        // For the top bit of a signed byte, -128 >> 7 is -1, and & 1 still gives 1.
        if (switches4 != null && (switches4[581] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38256);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.uid;
    }

    public void setCid(String cid) {
        byte[] switches4 = SwordSwitches.switches4;
        // && short-circuits, so the proxy is asked only when the bit is set. A supported result
        // skips the assignment and leaves cid as it was.
        if (switches4 != null && (switches4[581] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(cid, this, 38255).isSupported) {
            return;
        }
        this.cid = cid;
    }

    public void setCode(String code) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[582] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 38259).isSupported) {
            return;
        }
        this.code = code;
    }

    public void setSid(String sid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[581] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(sid, this, 38253).isSupported) {
            return;
        }
        this.sid = sid;
    }

    public void setUid(String uid) {
        byte[] switches4 = SwordSwitches.switches4;
        // With no shift, only the lowest bit of byte 582 is tested.
        if (switches4 != null && (switches4[582] & 1) > 0 && SwordProxy.proxyOneArg(uid, this, 38257).isSupported) {
            return;
        }
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[582] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38260);
            if (result.isSupported) {
                // A null result would throw NullPointerException when unboxed.
                return ((Integer) result.result).intValue();
            }
        }
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // The parcel and flags are packed into an Object array for the two-argument hook; flags
        // are unused below.
        if (switches4 != null && (switches4[582] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38261).isSupported) {
            return;
        }
        // Nulls are allowed here, because Parcel.writeString writes a null marker that readString
        // turns back into null.
        parcel.writeString(this.sid);
        parcel.writeString(this.uid);
        parcel.writeString(this.cid);
        parcel.writeString(this.code);
    }

    /**
     * Reads the strings in the same order as writeToParcel; this path has no switch test, so only
     * CREATOR can be intercepted.
     */
    public UpdateMeta(Parcel in) {
        this.sid = in.readString();
        this.uid = in.readString();
        this.cid = in.readString();
        this.code = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR.
     */
    public static final Parcelable.Creator<UpdateMeta> CREATOR = new Parcelable.Creator<UpdateMeta>() {
        @Override
        public UpdateMeta createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38211);
                if (result.isSupported) {
                    return (UpdateMeta) result.result;
                }
            }
            return new UpdateMeta(in);
        }

        @Override
        public UpdateMeta[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38212);
                if (result.isSupported) {
                    return (UpdateMeta[]) result.result;
                }
            }
            // The new array holds only nulls, and a negative size throws
            // NegativeArraySizeException.
            return new UpdateMeta[size];
        }
    };
}
