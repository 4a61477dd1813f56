package com.tencent.qqmusic.common.db.room.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.qqmusic.common.db.room.entity.LocalSongEntity;
import com.tencent.qqmusic.openapisdk.model.SongQuality;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.SingerEntity;
import com.tencent.qqmusiccommon.room.entity.SongEntity;
import java.util.List;

// This part of the DAO implementation reads a single song by its file path and
// checks whether a local song entry is marked as deleted. It uses the shared
// type converters and the database handle declared below.
@SuppressWarnings({"unchecked", "cast"})
public final class LocalSongDao_Impl implements LocalSongDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalSongEntity> __insertionAdapterOfLocalSongEntity;

  // Each converter instance is created once per DAO and reused for every row mapped by this class.
  private final SingerTypeCover __singerTypeCover = new SingerTypeCover();

  private final ConverterData __converterData = new ConverterData();

  private final SongQualityEntityConverter __songQualityEntityConverter = new SongQualityEntityConverter();

  @Override
  public SongEntity getSongByFilePath(final String filePath) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 4 of switches1[282] gates a proxy path. For example, 0x10 gives (0x10 >> 4) & 1 = 1.
    // When the bit is set and the proxy result reports isSupported, its result is returned and the
    // database is never queried. When switches1 is null, the query always runs.
    if (switches1 != null && ((switches1[282] >> 4) & 1) > 0) {
      SwordProxyResult __sproxyResult;
      // 2261 identifies this method to the proxy. It must stay distinct from the 2260 used by
      // isDeleted, or the two calls would be confused.
      __sproxyResult = SwordProxy.proxyOneArg(filePath, this, 2261);
      if (__sproxyResult.isSupported) {
        // The proxy result is cast straight to SongEntity, so whatever the proxy returns must be a
        // SongEntity or null, or a ClassCastException follows.
        return (SongEntity)__sproxyResult.result;
      }
    }
    // Only rows whose entityType is 2 match, so an entry stored under another entityType with the
    // same path is not returned. If several rows match, only the first one the cursor yields is
    // used, and SQLite gives no ordering guarantee without ORDER BY.
    final String _sql = "SELECT * FROM SongEntity WHERE filePath = ? AND SongEntity.entityType = 2";
    // The statement comes from a shared pool and is sized for exactly one bound argument. It has
    // to be released in the finally block below so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as SQL NULL. In SQL, "filePath = NULL" is never true, so a null
    // argument always yields no row and a null result rather than an exception.
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    // This query blocks the calling thread. The assertion rejects calls made while a suspending
    // (coroutine) transaction is active on this thread, where a blocking read could deadlock.
    __db.assertNotSuspendingTransaction();
    // Passing false keeps the live cursor instead of a copied one, and null means the query cannot
    // be cancelled. The cursor must therefore be closed on every path, which the finally block
    // does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before reading, so the reads below do not
      // depend on the column order of SELECT *. If the table lacks any of these columns,
      // getColumnIndexOrThrow throws and no partial entity is built.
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
      // _result is assigned exactly once on each branch, either the mapped row or null.
      final SongEntity _result;
      // An empty result set leaves the cursor unmoved and the method returns null. Callers must
      // handle a missing song as null, not as an exception.
      if(_cursor.moveToFirst()) {
        final long _tmpSongId;
        // songId is read as a primitive with no null check, so it is treated as a required column.
        // Each nullable column below is checked with isNull first, because getInt or getLong on a
        // NULL would silently give a number instead of null.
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
          // Nullable integer columns are boxed into Integer so that SQL NULL survives as Java null
          // instead of becoming 0.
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
        // The other-singer list is stored as one string column. The raw value, possibly null, is
        // read first and then handed to the converter.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfOtherSingerList);
        }
        final List<SingerEntity> _tmpOtherSingerList;
        // The converter receives null when the column is NULL. What it returns in that case is up
        // to SingerTypeCover, not this method.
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
        // listenCount is read as a Long, so values beyond the int range are kept intact.
        final Long _tmpListenCount;
        if (_cursor.isNull(_cursorIndexOfListenCount)) {
          _tmpListenCount = null;
        } else {
          _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
        }
        // The singer column is also a serialized list and goes through ConverterData, not
        // SingerTypeCover. The two list columns use different converters and must not be swapped.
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
        // Gain and peak are read as doubles. A NULL stays null instead of becoming 0.0, which
        // would look like a real measurement.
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
        // vkeyLeftSec is read as a Long to keep 64-bit values.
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
        // The quality list is a serialized string decoded by the song-quality converter. A NULL
        // column passes null to the converter.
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
        // needEncrypt is stored as an integer and turned into a three-state Boolean. NULL stays
        // null, 0 becomes false, and any other value, such as 1 or 2, becomes true.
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
        // songTypeInner, fakeSongId, fakeSongTypeInner and position are read as primitives with no
        // null check, so they are treated as required columns. A NULL there would come through as
        // a number, not null.
        final int _tmpSongTypeInner;
        _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
        final long _tmpFakeSongId;
        _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
        final int _tmpFakeSongTypeInner;
        _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        // The argument order must match the SongEntity constructor exactly. Many neighbouring
        // arguments share a type, such as String or Integer, so a swapped pair would still compile
        // but fill the wrong fields.
        _result = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
        // key is not a constructor argument, so it is set after construction. It is read as a
        // primitive long with no null check.
        _result.setKey(_cursor.getLong(_cursorIndexOfKey));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both the found and
      // not-found paths and when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isDeleted(final long songIdKey) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 3 of the same switch byte used by getSongByFilePath gates this method's proxy. For
    // example, 0x08 gives (0x08 >> 3) & 1 = 1, while 0x10 sets only the other method's bit.
    if (switches1 != null && ((switches1[282] >> 3) & 1) > 0) {
      SwordProxyResult __sproxyResult;
      __sproxyResult = SwordProxy.proxyOneArg(songIdKey, this, 2260);
      if (__sproxyResult.isSupported) {
        // The proxy result is unboxed from Boolean. A null result while isSupported is true would
        // throw a NullPointerException here.
        return (Boolean)__sproxyResult.result;
      }
    }
    // Only the deleted column is selected, so it is read by position 0 below and not by name.
    final String _sql = "SELECT deleted FROM local_song WHERE songIdKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The key is a primitive long, so there is no null branch, unlike the path binding above.
    _statement.bindLong(_argIndex, songIdKey);
    // The same blocking-read rule applies: the call must not be made inside a suspending
    // transaction on this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // If several rows share the key, only the first one the cursor yields decides the answer.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // A NULL deleted value reads as 0 here, because there is no isNull check, and so counts as
        // not deleted.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement happens whether or not a row was
      // found.
      _cursor.close();
      _statement.release();
    }
  }

}
