/*
 * Keeps a record of songs stored on the device in two tables. local_song rows hold an id, a
 * songIdKey, a deleted flag, a filePath and a parentPath. SongEntity rows hold the full song
 * record. Writes go through the insertion adapter, the update adapter and two shared statements,
 * all built in the constructor. Reads select SongEntity rows, often joined to local_song on
 * songKey = songIdKey with deleted = 0 and entityType = 2, and rebuild each row column by column
 * into a SongEntity, with three converters turning list-valued columns to and from text. Each
 * public method other than the constructor first tests its own bit of SwordSwitches.switches1;
 * when that bit is set and SwordProxy reports isSupported, the proxy's result replaces the
 * method's own work.
 */
package com.tencent.qqmusic.common.db.room.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.common.db.room.entity.LocalSongEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.SongEntity;
import android.database.Cursor;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.tencent.qqmusic.openapisdk.model.SongQuality;
import com.tencent.qqmusiccommon.room.entity.SingerEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Room DAO implementation for local songs: sets up the shared converters, the insert and
// update adapters, and the prepared statements.
public final class LocalSongDao_Impl implements LocalSongDao {
  /**
   * The database that every statement and query here runs against. The constructor also stores the
   * same reference in database, so the methods that use __db and those that use database share one
   * RoomDatabase object. A transaction begun through one field is therefore the same transaction
   * seen through the other, and switching a method from one field to the other changes nothing
   * about where it reads or writes.
   */
  private final RoomDatabase __db;

  /**
   * Converts otherSingerList between a List<SingerEntity> and the single string stored in that
   * column. The update adapter reaches it through getSingerTypeConverter. getLocalSongs,
   * getSongsByParentPath and findSongById also read with it. getSongsByTypeAndPath and
   * getSongByFilePath use the separate __singerTypeCover instance of the same class instead. A
   * change to how this field is built must be mirrored there for the two groups of reads to agree.
   */
  private final SingerTypeCover singerTypeConverter = new SingerTypeCover();

  /**
   * Converts the singer column between a List<String> and its stored text. The update binding uses
   * this object through getConverterData, as do the reads in getLocalSongs, getSongsByParentPath
   * and findSongById. The other two SongEntity reads use __converterData.
   */
  private final ConverterData converterData = new ConverterData();

  /**
   * Converts qualityList between a List<SongQuality> and its stored text. It is shared by the
   * update binding, through getSongQualityConverter, and by the same three reads that use the
   * other first-set converters.
   */
  private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();

  /**
   * Writes LocalSongEntity rows into local_song; insertSongs drives it inside a transaction. As a
   * shared statement, its compiled INSERT is reused for each entity in a batch while it is held,
   * instead of being compiled once per row.
   */
  private final EntityInsertionAdapter<LocalSongEntity> __insertionAdapterOfLocalSongEntity;

  /**
   * Rewrites every stored column of the SongEntity row that has the entity's key; updateSong is
   * the only caller here.
   */
  private final EntityDeletionOrUpdateAdapter<SongEntity> __updateAdapterOfSongEntity;

  /**
   * Holds the DELETE that removes SongEntity rows by songKey; deleteBySongKey acquires and
   * releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSongEntity;

  /**
   * Holds the UPDATE that sets local_song.deleted for a songIdKey; updateDeleted acquires and
   * releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeletedStatus;

  /**
   * Only wires objects together; nothing here touches the database. Each createQuery below is
   * called when its statement is acquired and no compiled copy is free, and each bind runs once
   * per entity at write time. So the switch tests inside these classes run during those later
   * calls, not during construction.
   */
  public LocalSongDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter for local_song. createQuery supplies the INSERT text once per compiled
    // statement. bind fills the five placeholders, in column order, for every entity passed to
    // insert.
    this.__insertionAdapterOfLocalSongEntity = new EntityInsertionAdapter<LocalSongEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The switch array is read at each call rather than cached, so a new
        // SwordSwitches.switches1 is seen the next time a statement is compiled. A null array
        // means no switches are active, and the ternary yields false so the built-in SQL is used.
        final byte[] switches = SwordSwitches.switches1;
        // Tests bit 4 of byte 280. Since >> binds tighter than &, the expression is (byte >> 4) &
        // 1. For a byte of 0x10 the result is 1 and the proxy is consulted. For 0x0F the result is
        // 0 and control goes straight to the literal INSERT below.
        if (switches != null ? (switches[280] >> 4 & 1) > 0 : false) {
          // createQuery takes no arguments, so null is passed as the argument, together with this
          // adapter as the receiver.
          SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2245);
          // The proxy's result is used as the SQL text only when isSupported is true. Otherwise
          // control falls through to the built-in statement, even though the proxy has already
          // been called.
          if (result.isSupported) {
            return (String) result.result;
          }
        }
        // Five columns and five placeholders, filled by position in bind. nullif(?, 0) stores an
        // id of 0 as NULL, which lets SQLite pick the value when id is the integer primary key;
        // any other id is written as given. With OR REPLACE, a row that conflicts on a unique or
        // primary key is deleted and the new row inserted in its place, so inserting an existing
        // non-zero id overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `local_song` (`id`,`songIdKey`,`deleted`,`filePath`,`parentPath`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      // The bind indices must match the column list in createQuery: 1 id, 2 songIdKey, 3 deleted,
      // 4 filePath, 5 parentPath. The indices are fixed numbers, so adding a column means adding a
      // placeholder and a bind call with the next index in both places.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LocalSongEntity value) {
        final byte[] switches = SwordSwitches.switches1;
        // Here the bit test and the proxy call are joined with &&, so SwordProxy is called only
        // when bit 5 of byte 280 is set. When the proxy reports isSupported, bind returns without
        // binding any placeholder itself.
        if ((switches != null ? (switches[280] >> 5 & 1) > 0 : false) && SwordProxy.proxyMoreArgs(new Object[]{stmt, value}, this, 2246).isSupported) {
          return;
        }
        // id is bound with no null check because getId gives a primitive. A value of 0 turns into
        // NULL through nullif in the SQL rather than here.
        stmt.bindLong(1, value.getId());
        // songIdKey links this row to a song record. It is the value the joined reads compare with
        // SongEntity.songKey, and the one that isDeleted and updateDeleted look up.
        stmt.bindLong(2, value.getSongIdKey());
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The joined reads keep only
        // deleted = 0, and isDeleted treats any non-zero value as true. Writing true here
        // therefore hides the song from getLocalSongs and getSongsByParentPath.
        final int _tmp = value.getDeleted() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // A null filePath binds SQL NULL rather than an empty string. getParentPathCounts excludes
        // both NULL and '' when it counts files per folder, so either choice keeps the row out of
        // the counts.
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        // parentPath is what getSongsByParentPath compares for equality and what
        // getParentPathCounts groups by. A NULL here keeps the row out of both, since NULL never
        // equals a bound value and is filtered out before grouping.
        if (value.getParentPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentPath());
        }
      }
    };
    // The adapter that updates SongEntity rows. Its statement sets all 114 stored columns and
    // finds the row by key. An update therefore rewrites the whole record from the entity passed
    // in, including fields the caller did not mean to change, so callers should start from a fully
    // loaded entity.
    this.__updateAdapterOfSongEntity = new EntityDeletionOrUpdateAdapter<SongEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final byte[] switches = SwordSwitches.switches1;
        // Bit 6 of byte 280 decides whether the proxy is asked for this statement's text; the test
        // works the same way as in the insertion adapter.
        if (switches != null ? (switches[280] >> 6 & 1) > 0 : false) {
          SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2247);
          if (result.isSupported) {
            return (String) result.result;
          }
        }
        // 115 placeholders: 1 to 114 are the SET columns in the order written, and 115 is the
        // WHERE key. OR ABORT makes a constraint violation fail this statement and undo its own
        // changes, while earlier work in the enclosing transaction stays. Key is set to the same
        // value it is matched by, so this update leaves a row's key unchanged.
        return "UPDATE OR ABORT `SongEntity` SET `songId` = ?,`songMid` = ?,`songName` = ?,`subTitle` = ?,`albumId` = ?,`albumMid` = ?,`albumName` = ?,`albumPic` = ?,`albumPic150x150` = ?,`albumPic300x300` = ?,`albumPic500x500` = ?,`albumTitle` = ?,`author` = ?,`copyright` = ?,`genre` = ?,`hot` = ?,`digitalAlbum` = ?,`only` = ?,`kSongId` = ?,`kSongMid` = ?,`language` = ?,`matchLyric` = ?,`mvId` = ?,`mvVid` = ?,`origin` = ?,`otherSingerList` = ?,`playable` = ?,`publicTime` = ?,`singerId` = ?,`singerMid` = ?,`singerName` = ?,`singerPic` = ?,`singerPic150x150` = ?,`singerPic300x300` = ?,`singerPic500x500` = ?,`singerTitle` = ?,`songH5Url` = ?,`songPlayTime` = ?,`songPlayUrl` = ?,`songPlayUrlHq` = ?,`songPlayUrlDolby` = ?,`songPlayUrlHiRes` = ?,`songPlayUrlSq` = ?,`songPlayUrlStandard` = ?,`songSize` = ?,`songSizeHq` = ?,`songSizeSq` = ?,`songSizeDolby` = ?,`songSizeHiRes` = ?,`songSizeStandard` = ?,`songSizeAccom` = ?,`tryBegin` = ?,`tryEnd` = ?,`chorusBegin` = ?,`chorusEnd` = ?,`tryFileSize` = ?,`tryPlayable` = ?,`unplayableCode` = ?,`unplayableMsg` = ?,`userOwnRule` = ?,`vip` = ?,`longAudioVip` = ?,`musicFlag` = ?,`opiPlayFlag` = ?,`songType` = ?,`updateTime` = ?,`listenCount` = ?,`singer` = ?,`size320mp3` = ?,`sizeFlac` = ?,`filterOffsetForSearch` = ?,`songVersion` = ?,`songTypeDolby` = ?,`bpm` = ?,`songToken` = ?,`action` = ?,`extra` = ?,`shouldPay` = ?,`payPrice` = ?,`volumeGain` = ?,`volumePeak` = ?,`songTypeGalaxy` = ?,`songPlayUrlGalaxy` = ?,`songPlayUrlAccom` = ?,`songSizeGalaxy` = ?,`vkeyLeftSec` = ?,`supportGalaxy` = ?,`supportExcellent` = ?,`filePath` = ?,`downloadQuality` = ?,`qualityList` = ?,`tmpPlayKey` = ?,`alert` = ?,`entityType` = ?,`entityId` = ?,`desc` = ?,`songKey` = ?,`songMediaMid` = ?,`albumPMId` = ?,`version` = ?,`downloadBitRate` = ?,`trace` = ?,`tjReport` = ?,`playPath` = ?,`ext` = ?,`needEncrypt` = ?,`url` = ?,`sourceId` = ?,`sourceType` = ?,`songTypeInner` = ?,`fakeSongId` = ?,`fakeSongTypeInner` = ?,`position` = ?,`key` = ? WHERE `key` = ?";
      }

      // Binds one SongEntity into all 115 placeholders. Nullable fields bind NULL when absent. The
      // three list fields pass through their converters first. needEncrypt becomes 1, 0 or NULL.
      // The last five values are primitives bound without checks. The order must match the SET
      // list exactly, because a shifted index would store a value under the wrong column without
      // any error.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SongEntity value) {
        final byte[] switches = SwordSwitches.switches1;
        // Bit 7 of a signed byte. A byte of -128 (0x80) widens to int -128, shifts right
        // arithmetically to -1, and -1 & 1 is 1, so sign extension does not break the test. A byte
        // of 127 gives 0.
        if ((switches != null ? (switches[280] >> 7 & 1) > 0 : false) && SwordProxy.proxyMoreArgs(new Object[]{stmt, value}, this, 2248).isSupported) {
          return;
        }
        // songId is bound with no null check, so it is a primitive and every updated row gets a
        // numeric songId. The reads likewise use getLong with no isNull test for this column.
        stmt.bindLong(1, value.getSongId());
        // Each nullable text field follows this pattern. NULL is bound explicitly rather than
        // skipping the index because the compiled statement is reused for the next entity. SQLite
        // keeps a placeholder's last value until it is bound again, so a skipped index would carry
        // the previous song's text into this row.
        if (value.getSongMid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSongMid());
        }
        if (value.getSongName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongName());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubTitle());
        }
        // Numeric nullable fields such as albumId go through bindLong after the null check and are
        // stored as INTEGER. The reads bring them back with getInt into an Integer, so an absent
        // value returns as null and is not confused with 0.
        if (value.getAlbumId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAlbumId());
        }
        if (value.getAlbumMid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumMid());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumName());
        }
        if (value.getAlbumPic() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAlbumPic());
        }
        if (value.getAlbumPic150x150() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlbumPic150x150());
        }
        if (value.getAlbumPic300x300() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAlbumPic300x300());
        }
        if (value.getAlbumPic500x500() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAlbumPic500x500());
        }
        if (value.getAlbumTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAlbumTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAuthor());
        }
        if (value.getCopyright() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCopyright());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGenre());
        }
        if (value.getHot() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getHot());
        }
        if (value.getDigitalAlbum() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getDigitalAlbum());
        }
        if (value.getOnly() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getOnly());
        }
        // kSongId follows the numeric pattern. The matching text field kSongMid comes next and is
        // bound independently, so an entity may carry either one, both, or neither.
        if (value.getKSongId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getKSongId());
        }
        if (value.getKSongMid() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getKSongMid());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLanguage());
        }
        if (value.getMatchLyric() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMatchLyric());
        }
        if (value.getMvId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getMvId());
        }
        if (value.getMvVid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getMvVid());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getOrigin());
        }
        // otherSingerList is stored as one string made by singerTypeConverter. The anonymous class
        // reaches the outer instance's converter through the static accessor with
        // LocalSongDao_Impl.this, so writes use the same object as the reads in getLocalSongs,
        // getSongsByParentPath and findSongById. If the converter returns null, NULL is bound, and
        // that NULL is passed to stringToSingerList when the row is read again.
        final String _tmp = LocalSongDao_Impl.getSingerTypeConverter(LocalSongDao_Impl.this).singerListToString(value.getOtherSingerList());
        if (_tmp == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp);
        }
        if (value.getPlayable() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getPlayable());
        }
        if (value.getPublicTime() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getPublicTime());
        }
        if (value.getSingerId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getSingerId());
        }
        if (value.getSingerMid() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getSingerMid());
        }
        if (value.getSingerName() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSingerName());
        }
        if (value.getSingerPic() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSingerPic());
        }
        if (value.getSingerPic150x150() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSingerPic150x150());
        }
        if (value.getSingerPic300x300() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getSingerPic300x300());
        }
        if (value.getSingerPic500x500() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSingerPic500x500());
        }
        if (value.getSingerTitle() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSingerTitle());
        }
        if (value.getSongH5Url() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getSongH5Url());
        }
        if (value.getSongPlayTime() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getSongPlayTime());
        }
        if (value.getSongPlayUrl() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getSongPlayUrl());
        }
        if (value.getSongPlayUrlHq() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSongPlayUrlHq());
        }
        if (value.getSongPlayUrlDolby() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getSongPlayUrlDolby());
        }
        if (value.getSongPlayUrlHiRes() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getSongPlayUrlHiRes());
        }
        if (value.getSongPlayUrlSq() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getSongPlayUrlSq());
        }
        if (value.getSongPlayUrlStandard() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getSongPlayUrlStandard());
        }
        // Each quality has its own nullable size field. A NULL means the entity had no value for
        // that quality. The reads keep it as null instead of 0, so code reading a size can tell a
        // missing value from a size of zero.
        if (value.getSongSize() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getSongSize());
        }
        if (value.getSongSizeHq() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, value.getSongSizeHq());
        }
        if (value.getSongSizeSq() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getSongSizeSq());
        }
        if (value.getSongSizeDolby() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getSongSizeDolby());
        }
        if (value.getSongSizeHiRes() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getSongSizeHiRes());
        }
        if (value.getSongSizeStandard() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, value.getSongSizeStandard());
        }
        if (value.getSongSizeAccom() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindLong(51, value.getSongSizeAccom());
        }
        // The trial and chorus bounds are four separate nullable numbers, stored exactly as the
        // entity holds them. No ordering between a begin value and its end value is imposed while
        // writing or reading.
        if (value.getTryBegin() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindLong(52, value.getTryBegin());
        }
        if (value.getTryEnd() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindLong(53, value.getTryEnd());
        }
        if (value.getChorusBegin() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindLong(54, value.getChorusBegin());
        }
        if (value.getChorusEnd() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindLong(55, value.getChorusEnd());
        }
        if (value.getTryFileSize() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindLong(56, value.getTryFileSize());
        }
        if (value.getTryPlayable() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindLong(57, value.getTryPlayable());
        }
        if (value.getUnplayableCode() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindLong(58, value.getUnplayableCode());
        }
        if (value.getUnplayableMsg() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.getUnplayableMsg());
        }
        if (value.getUserOwnRule() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, value.getUserOwnRule());
        }
        if (value.getVip() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindLong(61, value.getVip());
        }
        if (value.getLongAudioVip() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindLong(62, value.getLongAudioVip());
        }
        if (value.getMusicFlag() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindLong(63, value.getMusicFlag());
        }
        if (value.getOpiPlayFlag() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindLong(64, value.getOpiPlayFlag());
        }
        if (value.getSongType() == null) {
          stmt.bindNull(65);
        } else {
          stmt.bindLong(65, value.getSongType());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getUpdateTime());
        }
        // listenCount is bound through bindLong and read back with getLong into a Long. It keeps
        // all 64 bits, unlike the many fields that come back through getInt.
        if (value.getListenCount() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getListenCount());
        }
        // The singer list is flattened to text by the converterData instance of this DAO. A null
        // from the converter binds NULL, and stringToList receives that null when the row is read
        // back.
        final String _tmp_1 = LocalSongDao_Impl.getConverterData(LocalSongDao_Impl.this).listToString(value.getSinger());
        if (_tmp_1 == null) {
          stmt.bindNull(68);
        } else {
          stmt.bindString(68, _tmp_1);
        }
        if (value.getSize320mp3() == null) {
          stmt.bindNull(69);
        } else {
          stmt.bindLong(69, value.getSize320mp3());
        }
        if (value.getSizeFlac() == null) {
          stmt.bindNull(70);
        } else {
          stmt.bindLong(70, value.getSizeFlac());
        }
        if (value.getFilterOffsetForSearch() == null) {
          stmt.bindNull(71);
        } else {
          stmt.bindLong(71, value.getFilterOffsetForSearch());
        }
        if (value.getSongVersion() == null) {
          stmt.bindNull(72);
        } else {
          stmt.bindLong(72, value.getSongVersion());
        }
        if (value.getSongTypeDolby() == null) {
          stmt.bindNull(73);
        } else {
          stmt.bindString(73, value.getSongTypeDolby());
        }
        if (value.getBpm() == null) {
          stmt.bindNull(74);
        } else {
          stmt.bindLong(74, value.getBpm());
        }
        if (value.getSongToken() == null) {
          stmt.bindNull(75);
        } else {
          stmt.bindString(75, value.getSongToken());
        }
        if (value.getAction() == null) {
          stmt.bindNull(76);
        } else {
          stmt.bindString(76, value.getAction());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(77);
        } else {
          stmt.bindString(77, value.getExtra());
        }
        if (value.getShouldPay() == null) {
          stmt.bindNull(78);
        } else {
          stmt.bindLong(78, value.getShouldPay());
        }
        if (value.getPayPrice() == null) {
          stmt.bindNull(79);
        } else {
          stmt.bindLong(79, value.getPayPrice());
        }
        // volumeGain and volumePeak are the only floating-point values in this record. bindDouble
        // stores them as REAL and the reads use getDouble, so a value such as -6.5 comes back as
        // -6.5 rather than truncated to an integer.
        if (value.getVolumeGain() == null) {
          stmt.bindNull(80);
        } else {
          stmt.bindDouble(80, value.getVolumeGain());
        }
        if (value.getVolumePeak() == null) {
          stmt.bindNull(81);
        } else {
          stmt.bindDouble(81, value.getVolumePeak());
        }
        if (value.getSongTypeGalaxy() == null) {
          stmt.bindNull(82);
        } else {
          stmt.bindString(82, value.getSongTypeGalaxy());
        }
        if (value.getSongPlayUrlGalaxy() == null) {
          stmt.bindNull(83);
        } else {
          stmt.bindString(83, value.getSongPlayUrlGalaxy());
        }
        if (value.getSongPlayUrlAccom() == null) {
          stmt.bindNull(84);
        } else {
          stmt.bindString(84, value.getSongPlayUrlAccom());
        }
        if (value.getSongSizeGalaxy() == null) {
          stmt.bindNull(85);
        } else {
          stmt.bindLong(85, value.getSongSizeGalaxy());
        }
        if (value.getVkeyLeftSec() == null) {
          stmt.bindNull(86);
        } else {
          stmt.bindLong(86, value.getVkeyLeftSec());
        }
        if (value.getSupportGalaxy() == null) {
          stmt.bindNull(87);
        } else {
          stmt.bindLong(87, value.getSupportGalaxy());
        }
        if (value.getSupportExcellent() == null) {
          stmt.bindNull(88);
        } else {
          stmt.bindLong(88, value.getSupportExcellent());
        }
        // This filePath belongs to SongEntity. It is separate from the local_song.filePath written
        // by the insertion adapter. getSongByFilePath and getSongsByTypeAndPath search this
        // column; getParentPathCounts counts the other one.
        if (value.getFilePath() == null) {
          stmt.bindNull(89);
        } else {
          stmt.bindString(89, value.getFilePath());
        }
        if (value.getDownloadQuality() == null) {
          stmt.bindNull(90);
        } else {
          stmt.bindLong(90, value.getDownloadQuality());
        }
        // qualityList is flattened by songQualityConverter, the same object the first-set reads
        // use to rebuild it, so the text written here is read back by the matching parser.
        final String _tmp_2 = LocalSongDao_Impl.getSongQualityConverter(LocalSongDao_Impl.this).qualityListToString(value.getQualityList());
        if (_tmp_2 == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, _tmp_2);
        }
        if (value.getTmpPlayKey() == null) {
          stmt.bindNull(92);
        } else {
          stmt.bindString(92, value.getTmpPlayKey());
        }
        if (value.getAlert() == null) {
          stmt.bindNull(93);
        } else {
          stmt.bindLong(93, value.getAlert());
        }
        // entityType decides where a row shows up. Each SongEntity read here except
        // getSongsByTypeAndPath requires entityType = 2, and deleteBySongKey deletes only type 2.
        // Writing another value or NULL removes the row from those queries. NULL also fails
        // entityType = ? for any type passed to getSongsByTypeAndPath.
        if (value.getEntityType() == null) {
          stmt.bindNull(94);
        } else {
          stmt.bindLong(94, value.getEntityType());
        }
        if (value.getEntityId() == null) {
          stmt.bindNull(95);
        } else {
          stmt.bindLong(95, value.getEntityId());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(96);
        } else {
          stmt.bindString(96, value.getDesc());
        }
        // songKey is the column that the joined reads compare with local_song.songIdKey and that
        // deleteBySongKey matches. Changing it here detaches the record from its local_song row,
        // so the song no longer appears in getLocalSongs or getSongsByParentPath.
        if (value.getSongKey() == null) {
          stmt.bindNull(97);
        } else {
          stmt.bindLong(97, value.getSongKey());
        }
        if (value.getSongMediaMid() == null) {
          stmt.bindNull(98);
        } else {
          stmt.bindString(98, value.getSongMediaMid());
        }
        if (value.getAlbumPMId() == null) {
          stmt.bindNull(99);
        } else {
          stmt.bindString(99, value.getAlbumPMId());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(100);
        } else {
          stmt.bindLong(100, value.getVersion());
        }
        if (value.getDownloadBitRate() == null) {
          stmt.bindNull(101);
        } else {
          stmt.bindLong(101, value.getDownloadBitRate());
        }
        if (value.getTrace() == null) {
          stmt.bindNull(102);
        } else {
          stmt.bindString(102, value.getTrace());
        }
        if (value.getTjReport() == null) {
          stmt.bindNull(103);
        } else {
          stmt.bindString(103, value.getTjReport());
        }
        if (value.getPlayPath() == null) {
          stmt.bindNull(104);
        } else {
          stmt.bindString(104, value.getPlayPath());
        }
        if (value.getExt() == null) {
          stmt.bindNull(105);
        } else {
          stmt.bindString(105, value.getExt());
        }
        // needEncrypt has three states. null binds NULL, true binds 1 and false binds 0. Each read
        // maps NULL back to null and any other value to a Boolean, so a stored flag returns as
        // exactly null, true or false.
        final Integer _tmp_3;
        if (value.getNeedEncrypt() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getNeedEncrypt() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(106);
        } else {
          stmt.bindLong(106, _tmp_3);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(107);
        } else {
          stmt.bindString(107, value.getUrl());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(108);
        } else {
          stmt.bindString(108, value.getSourceId());
        }
        if (value.getSourceType() == null) {
          stmt.bindNull(109);
        } else {
          stmt.bindLong(109, value.getSourceType());
        }
        // songTypeInner, fakeSongId, fakeSongTypeInner and position are bound with no null check,
        // so each always receives a number. position is the column getLocalSongs sorts by, highest
        // first, so it controls where the song appears in that list.
        stmt.bindLong(110, value.getSongTypeInner());
        stmt.bindLong(111, value.getFakeSongId());
        stmt.bindLong(112, value.getFakeSongTypeInner());
        stmt.bindLong(113, value.getPosition());
        // key fills SET slot 114. Because it matches the WHERE value bound next, the row keeps its
        // key after the update.
        stmt.bindLong(114, value.getKey());
        // The key is bound again for the WHERE clause.
        stmt.bindLong(115, value.getKey());
      }
    };
    // Removes the SongEntity record but leaves the local_song row with the same songIdKey in
    // place. The joined reads then find no partner row and drop the song. isDeleted and
    // getParentPathCounts read only local_song, so they still see that row. Rows of other entity
    // types that share the songKey are not touched.
    this.__preparedStmtOfDeleteSongEntity = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final byte[] switches = SwordSwitches.switches1;
        // byte & 1 tests bit 0 of byte 281 directly, so no shift is needed.
        if (switches != null ? (switches[281] & 1) > 0 : false) {
          SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2249);
          if (result.isSupported) {
            return (String) result.result;
          }
        }
        return "DELETE FROM SongEntity WHERE songKey = ? AND SongEntity.entityType = 2";
      }
    };
    // The statement behind soft deletion. It changes the flag in local_song and leaves both the
    // local_song row and the SongEntity record in the database.
    this.__preparedStmtOfUpdateDeletedStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final byte[] switches = SwordSwitches.switches1;
        if (switches != null ? (switches[281] >> 1 & 1) > 0 : false) {
          SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2250);
          if (result.isSupported) {
            return (String) result.result;
          }
        }
        // Placeholder 1 is the new flag and placeholder 2 is the songIdKey, and updateDeleted
        // binds them in that order. Every local_song row with that songIdKey changes, so
        // duplicates flip together. An unknown key changes no rows and raises no error.
        return "UPDATE local_song SET deleted = ? WHERE songIdKey = ?";
      }
    };
    // The methods below reach the same database, adapters and statements under shorter names.
    this.database = __db;
    this.insertionAdapter = __insertionAdapterOfLocalSongEntity;
    this.songUpdateAdapter = __updateAdapterOfSongEntity;
    this.deleteStatement = __preparedStmtOfDeleteSongEntity;
    this.updateDeletedStatement = __preparedStmtOfUpdateDeletedStatus;
  }


    /**
     * Used by insertSongs, getLocalSongs, the two write statements, getSongsByParentPath,
     * getParentPathCounts, findSongById and insertSong. getSongsByTypeAndPath, getSongByFilePath
     * and isDeleted use __db, which holds the same object.
     */
    private final RoomDatabase database;

    /**
     * Used only by insertSongs, which passes a whole list so that one compiled INSERT serves every
     * element.
     */
    private final EntityInsertionAdapter<LocalSongEntity> insertionAdapter;

    /**
     * Used only by updateSong.
     */
    private final EntityDeletionOrUpdateAdapter<SongEntity> songUpdateAdapter;

    /**
     * Acquired and released only in deleteBySongKey.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Acquired and released only in updateDeleted.
     */
    private final SharedSQLiteStatement updateDeletedStatement;

    // Static accessors for the type converters of a given instance.
    static ConverterData getConverterData(LocalSongDao_Impl impl) {
        // Returns the field of the instance passed in. The update adapter passes
        // LocalSongDao_Impl.this, so each DAO writes with its own converter. A null instance would
        // throw NullPointerException here.
        return impl.converterData;
    }

    static SingerTypeCover getSingerTypeConverter(LocalSongDao_Impl impl) {
        // Same pattern for the singer-list converter used while binding otherSingerList.
        return impl.singerTypeConverter;
    }

    static SongQualityEntityConverter getSongQualityConverter(LocalSongDao_Impl impl) {
        // Same pattern for the quality-list converter used while binding qualityList.
        return impl.songQualityConverter;
    }

    /**
     * Returns an empty list unless the proxy supplies one. Collections.emptyList is immutable, so
     * a caller that tries to add to the returned list gets UnsupportedOperationException.
     */
    @NonNull
    public static List<Class<?>> getClassList() {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 2 of byte 283. The method is static, so null is passed both as the argument and as
        // the receiver.
        if (switches1 != null && (switches1[283] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 2267);
            if (proxyResult.isSupported) {
                return (List<Class<?>>) proxyResult.result;
            }
        }
        // This is the result in every case where the proxy does not answer, including when the
        // switch array is null.
        return Collections.emptyList();
    }

    /**
     * Writes the whole list in one transaction. If any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch, so the table never holds part
     * of a list. An empty list commits a transaction that writes nothing. Two entities with the
     * same non-zero id replace each other in list order, and the later one is what remains.
     */
    @Override
    public void insertSongs(List<LocalSongEntity> entity) {
        byte[] switches1 = SwordSwitches.switches1;
        // Joined with && so the proxy is called only when bit 3 of byte 281 is set. If the proxy
        // reports isSupported, nothing below runs, not even the transaction.
        if (switches1 != null && (switches1[281] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(entity, this, 2252).isSupported) {
            return;
        }
        // Room checks that this blocking call is not made from inside a suspending (coroutine)
        // transaction. The check throws before the transaction below begins, so a failure here
        // leaves no transaction open.
        database.assertNotSuspendingTransaction();
        // beginTransaction comes before the try so that endTransaction in finally pairs only with
        // a transaction that was actually opened.
        database.beginTransaction();
        try {
            // The adapter acquires its statement once, then binds and executes the INSERT OR
            // REPLACE for each element in list order, and releases the statement when the loop
            // ends or throws.
            insertionAdapter.insert(entity);
            // Success is marked only after every insert has returned. endTransaction commits only
            // when this flag is set.
            database.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction is always closed. Without the
            // success flag it rolls back, which makes a failed batch leave the table as it was
            // before the call.
            database.endTransaction();
        }
    }

    /**
     * Lists songs that are on the device and not soft-deleted, with the highest position first.
     * The result always comes from the joined tables, so a SongEntity with no local_song row is
     * never included.
     */
    @Override
    public List<SongEntity> getLocalSongs() {
        try {
            byte[] switches1 = SwordSwitches.switches1;
            // Bit 2 of byte 282 gates the proxy. A supported result is returned as the list
            // itself, before any query is prepared.
            if (switches1 != null && (switches1[282] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2259);
                if (proxyResult.isSupported) {
                    return (List<SongEntity>) proxyResult.result;
                }
            }
            // Example: type 2 songs with positions 3 and 7, each joined to a local_song row with
            // deleted 0, come back as 7 then 3. A song whose local_song row has deleted 1, or that
            // has no local_song row, is left out. A song matched by two local_song rows appears
            // twice, once for each match.
            final String _sql = "SELECT * FROM SongEntity INNER JOIN local_song ON SongEntity.songKey = local_song.songIdKey WHERE local_song.deleted = 0 AND SongEntity.entityType = 2 ORDER BY position desc";
            // Takes a query object from the pool with zero arguments. The matching release in the
            // inner finally returns it for reuse.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
            database.assertNotSuspendingTransaction();
            // The read runs inside a transaction, so the database cannot change between the
            // cursor's window fills. A large result is therefore read from a single state of the
            // tables.
            database.beginTransaction();
            try {
                // false means the cursor is used directly rather than copied into memory first.
                // null means no cancellation signal, so the read cannot be stopped from outside
                // once started.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Every column index is looked up once, before the loop. getColumnIndexOrThrow
                    // throws IllegalArgumentException if a column is missing from the result, so a
                    // schema mismatch fails before any row is read, and nothing partial is
                    // returned.
                    final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
                    final int _cursorIndexOfSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMid");
                    final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "songName");
                    final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
                    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
                    final int _cursorIndexOfAlbumMid = CursorUtil.getColumnIndexOrThrow(_cursor, "albumMid");
                    final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
                    final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
                    final int _cursorIndexOfAlbumPic150X150 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic150x150");
                    final int _cursorIndexOfAlbumPic300X300 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic300x300");
                    final int _cursorIndexOfAlbumPic500X500 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic500x500");
                    final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "albumTitle");
                    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                    final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
                    final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
                    final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "hot");
                    final int _cursorIndexOfDigitalAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "digitalAlbum");
                    final int _cursorIndexOfOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "only");
                    final int _cursorIndexOfKSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongId");
                    final int _cursorIndexOfKSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongMid");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    final int _cursorIndexOfMatchLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "matchLyric");
                    final int _cursorIndexOfMvId = CursorUtil.getColumnIndexOrThrow(_cursor, "mvId");
                    final int _cursorIndexOfMvVid = CursorUtil.getColumnIndexOrThrow(_cursor, "mvVid");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
                    final int _cursorIndexOfOtherSingerList = CursorUtil.getColumnIndexOrThrow(_cursor, "otherSingerList");
                    final int _cursorIndexOfPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "playable");
                    final int _cursorIndexOfPublicTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicTime");
                    final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
                    final int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
                    final int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
                    final int _cursorIndexOfSingerPic = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic");
                    final int _cursorIndexOfSingerPic150X150 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic150x150");
                    final int _cursorIndexOfSingerPic300X300 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic300x300");
                    final int _cursorIndexOfSingerPic500X500 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic500x500");
                    final int _cursorIndexOfSingerTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "singerTitle");
                    final int _cursorIndexOfSongH5Url = CursorUtil.getColumnIndexOrThrow(_cursor, "songH5Url");
                    final int _cursorIndexOfSongPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayTime");
                    final int _cursorIndexOfSongPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrl");
                    final int _cursorIndexOfSongPlayUrlHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHq");
                    final int _cursorIndexOfSongPlayUrlDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlDolby");
                    final int _cursorIndexOfSongPlayUrlHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHiRes");
                    final int _cursorIndexOfSongPlayUrlSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlSq");
                    final int _cursorIndexOfSongPlayUrlStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlStandard");
                    final int _cursorIndexOfSongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "songSize");
                    final int _cursorIndexOfSongSizeHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHq");
                    final int _cursorIndexOfSongSizeSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeSq");
                    final int _cursorIndexOfSongSizeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeDolby");
                    final int _cursorIndexOfSongSizeHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHiRes");
                    final int _cursorIndexOfSongSizeStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeStandard");
                    final int _cursorIndexOfSongSizeAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeAccom");
                    final int _cursorIndexOfTryBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "tryBegin");
                    final int _cursorIndexOfTryEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "tryEnd");
                    final int _cursorIndexOfChorusBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusBegin");
                    final int _cursorIndexOfChorusEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusEnd");
                    final int _cursorIndexOfTryFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tryFileSize");
                    final int _cursorIndexOfTryPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "tryPlayable");
                    final int _cursorIndexOfUnplayableCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableCode");
                    final int _cursorIndexOfUnplayableMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableMsg");
                    final int _cursorIndexOfUserOwnRule = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwnRule");
                    final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
                    final int _cursorIndexOfLongAudioVip = CursorUtil.getColumnIndexOrThrow(_cursor, "longAudioVip");
                    final int _cursorIndexOfMusicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "musicFlag");
                    final int _cursorIndexOfOpiPlayFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "opiPlayFlag");
                    final int _cursorIndexOfSongType = CursorUtil.getColumnIndexOrThrow(_cursor, "songType");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    final int _cursorIndexOfListenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "listenCount");
                    final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
                    final int _cursorIndexOfSize320Mp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "size320mp3");
                    final int _cursorIndexOfSizeFlac = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeFlac");
                    final int _cursorIndexOfFilterOffsetForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "filterOffsetForSearch");
                    final int _cursorIndexOfSongVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "songVersion");
                    final int _cursorIndexOfSongTypeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeDolby");
                    final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
                    final int _cursorIndexOfSongToken = CursorUtil.getColumnIndexOrThrow(_cursor, "songToken");
                    final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
                    final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    final int _cursorIndexOfShouldPay = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldPay");
                    final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "payPrice");
                    final int _cursorIndexOfVolumeGain = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeGain");
                    final int _cursorIndexOfVolumePeak = CursorUtil.getColumnIndexOrThrow(_cursor, "volumePeak");
                    final int _cursorIndexOfSongTypeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeGalaxy");
                    final int _cursorIndexOfSongPlayUrlGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlGalaxy");
                    final int _cursorIndexOfSongPlayUrlAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlAccom");
                    final int _cursorIndexOfSongSizeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeGalaxy");
                    final int _cursorIndexOfVkeyLeftSec = CursorUtil.getColumnIndexOrThrow(_cursor, "vkeyLeftSec");
                    final int _cursorIndexOfSupportGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "supportGalaxy");
                    final int _cursorIndexOfSupportExcellent = CursorUtil.getColumnIndexOrThrow(_cursor, "supportExcellent");
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
                    final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
                    final int _cursorIndexOfTmpPlayKey = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpPlayKey");
                    final int _cursorIndexOfAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "alert");
                    final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
                    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
                    final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
                    final int _cursorIndexOfSongKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songKey");
                    final int _cursorIndexOfSongMediaMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMediaMid");
                    final int _cursorIndexOfAlbumPMId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPMId");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDownloadBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadBitRate");
                    final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
                    final int _cursorIndexOfTjReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tjReport");
                    final int _cursorIndexOfPlayPath = CursorUtil.getColumnIndexOrThrow(_cursor, "playPath");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfNeedEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "needEncrypt");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
                    final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
                    final int _cursorIndexOfSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeInner");
                    final int _cursorIndexOfFakeSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongId");
                    final int _cursorIndexOfFakeSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongTypeInner");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    // Sized to the row count so the list does not grow while it fills. An empty
                    // result gives an empty list, never null.
                    final List<SongEntity> _result = new ArrayList<SongEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once
                    // and returns false after the last one, which ends the loop.
                    while (_cursor.moveToNext()) {
                        final long _tmpSongId;
                        // songId is read with no null test, matching the write side, which always
                        // binds a number.
                        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
                        final String _tmpSongMid;
                        // For each nullable column the isNull test comes first, because getString
                        // or getInt on NULL would not give back null. Testing first keeps absent
                        // values as null in the rebuilt entity.
                        if (_cursor.isNull(_cursorIndexOfSongMid)) {
                            _tmpSongMid = null;
                        } else {
                            _tmpSongMid = _cursor.getString(_cursorIndexOfSongMid);
                        }
                        final String _tmpSongName;
                        if (_cursor.isNull(_cursorIndexOfSongName)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                        }
                        final String _tmpSubTitle;
                        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
                            _tmpSubTitle = null;
                        } else {
                            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
                        }
                        // Integer columns are read with getInt into a boxed Integer. NULL stays
                        // null and a stored 0 stays 0, so the entity can tell the two apart.
                        final Integer _tmpAlbumId;
                        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                            _tmpAlbumId = null;
                        } else {
                            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
                        }
                        final String _tmpAlbumMid;
                        if (_cursor.isNull(_cursorIndexOfAlbumMid)) {
                            _tmpAlbumMid = null;
                        } else {
                            _tmpAlbumMid = _cursor.getString(_cursorIndexOfAlbumMid);
                        }
                        final String _tmpAlbumName;
                        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                            _tmpAlbumName = null;
                        } else {
                            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                        }
                        final String _tmpAlbumPic;
                        if (_cursor.isNull(_cursorIndexOfAlbumPic)) {
                            _tmpAlbumPic = null;
                        } else {
                            _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
                        }
                        final String _tmpAlbumPic150x150;
                        if (_cursor.isNull(_cursorIndexOfAlbumPic150X150)) {
                            _tmpAlbumPic150x150 = null;
                        } else {
                            _tmpAlbumPic150x150 = _cursor.getString(_cursorIndexOfAlbumPic150X150);
                        }
                        final String _tmpAlbumPic300x300;
                        if (_cursor.isNull(_cursorIndexOfAlbumPic300X300)) {
                            _tmpAlbumPic300x300 = null;
                        } else {
                            _tmpAlbumPic300x300 = _cursor.getString(_cursorIndexOfAlbumPic300X300);
                        }
                        final String _tmpAlbumPic500x500;
                        if (_cursor.isNull(_cursorIndexOfAlbumPic500X500)) {
                            _tmpAlbumPic500x500 = null;
                        } else {
                            _tmpAlbumPic500x500 = _cursor.getString(_cursorIndexOfAlbumPic500X500);
                        }
                        final String _tmpAlbumTitle;
                        if (_cursor.isNull(_cursorIndexOfAlbumTitle)) {
                            _tmpAlbumTitle = null;
                        } else {
                            _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
                        }
                        final String _tmpAuthor;
                        if (_cursor.isNull(_cursorIndexOfAuthor)) {
                            _tmpAuthor = null;
                        } else {
                            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        }
                        final Integer _tmpCopyright;
                        if (_cursor.isNull(_cursorIndexOfCopyright)) {
                            _tmpCopyright = null;
                        } else {
                            _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
                        }
                        final String _tmpGenre;
                        if (_cursor.isNull(_cursorIndexOfGenre)) {
                            _tmpGenre = null;
                        } else {
                            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                        }
                        final Integer _tmpHot;
                        if (_cursor.isNull(_cursorIndexOfHot)) {
                            _tmpHot = null;
                        } else {
                            _tmpHot = _cursor.getInt(_cursorIndexOfHot);
                        }
                        final Integer _tmpDigitalAlbum;
                        if (_cursor.isNull(_cursorIndexOfDigitalAlbum)) {
                            _tmpDigitalAlbum = null;
                        } else {
                            _tmpDigitalAlbum = _cursor.getInt(_cursorIndexOfDigitalAlbum);
                        }
                        final Integer _tmpOnly;
                        if (_cursor.isNull(_cursorIndexOfOnly)) {
                            _tmpOnly = null;
                        } else {
                            _tmpOnly = _cursor.getInt(_cursorIndexOfOnly);
                        }
                        final Integer _tmpKSongId;
                        if (_cursor.isNull(_cursorIndexOfKSongId)) {
                            _tmpKSongId = null;
                        } else {
                            _tmpKSongId = _cursor.getInt(_cursorIndexOfKSongId);
                        }
                        final String _tmpKSongMid;
                        if (_cursor.isNull(_cursorIndexOfKSongMid)) {
                            _tmpKSongMid = null;
                        } else {
                            _tmpKSongMid = _cursor.getString(_cursorIndexOfKSongMid);
                        }
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        final String _tmpMatchLyric;
                        if (_cursor.isNull(_cursorIndexOfMatchLyric)) {
                            _tmpMatchLyric = null;
                        } else {
                            _tmpMatchLyric = _cursor.getString(_cursorIndexOfMatchLyric);
                        }
                        final Integer _tmpMvId;
                        if (_cursor.isNull(_cursorIndexOfMvId)) {
                            _tmpMvId = null;
                        } else {
                            _tmpMvId = _cursor.getInt(_cursorIndexOfMvId);
                        }
                        final String _tmpMvVid;
                        if (_cursor.isNull(_cursorIndexOfMvVid)) {
                            _tmpMvVid = null;
                        } else {
                            _tmpMvVid = _cursor.getString(_cursorIndexOfMvVid);
                        }
                        final Integer _tmpOrigin;
                        if (_cursor.isNull(_cursorIndexOfOrigin)) {
                            _tmpOrigin = null;
                        } else {
                            _tmpOrigin = _cursor.getInt(_cursorIndexOfOrigin);
                        }
                        // The raw text of otherSingerList is read first and handed to the
                        // converter afterwards. For a NULL column the converter receives null and
                        // decides what list, if any, to return.
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfOtherSingerList);
                        }
                        final List<SingerEntity> _tmpOtherSingerList;
                        // Uses singerTypeConverter, the same object the update binding writes
                        // with, so text written by updateSong is parsed by its matching converter.
                        _tmpOtherSingerList = singerTypeConverter.stringToSingerList(_tmp);
                        final Integer _tmpPlayable;
                        if (_cursor.isNull(_cursorIndexOfPlayable)) {
                            _tmpPlayable = null;
                        } else {
                            _tmpPlayable = _cursor.getInt(_cursorIndexOfPlayable);
                        }
                        final String _tmpPublicTime;
                        if (_cursor.isNull(_cursorIndexOfPublicTime)) {
                            _tmpPublicTime = null;
                        } else {
                            _tmpPublicTime = _cursor.getString(_cursorIndexOfPublicTime);
                        }
                        final Integer _tmpSingerId;
                        if (_cursor.isNull(_cursorIndexOfSingerId)) {
                            _tmpSingerId = null;
                        } else {
                            _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
                        }
                        final String _tmpSingerMid;
                        if (_cursor.isNull(_cursorIndexOfSingerMid)) {
                            _tmpSingerMid = null;
                        } else {
                            _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
                        }
                        final String _tmpSingerName;
                        if (_cursor.isNull(_cursorIndexOfSingerName)) {
                            _tmpSingerName = null;
                        } else {
                            _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
                        }
                        final String _tmpSingerPic;
                        if (_cursor.isNull(_cursorIndexOfSingerPic)) {
                            _tmpSingerPic = null;
                        } else {
                            _tmpSingerPic = _cursor.getString(_cursorIndexOfSingerPic);
                        }
                        final String _tmpSingerPic150x150;
                        if (_cursor.isNull(_cursorIndexOfSingerPic150X150)) {
                            _tmpSingerPic150x150 = null;
                        } else {
                            _tmpSingerPic150x150 = _cursor.getString(_cursorIndexOfSingerPic150X150);
                        }
                        final String _tmpSingerPic300x300;
                        if (_cursor.isNull(_cursorIndexOfSingerPic300X300)) {
                            _tmpSingerPic300x300 = null;
                        } else {
                            _tmpSingerPic300x300 = _cursor.getString(_cursorIndexOfSingerPic300X300);
                        }
                        final String _tmpSingerPic500x500;
                        if (_cursor.isNull(_cursorIndexOfSingerPic500X500)) {
                            _tmpSingerPic500x500 = null;
                        } else {
                            _tmpSingerPic500x500 = _cursor.getString(_cursorIndexOfSingerPic500X500);
                        }
                        final String _tmpSingerTitle;
                        if (_cursor.isNull(_cursorIndexOfSingerTitle)) {
                            _tmpSingerTitle = null;
                        } else {
                            _tmpSingerTitle = _cursor.getString(_cursorIndexOfSingerTitle);
                        }
                        final String _tmpSongH5Url;
                        if (_cursor.isNull(_cursorIndexOfSongH5Url)) {
                            _tmpSongH5Url = null;
                        } else {
                            _tmpSongH5Url = _cursor.getString(_cursorIndexOfSongH5Url);
                        }
                        final Integer _tmpSongPlayTime;
                        if (_cursor.isNull(_cursorIndexOfSongPlayTime)) {
                            _tmpSongPlayTime = null;
                        } else {
                            _tmpSongPlayTime = _cursor.getInt(_cursorIndexOfSongPlayTime);
                        }
                        final String _tmpSongPlayUrl;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrl)) {
                            _tmpSongPlayUrl = null;
                        } else {
                            _tmpSongPlayUrl = _cursor.getString(_cursorIndexOfSongPlayUrl);
                        }
                        final String _tmpSongPlayUrlHq;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHq)) {
                            _tmpSongPlayUrlHq = null;
                        } else {
                            _tmpSongPlayUrlHq = _cursor.getString(_cursorIndexOfSongPlayUrlHq);
                        }
                        final String _tmpSongPlayUrlDolby;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrlDolby)) {
                            _tmpSongPlayUrlDolby = null;
                        } else {
                            _tmpSongPlayUrlDolby = _cursor.getString(_cursorIndexOfSongPlayUrlDolby);
                        }
                        final String _tmpSongPlayUrlHiRes;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHiRes)) {
                            _tmpSongPlayUrlHiRes = null;
                        } else {
                            _tmpSongPlayUrlHiRes = _cursor.getString(_cursorIndexOfSongPlayUrlHiRes);
                        }
                        final String _tmpSongPlayUrlSq;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrlSq)) {
                            _tmpSongPlayUrlSq = null;
                        } else {
                            _tmpSongPlayUrlSq = _cursor.getString(_cursorIndexOfSongPlayUrlSq);
                        }
                        final String _tmpSongPlayUrlStandard;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrlStandard)) {
                            _tmpSongPlayUrlStandard = null;
                        } else {
                            _tmpSongPlayUrlStandard = _cursor.getString(_cursorIndexOfSongPlayUrlStandard);
                        }
                        final Integer _tmpSongSize;
                        if (_cursor.isNull(_cursorIndexOfSongSize)) {
                            _tmpSongSize = null;
                        } else {
                            _tmpSongSize = _cursor.getInt(_cursorIndexOfSongSize);
                        }
                        final Integer _tmpSongSizeHq;
                        if (_cursor.isNull(_cursorIndexOfSongSizeHq)) {
                            _tmpSongSizeHq = null;
                        } else {
                            _tmpSongSizeHq = _cursor.getInt(_cursorIndexOfSongSizeHq);
                        }
                        final Integer _tmpSongSizeSq;
                        if (_cursor.isNull(_cursorIndexOfSongSizeSq)) {
                            _tmpSongSizeSq = null;
                        } else {
                            _tmpSongSizeSq = _cursor.getInt(_cursorIndexOfSongSizeSq);
                        }
                        final Integer _tmpSongSizeDolby;
                        if (_cursor.isNull(_cursorIndexOfSongSizeDolby)) {
                            _tmpSongSizeDolby = null;
                        } else {
                            _tmpSongSizeDolby = _cursor.getInt(_cursorIndexOfSongSizeDolby);
                        }
                        final Integer _tmpSongSizeHiRes;
                        if (_cursor.isNull(_cursorIndexOfSongSizeHiRes)) {
                            _tmpSongSizeHiRes = null;
                        } else {
                            _tmpSongSizeHiRes = _cursor.getInt(_cursorIndexOfSongSizeHiRes);
                        }
                        final Integer _tmpSongSizeStandard;
                        if (_cursor.isNull(_cursorIndexOfSongSizeStandard)) {
                            _tmpSongSizeStandard = null;
                        } else {
                            _tmpSongSizeStandard = _cursor.getInt(_cursorIndexOfSongSizeStandard);
                        }
                        final Integer _tmpSongSizeAccom;
                        if (_cursor.isNull(_cursorIndexOfSongSizeAccom)) {
                            _tmpSongSizeAccom = null;
                        } else {
                            _tmpSongSizeAccom = _cursor.getInt(_cursorIndexOfSongSizeAccom);
                        }
                        final Integer _tmpTryBegin;
                        if (_cursor.isNull(_cursorIndexOfTryBegin)) {
                            _tmpTryBegin = null;
                        } else {
                            _tmpTryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
                        }
                        final Integer _tmpTryEnd;
                        if (_cursor.isNull(_cursorIndexOfTryEnd)) {
                            _tmpTryEnd = null;
                        } else {
                            _tmpTryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
                        }
                        final Integer _tmpChorusBegin;
                        if (_cursor.isNull(_cursorIndexOfChorusBegin)) {
                            _tmpChorusBegin = null;
                        } else {
                            _tmpChorusBegin = _cursor.getInt(_cursorIndexOfChorusBegin);
                        }
                        final Integer _tmpChorusEnd;
                        if (_cursor.isNull(_cursorIndexOfChorusEnd)) {
                            _tmpChorusEnd = null;
                        } else {
                            _tmpChorusEnd = _cursor.getInt(_cursorIndexOfChorusEnd);
                        }
                        final Integer _tmpTryFileSize;
                        if (_cursor.isNull(_cursorIndexOfTryFileSize)) {
                            _tmpTryFileSize = null;
                        } else {
                            _tmpTryFileSize = _cursor.getInt(_cursorIndexOfTryFileSize);
                        }
                        final Integer _tmpTryPlayable;
                        if (_cursor.isNull(_cursorIndexOfTryPlayable)) {
                            _tmpTryPlayable = null;
                        } else {
                            _tmpTryPlayable = _cursor.getInt(_cursorIndexOfTryPlayable);
                        }
                        final Integer _tmpUnplayableCode;
                        if (_cursor.isNull(_cursorIndexOfUnplayableCode)) {
                            _tmpUnplayableCode = null;
                        } else {
                            _tmpUnplayableCode = _cursor.getInt(_cursorIndexOfUnplayableCode);
                        }
                        final String _tmpUnplayableMsg;
                        if (_cursor.isNull(_cursorIndexOfUnplayableMsg)) {
                            _tmpUnplayableMsg = null;
                        } else {
                            _tmpUnplayableMsg = _cursor.getString(_cursorIndexOfUnplayableMsg);
                        }
                        final Integer _tmpUserOwnRule;
                        if (_cursor.isNull(_cursorIndexOfUserOwnRule)) {
                            _tmpUserOwnRule = null;
                        } else {
                            _tmpUserOwnRule = _cursor.getInt(_cursorIndexOfUserOwnRule);
                        }
                        final Integer _tmpVip;
                        if (_cursor.isNull(_cursorIndexOfVip)) {
                            _tmpVip = null;
                        } else {
                            _tmpVip = _cursor.getInt(_cursorIndexOfVip);
                        }
                        final Integer _tmpLongAudioVip;
                        if (_cursor.isNull(_cursorIndexOfLongAudioVip)) {
                            _tmpLongAudioVip = null;
                        } else {
                            _tmpLongAudioVip = _cursor.getInt(_cursorIndexOfLongAudioVip);
                        }
                        final Integer _tmpMusicFlag;
                        if (_cursor.isNull(_cursorIndexOfMusicFlag)) {
                            _tmpMusicFlag = null;
                        } else {
                            _tmpMusicFlag = _cursor.getInt(_cursorIndexOfMusicFlag);
                        }
                        final Integer _tmpOpiPlayFlag;
                        if (_cursor.isNull(_cursorIndexOfOpiPlayFlag)) {
                            _tmpOpiPlayFlag = null;
                        } else {
                            _tmpOpiPlayFlag = _cursor.getInt(_cursorIndexOfOpiPlayFlag);
                        }
                        final Integer _tmpSongType;
                        if (_cursor.isNull(_cursorIndexOfSongType)) {
                            _tmpSongType = null;
                        } else {
                            _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
                        }
                        final String _tmpUpdateTime;
                        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                            _tmpUpdateTime = null;
                        } else {
                            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
                        }
                        // listenCount is one of the few values read with getLong. It keeps the
                        // full 64-bit range that bindLong wrote.
                        final Long _tmpListenCount;
                        if (_cursor.isNull(_cursorIndexOfListenCount)) {
                            _tmpListenCount = null;
                        } else {
                            _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
                        }
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfSinger)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfSinger);
                        }
                        final List<String> _tmpSinger;
                        // The singer list is rebuilt by converterData from the text, or from null
                        // when the column is NULL.
                        _tmpSinger = converterData.stringToList(_tmp_1);
                        final Integer _tmpSize320Mp3;
                        if (_cursor.isNull(_cursorIndexOfSize320Mp3)) {
                            _tmpSize320Mp3 = null;
                        } else {
                            _tmpSize320Mp3 = _cursor.getInt(_cursorIndexOfSize320Mp3);
                        }
                        final Integer _tmpSizeFlac;
                        if (_cursor.isNull(_cursorIndexOfSizeFlac)) {
                            _tmpSizeFlac = null;
                        } else {
                            _tmpSizeFlac = _cursor.getInt(_cursorIndexOfSizeFlac);
                        }
                        final Integer _tmpFilterOffsetForSearch;
                        if (_cursor.isNull(_cursorIndexOfFilterOffsetForSearch)) {
                            _tmpFilterOffsetForSearch = null;
                        } else {
                            _tmpFilterOffsetForSearch = _cursor.getInt(_cursorIndexOfFilterOffsetForSearch);
                        }
                        final Integer _tmpSongVersion;
                        if (_cursor.isNull(_cursorIndexOfSongVersion)) {
                            _tmpSongVersion = null;
                        } else {
                            _tmpSongVersion = _cursor.getInt(_cursorIndexOfSongVersion);
                        }
                        final String _tmpSongTypeDolby;
                        if (_cursor.isNull(_cursorIndexOfSongTypeDolby)) {
                            _tmpSongTypeDolby = null;
                        } else {
                            _tmpSongTypeDolby = _cursor.getString(_cursorIndexOfSongTypeDolby);
                        }
                        final Integer _tmpBpm;
                        if (_cursor.isNull(_cursorIndexOfBpm)) {
                            _tmpBpm = null;
                        } else {
                            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
                        }
                        final String _tmpSongToken;
                        if (_cursor.isNull(_cursorIndexOfSongToken)) {
                            _tmpSongToken = null;
                        } else {
                            _tmpSongToken = _cursor.getString(_cursorIndexOfSongToken);
                        }
                        final String _tmpAction;
                        if (_cursor.isNull(_cursorIndexOfAction)) {
                            _tmpAction = null;
                        } else {
                            _tmpAction = _cursor.getString(_cursorIndexOfAction);
                        }
                        final String _tmpExtra;
                        if (_cursor.isNull(_cursorIndexOfExtra)) {
                            _tmpExtra = null;
                        } else {
                            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
                        }
                        final Integer _tmpShouldPay;
                        if (_cursor.isNull(_cursorIndexOfShouldPay)) {
                            _tmpShouldPay = null;
                        } else {
                            _tmpShouldPay = _cursor.getInt(_cursorIndexOfShouldPay);
                        }
                        final Integer _tmpPayPrice;
                        if (_cursor.isNull(_cursorIndexOfPayPrice)) {
                            _tmpPayPrice = null;
                        } else {
                            _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
                        }
                        // volumeGain is read with getDouble into a Double, so a NULL gain stays
                        // null rather than becoming 0.0.
                        final Double _tmpVolumeGain;
                        if (_cursor.isNull(_cursorIndexOfVolumeGain)) {
                            _tmpVolumeGain = null;
                        } else {
                            _tmpVolumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
                        }
                        final Double _tmpVolumePeak;
                        if (_cursor.isNull(_cursorIndexOfVolumePeak)) {
                            _tmpVolumePeak = null;
                        } else {
                            _tmpVolumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
                        }
                        final String _tmpSongTypeGalaxy;
                        if (_cursor.isNull(_cursorIndexOfSongTypeGalaxy)) {
                            _tmpSongTypeGalaxy = null;
                        } else {
                            _tmpSongTypeGalaxy = _cursor.getString(_cursorIndexOfSongTypeGalaxy);
                        }
                        final String _tmpSongPlayUrlGalaxy;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrlGalaxy)) {
                            _tmpSongPlayUrlGalaxy = null;
                        } else {
                            _tmpSongPlayUrlGalaxy = _cursor.getString(_cursorIndexOfSongPlayUrlGalaxy);
                        }
                        final String _tmpSongPlayUrlAccom;
                        if (_cursor.isNull(_cursorIndexOfSongPlayUrlAccom)) {
                            _tmpSongPlayUrlAccom = null;
                        } else {
                            _tmpSongPlayUrlAccom = _cursor.getString(_cursorIndexOfSongPlayUrlAccom);
                        }
                        final Integer _tmpSongSizeGalaxy;
                        if (_cursor.isNull(_cursorIndexOfSongSizeGalaxy)) {
                            _tmpSongSizeGalaxy = null;
                        } else {
                            _tmpSongSizeGalaxy = _cursor.getInt(_cursorIndexOfSongSizeGalaxy);
                        }
                        // vkeyLeftSec is another 64-bit value, read with getLong into a Long.
                        final Long _tmpVkeyLeftSec;
                        if (_cursor.isNull(_cursorIndexOfVkeyLeftSec)) {
                            _tmpVkeyLeftSec = null;
                        } else {
                            _tmpVkeyLeftSec = _cursor.getLong(_cursorIndexOfVkeyLeftSec);
                        }
                        final Integer _tmpSupportGalaxy;
                        if (_cursor.isNull(_cursorIndexOfSupportGalaxy)) {
                            _tmpSupportGalaxy = null;
                        } else {
                            _tmpSupportGalaxy = _cursor.getInt(_cursorIndexOfSupportGalaxy);
                        }
                        final Integer _tmpSupportExcellent;
                        if (_cursor.isNull(_cursorIndexOfSupportExcellent)) {
                            _tmpSupportExcellent = null;
                        } else {
                            _tmpSupportExcellent = _cursor.getInt(_cursorIndexOfSupportExcellent);
                        }
                        final String _tmpFilePath;
                        if (_cursor.isNull(_cursorIndexOfFilePath)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        }
                        final Integer _tmpDownloadQuality;
                        if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
                            _tmpDownloadQuality = null;
                        } else {
                            _tmpDownloadQuality = _cursor.getInt(_cursorIndexOfDownloadQuality);
                        }
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfQualityList)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfQualityList);
                        }
                        final List<SongQuality> _tmpQualityList;
                        // qualityList is parsed by songQualityConverter, the same instance that
                        // flattened it during updateSong.
                        _tmpQualityList = songQualityConverter.stringToQualityList(_tmp_2);
                        final String _tmpTmpPlayKey;
                        if (_cursor.isNull(_cursorIndexOfTmpPlayKey)) {
                            _tmpTmpPlayKey = null;
                        } else {
                            _tmpTmpPlayKey = _cursor.getString(_cursorIndexOfTmpPlayKey);
                        }
                        final Integer _tmpAlert;
                        if (_cursor.isNull(_cursorIndexOfAlert)) {
                            _tmpAlert = null;
                        } else {
                            _tmpAlert = _cursor.getInt(_cursorIndexOfAlert);
                        }
                        final Integer _tmpEntityType;
                        if (_cursor.isNull(_cursorIndexOfEntityType)) {
                            _tmpEntityType = null;
                        } else {
                            _tmpEntityType = _cursor.getInt(_cursorIndexOfEntityType);
                        }
                        // entityId comes back as a Long. entityType, read just above, is an
                        // Integer and is already known to be 2 here because of the WHERE clause.
                        final Long _tmpEntityId;
                        if (_cursor.isNull(_cursorIndexOfEntityId)) {
                            _tmpEntityId = null;
                        } else {
                            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
                        }
                        final String _tmpDesc;
                        if (_cursor.isNull(_cursorIndexOfDesc)) {
                            _tmpDesc = null;
                        } else {
                            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
                        }
                        // songKey is read as a Long. In this joined result it equals the
                        // local_song.songIdKey it was matched on.
                        final Long _tmpSongKey;
                        if (_cursor.isNull(_cursorIndexOfSongKey)) {
                            _tmpSongKey = null;
                        } else {
                            _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
                        }
                        final String _tmpSongMediaMid;
                        if (_cursor.isNull(_cursorIndexOfSongMediaMid)) {
                            _tmpSongMediaMid = null;
                        } else {
                            _tmpSongMediaMid = _cursor.getString(_cursorIndexOfSongMediaMid);
                        }
                        final String _tmpAlbumPMId;
                        if (_cursor.isNull(_cursorIndexOfAlbumPMId)) {
                            _tmpAlbumPMId = null;
                        } else {
                            _tmpAlbumPMId = _cursor.getString(_cursorIndexOfAlbumPMId);
                        }
                        final Integer _tmpVersion;
                        if (_cursor.isNull(_cursorIndexOfVersion)) {
                            _tmpVersion = null;
                        } else {
                            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        }
                        final Integer _tmpDownloadBitRate;
                        if (_cursor.isNull(_cursorIndexOfDownloadBitRate)) {
                            _tmpDownloadBitRate = null;
                        } else {
                            _tmpDownloadBitRate = _cursor.getInt(_cursorIndexOfDownloadBitRate);
                        }
                        final String _tmpTrace;
                        if (_cursor.isNull(_cursorIndexOfTrace)) {
                            _tmpTrace = null;
                        } else {
                            _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
                        }
                        final String _tmpTjReport;
                        if (_cursor.isNull(_cursorIndexOfTjReport)) {
                            _tmpTjReport = null;
                        } else {
                            _tmpTjReport = _cursor.getString(_cursorIndexOfTjReport);
                        }
                        final String _tmpPlayPath;
                        if (_cursor.isNull(_cursorIndexOfPlayPath)) {
                            _tmpPlayPath = null;
                        } else {
                            _tmpPlayPath = _cursor.getString(_cursorIndexOfPlayPath);
                        }
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfNeedEncrypt)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfNeedEncrypt);
                        }
                        // Any non-zero stored value reads as true: 1 gives true, 0 gives false,
                        // and a stored 2 would also give true. NULL stays null.
                        final Boolean _tmpNeedEncrypt;
                        if (_tmp_3 == null) {
                            _tmpNeedEncrypt = null;
                        } else {
                            _tmpNeedEncrypt = _tmp_3 != 0;
                        }
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final String _tmpSourceId;
                        if (_cursor.isNull(_cursorIndexOfSourceId)) {
                            _tmpSourceId = null;
                        } else {
                            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
                        }
                        final Integer _tmpSourceType;
                        if (_cursor.isNull(_cursorIndexOfSourceType)) {
                            _tmpSourceType = null;
                        } else {
                            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
                        }
                        // These four values are read with no isNull test. This matches the write
                        // side, which binds them as plain numbers.
                        final int _tmpSongTypeInner;
                        _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
                        final long _tmpFakeSongId;
                        _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
                        final int _tmpFakeSongTypeInner;
                        _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        // Arguments follow the SongEntity constructor's parameter order exactly
                        // and are passed by position. A field added to the entity must be added
                        // here at the matching place. Two swapped arguments of the same type would
                        // compile and put values in the wrong fields.
                        final SongEntity _item = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320Mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
                        final long _tmpKey;
                        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
                        // key is not a constructor argument, so it is set after construction. A
                        // later updateSong on this entity finds the row through this value, so it
                        // must come from the same row.
                        _item.setKey(_tmpKey);
                        _result.add(_item);
                    }
                    // The read transaction is marked successful only after every row has been
                    // built. If building a row throws, endTransaction runs without the flag, which
                    // for a read just releases the transaction.
                    database.setTransactionSuccessful();
                    // The list is computed here, but the method exits only after both finally
                    // blocks have run.
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query returned before endTransaction
                    // runs in the outer finally. Both steps happen on success and on failure.
                    _cursor.close();
                    _statement.release();
                }
            } finally {
                database.endTransaction();
            }
        } catch (Throwable undeclared) {
            // Any Throwable is rethrown unchanged, so callers see exactly the exception raised
            // while reading.
            throw undeclared;
        }
    }

    /**
     * Hard-deletes the type 2 SongEntity record whose songKey matches. The local_song row and its
     * deleted flag are left as they are.
     */
    @Override
    public void deleteBySongKey(long songKey) {
        byte[] switches1 = SwordSwitches.switches1;
        // The condition is inverted compared with the read methods: the body runs when there is no
        // switch array, when bit 0 of byte 282 is clear, or when the proxy declines.
        // Short-circuiting means the proxy is called only when the bit is set.
        if (switches1 == null || (switches1[282] & 1) == 0 || !SwordProxy.proxyOneArg(songKey, this, 2257).isSupported) {
            database.assertNotSuspendingTransaction();
            // Acquiring reuses the cached compiled DELETE when it is free. If another call holds
            // it, a new statement is compiled.
            final SupportSQLiteStatement _stmt = deleteStatement.acquire();
            // songKey fills the only placeholder, compared with SongEntity.songKey.
            _stmt.bindLong(1, songKey);
            try {
                // The delete runs in its own transaction, opened inside the outer try so the
                // statement is released even if opening fails.
                database.beginTransaction();
                try {
                    // executeUpdateDelete returns how many rows were removed. The count is not
                    // used, so deleting a songKey with no type 2 row completes without any signal
                    // to the caller.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } finally {
                // Hands the statement back for reuse whether or not the delete succeeded. A
                // statement that was never released would stay marked in use, and later calls
                // would compile fresh ones.
                deleteStatement.release(_stmt);
            }
        }
    }

    /**
     * Soft delete or restore: sets the deleted flag of the local_song rows for songKey and leaves
     * every row in place.
     */
    @Override
    public void updateDeleted(long songKey, boolean deleted) {
        byte[] switches1 = SwordSwitches.switches1;
        // Both songKey and deleted are boxed into the argument array for the proxy. The body runs
        // unless bit 1 of byte 282 is set and the proxy reports isSupported.
        if (switches1 == null || (switches1[282] >> 1 & 1) == 0
                || !SwordProxy.proxyMoreArgs(new Object[]{songKey, deleted}, this, 2258).isSupported) {
            database.assertNotSuspendingTransaction();
            final SupportSQLiteStatement _stmt = updateDeletedStatement.acquire();
            int _argIndex = 1;
            // The flag goes to placeholder 1 as 1 or 0, because SET deleted = ? comes before the
            // WHERE clause in the SQL.
            _stmt.bindLong(_argIndex, deleted ? 1 : 0);
            _argIndex = 2;
            // songKey is compared with local_song.songIdKey, the value SongEntity.songKey joins
            // on. Setting true hides the song from the joined reads without removing anything, and
            // setting false brings it back.
            _stmt.bindLong(_argIndex, songKey);
            try {
                database.beginTransaction();
                try {
                    // Rows changed are not counted or checked, so an unknown songKey is not
                    // reported to the caller.
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } finally {
                // Returned in the outer finally, so a failed update still frees the statement for
                // the next call.
                updateDeletedStatement.release(_stmt);
            }
        }
    }

    /**
     * Overwrites an existing SongEntity row, matched by the entity's key, with every field of the
     * entity.
     */
    @Override
    public void updateSong(SongEntity song) {
        byte[] switches1 = SwordSwitches.switches1;
        // The body runs unless bit 5 of byte 281 is set and the proxy reports isSupported.
        if (switches1 == null || (switches1[281] >> 5 & 1) == 0 || !SwordProxy.proxyOneArg(song, this, 2254).isSupported) {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                // handle binds the entity and runs the UPDATE once. An entity whose key matches no
                // row changes nothing and raises nothing, so this method cannot create a song.
                songUpdateAdapter.handle(song);
                // Reached only if handle returned, so a constraint failure inside the UPDATE rolls
                // the transaction back.
                database.setTransactionSuccessful();
            } finally {
                // Always closes the transaction, committing only when the success flag was set.
                database.endTransaction();
            }
        }
    }

  /**
   * A second SingerTypeCover, separate from singerTypeConverter, used by getSongsByTypeAndPath and
   * getSongByFilePath. Both are made with the no-argument constructor, so the two groups of reads
   * convert with equal but distinct objects.
   */
  private final SingerTypeCover __singerTypeCover = new SingerTypeCover();

  /**
   * The ConverterData counterpart used by the same two reads to rebuild the singer list.
   */
  private final ConverterData __converterData = new ConverterData();

  /**
   * The quality-list counterpart used by the same two reads.
   */
  private final SongQualityEntityConverter __songQualityEntityConverter = new SongQualityEntityConverter();

  // Looks up songs of the given entity type whose file path contains the given text,
  // reading each row and its list-valued columns back into a SongEntity.
  @Override
  public List<SongEntity> getSongsByTypeAndPath(final String filePath, final int type) {
    // Bit 5 of byte 282 decides whether the proxy is consulted.
    byte[] bytes = SwordSwitches.switches1;
    if (bytes != null && ((bytes[282] >> 5) & 1) > 0) {
      SwordProxyResult __r;
      // Both arguments, path first and then type, are packed into one array. A supported result is
      // returned as a raw List.
      if((__r=SwordProxy.proxyMoreArgs(new Object[]{filePath,type},this,2262)).isSupported) { return (java.util.List) __r.result; }
    }
    // This is a substring match on filePath, ignoring ASCII case as LIKE did; '%' and '_' in the
    // argument are plain characters. An empty argument matches every row of the type whose
    // filePath is not NULL. Rows with a NULL filePath never match.
    final String _sql = "SELECT * FROM SongEntity WHERE entityType = ? AND instr(lower(filePath), lower(?)) > 0";
    // Two placeholders: 1 is the entity type and 2 is the search text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The type is bound as a number, so any int can be asked for, including types other than the 2
    // fixed in the other reads.
    _statement.bindLong(_argIndex, type);
    // A null filePath binds SQL NULL. The instr then evaluates to NULL for every row, so the result
    // is an empty list rather than every row of the type.
    if (filePath == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, filePath);
    }
    // Unlike getLocalSongs, this read is not wrapped in a transaction and goes through __db. The
    // cursor reads directly from the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups cover SongEntity columns only, since this query selects from one table and
      // has no join.
      final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _cursorIndexOfSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMid");
      final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "songName");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumMid = CursorUtil.getColumnIndexOrThrow(_cursor, "albumMid");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
      final int _cursorIndexOfAlbumPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic150x150");
      final int _cursorIndexOfAlbumPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic300x300");
      final int _cursorIndexOfAlbumPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic500x500");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "albumTitle");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "hot");
      final int _cursorIndexOfDigitalAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "digitalAlbum");
      final int _cursorIndexOfOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "only");
      final int _cursorIndexOfKSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongId");
      final int _cursorIndexOfKSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongMid");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMatchLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "matchLyric");
      final int _cursorIndexOfMvId = CursorUtil.getColumnIndexOrThrow(_cursor, "mvId");
      final int _cursorIndexOfMvVid = CursorUtil.getColumnIndexOrThrow(_cursor, "mvVid");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOtherSingerList = CursorUtil.getColumnIndexOrThrow(_cursor, "otherSingerList");
      final int _cursorIndexOfPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "playable");
      final int _cursorIndexOfPublicTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicTime");
      final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
      final int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
      final int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
      final int _cursorIndexOfSingerPic = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic");
      final int _cursorIndexOfSingerPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic150x150");
      final int _cursorIndexOfSingerPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic300x300");
      final int _cursorIndexOfSingerPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic500x500");
      final int _cursorIndexOfSingerTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "singerTitle");
      final int _cursorIndexOfSongH5Url = CursorUtil.getColumnIndexOrThrow(_cursor, "songH5Url");
      final int _cursorIndexOfSongPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayTime");
      final int _cursorIndexOfSongPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrl");
      final int _cursorIndexOfSongPlayUrlHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHq");
      final int _cursorIndexOfSongPlayUrlDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlDolby");
      final int _cursorIndexOfSongPlayUrlHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHiRes");
      final int _cursorIndexOfSongPlayUrlSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlSq");
      final int _cursorIndexOfSongPlayUrlStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlStandard");
      final int _cursorIndexOfSongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "songSize");
      final int _cursorIndexOfSongSizeHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHq");
      final int _cursorIndexOfSongSizeSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeSq");
      final int _cursorIndexOfSongSizeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeDolby");
      final int _cursorIndexOfSongSizeHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHiRes");
      final int _cursorIndexOfSongSizeStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeStandard");
      final int _cursorIndexOfSongSizeAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeAccom");
      final int _cursorIndexOfTryBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "tryBegin");
      final int _cursorIndexOfTryEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "tryEnd");
      final int _cursorIndexOfChorusBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusBegin");
      final int _cursorIndexOfChorusEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusEnd");
      final int _cursorIndexOfTryFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tryFileSize");
      final int _cursorIndexOfTryPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "tryPlayable");
      final int _cursorIndexOfUnplayableCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableCode");
      final int _cursorIndexOfUnplayableMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableMsg");
      final int _cursorIndexOfUserOwnRule = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwnRule");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfLongAudioVip = CursorUtil.getColumnIndexOrThrow(_cursor, "longAudioVip");
      final int _cursorIndexOfMusicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "musicFlag");
      final int _cursorIndexOfOpiPlayFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "opiPlayFlag");
      final int _cursorIndexOfSongType = CursorUtil.getColumnIndexOrThrow(_cursor, "songType");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfListenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "listenCount");
      final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
      final int _cursorIndexOfSize320mp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "size320mp3");
      final int _cursorIndexOfSizeFlac = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeFlac");
      final int _cursorIndexOfFilterOffsetForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "filterOffsetForSearch");
      final int _cursorIndexOfSongVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "songVersion");
      final int _cursorIndexOfSongTypeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeDolby");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfSongToken = CursorUtil.getColumnIndexOrThrow(_cursor, "songToken");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfShouldPay = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldPay");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "payPrice");
      final int _cursorIndexOfVolumeGain = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeGain");
      final int _cursorIndexOfVolumePeak = CursorUtil.getColumnIndexOrThrow(_cursor, "volumePeak");
      final int _cursorIndexOfSongTypeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeGalaxy");
      final int _cursorIndexOfSongPlayUrlGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlGalaxy");
      final int _cursorIndexOfSongPlayUrlAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlAccom");
      final int _cursorIndexOfSongSizeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeGalaxy");
      final int _cursorIndexOfVkeyLeftSec = CursorUtil.getColumnIndexOrThrow(_cursor, "vkeyLeftSec");
      final int _cursorIndexOfSupportGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "supportGalaxy");
      final int _cursorIndexOfSupportExcellent = CursorUtil.getColumnIndexOrThrow(_cursor, "supportExcellent");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfTmpPlayKey = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpPlayKey");
      final int _cursorIndexOfAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "alert");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfSongKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songKey");
      final int _cursorIndexOfSongMediaMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMediaMid");
      final int _cursorIndexOfAlbumPMId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPMId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfDownloadBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadBitRate");
      final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
      final int _cursorIndexOfTjReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tjReport");
      final int _cursorIndexOfPlayPath = CursorUtil.getColumnIndexOrThrow(_cursor, "playPath");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfNeedEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "needEncrypt");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeInner");
      final int _cursorIndexOfFakeSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongId");
      final int _cursorIndexOfFakeSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongTypeInner");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      // An empty list, not null, is returned when nothing matches, including every call with a
      // null filePath.
      final List<SongEntity> _result = new ArrayList<SongEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SongEntity _item;
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final String _tmpSongMid;
        if (_cursor.isNull(_cursorIndexOfSongMid)) {
          _tmpSongMid = null;
        } else {
          _tmpSongMid = _cursor.getString(_cursorIndexOfSongMid);
        }
        final String _tmpSongName;
        if (_cursor.isNull(_cursorIndexOfSongName)) {
          _tmpSongName = null;
        } else {
          _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        }
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final Integer _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
        final String _tmpAlbumMid;
        if (_cursor.isNull(_cursorIndexOfAlbumMid)) {
          _tmpAlbumMid = null;
        } else {
          _tmpAlbumMid = _cursor.getString(_cursorIndexOfAlbumMid);
        }
        final String _tmpAlbumName;
        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
          _tmpAlbumName = null;
        } else {
          _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        }
        final String _tmpAlbumPic;
        if (_cursor.isNull(_cursorIndexOfAlbumPic)) {
          _tmpAlbumPic = null;
        } else {
          _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
        }
        final String _tmpAlbumPic150x150;
        if (_cursor.isNull(_cursorIndexOfAlbumPic150x150)) {
          _tmpAlbumPic150x150 = null;
        } else {
          _tmpAlbumPic150x150 = _cursor.getString(_cursorIndexOfAlbumPic150x150);
        }
        final String _tmpAlbumPic300x300;
        if (_cursor.isNull(_cursorIndexOfAlbumPic300x300)) {
          _tmpAlbumPic300x300 = null;
        } else {
          _tmpAlbumPic300x300 = _cursor.getString(_cursorIndexOfAlbumPic300x300);
        }
        final String _tmpAlbumPic500x500;
        if (_cursor.isNull(_cursorIndexOfAlbumPic500x500)) {
          _tmpAlbumPic500x500 = null;
        } else {
          _tmpAlbumPic500x500 = _cursor.getString(_cursorIndexOfAlbumPic500x500);
        }
        final String _tmpAlbumTitle;
        if (_cursor.isNull(_cursorIndexOfAlbumTitle)) {
          _tmpAlbumTitle = null;
        } else {
          _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final Integer _tmpCopyright;
        if (_cursor.isNull(_cursorIndexOfCopyright)) {
          _tmpCopyright = null;
        } else {
          _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
        }
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final Integer _tmpHot;
        if (_cursor.isNull(_cursorIndexOfHot)) {
          _tmpHot = null;
        } else {
          _tmpHot = _cursor.getInt(_cursorIndexOfHot);
        }
        final Integer _tmpDigitalAlbum;
        if (_cursor.isNull(_cursorIndexOfDigitalAlbum)) {
          _tmpDigitalAlbum = null;
        } else {
          _tmpDigitalAlbum = _cursor.getInt(_cursorIndexOfDigitalAlbum);
        }
        final Integer _tmpOnly;
        if (_cursor.isNull(_cursorIndexOfOnly)) {
          _tmpOnly = null;
        } else {
          _tmpOnly = _cursor.getInt(_cursorIndexOfOnly);
        }
        final Integer _tmpKSongId;
        if (_cursor.isNull(_cursorIndexOfKSongId)) {
          _tmpKSongId = null;
        } else {
          _tmpKSongId = _cursor.getInt(_cursorIndexOfKSongId);
        }
        final String _tmpKSongMid;
        if (_cursor.isNull(_cursorIndexOfKSongMid)) {
          _tmpKSongMid = null;
        } else {
          _tmpKSongMid = _cursor.getString(_cursorIndexOfKSongMid);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpMatchLyric;
        if (_cursor.isNull(_cursorIndexOfMatchLyric)) {
          _tmpMatchLyric = null;
        } else {
          _tmpMatchLyric = _cursor.getString(_cursorIndexOfMatchLyric);
        }
        final Integer _tmpMvId;
        if (_cursor.isNull(_cursorIndexOfMvId)) {
          _tmpMvId = null;
        } else {
          _tmpMvId = _cursor.getInt(_cursorIndexOfMvId);
        }
        final String _tmpMvVid;
        if (_cursor.isNull(_cursorIndexOfMvVid)) {
          _tmpMvVid = null;
        } else {
          _tmpMvVid = _cursor.getString(_cursorIndexOfMvVid);
        }
        final Integer _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getInt(_cursorIndexOfOrigin);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfOtherSingerList);
        }
        // Uses __singerTypeCover, the second converter set, rather than singerTypeConverter.
        final List<SingerEntity> _tmpOtherSingerList = __singerTypeCover.stringToSingerList(_tmp);
        final Integer _tmpPlayable;
        if (_cursor.isNull(_cursorIndexOfPlayable)) {
          _tmpPlayable = null;
        } else {
          _tmpPlayable = _cursor.getInt(_cursorIndexOfPlayable);
        }
        final String _tmpPublicTime;
        if (_cursor.isNull(_cursorIndexOfPublicTime)) {
          _tmpPublicTime = null;
        } else {
          _tmpPublicTime = _cursor.getString(_cursorIndexOfPublicTime);
        }
        final Integer _tmpSingerId;
        if (_cursor.isNull(_cursorIndexOfSingerId)) {
          _tmpSingerId = null;
        } else {
          _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
        }
        final String _tmpSingerMid;
        if (_cursor.isNull(_cursorIndexOfSingerMid)) {
          _tmpSingerMid = null;
        } else {
          _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
        }
        final String _tmpSingerName;
        if (_cursor.isNull(_cursorIndexOfSingerName)) {
          _tmpSingerName = null;
        } else {
          _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
        }
        final String _tmpSingerPic;
        if (_cursor.isNull(_cursorIndexOfSingerPic)) {
          _tmpSingerPic = null;
        } else {
          _tmpSingerPic = _cursor.getString(_cursorIndexOfSingerPic);
        }
        final String _tmpSingerPic150x150;
        if (_cursor.isNull(_cursorIndexOfSingerPic150x150)) {
          _tmpSingerPic150x150 = null;
        } else {
          _tmpSingerPic150x150 = _cursor.getString(_cursorIndexOfSingerPic150x150);
        }
        final String _tmpSingerPic300x300;
        if (_cursor.isNull(_cursorIndexOfSingerPic300x300)) {
          _tmpSingerPic300x300 = null;
        } else {
          _tmpSingerPic300x300 = _cursor.getString(_cursorIndexOfSingerPic300x300);
        }
        final String _tmpSingerPic500x500;
        if (_cursor.isNull(_cursorIndexOfSingerPic500x500)) {
          _tmpSingerPic500x500 = null;
        } else {
          _tmpSingerPic500x500 = _cursor.getString(_cursorIndexOfSingerPic500x500);
        }
        final String _tmpSingerTitle;
        if (_cursor.isNull(_cursorIndexOfSingerTitle)) {
          _tmpSingerTitle = null;
        } else {
          _tmpSingerTitle = _cursor.getString(_cursorIndexOfSingerTitle);
        }
        final String _tmpSongH5Url;
        if (_cursor.isNull(_cursorIndexOfSongH5Url)) {
          _tmpSongH5Url = null;
        } else {
          _tmpSongH5Url = _cursor.getString(_cursorIndexOfSongH5Url);
        }
        final Integer _tmpSongPlayTime;
        if (_cursor.isNull(_cursorIndexOfSongPlayTime)) {
          _tmpSongPlayTime = null;
        } else {
          _tmpSongPlayTime = _cursor.getInt(_cursorIndexOfSongPlayTime);
        }
        final String _tmpSongPlayUrl;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrl)) {
          _tmpSongPlayUrl = null;
        } else {
          _tmpSongPlayUrl = _cursor.getString(_cursorIndexOfSongPlayUrl);
        }
        final String _tmpSongPlayUrlHq;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHq)) {
          _tmpSongPlayUrlHq = null;
        } else {
          _tmpSongPlayUrlHq = _cursor.getString(_cursorIndexOfSongPlayUrlHq);
        }
        final String _tmpSongPlayUrlDolby;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlDolby)) {
          _tmpSongPlayUrlDolby = null;
        } else {
          _tmpSongPlayUrlDolby = _cursor.getString(_cursorIndexOfSongPlayUrlDolby);
        }
        final String _tmpSongPlayUrlHiRes;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHiRes)) {
          _tmpSongPlayUrlHiRes = null;
        } else {
          _tmpSongPlayUrlHiRes = _cursor.getString(_cursorIndexOfSongPlayUrlHiRes);
        }
        final String _tmpSongPlayUrlSq;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlSq)) {
          _tmpSongPlayUrlSq = null;
        } else {
          _tmpSongPlayUrlSq = _cursor.getString(_cursorIndexOfSongPlayUrlSq);
        }
        final String _tmpSongPlayUrlStandard;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlStandard)) {
          _tmpSongPlayUrlStandard = null;
        } else {
          _tmpSongPlayUrlStandard = _cursor.getString(_cursorIndexOfSongPlayUrlStandard);
        }
        final Integer _tmpSongSize;
        if (_cursor.isNull(_cursorIndexOfSongSize)) {
          _tmpSongSize = null;
        } else {
          _tmpSongSize = _cursor.getInt(_cursorIndexOfSongSize);
        }
        final Integer _tmpSongSizeHq;
        if (_cursor.isNull(_cursorIndexOfSongSizeHq)) {
          _tmpSongSizeHq = null;
        } else {
          _tmpSongSizeHq = _cursor.getInt(_cursorIndexOfSongSizeHq);
        }
        final Integer _tmpSongSizeSq;
        if (_cursor.isNull(_cursorIndexOfSongSizeSq)) {
          _tmpSongSizeSq = null;
        } else {
          _tmpSongSizeSq = _cursor.getInt(_cursorIndexOfSongSizeSq);
        }
        final Integer _tmpSongSizeDolby;
        if (_cursor.isNull(_cursorIndexOfSongSizeDolby)) {
          _tmpSongSizeDolby = null;
        } else {
          _tmpSongSizeDolby = _cursor.getInt(_cursorIndexOfSongSizeDolby);
        }
        final Integer _tmpSongSizeHiRes;
        if (_cursor.isNull(_cursorIndexOfSongSizeHiRes)) {
          _tmpSongSizeHiRes = null;
        } else {
          _tmpSongSizeHiRes = _cursor.getInt(_cursorIndexOfSongSizeHiRes);
        }
        final Integer _tmpSongSizeStandard;
        if (_cursor.isNull(_cursorIndexOfSongSizeStandard)) {
          _tmpSongSizeStandard = null;
        } else {
          _tmpSongSizeStandard = _cursor.getInt(_cursorIndexOfSongSizeStandard);
        }
        final Integer _tmpSongSizeAccom;
        if (_cursor.isNull(_cursorIndexOfSongSizeAccom)) {
          _tmpSongSizeAccom = null;
        } else {
          _tmpSongSizeAccom = _cursor.getInt(_cursorIndexOfSongSizeAccom);
        }
        final Integer _tmpTryBegin;
        if (_cursor.isNull(_cursorIndexOfTryBegin)) {
          _tmpTryBegin = null;
        } else {
          _tmpTryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
        }
        final Integer _tmpTryEnd;
        if (_cursor.isNull(_cursorIndexOfTryEnd)) {
          _tmpTryEnd = null;
        } else {
          _tmpTryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
        }
        final Integer _tmpChorusBegin;
        if (_cursor.isNull(_cursorIndexOfChorusBegin)) {
          _tmpChorusBegin = null;
        } else {
          _tmpChorusBegin = _cursor.getInt(_cursorIndexOfChorusBegin);
        }
        final Integer _tmpChorusEnd;
        if (_cursor.isNull(_cursorIndexOfChorusEnd)) {
          _tmpChorusEnd = null;
        } else {
          _tmpChorusEnd = _cursor.getInt(_cursorIndexOfChorusEnd);
        }
        final Integer _tmpTryFileSize;
        if (_cursor.isNull(_cursorIndexOfTryFileSize)) {
          _tmpTryFileSize = null;
        } else {
          _tmpTryFileSize = _cursor.getInt(_cursorIndexOfTryFileSize);
        }
        final Integer _tmpTryPlayable;
        if (_cursor.isNull(_cursorIndexOfTryPlayable)) {
          _tmpTryPlayable = null;
        } else {
          _tmpTryPlayable = _cursor.getInt(_cursorIndexOfTryPlayable);
        }
        final Integer _tmpUnplayableCode;
        if (_cursor.isNull(_cursorIndexOfUnplayableCode)) {
          _tmpUnplayableCode = null;
        } else {
          _tmpUnplayableCode = _cursor.getInt(_cursorIndexOfUnplayableCode);
        }
        final String _tmpUnplayableMsg;
        if (_cursor.isNull(_cursorIndexOfUnplayableMsg)) {
          _tmpUnplayableMsg = null;
        } else {
          _tmpUnplayableMsg = _cursor.getString(_cursorIndexOfUnplayableMsg);
        }
        final Integer _tmpUserOwnRule;
        if (_cursor.isNull(_cursorIndexOfUserOwnRule)) {
          _tmpUserOwnRule = null;
        } else {
          _tmpUserOwnRule = _cursor.getInt(_cursorIndexOfUserOwnRule);
        }
        final Integer _tmpVip;
        if (_cursor.isNull(_cursorIndexOfVip)) {
          _tmpVip = null;
        } else {
          _tmpVip = _cursor.getInt(_cursorIndexOfVip);
        }
        final Integer _tmpLongAudioVip;
        if (_cursor.isNull(_cursorIndexOfLongAudioVip)) {
          _tmpLongAudioVip = null;
        } else {
          _tmpLongAudioVip = _cursor.getInt(_cursorIndexOfLongAudioVip);
        }
        final Integer _tmpMusicFlag;
        if (_cursor.isNull(_cursorIndexOfMusicFlag)) {
          _tmpMusicFlag = null;
        } else {
          _tmpMusicFlag = _cursor.getInt(_cursorIndexOfMusicFlag);
        }
        final Integer _tmpOpiPlayFlag;
        if (_cursor.isNull(_cursorIndexOfOpiPlayFlag)) {
          _tmpOpiPlayFlag = null;
        } else {
          _tmpOpiPlayFlag = _cursor.getInt(_cursorIndexOfOpiPlayFlag);
        }
        final Integer _tmpSongType;
        if (_cursor.isNull(_cursorIndexOfSongType)) {
          _tmpSongType = null;
        } else {
          _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
        }
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        final Long _tmpListenCount;
        if (_cursor.isNull(_cursorIndexOfListenCount)) {
          _tmpListenCount = null;
        } else {
          _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSinger)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSinger);
        }
        // The singer text is rebuilt by __converterData, the second-set converter.
        final List<String> _tmpSinger = __converterData.stringToList(_tmp_1);
        final Integer _tmpSize320mp3;
        if (_cursor.isNull(_cursorIndexOfSize320mp3)) {
          _tmpSize320mp3 = null;
        } else {
          _tmpSize320mp3 = _cursor.getInt(_cursorIndexOfSize320mp3);
        }
        final Integer _tmpSizeFlac;
        if (_cursor.isNull(_cursorIndexOfSizeFlac)) {
          _tmpSizeFlac = null;
        } else {
          _tmpSizeFlac = _cursor.getInt(_cursorIndexOfSizeFlac);
        }
        final Integer _tmpFilterOffsetForSearch;
        if (_cursor.isNull(_cursorIndexOfFilterOffsetForSearch)) {
          _tmpFilterOffsetForSearch = null;
        } else {
          _tmpFilterOffsetForSearch = _cursor.getInt(_cursorIndexOfFilterOffsetForSearch);
        }
        final Integer _tmpSongVersion;
        if (_cursor.isNull(_cursorIndexOfSongVersion)) {
          _tmpSongVersion = null;
        } else {
          _tmpSongVersion = _cursor.getInt(_cursorIndexOfSongVersion);
        }
        final String _tmpSongTypeDolby;
        if (_cursor.isNull(_cursorIndexOfSongTypeDolby)) {
          _tmpSongTypeDolby = null;
        } else {
          _tmpSongTypeDolby = _cursor.getString(_cursorIndexOfSongTypeDolby);
        }
        final Integer _tmpBpm;
        if (_cursor.isNull(_cursorIndexOfBpm)) {
          _tmpBpm = null;
        } else {
          _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        }
        final String _tmpSongToken;
        if (_cursor.isNull(_cursorIndexOfSongToken)) {
          _tmpSongToken = null;
        } else {
          _tmpSongToken = _cursor.getString(_cursorIndexOfSongToken);
        }
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Integer _tmpShouldPay;
        if (_cursor.isNull(_cursorIndexOfShouldPay)) {
          _tmpShouldPay = null;
        } else {
          _tmpShouldPay = _cursor.getInt(_cursorIndexOfShouldPay);
        }
        final Integer _tmpPayPrice;
        if (_cursor.isNull(_cursorIndexOfPayPrice)) {
          _tmpPayPrice = null;
        } else {
          _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        }
        final Double _tmpVolumeGain;
        if (_cursor.isNull(_cursorIndexOfVolumeGain)) {
          _tmpVolumeGain = null;
        } else {
          _tmpVolumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
        }
        final Double _tmpVolumePeak;
        if (_cursor.isNull(_cursorIndexOfVolumePeak)) {
          _tmpVolumePeak = null;
        } else {
          _tmpVolumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
        }
        final String _tmpSongTypeGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongTypeGalaxy)) {
          _tmpSongTypeGalaxy = null;
        } else {
          _tmpSongTypeGalaxy = _cursor.getString(_cursorIndexOfSongTypeGalaxy);
        }
        final String _tmpSongPlayUrlGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlGalaxy)) {
          _tmpSongPlayUrlGalaxy = null;
        } else {
          _tmpSongPlayUrlGalaxy = _cursor.getString(_cursorIndexOfSongPlayUrlGalaxy);
        }
        final String _tmpSongPlayUrlAccom;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlAccom)) {
          _tmpSongPlayUrlAccom = null;
        } else {
          _tmpSongPlayUrlAccom = _cursor.getString(_cursorIndexOfSongPlayUrlAccom);
        }
        final Integer _tmpSongSizeGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongSizeGalaxy)) {
          _tmpSongSizeGalaxy = null;
        } else {
          _tmpSongSizeGalaxy = _cursor.getInt(_cursorIndexOfSongSizeGalaxy);
        }
        final Long _tmpVkeyLeftSec;
        if (_cursor.isNull(_cursorIndexOfVkeyLeftSec)) {
          _tmpVkeyLeftSec = null;
        } else {
          _tmpVkeyLeftSec = _cursor.getLong(_cursorIndexOfVkeyLeftSec);
        }
        final Integer _tmpSupportGalaxy;
        if (_cursor.isNull(_cursorIndexOfSupportGalaxy)) {
          _tmpSupportGalaxy = null;
        } else {
          _tmpSupportGalaxy = _cursor.getInt(_cursorIndexOfSupportGalaxy);
        }
        final Integer _tmpSupportExcellent;
        if (_cursor.isNull(_cursorIndexOfSupportExcellent)) {
          _tmpSupportExcellent = null;
        } else {
          _tmpSupportExcellent = _cursor.getInt(_cursorIndexOfSupportExcellent);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final Integer _tmpDownloadQuality;
        if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
          _tmpDownloadQuality = null;
        } else {
          _tmpDownloadQuality = _cursor.getInt(_cursorIndexOfDownloadQuality);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfQualityList)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfQualityList);
        }
        // qualityList is parsed by __songQualityEntityConverter, the second-set converter.
        final List<SongQuality> _tmpQualityList = __songQualityEntityConverter.stringToQualityList(_tmp_2);
        final String _tmpTmpPlayKey;
        if (_cursor.isNull(_cursorIndexOfTmpPlayKey)) {
          _tmpTmpPlayKey = null;
        } else {
          _tmpTmpPlayKey = _cursor.getString(_cursorIndexOfTmpPlayKey);
        }
        final Integer _tmpAlert;
        if (_cursor.isNull(_cursorIndexOfAlert)) {
          _tmpAlert = null;
        } else {
          _tmpAlert = _cursor.getInt(_cursorIndexOfAlert);
        }
        final Integer _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getInt(_cursorIndexOfEntityType);
        }
        final Long _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
        }
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final Long _tmpSongKey;
        if (_cursor.isNull(_cursorIndexOfSongKey)) {
          _tmpSongKey = null;
        } else {
          _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
        }
        final String _tmpSongMediaMid;
        if (_cursor.isNull(_cursorIndexOfSongMediaMid)) {
          _tmpSongMediaMid = null;
        } else {
          _tmpSongMediaMid = _cursor.getString(_cursorIndexOfSongMediaMid);
        }
        final String _tmpAlbumPMId;
        if (_cursor.isNull(_cursorIndexOfAlbumPMId)) {
          _tmpAlbumPMId = null;
        } else {
          _tmpAlbumPMId = _cursor.getString(_cursorIndexOfAlbumPMId);
        }
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        final Integer _tmpDownloadBitRate;
        if (_cursor.isNull(_cursorIndexOfDownloadBitRate)) {
          _tmpDownloadBitRate = null;
        } else {
          _tmpDownloadBitRate = _cursor.getInt(_cursorIndexOfDownloadBitRate);
        }
        final String _tmpTrace;
        if (_cursor.isNull(_cursorIndexOfTrace)) {
          _tmpTrace = null;
        } else {
          _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
        }
        final String _tmpTjReport;
        if (_cursor.isNull(_cursorIndexOfTjReport)) {
          _tmpTjReport = null;
        } else {
          _tmpTjReport = _cursor.getString(_cursorIndexOfTjReport);
        }
        final String _tmpPlayPath;
        if (_cursor.isNull(_cursorIndexOfPlayPath)) {
          _tmpPlayPath = null;
        } else {
          _tmpPlayPath = _cursor.getString(_cursorIndexOfPlayPath);
        }
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfNeedEncrypt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfNeedEncrypt);
        }
        final Boolean _tmpNeedEncrypt;
        if (_tmp_3 == null) {
          _tmpNeedEncrypt = null;
        } else {
          _tmpNeedEncrypt = _tmp_3 != 0;
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        final Integer _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        }
        final int _tmpSongTypeInner;
        _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
        final long _tmpFakeSongId;
        _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
        final int _tmpFakeSongTypeInner;
        _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        // The entity is built with the same positional argument order as in getLocalSongs.
        // Changing SongEntity's constructor means changing every one of these calls.
        _item = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfKey);
        // key is set after construction here as well, so entities from this search can be passed
        // straight to updateSong.
        _item.setKey(_tmpKey);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, because the SQL has no ORDER BY.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists type 2 songs whose local_song row is not soft-deleted and whose parentPath equals the
   * argument.
   */
  @Override
  public List<SongEntity> getSongsByParentPath(final String parentPath) {
    // An installed patch may take over this call when its switch bit is set.
    byte[] switches1 = SwordSwitches.switches1;
    // Bit 0 of byte 283 decides whether the proxy is consulted.
    if (switches1 != null && (switches1[283] & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(parentPath, this, 2265);
      if (result.isSupported) {
        return (List<SongEntity>) result.result;
      }
    }
    // The text carries newlines and indentation, which SQLite ignores. Example: with '/music/a', a
    // song whose local_song row has parentPath '/music/a' and deleted 0 is returned. One under
    // '/music/a/b' is not, because this is an equality test, not a prefix test.
    final String _sql = "\n"
            + "        SELECT * FROM SongEntity INNER JOIN local_song ON \n"
            + "        SongEntity.songKey = local_song.songIdKey \n"
            + "        WHERE local_song.deleted = 0 AND local_song.parentPath = ?\n"
            + "        AND SongEntity.entityType = 2\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and parentPath = NULL is never true in SQL, so the result is an
    // empty list.
    if (parentPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentPath);
    }
    database.assertNotSuspendingTransaction();
    // The read runs inside a transaction, as in getLocalSongs, so every row comes from one state
    // of the joined tables.
    database.beginTransaction();
    try {
      // The cursor is opened inside the transaction. Its finally block closes it before the outer
      // finally ends the transaction.
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
        final int _cursorIndexOfSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMid");
        final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "songName");
        final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
        final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
        final int _cursorIndexOfAlbumMid = CursorUtil.getColumnIndexOrThrow(_cursor, "albumMid");
        final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
        final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
        final int _cursorIndexOfAlbumPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic150x150");
        final int _cursorIndexOfAlbumPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic300x300");
        final int _cursorIndexOfAlbumPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic500x500");
        final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "albumTitle");
        final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
        final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
        final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
        final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "hot");
        final int _cursorIndexOfDigitalAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "digitalAlbum");
        final int _cursorIndexOfOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "only");
        final int _cursorIndexOfKSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongId");
        final int _cursorIndexOfKSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongMid");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfMatchLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "matchLyric");
        final int _cursorIndexOfMvId = CursorUtil.getColumnIndexOrThrow(_cursor, "mvId");
        final int _cursorIndexOfMvVid = CursorUtil.getColumnIndexOrThrow(_cursor, "mvVid");
        final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
        final int _cursorIndexOfOtherSingerList = CursorUtil.getColumnIndexOrThrow(_cursor, "otherSingerList");
        final int _cursorIndexOfPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "playable");
        final int _cursorIndexOfPublicTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicTime");
        final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
        final int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
        final int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
        final int _cursorIndexOfSingerPic = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic");
        final int _cursorIndexOfSingerPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic150x150");
        final int _cursorIndexOfSingerPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic300x300");
        final int _cursorIndexOfSingerPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic500x500");
        final int _cursorIndexOfSingerTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "singerTitle");
        final int _cursorIndexOfSongH5Url = CursorUtil.getColumnIndexOrThrow(_cursor, "songH5Url");
        final int _cursorIndexOfSongPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayTime");
        final int _cursorIndexOfSongPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrl");
        final int _cursorIndexOfSongPlayUrlHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHq");
        final int _cursorIndexOfSongPlayUrlDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlDolby");
        final int _cursorIndexOfSongPlayUrlHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHiRes");
        final int _cursorIndexOfSongPlayUrlSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlSq");
        final int _cursorIndexOfSongPlayUrlStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlStandard");
        final int _cursorIndexOfSongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "songSize");
        final int _cursorIndexOfSongSizeHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHq");
        final int _cursorIndexOfSongSizeSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeSq");
        final int _cursorIndexOfSongSizeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeDolby");
        final int _cursorIndexOfSongSizeHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHiRes");
        final int _cursorIndexOfSongSizeStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeStandard");
        final int _cursorIndexOfSongSizeAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeAccom");
        final int _cursorIndexOfTryBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "tryBegin");
        final int _cursorIndexOfTryEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "tryEnd");
        final int _cursorIndexOfChorusBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusBegin");
        final int _cursorIndexOfChorusEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusEnd");
        final int _cursorIndexOfTryFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tryFileSize");
        final int _cursorIndexOfTryPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "tryPlayable");
        final int _cursorIndexOfUnplayableCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableCode");
        final int _cursorIndexOfUnplayableMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableMsg");
        final int _cursorIndexOfUserOwnRule = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwnRule");
        final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
        final int _cursorIndexOfLongAudioVip = CursorUtil.getColumnIndexOrThrow(_cursor, "longAudioVip");
        final int _cursorIndexOfMusicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "musicFlag");
        final int _cursorIndexOfOpiPlayFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "opiPlayFlag");
        final int _cursorIndexOfSongType = CursorUtil.getColumnIndexOrThrow(_cursor, "songType");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
        final int _cursorIndexOfListenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "listenCount");
        final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
        final int _cursorIndexOfSize320mp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "size320mp3");
        final int _cursorIndexOfSizeFlac = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeFlac");
        final int _cursorIndexOfFilterOffsetForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "filterOffsetForSearch");
        final int _cursorIndexOfSongVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "songVersion");
        final int _cursorIndexOfSongTypeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeDolby");
        final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
        final int _cursorIndexOfSongToken = CursorUtil.getColumnIndexOrThrow(_cursor, "songToken");
        final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
        final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
        final int _cursorIndexOfShouldPay = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldPay");
        final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "payPrice");
        final int _cursorIndexOfVolumeGain = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeGain");
        final int _cursorIndexOfVolumePeak = CursorUtil.getColumnIndexOrThrow(_cursor, "volumePeak");
        final int _cursorIndexOfSongTypeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeGalaxy");
        final int _cursorIndexOfSongPlayUrlGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlGalaxy");
        final int _cursorIndexOfSongPlayUrlAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlAccom");
        final int _cursorIndexOfSongSizeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeGalaxy");
        final int _cursorIndexOfVkeyLeftSec = CursorUtil.getColumnIndexOrThrow(_cursor, "vkeyLeftSec");
        final int _cursorIndexOfSupportGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "supportGalaxy");
        final int _cursorIndexOfSupportExcellent = CursorUtil.getColumnIndexOrThrow(_cursor, "supportExcellent");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
        final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
        final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
        final int _cursorIndexOfTmpPlayKey = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpPlayKey");
        final int _cursorIndexOfAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "alert");
        final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
        final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
        final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
        final int _cursorIndexOfSongKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songKey");
        final int _cursorIndexOfSongMediaMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMediaMid");
        final int _cursorIndexOfAlbumPMId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPMId");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfDownloadBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadBitRate");
        final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
        final int _cursorIndexOfTjReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tjReport");
        final int _cursorIndexOfPlayPath = CursorUtil.getColumnIndexOrThrow(_cursor, "playPath");
        final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
        final int _cursorIndexOfNeedEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "needEncrypt");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
        final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
        final int _cursorIndexOfSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeInner");
        final int _cursorIndexOfFakeSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongId");
        final int _cursorIndexOfFakeSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongTypeInner");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
        final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
        // Pre-sized to the row count, so an empty result becomes an empty list.
        final List<SongEntity> _result = new ArrayList<SongEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SongEntity _item;
          final long _tmpSongId;
          _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
          final String _tmpSongMid;
          if (_cursor.isNull(_cursorIndexOfSongMid)) {
            _tmpSongMid = null;
          } else {
            _tmpSongMid = _cursor.getString(_cursorIndexOfSongMid);
          }
          final String _tmpSongName;
          if (_cursor.isNull(_cursorIndexOfSongName)) {
            _tmpSongName = null;
          } else {
            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
          }
          final String _tmpSubTitle;
          if (_cursor.isNull(_cursorIndexOfSubTitle)) {
            _tmpSubTitle = null;
          } else {
            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
          }
          final Integer _tmpAlbumId;
          if (_cursor.isNull(_cursorIndexOfAlbumId)) {
            _tmpAlbumId = null;
          } else {
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
          }
          final String _tmpAlbumMid;
          if (_cursor.isNull(_cursorIndexOfAlbumMid)) {
            _tmpAlbumMid = null;
          } else {
            _tmpAlbumMid = _cursor.getString(_cursorIndexOfAlbumMid);
          }
          final String _tmpAlbumName;
          if (_cursor.isNull(_cursorIndexOfAlbumName)) {
            _tmpAlbumName = null;
          } else {
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
          }
          final String _tmpAlbumPic;
          if (_cursor.isNull(_cursorIndexOfAlbumPic)) {
            _tmpAlbumPic = null;
          } else {
            _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
          }
          final String _tmpAlbumPic150x150;
          if (_cursor.isNull(_cursorIndexOfAlbumPic150x150)) {
            _tmpAlbumPic150x150 = null;
          } else {
            _tmpAlbumPic150x150 = _cursor.getString(_cursorIndexOfAlbumPic150x150);
          }
          final String _tmpAlbumPic300x300;
          if (_cursor.isNull(_cursorIndexOfAlbumPic300x300)) {
            _tmpAlbumPic300x300 = null;
          } else {
            _tmpAlbumPic300x300 = _cursor.getString(_cursorIndexOfAlbumPic300x300);
          }
          final String _tmpAlbumPic500x500;
          if (_cursor.isNull(_cursorIndexOfAlbumPic500x500)) {
            _tmpAlbumPic500x500 = null;
          } else {
            _tmpAlbumPic500x500 = _cursor.getString(_cursorIndexOfAlbumPic500x500);
          }
          final String _tmpAlbumTitle;
          if (_cursor.isNull(_cursorIndexOfAlbumTitle)) {
            _tmpAlbumTitle = null;
          } else {
            _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
          }
          final String _tmpAuthor;
          if (_cursor.isNull(_cursorIndexOfAuthor)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
          }
          final Integer _tmpCopyright;
          if (_cursor.isNull(_cursorIndexOfCopyright)) {
            _tmpCopyright = null;
          } else {
            _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
          }
          final String _tmpGenre;
          if (_cursor.isNull(_cursorIndexOfGenre)) {
            _tmpGenre = null;
          } else {
            _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
          }
          final Integer _tmpHot;
          if (_cursor.isNull(_cursorIndexOfHot)) {
            _tmpHot = null;
          } else {
            _tmpHot = _cursor.getInt(_cursorIndexOfHot);
          }
          final Integer _tmpDigitalAlbum;
          if (_cursor.isNull(_cursorIndexOfDigitalAlbum)) {
            _tmpDigitalAlbum = null;
          } else {
            _tmpDigitalAlbum = _cursor.getInt(_cursorIndexOfDigitalAlbum);
          }
          final Integer _tmpOnly;
          if (_cursor.isNull(_cursorIndexOfOnly)) {
            _tmpOnly = null;
          } else {
            _tmpOnly = _cursor.getInt(_cursorIndexOfOnly);
          }
          final Integer _tmpKSongId;
          if (_cursor.isNull(_cursorIndexOfKSongId)) {
            _tmpKSongId = null;
          } else {
            _tmpKSongId = _cursor.getInt(_cursorIndexOfKSongId);
          }
          final String _tmpKSongMid;
          if (_cursor.isNull(_cursorIndexOfKSongMid)) {
            _tmpKSongMid = null;
          } else {
            _tmpKSongMid = _cursor.getString(_cursorIndexOfKSongMid);
          }
          final String _tmpLanguage;
          if (_cursor.isNull(_cursorIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
          }
          final String _tmpMatchLyric;
          if (_cursor.isNull(_cursorIndexOfMatchLyric)) {
            _tmpMatchLyric = null;
          } else {
            _tmpMatchLyric = _cursor.getString(_cursorIndexOfMatchLyric);
          }
          final Integer _tmpMvId;
          if (_cursor.isNull(_cursorIndexOfMvId)) {
            _tmpMvId = null;
          } else {
            _tmpMvId = _cursor.getInt(_cursorIndexOfMvId);
          }
          final String _tmpMvVid;
          if (_cursor.isNull(_cursorIndexOfMvVid)) {
            _tmpMvVid = null;
          } else {
            _tmpMvVid = _cursor.getString(_cursorIndexOfMvVid);
          }
          final Integer _tmpOrigin;
          if (_cursor.isNull(_cursorIndexOfOrigin)) {
            _tmpOrigin = null;
          } else {
            _tmpOrigin = _cursor.getInt(_cursorIndexOfOrigin);
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfOtherSingerList);
          }
          // Uses this.singerTypeConverter, the first set, which is also what getLocalSongs uses.
          final List<SingerEntity> _tmpOtherSingerList = this.singerTypeConverter.stringToSingerList(_tmp);
          final Integer _tmpPlayable;
          if (_cursor.isNull(_cursorIndexOfPlayable)) {
            _tmpPlayable = null;
          } else {
            _tmpPlayable = _cursor.getInt(_cursorIndexOfPlayable);
          }
          final String _tmpPublicTime;
          if (_cursor.isNull(_cursorIndexOfPublicTime)) {
            _tmpPublicTime = null;
          } else {
            _tmpPublicTime = _cursor.getString(_cursorIndexOfPublicTime);
          }
          final Integer _tmpSingerId;
          if (_cursor.isNull(_cursorIndexOfSingerId)) {
            _tmpSingerId = null;
          } else {
            _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
          }
          final String _tmpSingerMid;
          if (_cursor.isNull(_cursorIndexOfSingerMid)) {
            _tmpSingerMid = null;
          } else {
            _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
          }
          final String _tmpSingerName;
          if (_cursor.isNull(_cursorIndexOfSingerName)) {
            _tmpSingerName = null;
          } else {
            _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
          }
          final String _tmpSingerPic;
          if (_cursor.isNull(_cursorIndexOfSingerPic)) {
            _tmpSingerPic = null;
          } else {
            _tmpSingerPic = _cursor.getString(_cursorIndexOfSingerPic);
          }
          final String _tmpSingerPic150x150;
          if (_cursor.isNull(_cursorIndexOfSingerPic150x150)) {
            _tmpSingerPic150x150 = null;
          } else {
            _tmpSingerPic150x150 = _cursor.getString(_cursorIndexOfSingerPic150x150);
          }
          final String _tmpSingerPic300x300;
          if (_cursor.isNull(_cursorIndexOfSingerPic300x300)) {
            _tmpSingerPic300x300 = null;
          } else {
            _tmpSingerPic300x300 = _cursor.getString(_cursorIndexOfSingerPic300x300);
          }
          final String _tmpSingerPic500x500;
          if (_cursor.isNull(_cursorIndexOfSingerPic500x500)) {
            _tmpSingerPic500x500 = null;
          } else {
            _tmpSingerPic500x500 = _cursor.getString(_cursorIndexOfSingerPic500x500);
          }
          final String _tmpSingerTitle;
          if (_cursor.isNull(_cursorIndexOfSingerTitle)) {
            _tmpSingerTitle = null;
          } else {
            _tmpSingerTitle = _cursor.getString(_cursorIndexOfSingerTitle);
          }
          final String _tmpSongH5Url;
          if (_cursor.isNull(_cursorIndexOfSongH5Url)) {
            _tmpSongH5Url = null;
          } else {
            _tmpSongH5Url = _cursor.getString(_cursorIndexOfSongH5Url);
          }
          final Integer _tmpSongPlayTime;
          if (_cursor.isNull(_cursorIndexOfSongPlayTime)) {
            _tmpSongPlayTime = null;
          } else {
            _tmpSongPlayTime = _cursor.getInt(_cursorIndexOfSongPlayTime);
          }
          final String _tmpSongPlayUrl;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrl)) {
            _tmpSongPlayUrl = null;
          } else {
            _tmpSongPlayUrl = _cursor.getString(_cursorIndexOfSongPlayUrl);
          }
          final String _tmpSongPlayUrlHq;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrlHq)) {
            _tmpSongPlayUrlHq = null;
          } else {
            _tmpSongPlayUrlHq = _cursor.getString(_cursorIndexOfSongPlayUrlHq);
          }
          final String _tmpSongPlayUrlDolby;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrlDolby)) {
            _tmpSongPlayUrlDolby = null;
          } else {
            _tmpSongPlayUrlDolby = _cursor.getString(_cursorIndexOfSongPlayUrlDolby);
          }
          final String _tmpSongPlayUrlHiRes;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrlHiRes)) {
            _tmpSongPlayUrlHiRes = null;
          } else {
            _tmpSongPlayUrlHiRes = _cursor.getString(_cursorIndexOfSongPlayUrlHiRes);
          }
          final String _tmpSongPlayUrlSq;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrlSq)) {
            _tmpSongPlayUrlSq = null;
          } else {
            _tmpSongPlayUrlSq = _cursor.getString(_cursorIndexOfSongPlayUrlSq);
          }
          final String _tmpSongPlayUrlStandard;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrlStandard)) {
            _tmpSongPlayUrlStandard = null;
          } else {
            _tmpSongPlayUrlStandard = _cursor.getString(_cursorIndexOfSongPlayUrlStandard);
          }
          final Integer _tmpSongSize;
          if (_cursor.isNull(_cursorIndexOfSongSize)) {
            _tmpSongSize = null;
          } else {
            _tmpSongSize = _cursor.getInt(_cursorIndexOfSongSize);
          }
          final Integer _tmpSongSizeHq;
          if (_cursor.isNull(_cursorIndexOfSongSizeHq)) {
            _tmpSongSizeHq = null;
          } else {
            _tmpSongSizeHq = _cursor.getInt(_cursorIndexOfSongSizeHq);
          }
          final Integer _tmpSongSizeSq;
          if (_cursor.isNull(_cursorIndexOfSongSizeSq)) {
            _tmpSongSizeSq = null;
          } else {
            _tmpSongSizeSq = _cursor.getInt(_cursorIndexOfSongSizeSq);
          }
          final Integer _tmpSongSizeDolby;
          if (_cursor.isNull(_cursorIndexOfSongSizeDolby)) {
            _tmpSongSizeDolby = null;
          } else {
            _tmpSongSizeDolby = _cursor.getInt(_cursorIndexOfSongSizeDolby);
          }
          final Integer _tmpSongSizeHiRes;
          if (_cursor.isNull(_cursorIndexOfSongSizeHiRes)) {
            _tmpSongSizeHiRes = null;
          } else {
            _tmpSongSizeHiRes = _cursor.getInt(_cursorIndexOfSongSizeHiRes);
          }
          final Integer _tmpSongSizeStandard;
          if (_cursor.isNull(_cursorIndexOfSongSizeStandard)) {
            _tmpSongSizeStandard = null;
          } else {
            _tmpSongSizeStandard = _cursor.getInt(_cursorIndexOfSongSizeStandard);
          }
          final Integer _tmpSongSizeAccom;
          if (_cursor.isNull(_cursorIndexOfSongSizeAccom)) {
            _tmpSongSizeAccom = null;
          } else {
            _tmpSongSizeAccom = _cursor.getInt(_cursorIndexOfSongSizeAccom);
          }
          final Integer _tmpTryBegin;
          if (_cursor.isNull(_cursorIndexOfTryBegin)) {
            _tmpTryBegin = null;
          } else {
            _tmpTryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
          }
          final Integer _tmpTryEnd;
          if (_cursor.isNull(_cursorIndexOfTryEnd)) {
            _tmpTryEnd = null;
          } else {
            _tmpTryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
          }
          final Integer _tmpChorusBegin;
          if (_cursor.isNull(_cursorIndexOfChorusBegin)) {
            _tmpChorusBegin = null;
          } else {
            _tmpChorusBegin = _cursor.getInt(_cursorIndexOfChorusBegin);
          }
          final Integer _tmpChorusEnd;
          if (_cursor.isNull(_cursorIndexOfChorusEnd)) {
            _tmpChorusEnd = null;
          } else {
            _tmpChorusEnd = _cursor.getInt(_cursorIndexOfChorusEnd);
          }
          final Integer _tmpTryFileSize;
          if (_cursor.isNull(_cursorIndexOfTryFileSize)) {
            _tmpTryFileSize = null;
          } else {
            _tmpTryFileSize = _cursor.getInt(_cursorIndexOfTryFileSize);
          }
          final Integer _tmpTryPlayable;
          if (_cursor.isNull(_cursorIndexOfTryPlayable)) {
            _tmpTryPlayable = null;
          } else {
            _tmpTryPlayable = _cursor.getInt(_cursorIndexOfTryPlayable);
          }
          final Integer _tmpUnplayableCode;
          if (_cursor.isNull(_cursorIndexOfUnplayableCode)) {
            _tmpUnplayableCode = null;
          } else {
            _tmpUnplayableCode = _cursor.getInt(_cursorIndexOfUnplayableCode);
          }
          final String _tmpUnplayableMsg;
          if (_cursor.isNull(_cursorIndexOfUnplayableMsg)) {
            _tmpUnplayableMsg = null;
          } else {
            _tmpUnplayableMsg = _cursor.getString(_cursorIndexOfUnplayableMsg);
          }
          final Integer _tmpUserOwnRule;
          if (_cursor.isNull(_cursorIndexOfUserOwnRule)) {
            _tmpUserOwnRule = null;
          } else {
            _tmpUserOwnRule = _cursor.getInt(_cursorIndexOfUserOwnRule);
          }
          final Integer _tmpVip;
          if (_cursor.isNull(_cursorIndexOfVip)) {
            _tmpVip = null;
          } else {
            _tmpVip = _cursor.getInt(_cursorIndexOfVip);
          }
          final Integer _tmpLongAudioVip;
          if (_cursor.isNull(_cursorIndexOfLongAudioVip)) {
            _tmpLongAudioVip = null;
          } else {
            _tmpLongAudioVip = _cursor.getInt(_cursorIndexOfLongAudioVip);
          }
          final Integer _tmpMusicFlag;
          if (_cursor.isNull(_cursorIndexOfMusicFlag)) {
            _tmpMusicFlag = null;
          } else {
            _tmpMusicFlag = _cursor.getInt(_cursorIndexOfMusicFlag);
          }
          final Integer _tmpOpiPlayFlag;
          if (_cursor.isNull(_cursorIndexOfOpiPlayFlag)) {
            _tmpOpiPlayFlag = null;
          } else {
            _tmpOpiPlayFlag = _cursor.getInt(_cursorIndexOfOpiPlayFlag);
          }
          final Integer _tmpSongType;
          if (_cursor.isNull(_cursorIndexOfSongType)) {
            _tmpSongType = null;
          } else {
            _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
          }
          final String _tmpUpdateTime;
          if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
            _tmpUpdateTime = null;
          } else {
            _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
          }
          final Long _tmpListenCount;
          if (_cursor.isNull(_cursorIndexOfListenCount)) {
            _tmpListenCount = null;
          } else {
            _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
          }
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfSinger)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfSinger);
          }
          // The singer list is rebuilt by the first-set converterData.
          final List<String> _tmpSinger = this.converterData.stringToList(_tmp_1);
          final Integer _tmpSize320mp3;
          if (_cursor.isNull(_cursorIndexOfSize320mp3)) {
            _tmpSize320mp3 = null;
          } else {
            _tmpSize320mp3 = _cursor.getInt(_cursorIndexOfSize320mp3);
          }
          final Integer _tmpSizeFlac;
          if (_cursor.isNull(_cursorIndexOfSizeFlac)) {
            _tmpSizeFlac = null;
          } else {
            _tmpSizeFlac = _cursor.getInt(_cursorIndexOfSizeFlac);
          }
          final Integer _tmpFilterOffsetForSearch;
          if (_cursor.isNull(_cursorIndexOfFilterOffsetForSearch)) {
            _tmpFilterOffsetForSearch = null;
          } else {
            _tmpFilterOffsetForSearch = _cursor.getInt(_cursorIndexOfFilterOffsetForSearch);
          }
          final Integer _tmpSongVersion;
          if (_cursor.isNull(_cursorIndexOfSongVersion)) {
            _tmpSongVersion = null;
          } else {
            _tmpSongVersion = _cursor.getInt(_cursorIndexOfSongVersion);
          }
          final String _tmpSongTypeDolby;
          if (_cursor.isNull(_cursorIndexOfSongTypeDolby)) {
            _tmpSongTypeDolby = null;
          } else {
            _tmpSongTypeDolby = _cursor.getString(_cursorIndexOfSongTypeDolby);
          }
          final Integer _tmpBpm;
          if (_cursor.isNull(_cursorIndexOfBpm)) {
            _tmpBpm = null;
          } else {
            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
          }
          final String _tmpSongToken;
          if (_cursor.isNull(_cursorIndexOfSongToken)) {
            _tmpSongToken = null;
          } else {
            _tmpSongToken = _cursor.getString(_cursorIndexOfSongToken);
          }
          final String _tmpAction;
          if (_cursor.isNull(_cursorIndexOfAction)) {
            _tmpAction = null;
          } else {
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
          }
          final String _tmpExtra;
          if (_cursor.isNull(_cursorIndexOfExtra)) {
            _tmpExtra = null;
          } else {
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
          }
          final Integer _tmpShouldPay;
          if (_cursor.isNull(_cursorIndexOfShouldPay)) {
            _tmpShouldPay = null;
          } else {
            _tmpShouldPay = _cursor.getInt(_cursorIndexOfShouldPay);
          }
          final Integer _tmpPayPrice;
          if (_cursor.isNull(_cursorIndexOfPayPrice)) {
            _tmpPayPrice = null;
          } else {
            _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
          }
          final Double _tmpVolumeGain;
          if (_cursor.isNull(_cursorIndexOfVolumeGain)) {
            _tmpVolumeGain = null;
          } else {
            _tmpVolumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
          }
          final Double _tmpVolumePeak;
          if (_cursor.isNull(_cursorIndexOfVolumePeak)) {
            _tmpVolumePeak = null;
          } else {
            _tmpVolumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
          }
          final String _tmpSongTypeGalaxy;
          if (_cursor.isNull(_cursorIndexOfSongTypeGalaxy)) {
            _tmpSongTypeGalaxy = null;
          } else {
            _tmpSongTypeGalaxy = _cursor.getString(_cursorIndexOfSongTypeGalaxy);
          }
          final String _tmpSongPlayUrlGalaxy;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrlGalaxy)) {
            _tmpSongPlayUrlGalaxy = null;
          } else {
            _tmpSongPlayUrlGalaxy = _cursor.getString(_cursorIndexOfSongPlayUrlGalaxy);
          }
          final String _tmpSongPlayUrlAccom;
          if (_cursor.isNull(_cursorIndexOfSongPlayUrlAccom)) {
            _tmpSongPlayUrlAccom = null;
          } else {
            _tmpSongPlayUrlAccom = _cursor.getString(_cursorIndexOfSongPlayUrlAccom);
          }
          final Integer _tmpSongSizeGalaxy;
          if (_cursor.isNull(_cursorIndexOfSongSizeGalaxy)) {
            _tmpSongSizeGalaxy = null;
          } else {
            _tmpSongSizeGalaxy = _cursor.getInt(_cursorIndexOfSongSizeGalaxy);
          }
          final Long _tmpVkeyLeftSec;
          if (_cursor.isNull(_cursorIndexOfVkeyLeftSec)) {
            _tmpVkeyLeftSec = null;
          } else {
            _tmpVkeyLeftSec = _cursor.getLong(_cursorIndexOfVkeyLeftSec);
          }
          final Integer _tmpSupportGalaxy;
          if (_cursor.isNull(_cursorIndexOfSupportGalaxy)) {
            _tmpSupportGalaxy = null;
          } else {
            _tmpSupportGalaxy = _cursor.getInt(_cursorIndexOfSupportGalaxy);
          }
          final Integer _tmpSupportExcellent;
          if (_cursor.isNull(_cursorIndexOfSupportExcellent)) {
            _tmpSupportExcellent = null;
          } else {
            _tmpSupportExcellent = _cursor.getInt(_cursorIndexOfSupportExcellent);
          }
          final String _tmpFilePath;
          if (_cursor.isNull(_cursorIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
          }
          final Integer _tmpDownloadQuality;
          if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
            _tmpDownloadQuality = null;
          } else {
            _tmpDownloadQuality = _cursor.getInt(_cursorIndexOfDownloadQuality);
          }
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfQualityList)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfQualityList);
          }
          // qualityList is parsed by the first-set songQualityConverter.
          final List<SongQuality> _tmpQualityList = songQualityConverter.stringToQualityList(_tmp_2);
          final String _tmpTmpPlayKey;
          if (_cursor.isNull(_cursorIndexOfTmpPlayKey)) {
            _tmpTmpPlayKey = null;
          } else {
            _tmpTmpPlayKey = _cursor.getString(_cursorIndexOfTmpPlayKey);
          }
          final Integer _tmpAlert;
          if (_cursor.isNull(_cursorIndexOfAlert)) {
            _tmpAlert = null;
          } else {
            _tmpAlert = _cursor.getInt(_cursorIndexOfAlert);
          }
          final Integer _tmpEntityType;
          if (_cursor.isNull(_cursorIndexOfEntityType)) {
            _tmpEntityType = null;
          } else {
            _tmpEntityType = _cursor.getInt(_cursorIndexOfEntityType);
          }
          final Long _tmpEntityId;
          if (_cursor.isNull(_cursorIndexOfEntityId)) {
            _tmpEntityId = null;
          } else {
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
          }
          final String _tmpDesc;
          if (_cursor.isNull(_cursorIndexOfDesc)) {
            _tmpDesc = null;
          } else {
            _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
          }
          final Long _tmpSongKey;
          if (_cursor.isNull(_cursorIndexOfSongKey)) {
            _tmpSongKey = null;
          } else {
            _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
          }
          final String _tmpSongMediaMid;
          if (_cursor.isNull(_cursorIndexOfSongMediaMid)) {
            _tmpSongMediaMid = null;
          } else {
            _tmpSongMediaMid = _cursor.getString(_cursorIndexOfSongMediaMid);
          }
          final String _tmpAlbumPMId;
          if (_cursor.isNull(_cursorIndexOfAlbumPMId)) {
            _tmpAlbumPMId = null;
          } else {
            _tmpAlbumPMId = _cursor.getString(_cursorIndexOfAlbumPMId);
          }
          final Integer _tmpVersion;
          if (_cursor.isNull(_cursorIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
          }
          final Integer _tmpDownloadBitRate;
          if (_cursor.isNull(_cursorIndexOfDownloadBitRate)) {
            _tmpDownloadBitRate = null;
          } else {
            _tmpDownloadBitRate = _cursor.getInt(_cursorIndexOfDownloadBitRate);
          }
          final String _tmpTrace;
          if (_cursor.isNull(_cursorIndexOfTrace)) {
            _tmpTrace = null;
          } else {
            _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
          }
          final String _tmpTjReport;
          if (_cursor.isNull(_cursorIndexOfTjReport)) {
            _tmpTjReport = null;
          } else {
            _tmpTjReport = _cursor.getString(_cursorIndexOfTjReport);
          }
          final String _tmpPlayPath;
          if (_cursor.isNull(_cursorIndexOfPlayPath)) {
            _tmpPlayPath = null;
          } else {
            _tmpPlayPath = _cursor.getString(_cursorIndexOfPlayPath);
          }
          final String _tmpExt;
          if (_cursor.isNull(_cursorIndexOfExt)) {
            _tmpExt = null;
          } else {
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
          }
          final Integer _tmp_3;
          if (_cursor.isNull(_cursorIndexOfNeedEncrypt)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getInt(_cursorIndexOfNeedEncrypt);
          }
          final Boolean _tmpNeedEncrypt;
          if (_tmp_3 == null) {
            _tmpNeedEncrypt = null;
          } else {
            _tmpNeedEncrypt = _tmp_3 != 0;
          }
          final String _tmpUrl;
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          }
          final String _tmpSourceId;
          if (_cursor.isNull(_cursorIndexOfSourceId)) {
            _tmpSourceId = null;
          } else {
            _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
          }
          final Integer _tmpSourceType;
          if (_cursor.isNull(_cursorIndexOfSourceType)) {
            _tmpSourceType = null;
          } else {
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
          }
          final int _tmpSongTypeInner;
          _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
          final long _tmpFakeSongId;
          _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
          final int _tmpFakeSongTypeInner;
          _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
          final long _tmpPosition;
          _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
          // The positional argument order is the same as in the other reads.
          _item = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfKey);
          _item.setKey(_tmpKey);
          _result.add(_item);
        }
        // The success flag is set only after every row is built, so an exception while reading
        // rows rolls back the read transaction.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed whether or not building the list succeeded.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Always closes the transaction, so a failed read does not leave it open for later calls on
      // the same database.
      database.endTransaction();
    }
  }

  /**
   * Counts, for each folder, how many distinct files local_song records as present.
   */
  @Override
  public List<ParentPathCount> getParentPathCounts() {
    // An installed patch may take over this call when its switch bit is set.
    byte[] switches1 = SwordSwitches.switches1;
    // Bit 1 of byte 283 decides whether the proxy is consulted.
    if (switches1 != null && (switches1[283] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2266);
      if (result.isSupported) {
        return (List<ParentPathCount>) result.result;
      }
    }
    // Example: rows ('/a', '/a/x.mp3'), ('/a', '/a/x.mp3'), ('/a', '/a/y.mp3') and ('/b', '') give
    // one entry, '/a' with count 2. The duplicate path counts once, and '/b' is dropped because
    // its filePath is empty. Rows with deleted other than 0, or with a NULL or empty parentPath,
    // are excluded before grouping.
    final String _sql = "\n"
            + "        SELECT parentPath, COUNT(DISTINCT filePath) as count \n"
            + "        FROM local_song \n"
            + "        WHERE filePath IS NOT NULL AND filePath != ''\n"
            + "          AND parentPath IS NOT NULL AND parentPath != ''\n"
            + "          AND deleted = 0 \n"
            + "        GROUP BY parentPath\n"
            + "    ";
    // There are no placeholders, so zero arguments are acquired.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // This read runs without a transaction. The query is a single aggregate, so it yields its rows
    // in one statement.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // An empty list is returned when no row passes the filters.
      final List<ParentPathCount> _result = new ArrayList<ParentPathCount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ParentPathCount _item;
        final String _tmpParentPath;
        // Columns are read by position, 0 for parentPath and 1 for count, following the SELECT
        // list order. Reordering the SELECT would swap them.
        if (_cursor.isNull(0)) {
          _tmpParentPath = null;
        } else {
          _tmpParentPath = _cursor.getString(0);
        }
        final int _tmpCount;
        // COUNT never yields NULL, so count is read without an isNull test.
        _tmpCount = _cursor.getInt(1);
        // Each group becomes one ParentPathCount holding the folder and its file count.
        _item = new ParentPathCount(_tmpParentPath,_tmpCount);
        _result.add(_item);
      }
      // No ORDER BY is given, so the order of the entries is not fixed by the SQL.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on success and on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the type 2 SongEntity whose filePath equals the argument exactly, or returns null.
   */
  @Override
  public SongEntity getSongByFilePath(final String filePath) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 4 of byte 282 decides whether the proxy is consulted.
    if (switches1 != null && ((switches1[282] >> 4) & 1) > 0) {
      SwordProxyResult __sproxyResult;
      __sproxyResult = SwordProxy.proxyOneArg(filePath, this, 2261);
      if (__sproxyResult.isSupported) {
        return (SongEntity)__sproxyResult.result;
      }
    }
    // Equality is case-sensitive and compares whole strings, so '/a/x.mp3' does not match
    // '/a/X.mp3' or a prefix of it.
    final String _sql = "SELECT * FROM SongEntity WHERE filePath = ? AND SongEntity.entityType = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and filePath = NULL matches nothing, so the method returns null.
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    // Runs without a transaction, through __db.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _cursorIndexOfSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMid");
      final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "songName");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumMid = CursorUtil.getColumnIndexOrThrow(_cursor, "albumMid");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
      final int _cursorIndexOfAlbumPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic150x150");
      final int _cursorIndexOfAlbumPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic300x300");
      final int _cursorIndexOfAlbumPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic500x500");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "albumTitle");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "hot");
      final int _cursorIndexOfDigitalAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "digitalAlbum");
      final int _cursorIndexOfOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "only");
      final int _cursorIndexOfKSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongId");
      final int _cursorIndexOfKSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongMid");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMatchLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "matchLyric");
      final int _cursorIndexOfMvId = CursorUtil.getColumnIndexOrThrow(_cursor, "mvId");
      final int _cursorIndexOfMvVid = CursorUtil.getColumnIndexOrThrow(_cursor, "mvVid");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOtherSingerList = CursorUtil.getColumnIndexOrThrow(_cursor, "otherSingerList");
      final int _cursorIndexOfPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "playable");
      final int _cursorIndexOfPublicTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicTime");
      final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
      final int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
      final int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
      final int _cursorIndexOfSingerPic = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic");
      final int _cursorIndexOfSingerPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic150x150");
      final int _cursorIndexOfSingerPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic300x300");
      final int _cursorIndexOfSingerPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic500x500");
      final int _cursorIndexOfSingerTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "singerTitle");
      final int _cursorIndexOfSongH5Url = CursorUtil.getColumnIndexOrThrow(_cursor, "songH5Url");
      final int _cursorIndexOfSongPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayTime");
      final int _cursorIndexOfSongPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrl");
      final int _cursorIndexOfSongPlayUrlHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHq");
      final int _cursorIndexOfSongPlayUrlDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlDolby");
      final int _cursorIndexOfSongPlayUrlHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHiRes");
      final int _cursorIndexOfSongPlayUrlSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlSq");
      final int _cursorIndexOfSongPlayUrlStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlStandard");
      final int _cursorIndexOfSongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "songSize");
      final int _cursorIndexOfSongSizeHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHq");
      final int _cursorIndexOfSongSizeSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeSq");
      final int _cursorIndexOfSongSizeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeDolby");
      final int _cursorIndexOfSongSizeHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHiRes");
      final int _cursorIndexOfSongSizeStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeStandard");
      final int _cursorIndexOfSongSizeAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeAccom");
      final int _cursorIndexOfTryBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "tryBegin");
      final int _cursorIndexOfTryEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "tryEnd");
      final int _cursorIndexOfChorusBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusBegin");
      final int _cursorIndexOfChorusEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusEnd");
      final int _cursorIndexOfTryFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tryFileSize");
      final int _cursorIndexOfTryPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "tryPlayable");
      final int _cursorIndexOfUnplayableCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableCode");
      final int _cursorIndexOfUnplayableMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableMsg");
      final int _cursorIndexOfUserOwnRule = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwnRule");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfLongAudioVip = CursorUtil.getColumnIndexOrThrow(_cursor, "longAudioVip");
      final int _cursorIndexOfMusicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "musicFlag");
      final int _cursorIndexOfOpiPlayFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "opiPlayFlag");
      final int _cursorIndexOfSongType = CursorUtil.getColumnIndexOrThrow(_cursor, "songType");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfListenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "listenCount");
      final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
      final int _cursorIndexOfSize320mp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "size320mp3");
      final int _cursorIndexOfSizeFlac = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeFlac");
      final int _cursorIndexOfFilterOffsetForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "filterOffsetForSearch");
      final int _cursorIndexOfSongVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "songVersion");
      final int _cursorIndexOfSongTypeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeDolby");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfSongToken = CursorUtil.getColumnIndexOrThrow(_cursor, "songToken");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfShouldPay = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldPay");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "payPrice");
      final int _cursorIndexOfVolumeGain = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeGain");
      final int _cursorIndexOfVolumePeak = CursorUtil.getColumnIndexOrThrow(_cursor, "volumePeak");
      final int _cursorIndexOfSongTypeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeGalaxy");
      final int _cursorIndexOfSongPlayUrlGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlGalaxy");
      final int _cursorIndexOfSongPlayUrlAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlAccom");
      final int _cursorIndexOfSongSizeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeGalaxy");
      final int _cursorIndexOfVkeyLeftSec = CursorUtil.getColumnIndexOrThrow(_cursor, "vkeyLeftSec");
      final int _cursorIndexOfSupportGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "supportGalaxy");
      final int _cursorIndexOfSupportExcellent = CursorUtil.getColumnIndexOrThrow(_cursor, "supportExcellent");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfTmpPlayKey = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpPlayKey");
      final int _cursorIndexOfAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "alert");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfSongKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songKey");
      final int _cursorIndexOfSongMediaMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMediaMid");
      final int _cursorIndexOfAlbumPMId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPMId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfDownloadBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadBitRate");
      final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
      final int _cursorIndexOfTjReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tjReport");
      final int _cursorIndexOfPlayPath = CursorUtil.getColumnIndexOrThrow(_cursor, "playPath");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfNeedEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "needEncrypt");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeInner");
      final int _cursorIndexOfFakeSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongId");
      final int _cursorIndexOfFakeSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongTypeInner");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final SongEntity _result;
      // Only the first row is used. If several type 2 rows share the path, the first one SQLite
      // returns is the one built, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final String _tmpSongMid;
        if (_cursor.isNull(_cursorIndexOfSongMid)) {
          _tmpSongMid = null;
        } else {
          _tmpSongMid = _cursor.getString(_cursorIndexOfSongMid);
        }
        final String _tmpSongName;
        if (_cursor.isNull(_cursorIndexOfSongName)) {
          _tmpSongName = null;
        } else {
          _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        }
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final Integer _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
        final String _tmpAlbumMid;
        if (_cursor.isNull(_cursorIndexOfAlbumMid)) {
          _tmpAlbumMid = null;
        } else {
          _tmpAlbumMid = _cursor.getString(_cursorIndexOfAlbumMid);
        }
        final String _tmpAlbumName;
        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
          _tmpAlbumName = null;
        } else {
          _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        }
        final String _tmpAlbumPic;
        if (_cursor.isNull(_cursorIndexOfAlbumPic)) {
          _tmpAlbumPic = null;
        } else {
          _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
        }
        final String _tmpAlbumPic150x150;
        if (_cursor.isNull(_cursorIndexOfAlbumPic150x150)) {
          _tmpAlbumPic150x150 = null;
        } else {
          _tmpAlbumPic150x150 = _cursor.getString(_cursorIndexOfAlbumPic150x150);
        }
        final String _tmpAlbumPic300x300;
        if (_cursor.isNull(_cursorIndexOfAlbumPic300x300)) {
          _tmpAlbumPic300x300 = null;
        } else {
          _tmpAlbumPic300x300 = _cursor.getString(_cursorIndexOfAlbumPic300x300);
        }
        final String _tmpAlbumPic500x500;
        if (_cursor.isNull(_cursorIndexOfAlbumPic500x500)) {
          _tmpAlbumPic500x500 = null;
        } else {
          _tmpAlbumPic500x500 = _cursor.getString(_cursorIndexOfAlbumPic500x500);
        }
        final String _tmpAlbumTitle;
        if (_cursor.isNull(_cursorIndexOfAlbumTitle)) {
          _tmpAlbumTitle = null;
        } else {
          _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final Integer _tmpCopyright;
        if (_cursor.isNull(_cursorIndexOfCopyright)) {
          _tmpCopyright = null;
        } else {
          _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
        }
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final Integer _tmpHot;
        if (_cursor.isNull(_cursorIndexOfHot)) {
          _tmpHot = null;
        } else {
          _tmpHot = _cursor.getInt(_cursorIndexOfHot);
        }
        final Integer _tmpDigitalAlbum;
        if (_cursor.isNull(_cursorIndexOfDigitalAlbum)) {
          _tmpDigitalAlbum = null;
        } else {
          _tmpDigitalAlbum = _cursor.getInt(_cursorIndexOfDigitalAlbum);
        }
        final Integer _tmpOnly;
        if (_cursor.isNull(_cursorIndexOfOnly)) {
          _tmpOnly = null;
        } else {
          _tmpOnly = _cursor.getInt(_cursorIndexOfOnly);
        }
        final Integer _tmpKSongId;
        if (_cursor.isNull(_cursorIndexOfKSongId)) {
          _tmpKSongId = null;
        } else {
          _tmpKSongId = _cursor.getInt(_cursorIndexOfKSongId);
        }
        final String _tmpKSongMid;
        if (_cursor.isNull(_cursorIndexOfKSongMid)) {
          _tmpKSongMid = null;
        } else {
          _tmpKSongMid = _cursor.getString(_cursorIndexOfKSongMid);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpMatchLyric;
        if (_cursor.isNull(_cursorIndexOfMatchLyric)) {
          _tmpMatchLyric = null;
        } else {
          _tmpMatchLyric = _cursor.getString(_cursorIndexOfMatchLyric);
        }
        final Integer _tmpMvId;
        if (_cursor.isNull(_cursorIndexOfMvId)) {
          _tmpMvId = null;
        } else {
          _tmpMvId = _cursor.getInt(_cursorIndexOfMvId);
        }
        final String _tmpMvVid;
        if (_cursor.isNull(_cursorIndexOfMvVid)) {
          _tmpMvVid = null;
        } else {
          _tmpMvVid = _cursor.getString(_cursorIndexOfMvVid);
        }
        final Integer _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getInt(_cursorIndexOfOrigin);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfOtherSingerList);
        }
        final List<SingerEntity> _tmpOtherSingerList;
        // Uses the second-set __singerTypeCover, matching getSongsByTypeAndPath.
        _tmpOtherSingerList = __singerTypeCover.stringToSingerList(_tmp);
        final Integer _tmpPlayable;
        if (_cursor.isNull(_cursorIndexOfPlayable)) {
          _tmpPlayable = null;
        } else {
          _tmpPlayable = _cursor.getInt(_cursorIndexOfPlayable);
        }
        final String _tmpPublicTime;
        if (_cursor.isNull(_cursorIndexOfPublicTime)) {
          _tmpPublicTime = null;
        } else {
          _tmpPublicTime = _cursor.getString(_cursorIndexOfPublicTime);
        }
        final Integer _tmpSingerId;
        if (_cursor.isNull(_cursorIndexOfSingerId)) {
          _tmpSingerId = null;
        } else {
          _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
        }
        final String _tmpSingerMid;
        if (_cursor.isNull(_cursorIndexOfSingerMid)) {
          _tmpSingerMid = null;
        } else {
          _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
        }
        final String _tmpSingerName;
        if (_cursor.isNull(_cursorIndexOfSingerName)) {
          _tmpSingerName = null;
        } else {
          _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
        }
        final String _tmpSingerPic;
        if (_cursor.isNull(_cursorIndexOfSingerPic)) {
          _tmpSingerPic = null;
        } else {
          _tmpSingerPic = _cursor.getString(_cursorIndexOfSingerPic);
        }
        final String _tmpSingerPic150x150;
        if (_cursor.isNull(_cursorIndexOfSingerPic150x150)) {
          _tmpSingerPic150x150 = null;
        } else {
          _tmpSingerPic150x150 = _cursor.getString(_cursorIndexOfSingerPic150x150);
        }
        final String _tmpSingerPic300x300;
        if (_cursor.isNull(_cursorIndexOfSingerPic300x300)) {
          _tmpSingerPic300x300 = null;
        } else {
          _tmpSingerPic300x300 = _cursor.getString(_cursorIndexOfSingerPic300x300);
        }
        final String _tmpSingerPic500x500;
        if (_cursor.isNull(_cursorIndexOfSingerPic500x500)) {
          _tmpSingerPic500x500 = null;
        } else {
          _tmpSingerPic500x500 = _cursor.getString(_cursorIndexOfSingerPic500x500);
        }
        final String _tmpSingerTitle;
        if (_cursor.isNull(_cursorIndexOfSingerTitle)) {
          _tmpSingerTitle = null;
        } else {
          _tmpSingerTitle = _cursor.getString(_cursorIndexOfSingerTitle);
        }
        final String _tmpSongH5Url;
        if (_cursor.isNull(_cursorIndexOfSongH5Url)) {
          _tmpSongH5Url = null;
        } else {
          _tmpSongH5Url = _cursor.getString(_cursorIndexOfSongH5Url);
        }
        final Integer _tmpSongPlayTime;
        if (_cursor.isNull(_cursorIndexOfSongPlayTime)) {
          _tmpSongPlayTime = null;
        } else {
          _tmpSongPlayTime = _cursor.getInt(_cursorIndexOfSongPlayTime);
        }
        final String _tmpSongPlayUrl;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrl)) {
          _tmpSongPlayUrl = null;
        } else {
          _tmpSongPlayUrl = _cursor.getString(_cursorIndexOfSongPlayUrl);
        }
        final String _tmpSongPlayUrlHq;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHq)) {
          _tmpSongPlayUrlHq = null;
        } else {
          _tmpSongPlayUrlHq = _cursor.getString(_cursorIndexOfSongPlayUrlHq);
        }
        final String _tmpSongPlayUrlDolby;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlDolby)) {
          _tmpSongPlayUrlDolby = null;
        } else {
          _tmpSongPlayUrlDolby = _cursor.getString(_cursorIndexOfSongPlayUrlDolby);
        }
        final String _tmpSongPlayUrlHiRes;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHiRes)) {
          _tmpSongPlayUrlHiRes = null;
        } else {
          _tmpSongPlayUrlHiRes = _cursor.getString(_cursorIndexOfSongPlayUrlHiRes);
        }
        final String _tmpSongPlayUrlSq;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlSq)) {
          _tmpSongPlayUrlSq = null;
        } else {
          _tmpSongPlayUrlSq = _cursor.getString(_cursorIndexOfSongPlayUrlSq);
        }
        final String _tmpSongPlayUrlStandard;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlStandard)) {
          _tmpSongPlayUrlStandard = null;
        } else {
          _tmpSongPlayUrlStandard = _cursor.getString(_cursorIndexOfSongPlayUrlStandard);
        }
        final Integer _tmpSongSize;
        if (_cursor.isNull(_cursorIndexOfSongSize)) {
          _tmpSongSize = null;
        } else {
          _tmpSongSize = _cursor.getInt(_cursorIndexOfSongSize);
        }
        final Integer _tmpSongSizeHq;
        if (_cursor.isNull(_cursorIndexOfSongSizeHq)) {
          _tmpSongSizeHq = null;
        } else {
          _tmpSongSizeHq = _cursor.getInt(_cursorIndexOfSongSizeHq);
        }
        final Integer _tmpSongSizeSq;
        if (_cursor.isNull(_cursorIndexOfSongSizeSq)) {
          _tmpSongSizeSq = null;
        } else {
          _tmpSongSizeSq = _cursor.getInt(_cursorIndexOfSongSizeSq);
        }
        final Integer _tmpSongSizeDolby;
        if (_cursor.isNull(_cursorIndexOfSongSizeDolby)) {
          _tmpSongSizeDolby = null;
        } else {
          _tmpSongSizeDolby = _cursor.getInt(_cursorIndexOfSongSizeDolby);
        }
        final Integer _tmpSongSizeHiRes;
        if (_cursor.isNull(_cursorIndexOfSongSizeHiRes)) {
          _tmpSongSizeHiRes = null;
        } else {
          _tmpSongSizeHiRes = _cursor.getInt(_cursorIndexOfSongSizeHiRes);
        }
        final Integer _tmpSongSizeStandard;
        if (_cursor.isNull(_cursorIndexOfSongSizeStandard)) {
          _tmpSongSizeStandard = null;
        } else {
          _tmpSongSizeStandard = _cursor.getInt(_cursorIndexOfSongSizeStandard);
        }
        final Integer _tmpSongSizeAccom;
        if (_cursor.isNull(_cursorIndexOfSongSizeAccom)) {
          _tmpSongSizeAccom = null;
        } else {
          _tmpSongSizeAccom = _cursor.getInt(_cursorIndexOfSongSizeAccom);
        }
        final Integer _tmpTryBegin;
        if (_cursor.isNull(_cursorIndexOfTryBegin)) {
          _tmpTryBegin = null;
        } else {
          _tmpTryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
        }
        final Integer _tmpTryEnd;
        if (_cursor.isNull(_cursorIndexOfTryEnd)) {
          _tmpTryEnd = null;
        } else {
          _tmpTryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
        }
        final Integer _tmpChorusBegin;
        if (_cursor.isNull(_cursorIndexOfChorusBegin)) {
          _tmpChorusBegin = null;
        } else {
          _tmpChorusBegin = _cursor.getInt(_cursorIndexOfChorusBegin);
        }
        final Integer _tmpChorusEnd;
        if (_cursor.isNull(_cursorIndexOfChorusEnd)) {
          _tmpChorusEnd = null;
        } else {
          _tmpChorusEnd = _cursor.getInt(_cursorIndexOfChorusEnd);
        }
        final Integer _tmpTryFileSize;
        if (_cursor.isNull(_cursorIndexOfTryFileSize)) {
          _tmpTryFileSize = null;
        } else {
          _tmpTryFileSize = _cursor.getInt(_cursorIndexOfTryFileSize);
        }
        final Integer _tmpTryPlayable;
        if (_cursor.isNull(_cursorIndexOfTryPlayable)) {
          _tmpTryPlayable = null;
        } else {
          _tmpTryPlayable = _cursor.getInt(_cursorIndexOfTryPlayable);
        }
        final Integer _tmpUnplayableCode;
        if (_cursor.isNull(_cursorIndexOfUnplayableCode)) {
          _tmpUnplayableCode = null;
        } else {
          _tmpUnplayableCode = _cursor.getInt(_cursorIndexOfUnplayableCode);
        }
        final String _tmpUnplayableMsg;
        if (_cursor.isNull(_cursorIndexOfUnplayableMsg)) {
          _tmpUnplayableMsg = null;
        } else {
          _tmpUnplayableMsg = _cursor.getString(_cursorIndexOfUnplayableMsg);
        }
        final Integer _tmpUserOwnRule;
        if (_cursor.isNull(_cursorIndexOfUserOwnRule)) {
          _tmpUserOwnRule = null;
        } else {
          _tmpUserOwnRule = _cursor.getInt(_cursorIndexOfUserOwnRule);
        }
        final Integer _tmpVip;
        if (_cursor.isNull(_cursorIndexOfVip)) {
          _tmpVip = null;
        } else {
          _tmpVip = _cursor.getInt(_cursorIndexOfVip);
        }
        final Integer _tmpLongAudioVip;
        if (_cursor.isNull(_cursorIndexOfLongAudioVip)) {
          _tmpLongAudioVip = null;
        } else {
          _tmpLongAudioVip = _cursor.getInt(_cursorIndexOfLongAudioVip);
        }
        final Integer _tmpMusicFlag;
        if (_cursor.isNull(_cursorIndexOfMusicFlag)) {
          _tmpMusicFlag = null;
        } else {
          _tmpMusicFlag = _cursor.getInt(_cursorIndexOfMusicFlag);
        }
        final Integer _tmpOpiPlayFlag;
        if (_cursor.isNull(_cursorIndexOfOpiPlayFlag)) {
          _tmpOpiPlayFlag = null;
        } else {
          _tmpOpiPlayFlag = _cursor.getInt(_cursorIndexOfOpiPlayFlag);
        }
        final Integer _tmpSongType;
        if (_cursor.isNull(_cursorIndexOfSongType)) {
          _tmpSongType = null;
        } else {
          _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
        }
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        final Long _tmpListenCount;
        if (_cursor.isNull(_cursorIndexOfListenCount)) {
          _tmpListenCount = null;
        } else {
          _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSinger)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSinger);
        }
        final List<String> _tmpSinger;
        _tmpSinger = __converterData.stringToList(_tmp_1);
        final Integer _tmpSize320mp3;
        if (_cursor.isNull(_cursorIndexOfSize320mp3)) {
          _tmpSize320mp3 = null;
        } else {
          _tmpSize320mp3 = _cursor.getInt(_cursorIndexOfSize320mp3);
        }
        final Integer _tmpSizeFlac;
        if (_cursor.isNull(_cursorIndexOfSizeFlac)) {
          _tmpSizeFlac = null;
        } else {
          _tmpSizeFlac = _cursor.getInt(_cursorIndexOfSizeFlac);
        }
        final Integer _tmpFilterOffsetForSearch;
        if (_cursor.isNull(_cursorIndexOfFilterOffsetForSearch)) {
          _tmpFilterOffsetForSearch = null;
        } else {
          _tmpFilterOffsetForSearch = _cursor.getInt(_cursorIndexOfFilterOffsetForSearch);
        }
        final Integer _tmpSongVersion;
        if (_cursor.isNull(_cursorIndexOfSongVersion)) {
          _tmpSongVersion = null;
        } else {
          _tmpSongVersion = _cursor.getInt(_cursorIndexOfSongVersion);
        }
        final String _tmpSongTypeDolby;
        if (_cursor.isNull(_cursorIndexOfSongTypeDolby)) {
          _tmpSongTypeDolby = null;
        } else {
          _tmpSongTypeDolby = _cursor.getString(_cursorIndexOfSongTypeDolby);
        }
        final Integer _tmpBpm;
        if (_cursor.isNull(_cursorIndexOfBpm)) {
          _tmpBpm = null;
        } else {
          _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        }
        final String _tmpSongToken;
        if (_cursor.isNull(_cursorIndexOfSongToken)) {
          _tmpSongToken = null;
        } else {
          _tmpSongToken = _cursor.getString(_cursorIndexOfSongToken);
        }
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Integer _tmpShouldPay;
        if (_cursor.isNull(_cursorIndexOfShouldPay)) {
          _tmpShouldPay = null;
        } else {
          _tmpShouldPay = _cursor.getInt(_cursorIndexOfShouldPay);
        }
        final Integer _tmpPayPrice;
        if (_cursor.isNull(_cursorIndexOfPayPrice)) {
          _tmpPayPrice = null;
        } else {
          _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        }
        final Double _tmpVolumeGain;
        if (_cursor.isNull(_cursorIndexOfVolumeGain)) {
          _tmpVolumeGain = null;
        } else {
          _tmpVolumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
        }
        final Double _tmpVolumePeak;
        if (_cursor.isNull(_cursorIndexOfVolumePeak)) {
          _tmpVolumePeak = null;
        } else {
          _tmpVolumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
        }
        final String _tmpSongTypeGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongTypeGalaxy)) {
          _tmpSongTypeGalaxy = null;
        } else {
          _tmpSongTypeGalaxy = _cursor.getString(_cursorIndexOfSongTypeGalaxy);
        }
        final String _tmpSongPlayUrlGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlGalaxy)) {
          _tmpSongPlayUrlGalaxy = null;
        } else {
          _tmpSongPlayUrlGalaxy = _cursor.getString(_cursorIndexOfSongPlayUrlGalaxy);
        }
        final String _tmpSongPlayUrlAccom;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlAccom)) {
          _tmpSongPlayUrlAccom = null;
        } else {
          _tmpSongPlayUrlAccom = _cursor.getString(_cursorIndexOfSongPlayUrlAccom);
        }
        final Integer _tmpSongSizeGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongSizeGalaxy)) {
          _tmpSongSizeGalaxy = null;
        } else {
          _tmpSongSizeGalaxy = _cursor.getInt(_cursorIndexOfSongSizeGalaxy);
        }
        final Long _tmpVkeyLeftSec;
        if (_cursor.isNull(_cursorIndexOfVkeyLeftSec)) {
          _tmpVkeyLeftSec = null;
        } else {
          _tmpVkeyLeftSec = _cursor.getLong(_cursorIndexOfVkeyLeftSec);
        }
        final Integer _tmpSupportGalaxy;
        if (_cursor.isNull(_cursorIndexOfSupportGalaxy)) {
          _tmpSupportGalaxy = null;
        } else {
          _tmpSupportGalaxy = _cursor.getInt(_cursorIndexOfSupportGalaxy);
        }
        final Integer _tmpSupportExcellent;
        if (_cursor.isNull(_cursorIndexOfSupportExcellent)) {
          _tmpSupportExcellent = null;
        } else {
          _tmpSupportExcellent = _cursor.getInt(_cursorIndexOfSupportExcellent);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final Integer _tmpDownloadQuality;
        if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
          _tmpDownloadQuality = null;
        } else {
          _tmpDownloadQuality = _cursor.getInt(_cursorIndexOfDownloadQuality);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfQualityList)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfQualityList);
        }
        final List<SongQuality> _tmpQualityList;
        _tmpQualityList = __songQualityEntityConverter.stringToQualityList(_tmp_2);
        final String _tmpTmpPlayKey;
        if (_cursor.isNull(_cursorIndexOfTmpPlayKey)) {
          _tmpTmpPlayKey = null;
        } else {
          _tmpTmpPlayKey = _cursor.getString(_cursorIndexOfTmpPlayKey);
        }
        final Integer _tmpAlert;
        if (_cursor.isNull(_cursorIndexOfAlert)) {
          _tmpAlert = null;
        } else {
          _tmpAlert = _cursor.getInt(_cursorIndexOfAlert);
        }
        final Integer _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getInt(_cursorIndexOfEntityType);
        }
        final Long _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
        }
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final Long _tmpSongKey;
        if (_cursor.isNull(_cursorIndexOfSongKey)) {
          _tmpSongKey = null;
        } else {
          _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
        }
        final String _tmpSongMediaMid;
        if (_cursor.isNull(_cursorIndexOfSongMediaMid)) {
          _tmpSongMediaMid = null;
        } else {
          _tmpSongMediaMid = _cursor.getString(_cursorIndexOfSongMediaMid);
        }
        final String _tmpAlbumPMId;
        if (_cursor.isNull(_cursorIndexOfAlbumPMId)) {
          _tmpAlbumPMId = null;
        } else {
          _tmpAlbumPMId = _cursor.getString(_cursorIndexOfAlbumPMId);
        }
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        final Integer _tmpDownloadBitRate;
        if (_cursor.isNull(_cursorIndexOfDownloadBitRate)) {
          _tmpDownloadBitRate = null;
        } else {
          _tmpDownloadBitRate = _cursor.getInt(_cursorIndexOfDownloadBitRate);
        }
        final String _tmpTrace;
        if (_cursor.isNull(_cursorIndexOfTrace)) {
          _tmpTrace = null;
        } else {
          _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
        }
        final String _tmpTjReport;
        if (_cursor.isNull(_cursorIndexOfTjReport)) {
          _tmpTjReport = null;
        } else {
          _tmpTjReport = _cursor.getString(_cursorIndexOfTjReport);
        }
        final String _tmpPlayPath;
        if (_cursor.isNull(_cursorIndexOfPlayPath)) {
          _tmpPlayPath = null;
        } else {
          _tmpPlayPath = _cursor.getString(_cursorIndexOfPlayPath);
        }
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfNeedEncrypt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfNeedEncrypt);
        }
        final Boolean _tmpNeedEncrypt;
        if (_tmp_3 == null) {
          _tmpNeedEncrypt = null;
        } else {
          _tmpNeedEncrypt = _tmp_3 != 0;
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        final Integer _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        }
        final int _tmpSongTypeInner;
        _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
        final long _tmpFakeSongId;
        _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
        final int _tmpFakeSongTypeInner;
        _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        _result = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
        // key is read straight into the entity after construction, as in the list reads.
        _result.setKey(_cursor.getLong(_cursorIndexOfKey));
      } else {
        // No matching row gives null, not an empty entity, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports whether local_song marks songIdKey as soft-deleted.
   */
  @Override
  public boolean isDeleted(final long songIdKey) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 3 of byte 282 decides whether the proxy is consulted.
    if (switches1 != null && ((switches1[282] >> 3) & 1) > 0) {
      SwordProxyResult __sproxyResult;
      __sproxyResult = SwordProxy.proxyOneArg(songIdKey, this, 2260);
      if (__sproxyResult.isSupported) {
        // The proxy's Boolean is unboxed to the primitive return value.
        return (Boolean)__sproxyResult.result;
      }
    }
    // Reads only local_song, so the answer does not depend on a SongEntity record existing.
    final String _sql = "SELECT deleted FROM local_song WHERE songIdKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // songIdKey fills the only placeholder.
    _statement.bindLong(_argIndex, songIdKey);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Only the first matching row is read. If several local_song rows share the key, the one
      // SQLite returns first decides the answer.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any non-zero value counts as deleted: 1 gives true and 0 gives false.
        _result = _tmp != 0;
      } else {
        // A key with no local_song row gives false. For example, a songIdKey that was never
        // inserted reports not deleted.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the type 2 SongEntity with the given songId, or returns null.
   */
  @Override
  public SongEntity findSongById(long id) {
    // Hotfix hook: a patch may supply the result instead of this method.
    byte[] __sword = SwordSwitches.switches1;
    // Bit 6 of byte 282 decides whether the proxy is consulted. A supported result is cast to
    // SongEntity.
    if (__sword != null && (__sword[282] >> 6 & 1) > 0) {
      SwordProxyResult __res = SwordProxy.proxyOneArg(id, this, 2263);
      if (__res.isSupported)  {
        return (SongEntity)__res.result;
      }
    }
    // Matches on songId, not on key. The result is a song identity rather than a particular row,
    // and songKey is not involved.
    final String _sql = "SELECT * FROM SongEntity WHERE songId = ? AND SongEntity.entityType = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs without a transaction, through the database field.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _cursorIndexOfSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMid");
      final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "songName");
      final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfAlbumMid = CursorUtil.getColumnIndexOrThrow(_cursor, "albumMid");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfAlbumPic = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic");
      final int _cursorIndexOfAlbumPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic150x150");
      final int _cursorIndexOfAlbumPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic300x300");
      final int _cursorIndexOfAlbumPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPic500x500");
      final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "albumTitle");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "hot");
      final int _cursorIndexOfDigitalAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "digitalAlbum");
      final int _cursorIndexOfOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "only");
      final int _cursorIndexOfKSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongId");
      final int _cursorIndexOfKSongMid = CursorUtil.getColumnIndexOrThrow(_cursor, "kSongMid");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMatchLyric = CursorUtil.getColumnIndexOrThrow(_cursor, "matchLyric");
      final int _cursorIndexOfMvId = CursorUtil.getColumnIndexOrThrow(_cursor, "mvId");
      final int _cursorIndexOfMvVid = CursorUtil.getColumnIndexOrThrow(_cursor, "mvVid");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfOtherSingerList = CursorUtil.getColumnIndexOrThrow(_cursor, "otherSingerList");
      final int _cursorIndexOfPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "playable");
      final int _cursorIndexOfPublicTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publicTime");
      final int _cursorIndexOfSingerId = CursorUtil.getColumnIndexOrThrow(_cursor, "singerId");
      final int _cursorIndexOfSingerMid = CursorUtil.getColumnIndexOrThrow(_cursor, "singerMid");
      final int _cursorIndexOfSingerName = CursorUtil.getColumnIndexOrThrow(_cursor, "singerName");
      final int _cursorIndexOfSingerPic = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic");
      final int _cursorIndexOfSingerPic150x150 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic150x150");
      final int _cursorIndexOfSingerPic300x300 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic300x300");
      final int _cursorIndexOfSingerPic500x500 = CursorUtil.getColumnIndexOrThrow(_cursor, "singerPic500x500");
      final int _cursorIndexOfSingerTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "singerTitle");
      final int _cursorIndexOfSongH5Url = CursorUtil.getColumnIndexOrThrow(_cursor, "songH5Url");
      final int _cursorIndexOfSongPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayTime");
      final int _cursorIndexOfSongPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrl");
      final int _cursorIndexOfSongPlayUrlHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHq");
      final int _cursorIndexOfSongPlayUrlDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlDolby");
      final int _cursorIndexOfSongPlayUrlHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlHiRes");
      final int _cursorIndexOfSongPlayUrlSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlSq");
      final int _cursorIndexOfSongPlayUrlStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlStandard");
      final int _cursorIndexOfSongSize = CursorUtil.getColumnIndexOrThrow(_cursor, "songSize");
      final int _cursorIndexOfSongSizeHq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHq");
      final int _cursorIndexOfSongSizeSq = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeSq");
      final int _cursorIndexOfSongSizeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeDolby");
      final int _cursorIndexOfSongSizeHiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeHiRes");
      final int _cursorIndexOfSongSizeStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeStandard");
      final int _cursorIndexOfSongSizeAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeAccom");
      final int _cursorIndexOfTryBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "tryBegin");
      final int _cursorIndexOfTryEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "tryEnd");
      final int _cursorIndexOfChorusBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusBegin");
      final int _cursorIndexOfChorusEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chorusEnd");
      final int _cursorIndexOfTryFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "tryFileSize");
      final int _cursorIndexOfTryPlayable = CursorUtil.getColumnIndexOrThrow(_cursor, "tryPlayable");
      final int _cursorIndexOfUnplayableCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableCode");
      final int _cursorIndexOfUnplayableMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "unplayableMsg");
      final int _cursorIndexOfUserOwnRule = CursorUtil.getColumnIndexOrThrow(_cursor, "userOwnRule");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfLongAudioVip = CursorUtil.getColumnIndexOrThrow(_cursor, "longAudioVip");
      final int _cursorIndexOfMusicFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "musicFlag");
      final int _cursorIndexOfOpiPlayFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "opiPlayFlag");
      final int _cursorIndexOfSongType = CursorUtil.getColumnIndexOrThrow(_cursor, "songType");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfListenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "listenCount");
      final int _cursorIndexOfSinger = CursorUtil.getColumnIndexOrThrow(_cursor, "singer");
      final int _cursorIndexOfSize320mp = CursorUtil.getColumnIndexOrThrow(_cursor, "size320mp3");
      final int _cursorIndexOfSizeFlac = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeFlac");
      final int _cursorIndexOfFilterOffsetForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "filterOffsetForSearch");
      final int _cursorIndexOfSongVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "songVersion");
      final int _cursorIndexOfSongTypeDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeDolby");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfSongToken = CursorUtil.getColumnIndexOrThrow(_cursor, "songToken");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfShouldPay = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldPay");
      final int _cursorIndexOfPayPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "payPrice");
      final int _cursorIndexOfVolumeGain = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeGain");
      final int _cursorIndexOfVolumePeak = CursorUtil.getColumnIndexOrThrow(_cursor, "volumePeak");
      final int _cursorIndexOfSongTypeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeGalaxy");
      final int _cursorIndexOfSongPlayUrlGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlGalaxy");
      final int _cursorIndexOfSongPlayUrlAccom = CursorUtil.getColumnIndexOrThrow(_cursor, "songPlayUrlAccom");
      final int _cursorIndexOfSongSizeGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "songSizeGalaxy");
      final int _cursorIndexOfVkeyLeftSec = CursorUtil.getColumnIndexOrThrow(_cursor, "vkeyLeftSec");
      final int _cursorIndexOfSupportGalaxy = CursorUtil.getColumnIndexOrThrow(_cursor, "supportGalaxy");
      final int _cursorIndexOfSupportExcellent = CursorUtil.getColumnIndexOrThrow(_cursor, "supportExcellent");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfQualityList = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityList");
      final int _cursorIndexOfTmpPlayKey = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpPlayKey");
      final int _cursorIndexOfAlert = CursorUtil.getColumnIndexOrThrow(_cursor, "alert");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
      final int _cursorIndexOfSongKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songKey");
      final int _cursorIndexOfSongMediaMid = CursorUtil.getColumnIndexOrThrow(_cursor, "songMediaMid");
      final int _cursorIndexOfAlbumPMId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPMId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfDownloadBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadBitRate");
      final int _cursorIndexOfTrace = CursorUtil.getColumnIndexOrThrow(_cursor, "trace");
      final int _cursorIndexOfTjReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tjReport");
      final int _cursorIndexOfPlayPath = CursorUtil.getColumnIndexOrThrow(_cursor, "playPath");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfNeedEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "needEncrypt");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "songTypeInner");
      final int _cursorIndexOfFakeSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongId");
      final int _cursorIndexOfFakeSongTypeInner = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeSongTypeInner");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // Column lookups happen before moveToFirst, so a missing column throws even when no row
      // would match.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final SongEntity _result;
      // Only the first row is read. With several type 2 rows sharing the songId, the one returned
      // first by SQLite is built.
      if(_cursor.moveToFirst()) {
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final String _tmpSongMid;
        if (_cursor.isNull(_cursorIndexOfSongMid)) {
          _tmpSongMid = null;
        } else {
          _tmpSongMid = _cursor.getString(_cursorIndexOfSongMid);
        }
        final String _tmpSongName;
        if (_cursor.isNull(_cursorIndexOfSongName)) {
          _tmpSongName = null;
        } else {
          _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
        }
        final String _tmpSubTitle;
        if (_cursor.isNull(_cursorIndexOfSubTitle)) {
          _tmpSubTitle = null;
        } else {
          _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
        }
        final Integer _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
        final String _tmpAlbumMid;
        if (_cursor.isNull(_cursorIndexOfAlbumMid)) {
          _tmpAlbumMid = null;
        } else {
          _tmpAlbumMid = _cursor.getString(_cursorIndexOfAlbumMid);
        }
        final String _tmpAlbumName;
        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
          _tmpAlbumName = null;
        } else {
          _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        }
        final String _tmpAlbumPic;
        if (_cursor.isNull(_cursorIndexOfAlbumPic)) {
          _tmpAlbumPic = null;
        } else {
          _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
        }
        final String _tmpAlbumPic150x150;
        if (_cursor.isNull(_cursorIndexOfAlbumPic150x150)) {
          _tmpAlbumPic150x150 = null;
        } else {
          _tmpAlbumPic150x150 = _cursor.getString(_cursorIndexOfAlbumPic150x150);
        }
        final String _tmpAlbumPic300x300;
        if (_cursor.isNull(_cursorIndexOfAlbumPic300x300)) {
          _tmpAlbumPic300x300 = null;
        } else {
          _tmpAlbumPic300x300 = _cursor.getString(_cursorIndexOfAlbumPic300x300);
        }
        final String _tmpAlbumPic500x500;
        if (_cursor.isNull(_cursorIndexOfAlbumPic500x500)) {
          _tmpAlbumPic500x500 = null;
        } else {
          _tmpAlbumPic500x500 = _cursor.getString(_cursorIndexOfAlbumPic500x500);
        }
        final String _tmpAlbumTitle;
        if (_cursor.isNull(_cursorIndexOfAlbumTitle)) {
          _tmpAlbumTitle = null;
        } else {
          _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final Integer _tmpCopyright;
        if (_cursor.isNull(_cursorIndexOfCopyright)) {
          _tmpCopyright = null;
        } else {
          _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
        }
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        final Integer _tmpHot;
        if (_cursor.isNull(_cursorIndexOfHot)) {
          _tmpHot = null;
        } else {
          _tmpHot = _cursor.getInt(_cursorIndexOfHot);
        }
        final Integer _tmpDigitalAlbum;
        if (_cursor.isNull(_cursorIndexOfDigitalAlbum)) {
          _tmpDigitalAlbum = null;
        } else {
          _tmpDigitalAlbum = _cursor.getInt(_cursorIndexOfDigitalAlbum);
        }
        final Integer _tmpOnly;
        if (_cursor.isNull(_cursorIndexOfOnly)) {
          _tmpOnly = null;
        } else {
          _tmpOnly = _cursor.getInt(_cursorIndexOfOnly);
        }
        final Integer _tmpKSongId;
        if (_cursor.isNull(_cursorIndexOfKSongId)) {
          _tmpKSongId = null;
        } else {
          _tmpKSongId = _cursor.getInt(_cursorIndexOfKSongId);
        }
        final String _tmpKSongMid;
        if (_cursor.isNull(_cursorIndexOfKSongMid)) {
          _tmpKSongMid = null;
        } else {
          _tmpKSongMid = _cursor.getString(_cursorIndexOfKSongMid);
        }
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        final String _tmpMatchLyric;
        if (_cursor.isNull(_cursorIndexOfMatchLyric)) {
          _tmpMatchLyric = null;
        } else {
          _tmpMatchLyric = _cursor.getString(_cursorIndexOfMatchLyric);
        }
        final Integer _tmpMvId;
        if (_cursor.isNull(_cursorIndexOfMvId)) {
          _tmpMvId = null;
        } else {
          _tmpMvId = _cursor.getInt(_cursorIndexOfMvId);
        }
        final String _tmpMvVid;
        if (_cursor.isNull(_cursorIndexOfMvVid)) {
          _tmpMvVid = null;
        } else {
          _tmpMvVid = _cursor.getString(_cursorIndexOfMvVid);
        }
        final Integer _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getInt(_cursorIndexOfOrigin);
        }
        // The raw text is held in _tmpOtherSingerList here, and the parsed list gets the _1
        // suffix. The constructor call below passes the _1 variant.
        final String _tmpOtherSingerList;
        if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
          _tmpOtherSingerList = null;
        } else {
          _tmpOtherSingerList = _cursor.getString(_cursorIndexOfOtherSingerList);
        }
        final List<SingerEntity> _tmpOtherSingerList_1;
        // Uses the first-set singerTypeConverter.
        _tmpOtherSingerList_1 = singerTypeConverter.stringToSingerList(_tmpOtherSingerList);
        final Integer _tmpPlayable;
        if (_cursor.isNull(_cursorIndexOfPlayable)) {
          _tmpPlayable = null;
        } else {
          _tmpPlayable = _cursor.getInt(_cursorIndexOfPlayable);
        }
        final String _tmpPublicTime;
        if (_cursor.isNull(_cursorIndexOfPublicTime)) {
          _tmpPublicTime = null;
        } else {
          _tmpPublicTime = _cursor.getString(_cursorIndexOfPublicTime);
        }
        final Integer _tmpSingerId;
        if (_cursor.isNull(_cursorIndexOfSingerId)) {
          _tmpSingerId = null;
        } else {
          _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
        }
        final String _tmpSingerMid;
        if (_cursor.isNull(_cursorIndexOfSingerMid)) {
          _tmpSingerMid = null;
        } else {
          _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
        }
        final String _tmpSingerName;
        if (_cursor.isNull(_cursorIndexOfSingerName)) {
          _tmpSingerName = null;
        } else {
          _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
        }
        final String _tmpSingerPic;
        if (_cursor.isNull(_cursorIndexOfSingerPic)) {
          _tmpSingerPic = null;
        } else {
          _tmpSingerPic = _cursor.getString(_cursorIndexOfSingerPic);
        }
        final String _tmpSingerPic150x150;
        if (_cursor.isNull(_cursorIndexOfSingerPic150x150)) {
          _tmpSingerPic150x150 = null;
        } else {
          _tmpSingerPic150x150 = _cursor.getString(_cursorIndexOfSingerPic150x150);
        }
        final String _tmpSingerPic300x300;
        if (_cursor.isNull(_cursorIndexOfSingerPic300x300)) {
          _tmpSingerPic300x300 = null;
        } else {
          _tmpSingerPic300x300 = _cursor.getString(_cursorIndexOfSingerPic300x300);
        }
        final String _tmpSingerPic500x500;
        if (_cursor.isNull(_cursorIndexOfSingerPic500x500)) {
          _tmpSingerPic500x500 = null;
        } else {
          _tmpSingerPic500x500 = _cursor.getString(_cursorIndexOfSingerPic500x500);
        }
        final String _tmpSingerTitle;
        if (_cursor.isNull(_cursorIndexOfSingerTitle)) {
          _tmpSingerTitle = null;
        } else {
          _tmpSingerTitle = _cursor.getString(_cursorIndexOfSingerTitle);
        }
        final String _tmpSongH5Url;
        if (_cursor.isNull(_cursorIndexOfSongH5Url)) {
          _tmpSongH5Url = null;
        } else {
          _tmpSongH5Url = _cursor.getString(_cursorIndexOfSongH5Url);
        }
        final Integer _tmpSongPlayTime;
        if (_cursor.isNull(_cursorIndexOfSongPlayTime)) {
          _tmpSongPlayTime = null;
        } else {
          _tmpSongPlayTime = _cursor.getInt(_cursorIndexOfSongPlayTime);
        }
        final String _tmpSongPlayUrl;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrl)) {
          _tmpSongPlayUrl = null;
        } else {
          _tmpSongPlayUrl = _cursor.getString(_cursorIndexOfSongPlayUrl);
        }
        final String _tmpSongPlayUrlHq;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHq)) {
          _tmpSongPlayUrlHq = null;
        } else {
          _tmpSongPlayUrlHq = _cursor.getString(_cursorIndexOfSongPlayUrlHq);
        }
        final String _tmpSongPlayUrlDolby;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlDolby)) {
          _tmpSongPlayUrlDolby = null;
        } else {
          _tmpSongPlayUrlDolby = _cursor.getString(_cursorIndexOfSongPlayUrlDolby);
        }
        final String _tmpSongPlayUrlHiRes;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlHiRes)) {
          _tmpSongPlayUrlHiRes = null;
        } else {
          _tmpSongPlayUrlHiRes = _cursor.getString(_cursorIndexOfSongPlayUrlHiRes);
        }
        final String _tmpSongPlayUrlSq;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlSq)) {
          _tmpSongPlayUrlSq = null;
        } else {
          _tmpSongPlayUrlSq = _cursor.getString(_cursorIndexOfSongPlayUrlSq);
        }
        final String _tmpSongPlayUrlStandard;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlStandard)) {
          _tmpSongPlayUrlStandard = null;
        } else {
          _tmpSongPlayUrlStandard = _cursor.getString(_cursorIndexOfSongPlayUrlStandard);
        }
        final Integer _tmpSongSize;
        if (_cursor.isNull(_cursorIndexOfSongSize)) {
          _tmpSongSize = null;
        } else {
          _tmpSongSize = _cursor.getInt(_cursorIndexOfSongSize);
        }
        final Integer _tmpSongSizeHq;
        if (_cursor.isNull(_cursorIndexOfSongSizeHq)) {
          _tmpSongSizeHq = null;
        } else {
          _tmpSongSizeHq = _cursor.getInt(_cursorIndexOfSongSizeHq);
        }
        final Integer _tmpSongSizeSq;
        if (_cursor.isNull(_cursorIndexOfSongSizeSq)) {
          _tmpSongSizeSq = null;
        } else {
          _tmpSongSizeSq = _cursor.getInt(_cursorIndexOfSongSizeSq);
        }
        final Integer _tmpSongSizeDolby;
        if (_cursor.isNull(_cursorIndexOfSongSizeDolby)) {
          _tmpSongSizeDolby = null;
        } else {
          _tmpSongSizeDolby = _cursor.getInt(_cursorIndexOfSongSizeDolby);
        }
        final Integer _tmpSongSizeHiRes;
        if (_cursor.isNull(_cursorIndexOfSongSizeHiRes)) {
          _tmpSongSizeHiRes = null;
        } else {
          _tmpSongSizeHiRes = _cursor.getInt(_cursorIndexOfSongSizeHiRes);
        }
        final Integer _tmpSongSizeStandard;
        if (_cursor.isNull(_cursorIndexOfSongSizeStandard)) {
          _tmpSongSizeStandard = null;
        } else {
          _tmpSongSizeStandard = _cursor.getInt(_cursorIndexOfSongSizeStandard);
        }
        final Integer _tmpSongSizeAccom;
        if (_cursor.isNull(_cursorIndexOfSongSizeAccom)) {
          _tmpSongSizeAccom = null;
        } else {
          _tmpSongSizeAccom = _cursor.getInt(_cursorIndexOfSongSizeAccom);
        }
        final Integer _tmpTryBegin;
        if (_cursor.isNull(_cursorIndexOfTryBegin)) {
          _tmpTryBegin = null;
        } else {
          _tmpTryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
        }
        final Integer _tmpTryEnd;
        if (_cursor.isNull(_cursorIndexOfTryEnd)) {
          _tmpTryEnd = null;
        } else {
          _tmpTryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
        }
        final Integer _tmpChorusBegin;
        if (_cursor.isNull(_cursorIndexOfChorusBegin)) {
          _tmpChorusBegin = null;
        } else {
          _tmpChorusBegin = _cursor.getInt(_cursorIndexOfChorusBegin);
        }
        final Integer _tmpChorusEnd;
        if (_cursor.isNull(_cursorIndexOfChorusEnd)) {
          _tmpChorusEnd = null;
        } else {
          _tmpChorusEnd = _cursor.getInt(_cursorIndexOfChorusEnd);
        }
        final Integer _tmpTryFileSize;
        if (_cursor.isNull(_cursorIndexOfTryFileSize)) {
          _tmpTryFileSize = null;
        } else {
          _tmpTryFileSize = _cursor.getInt(_cursorIndexOfTryFileSize);
        }
        final Integer _tmpTryPlayable;
        if (_cursor.isNull(_cursorIndexOfTryPlayable)) {
          _tmpTryPlayable = null;
        } else {
          _tmpTryPlayable = _cursor.getInt(_cursorIndexOfTryPlayable);
        }
        final Integer _tmpUnplayableCode;
        if (_cursor.isNull(_cursorIndexOfUnplayableCode)) {
          _tmpUnplayableCode = null;
        } else {
          _tmpUnplayableCode = _cursor.getInt(_cursorIndexOfUnplayableCode);
        }
        final String _tmpUnplayableMsg;
        if (_cursor.isNull(_cursorIndexOfUnplayableMsg)) {
          _tmpUnplayableMsg = null;
        } else {
          _tmpUnplayableMsg = _cursor.getString(_cursorIndexOfUnplayableMsg);
        }
        final Integer _tmpUserOwnRule;
        if (_cursor.isNull(_cursorIndexOfUserOwnRule)) {
          _tmpUserOwnRule = null;
        } else {
          _tmpUserOwnRule = _cursor.getInt(_cursorIndexOfUserOwnRule);
        }
        final Integer _tmpVip;
        if (_cursor.isNull(_cursorIndexOfVip)) {
          _tmpVip = null;
        } else {
          _tmpVip = _cursor.getInt(_cursorIndexOfVip);
        }
        final Integer _tmpLongAudioVip;
        if (_cursor.isNull(_cursorIndexOfLongAudioVip)) {
          _tmpLongAudioVip = null;
        } else {
          _tmpLongAudioVip = _cursor.getInt(_cursorIndexOfLongAudioVip);
        }
        final Integer _tmpMusicFlag;
        if (_cursor.isNull(_cursorIndexOfMusicFlag)) {
          _tmpMusicFlag = null;
        } else {
          _tmpMusicFlag = _cursor.getInt(_cursorIndexOfMusicFlag);
        }
        final Integer _tmpOpiPlayFlag;
        if (_cursor.isNull(_cursorIndexOfOpiPlayFlag)) {
          _tmpOpiPlayFlag = null;
        } else {
          _tmpOpiPlayFlag = _cursor.getInt(_cursorIndexOfOpiPlayFlag);
        }
        final Integer _tmpSongType;
        if (_cursor.isNull(_cursorIndexOfSongType)) {
          _tmpSongType = null;
        } else {
          _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
        }
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        final Long _tmpListenCount;
        if (_cursor.isNull(_cursorIndexOfListenCount)) {
          _tmpListenCount = null;
        } else {
          _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
        }
        final String _tmpSinger;
        if (_cursor.isNull(_cursorIndexOfSinger)) {
          _tmpSinger = null;
        } else {
          _tmpSinger = _cursor.getString(_cursorIndexOfSinger);
        }
        final List<String> _tmpSinger_1;
        // The first-set converterData rebuilds the singer list from the raw text.
        _tmpSinger_1 = converterData.stringToList(_tmpSinger);
        final Integer _tmpSize320mp3;
        if (_cursor.isNull(_cursorIndexOfSize320mp)) {
          _tmpSize320mp3 = null;
        } else {
          _tmpSize320mp3 = _cursor.getInt(_cursorIndexOfSize320mp);
        }
        final Integer _tmpSizeFlac;
        if (_cursor.isNull(_cursorIndexOfSizeFlac)) {
          _tmpSizeFlac = null;
        } else {
          _tmpSizeFlac = _cursor.getInt(_cursorIndexOfSizeFlac);
        }
        final Integer _tmpFilterOffsetForSearch;
        if (_cursor.isNull(_cursorIndexOfFilterOffsetForSearch)) {
          _tmpFilterOffsetForSearch = null;
        } else {
          _tmpFilterOffsetForSearch = _cursor.getInt(_cursorIndexOfFilterOffsetForSearch);
        }
        final Integer _tmpSongVersion;
        if (_cursor.isNull(_cursorIndexOfSongVersion)) {
          _tmpSongVersion = null;
        } else {
          _tmpSongVersion = _cursor.getInt(_cursorIndexOfSongVersion);
        }
        final String _tmpSongTypeDolby;
        if (_cursor.isNull(_cursorIndexOfSongTypeDolby)) {
          _tmpSongTypeDolby = null;
        } else {
          _tmpSongTypeDolby = _cursor.getString(_cursorIndexOfSongTypeDolby);
        }
        final Integer _tmpBpm;
        if (_cursor.isNull(_cursorIndexOfBpm)) {
          _tmpBpm = null;
        } else {
          _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        }
        final String _tmpSongToken;
        if (_cursor.isNull(_cursorIndexOfSongToken)) {
          _tmpSongToken = null;
        } else {
          _tmpSongToken = _cursor.getString(_cursorIndexOfSongToken);
        }
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final Integer _tmpShouldPay;
        if (_cursor.isNull(_cursorIndexOfShouldPay)) {
          _tmpShouldPay = null;
        } else {
          _tmpShouldPay = _cursor.getInt(_cursorIndexOfShouldPay);
        }
        final Integer _tmpPayPrice;
        if (_cursor.isNull(_cursorIndexOfPayPrice)) {
          _tmpPayPrice = null;
        } else {
          _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
        }
        final Double _tmpVolumeGain;
        if (_cursor.isNull(_cursorIndexOfVolumeGain)) {
          _tmpVolumeGain = null;
        } else {
          _tmpVolumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
        }
        final Double _tmpVolumePeak;
        if (_cursor.isNull(_cursorIndexOfVolumePeak)) {
          _tmpVolumePeak = null;
        } else {
          _tmpVolumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
        }
        final String _tmpSongTypeGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongTypeGalaxy)) {
          _tmpSongTypeGalaxy = null;
        } else {
          _tmpSongTypeGalaxy = _cursor.getString(_cursorIndexOfSongTypeGalaxy);
        }
        final String _tmpSongPlayUrlGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlGalaxy)) {
          _tmpSongPlayUrlGalaxy = null;
        } else {
          _tmpSongPlayUrlGalaxy = _cursor.getString(_cursorIndexOfSongPlayUrlGalaxy);
        }
        final String _tmpSongPlayUrlAccom;
        if (_cursor.isNull(_cursorIndexOfSongPlayUrlAccom)) {
          _tmpSongPlayUrlAccom = null;
        } else {
          _tmpSongPlayUrlAccom = _cursor.getString(_cursorIndexOfSongPlayUrlAccom);
        }
        final Integer _tmpSongSizeGalaxy;
        if (_cursor.isNull(_cursorIndexOfSongSizeGalaxy)) {
          _tmpSongSizeGalaxy = null;
        } else {
          _tmpSongSizeGalaxy = _cursor.getInt(_cursorIndexOfSongSizeGalaxy);
        }
        final Long _tmpVkeyLeftSec;
        if (_cursor.isNull(_cursorIndexOfVkeyLeftSec)) {
          _tmpVkeyLeftSec = null;
        } else {
          _tmpVkeyLeftSec = _cursor.getLong(_cursorIndexOfVkeyLeftSec);
        }
        final Integer _tmpSupportGalaxy;
        if (_cursor.isNull(_cursorIndexOfSupportGalaxy)) {
          _tmpSupportGalaxy = null;
        } else {
          _tmpSupportGalaxy = _cursor.getInt(_cursorIndexOfSupportGalaxy);
        }
        final Integer _tmpSupportExcellent;
        if (_cursor.isNull(_cursorIndexOfSupportExcellent)) {
          _tmpSupportExcellent = null;
        } else {
          _tmpSupportExcellent = _cursor.getInt(_cursorIndexOfSupportExcellent);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final Integer _tmpDownloadQuality;
        if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
          _tmpDownloadQuality = null;
        } else {
          _tmpDownloadQuality = _cursor.getInt(_cursorIndexOfDownloadQuality);
        }
        final String _tmpQualityList;
        if (_cursor.isNull(_cursorIndexOfQualityList)) {
          _tmpQualityList = null;
        } else {
          _tmpQualityList = _cursor.getString(_cursorIndexOfQualityList);
        }
        final List<SongQuality> _tmpQualityList_1;
        // The first-set songQualityConverter parses the quality list.
        _tmpQualityList_1 = songQualityConverter.stringToQualityList(_tmpQualityList);
        final String _tmpTmpPlayKey;
        if (_cursor.isNull(_cursorIndexOfTmpPlayKey)) {
          _tmpTmpPlayKey = null;
        } else {
          _tmpTmpPlayKey = _cursor.getString(_cursorIndexOfTmpPlayKey);
        }
        final Integer _tmpAlert;
        if (_cursor.isNull(_cursorIndexOfAlert)) {
          _tmpAlert = null;
        } else {
          _tmpAlert = _cursor.getInt(_cursorIndexOfAlert);
        }
        final Integer _tmpEntityType;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityType = null;
        } else {
          _tmpEntityType = _cursor.getInt(_cursorIndexOfEntityType);
        }
        final Long _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
        }
        final String _tmpDesc;
        if (_cursor.isNull(_cursorIndexOfDesc)) {
          _tmpDesc = null;
        } else {
          _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        }
        final Long _tmpSongKey;
        if (_cursor.isNull(_cursorIndexOfSongKey)) {
          _tmpSongKey = null;
        } else {
          _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
        }
        final String _tmpSongMediaMid;
        if (_cursor.isNull(_cursorIndexOfSongMediaMid)) {
          _tmpSongMediaMid = null;
        } else {
          _tmpSongMediaMid = _cursor.getString(_cursorIndexOfSongMediaMid);
        }
        final String _tmpAlbumPMId;
        if (_cursor.isNull(_cursorIndexOfAlbumPMId)) {
          _tmpAlbumPMId = null;
        } else {
          _tmpAlbumPMId = _cursor.getString(_cursorIndexOfAlbumPMId);
        }
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        final Integer _tmpDownloadBitRate;
        if (_cursor.isNull(_cursorIndexOfDownloadBitRate)) {
          _tmpDownloadBitRate = null;
        } else {
          _tmpDownloadBitRate = _cursor.getInt(_cursorIndexOfDownloadBitRate);
        }
        final String _tmpTrace;
        if (_cursor.isNull(_cursorIndexOfTrace)) {
          _tmpTrace = null;
        } else {
          _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
        }
        final String _tmpTjReport;
        if (_cursor.isNull(_cursorIndexOfTjReport)) {
          _tmpTjReport = null;
        } else {
          _tmpTjReport = _cursor.getString(_cursorIndexOfTjReport);
        }
        final String _tmpPlayPath;
        if (_cursor.isNull(_cursorIndexOfPlayPath)) {
          _tmpPlayPath = null;
        } else {
          _tmpPlayPath = _cursor.getString(_cursorIndexOfPlayPath);
        }
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        // Same tri-state mapping as the other reads: NULL gives null, non-zero gives true, 0 gives
        // false.
        final Boolean _tmpNeedEncrypt;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfNeedEncrypt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfNeedEncrypt);
        }
        if(_tmp == null) {
          _tmpNeedEncrypt = null;
        } else {
          _tmpNeedEncrypt = _tmp != 0;
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        final Integer _tmpSourceType;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmpSourceType = null;
        } else {
          _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        }
        final int _tmpSongTypeInner;
        _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
        final long _tmpFakeSongId;
        _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
        final int _tmpFakeSongTypeInner;
        _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        // The list values are passed through their _1 variables, not the raw text held under the
        // plain names.
        _result = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList_1,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger_1,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList_1,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
        // The key is set after construction, as in the other reads.
        _result.setKey(_cursor.getLong(_cursorIndexOfKey));
      } else {
        // An unknown songId gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one song through the interface's default body, wrapped in a single transaction.
   */
  @Override
  public void insertSong(SongEntity song) {
    // Hotfix hook: a patch may take over this method.
    byte[] __sword = SwordSwitches.switches1;
    // Bit 7 of byte 281 decides whether the proxy is consulted. If the proxy reports isSupported,
    // the method returns without opening a transaction.
    if (__sword != null && (__sword[281] >> 7 & 1) > 0) {
      SwordProxyResult __res = SwordProxy.proxyOneArg(song, this, 2256);
      if (__res.isSupported)  {
        return;
      }
    }
    // Every write made by the default body joins this one transaction, so its steps commit or roll
    // back together.
    database.beginTransaction();
    try {
      // LocalSongDao.DefaultImpls holds the default body of insertSong, which receives this DAO
      // and can call its other methods, all of which run inside the transaction opened above.
      LocalSongDao.DefaultImpls.insertSong(LocalSongDao_Impl.this, song);
      // Reached only if the default body returned normally, so any exception it throws leads to a
      // rollback.
      database.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only when the success flag was set.
      database.endTransaction();
    }
  }
}
