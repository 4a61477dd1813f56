/*
 * Copies one SongEntity into numbered statement arguments and rebuilds one from the current row of
 * a cursor. bind fills arguments offset+1 to offset+114 in exactly the order of the names in
 * COLUMNS, so a DAO builds its SQL from COLUMNS and placeholders, binds its own leading arguments,
 * and passes their count as the offset. read finds every column by name, so it depends only on the
 * names and ignores any extra columns a table adds. The list-valued columns go through converters
 * each DAO passes in, and the nested classes wrap the same converter types behind one fromString
 * method.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.openapisdk.model.SongQuality;
import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.SingerEntity;
import com.tencent.qqmusiccommon.room.entity.SongEntity;

import java.util.List;

/**
 * The columns of an embedded SongEntity (songId ... position, then key) as Room's generated DAO
 * code binds and reads them; shared by the DAOs whose tables hold a SongEntity's columns
 * (SongEntity, CacheSongEntity, download_song_table, weiyun_song_table).
 */
final class SongEntityBinding {

    /** Number of statement arguments bind() fills: the song's columns and key. */
    static final int COLUMN_COUNT = 114;

    /** The song's columns in table order, for INSERT/UPDATE statements. */
    static final String COLUMNS = "`songId`,`songMid`,`songName`,`subTitle`,`albumId`,`albumMid`,`albumName`,`albumPic`,`albumPic150x150`,`albumPic300x300`,`albumPic500x500`,`albumTitle`,`author`,`copyright`,`genre`,`hot`,`digitalAlbum`,`only`,`kSongId`,`kSongMid`,`language`,`matchLyric`,`mvId`,`mvVid`,`origin`,`otherSingerList`,`playable`,`publicTime`,`singerId`,`singerMid`,`singerName`,`singerPic`,`singerPic150x150`,`singerPic300x300`,`singerPic500x500`,`singerTitle`,`songH5Url`,`songPlayTime`,`songPlayUrl`,`songPlayUrlHq`,`songPlayUrlDolby`,`songPlayUrlHiRes`,`songPlayUrlSq`,`songPlayUrlStandard`,`songSize`,`songSizeHq`,`songSizeSq`,`songSizeDolby`,`songSizeHiRes`,`songSizeStandard`,`songSizeAccom`,`tryBegin`,`tryEnd`,`chorusBegin`,`chorusEnd`,`tryFileSize`,`tryPlayable`,`unplayableCode`,`unplayableMsg`,`userOwnRule`,`vip`,`longAudioVip`,`musicFlag`,`opiPlayFlag`,`songType`,`updateTime`,`listenCount`,`singer`,`size320mp3`,`sizeFlac`,`filterOffsetForSearch`,`songVersion`,`songTypeDolby`,`bpm`,`songToken`,`action`,`extra`,`shouldPay`,`payPrice`,`volumeGain`,`volumePeak`,`songTypeGalaxy`,`songPlayUrlGalaxy`,`songPlayUrlAccom`,`songSizeGalaxy`,`vkeyLeftSec`,`supportGalaxy`,`supportExcellent`,`filePath`,`downloadQuality`,`qualityList`,`tmpPlayKey`,`alert`,`entityType`,`entityId`,`desc`,`songKey`,`songMediaMid`,`albumPMId`,`version`,`downloadBitRate`,`trace`,`tjReport`,`playPath`,`ext`,`needEncrypt`,`url`,`sourceId`,`sourceType`,`songTypeInner`,`fakeSongId`,`fakeSongTypeInner`,`position`,`key`";

    /**
     * Everything here is static or nested, so the private constructor keeps the holder from being
     * instantiated.
     */
    private SongEntityBinding() {
    }

    /** "?,?,...": count placeholders. */
    static String placeholders(int count) {
        // Builds the placeholder list for a VALUES clause: count 3 gives ?,?,? and count 1 gives a
        // lone ?. A count of 0 or less skips the loop and returns an empty string, so callers pass
        // exactly the number of arguments they bind, such as 11 + 114 = 125 for the download
        // table, or 113 ahead of the separate nullif argument for the SongEntity table.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Only the first placeholder is written without a comma in front, so the list has no
            // leading or trailing comma to break the SQL.
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * Binds the song's columns and key to arguments offset+1 .. offset+114.
     */
    static void bind(@NonNull SupportSQLiteStatement stmt, int offset, @NonNull SongEntity value,
            SingerTypeCover singerConverter, ConverterData stringConverter,
            SongQualityEntityConverter qualityConverter) {
        // Argument offset + n always receives the n-th name in COLUMNS, which is what ties this
        // method to the SQL the DAOs build. With offset 0, as for the SongEntity table, songId is
        // argument 1 and the key is 114; with offset 11, as for the download table, they are 12
        // and 125. songId has no null branch, so its argument always gets a number.
        stmt.bindLong(offset + 1, value.getSongId());
        if (value.getSongMid() == null) {
          stmt.bindNull(offset + 2);
        } else {
          // Each String field uses the same two-way branch, bindNull for null and bindString
          // otherwise; read reverses it, so a null field comes back as null.
          stmt.bindString(offset + 2, value.getSongMid());
        }
        if (value.getSongName() == null) {
          stmt.bindNull(offset + 3);
        } else {
          stmt.bindString(offset + 3, value.getSongName());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(offset + 4);
        } else {
          stmt.bindString(offset + 4, value.getSubTitle());
        }
        // Boxed numeric fields are tested for null before bindLong, because unboxing a null would
        // throw; a null becomes SQL NULL.
        if (value.getAlbumId() == null) {
          stmt.bindNull(offset + 5);
        } else {
          // albumId is argument 5; with offset 11 it becomes argument 16, which is also the 16th
          // column the download INSERT lists.
          stmt.bindLong(offset + 5, value.getAlbumId());
        }
        if (value.getAlbumMid() == null) {
          stmt.bindNull(offset + 6);
        } else {
          stmt.bindString(offset + 6, value.getAlbumMid());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(offset + 7);
        } else {
          stmt.bindString(offset + 7, value.getAlbumName());
        }
        if (value.getAlbumPic() == null) {
          stmt.bindNull(offset + 8);
        } else {
          stmt.bindString(offset + 8, value.getAlbumPic());
        }
        if (value.getAlbumPic150x150() == null) {
          stmt.bindNull(offset + 9);
        } else {
          stmt.bindString(offset + 9, value.getAlbumPic150x150());
        }
        if (value.getAlbumPic300x300() == null) {
          stmt.bindNull(offset + 10);
        } else {
          stmt.bindString(offset + 10, value.getAlbumPic300x300());
        }
        if (value.getAlbumPic500x500() == null) {
          stmt.bindNull(offset + 11);
        } else {
          stmt.bindString(offset + 11, value.getAlbumPic500x500());
        }
        if (value.getAlbumTitle() == null) {
          stmt.bindNull(offset + 12);
        } else {
          stmt.bindString(offset + 12, value.getAlbumTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(offset + 13);
        } else {
          stmt.bindString(offset + 13, value.getAuthor());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(offset + 14);
        } else {
          stmt.bindLong(offset + 14, value.getCopyright());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(offset + 15);
        } else {
          stmt.bindString(offset + 15, value.getGenre());
        }
        if (value.getHot() == null) {
          stmt.bindNull(offset + 16);
        } else {
          stmt.bindLong(offset + 16, value.getHot());
        }
        if (value.getDigitalAlbum() == null) {
          stmt.bindNull(offset + 17);
        } else {
          stmt.bindLong(offset + 17, value.getDigitalAlbum());
        }
        if (value.getOnly() == null) {
          stmt.bindNull(offset + 18);
        } else {
          stmt.bindLong(offset + 18, value.getOnly());
        }
        if (value.getKSongId() == null) {
          stmt.bindNull(offset + 19);
        } else {
          stmt.bindLong(offset + 19, value.getKSongId());
        }
        if (value.getKSongMid() == null) {
          stmt.bindNull(offset + 20);
        } else {
          stmt.bindString(offset + 20, value.getKSongMid());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(offset + 21);
        } else {
          stmt.bindString(offset + 21, value.getLanguage());
        }
        if (value.getMatchLyric() == null) {
          stmt.bindNull(offset + 22);
        } else {
          stmt.bindString(offset + 22, value.getMatchLyric());
        }
        if (value.getMvId() == null) {
          stmt.bindNull(offset + 23);
        } else {
          // Numeric fields are bound with bindLong whatever boxed type the getter returns; read
          // decides the Java type, here bringing mvId back as an Integer.
          stmt.bindLong(offset + 23, value.getMvId());
        }
        if (value.getMvVid() == null) {
          stmt.bindNull(offset + 24);
        } else {
          stmt.bindString(offset + 24, value.getMvVid());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(offset + 25);
        } else {
          stmt.bindLong(offset + 25, value.getOrigin());
        }
        // The other-singer list has no column type of its own and is stored as the string from the
        // singer type converter; if that converter returns null, the column is set to NULL.
        final String _tmp = singerConverter.singerListToString(value.getOtherSingerList());
        // Column 26, otherSingerList, receives the converter's text, which is argument 37 when the
        // offset is 11. read hands the same text back to stringToSingerList, so the two converter
        // methods must agree on one format.
        if (_tmp == null) {
          stmt.bindNull(offset + 26);
        } else {
          stmt.bindString(offset + 26, _tmp);
        }
        if (value.getPlayable() == null) {
          stmt.bindNull(offset + 27);
        } else {
          stmt.bindLong(offset + 27, value.getPlayable());
        }
        if (value.getPublicTime() == null) {
          stmt.bindNull(offset + 28);
        } else {
          stmt.bindString(offset + 28, value.getPublicTime());
        }
        // singerId and the singer columns after it are bound on their own, apart from the
        // serialized otherSingerList text at argument 26; this method does not compare them.
        if (value.getSingerId() == null) {
          stmt.bindNull(offset + 29);
        } else {
          stmt.bindLong(offset + 29, value.getSingerId());
        }
        if (value.getSingerMid() == null) {
          stmt.bindNull(offset + 30);
        } else {
          stmt.bindString(offset + 30, value.getSingerMid());
        }
        if (value.getSingerName() == null) {
          stmt.bindNull(offset + 31);
        } else {
          stmt.bindString(offset + 31, value.getSingerName());
        }
        if (value.getSingerPic() == null) {
          stmt.bindNull(offset + 32);
        } else {
          stmt.bindString(offset + 32, value.getSingerPic());
        }
        if (value.getSingerPic150x150() == null) {
          stmt.bindNull(offset + 33);
        } else {
          stmt.bindString(offset + 33, value.getSingerPic150x150());
        }
        if (value.getSingerPic300x300() == null) {
          stmt.bindNull(offset + 34);
        } else {
          stmt.bindString(offset + 34, value.getSingerPic300x300());
        }
        if (value.getSingerPic500x500() == null) {
          stmt.bindNull(offset + 35);
        } else {
          stmt.bindString(offset + 35, value.getSingerPic500x500());
        }
        if (value.getSingerTitle() == null) {
          stmt.bindNull(offset + 36);
        } else {
          stmt.bindString(offset + 36, value.getSingerTitle());
        }
        if (value.getSongH5Url() == null) {
          stmt.bindNull(offset + 37);
        } else {
          stmt.bindString(offset + 37, value.getSongH5Url());
        }
        // songPlayTime, argument 38, is numeric, while the six play URLs after it, arguments 39 to
        // 44, are text and each null-checked separately.
        if (value.getSongPlayTime() == null) {
          stmt.bindNull(offset + 38);
        } else {
          stmt.bindLong(offset + 38, value.getSongPlayTime());
        }
        if (value.getSongPlayUrl() == null) {
          stmt.bindNull(offset + 39);
        } else {
          stmt.bindString(offset + 39, value.getSongPlayUrl());
        }
        if (value.getSongPlayUrlHq() == null) {
          stmt.bindNull(offset + 40);
        } else {
          stmt.bindString(offset + 40, value.getSongPlayUrlHq());
        }
        if (value.getSongPlayUrlDolby() == null) {
          stmt.bindNull(offset + 41);
        } else {
          stmt.bindString(offset + 41, value.getSongPlayUrlDolby());
        }
        if (value.getSongPlayUrlHiRes() == null) {
          stmt.bindNull(offset + 42);
        } else {
          stmt.bindString(offset + 42, value.getSongPlayUrlHiRes());
        }
        if (value.getSongPlayUrlSq() == null) {
          stmt.bindNull(offset + 43);
        } else {
          stmt.bindString(offset + 43, value.getSongPlayUrlSq());
        }
        if (value.getSongPlayUrlStandard() == null) {
          stmt.bindNull(offset + 44);
        } else {
          stmt.bindString(offset + 44, value.getSongPlayUrlStandard());
        }
        // The seven size columns, songSize through songSizeAccom, take arguments 45 to 51 in the
        // order of their names in COLUMNS, and any of them may be NULL on its own.
        if (value.getSongSize() == null) {
          stmt.bindNull(offset + 45);
        } else {
          stmt.bindLong(offset + 45, value.getSongSize());
        }
        if (value.getSongSizeHq() == null) {
          stmt.bindNull(offset + 46);
        } else {
          stmt.bindLong(offset + 46, value.getSongSizeHq());
        }
        if (value.getSongSizeSq() == null) {
          stmt.bindNull(offset + 47);
        } else {
          stmt.bindLong(offset + 47, value.getSongSizeSq());
        }
        if (value.getSongSizeDolby() == null) {
          stmt.bindNull(offset + 48);
        } else {
          stmt.bindLong(offset + 48, value.getSongSizeDolby());
        }
        if (value.getSongSizeHiRes() == null) {
          stmt.bindNull(offset + 49);
        } else {
          stmt.bindLong(offset + 49, value.getSongSizeHiRes());
        }
        if (value.getSongSizeStandard() == null) {
          stmt.bindNull(offset + 50);
        } else {
          stmt.bindLong(offset + 50, value.getSongSizeStandard());
        }
        if (value.getSongSizeAccom() == null) {
          stmt.bindNull(offset + 51);
        } else {
          stmt.bindLong(offset + 51, value.getSongSizeAccom());
        }
        // tryBegin, tryEnd, chorusBegin and chorusEnd are bound one at a time; nothing checks that
        // a begin lies before its end, so whatever the entity holds is stored.
        if (value.getTryBegin() == null) {
          stmt.bindNull(offset + 52);
        } else {
          stmt.bindLong(offset + 52, value.getTryBegin());
        }
        if (value.getTryEnd() == null) {
          stmt.bindNull(offset + 53);
        } else {
          stmt.bindLong(offset + 53, value.getTryEnd());
        }
        if (value.getChorusBegin() == null) {
          stmt.bindNull(offset + 54);
        } else {
          stmt.bindLong(offset + 54, value.getChorusBegin());
        }
        if (value.getChorusEnd() == null) {
          stmt.bindNull(offset + 55);
        } else {
          stmt.bindLong(offset + 55, value.getChorusEnd());
        }
        if (value.getTryFileSize() == null) {
          stmt.bindNull(offset + 56);
        } else {
          stmt.bindLong(offset + 56, value.getTryFileSize());
        }
        if (value.getTryPlayable() == null) {
          stmt.bindNull(offset + 57);
        } else {
          stmt.bindLong(offset + 57, value.getTryPlayable());
        }
        // unplayableCode (58) and unplayableMsg (59) are bound independently, so either may be
        // NULL while the other holds a value.
        if (value.getUnplayableCode() == null) {
          stmt.bindNull(offset + 58);
        } else {
          stmt.bindLong(offset + 58, value.getUnplayableCode());
        }
        if (value.getUnplayableMsg() == null) {
          stmt.bindNull(offset + 59);
        } else {
          stmt.bindString(offset + 59, value.getUnplayableMsg());
        }
        if (value.getUserOwnRule() == null) {
          stmt.bindNull(offset + 60);
        } else {
          stmt.bindLong(offset + 60, value.getUserOwnRule());
        }
        if (value.getVip() == null) {
          stmt.bindNull(offset + 61);
        } else {
          stmt.bindLong(offset + 61, value.getVip());
        }
        if (value.getLongAudioVip() == null) {
          stmt.bindNull(offset + 62);
        } else {
          stmt.bindLong(offset + 62, value.getLongAudioVip());
        }
        if (value.getMusicFlag() == null) {
          stmt.bindNull(offset + 63);
        } else {
          stmt.bindLong(offset + 63, value.getMusicFlag());
        }
        if (value.getOpiPlayFlag() == null) {
          stmt.bindNull(offset + 64);
        } else {
          stmt.bindLong(offset + 64, value.getOpiPlayFlag());
        }
        if (value.getSongType() == null) {
          stmt.bindNull(offset + 65);
        } else {
          stmt.bindLong(offset + 65, value.getSongType());
        }
        // updateTime is bound as text, as is publicTime at argument 28, and read returns both as
        // String, so no date parsing or formatting happens in either direction.
        if (value.getUpdateTime() == null) {
          stmt.bindNull(offset + 66);
        } else {
          stmt.bindString(offset + 66, value.getUpdateTime());
        }
        if (value.getListenCount() == null) {
          stmt.bindNull(offset + 67);
        } else {
          // bindLong keeps all 64 bits of listenCount, and read takes it back with getLong, so
          // large counts come back intact.
          stmt.bindLong(offset + 67, value.getListenCount());
        }
        // The singer field is likewise flattened to a string by the shared data converter before
        // binding.
        final String _tmp_1 = stringConverter.listToString(value.getSinger());
        if (_tmp_1 == null) {
          stmt.bindNull(offset + 68);
        } else {
          // Column 68, singer, holds the string-list converter's output and is separate from
          // otherSingerList; read passes it to stringToList.
          stmt.bindString(offset + 68, _tmp_1);
        }
        if (value.getSize320mp3() == null) {
          stmt.bindNull(offset + 69);
        } else {
          stmt.bindLong(offset + 69, value.getSize320mp3());
        }
        if (value.getSizeFlac() == null) {
          stmt.bindNull(offset + 70);
        } else {
          stmt.bindLong(offset + 70, value.getSizeFlac());
        }
        if (value.getFilterOffsetForSearch() == null) {
          stmt.bindNull(offset + 71);
        } else {
          stmt.bindLong(offset + 71, value.getFilterOffsetForSearch());
        }
        if (value.getSongVersion() == null) {
          stmt.bindNull(offset + 72);
        } else {
          stmt.bindLong(offset + 72, value.getSongVersion());
        }
        // songTypeDolby is text, as is songTypeGalaxy at argument 82, while songType at argument
        // 65 is numeric; read keeps the same split between String and Integer.
        if (value.getSongTypeDolby() == null) {
          stmt.bindNull(offset + 73);
        } else {
          stmt.bindString(offset + 73, value.getSongTypeDolby());
        }
        if (value.getBpm() == null) {
          stmt.bindNull(offset + 74);
        } else {
          stmt.bindLong(offset + 74, value.getBpm());
        }
        if (value.getSongToken() == null) {
          stmt.bindNull(offset + 75);
        } else {
          stmt.bindString(offset + 75, value.getSongToken());
        }
        if (value.getAction() == null) {
          stmt.bindNull(offset + 76);
        } else {
          stmt.bindString(offset + 76, value.getAction());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(offset + 77);
        } else {
          stmt.bindString(offset + 77, value.getExtra());
        }
        // shouldPay and payPrice, arguments 78 and 79, are bound independently, and no combination
        // of the two is checked.
        if (value.getShouldPay() == null) {
          stmt.bindNull(offset + 78);
        } else {
          stmt.bindLong(offset + 78, value.getShouldPay());
        }
        if (value.getPayPrice() == null) {
          stmt.bindNull(offset + 79);
        } else {
          stmt.bindLong(offset + 79, value.getPayPrice());
        }
        if (value.getVolumeGain() == null) {
          stmt.bindNull(offset + 80);
        } else {
          // Volume gain and peak are floating-point values, so they use bindDouble, unlike the
          // other numeric columns.
          stmt.bindDouble(offset + 80, value.getVolumeGain());
        }
        // A null peak is stored as NULL rather than 0.0, so read can still tell a missing value
        // from a real zero.
        if (value.getVolumePeak() == null) {
          stmt.bindNull(offset + 81);
        } else {
          stmt.bindDouble(offset + 81, value.getVolumePeak());
        }
        if (value.getSongTypeGalaxy() == null) {
          stmt.bindNull(offset + 82);
        } else {
          stmt.bindString(offset + 82, value.getSongTypeGalaxy());
        }
        if (value.getSongPlayUrlGalaxy() == null) {
          stmt.bindNull(offset + 83);
        } else {
          stmt.bindString(offset + 83, value.getSongPlayUrlGalaxy());
        }
        if (value.getSongPlayUrlAccom() == null) {
          stmt.bindNull(offset + 84);
        } else {
          stmt.bindString(offset + 84, value.getSongPlayUrlAccom());
        }
        if (value.getSongSizeGalaxy() == null) {
          stmt.bindNull(offset + 85);
        } else {
          stmt.bindLong(offset + 85, value.getSongSizeGalaxy());
        }
        // vkeyLeftSec is bound as a 64-bit integer, which read matches by reading it into a Long.
        if (value.getVkeyLeftSec() == null) {
          stmt.bindNull(offset + 86);
        } else {
          stmt.bindLong(offset + 86, value.getVkeyLeftSec());
        }
        if (value.getSupportGalaxy() == null) {
          stmt.bindNull(offset + 87);
        } else {
          stmt.bindLong(offset + 87, value.getSupportGalaxy());
        }
        if (value.getSupportExcellent() == null) {
          stmt.bindNull(offset + 88);
        } else {
          stmt.bindLong(offset + 88, value.getSupportExcellent());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(offset + 89);
        } else {
          stmt.bindString(offset + 89, value.getFilePath());
        }
        // downloadQuality at argument 90 is a single number, kept apart from the serialized
        // qualityList at argument 91.
        if (value.getDownloadQuality() == null) {
          stmt.bindNull(offset + 90);
        } else {
          stmt.bindLong(offset + 90, value.getDownloadQuality());
        }
        // The quality list is serialized by the song quality converter; a null result is stored as
        // NULL.
        final String _tmp_2 = qualityConverter.qualityListToString(value.getQualityList());
        // The column stores the converter's text, not the list, so rows already saved are decoded
        // with whatever format stringToQualityList expects when they are read.
        if (_tmp_2 == null) {
          stmt.bindNull(offset + 91);
        } else {
          stmt.bindString(offset + 91, _tmp_2);
        }
        if (value.getTmpPlayKey() == null) {
          stmt.bindNull(offset + 92);
        } else {
          stmt.bindString(offset + 92, value.getTmpPlayKey());
        }
        if (value.getAlert() == null) {
          stmt.bindNull(offset + 93);
        } else {
          stmt.bindLong(offset + 93, value.getAlert());
        }
        if (value.getEntityType() == null) {
          stmt.bindNull(offset + 94);
        } else {
          stmt.bindLong(offset + 94, value.getEntityType());
        }
        // entityId, like songKey at argument 97, is bound with bindLong and read back as a Long
        // through getLong, so large ids keep their value.
        if (value.getEntityId() == null) {
          stmt.bindNull(offset + 95);
        } else {
          stmt.bindLong(offset + 95, value.getEntityId());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(offset + 96);
        } else {
          stmt.bindString(offset + 96, value.getDesc());
        }
        if (value.getSongKey() == null) {
          stmt.bindNull(offset + 97);
        } else {
          stmt.bindLong(offset + 97, value.getSongKey());
        }
        if (value.getSongMediaMid() == null) {
          stmt.bindNull(offset + 98);
        } else {
          stmt.bindString(offset + 98, value.getSongMediaMid());
        }
        if (value.getAlbumPMId() == null) {
          stmt.bindNull(offset + 99);
        } else {
          stmt.bindString(offset + 99, value.getAlbumPMId());
        }
        // version (100) and downloadBitRate (101) are numeric; the five fields after them, trace
        // through ext at 102 to 105, are text.
        if (value.getVersion() == null) {
          stmt.bindNull(offset + 100);
        } else {
          stmt.bindLong(offset + 100, value.getVersion());
        }
        if (value.getDownloadBitRate() == null) {
          stmt.bindNull(offset + 101);
        } else {
          stmt.bindLong(offset + 101, value.getDownloadBitRate());
        }
        if (value.getTrace() == null) {
          stmt.bindNull(offset + 102);
        } else {
          stmt.bindString(offset + 102, value.getTrace());
        }
        if (value.getTjReport() == null) {
          stmt.bindNull(offset + 103);
        } else {
          stmt.bindString(offset + 103, value.getTjReport());
        }
        if (value.getPlayPath() == null) {
          stmt.bindNull(offset + 104);
        } else {
          stmt.bindString(offset + 104, value.getPlayPath());
        }
        if (value.getExt() == null) {
          stmt.bindNull(offset + 105);
        } else {
          stmt.bindString(offset + 105, value.getExt());
        }
        // The nullable Boolean is mapped to 1, 0 or null before binding, so a missing value stays
        // NULL and is not stored as false.
        final Integer _tmp_3;
        if (value.getNeedEncrypt() == null) {
          _tmp_3 = null;
        } else {
          // true is stored as 1 and false as 0, and read maps any nonzero value back to true, so
          // true, false and null each survive a write followed by a read.
          _tmp_3 = value.getNeedEncrypt() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(offset + 106);
        } else {
          stmt.bindLong(offset + 106, _tmp_3);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(offset + 107);
        } else {
          stmt.bindString(offset + 107, value.getUrl());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(offset + 108);
        } else {
          stmt.bindString(offset + 108, value.getSourceId());
        }
        // sourceType is numeric while sourceId at argument 108 is text; read restores them as
        // Integer and String.
        if (value.getSourceType() == null) {
          stmt.bindNull(offset + 109);
        } else {
          stmt.bindLong(offset + 109, value.getSourceType());
        }
        // These five getters are bound with no null check, so they are assumed to be primitives or
        // never null; a null boxed value here would fail on unboxing.
        stmt.bindLong(offset + 110, value.getSongTypeInner());
        stmt.bindLong(offset + 111, value.getFakeSongId());
        stmt.bindLong(offset + 112, value.getFakeSongTypeInner());
        stmt.bindLong(offset + 113, value.getPosition());
        // The key is always the last argument, offset + COLUMN_COUNT, and callers count on that:
        // the download update puts its WHERE argument right after it at 11 + 114 + 1 = 126, and
        // the SongEntity insert wraps this argument in nullif(?, 0).
        stmt.bindLong(offset + 114, value.getKey());
    }

    /**
     * Reads the song of the cursor's current row (columns found by name).
     */
    @NonNull
    static SongEntity read(@NonNull Cursor cursor, SingerTypeCover singerConverter,
            ConverterData stringConverter, SongQualityEntityConverter qualityConverter) {
        // Each name is looked up on every call, which is once per row in the DAOs' loops.
        // getColumnIndexOrThrow throws when a name is missing from the result set, so a query
        // selecting fewer columns, or a renamed column, fails here at run time and not at compile
        // time. Columns not named here, such as the download task columns, are ignored.
        int songIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songId");
        int songMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songMid");
        int songNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songName");
        int subTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subTitle");
        int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumId");
        int albumMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumMid");
        int albumNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumName");
        int albumPicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic");
        int albumPic150x150Index = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic150x150");
        int albumPic300x300Index = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic300x300");
        int albumPic500x500Index = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic500x500");
        int albumTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumTitle");
        int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
        int copyrightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copyright");
        int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
        int hotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot");
        int digitalAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digitalAlbum");
        int onlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "only");
        int kSongIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kSongId");
        int kSongMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kSongMid");
        int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
        int matchLyricIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchLyric");
        int mvIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mvId");
        int mvVidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mvVid");
        int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
        // Every name looked up here also appears in COLUMNS; renaming a column means changing both
        // strings together.
        int otherSingerListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherSingerList");
        int playableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playable");
        int publicTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publicTime");
        int singerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerId");
        int singerMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerMid");
        int singerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerName");
        int singerPicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic");
        int singerPic150x150Index = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic150x150");
        int singerPic300x300Index = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic300x300");
        int singerPic500x500Index = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic500x500");
        int singerTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerTitle");
        int songH5UrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songH5Url");
        int songPlayTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayTime");
        int songPlayUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrl");
        int songPlayUrlHqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlHq");
        int songPlayUrlDolbyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlDolby");
        int songPlayUrlHiResIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlHiRes");
        int songPlayUrlSqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlSq");
        int songPlayUrlStandardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlStandard");
        int songSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSize");
        int songSizeHqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeHq");
        int songSizeSqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeSq");
        int songSizeDolbyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeDolby");
        int songSizeHiResIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeHiRes");
        int songSizeStandardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeStandard");
        int songSizeAccomIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeAccom");
        int tryBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryBegin");
        int tryEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryEnd");
        int chorusBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorusBegin");
        int chorusEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorusEnd");
        int tryFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryFileSize");
        int tryPlayableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryPlayable");
        int unplayableCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unplayableCode");
        int unplayableMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unplayableMsg");
        int userOwnRuleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userOwnRule");
        int vipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vip");
        int longAudioVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longAudioVip");
        int musicFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "musicFlag");
        int opiPlayFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opiPlayFlag");
        int songTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songType");
        int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
        int listenCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listenCount");
        // singer is a separate column from otherSingerList and is decoded further down by a
        // different converter.
        int singerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singer");
        int size320mp3Index = CursorUtil.getColumnIndexOrThrow(cursor, "size320mp3");
        int sizeFlacIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sizeFlac");
        int filterOffsetForSearchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filterOffsetForSearch");
        int songVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songVersion");
        int songTypeDolbyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songTypeDolby");
        int bpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bpm");
        int songTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songToken");
        int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
        int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
        int shouldPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shouldPay");
        int payPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payPrice");
        int volumeGainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeGain");
        int volumePeakIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumePeak");
        int songTypeGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songTypeGalaxy");
        int songPlayUrlGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlGalaxy");
        int songPlayUrlAccomIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlAccom");
        int songSizeGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeGalaxy");
        int vkeyLeftSecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vkeyLeftSec");
        int supportGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportGalaxy");
        int supportExcellentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportExcellent");
        int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
        int downloadQualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadQuality");
        // qualityList holds converter text that is decoded only after the raw string is read, as
        // with the two singer columns.
        int qualityListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "qualityList");
        int tmpPlayKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tmpPlayKey");
        int alertIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alert");
        int entityTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entityType");
        int entityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entityId");
        int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
        int songKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songKey");
        int songMediaMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songMediaMid");
        int albumPMIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumPMId");
        int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
        int downloadBitRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadBitRate");
        int traceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trace");
        int tjReportIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tjReport");
        int playPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playPath");
        int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
        int needEncryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needEncrypt");
        int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
        int sourceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceType");
        int songTypeInnerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songTypeInner");
        int fakeSongIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fakeSongId");
        int fakeSongTypeInnerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fakeSongTypeInner");
        int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        // key, the last name in COLUMNS, is found by name like the others, so its position in the
        // result does not matter.
        int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            // Only the current row is read and the cursor is never moved, so the caller positions
            // it first, as the DAOs' moveToNext loops do. songId is taken with getLong and no
            // isNull test, mirroring the unconditional bindLong of argument 1 in bind.
            long songId = cursor.getLong(songIdIndex);
            String songMid;
            // isNull is tested before getString, so the field is null exactly when the column
            // holds SQL NULL; every String field below repeats this.
            if (cursor.isNull(songMidIndex)) {
               songMid = null;
            } else {
               songMid = cursor.getString(songMidIndex);
            }

            String songName;
            if (cursor.isNull(songNameIndex)) {
               songName = null;
            } else {
               songName = cursor.getString(songNameIndex);
            }

            String subTitle;
            if (cursor.isNull(subTitleIndex)) {
               subTitle = null;
            } else {
               subTitle = cursor.getString(subTitleIndex);
            }

            // Boxed Integer so SQL NULL survives as null instead of becoming 0; the constructor
            // receives exactly what the row held.
            Integer albumId;
            if (cursor.isNull(albumIdIndex)) {
               albumId = null;
            } else {
               albumId = cursor.getInt(albumIdIndex);
            }

            String albumMid;
            if (cursor.isNull(albumMidIndex)) {
               albumMid = null;
            } else {
               albumMid = cursor.getString(albumMidIndex);
            }

            String albumName;
            if (cursor.isNull(albumNameIndex)) {
               albumName = null;
            } else {
               albumName = cursor.getString(albumNameIndex);
            }

            String albumPic;
            if (cursor.isNull(albumPicIndex)) {
               albumPic = null;
            } else {
               albumPic = cursor.getString(albumPicIndex);
            }

            String albumPic150x150;
            if (cursor.isNull(albumPic150x150Index)) {
               albumPic150x150 = null;
            } else {
               albumPic150x150 = cursor.getString(albumPic150x150Index);
            }

            String albumPic300x300;
            if (cursor.isNull(albumPic300x300Index)) {
               albumPic300x300 = null;
            } else {
               albumPic300x300 = cursor.getString(albumPic300x300Index);
            }

            String albumPic500x500;
            if (cursor.isNull(albumPic500x500Index)) {
               albumPic500x500 = null;
            } else {
               albumPic500x500 = cursor.getString(albumPic500x500Index);
            }

            String albumTitle;
            if (cursor.isNull(albumTitleIndex)) {
               albumTitle = null;
            } else {
               albumTitle = cursor.getString(albumTitleIndex);
            }

            String author;
            if (cursor.isNull(authorIndex)) {
               author = null;
            } else {
               author = cursor.getString(authorIndex);
            }

            Integer copyright;
            if (cursor.isNull(copyrightIndex)) {
               copyright = null;
            } else {
               copyright = cursor.getInt(copyrightIndex);
            }

            String genre;
            if (cursor.isNull(genreIndex)) {
               genre = null;
            } else {
               genre = cursor.getString(genreIndex);
            }

            Integer hot;
            if (cursor.isNull(hotIndex)) {
               hot = null;
            } else {
               hot = cursor.getInt(hotIndex);
            }

            Integer digitalAlbum;
            if (cursor.isNull(digitalAlbumIndex)) {
               digitalAlbum = null;
            } else {
               digitalAlbum = cursor.getInt(digitalAlbumIndex);
            }

            Integer only;
            if (cursor.isNull(onlyIndex)) {
               only = null;
            } else {
               only = cursor.getInt(onlyIndex);
            }

            Integer kSongId;
            if (cursor.isNull(kSongIdIndex)) {
               kSongId = null;
            } else {
               kSongId = cursor.getInt(kSongIdIndex);
            }

            String kSongMid;
            if (cursor.isNull(kSongMidIndex)) {
               kSongMid = null;
            } else {
               kSongMid = cursor.getString(kSongMidIndex);
            }

            String language;
            if (cursor.isNull(languageIndex)) {
               language = null;
            } else {
               language = cursor.getString(languageIndex);
            }

            String matchLyric;
            if (cursor.isNull(matchLyricIndex)) {
               matchLyric = null;
            } else {
               matchLyric = cursor.getString(matchLyricIndex);
            }

            Integer mvId;
            if (cursor.isNull(mvIdIndex)) {
               mvId = null;
            } else {
               mvId = cursor.getInt(mvIdIndex);
            }

            String mvVid;
            if (cursor.isNull(mvVidIndex)) {
               mvVid = null;
            } else {
               mvVid = cursor.getString(mvVidIndex);
            }

            Integer origin;
            if (cursor.isNull(originIndex)) {
               origin = null;
            } else {
               origin = cursor.getInt(originIndex);
            }

            // The raw text is read first and handed to the converter, which therefore receives
            // null whenever the column is NULL.
            String otherSingerListValue;
            if (cursor.isNull(otherSingerListIndex)) {
               otherSingerListValue = null;
            } else {
               otherSingerListValue = cursor.getString(otherSingerListIndex);
            }

            // Conversion runs once per row. What a NULL or malformed value turns into depends
            // entirely on the DAO's converter, and an exception thrown there aborts the whole
            // call.
            List<SingerEntity> otherSingerList = singerConverter.stringToSingerList(otherSingerListValue);
            Integer playable;
            if (cursor.isNull(playableIndex)) {
               playable = null;
            } else {
               playable = cursor.getInt(playableIndex);
            }

            String publicTime;
            if (cursor.isNull(publicTimeIndex)) {
               publicTime = null;
            } else {
               publicTime = cursor.getString(publicTimeIndex);
            }

            Integer singerId;
            if (cursor.isNull(singerIdIndex)) {
               singerId = null;
            } else {
               singerId = cursor.getInt(singerIdIndex);
            }

            String singerMid;
            if (cursor.isNull(singerMidIndex)) {
               singerMid = null;
            } else {
               singerMid = cursor.getString(singerMidIndex);
            }

            String singerName;
            if (cursor.isNull(singerNameIndex)) {
               singerName = null;
            } else {
               singerName = cursor.getString(singerNameIndex);
            }

            String singerPic;
            if (cursor.isNull(singerPicIndex)) {
               singerPic = null;
            } else {
               singerPic = cursor.getString(singerPicIndex);
            }

            String singerPic150x150;
            if (cursor.isNull(singerPic150x150Index)) {
               singerPic150x150 = null;
            } else {
               singerPic150x150 = cursor.getString(singerPic150x150Index);
            }

            String singerPic300x300;
            if (cursor.isNull(singerPic300x300Index)) {
               singerPic300x300 = null;
            } else {
               singerPic300x300 = cursor.getString(singerPic300x300Index);
            }

            String singerPic500x500;
            if (cursor.isNull(singerPic500x500Index)) {
               singerPic500x500 = null;
            } else {
               singerPic500x500 = cursor.getString(singerPic500x500Index);
            }

            String singerTitle;
            if (cursor.isNull(singerTitleIndex)) {
               singerTitle = null;
            } else {
               singerTitle = cursor.getString(singerTitleIndex);
            }

            String songH5Url;
            if (cursor.isNull(songH5UrlIndex)) {
               songH5Url = null;
            } else {
               songH5Url = cursor.getString(songH5UrlIndex);
            }

            Integer songPlayTime;
            if (cursor.isNull(songPlayTimeIndex)) {
               songPlayTime = null;
            } else {
               songPlayTime = cursor.getInt(songPlayTimeIndex);
            }

            String songPlayUrl;
            if (cursor.isNull(songPlayUrlIndex)) {
               songPlayUrl = null;
            } else {
               songPlayUrl = cursor.getString(songPlayUrlIndex);
            }

            String songPlayUrlHq;
            if (cursor.isNull(songPlayUrlHqIndex)) {
               songPlayUrlHq = null;
            } else {
               songPlayUrlHq = cursor.getString(songPlayUrlHqIndex);
            }

            String songPlayUrlDolby;
            if (cursor.isNull(songPlayUrlDolbyIndex)) {
               songPlayUrlDolby = null;
            } else {
               songPlayUrlDolby = cursor.getString(songPlayUrlDolbyIndex);
            }

            String songPlayUrlHiRes;
            if (cursor.isNull(songPlayUrlHiResIndex)) {
               songPlayUrlHiRes = null;
            } else {
               songPlayUrlHiRes = cursor.getString(songPlayUrlHiResIndex);
            }

            String songPlayUrlSq;
            if (cursor.isNull(songPlayUrlSqIndex)) {
               songPlayUrlSq = null;
            } else {
               songPlayUrlSq = cursor.getString(songPlayUrlSqIndex);
            }

            String songPlayUrlStandard;
            if (cursor.isNull(songPlayUrlStandardIndex)) {
               songPlayUrlStandard = null;
            } else {
               songPlayUrlStandard = cursor.getString(songPlayUrlStandardIndex);
            }

            // The seven size columns are read back as Integer values, in the order the constructor
            // takes them, which here matches their order in COLUMNS.
            Integer songSize;
            if (cursor.isNull(songSizeIndex)) {
               songSize = null;
            } else {
               songSize = cursor.getInt(songSizeIndex);
            }

            Integer songSizeHq;
            if (cursor.isNull(songSizeHqIndex)) {
               songSizeHq = null;
            } else {
               songSizeHq = cursor.getInt(songSizeHqIndex);
            }

            Integer songSizeSq;
            if (cursor.isNull(songSizeSqIndex)) {
               songSizeSq = null;
            } else {
               songSizeSq = cursor.getInt(songSizeSqIndex);
            }

            Integer songSizeDolby;
            if (cursor.isNull(songSizeDolbyIndex)) {
               songSizeDolby = null;
            } else {
               songSizeDolby = cursor.getInt(songSizeDolbyIndex);
            }

            Integer songSizeHiRes;
            if (cursor.isNull(songSizeHiResIndex)) {
               songSizeHiRes = null;
            } else {
               songSizeHiRes = cursor.getInt(songSizeHiResIndex);
            }

            Integer songSizeStandard;
            if (cursor.isNull(songSizeStandardIndex)) {
               songSizeStandard = null;
            } else {
               songSizeStandard = cursor.getInt(songSizeStandardIndex);
            }

            Integer songSizeAccom;
            if (cursor.isNull(songSizeAccomIndex)) {
               songSizeAccom = null;
            } else {
               songSizeAccom = cursor.getInt(songSizeAccomIndex);
            }

            // tryBegin and tryEnd, then chorusBegin and chorusEnd, are read independently, so a
            // NULL in one of a pair has no effect on the other.
            Integer tryBegin;
            if (cursor.isNull(tryBeginIndex)) {
               tryBegin = null;
            } else {
               tryBegin = cursor.getInt(tryBeginIndex);
            }

            Integer tryEnd;
            if (cursor.isNull(tryEndIndex)) {
               tryEnd = null;
            } else {
               tryEnd = cursor.getInt(tryEndIndex);
            }

            Integer chorusBegin;
            if (cursor.isNull(chorusBeginIndex)) {
               chorusBegin = null;
            } else {
               chorusBegin = cursor.getInt(chorusBeginIndex);
            }

            Integer chorusEnd;
            if (cursor.isNull(chorusEndIndex)) {
               chorusEnd = null;
            } else {
               chorusEnd = cursor.getInt(chorusEndIndex);
            }

            Integer tryFileSize;
            if (cursor.isNull(tryFileSizeIndex)) {
               tryFileSize = null;
            } else {
               tryFileSize = cursor.getInt(tryFileSizeIndex);
            }

            Integer tryPlayable;
            if (cursor.isNull(tryPlayableIndex)) {
               tryPlayable = null;
            } else {
               tryPlayable = cursor.getInt(tryPlayableIndex);
            }

            Integer unplayableCode;
            if (cursor.isNull(unplayableCodeIndex)) {
               unplayableCode = null;
            } else {
               unplayableCode = cursor.getInt(unplayableCodeIndex);
            }

            String unplayableMsg;
            if (cursor.isNull(unplayableMsgIndex)) {
               unplayableMsg = null;
            } else {
               unplayableMsg = cursor.getString(unplayableMsgIndex);
            }

            Integer userOwnRule;
            if (cursor.isNull(userOwnRuleIndex)) {
               userOwnRule = null;
            } else {
               userOwnRule = cursor.getInt(userOwnRuleIndex);
            }

            Integer vip;
            if (cursor.isNull(vipIndex)) {
               vip = null;
            } else {
               vip = cursor.getInt(vipIndex);
            }

            Integer longAudioVip;
            if (cursor.isNull(longAudioVipIndex)) {
               longAudioVip = null;
            } else {
               longAudioVip = cursor.getInt(longAudioVipIndex);
            }

            Integer musicFlag;
            if (cursor.isNull(musicFlagIndex)) {
               musicFlag = null;
            } else {
               musicFlag = cursor.getInt(musicFlagIndex);
            }

            Integer opiPlayFlag;
            if (cursor.isNull(opiPlayFlagIndex)) {
               opiPlayFlag = null;
            } else {
               opiPlayFlag = cursor.getInt(opiPlayFlagIndex);
            }

            // songType is numeric and read as an Integer, unlike the text columns songTypeDolby
            // and songTypeGalaxy further down.
            Integer songType;
            if (cursor.isNull(songTypeIndex)) {
               songType = null;
            } else {
               songType = cursor.getInt(songTypeIndex);
            }

            String updateTime;
            if (cursor.isNull(updateTimeIndex)) {
               updateTime = null;
            } else {
               updateTime = cursor.getString(updateTimeIndex);
            }

            // Read as a Long, so values beyond the int range are kept intact; getInt would
            // silently truncate them.
            Long listenCount;
            if (cursor.isNull(listenCountIndex)) {
               listenCount = null;
            } else {
               listenCount = cursor.getLong(listenCountIndex);
            }

            String singerValue;
            if (cursor.isNull(singerIndex)) {
               singerValue = null;
            } else {
               singerValue = cursor.getString(singerIndex);
            }

            // Same pattern as the other-singer list: the stored text, or null, goes through the
            // DAO's string-list converter for every row.
            List<String> singer = stringConverter.stringToList(singerValue);
            Integer size320mp3;
            if (cursor.isNull(size320mp3Index)) {
               size320mp3 = null;
            } else {
               size320mp3 = cursor.getInt(size320mp3Index);
            }

            Integer sizeFlac;
            if (cursor.isNull(sizeFlacIndex)) {
               sizeFlac = null;
            } else {
               sizeFlac = cursor.getInt(sizeFlacIndex);
            }

            Integer filterOffsetForSearch;
            if (cursor.isNull(filterOffsetForSearchIndex)) {
               filterOffsetForSearch = null;
            } else {
               filterOffsetForSearch = cursor.getInt(filterOffsetForSearchIndex);
            }

            Integer songVersion;
            if (cursor.isNull(songVersionIndex)) {
               songVersion = null;
            } else {
               songVersion = cursor.getInt(songVersionIndex);
            }

            String songTypeDolby;
            if (cursor.isNull(songTypeDolbyIndex)) {
               songTypeDolby = null;
            } else {
               songTypeDolby = cursor.getString(songTypeDolbyIndex);
            }

            Integer bpm;
            if (cursor.isNull(bpmIndex)) {
               bpm = null;
            } else {
               bpm = cursor.getInt(bpmIndex);
            }

            String songToken;
            if (cursor.isNull(songTokenIndex)) {
               songToken = null;
            } else {
               songToken = cursor.getString(songTokenIndex);
            }

            String action;
            if (cursor.isNull(actionIndex)) {
               action = null;
            } else {
               action = cursor.getString(actionIndex);
            }

            String extra;
            if (cursor.isNull(extraIndex)) {
               extra = null;
            } else {
               extra = cursor.getString(extraIndex);
            }

            Integer shouldPay;
            if (cursor.isNull(shouldPayIndex)) {
               shouldPay = null;
            } else {
               shouldPay = cursor.getInt(shouldPayIndex);
            }

            Integer payPrice;
            if (cursor.isNull(payPriceIndex)) {
               payPrice = null;
            } else {
               payPrice = cursor.getInt(payPriceIndex);
            }

            // Read as a Double so fractional values are kept; NULL stays null rather than becoming
            // 0.0.
            Double volumeGain;
            if (cursor.isNull(volumeGainIndex)) {
               volumeGain = null;
            } else {
               volumeGain = cursor.getDouble(volumeGainIndex);
            }

            Double volumePeak;
            if (cursor.isNull(volumePeakIndex)) {
               volumePeak = null;
            } else {
               volumePeak = cursor.getDouble(volumePeakIndex);
            }

            String songTypeGalaxy;
            if (cursor.isNull(songTypeGalaxyIndex)) {
               songTypeGalaxy = null;
            } else {
               songTypeGalaxy = cursor.getString(songTypeGalaxyIndex);
            }

            String songPlayUrlGalaxy;
            if (cursor.isNull(songPlayUrlGalaxyIndex)) {
               songPlayUrlGalaxy = null;
            } else {
               songPlayUrlGalaxy = cursor.getString(songPlayUrlGalaxyIndex);
            }

            String songPlayUrlAccom;
            if (cursor.isNull(songPlayUrlAccomIndex)) {
               songPlayUrlAccom = null;
            } else {
               songPlayUrlAccom = cursor.getString(songPlayUrlAccomIndex);
            }

            // songSizeGalaxy is read as an Integer like the seven earlier size columns, though it
            // sits at position 85 in COLUMNS.
            Integer songSizeGalaxy;
            if (cursor.isNull(songSizeGalaxyIndex)) {
               songSizeGalaxy = null;
            } else {
               songSizeGalaxy = cursor.getInt(songSizeGalaxyIndex);
            }

            // Long rather than Integer, so large second counts are not truncated.
            Long vkeyLeftSec;
            if (cursor.isNull(vkeyLeftSecIndex)) {
               vkeyLeftSec = null;
            } else {
               vkeyLeftSec = cursor.getLong(vkeyLeftSecIndex);
            }

            Integer supportGalaxy;
            if (cursor.isNull(supportGalaxyIndex)) {
               supportGalaxy = null;
            } else {
               supportGalaxy = cursor.getInt(supportGalaxyIndex);
            }

            Integer supportExcellent;
            if (cursor.isNull(supportExcellentIndex)) {
               supportExcellent = null;
            } else {
               supportExcellent = cursor.getInt(supportExcellentIndex);
            }

            String filePath;
            if (cursor.isNull(filePathIndex)) {
               filePath = null;
            } else {
               filePath = cursor.getString(filePathIndex);
            }

            // downloadQuality is a plain Integer, read independently of the qualityList text that
            // follows.
            Integer downloadQuality;
            if (cursor.isNull(downloadQualityIndex)) {
               downloadQuality = null;
            } else {
               downloadQuality = cursor.getInt(downloadQualityIndex);
            }

            // The raw text is held here only until the converter call below; the entity receives
            // the converted list, never this string.
            String qualityListValue;
            if (cursor.isNull(qualityListIndex)) {
               qualityListValue = null;
            } else {
               qualityListValue = cursor.getString(qualityListIndex);
            }

            // The quality list is rebuilt from text on each row through its own converter; a NULL
            // column hands the converter null.
            List<SongQuality> qualityList = qualityConverter.stringToQualityList(qualityListValue);
            String tmpPlayKey;
            if (cursor.isNull(tmpPlayKeyIndex)) {
               tmpPlayKey = null;
            } else {
               tmpPlayKey = cursor.getString(tmpPlayKeyIndex);
            }

            Integer alert;
            if (cursor.isNull(alertIndex)) {
               alert = null;
            } else {
               alert = cursor.getInt(alertIndex);
            }

            Integer entityType;
            if (cursor.isNull(entityTypeIndex)) {
               entityType = null;
            } else {
               entityType = cursor.getInt(entityTypeIndex);
            }

            // entityId, and songKey below, are read into Long values, the same 64-bit width bind
            // writes for them.
            Long entityId;
            if (cursor.isNull(entityIdIndex)) {
               entityId = null;
            } else {
               entityId = cursor.getLong(entityIdIndex);
            }

            String desc;
            if (cursor.isNull(descIndex)) {
               desc = null;
            } else {
               desc = cursor.getString(descIndex);
            }

            Long songKey;
            if (cursor.isNull(songKeyIndex)) {
               songKey = null;
            } else {
               songKey = cursor.getLong(songKeyIndex);
            }

            String songMediaMid;
            if (cursor.isNull(songMediaMidIndex)) {
               songMediaMid = null;
            } else {
               songMediaMid = cursor.getString(songMediaMidIndex);
            }

            String albumPMId;
            if (cursor.isNull(albumPMIdIndex)) {
               albumPMId = null;
            } else {
               albumPMId = cursor.getString(albumPMIdIndex);
            }

            Integer version;
            if (cursor.isNull(versionIndex)) {
               version = null;
            } else {
               version = cursor.getInt(versionIndex);
            }

            Integer downloadBitRate;
            if (cursor.isNull(downloadBitRateIndex)) {
               downloadBitRate = null;
            } else {
               downloadBitRate = cursor.getInt(downloadBitRateIndex);
            }

            String trace;
            if (cursor.isNull(traceIndex)) {
               trace = null;
            } else {
               trace = cursor.getString(traceIndex);
            }

            String tjReport;
            if (cursor.isNull(tjReportIndex)) {
               tjReport = null;
            } else {
               tjReport = cursor.getString(tjReportIndex);
            }

            String playPath;
            if (cursor.isNull(playPathIndex)) {
               playPath = null;
            } else {
               playPath = cursor.getString(playPathIndex);
            }

            String ext;
            if (cursor.isNull(extIndex)) {
               ext = null;
            } else {
               ext = cursor.getString(extIndex);
            }

            // The flag is stored as an integer and converted to a Boolean in the next step.
            Integer needEncryptValue;
            if (cursor.isNull(needEncryptIndex)) {
               needEncryptValue = null;
            } else {
               needEncryptValue = cursor.getInt(needEncryptIndex);
            }

            // Any nonzero value counts as true: 1 and 2 both give true, 0 gives false, and NULL
            // stays null so "unknown" is kept apart from false.
            Boolean needEncrypt;
            if (needEncryptValue == null) {
               needEncrypt = null;
            } else {
               needEncrypt = needEncryptValue.intValue() != 0;
            }

            String url;
            if (cursor.isNull(urlIndex)) {
               url = null;
            } else {
               url = cursor.getString(urlIndex);
            }

            String sourceId;
            if (cursor.isNull(sourceIdIndex)) {
               sourceId = null;
            } else {
               sourceId = cursor.getString(sourceIdIndex);
            }

            Integer sourceType;
            if (cursor.isNull(sourceTypeIndex)) {
               sourceType = null;
            } else {
               sourceType = cursor.getInt(sourceTypeIndex);
            }

            // These four columns are read as primitives with no null check; a NULL in any of them
            // becomes 0 in the entity.
            int songTypeInner = cursor.getInt(songTypeInnerIndex);
            // fakeSongId and position are read with getLong, and songTypeInner and
            // fakeSongTypeInner with getInt, into the long and int locals passed to the
            // constructor.
            long fakeSongId = cursor.getLong(fakeSongIdIndex);
            int fakeSongTypeInner = cursor.getInt(fakeSongTypeInnerIndex);
            long position = cursor.getLong(positionIndex);
            // The constructor is positional, and many neighbouring arguments share a type, so
            // reordering a parameter or a column would compile and silently put values in the
            // wrong fields. The order here must track the SongEntity constructor exactly.
            SongEntity songEntity = new SongEntity(songId, songMid, songName, subTitle, albumId, albumMid, albumName, albumPic, albumPic150x150, albumPic300x300, albumPic500x500, albumTitle, author, copyright, genre, hot, digitalAlbum, only, kSongId, kSongMid, language, matchLyric, mvId, mvVid, origin, otherSingerList, playable, publicTime, singerId, singerMid, singerName, singerPic, singerPic150x150, singerPic300x300, singerPic500x500, singerTitle, songH5Url, songPlayTime, songPlayUrl, songPlayUrlHq, songPlayUrlDolby, songPlayUrlHiRes, songPlayUrlSq, songPlayUrlStandard, songSize, songSizeHq, songSizeSq, songSizeDolby, songSizeHiRes, songSizeStandard, songSizeAccom, tryBegin, tryEnd, chorusBegin, chorusEnd, tryFileSize, tryPlayable, unplayableCode, unplayableMsg, userOwnRule, vip, longAudioVip, musicFlag, opiPlayFlag, songType, updateTime, listenCount, singer, size320mp3, sizeFlac, filterOffsetForSearch, songVersion, songTypeDolby, bpm, songToken, action, extra, shouldPay, payPrice, volumeGain, volumePeak, songTypeGalaxy, songPlayUrlGalaxy, songPlayUrlAccom, songSizeGalaxy, vkeyLeftSec, supportGalaxy, supportExcellent, filePath, downloadQuality, qualityList, tmpPlayKey, alert, entityType, entityId, desc, songKey, songMediaMid, albumPMId, version, downloadBitRate, trace, tjReport, playPath, ext, needEncrypt, url, sourceId, sourceType, songTypeInner, fakeSongId, fakeSongTypeInner, position);
            // The key is not a constructor parameter and is set afterwards. It is read without a
            // null check, so a NULL key becomes 0.
            songEntity.setKey(cursor.getLong(keyIndex));
        // A new entity is built on every call, so each row yields its own object that the caller
        // may keep after the cursor moves on or is closed.
        return songEntity;
    }

    /** Reads the otherSingerList column (the form the embedded-song readers use). */
    static final class SingerListConverter {
        /**
         * Each wrapper creates its own converter instance, separate from the converters the DAOs
         * pass to bind and read.
         */
        private final SingerTypeCover converter = new SingerTypeCover();

        /**
         * Delegates straight to stringToSingerList; what a null or malformed string yields is
         * decided by SingerTypeCover, not here.
         */
        List<SingerEntity> fromString(String value) {
            return converter.stringToSingerList(value);
        }
    }

    /** Reads the singer column (comma separated names). */
    static final class StringListConverter {
        /**
         * A private converter of its own, so this wrapper needs nothing passed in.
         */
        private final ConverterData converter = new ConverterData();

        /**
         * Delegates to stringToList and adds no handling of its own for null input.
         */
        List<String> fromString(String value) {
            return converter.stringToList(value);
        }
    }

    /** Reads the qualityList column. */
    static final class SongQualityListConverter {
        /**
         * A private SongQualityEntityConverter, used only by this wrapper.
         */
        private final SongQualityEntityConverter converter = new SongQualityEntityConverter();

        /**
         * Delegates to stringToQualityList, the same method read calls on the converter a DAO
         * supplies.
         */
        List<SongQuality> fromString(String value) {
            return converter.stringToQualityList(value);
        }
    }
}
