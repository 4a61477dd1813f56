/*
 * Holds one song list (playlist) entry from a search result and carries it between components as a
 * Parcelable. dissname and nickname stay in encoded form, and their getters decode them with
 * Util.decodeBase64 on each call. Each method tests one bit of SwordSwitches.switches4 first and
 * returns SwordProxy's result when the proxy reports the call as supported. writeToParcel and the
 * Parcel constructor share one fixed order of fifteen values, and CREATOR relies on that
 * constructor.
 */
package com.tencent.qqmusiccar.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchResultItemSonglist implements Parcelable {
    public String createtime;
    public long dirid;
    public int dirtype;
    public long dissid;
    public String dissname;
    /**
     * docid is a long here, while the album and MV items keep docid as a String, so values cannot
     * be passed between these classes without conversion.
     */
    public long docid;
    public int isshow;
    public long listennum;
    public String logo;
    public String modifytime;
    public String nickname;
    public long songnum;
    public String subhead;
    public int type;
    public long uin;

    public String getDissname() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 of byte 655 gates this getter; getNickname checks bit 0 of byte 656, the next bit
        // position in sequence.
        if (switches4 != null && (switches4[655] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38848);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Decodes from the stored field on each call; dissname itself is never replaced with the
        // decoded text.
        return Util.decodeBase64(dissname);
    }

    public String getNickname() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[656] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38849);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same decoding as getDissname, applied to nickname.
        return Util.decodeBase64(nickname);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        // When the proxy handles the write, the method returns before any field reaches dest.
        if (switches4 != null && (switches4[656] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 38851).isSupported) {
            return;
        }
        // Writes fields in declaration order, mixing strings, longs and ints. The Parcel
        // constructor must match every slot's type and position, since a Parcel carries no field
        // names.
        dest.writeString(this.createtime);
        dest.writeLong(this.dirid);
        dest.writeInt(this.dirtype);
        dest.writeLong(this.dissid);
        dest.writeString(this.dissname);
        dest.writeLong(this.docid);
        dest.writeInt(this.isshow);
        dest.writeLong(this.listennum);
        dest.writeString(this.logo);
        dest.writeString(this.modifytime);
        dest.writeString(this.nickname);
        dest.writeLong(this.songnum);
        dest.writeString(this.subhead);
        dest.writeInt(this.type);
        dest.writeLong(this.uin);
    }

    public SearchResultItemSonglist() {
    }

    /**
     * Reads the fifteen values in the same order and with the same types that writeToParcel used.
     */
    public SearchResultItemSonglist(Parcel in) {
        this.createtime = in.readString();
        this.dirid = in.readLong();
        this.dirtype = in.readInt();
        this.dissid = in.readLong();
        this.dissname = in.readString();
        this.docid = in.readLong();
        this.isshow = in.readInt();
        this.listennum = in.readLong();
        this.logo = in.readString();
        this.modifytime = in.readString();
        this.nickname = in.readString();
        this.songnum = in.readLong();
        this.subhead = in.readString();
        this.type = in.readInt();
        this.uin = in.readLong();
    }

    public static final Parcelable.Creator<SearchResultItemSonglist> CREATOR = new Parcelable.Creator<SearchResultItemSonglist>() {
        @Override
        public SearchResultItemSonglist createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            // Creator gates sit in byte 644, apart from the instance methods' byte 656.
            if (switches4 != null && (switches4[644] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 38757);
                if (result.isSupported) {
                    return (SearchResultItemSonglist) result.result;
                }
            }
            // Default path: builds the object from the Parcel.
            return new SearchResultItemSonglist(source);
        }

        @Override
        public SearchResultItemSonglist[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[644] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 38758);
                if (result.isSupported) {
                    return (SearchResultItemSonglist[]) result.result;
                }
            }
            // Returns an array of the given length with all slots null.
            return new SearchResultItemSonglist[size];
        }
    };

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[656] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 38850);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means the contents hold no file descriptors.
        return 0;
    }
}
