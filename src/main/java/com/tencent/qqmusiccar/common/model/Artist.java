/*
 * Holds artist metadata that can be sent through an Android Parcel. writeToParcel and the
 * Artist(Parcel) constructor share one fixed order of seven fields. CREATOR rebuilds instances
 * through that constructor. Every overridden method first checks a bit of SwordSwitches.switches4
 * and, when the bit is set and SwordProxy supports the call, returns the proxy's result instead.
 */
package com.tencent.qqmusiccar.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Artist implements Parcelable {
    // 该歌手的专辑数
    private int albumCount;

    // 歌手id
    private long id;

    // 歌手名称
    private String name;

    // 歌手mid
    private String mid;

    // 歌手封面Url
    private String picUrl;

    // 该歌手的歌曲数
    private int songCount;

    //歌手详情额外信息
    private String extraInfo;

    /**
     * id, songCount and albumCount start at -1 and name at "". mid, picUrl and extraInfo stay
     * null, and toString prints them as "null".
     */
    public Artist() {
        this.id = -1;
        this.name = "";
        this.songCount = -1;
        this.albumCount = -1;
    }

    public String getName() {
        return name;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    /** Number of the artist's songs (tracks). */
    public int getTrackCount() {
        // Returns songCount; the names differ, but both refer to the same value.
        return songCount;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[246] >> 7 & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(null, this, 35576);
            if (swordPair.isSupported) {
                return (String) swordPair.result;
            }
        }
        // extraInfo is parceled but left out of this text.
        return "Artist{" +
                "albumCount=" + albumCount +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", mid='" + mid + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", songCount=" + songCount +
                '}';
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[247] & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(null, this, 35577);
            if (swordPair.isSupported) {
                return (int) swordPair.result;
            }
        }
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        // If the switch bit is set and the proxy reports the call as supported, nothing is written
        // for this artist.
        if (switches4 != null && (switches4[247] >> 1 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 35578).isSupported) {
            return;
        }
        // The write order is albumCount, id, name, songCount, mid, picUrl, extraInfo.
        // Artist(Parcel) reads the same sequence, so adding or moving a field means changing both
        // methods at the same position.
        parcel.writeInt(albumCount);
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeInt(songCount);
        parcel.writeString(mid);
        parcel.writeString(picUrl);
        parcel.writeString(extraInfo);
    }

    /**
     * Reads in writeToParcel's order. albumCount and songCount are both ints, so swapping their
     * reads would exchange the two counts without any error.
     */
    public Artist(Parcel parcel) {
        this.albumCount = parcel.readInt();
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.songCount = parcel.readInt();
        this.mid = parcel.readString();
        this.picUrl = parcel.readString();
        this.extraInfo = parcel.readString();
    }

    /**
     * Android's Parcelable contract finds this public static field by the name CREATOR to rebuild
     * Artist objects from a parcel.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[244] >> 2 & 1) > 0) {
                SwordProxyResult swordPair = SwordProxy.proxyOneArg(parcel, this, 35555);
                if (swordPair.isSupported) {
                    return (Artist) swordPair.result;
                }
            }
            return new Artist(parcel);
        }

        @Override
        public Artist[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[244] >> 3 & 1) > 0) {
                SwordProxyResult swordPair = SwordProxy.proxyOneArg(i, this, 35556);
                if (swordPair.isSupported) {
                    return (Artist[]) swordPair.result;
                }
            }
            // Returns an array of i null slots, which the caller fills.
            return new Artist[i];
        }
    };

}
