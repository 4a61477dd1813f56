/*
 * Holds nine string fields and carries them across Android Parcels. Each getter, each setter,
 * describeContents, writeToParcel and both CREATOR methods first test one bit of
 * SwordSwitches.switches4. When the array exists and the bit is set, the call goes to SwordProxy,
 * and a result marked isSupported takes the place of the plain field access. The parcel layout is
 * positional: writeToParcel and the private Parcel constructor list sid, uid, cid, v, ret, sum,
 * sin, ein, dir in the same order. Because the constructor is private, code outside this class
 * rebuilds instances only through CREATOR.
 */
package com.tencent.qqmusiccar.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchMeta implements Parcelable {
    private String sid; //资源id
    private String uid; //UID
    private String cid; //设备id
    private String v;    //类型
    private String ret; //返回码，0：没有错误
    /**
     * Counts and positions are kept as text, so a caller that needs arithmetic must parse them and
     * handle null or non-numeric values itself.
     */
    private String sum;  //返回数量
    private String sin;  //开始位置
    private String ein;  //终止位置
    /**
     * dir has its own getter and setter and takes the last slot in the parcel layout.
     */
    private String dir;

    /**
     * Leaves all nine fields null until setters run.
     */
    public SearchMeta() {
    }

    public String getCid() {
        byte[] switches4 = SwordSwitches.switches4;
        // This isolates bit 4 of byte 577: a byte of 0x10 gives (0x10 >> 4) & 1 = 1, and a byte of
        // 0x0F gives 0.
        if (switches4 != null && (switches4[577] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38221);
            if (result.isSupported) {
                // The unchecked cast requires the proxy result to be a String or null.
                return (String) result.result;
            }
        }
        return this.cid;
    }

    public String getDir() {
        byte[] switches4 = SwordSwitches.switches4;
        // With no shift, only the lowest bit of byte 579 is tested.
        if (switches4 != null && (switches4[579] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38233);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.dir;
    }

    public String getEin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38231);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.ein;
    }

    public String getRet() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38225);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The value is returned as a raw string, so a check for a particular return code has to
        // compare text, not numbers.
        return this.ret;
    }

    public String getSid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[577] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38217);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.sid;
    }

    public String getSin() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38229);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.sin;
    }

    public String getSum() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38227);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.sum;
    }

    public String getUid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[577] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38219);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.uid;
    }

    public String getV() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 6 of byte 577 routes this getter; its matching setter uses bit 7 of the same byte.
        if (switches4 != null && (switches4[577] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38223);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.v;
    }

    public void setCid(String cid) {
        byte[] switches4 = SwordSwitches.switches4;
        // && short-circuits, so SwordProxy is called only when the array exists and the bit is
        // set. A supported result leaves cid unchanged.
        if (switches4 != null && (switches4[577] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(cid, this, 38222).isSupported) {
            return;
        }
        this.cid = cid;
    }

    public void setDir(String dir) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[579] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(dir, this, 38234).isSupported) {
            return;
        }
        this.dir = dir;
    }

    public void setEin(String ein) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(ein, this, 38232).isSupported) {
            return;
        }
        this.ein = ein;
    }

    public void setRet(String ret) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(ret, this, 38226).isSupported) {
            return;
        }
        this.ret = ret;
    }

    public void setSid(String sid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[577] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(sid, this, 38218).isSupported) {
            return;
        }
        this.sid = sid;
    }

    public void setSin(String sin) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(sin, this, 38230).isSupported) {
            return;
        }
        this.sin = sin;
    }

    public void setSum(String sum) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[578] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(sum, this, 38228).isSupported) {
            return;
        }
        this.sum = sum;
    }

    public void setUid(String uid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[577] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(uid, this, 38220).isSupported) {
            return;
        }
        this.uid = uid;
    }

    public void setV(String v) {
        byte[] switches4 = SwordSwitches.switches4;
        // For a byte such as -128, the shift by 7 sign-extends to -1, and & 1 still yields 1, so
        // the top bit is read correctly.
        if (switches4 != null && (switches4[577] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 38224).isSupported) {
            return;
        }
        this.v = v;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[579] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38235);
            if (result.isSupported) {
                // A null or non-Integer result would fail at the cast or at unboxing.
                return ((Integer) result.result).intValue();
            }
        }
        // 0 means no file descriptors are in the flattened form; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // The parcel and flags are packed into an Object array for the two-argument hook; the
        // local body never reads flags.
        if (switches4 != null && (switches4[579] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 38236).isSupported) {
            return;
        }
        // To add a field, append it at the same position here and in the Parcel constructor;
        // inserting it in the middle shifts every later value.
        parcel.writeString(this.sid);
        parcel.writeString(this.uid);
        parcel.writeString(this.cid);
        parcel.writeString(this.v);
        parcel.writeString(this.ret);
        parcel.writeString(this.sum);
        parcel.writeString(this.sin);
        parcel.writeString(this.ein);
        parcel.writeString(this.dir);
    }

    /**
     * Each readString consumes the next string slot, so this sequence must mirror writeToParcel
     * exactly. A null written there comes back as null.
     */
    private SearchMeta(Parcel in) {
        this.sid = in.readString();
        this.uid = in.readString();
        this.cid = in.readString();
        this.v = in.readString();
        this.ret = in.readString();
        this.sum = in.readString();
        this.sin = in.readString();
        this.ein = in.readString();
        this.dir = in.readString();
    }

    public static final Parcelable.Creator<SearchMeta> CREATOR = new Parcelable.Creator<SearchMeta>() {
        @Override
        public SearchMeta createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] & 1) > 0) {
                // The Parcel itself goes to SwordProxy; when the result is supported, this method
                // does not read from the parcel.
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 38209);
                if (result.isSupported) {
                    return (SearchMeta) result.result;
                }
            }
            return new SearchMeta(in);
        }

        @Override
        public SearchMeta[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[576] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 38210);
                if (result.isSupported) {
                    return (SearchMeta[]) result.result;
                }
            }
            // The new array holds only nulls, and a negative size throws
            // NegativeArraySizeException.
            return new SearchMeta[size];
        }
    };
}
