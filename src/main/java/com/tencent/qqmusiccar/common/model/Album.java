/*
 * Holds album metadata that can be sent through an Android Parcel. writeToParcel and the
 * Album(Parcel) constructor must handle all eleven fields in one fixed order. CREATOR rebuilds
 * instances through that constructor. The no-argument constructor starts ids, counts and year at
 * -1 and three strings at "". Every overridden method first checks a bit of
 * SwordSwitches.switches4 and returns SwordProxy's result when the bit is set and the call is
 * supported.
 */
package com.tencent.qqmusiccar.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Album implements Parcelable {
    // 专辑id
    private long id;

    // 专辑标题
    private String title;

    // 歌手名称
    private String artistName;

    // 歌手id
    private long artistId;

    // 歌曲数
    private int songCount;

    // 发行年份
    private int year;

    // 专辑mid
    private String mid;

    // 专辑封面url
    private String picUrl;

    // 更新picUrl的时间
    private long picUrlAddDate;

    // 专辑本地封面
    private String localPicPath;

    //专辑详情额外信息
    private String extraInfo;

    /**
     * picUrl, localPicPath and extraInfo stay null and picUrlAddDate stays 0, so toString prints
     * "picUrl='null'" for such an album.
     */
    public Album() {
        this.id = -1;
        this.title = "";
        this.artistName = "";
        this.artistId = -1;
        this.songCount = -1;
        this.year = -1;
        this.mid = "";
    }

    /** The album's name (its title). */
    public String getName() {
        // Returns title, which is "" rather than null after the no-argument constructor.
        return title;
    }

    public int getSongCount() {
        return songCount;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[250] & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(null, this, 35601);
            if (swordPair.isSupported) {
                return (String) swordPair.result;
            }
        }
        // extraInfo is parceled but left out of this text.
        return "Album{" +
                "artistId=" + artistId +
                ", artistName='" + artistName + '\'' +
                ", id=" + id +
                ", songCount=" + songCount +
                ", title='" + title + '\'' +
                ", year=" + year +
                ", mid='" + mid + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", picUrlAddDate=" + picUrlAddDate +
                ", localPicPath='" + localPicPath + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[250] >> 1 & 1) > 0) {
            SwordProxyResult swordPair = SwordProxy.proxyOneArg(null, this, 35602);
            if (swordPair.isSupported) {
                return (int) swordPair.result;
            }
        }
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        // If the switch bit is set and the proxy reports the call as supported, the method returns
        // without writing any field, and the parcel holds nothing for this album.
        if (switches4 != null && (switches4[250] >> 2 & 1) > 0 &&
                SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 35603).isSupported) {
            return;
        }
        // The write order is artistId, artistName, id, songCount, title, year, mid, picUrl,
        // picUrlAddDate, localPicPath, extraInfo. Album(Parcel) reads the same sequence, so a new
        // field must go at the same position in both methods, or every later read lands on the
        // wrong value.
        parcel.writeLong(artistId);
        parcel.writeString(artistName);
        parcel.writeLong(id);
        parcel.writeInt(songCount);
        parcel.writeString(title);
        parcel.writeInt(year);
        parcel.writeString(mid);
        parcel.writeString(picUrl);
        parcel.writeLong(picUrlAddDate);
        parcel.writeString(localPicPath);
        parcel.writeString(extraInfo);
    }

    /**
     * Reads in writeToParcel's order. Swapping two reads of the same type, such as id and artistId
     * (both longs), would swap their values without any error.
     */
    public Album(Parcel parcel) {
        this.artistId = parcel.readLong();
        this.artistName = parcel.readString();
        this.id = parcel.readLong();
        this.songCount = parcel.readInt();
        this.title = parcel.readString();
        this.year = parcel.readInt();
        this.mid = parcel.readString();
        this.picUrl = parcel.readString();
        this.picUrlAddDate = parcel.readLong();
        this.localPicPath = parcel.readString();
        this.extraInfo = parcel.readString();
    }

    /**
     * Android's Parcelable contract finds this public static field by the name CREATOR, so that
     * name and its modifiers must stay as they are.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[247] >> 2 & 1) > 0) {
                SwordProxyResult swordPair = SwordProxy.proxyOneArg(parcel, this, 35579);
                if (swordPair.isSupported) {
                    return (Album) swordPair.result;
                }
            }
            return new Album(parcel);
        }

        @Override
        public Album[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[247] >> 3 & 1) > 0) {
                SwordProxyResult swordPair = SwordProxy.proxyOneArg(i, this, 35580);
                if (swordPair.isSupported) {
                    return (Album[]) swordPair.result;
                }
            }
            // Returns an array of i null slots, which the caller fills.
            return new Album[i];
        }
    };
}
