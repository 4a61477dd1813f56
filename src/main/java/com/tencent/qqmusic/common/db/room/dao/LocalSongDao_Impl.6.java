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

/**
 * Room DAO implementation for local songs. It reads rows of the SongEntity table into SongEntity
 * objects and wraps inserts in a begin/commit/end bracket on the shared RoomDatabase. Each
 * instance keeps its own converter objects for the columns stored as encoded strings.
 */
public final class LocalSongDao_Impl implements LocalSongDao {
  private final SingerTypeCover singerTypeConverter = new SingerTypeCover();
  private final ConverterData converterData = new ConverterData();
  private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();
  private final RoomDatabase database;
  private final EntityInsertionAdapter<LocalSongEntity> insertionAdapter;
  /**
   * Returns the song with this songId and entityType 2, or null when there is none. The hook below
   * can replace the whole lookup.
   */
  @Override
  public SongEntity findSongById(long id) {
    // Hotfix hook: a patch may supply the result instead of this method.
    byte[] __sword = SwordSwitches.switches1;
    // When the switch array exists and this bit is set, the proxy is asked first. If the proxy
    // reports support, its result replaces the query entirely and nothing below runs.
    if (__sword != null && (__sword[282] >> 6 & 1) > 0) {
      // The proxy receives the id, this instance and a fixed method number. Its result is cast to
      // SongEntity, so a supporting proxy must return a SongEntity or null, otherwise the cast
      // throws.
      SwordProxyResult __res = SwordProxy.proxyOneArg(id, this, 2263);
      if (__res.isSupported)  {
        return (SongEntity)__res.result;
      }
    }
    // Only rows whose entityType is 2 can match. A row with the same songId but another entityType
    // is invisible to this lookup, so changing the literal changes which rows every caller can
    // find.
    final String _sql = "SELECT * FROM SongEntity WHERE songId = ? AND SongEntity.entityType = 2";
    // The argument count of 1 must equal the number of '?' placeholders in the SQL. Adding a
    // condition with another placeholder means raising this count and binding the extra value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indexes are 1-based, following SQLite. Index 1 is the first '?', here songId.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.d();
    // The statement is bound before the query runs and is not rebound afterwards. Passing null
    // means the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // SELECT * returns columns in table order, so every column is looked up by name once, before
      // any row is read. A column renamed in the entity but not here would break the lookups
      // below.
      final int _cursorIndexOfSongId = CursorUtil.e(_cursor, "songId");
      final int _cursorIndexOfSongMid = CursorUtil.e(_cursor, "songMid");
      final int _cursorIndexOfSongName = CursorUtil.e(_cursor, "songName");
      final int _cursorIndexOfSubTitle = CursorUtil.e(_cursor, "subTitle");
      final int _cursorIndexOfAlbumId = CursorUtil.e(_cursor, "albumId");
      final int _cursorIndexOfAlbumMid = CursorUtil.e(_cursor, "albumMid");
      final int _cursorIndexOfAlbumName = CursorUtil.e(_cursor, "albumName");
      final int _cursorIndexOfAlbumPic = CursorUtil.e(_cursor, "albumPic");
      final int _cursorIndexOfAlbumPic150x150 = CursorUtil.e(_cursor, "albumPic150x150");
      final int _cursorIndexOfAlbumPic300x300 = CursorUtil.e(_cursor, "albumPic300x300");
      final int _cursorIndexOfAlbumPic500x500 = CursorUtil.e(_cursor, "albumPic500x500");
      final int _cursorIndexOfAlbumTitle = CursorUtil.e(_cursor, "albumTitle");
      final int _cursorIndexOfAuthor = CursorUtil.e(_cursor, "author");
      final int _cursorIndexOfCopyright = CursorUtil.e(_cursor, "copyright");
      final int _cursorIndexOfGenre = CursorUtil.e(_cursor, "genre");
      final int _cursorIndexOfHot = CursorUtil.e(_cursor, "hot");
      final int _cursorIndexOfDigitalAlbum = CursorUtil.e(_cursor, "digitalAlbum");
      final int _cursorIndexOfOnly = CursorUtil.e(_cursor, "only");
      final int _cursorIndexOfKSongId = CursorUtil.e(_cursor, "kSongId");
      final int _cursorIndexOfKSongMid = CursorUtil.e(_cursor, "kSongMid");
      final int _cursorIndexOfLanguage = CursorUtil.e(_cursor, "language");
      final int _cursorIndexOfMatchLyric = CursorUtil.e(_cursor, "matchLyric");
      final int _cursorIndexOfMvId = CursorUtil.e(_cursor, "mvId");
      final int _cursorIndexOfMvVid = CursorUtil.e(_cursor, "mvVid");
      final int _cursorIndexOfOrigin = CursorUtil.e(_cursor, "origin");
      final int _cursorIndexOfOtherSingerList = CursorUtil.e(_cursor, "otherSingerList");
      final int _cursorIndexOfPlayable = CursorUtil.e(_cursor, "playable");
      final int _cursorIndexOfPublicTime = CursorUtil.e(_cursor, "publicTime");
      final int _cursorIndexOfSingerId = CursorUtil.e(_cursor, "singerId");
      final int _cursorIndexOfSingerMid = CursorUtil.e(_cursor, "singerMid");
      final int _cursorIndexOfSingerName = CursorUtil.e(_cursor, "singerName");
      final int _cursorIndexOfSingerPic = CursorUtil.e(_cursor, "singerPic");
      final int _cursorIndexOfSingerPic150x150 = CursorUtil.e(_cursor, "singerPic150x150");
      final int _cursorIndexOfSingerPic300x300 = CursorUtil.e(_cursor, "singerPic300x300");
      final int _cursorIndexOfSingerPic500x500 = CursorUtil.e(_cursor, "singerPic500x500");
      final int _cursorIndexOfSingerTitle = CursorUtil.e(_cursor, "singerTitle");
      final int _cursorIndexOfSongH5Url = CursorUtil.e(_cursor, "songH5Url");
      final int _cursorIndexOfSongPlayTime = CursorUtil.e(_cursor, "songPlayTime");
      final int _cursorIndexOfSongPlayUrl = CursorUtil.e(_cursor, "songPlayUrl");
      final int _cursorIndexOfSongPlayUrlHq = CursorUtil.e(_cursor, "songPlayUrlHq");
      final int _cursorIndexOfSongPlayUrlDolby = CursorUtil.e(_cursor, "songPlayUrlDolby");
      final int _cursorIndexOfSongPlayUrlHiRes = CursorUtil.e(_cursor, "songPlayUrlHiRes");
      final int _cursorIndexOfSongPlayUrlSq = CursorUtil.e(_cursor, "songPlayUrlSq");
      final int _cursorIndexOfSongPlayUrlStandard = CursorUtil.e(_cursor, "songPlayUrlStandard");
      final int _cursorIndexOfSongSize = CursorUtil.e(_cursor, "songSize");
      final int _cursorIndexOfSongSizeHq = CursorUtil.e(_cursor, "songSizeHq");
      final int _cursorIndexOfSongSizeSq = CursorUtil.e(_cursor, "songSizeSq");
      final int _cursorIndexOfSongSizeDolby = CursorUtil.e(_cursor, "songSizeDolby");
      final int _cursorIndexOfSongSizeHiRes = CursorUtil.e(_cursor, "songSizeHiRes");
      final int _cursorIndexOfSongSizeStandard = CursorUtil.e(_cursor, "songSizeStandard");
      final int _cursorIndexOfSongSizeAccom = CursorUtil.e(_cursor, "songSizeAccom");
      final int _cursorIndexOfTryBegin = CursorUtil.e(_cursor, "tryBegin");
      final int _cursorIndexOfTryEnd = CursorUtil.e(_cursor, "tryEnd");
      final int _cursorIndexOfChorusBegin = CursorUtil.e(_cursor, "chorusBegin");
      final int _cursorIndexOfChorusEnd = CursorUtil.e(_cursor, "chorusEnd");
      final int _cursorIndexOfTryFileSize = CursorUtil.e(_cursor, "tryFileSize");
      final int _cursorIndexOfTryPlayable = CursorUtil.e(_cursor, "tryPlayable");
      final int _cursorIndexOfUnplayableCode = CursorUtil.e(_cursor, "unplayableCode");
      final int _cursorIndexOfUnplayableMsg = CursorUtil.e(_cursor, "unplayableMsg");
      final int _cursorIndexOfUserOwnRule = CursorUtil.e(_cursor, "userOwnRule");
      final int _cursorIndexOfVip = CursorUtil.e(_cursor, "vip");
      final int _cursorIndexOfLongAudioVip = CursorUtil.e(_cursor, "longAudioVip");
      final int _cursorIndexOfMusicFlag = CursorUtil.e(_cursor, "musicFlag");
      final int _cursorIndexOfOpiPlayFlag = CursorUtil.e(_cursor, "opiPlayFlag");
      final int _cursorIndexOfSongType = CursorUtil.e(_cursor, "songType");
      final int _cursorIndexOfUpdateTime = CursorUtil.e(_cursor, "updateTime");
      final int _cursorIndexOfListenCount = CursorUtil.e(_cursor, "listenCount");
      final int _cursorIndexOfSinger = CursorUtil.e(_cursor, "singer");
      final int _cursorIndexOfSize320mp = CursorUtil.e(_cursor, "size320mp3");
      final int _cursorIndexOfSizeFlac = CursorUtil.e(_cursor, "sizeFlac");
      final int _cursorIndexOfFilterOffsetForSearch = CursorUtil.e(_cursor, "filterOffsetForSearch");
      final int _cursorIndexOfSongVersion = CursorUtil.e(_cursor, "songVersion");
      final int _cursorIndexOfSongTypeDolby = CursorUtil.e(_cursor, "songTypeDolby");
      final int _cursorIndexOfBpm = CursorUtil.e(_cursor, "bpm");
      final int _cursorIndexOfSongToken = CursorUtil.e(_cursor, "songToken");
      final int _cursorIndexOfAction = CursorUtil.e(_cursor, "action");
      final int _cursorIndexOfExtra = CursorUtil.e(_cursor, "extra");
      final int _cursorIndexOfShouldPay = CursorUtil.e(_cursor, "shouldPay");
      final int _cursorIndexOfPayPrice = CursorUtil.e(_cursor, "payPrice");
      final int _cursorIndexOfVolumeGain = CursorUtil.e(_cursor, "volumeGain");
      final int _cursorIndexOfVolumePeak = CursorUtil.e(_cursor, "volumePeak");
      final int _cursorIndexOfSongTypeGalaxy = CursorUtil.e(_cursor, "songTypeGalaxy");
      final int _cursorIndexOfSongPlayUrlGalaxy = CursorUtil.e(_cursor, "songPlayUrlGalaxy");
      final int _cursorIndexOfSongPlayUrlAccom = CursorUtil.e(_cursor, "songPlayUrlAccom");
      final int _cursorIndexOfSongSizeGalaxy = CursorUtil.e(_cursor, "songSizeGalaxy");
      final int _cursorIndexOfVkeyLeftSec = CursorUtil.e(_cursor, "vkeyLeftSec");
      final int _cursorIndexOfSupportGalaxy = CursorUtil.e(_cursor, "supportGalaxy");
      final int _cursorIndexOfSupportExcellent = CursorUtil.e(_cursor, "supportExcellent");
      final int _cursorIndexOfFilePath = CursorUtil.e(_cursor, "filePath");
      final int _cursorIndexOfDownloadQuality = CursorUtil.e(_cursor, "downloadQuality");
      final int _cursorIndexOfQualityList = CursorUtil.e(_cursor, "qualityList");
      final int _cursorIndexOfTmpPlayKey = CursorUtil.e(_cursor, "tmpPlayKey");
      final int _cursorIndexOfAlert = CursorUtil.e(_cursor, "alert");
      final int _cursorIndexOfEntityType = CursorUtil.e(_cursor, "entityType");
      final int _cursorIndexOfEntityId = CursorUtil.e(_cursor, "entityId");
      final int _cursorIndexOfDesc = CursorUtil.e(_cursor, "desc");
      final int _cursorIndexOfSongKey = CursorUtil.e(_cursor, "songKey");
      final int _cursorIndexOfSongMediaMid = CursorUtil.e(_cursor, "songMediaMid");
      final int _cursorIndexOfAlbumPMId = CursorUtil.e(_cursor, "albumPMId");
      final int _cursorIndexOfVersion = CursorUtil.e(_cursor, "version");
      final int _cursorIndexOfDownloadBitRate = CursorUtil.e(_cursor, "downloadBitRate");
      final int _cursorIndexOfTrace = CursorUtil.e(_cursor, "trace");
      final int _cursorIndexOfTjReport = CursorUtil.e(_cursor, "tjReport");
      final int _cursorIndexOfPlayPath = CursorUtil.e(_cursor, "playPath");
      final int _cursorIndexOfExt = CursorUtil.e(_cursor, "ext");
      final int _cursorIndexOfNeedEncrypt = CursorUtil.e(_cursor, "needEncrypt");
      final int _cursorIndexOfUrl = CursorUtil.e(_cursor, "url");
      final int _cursorIndexOfSourceId = CursorUtil.e(_cursor, "sourceId");
      final int _cursorIndexOfSourceType = CursorUtil.e(_cursor, "sourceType");
      final int _cursorIndexOfSongTypeInner = CursorUtil.e(_cursor, "songTypeInner");
      final int _cursorIndexOfFakeSongId = CursorUtil.e(_cursor, "fakeSongId");
      final int _cursorIndexOfFakeSongTypeInner = CursorUtil.e(_cursor, "fakeSongTypeInner");
      final int _cursorIndexOfPosition = CursorUtil.e(_cursor, "position");
      final int _cursorIndexOfKey = CursorUtil.e(_cursor, "key");
      final SongEntity _result;
      // Only the first row is mapped. If several rows share this songId and entityType, the rest
      // are ignored, and which one comes first is not fixed because the SQL has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final long _tmpSongId;
        // songId is read as a primitive with no null check. A NULL in this column would come back
        // as 0, not as null.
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
        // Nullable integer columns are read through an isNull check into Integer, so a stored NULL
        // stays null rather than turning into 0. This pattern repeats for every boxed field below,
        // and each field's Java type must match what the SongEntity constructor expects at that
        // position.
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
        final String _tmpOtherSingerList;
        if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
          _tmpOtherSingerList = null;
        } else {
          _tmpOtherSingerList = _cursor.getString(_cursorIndexOfOtherSingerList);
        }
        final List<SingerEntity> _tmpOtherSingerList_1;
        // The raw string is handed to the converter even when it is null, so stringToSingers must
        // accept null input. Whatever it returns, null or an empty list, is stored as is.
        _tmpOtherSingerList_1 = singerTypeConverter.stringToSingers(_tmpOtherSingerList);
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
        // listenCount is read as a long, so counts above the int range survive. Reading it with
        // getInt would truncate them.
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
        // As with the singer list, stringToList may receive null here and its result is passed on
        // unchanged.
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
        // Gain and peak are read as doubles. A NULL stays null rather than becoming 0.0, which
        // keeps "no value" apart from a real zero.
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
        // vkeyLeftSec is also read as a long, unlike the int-sized fields around it.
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
        // stringToQualities gets the raw, possibly null, column text. Its result becomes the
        // quality list on the entity.
        _tmpQualityList_1 = songQualityConverter.stringToQualities(_tmpQualityList);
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
        // The boolean is stored as an integer column and decoded in two steps. NULL stays null, 0
        // becomes false, and any other value, for example 1 or 2, becomes true.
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
        // The last four columns are read as primitives with no isNull check. A NULL in any of them
        // becomes 0, so these columns are expected to always hold a value.
        final int _tmpSongTypeInner;
        _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
        final long _tmpFakeSongId;
        _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
        final int _tmpFakeSongTypeInner;
        _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        // Arguments are positional and must follow the constructor's parameter order exactly. Two
        // neighbouring fields of the same type, such as two Strings or two Integers, would compile
        // if swapped but would silently store each value in the wrong field.
        _result = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList_1,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger_1,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList_1,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
        // The key is not a constructor parameter, so it is set after construction. It is read as a
        // primitive, so a NULL key becomes 0.
        _result.setKey(_cursor.getLong(_cursorIndexOfKey));
      } else {
        // No matching row gives null, so callers must handle a missing song.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so this also happens when
      // mapping throws or when a converter fails. After w() the statement must not be touched
      // again, which is why nothing reads it after this block.
      _cursor.close();
      _statement.w();
    }
  }

  /**
   * Inserts a song by delegating to the interface's default implementation, bracketed by the
   * database calls below. The hook can take over the whole insert.
   */
  @Override
  public void insertSong(SongEntity song) {
    // Hotfix hook: a patch may take over this method.
    byte[] __sword = SwordSwitches.switches1;
    // Same hook pattern as the lookup, using a different bit and method number. A supporting proxy
    // skips the insert completely.
    if (__sword != null && (__sword[281] >> 7 & 1) > 0) {
      SwordProxyResult __res = SwordProxy.proxyOneArg(song, this, 2256);
      if (__res.isSupported)  {
        // This return happens before e() is called, so a proxied call opens no bracket and does
        // not need the finally block.
        return;
      }
    }
    database.e();
    try {
      // The default implementation receives this instance, so any DAO methods it calls on it run
      // inside the same bracket as this insert.
      LocalSongDao.DefaultImpls.insertSong(LocalSongDao_Impl.this, song);
      // D() is only reached when the insert returns normally. An exception jumps straight to
      // finally, skipping this call.
      database.D();
    } finally {
      // i() runs on every path after e(), both success and failure, so each e() is always paired
      // with exactly one i().
      database.i();
    }
  }
}
