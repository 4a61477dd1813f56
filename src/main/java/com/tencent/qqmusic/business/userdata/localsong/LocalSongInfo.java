/*
 * A Parcelable record for a local song, holding names, ids, paths and pinyin strings, whose
 * identity depends on its type. equals and hashCode both branch on type and pick the fields they
 * use to match. The parcel constructor and writeToParcel handle the same nineteen fields in the
 * same order, and CREATOR rebuilds instances through that constructor. Each method other than the
 * constructors first checks a bit of SwordSwitches.switches4; when the bit is set and SwordProxy
 * reports the call supported, the method returns the proxy's result instead.
 */
package com.tencent.qqmusic.business.userdata.localsong;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.image.AlbumUtil;

public class LocalSongInfo implements Parcelable {
    /**
     * CREATOR rebuilds instances through the Parcel constructor, so it stays correct only while
     * that constructor mirrors writeToParcel.
     */
    public static final Parcelable.Creator<LocalSongInfo> CREATOR = new Parcelable.Creator<LocalSongInfo>() {
        public LocalSongInfo createFromParcel(Parcel parcel) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[138] >> 3 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 34708);
                if (proxyOneArg.isSupported) {
                    return (LocalSongInfo) proxyOneArg.result;
                }
            }
            return new LocalSongInfo(parcel);
        }

        public LocalSongInfo[] newArray(int i) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[138] >> 4 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(i, this, 34709);
                if (proxyOneArg.isSupported) {
                    return (LocalSongInfo[]) proxyOneArg.result;
                }
            }
            // Returns an array of the requested length with every slot null.
            return new LocalSongInfo[i];
        }
    };
    /**
     * Strings default to empty rather than null because equals and hashCode call methods on
     * singer, album and filePath directly. A parcel that carries null for one of them would make
     * those calls throw.
     */
    private String album = "";
    private long albumId = 0;
    private String albumMid = "";
    private String albumPic = "";
    private int bitrate = 0;
    private long duration = 0;
    private String extra = "";
    private String fileName = "";
    private String filePath = "";
    private String lyricPath = "";
    private String mid = "";
    private String name = "";
    private String pinyinName = "";
    private String pinyinSinger = "";
    private String singer = "";
    private String singerMid = "";
    private long songId = 0;
    private String sortKey = "";
    /**
     * The type selects which fields equals and hashCode use. The default of 0 matches none of
     * their listed types, so it falls into the identity branch.
     */
    private int type = 0;

    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[144] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34760);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    public String getAlbum() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[142] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34744);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.album;
    }

    public String getExtra() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[144] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34756);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.extra;
    }

    public String getFilePath() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[143] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34752);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.filePath;
    }

    public String getPinyinName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[144] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34753);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.pinyinName;
    }

    public String getPinyinSinger() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[144] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34754);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.pinyinSinger;
    }

    public String getSinger() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[142] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34742);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.singer;
    }

    public String getSortKey() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[144] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34755);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.sortKey;
    }

    /**
     * The singer (type 2 or 10) or album (type 3, 11 or 14) a song is counted under, by id and
     * name, as equals compares them.
     */
    LocalSongInfo(int type, long id, String name) {
        this.type = type;
        // For types 2 and 10 the id goes into songId, the field equals compares for them. Every
        // other type, not only 3, 11 and 14, stores into albumId and album.
        if (type == 2 || type == 10) {
            this.songId = id;
            this.singer = name == null ? "" : name;
        } else {
            this.albumId = id;
            this.album = name == null ? "" : name;
        }
    }

    public LocalSongInfo(Parcel parcel) {
        // Fields are read in exactly the order writeToParcel writes them. Adding, removing or
        // reordering a field on one side without the other shifts every later value.
        this.name = parcel.readString();
        this.type = parcel.readInt();
        this.duration = parcel.readLong();
        this.bitrate = parcel.readInt();
        this.singer = parcel.readString();
        this.album = parcel.readString();
        this.songId = parcel.readLong();
        this.albumId = parcel.readLong();
        this.lyricPath = parcel.readString();
        this.albumPic = parcel.readString();
        this.mid = parcel.readString();
        this.albumMid = parcel.readString();
        this.singerMid = parcel.readString();
        this.filePath = parcel.readString();
        this.fileName = parcel.readString();
        this.pinyinName = parcel.readString();
        this.pinyinSinger = parcel.readString();
        this.sortKey = parcel.readString();
        this.extra = parcel.readString();
    }

    /**
     * Songs of different types are never equal. Types 2 and 10 compare songId and singer. Types 3,
     * 11 and 14 compare album id and album name. Type 7 compares file path. Any other type is equal
     * only to the same instance.
     */
    public boolean equals(Object obj) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[145] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(obj, this, 34764);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        if (obj == this) {
            return true;
        }
        if (obj != null && (obj instanceof LocalSongInfo)) {
            LocalSongInfo localSongInfo = (LocalSongInfo) obj;
            int i = this.type;
            // The types are checked before any field, so a type 2 record and a type 3 record with
            // matching ids are still unequal.
            if (i != localSongInfo.type) {
                return false;
            }
            if (i == 2 || i == 10) {
                // The other side's singer is read through its getter, which SwordProxy may answer
                // instead of the field.
                if (this.songId == localSongInfo.songId && this.singer.equals(localSongInfo.getSinger())) {
                    return true;
                }
            } else if (i == 3 || i == 11 || i == 14) {
                // For example, ids 0 and AlbumUtil.albumCode with the same album name are equal.
                // Ids 5 and 0 are not equal, even with the same name.
                long j = this.albumId;
                long j2 = localSongInfo.albumId;
                // A zero album id and the default album id count as the same album
                if ((j == j2 || ((j == 0 || j == AlbumUtil.albumCode) && (j2 == 0 || j2 == AlbumUtil.albumCode))) && this.album.equals(localSongInfo.getAlbum())) {
                    return true;
                }
            } else if (i == 7 && this.filePath.equals(localSongInfo.getFilePath())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[145] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34765);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        int i = this.type;
        if (i == 2 || i == 10) {
            // The long is offset and then cast to int, which keeps only its low 32 bits. For
            // songId 1 and an empty singer this gives 292 * 97 + 0 = 28324.
            return (((int) (this.songId + 291)) * 97) + this.singer.hashCode();
        } else if (i == 3 || i == 11 || i == 14) {
            long j = this.albumId;
            // Mapping 0 to AlbumUtil.albumCode gives the same hash to the two ids that equals
            // treats as one album. For albumId 12 and an empty album the result is 400 * 97 =
            // 38800.
            if (j == 0) {
                j = AlbumUtil.albumCode;
            }
            return (((int) (j + 388)) * 97) + this.album.hashCode();
        } else if (i == 7) {
            // An empty path hashes to 0 + 485 = 485.
            return this.filePath.hashCode() + 485;
        } else {
            // Identity hash for other types. This is consistent with equals, which matches only
            // the same instance for them.
            return super.hashCode();
        }
    }

    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[145] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 34763);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Only name, singer, album and path are printed, and a null field prints as "null".
        return "name " + this.name + " singer " + this.singer + " album " + this.album + " path " + this.filePath;
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[145] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 34761).isSupported) {
            return;
        }
        // The write order must match the Parcel constructor field for field. The flags argument
        // does not change what is written.
        parcel.writeString(this.name);
        parcel.writeInt(this.type);
        parcel.writeLong(this.duration);
        parcel.writeInt(this.bitrate);
        parcel.writeString(this.singer);
        parcel.writeString(this.album);
        parcel.writeLong(this.songId);
        parcel.writeLong(this.albumId);
        parcel.writeString(this.lyricPath);
        parcel.writeString(this.albumPic);
        parcel.writeString(this.mid);
        parcel.writeString(this.albumMid);
        parcel.writeString(this.singerMid);
        parcel.writeString(this.filePath);
        parcel.writeString(this.fileName);
        parcel.writeString(this.pinyinName);
        parcel.writeString(this.pinyinSinger);
        parcel.writeString(this.sortKey);
        parcel.writeString(this.extra);
    }
}
