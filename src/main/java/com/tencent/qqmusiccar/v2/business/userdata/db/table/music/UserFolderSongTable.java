/*
 * Stores which songs belong to which user folder, one row per composite key of uin, folder id,
 * song id and song type, along with a sort position and an operation state. Static helpers build
 * ContentValues rows, check for an existing row, and insert, update or delete through the
 * MusicDatabase singleton. Inserts first query for a row with the same four keys and skip the
 * write if one is found. Every database call here catches its exception, logs it and reports
 * failure as false or 0 instead of throwing.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.business.userdata.config.CacheFolderSongInfo;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;

@ATable("User_Folder_Song_table")
public class UserFolderSongTable {
    private static final String TAG = "UserFolderSongTable";
    public static final String TABLE_NAME = "User_Folder_Song_table";

    /**
     * The four columns marked primaryKey form a composite key, and the single-row existence check
     * and updates below filter on all four of them.
     */
    @AColumn(columnType = ColumnType.TEXT, primaryKey = true)
    public static final String KEY_USER_UIN = "uin";
    @AColumn(columnType = ColumnType.LONG, primaryKey = true)
    public static final String KEY_USER_FOLDER_ID = "folderid";
    @AColumn(columnType = ColumnType.LONG, primaryKey = true)
    public static final String KEY_SONG_ID = "id";
    @AColumn(columnType = ColumnType.TEXT, primaryKey = true)
    public static final String KEY_SONG_TYPE = "type";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_USER_FOLDER_POSITION = "position";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_SONG_UPDATE_TIME = "updatetime";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_USER_FOLDER_TRACE = "trace";
    @AColumn(columnType = ColumnType.INTEGER)
    public static final String KEY_USER_FOLDER_OFFLINE_NUM = "userint1";
    // folderstate 标注歌曲在歌单中的操作状态
    @AColumn(columnType = ColumnType.INTEGER, notNull = true, defaultValue = "0")
    public static final String KEY_USER_FOLDER_SONG_STATE = "folderstate";

    // UserFolder 新增歌曲时使用
    public static final int STATE_OPER_ADD = 1;
    // UserFolder 删除歌曲时使用
    public static final int STATE_OPER_DEL = -2;
    // UserFolder 无操作
    public static final int STATE_OPER_NULL = 0;


    /**
     * Parameters bind in order: the four new key values and the position, then the four current
     * key values that select the row to rewrite.
     */
    public static final String STR_UPDATE_STATEMENT_FOR_SCAN =
        "update " + TABLE_NAME + " set uin=?," + "folderid=?,id=?,type=?," + "position=?  where uin=? and folderid=? and id=? and type=?";

    /**
     * Six placeholders, bound as the four key columns, then position, then folderstate.
     */
    public static final String STR_INSERT_STATEMENT_FOR_SCAN =
        "insert into " + TABLE_NAME + "(uin,folderid,id,type,position,folderstate) values(?,?,?,?,?,?)";

    /**
     * Deletes every song row of one folder for one user, matching uin and folder id only. It
     * returns true only when at least one row was removed, so an already empty folder yields
     * false, as does a database exception.
     */
    public static boolean clearFolderSong(String uin, long folderId) {

        try {
            MLog.d(TAG, "clearFolderSong:" + folderId);
            int num = MusicDatabase.getInstance().delete(TABLE_NAME, new WhereArgs()
                .equal(KEY_USER_UIN, uin)
                .equal(KEY_USER_FOLDER_ID, folderId));
            return num > 0;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }


    /**
     * Only the uin column is selected because only presence matters. An exception is logged and
     * read as not present, which lets insertFolderSongWithConflict go on to attempt the insert.
     */
    public static boolean checkFolderSongTableExist(String uin, long folderId, long songId, int songType) {
        try {
            boolean ret = MusicDatabase.getInstance().exists(new QueryArgs(TABLE_NAME)
                .columns(new String[]{KEY_USER_UIN})
                .where(new WhereArgs().equal(KEY_USER_UIN, uin).equal(KEY_USER_FOLDER_ID, folderId)
                    .equal(KEY_SONG_ID, songId).equal(KEY_SONG_TYPE, songType)));
            return ret;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }

    /**
     * State 0 adds no state filter in the overload below, so this deletes the matching row
     * whatever its state.
     */
    public static boolean deleteFolderSong(String uin, long folderId, long songId, long songCloudId) {
        return deleteFolderSong(uin, folderId, songId, songCloudId, 0);
    }


    /**
     * Builds the filter step by step. Uin, folder and song id are always matched, type only unless
     * songCloudId is -1, and folderstate only unless state is 0. Example: songCloudId -1 with
     * state STATE_OPER_DEL removes every type of that song id in the folder whose state is -2.
     * Because 0 means no filter, rows in STATE_OPER_NULL cannot be targeted on their own.
     */
    public static boolean deleteFolderSong(String uin, long folderId, long songId, long songCloudId, int state) {

        try {
            MLog.i(TAG, "deleteFolderSong:" + folderId + " " + songId + " " + songCloudId);
            WhereArgs where = new WhereArgs()
                .equal(KEY_USER_UIN, uin)
                .equal(KEY_USER_FOLDER_ID, folderId)
                .equal(KEY_SONG_ID, songId);
            // songCloudId 为 -1 时不按类型过滤
            if (songCloudId != -1) {
                where = where.equal(KEY_SONG_TYPE, songCloudId);
            }
            if (state != 0) {
                where = where.equal(KEY_USER_FOLDER_SONG_STATE, state);
            }
            int num = MusicDatabase.getInstance().delete(TABLE_NAME, where);
            return num > 0;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }



    /**
     * Produces the partial row for state updates. Folderstate is always set, but position only
     * when it is not -1, so passing -1 leaves the stored position as it is.
     */
    public static ContentValues transFolderSongOperState(int state, long position) {
        ContentValues values = new ContentValues();
        values.put(KEY_USER_FOLDER_SONG_STATE, state);
        if (position != -1) {
            values.put(KEY_USER_FOLDER_POSITION, position);
        }
        return values;
    }



    /**
     * Sets the state, and the position unless it is -1, on the row matching all four keys. It
     * returns false when no row matched or on an exception.
     */
    public static boolean updateFolderSong(String uin, long folderId, long songId, long songCloudId, int state,
        long position) {
        try {
            int num = MusicDatabase.getInstance().update(TABLE_NAME,
                transFolderSongOperState(state, position),
                new WhereArgs().equal(KEY_USER_UIN, uin)
                    .equal(KEY_USER_FOLDER_ID, folderId)
                    .equal(KEY_SONG_ID, songId)
                    .equal(KEY_SONG_TYPE, songCloudId));

            return num > 0;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }

    // 仅更新当前状态为 currentState 的记录
    public static boolean updateFolderSongWhenState(String uin, long folderId, long songId, long songCloudId,
        int state, long position, int currentState) {
        try {
            // The extra folderstate condition makes this a compare-and-set: if the state has
            // already moved away from currentState, no row matches and false is returned.
            int num = MusicDatabase.getInstance().update(TABLE_NAME,
                transFolderSongOperState(state, position),
                new WhereArgs().equal(KEY_USER_UIN, uin)
                    .equal(KEY_USER_FOLDER_ID, folderId)
                    .equal(KEY_SONG_ID, songId)
                    .equal(KEY_SONG_TYPE, songCloudId)
                    .equal(KEY_USER_FOLDER_SONG_STATE, currentState));

            return num > 0;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }


    /**
     * The four key values are read from values itself to select the row, and then every entry of
     * values is written, keys included, so the caller must put all four keys. It returns the
     * affected row count, or 0 for null input or on an exception.
     */
    public static int updateFolderSong(ContentValues values) {
        int result = 0;
        if (values == null) {
            return result;
        }
        try {
            result = MusicDatabase.getInstance().update(TABLE_NAME, values,
                new WhereArgs()
                    .equal(KEY_USER_UIN, values.get(KEY_USER_UIN))
                    .equal(KEY_USER_FOLDER_ID, values.get(KEY_USER_FOLDER_ID))
                    .equal(KEY_SONG_ID, values.get(KEY_SONG_ID))
                    .equal(KEY_SONG_TYPE, values.get(KEY_SONG_TYPE)));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return result;
    }




    /**
     * Maps the current cursor row to a CacheFolderSongInfo without reading position or update
     * time. The cursor's projection must include these five columns.
     */
    public static CacheFolderSongInfo transCacheFolderSong(Cursor c) {
        CacheFolderSongInfo folderSong = new CacheFolderSongInfo();
        folderSong.setFolderId(c.getLong(c.getColumnIndex(KEY_USER_FOLDER_ID)));
        folderSong.setSongId(c.getLong(c.getColumnIndex(KEY_SONG_ID)));
        folderSong.setState(c.getInt(c.getColumnIndex(KEY_USER_FOLDER_SONG_STATE)));
        folderSong.setSongType(c.getInt(c.getColumnIndex(KEY_SONG_TYPE)));
        folderSong.setUin(c.getString(c.getColumnIndex(KEY_USER_UIN)));
        return folderSong;
    }

    /**
     * Passing -1 as the position makes the stored position come from the current clock.
     */
    public static ContentValues transFolderSong(ContentValues folder, ContentValues song, int state) {
        return transFolderSongWithStatePosition(folder, song, state, -1);
    }

    /**
     * Copies uin and folder id from the folder values, and song id and type from the song values.
     * Added songs (STATE_OPER_ADD) get a negated position and all other states a positive one; -1
     * means use the current time in milliseconds. Example: an add at time 1000 stores -1000 and a
     * later add at 2000 stores -2000, so in ascending position order the newest add comes first.
     */
    public static ContentValues transFolderSongWithStatePosition(ContentValues folder, ContentValues song, int state,
        long position) {
        ContentValues values = new ContentValues();
        values.put(KEY_USER_UIN, folder.getAsString(KEY_USER_UIN));
        values.put(KEY_USER_FOLDER_ID, folder.getAsLong(KEY_USER_FOLDER_ID));

        values.put(KEY_SONG_ID, song.getAsLong(KEY_SONG_ID));
        values.put(KEY_SONG_TYPE, song.getAsInteger(KEY_SONG_TYPE));
        if (state == STATE_OPER_ADD) { // 歌单新增歌曲用负序
            if (position == -1) {
                values.put(KEY_USER_FOLDER_POSITION, -System.currentTimeMillis());
            } else {
                values.put(KEY_USER_FOLDER_POSITION, -position);
            }
        } else {
            if (position == -1) {
                values.put(KEY_USER_FOLDER_POSITION, System.currentTimeMillis());
            } else {
                values.put(KEY_USER_FOLDER_POSITION, position);
            }
        }
        values.put(KEY_USER_FOLDER_SONG_STATE, state);
        return values;
    }

    /**
     * Builds the row for a song with state 0, taking the uin from the folder's owner key. Position
     * -1 takes the current time, 0 leaves position out of the values entirely, and any other value
     * is stored as given.
     */
    public static ContentValues transFolderSongWithPosition(FolderInfo folderInfo, long songId, int songCloudId,
        long position) {
        ContentValues values = new ContentValues();
        values.put(KEY_USER_UIN, folderInfo.getOwnerKey());
        values.put(KEY_USER_FOLDER_ID, folderInfo.getId());

        values.put(KEY_SONG_ID, songId);
        values.put(KEY_SONG_TYPE, songCloudId);
        if (position == -1) {
            values.put(KEY_USER_FOLDER_POSITION, System.currentTimeMillis());
        } else if (position != 0) {
            values.put(KEY_USER_FOLDER_POSITION, position);
        }
        values.put(KEY_USER_FOLDER_SONG_STATE, 0);
        return values;
    }

    /**
     * 插入数据
     */
    public static boolean insertFolderSong(ContentValues values, String uin, long folderId, long songId,
        int songCloudId) {
        // Same as insertFolderSongWithConflict with a conflict algorithm of 0.
        if (values == null) {
            return false;
        }
        return insertFolderSongWithConflict(values, uin, folderId, songId, songCloudId, 0);
    }

    /**
     * 插入数据，记录已存在时不插入
     */
    public static boolean insertFolderSongWithConflict(ContentValues values, String uin, long folderId, long songId,
        int songCloudId, int conflictAlgorithm) {
        if (values == null) {
            return false;
        }
        // The existence query runs first, so a row with the same four keys makes this return false
        // without writing, whatever conflictAlgorithm says. The check and the insert are separate
        // database calls.
        if (checkFolderSongTableExist(uin, folderId, songId, songCloudId)) {
            return false;
        }

        boolean isSuccess = false;
        try {
            long insertRet = MusicDatabase.getInstance().insertWithOnConflict(TABLE_NAME, values, conflictAlgorithm);
            // Success requires a positive row id from the insert, and an exception leaves
            // isSuccess false.
            isSuccess = (insertRet > 0);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return isSuccess;
    }
}
