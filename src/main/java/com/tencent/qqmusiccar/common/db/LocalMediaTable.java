/*
 * Stores metadata for local song files in User_Local_Media_table through static helpers that each
 * take an already open SQLiteDatabase. saveSong is the write entry point: hasSong decides whether
 * a row exists, then updateSong or insertSong writes the values that buildContentValues builds.
 * Songs of type 0 are matched by lowercased file path, and all other types by id and type.
 * queryLocalSongs and hasFileInRoot read rows by root flag and file-path prefix, and deleteByFile
 * and deleteByFileLike remove rows. Methods that touch the database catch exceptions, log them and
 * return -1, false or an empty list instead of throwing.
 */
package com.tencent.qqmusiccar.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccommon.util.Util4Sql;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

import java.util.ArrayList;

public class LocalMediaTable extends BaseTable {


  protected LocalMediaTable() {
    super(null);
  }

  /**
   * The table has no primary key or unique constraint, so the schema does not stop duplicate rows;
   * saveSong checks hasSong before it inserts.
   */
  public static String getCreateTableSql() {
    return "create table User_Local_Media_table (id long not null, fid long not null, type integer not null, name text not null, singername text, albumname text, liveurl text, albumUrl text,"
        + "mediamid text, file text, parentPath text, albumid long,albummid text,singermid text,singerid text,song_tran text,singer_tran text,album_tran text,original_name text,original_album text,original_singer text,dateadded long,rootflag text);";
  }

  /**
   * Exposes fid under the column name _id; queryLocalSongs passes cursors over these columns to
   * OldLocalSongDBHelper.fromCursor.
   */
  public static String[] getProjection() {
    return new String[]{"User_Local_Media_table.id", "User_Local_Media_table.type",
        "User_Local_Media_table.fid as _id",
        "User_Local_Media_table.name", "User_Local_Media_table.singername",
        "User_Local_Media_table.albumname", "User_Local_Media_table.liveurl",
        "User_Local_Media_table.mediamid",
        "User_Local_Media_table.parentPath", "User_Local_Media_table.file",
        "User_Local_Media_table.singerid", "User_Local_Media_table.albumUrl",
        "User_Local_Media_table.albumid", "User_Local_Media_table.albummid",
        "User_Local_Media_table.singermid",
        "User_Local_Media_table.song_tran", "User_Local_Media_table.singer_tran",
        "User_Local_Media_table.album_tran", "User_Local_Media_table.albummid",
        "User_Local_Media_table.singermid",
        "User_Local_Media_table.original_name", "User_Local_Media_table.original_album",
        "User_Local_Media_table.original_singer",
        "User_Local_Media_table.dateadded", "User_Local_Media_table.rootflag",  };
  }

  /**
   * Selecting only id is enough for hasSong and hasFileInRoot, which only test whether any row
   * matches.
   */
  public static String[] getIdProjection() {
    return new String[]{"User_Local_Media_table.id"};
  }

  /**
   * Returns the new row id, or -1 when the insert fails or throws; there is no existence check
   * here, so a direct call can add a duplicate row.
   */
  public static long insertSong(SQLiteDatabase db, SongInfo songInfo, String rootFlag) {
    long retValue = -1;
    try {
      retValue = db.insert("User_Local_Media_table", null,
          buildContentValues(songInfo, rootFlag));
      if (retValue <= 0) {
        MLog.i("LocalMediaTable", "[SongDBAdapter]insert file {" + songInfo.toString() + "}fail!");
      }
    } catch (Exception e) {
      MLog.e("LocalMediaTable", e);
    }
    return retValue;
  }

  /**
   * Returns every distinct row whose rootflag equals rootFlag and whose file starts with rootPath,
   * e.g. "/sdcard/Music/" matches "/sdcard/Music/a.mp3" and "/sdcard/Music/sub/b.mp3"; the list is
   * empty, not null, on no match or on an exception.
   */
  public static ArrayList<SongInfo> queryLocalSongs(SQLiteDatabase db, String rootPath,
      String rootFlag) {
    Cursor cursor = null;
    ArrayList<SongInfo> songInfos = new ArrayList<>();
    try {
      // The LIKE prefix match escapes %, _ and \ in rootPath, so they match only themselves.
      String sSelection = "rootflag =? and file LIKE ? ESCAPE '\\' ";
      cursor = db.query(true, "User_Local_Media_table", getProjection(), sSelection,
          new String[]{rootFlag, Util4Sql.escapeLike(rootPath) + "%"}, null, null, null, null);
      // moveToFirst is false for an empty cursor, so the loop runs only when at least one row
      // matched.
      if (cursor != null && cursor.moveToFirst()) {
        do {
          songInfos.add(OldLocalSongDBHelper.fromCursor(cursor));
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      MLog.e("LocalMediaTable", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return songInfos;
  }

  /**
   * The result means different things per branch: a count of updated rows after an update, or a
   * row id after an insert; rootFlag is used only on insert.
   */
  public static long saveSong(SQLiteDatabase db, SongInfo songInfo, String rootFlag) {
    if (songInfo == null || db == null) {
      return -1;
    }
    if (hasSong(db, songInfo)) {
      return updateSong(db, songInfo);
    } else {
      return insertSong(db, songInfo, rootFlag);
    }
  }

  public static long updateSong(SQLiteDatabase db, SongInfo songInfo) {
    long retValue = -1;
    try {
      // Type 0 rows are matched by file path and type, other types by id and type, the same keys
      // hasSong uses.
      if (songInfo.getSongTypeInner() == 0) {
        String file = songInfo.getFilePath();
        if (TextUtils.isEmpty(file)) {
          retValue = -1;
        } else {
          // The path is placed inside a quoted SQL literal, so each single quote is doubled, e.g.
          // "/m/it's.mp3" becomes '/m/it''s.mp3'.
          String filePath = file.replace("'", "''");
          // Lowercasing both the column and the path makes the match ignore case, so "/M/A.mp3"
          // updates a row stored as "/m/a.mp3".
          String whereClause = "LOWER(file) = '" + filePath.toLowerCase() + "' and "
              + formatIntCondition("type", songInfo.getSongTypeInner());
          // Passing an empty rootFlag makes buildContentValues leave out rootflag, so the row
          // keeps its existing root flag.
          retValue = db.update("User_Local_Media_table", buildContentValues(songInfo, ""), whereClause, null);
        }
      } else {
        String whereClause = formatLongCondition("id", songInfo.getSongId()) + " and " + formatIntCondition("type", songInfo.getSongTypeInner());
        retValue = db.update("User_Local_Media_table", buildContentValues(songInfo, ""), whereClause, null);
      }
      // Zero updated rows is logged as an error but still returned as 0, not turned into -1.
      if (retValue <= 0) {
        MLog.e("LocalMediaTable", "update song all value {" + songInfo.getSongTypeInner() + ","
            + songInfo.getSongId() + "}err.");
      }
    } catch (Exception e) {
      MLog.e("LocalMediaTable", e);
    }
    return retValue;
  }

  public static boolean hasSong(SQLiteDatabase db, SongInfo songInfo) {
    boolean find = false;
    Cursor cursor = null;
    int type = songInfo.getSongTypeInner();
    // Type 0 songs are matched by file path, all others by id and type
    if (type == 0) {
      String file = songInfo.getFilePath();
      // An empty path counts as not found, so saveSong falls through to an insert.
      if (TextUtils.isEmpty(file)) {
        return false;
      }
      try {
        // The path match ignores case, as the path match in updateSong does.
        cursor = db.query(true, "User_Local_Media_table", getIdProjection(), "LOWER(file) =?",
            new String[]{file.toLowerCase()}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          find = true;
        }
      } catch (Exception e) {
        MLog.e("LocalMediaTable", e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    } else {
      long id = songInfo.getSongId();
      try {
        String sSelection = buildEqualsClause("id", "type");
        cursor = db
            .query(true, "User_Local_Media_table", getIdProjection(), sSelection, new String[]{"" + id, "" + type}, null,
                    null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          find = true;
        }
      } catch (Exception e) {
        MLog.e("LocalMediaTable", e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return find;
  }

  public static ContentValues buildContentValues(SongInfo songInfo, String rootFlag) {
    ContentValues values = new ContentValues();
    // fid is derived from the song id and type, with 0 as the third argument.
    values.put("fid", SongInfoHelper.getFid(songInfo.getSongId(), songInfo.getSongTypeInner(), 0));
    values.put("id", songInfo.getSongId());
    values.put("type", songInfo.getSongTypeInner());
    values.put("name", songInfo.getSongName());
    String singerName = songInfo.getSingerName();
    // A blank singer name, or one equal (ignoring case) to either of the first two ID3 unknown
    // values, is stored as the fixed text for an unknown singer.
    if (singerName == null || singerName.trim().length() == 0 || singerName
        .equalsIgnoreCase(ID3.ErrorDataProcessor.unknownValues[0]) || singerName
        .equalsIgnoreCase(ID3.ErrorDataProcessor.unknownValues[1])) {
      singerName = "未知歌手";
    }
    values.put("singername", singerName);
    String albumName = songInfo.getAlbumName();
    // Album names get the same replacement, with the fixed text for an unknown album.
    if (albumName == null || albumName.trim().length() == 0 || albumName
        .equalsIgnoreCase(ID3.ErrorDataProcessor.unknownValues[0]) || albumName
        .equalsIgnoreCase(ID3.ErrorDataProcessor.unknownValues[1])) {
      albumName = "未知专辑";
    }
    values.put("albumname", albumName);
    values.put("singerid", songInfo.getSingerId());
    values.put("albumid", songInfo.getAlbumId());
    values.put("liveurl", songInfo.getSongMid());
    values.put("mediamid", songInfo.getSongMediaMid());
    values.put("albummid", songInfo.getAlbumMid());
    values.put("singermid", songInfo.getSingerMid());
    String filePath = songInfo.getFilePath();
    if (!TextUtils.isEmpty(filePath)) {
      // A path ending in ".mqcc" is not written, so neither file nor parentPath is set for it.
      if (!filePath.endsWith(".mqcc")) {
        values.put("file", filePath);
        // parentPath keeps the trailing slash, e.g. "/sdcard/Music/a.mp3" gives "/sdcard/Music/";
        // a slash only at index 0, as in "/a.mp3", gives "".
        int index = filePath.lastIndexOf('/');
        if (index > 0) {
          String fileFolder = filePath.substring(0, index + 1);
          values.put("parentPath", fileFolder);
        } else {
          values.put("parentPath", "");
        }
      }
    }
    // rootflag is set only when non-empty, which lets updateSong leave the stored flag unchanged.
    if (!TextUtils.isEmpty(rootFlag)) {
      values.put("rootflag", rootFlag);
    }
    return values;
  }

  /**
   * Deletes rows whose file equals the argument exactly; delete returns a count of zero or more,
   * so the result is true even when nothing matched and false only after an exception.
   */
  public static boolean deleteByFile(SQLiteDatabase db, String file) {
    try {
      String sWhereClause = BaseTable.buildEqualsClause("file");
      int deleteCount = db.delete("User_Local_Media_table", sWhereClause, new String[]{file});
      return deleteCount >= 0;

    } catch (Exception e) {
      MLog.e("LocalMediaTable", e);
      return false;
    }
  }

  /**
   * Deletes rows whose file contains the argument anywhere, e.g. "abc" matches "/x/abc.mp3" and
   * "/abc/y.mp3"; % and _ in the argument act as LIKE wildcards.
   */
  public static boolean deleteByFileLike(SQLiteDatabase db, String file) {
    try {
      String sWhereClause = BaseTable.buildLikeClause("file");
      int deleteCount = db
          .delete("User_Local_Media_table", sWhereClause, new String[]{"%" + file + "%"});
      return deleteCount >= 0;

    } catch (Exception e) {
      MLog.e("LocalMediaTable", e);
      return false;
    }
  }

  /**
   * Unlike queryLocalSongs, rootPath is not escaped here, so % and _ in it act as LIKE wildcards;
   * an empty rootPath returns false without a query.
   */
  public static boolean hasFileInRoot(SQLiteDatabase db, String rootPath, String rootFlag) {
    if (TextUtils.isEmpty(rootPath)) {
      return false;
    }
    Cursor cursor = null;
    try {
      String sSelection =
          "rootflag =? and file LIKE ? ";
      cursor = db
          .query(true, "User_Local_Media_table", getIdProjection(), sSelection, new String[]{rootFlag, rootPath + "%"}, null,
                  null, null, null);
      // The finally block still closes the cursor after this return.
      return cursor != null && cursor.moveToFirst();
    } catch (Exception e) {
      MLog.e("LocalMediaTable", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Reached only after the query throws.
    return false;
  }

}
