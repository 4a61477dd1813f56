/*
 * Holds one ranking entry (a picture URL, a numeric distid, an int type and a list of
 * RankHallSongInfo) and moves it through an Android Parcel. Every getter, setter,
 * describeContents, writeToParcel and CREATOR method first reads SwordSwitches.switches4. When
 * that array is non-null and the method's own bit is set, the call goes to SwordProxy, and a
 * result marked isSupported replaces the normal body. Otherwise plain field access or parcel I/O
 * runs. writeToParcel and the Parcel constructor must handle the four fields in the same order.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class MainOpRankInfo implements Parcelable {

    public static final String TAG = "MainOpRankInfo";

    private String picurl;
    private long distid;
    private int type;
    /**
     * May be null. The no-arg constructor leaves it unset, and a null written by writeList comes
     * back as null from readArrayList.
     */
    private ArrayList<RankHallSongInfo> songlist;

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel. Both
     * methods fall back to the Parcel constructor and a plain array when the proxy does not claim
     * support.
     */
    public static final Creator<MainOpRankInfo> CREATOR = new Creator<MainOpRankInfo>() {
        public MainOpRankInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // The test isolates one bit of a signed byte. For b = -128, b >> 7 gives -1 after sign
            // extension, and -1 & 1 gives 1, so the check passes only when the top bit is set.
            if (switches4 != null && (switches4[698] >> 7 & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(source, this, 39192);
                // When isSupported is false, execution falls through to the ordinary constructor,
                // so the proxy step only overrides and is never required.
                if (ret.isSupported) {
                    return (MainOpRankInfo) ret.result;
                }
            }
            return new MainOpRankInfo(source);
        }

        public MainOpRankInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[699] & 1) > 0) {
                SwordProxyResult ret = SwordProxy.proxyOneArg(size, this, 39193);
                if (ret.isSupported) {
                    return (MainOpRankInfo[]) ret.result;
                }
            }
            return new MainOpRankInfo[size];
        }
    };

    public MainOpRankInfo() {
    }

    public long getDistid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[675] >> 4 & 1) > 0) {
            // Getters pass null because they take no argument. ret.result is unboxed as a Long, so
            // a supported result must be a non-null Long or this line throws.
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39005);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.distid;
    }

    public String getPicurl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[675] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39003);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.picurl;
    }

    public ArrayList<RankHallSongInfo> getSonglist() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[676] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39009);
            if (ret.isSupported) {
                return (ArrayList) ret.result;
            }
        }
        return this.songlist;
    }

    public int getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[675] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39007);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.type;
    }

    public void setDistid(long distid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[675] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(Long.valueOf(distid), (Object) this, 39006);
            if (ret.isSupported) {
                // A supported proxy result makes the setter return early, leaving the field
                // unchanged.
                return;
            }
        }
        this.distid = distid;
    }

    public void setPicurl(String picurl) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[675] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(picurl, (Object) this, 39004);
            if (ret.isSupported) {
                return;
            }
        }
        this.picurl = picurl;
    }

    public void setSonglist(ArrayList<RankHallSongInfo> songlist) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[676] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(songlist, (Object) this, 39010);
            if (ret.isSupported) {
                return;
            }
        }
        this.songlist = songlist;
    }

    public void setType(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[675] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(type, (Object) this, 39008);
            if (ret.isSupported) {
                return;
            }
        }
        this.type = type;
    }

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[676] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, (Object) this, 39011);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        // Zero tells the framework that no file descriptors are flattened into the parcel.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[676] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 39012);
            if (ret.isSupported) {
                return;
            }
        }
        // This order is the wire format: picurl, distid, type, songlist. The Parcel constructor
        // reads them back in exactly this sequence, so reordering one side alone would misread
        // every later field.
        dest.writeString(this.picurl);
        dest.writeLong(this.distid);
        dest.writeInt(this.type);
        // writeList writes the list length, or -1 for a null list, followed by each element
        // through Parcel's generic value encoding.
        dest.writeList(this.songlist);
    }

    public MainOpRankInfo(Parcel in) {
        this.picurl = in.readString();
        this.distid = in.readLong();
        this.type = in.readInt();
        // RankHallSongInfo's class loader is passed so that the elements written by writeList can
        // be resolved on the way back. The raw ArrayList is assigned to the typed field without
        // checking its elements.
        this.songlist = in.readArrayList(RankHallSongInfo.class.getClassLoader());
    }
}
