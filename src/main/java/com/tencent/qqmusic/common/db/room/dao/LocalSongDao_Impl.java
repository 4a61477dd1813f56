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

// Room DAO implementation for local songs: sets up the shared converters, the insert and
// update adapters, and the prepared statements.
public final class LocalSongDao_Impl implements LocalSongDao {
  /**
   * The database the adapters and shared statements are bound to; all of them are created against
   * it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * The three converters are instance fields shared by every bind call of the update adapter,
   * reached through accessors on the outer class.
   */
  private final SingerTypeCover singerTypeConverter = new SingerTypeCover();

  private final ConverterData converterData = new ConverterData();

  private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();

  private final EntityInsertionAdapter<LocalSongEntity> __insertionAdapterOfLocalSongEntity;

  private final EntityDeletionOrUpdateAdapter<SongEntity> __updateAdapterOfSongEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSongEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeletedStatus;

  public LocalSongDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for local_song rows. Because of OR REPLACE, a conflict replaces the existing
    // row rather than failing.
    this.__insertionAdapterOfLocalSongEntity = new EntityInsertionAdapter<LocalSongEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final byte[] switches = SwordSwitches.switches1;
        // Each generated method first tests its own bit in the switch bytes; when the byte array
        // is absent the check is false and the generated body runs. Bits 4 to 7 of byte 280 and
        // bits 0 and 1 of byte 281 are used in turn by the six methods here, paired with proxy ids
        // 2245 to 2250.
        if (switches != null ? (switches[280] >> 4 & 1) > 0 : false) {
          SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2245);
          // A proxied query is used only when the proxy reports it as supported; otherwise the
          // built-in SQL below is returned.
          if (result.isSupported) {
            return (String) result.result;
          }
        }
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with no id yet gets a new rowid
        // from SQLite, while a non-zero id makes OR REPLACE overwrite the row that has it.
        return "INSERT OR REPLACE INTO `local_song` (`id`,`songIdKey`,`deleted`,`filePath`,`parentPath`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final LocalSongEntity value) {
        final byte[] switches = SwordSwitches.switches1;
        // When the proxy handles the call, nothing is bound here, so the proxy is responsible for
        // every placeholder of the statement.
        if ((switches != null ? (switches[280] >> 5 & 1) > 0 : false) && SwordProxy.proxyMoreArgs(new Object[]{stmt, value}, this, 2246).isSupported) {
          return;
        }
        // Bind indexes follow the column order in the INSERT text above; reordering either one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSongIdKey());
        // The boolean is stored as 1 or 0, since SQLite has no boolean type.
        final int _tmp = value.getDeleted() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Nullable strings are bound as SQL NULL rather than passed to bindString, which does not
        // accept null.
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getParentPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentPath());
        }
      }
    };
    // Update adapter for SongEntity rows, keyed by `key`. Every column is rewritten on each
    // update, so fields left null on the entity are stored as NULL.
    this.__updateAdapterOfSongEntity = new EntityDeletionOrUpdateAdapter<SongEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final byte[] switches = SwordSwitches.switches1;
        if (switches != null ? (switches[280] >> 6 & 1) > 0 : false) {
          SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2247);
          if (result.isSupported) {
            return (String) result.result;
          }
        }
        // OR ABORT makes a constraint failure roll back this one statement and raise an error,
        // instead of skipping or replacing rows. The final placeholder, after `key` in the SET
        // list, belongs to the WHERE clause.
        return "UPDATE OR ABORT `SongEntity` SET `songId` = ?,`songMid` = ?,`songName` = ?,`subTitle` = ?,`albumId` = ?,`albumMid` = ?,`albumName` = ?,`albumPic` = ?,`albumPic150x150` = ?,`albumPic300x300` = ?,`albumPic500x500` = ?,`albumTitle` = ?,`author` = ?,`copyright` = ?,`genre` = ?,`hot` = ?,`digitalAlbum` = ?,`only` = ?,`kSongId` = ?,`kSongMid` = ?,`language` = ?,`matchLyric` = ?,`mvId` = ?,`mvVid` = ?,`origin` = ?,`otherSingerList` = ?,`playable` = ?,`publicTime` = ?,`singerId` = ?,`singerMid` = ?,`singerName` = ?,`singerPic` = ?,`singerPic150x150` = ?,`singerPic300x300` = ?,`singerPic500x500` = ?,`singerTitle` = ?,`songH5Url` = ?,`songPlayTime` = ?,`songPlayUrl` = ?,`songPlayUrlHq` = ?,`songPlayUrlDolby` = ?,`songPlayUrlHiRes` = ?,`songPlayUrlSq` = ?,`songPlayUrlStandard` = ?,`songSize` = ?,`songSizeHq` = ?,`songSizeSq` = ?,`songSizeDolby` = ?,`songSizeHiRes` = ?,`songSizeStandard` = ?,`songSizeAccom` = ?,`tryBegin` = ?,`tryEnd` = ?,`chorusBegin` = ?,`chorusEnd` = ?,`tryFileSize` = ?,`tryPlayable` = ?,`unplayableCode` = ?,`unplayableMsg` = ?,`userOwnRule` = ?,`vip` = ?,`longAudioVip` = ?,`musicFlag` = ?,`opiPlayFlag` = ?,`songType` = ?,`updateTime` = ?,`listenCount` = ?,`singer` = ?,`size320mp3` = ?,`sizeFlac` = ?,`filterOffsetForSearch` = ?,`songVersion` = ?,`songTypeDolby` = ?,`bpm` = ?,`songToken` = ?,`action` = ?,`extra` = ?,`shouldPay` = ?,`payPrice` = ?,`volumeGain` = ?,`volumePeak` = ?,`songTypeGalaxy` = ?,`songPlayUrlGalaxy` = ?,`songPlayUrlAccom` = ?,`songSizeGalaxy` = ?,`vkeyLeftSec` = ?,`supportGalaxy` = ?,`supportExcellent` = ?,`filePath` = ?,`downloadQuality` = ?,`qualityList` = ?,`tmpPlayKey` = ?,`alert` = ?,`entityType` = ?,`entityId` = ?,`desc` = ?,`songKey` = ?,`songMediaMid` = ?,`albumPMId` = ?,`version` = ?,`downloadBitRate` = ?,`trace` = ?,`tjReport` = ?,`playPath` = ?,`ext` = ?,`needEncrypt` = ?,`url` = ?,`sourceId` = ?,`sourceType` = ?,`songTypeInner` = ?,`fakeSongId` = ?,`fakeSongTypeInner` = ?,`position` = ?,`key` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SongEntity value) {
        final byte[] switches = SwordSwitches.switches1;
        // Same bypass rule as the insert adapter: a supported proxy call leaves every parameter
        // unbound here.
        if ((switches != null ? (switches[280] >> 7 & 1) > 0 : false) && SwordProxy.proxyMoreArgs(new Object[]{stmt, value}, this, 2248).isSupported) {
          return;
        }
        // Parameters 1 to 114 follow the SET column order in the query text, and 115 is the WHERE
        // key. Adding or moving a column means changing both the SQL and every index from that
        // point on.
        stmt.bindLong(1, value.getSongId());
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
        // Boxed numeric fields are tested for null before bindLong, because unboxing a null would
        // throw; a null becomes SQL NULL.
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
        // The other-singer list has no column type of its own and is stored as the string from the
        // singer type converter; if that converter returns null, the column is set to NULL.
        final String _tmp = LocalSongDao_Impl.getSingerTypeCover(LocalSongDao_Impl.this).singerListToString(value.getOtherSingerList());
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
        if (value.getListenCount() == null) {
          stmt.bindNull(67);
        } else {
          stmt.bindLong(67, value.getListenCount());
        }
        // The singer field is likewise flattened to a string by the shared data converter before
        // binding.
        final String _tmp_1 = LocalSongDao_Impl.getConverterData(LocalSongDao_Impl.this).dataToString(value.getSinger());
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
        if (value.getVolumeGain() == null) {
          stmt.bindNull(80);
        } else {
          // Volume gain and peak are floating-point values, so they use bindDouble, unlike the
          // other numeric columns.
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
        // The quality list is serialized by the song quality converter; a null result is stored as
        // NULL.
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
        // The nullable Boolean is mapped to 1, 0 or null before binding, so a missing value stays
        // NULL and is not stored as false.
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
        // These five getters are bound with no null check, so they are assumed to be primitives or
        // never null; a null boxed value here would fail on unboxing.
        stmt.bindLong(110, value.getSongTypeInner());
        stmt.bindLong(111, value.getFakeSongId());
        stmt.bindLong(112, value.getFakeSongTypeInner());
        stmt.bindLong(113, value.getPosition());
        stmt.bindLong(114, value.getKey());
        // The key is bound again for the WHERE clause.
        stmt.bindLong(115, value.getKey());
      }
    };
    // SharedSQLiteStatement compiles its query once and reuses it, so createQuery must return the
    // same SQL on every call.
    this.__preparedStmtOfDeleteSongEntity = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final byte[] switches = SwordSwitches.switches1;
        if (switches != null ? (switches[281] & 1) > 0 : false) {
          SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2249);
          if (result.isSupported) {
            return (String) result.result;
          }
        }
        // Only rows whose entityType is 2 are removed; other rows with the same songKey are kept.
        return "DELETE FROM SongEntity WHERE songKey = ? AND SongEntity.entityType = 2";
      }
    };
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
        // The deleted flag is a bound parameter, so the same statement both sets and clears it.
        // Callers are expected to bind 1 or 0 to match the insert adapter's encoding.
        return "UPDATE local_song SET deleted = ? WHERE songIdKey = ?";
      }
    };
  }

}
