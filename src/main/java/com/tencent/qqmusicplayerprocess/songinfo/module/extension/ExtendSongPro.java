/*
 * Extends ExtendSong with extra counters and text fields, and moves the sixteen inherited fields
 * through parcels and database cursors. readFromParcel and writeToParcel carry those fields in one
 * fixed order, the same order as columnNames, and CREATOR hands incoming parcels to
 * readFromParcel. fromCursor builds a new instance from whichever of those columns the cursor has.
 * Fields declared in this class are reached only through the getters and chainable setters. Each
 * parcel and cursor method first checks a SwordSwitches bit and may return SwordProxy's result
 * instead.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.extension;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.component.parcel.annotation.SongProperty;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.definition.VAlerts;
import com.tencent.qqmusicplayerprocess.songinfo.module.ExtendSong;
import com.tencent.qqmusicplayerprocess.songinfo.module.SongFunc;

public final class ExtendSongPro extends ExtendSong implements SongFunc<ExtendSongPro> {
    /**
     * Each entry is a song_table column qualified with the table name, in the same order
     * readFromParcel and writeToParcel use, ending with v_alerts for vAlerts. fromCursor looks up
     * the first fifteen columns by bare name and passes the cursor to vAlerts.readFromCursor for
     * the rest.
     */
    public static final String[] columnNames = new String[]{
            "Song_table.gyl_reason",
            "Song_table.gyl_reason_id",
            "Song_table.rc_link",
            "Song_table.original_name",
            "Song_table.original_album",
            "Song_table.original_singer",
            "Song_table.ksongmid",
            "Song_table.pay_month",
            "Song_table.pay_price",
            "Song_table.pay_album_price",
            "Song_table.pay_status",
            "Song_table.msgShare",
            "Song_table.msgFav",
            "Song_table.msgDown",
            "Song_table.ad_sub_type",
            "Song_table.v_alerts"
    };

    // Song properties the player process keeps beside the song_table columns.
    @SongProperty()
    private int commentCount;
    /**
     * None of the fields declared in this class are written by writeToParcel or read by
     * readFromParcel or fromCursor, so an instance rebuilt from a parcel or built from a cursor
     * has them all at 0 or null.
     */
    @SongProperty()
    private int favoriteCount;
    @SongProperty()
    private int likeCount;
    @SongProperty()
    private int listenCount;
    /**
     * An int field of this class; BasicSong keeps its own long playCount, and the two are
     * unrelated.
     */
    @SongProperty()
    private int playCount;
    @SongProperty()
    private String remark;
    @SongProperty()
    private int shareCount;
    @SongProperty()
    private String singerTitle;
    @SongProperty()
    private int videoType;
    @SongProperty()
    private String extendInfo;
    @SongProperty()
    private String extendTag;
    @SongProperty()
    private int extendTagType;

    /**
     * The Extend accessors map onto ExtendSong's fields: name to originalName, album to
     * originalAlbum, and singer to originalSinger.
     */
    public final String getExtendName() {
        return originalName;
    }

    /**
     * Every setter returns this, so calls can be chained, for example new
     * ExtendSongPro().setExtendName("a").setCommentCount(3).
     */
    public final ExtendSongPro setExtendName(String value) {
        originalName = value;
        return this;
    }

    public final String getExtendAlbum() {
        return originalAlbum;
    }

    public final ExtendSongPro setExtendAlbum(String value) {
        originalAlbum = value;
        return this;
    }

    public final String getExtendSinger() {
        return originalSinger;
    }

    public final ExtendSongPro setExtendSinger(String value) {
        originalSinger = value;
        return this;
    }

    public final int getCommentCount() {
        return commentCount;
    }

    public final ExtendSongPro setCommentCount(int value) {
        commentCount = value;
        return this;
    }

    public final int getFavoriteCount() {
        return favoriteCount;
    }

    public final ExtendSongPro setFavoriteCount(int value) {
        favoriteCount = value;
        return this;
    }

    public final int getLikeCount() {
        return likeCount;
    }

    public final ExtendSongPro setLikeCount(int value) {
        likeCount = value;
        return this;
    }

    public final int getListenCount() {
        return listenCount;
    }

    public final ExtendSongPro setListenCount(int value) {
        listenCount = value;
        return this;
    }

    public final int getPlayCount() {
        return playCount;
    }

    public final ExtendSongPro setPlayCount(int value) {
        playCount = value;
        return this;
    }

    public final String getRemark() {
        return remark;
    }

    public final ExtendSongPro setRemark(String value) {
        remark = value;
        return this;
    }

    public final int getShareCount() {
        return shareCount;
    }

    public final ExtendSongPro setShareCount(int value) {
        shareCount = value;
        return this;
    }

    public final String getSingerTitle() {
        return singerTitle;
    }

    public final ExtendSongPro setSingerTitle(String value) {
        singerTitle = value;
        return this;
    }

    public final int getVideoType() {
        return videoType;
    }

    public final ExtendSongPro setVideoType(int value) {
        videoType = value;
        return this;
    }

    /**
     * extendInfo, extendTag and extendTagType have setters but no getters in this class.
     */
    public final ExtendSongPro setExtendInfo(String value) {
        extendInfo = value;
        return this;
    }

    public final ExtendSongPro setExtendTag(String value) {
        extendTag = value;
        return this;
    }

    public final ExtendSongPro setExtendTagType(int value) {
        extendTagType = value;
        return this;
    }

    /**
     * Replaces the whole VAlerts object. If null is set, writeToParcel writes null, and
     * readFromParcel on the receiving side gets null back.
     */
    public final ExtendSongPro setAlerts(VAlerts value) {
        vAlerts = value;
        return this;
    }

    /**
     * Raw Parcelable.Creator that Android uses to rebuild instances; createFromParcel delegates to
     * readFromParcel, so both entry points read the same layout.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ExtendSongPro>() {
        @Override
        public ExtendSongPro createFromParcel(Parcel parcel) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[334] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 2679);
                if (result.isSupported) {
                    return (ExtendSongPro) result.result;
                }
            }
            return readFromParcel(parcel);
        }

        @Override
        public ExtendSongPro[] newArray(int i) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[334] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(i, this, 2680);
                if (result.isSupported) {
                    return (ExtendSongPro[]) result.result;
                }
            }
            // Returns an array of i null slots, which the caller fills.
            return new ExtendSongPro[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, one string or int each,
     * then the VAlerts parcelable. Moving, adding or dropping a read without the matching write
     * shifts every later field onto the wrong data.
     */
    public static final ExtendSongPro readFromParcel(final Parcel parcel) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[335] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parcel, null, 2683);
            if (result.isSupported) {
                return (ExtendSongPro) result.result;
            }
        }
        ExtendSongPro song = new ExtendSongPro();
        song.gylReason = parcel.readString();
        song.gylReasonId = parcel.readInt();
        song.rcLink = parcel.readString();
        song.originalName = parcel.readString();
        song.originalAlbum = parcel.readString();
        song.originalSinger = parcel.readString();
        song.ksongMid = parcel.readString();
        song.payMonth = parcel.readInt();
        song.payPrice = parcel.readInt();
        song.payAlbumPrice = parcel.readInt();
        song.payStatus = parcel.readInt();
        song.msgShare = parcel.readInt();
        song.msgFav = parcel.readInt();
        song.msgDown = parcel.readInt();
        song.adSubType = parcel.readString();
        // The class loader of VAlerts is passed so that Android can resolve that class while
        // unparceling.
        song.vAlerts = parcel.readParcelable(VAlerts.class.getClassLoader());
        return song;

    }

    /**
     * The cursor must already be on a row. Each column is looked up by bare name, and
     * getColumnIndex returns -1 for a missing one, which leaves that field at its default. For
     * example, ksongMid stays "", payPrice stays 0 and gylReason stays null.
     */
    public static final ExtendSongPro fromCursor(final Cursor cursor) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[339] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cursor, null, 2718);
            if (result.isSupported) {
                return (ExtendSongPro) result.result;
            }
        }
        ExtendSongPro song = new ExtendSongPro();
        int tmpIdx;
        if ((tmpIdx = cursor.getColumnIndex("gyl_reason")) > -1) {
            song.gylReason = cursor.getString(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("gyl_reason_id")) > -1) {
            song.gylReasonId = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("rc_link")) > -1) {
            song.rcLink = cursor.getString(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("original_name")) > -1) {
            song.originalName = cursor.getString(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("original_album")) > -1) {
            song.originalAlbum = cursor.getString(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("original_singer")) > -1) {
            song.originalSinger = cursor.getString(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("ksongmid")) > -1) {
            song.ksongMid = cursor.getString(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("pay_month")) > -1) {
            song.payMonth = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("pay_price")) > -1) {
            song.payPrice = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("pay_album_price")) > -1) {
            song.payAlbumPrice = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("pay_status")) > -1) {
            song.payStatus = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("msgShare")) > -1) {
            song.msgShare = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("msgFav")) > -1) {
            song.msgFav = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("msgDown")) > -1) {
            song.msgDown = cursor.getInt(tmpIdx);
        }
        if ((tmpIdx = cursor.getColumnIndex("ad_sub_type")) > -1) {
            song.adSubType = cursor.getString(tmpIdx);
        }
        // Runs whether or not any column above matched, on the VAlerts created with the instance,
        // so the object itself is never swapped here.
        song.vAlerts.readFromCursor(cursor);
        return song;
    }

    @Override
    public int describeContents() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[335] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2682);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // No special contents flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[335] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 2684).isSupported) {
            return;
        }
        // Strings and ints share one byte stream, so each write here must line up with the read at
        // the same position in readFromParcel.
        parcel.writeString(this.gylReason);
        parcel.writeInt(this.gylReasonId);
        parcel.writeString(this.rcLink);
        parcel.writeString(this.originalName);
        parcel.writeString(this.originalAlbum);
        parcel.writeString(this.originalSinger);
        parcel.writeString(this.ksongMid);
        parcel.writeInt(this.payMonth);
        parcel.writeInt(this.payPrice);
        parcel.writeInt(this.payAlbumPrice);
        parcel.writeInt(this.payStatus);
        parcel.writeInt(this.msgShare);
        parcel.writeInt(this.msgFav);
        parcel.writeInt(this.msgDown);
        parcel.writeString(this.adSubType);
        parcel.writeParcelable(this.vAlerts, i);

    }
}
