/*
 * Turns the rows of a query over the WeiYun song table into WeiYunSongEntity objects, each holding
 * the row's file id and a SongEntity built from the remaining columns.
 * WeiYunSongDao_Impl.getWeiYunSong creates an instance with its bound single-id SELECT and keeps
 * only the first element of the returned list. A call can be answered by the proxy before any
 * database work happens. Otherwise it resolves every column index, walks the cursor building one
 * entity per row, and decodes three text columns into lists with the DAO's converters. It then
 * closes the cursor and releases the query in a finally block.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.qqmusic.openapisdk.model.SongQuality;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.entity.SingerEntity;
import com.tencent.qqmusiccommon.room.entity.SongEntity;
import com.tencent.qqmusiccommon.room.entity.WeiYunSongEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable that runs the DAO's stored query and turns every row into a WeiYunSongEntity wrapping a
 * freshly built SongEntity. Each call opens its own cursor and closes it before returning, so one
 * instance can be called again. The result list is built fresh on each call.
 */
class WeiYunSongQueryCallable implements Callable<List<WeiYunSongEntity>> {
   /**
    * This is the statement already built and bound by the DAO, such as the SELECT by weiYunFileId
    * with its one argument. Only call executes it, and only the cursor path releases it.
    */
   RoomSQLiteQuery query;
   /**
    * The DAO supplies the database handle passed to DBUtil.query and the three list converters.
    * The callable keeps no other state of its own, so a call's outcome depends on this DAO, this
    * query and the proxy switch.
    */
   WeiYunSongDao_Impl dao;

   /**
    * The DAO supplies the database handle and the column converters; the query is kept as given
    * and only executed when call runs.
    */
   WeiYunSongQueryCallable(WeiYunSongDao_Impl dao, RoomSQLiteQuery query) {
      // The constructor does no checking. A null DAO or query is noticed only when call
      // dereferences it on the cursor path.
      this.dao = dao;
      this.query = query;
   }

   /**
    * Returns either the proxy's result, when the switch bit is set and the proxy reports support,
    * or a list read freshly from the database. Only the database path opens a cursor, closes it
    * and releases the query.
    */
   @Override
   @NonNull
   public List<WeiYunSongEntity> call() throws Exception {
      // Delegate to the proxy implementation when its switch is on.
      byte[] switches = SwordSwitches.switches6;
      // The switch array may be null, and then the proxy step is skipped entirely. Only the lowest
      // bit of that one entry is tested; the other bits of the byte have no effect here.
      if (switches != null && (switches[91] & 1) > 0) {
         // This callable itself is handed to the proxy together with a fixed id. Nothing has been
         // read from the database at this point, so an early return leaves the query unexecuted
         // and unreleased.
         SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 56729);
         // When the proxy reports the call unsupported, execution falls through to the normal
         // database read below, so both paths must stay valid.
         if (proxyResult.isSupported) {
            // The proxy result is cast unchecked; a result of another type would only fail later,
            // where the list is used.
            return (List) proxyResult.result;
         }
      }

      // Per the Room helper's signature, false asks it not to copy the cursor into memory and null
      // passes no cancellation signal, so the cursor stays tied to the database until it is closed
      // in the finally block.
      Cursor cursor = DBUtil.query(this.dao.db, this.query, false, null);

      // Assigned only inside the try, so a value is returned only when every row mapped; any
      // exception from a read or a converter propagates after the cursor is closed.
      List<WeiYunSongEntity> result;
      // All column lookups are done once before the loop rather than per row, so the per-row work
      // stays limited to reads and conversions.
      try {
         // getColumnIndexOrThrow fails when a name is absent from the result columns. A table
         // missing any one of the columns below therefore fails here, before any row is read and
         // before the result list is created, and the finally block still closes the cursor.
         int weiYunFileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weiYunFileId");
         // Each index is only a position in this cursor, so the order of these lookups does not
         // need to follow the table's column order. Only the constructor call further down is
         // order sensitive.
         int songIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songId");
         int songMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songMid");
         int songNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songName");
         int subTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subTitle");
         int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumId");
         int albumMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumMid");
         int albumNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumName");
         int albumPicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic");
         // Each of the three picture sizes has its own column, looked up separately. A row can
         // fill one size and leave the others NULL.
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
         // kSongId and kSongMid are looked up here, but in the row loop they are read with
         // different getters, one as an Integer and one as text.
         int kSongIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kSongId");
         int kSongMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kSongMid");
         int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
         int matchLyricIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchLyric");
         int mvIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mvId");
         int mvVidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mvVid");
         int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
         // This index, together with those for singer and qualityList, feeds the three converter
         // steps in the loop. Every other column is copied directly from the cursor.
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
         // The play-time, URL and size lookups that follow are grouped per quality, but each
         // quality is still an independent column.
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
         // The singer column is different from singerId, singerMid and singerName. It holds text
         // that becomes a List<String> through the string-list converter.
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
         // vkeyLeftSec is one of the few columns read with getLong rather than getInt. The others
         // are listenCount, entityId, songKey and the primitive ids.
         int vkeyLeftSecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vkeyLeftSec");
         int supportGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportGalaxy");
         int supportExcellentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportExcellent");
         int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
         int downloadQualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadQuality");
         int qualityListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "qualityList");
         int tmpPlayKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tmpPlayKey");
         int alertIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alert");
         int entityTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entityType");
         // entityId, like songKey just below, is read as a boxed Long in the loop, so a NULL in it
         // is kept apart from 0.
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
         // needEncrypt is stored as a number, but the entity receives a Boolean. The conversion
         // happens in two steps inside the loop.
         int needEncryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needEncrypt");
         int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
         int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
         int sourceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceType");
         // These four indexes serve the columns that are read without an isNull check at the end
         // of each row, so a NULL in them turns into 0.
         int songTypeInnerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songTypeInner");
         int fakeSongIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fakeSongId");
         int fakeSongTypeInnerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fakeSongTypeInner");
         int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
         // key is resolved together with the rest but is used only after the SongEntity exists,
         // through setKey, because it is not a constructor argument.
         int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
         // Sized to the row count up front. A query with no rows yields an empty list, never null.
         result = new ArrayList<>(cursor.getCount());

         // Each pass handles exactly one row, in cursor order, so the list keeps the order the
         // query produced.
         while (cursor.moveToNext()) {
            // Nullable columns are checked with isNull before reading because Android cursors
            // return 0 or an empty value for SQL NULL, which would be indistinguishable from a
            // stored real value. The same guard repeats for every nullable column below.
            String weiYunFileId;
            // The file id belongs to the wrapper, not to the SongEntity. It is held aside until
            // the final add, and a NULL id gives a wrapper whose id is null.
            if (cursor.isNull(weiYunFileIdIndex)) {
               weiYunFileId = null;
            } else {
               weiYunFileId = cursor.getString(weiYunFileIdIndex);
            }

            // Read without a null check. A NULL here comes back as 0 from the cursor rather than
            // failing, so this column is treated as always present.
            long songId = cursor.getLong(songIdIndex);
            // This is the first of many text columns. getString is reached only for non-NULL
            // values, so each String here ends up either null or exactly the stored text.
            String songMid;
            if (cursor.isNull(songMidIndex)) {
               songMid = null;
            } else {
               songMid = cursor.getString(songMidIndex);
            }

            // songName and subTitle are read independently of each other, so either can be null
            // while the other holds text.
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

            // The album picture and its three sized variants are four separate reads. One NULL
            // size does not affect the others.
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

            // albumTitle is read separately from albumName, and nothing here makes one fall back
            // to the other when it is NULL.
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

            // kSongId is a boxed Integer read with getInt, while songId above is a primitive long.
            // The two ids therefore differ in width and in how NULL is handled.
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

            // mvId is numeric while mvVid below is text. Each is checked for NULL on its own.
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
            List<SingerEntity> otherSingerList = this.dao.singerEntityListConverter.fromString(otherSingerListValue);
            // playable is read after the other-singer conversion. The order of reads is free
            // because each uses its own index, but the order of constructor arguments is not.
            Integer playable;
            if (cursor.isNull(playableIndex)) {
               playable = null;
            } else {
               playable = cursor.getInt(playableIndex);
            }

            // publicTime is taken as text, not as a number. Any parsing into a date or number is
            // left to whoever reads the entity.
            String publicTime;
            if (cursor.isNull(publicTimeIndex)) {
               publicTime = null;
            } else {
               publicTime = cursor.getString(publicTimeIndex);
            }

            // singerId is an Integer, unlike songId. A value beyond the int range would not come
            // back intact through getInt.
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

            // As with the album pictures, each singer picture size is its own nullable column.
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

            // The play time and the size columns below are Integer fields read with getInt. The
            // fields that need a wider range use getLong instead.
            Integer songPlayTime;
            if (cursor.isNull(songPlayTimeIndex)) {
               songPlayTime = null;
            } else {
               songPlayTime = cursor.getInt(songPlayTimeIndex);
            }

            // There is a separate play URL column for each quality, so a row may hold, for
            // example, an HQ URL while its standard URL is null.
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

            // songSize and the per-quality sizes are independent Integers. Nothing here derives
            // one from another or requires them to agree.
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

            // tryBegin, tryEnd, chorusBegin and chorusEnd are copied as they are stored. No check
            // is made that a begin value precedes its end.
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

            // tryFileSize and tryPlayable are two separate nullable Integers, read the same way as
            // the full-song sizes.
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

            // unplayableCode and unplayableMsg are separate columns, so either one can be null
            // while the other is set.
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

            // vip and longAudioVip are separate Integers, and neither is converted to a Boolean
            // here, unlike needEncrypt.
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

            Integer songType;
            if (cursor.isNull(songTypeIndex)) {
               songType = null;
            } else {
               songType = cursor.getInt(songTypeIndex);
            }

            // updateTime is stored as text, just like publicTime, and is not read as a number.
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
            List<String> singer = this.dao.stringListConverter.fromString(singerValue);
            // size320mp3 and sizeFlac are two further size columns with the same nullable Integer
            // handling as the songSize group.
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

            // songTypeDolby is a text column, whereas songType above is an Integer. The getter has
            // to match the declared field type.
            String songTypeDolby;
            if (cursor.isNull(songTypeDolbyIndex)) {
               songTypeDolby = null;
            } else {
               songTypeDolby = cursor.getString(songTypeDolbyIndex);
            }

            // bpm is read with getInt, so a stored fractional value would not come back as a
            // fraction.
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

            // action and extra are copied as plain text, with no parsing or decoding at this step.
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

            // shouldPay and payPrice are both read with getInt. The volume columns just below are
            // the only ones read as Double.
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

            // songTypeGalaxy is text like songTypeDolby, while the matching size column,
            // songSizeGalaxy, is an Integer.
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

            // supportGalaxy and supportExcellent stay as nullable Integers. Only needEncrypt is
            // turned into a Boolean in this loop.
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

            // filePath is copied as stored, and nothing here checks that the path exists.
            String filePath;
            if (cursor.isNull(filePathIndex)) {
               filePath = null;
            } else {
               filePath = cursor.getString(filePathIndex);
            }

            // downloadQuality is a single Integer, separate from the qualityList text decoded just
            // below it.
            Integer downloadQuality;
            if (cursor.isNull(downloadQualityIndex)) {
               downloadQuality = null;
            } else {
               downloadQuality = cursor.getInt(downloadQualityIndex);
            }

            String qualityListValue;
            if (cursor.isNull(qualityListIndex)) {
               qualityListValue = null;
            } else {
               qualityListValue = cursor.getString(qualityListIndex);
            }

            // The quality list is rebuilt from text on each row through its own converter; a NULL
            // column hands the converter null.
            List<SongQuality> qualityList = this.dao.songQualityListConverter.fromString(qualityListValue);
            String tmpPlayKey;
            if (cursor.isNull(tmpPlayKeyIndex)) {
               tmpPlayKey = null;
            } else {
               tmpPlayKey = cursor.getString(tmpPlayKeyIndex);
            }

            // alert and entityType are plain nullable Integers.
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

            // entityId is read with getLong, so values beyond the int range are kept.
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

            // songKey is another boxed Long column. It is separate from key, which is read at the
            // end of the row into a primitive.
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

            // songMediaMid and albumPMId are text identifiers read with the usual NULL guard.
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

            // version and downloadBitRate are independent Integers and are not cross-checked here.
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

            // trace and tjReport are carried through as raw text.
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

            // playPath and ext are two more nullable text columns passed straight into the
            // constructor.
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

            // url, sourceId and sourceType come last among the guarded reads. After them only the
            // unguarded primitive columns remain.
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
            // Every row gets its own wrapper and song object; nothing is shared or reused between
            // rows.
            result.add(new WeiYunSongEntity(weiYunFileId, songEntity));
         }
      } finally {
         // Runs whether mapping succeeded or threw, so the cursor is never left open. The cursor
         // is closed before the query object is handled.
         cursor.close();
         // This release sits in the same finally as close, so the query is released even when a
         // column lookup, a read or a converter threw.
         this.query.release();
      }

      // Reached only when the loop finished without an exception; the list then holds one entry
      // per row, possibly none.
      return result;
   }
}
