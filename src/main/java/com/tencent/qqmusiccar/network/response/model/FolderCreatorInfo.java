/*
 * Holds the creator details of a song folder as plain fields and moves them across Android
 * Parcels. Each accessor, and each Parcelable method, first tests one bit of the shared
 * SwordSwitches.switches4 array. When that bit is set, it hands the call to SwordProxy with its
 * own integer id, and a result marked supported replaces the normal body. Otherwise the getters
 * return the fields directly, except name and OrderNumStr, which are Base64-decoded on every read.
 * The CREATOR builds instances through the Parcel constructor, which must read the fields in the
 * same order that writeToParcel writes them.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 歌单用户信息
 */
public class FolderCreatorInfo implements Parcelable {
    private int type;
    private String qq;
    private long singerid;
    private String singermid;
    /**
     * Stored as received; getName decodes it from Base64 each time, while setName and
     * writeToParcel keep the stored form, so a Parcel round trip carries the encoded text
     * unchanged.
     */
    private String name;
    private String avatarUrl;
    private int isVip;
    /**
     * Handled like name: kept as stored here and decoded only inside getOrderNumStr.
     */
    private String OrderNumStr;
    private int singertype;

    /**
     * Leaves every field at its Java default: zero for the numbers and null for the strings.
     */
    public FolderCreatorInfo() {}

    public String getAvatarUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        // Takes bit 3 of byte 693: with switches4[693] equal to 8 (binary 1000), 8 >> 3 is 1 and 1
        // & 1 is 1, so the proxy is consulted; with 0 the check fails and the field is returned. A
        // null array also skips the proxy.
        if (switches4 != null && (switches4[693] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39148);
            // Only a result marked supported is used; an unsupported one falls through to the
            // normal return below.
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return avatarUrl;
    }

    public String getName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[693] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39146);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decoding runs on each call and nothing is cached, so the field itself never changes
        // form.
        return Util.decodeBase64(name);
    }

    public String getOrderNumStr() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[694] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39154);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(OrderNumStr);
    }

    public String getQq() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[692] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39140);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return qq;
    }

    public long getSingerid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[692] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39142);
            if (result.isSupported) {
                // The proxy result is cast to Long and unboxed; a result of another boxed type
                // would throw ClassCastException here.
                return (Long) result.result;
            }
        }
        return singerid;
    }

    public String getSingermid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[692] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39144);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singermid;
    }

    public int getSingertype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[693] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39152);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return singertype;
    }

    public int getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[692] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39138);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return type;
    }

    public int isVip() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[693] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39150);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return isVip;
    }

    public void setAvatarUrl(String avatarUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        // Setters fold the bit test and the proxy call into one condition: when both hold, the
        // method returns without assigning, so the field keeps its old value.
        if (switches4 != null && (switches4[693] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(avatarUrl, this, 39149).isSupported) {
            return;
        }
        this.avatarUrl = avatarUrl;
    }

    public void setIsVip(int isVip) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[693] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(isVip, this, 39151).isSupported) {
            return;
        }
        this.isVip = isVip;
    }

    public void setName(String name) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[693] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(name, this, 39147).isSupported) {
            return;
        }
        this.name = name;
    }

    public void setOrderNumStr(String orderNumStr) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[694] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(orderNumStr, this, 39155).isSupported) {
            return;
        }
        OrderNumStr = orderNumStr;
    }

    public void setQq(String qq) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[692] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(qq, this, 39141).isSupported) {
            return;
        }
        this.qq = qq;
    }

    public void setSingerid(long singerid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[692] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(singerid, this, 39143).isSupported) {
            return;
        }
        this.singerid = singerid;
    }

    public void setSingermid(String singermid) {
        byte[] switches4 = SwordSwitches.switches4;
        // The bit tested here is bit 0 of byte 693, so no shift is applied.
        if (switches4 != null && (switches4[693] & 1) > 0
                && SwordProxy.proxyOneArg(singermid, this, 39145).isSupported) {
            return;
        }
        this.singermid = singermid;
    }

    public void setSingertype(int singertype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[694] & 1) > 0
                && SwordProxy.proxyOneArg(singertype, this, 39153).isSupported) {
            return;
        }
        this.singertype = singertype;
    }

    public void setType(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[692] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(type, this, 39139).isSupported) {
            return;
        }
        this.type = type;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        // Returns 0 unless proxied, which under the Parcelable contract means the flattened object
        // holds no file descriptors.
        if (switches4 != null && (switches4[694] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39156);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // Both arguments go to proxyMoreArgs as one Object array, with flags boxed to Integer;
        // when it reports support, nothing is written to dest by this method.
        if (switches4 != null && (switches4[694] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 39157).isSupported) {
            return;
        }
        // Write order is int, String, long, String, String, String, int, String, int. The Parcel
        // constructor reads back in this exact order, so a change to one side must be made to the
        // other, or later fields will be read from the wrong positions.
        dest.writeInt(type);
        dest.writeString(qq);
        dest.writeLong(singerid);
        dest.writeString(singermid);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeInt(isVip);
        dest.writeString(OrderNumStr);
        dest.writeInt(singertype);
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances and
     * arrays from Parcels.
     */
    public static final Parcelable.Creator<FolderCreatorInfo> CREATOR = new Parcelable.Creator<FolderCreatorInfo>() {
        @Override
        public FolderCreatorInfo createFromParcel(Parcel in) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[736] >> 7 & 1) > 0) {
                // Inside the anonymous Creator, this refers to the creator object rather than a
                // FolderCreatorInfo, so that is the receiver the proxy gets.
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 39496);
                if (result.isSupported) {
                    return (FolderCreatorInfo) result.result;
                }
            }
            return new FolderCreatorInfo(in);
        }

        @Override
        public FolderCreatorInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[737] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 39497);
                if (result.isSupported) {
                    return (FolderCreatorInfo[]) result.result;
                }
            }
            // Every slot of the new array starts as null.
            return new FolderCreatorInfo[size];
        }
    };

    /**
     * Fills every field straight from the Parcel with no proxy check and no decoding, so name and
     * OrderNumStr arrive in the form writeToParcel wrote them.
     */
    public FolderCreatorInfo(Parcel in) {
        type = in.readInt();
        qq = in.readString();
        singerid = in.readLong();
        singermid = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        isVip = in.readInt();
        OrderNumStr = in.readString();
        singertype = in.readInt();
    }
}
