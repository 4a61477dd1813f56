/*
 * Holds the status fields shared by parsed JSON responses (an int code, a message string and two
 * long ids) and writes them to an Android Parcel so subclasses can extend the same stream. Every
 * accessor first tests one bit of the shared SwordSwitches.switches4 array. When that bit is set,
 * it hands the call to SwordProxy with a fixed integer id and uses the proxy's result instead of
 * the field if that result reports isSupported. Subclasses must call super.writeToParcel before
 * writing their own fields and super(parcel) before reading them, so these four base values always
 * occupy the start of the parcel.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseJsonInfo extends BaseInfo implements Parcelable {
    private long uid;
    private int code;
    /**
     * Defaults to the empty string so getMsg returns non-null on a fresh instance, though setMsg
     * and the Parcel constructor can still store null.
     */
    private String msg = "";
    private long uin;

    public BaseJsonInfo() {
    }

    public int getCode() {
        byte[] switches = SwordSwitches.switches4;
        // The shift selects a single bit of the byte: if switches[730] held 0b00000010, shifting
        // right by 1 gives 1 and the call is proxied; with that bit clear, or with a null array,
        // the field is returned directly.
        if (switches != null && ((switches[730] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39442);
            if (result.isSupported) {
                // The proxy result is cast and unboxed as Integer, so a result of any other type
                // would throw ClassCastException here.
                return ((Integer) result.result).intValue();
            }
        }
        return this.code;
    }

    public String getMsg() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[730] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39444);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.msg;
    }

    public long getUid() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[730] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39448);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.uid;
    }

    public long getUin() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[730] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39446);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return this.uin;
    }

    public void setCode(int code) {
        byte[] switches = SwordSwitches.switches4;
        // When the proxy reports isSupported the assignment is skipped entirely, so the field
        // keeps its previous value.
        if (switches != null && ((switches[730] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(code), this, 39443).isSupported) {
            return;
        }
        this.code = code;
    }

    public void setMsg(String msg) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[730] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(msg, this, 39445).isSupported) {
            return;
        }
        this.msg = msg;
    }

    public void setUid(long uid) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[731] & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(uid), this, 39449).isSupported) {
            return;
        }
        this.uid = uid;
    }

    public void setUin(long uin) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[730] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(uin), this, 39447).isSupported) {
            return;
        }
        this.uin = uin;
    }

    @Override
    public int describeContents() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[731] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39450);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // 0 tells Android the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[731] >> 2) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 39451).isSupported) {
            return;
        }
        // Parcel values are positional, so the Parcel constructor must read code, msg, uin, uid in
        // exactly this order; any mismatch shifts every later value, including those written by
        // subclasses.
        parcel.writeInt(this.code);
        parcel.writeString(this.msg);
        parcel.writeLong(this.uin);
        parcel.writeLong(this.uid);
    }

    /**
     * Subclasses reach this through super(parcel); it consumes the first four values so the
     * subclass then reads its own fields from the right position, and msg becomes null here if
     * null was written.
     */
    public BaseJsonInfo(Parcel parcel) {
        this.code = parcel.readInt();
        this.msg = parcel.readString();
        this.uin = parcel.readLong();
        this.uid = parcel.readLong();
    }
}
