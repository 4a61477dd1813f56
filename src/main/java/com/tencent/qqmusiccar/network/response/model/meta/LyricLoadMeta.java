/*
 * Holds five string fields for lyric loading and carries them across Android Parcels. Each getter,
 * each setter, describeContents, writeToParcel and both CREATOR methods first test one bit of the
 * shared SwordSwitches.switches4 byte array. When the array exists and that bit is set, the call
 * goes to SwordProxy with its own numeric id, and a result marked isSupported replaces the normal
 * body. Otherwise the plain field is read or written. writeToParcel and the Parcel constructor
 * must walk the fields in the same order, or CREATOR rebuilds objects with values in the wrong
 * fields.
 */
package com.tencent.qqmusiccar.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricLoadMeta implements Parcelable {
    private String stamp; //时间戳
    private String uid;   //UID
    private String cid;//设备id
    private String v;//好像是版本号
    private String ret; //返回码，0：没有错误

    /**
     * Leaves every field null, so getters return null until a setter runs or the object is rebuilt
     * from a Parcel.
     */
    public LyricLoadMeta(){
    }

    public String getCid() {
        byte[] switches4 = SwordSwitches.switches4;
        // This reads as ((switches4[580] >> 3) & 1), because shift binds tighter than &, so it
        // isolates a single bit. A byte of 0x08 gives 1 and SwordProxy is consulted; a byte of
        // 0x00 or a null array returns the field directly.
        if (switches4 != null && (switches4[580] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38244);
            if (result.isSupported) {
                // The result is cast without a check, so it must be a String or null; anything
                // else throws ClassCastException here.
                return (String) result.result;
            }
        }
        return this.cid;
    }

    public String getRet() {
        byte[] switches4 = SwordSwitches.switches4;
        // The top bit still works on a signed byte: -128 >> 7 is -1, and -1 & 1 is 1, so the proxy
        // path is taken.
        if (switches4 != null && (switches4[580] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38248);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ret;
    }

    public String getStamp() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[579] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38240);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.stamp;
    }

    public String getUid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[580] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38242);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.uid;
    }

    public String getV() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[580] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38246);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.v;
    }

    public void setCid(String cid) {
        byte[] switches4 = SwordSwitches.switches4;
        // Because && short-circuits, proxyOneArg runs only when the array exists and the bit is
        // set. When it reports isSupported, the field keeps its old value.
        if (switches4 != null && (switches4[580] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(cid, this, 38245).isSupported) {
            return;
        }
        this.cid = cid;
    }

    public void setRet(String ret) {
        byte[] switches4 = SwordSwitches.switches4;
        // With no shift, (switches4[581] & 1) tests only the lowest bit of that byte.
        if (switches4 != null && (switches4[581] & 1) > 0 && SwordProxy.proxyOneArg(ret, this, 38249).isSupported) {
            return;
        }
        this.ret = ret;
    }

    public void setStamp(String stamp) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[580] & 1) > 0 && SwordProxy.proxyOneArg(stamp, this, 38241).isSupported) {
            return;
        }
        this.stamp = stamp;
    }

    public void setUid(String uid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[580] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(uid, this, 38243).isSupported) {
            return;
        }
        this.uid = uid;
    }

    public void setV(String v) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[580] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 38247).isSupported) {
            return;
        }
        this.v = v;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[581] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38250);
            if (result.isSupported) {
                // Unboxing needs a non-null Integer; a null result would throw
                // NullPointerException.
                return ((Integer) result.result).intValue();
            }
        }
        // Returning 0 says the flattened form holds no file descriptors, which matches
        // writeToParcel writing only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // The parcel and flags are boxed into an Object array because this hook takes two
        // arguments; the local body ignores flags.
        if (switches4 != null && (switches4[581] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38251).isSupported) {
            return;
        }
        // Writes stamp, uid, cid, v, ret in that order. Nulls pass through, because
        // Parcel.writeString accepts null and readString returns it as null.
        parcel.writeString(this.stamp);
        parcel.writeString(this.uid);
        parcel.writeString(this.cid);
        parcel.writeString(this.v);
        parcel.writeString(this.ret);
    }

    /**
     * Reads the strings back in exactly the writeToParcel order. Unlike the other members it has
     * no switch test, so a rebuild can be intercepted only through CREATOR.
     */
    public LyricLoadMeta(Parcel in) {
        this.stamp = in.readString();
        this.uid = in.readString();
        this.cid = in.readString();
        this.v = in.readString();
        this.ret = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Parcelable.Creator<LyricLoadMeta> CREATOR = new Parcelable.Creator<LyricLoadMeta>() {
        @Override
        public LyricLoadMeta createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] >> 6 & 1) > 0) {
                // The Parcel itself is handed over; when the result is supported, this method does
                // not read from the parcel.
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38215);
                if (result.isSupported) {
                    return (LyricLoadMeta) result.result;
                }
            }
            return new LyricLoadMeta(in);
        }

        @Override
        public LyricLoadMeta[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38216);
                if (result.isSupported) {
                    return (LyricLoadMeta[]) result.result;
                }
            }
            // The new array holds only nulls, and a negative size throws
            // NegativeArraySizeException.
            return new LyricLoadMeta[size];
        }
    };
}
