/*
 * Holds one MV entry from a search result, filled by Gson from JSON and passed between components
 * as a Parcelable. mvname and singername stay encoded, and getMvName and getSingerName decode them
 * on each call with Util.decodeBase64. Each method first tests its own bit in
 * SwordSwitches.switches4 and, when SwordProxy reports the call as supported, returns the proxy's
 * result instead of running the body. writeToParcel and the Parcel constructor must read and write
 * the same twelve values in the same order.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchResultItemMV implements Parcelable {
    public String docid;
    public String vid;
    public String mvname;
    @SerializedName("play_count")
    public long play_count;
    @SerializedName("singerid")
    public long singerid;
    @SerializedName("singertype")
    public int singertype;
    @SerializedName("singermid")
    public String singermid;
    @SerializedName("singername")
    public String singername;
    @SerializedName("publish_date")
    public String publish_date;
    @SerializedName("notplay")
    public int notplay;
    @SerializedName("duration")
    public long duration;
    @SerializedName("pic")
    public String pic;

    public String getMvName() {
        byte[] switches4 = SwordSwitches.switches4;
        // Uses bit 7 of byte 651, and getSingerName uses bit 0 of byte 652, so the gates for these
        // methods are spread across two adjacent bytes.
        if (switches4 != null && (switches4[651] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38816);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns decoded text without changing mvname, so the encoded value is the one that gets
        // parcelled.
        return Util.decodeBase64(mvname);
    }

    public String getSingerName() {
        byte[] switches4 = SwordSwitches.switches4;
        // With no shift, & 1 tests the lowest bit of byte 652 directly.
        if (switches4 != null && (switches4[652] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38817);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Util.decodeBase64(singername);
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[652] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38818);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means no file descriptors are among the parcelled values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[652] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38819).isSupported) {
            return;
        }
        // The order is string, string, string, long, long, int, string, string, string, int, long,
        // string. Reading the same slots with a different type or order in the constructor would
        // misalign every later field.
        dest.writeString(this.docid);
        dest.writeString(this.vid);
        dest.writeString(this.mvname);
        dest.writeLong(this.play_count);
        dest.writeLong(this.singerid);
        dest.writeInt(this.singertype);
        dest.writeString(this.singermid);
        dest.writeString(this.singername);
        dest.writeString(this.publish_date);
        dest.writeInt(this.notplay);
        dest.writeLong(this.duration);
        dest.writeString(this.pic);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument one,
     * which Gson uses when present before it sets fields from JSON.
     */
    public SearchResultItemMV() {
    }

    /**
     * Mirrors writeToParcel slot for slot; only CREATOR calls it here.
     */
    public SearchResultItemMV(Parcel in) {
        this.docid = in.readString();
        this.vid = in.readString();
        this.mvname = in.readString();
        this.play_count = in.readLong();
        this.singerid = in.readLong();
        this.singertype = in.readInt();
        this.singermid = in.readString();
        this.singername = in.readString();
        this.publish_date = in.readString();
        this.notplay = in.readInt();
        this.duration = in.readLong();
        this.pic = in.readString();
    }

    public static final Parcelable.Creator<SearchResultItemMV> CREATOR = new Parcelable.Creator<SearchResultItemMV>() {
        @Override
        public SearchResultItemMV createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[653] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38830);
                if (result.isSupported) {
                    return (SearchResultItemMV) result.result;
                }
            }
            // Default path when the proxy does not handle the call.
            return new SearchResultItemMV(source);
        }

        @Override
        public SearchResultItemMV[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[653] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38831);
                if (result.isSupported) {
                    return (SearchResultItemMV[]) result.result;
                }
            }
            // Array slots start as null.
            return new SearchResultItemMV[size];
        }
    };
}
