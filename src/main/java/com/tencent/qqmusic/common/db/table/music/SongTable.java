/*
 * Static helpers for the song table, all going through the database from SongInfoConnectManager's
 * provider. They check whether a song exists, read one song or many into SongInfo via
 * transSdkSong, insert or update, update by key or by file path, delete, count songs per local
 * folder, and build a sort key from a name's pinyin. A row is identified by its id and type pair,
 * and most methods put both in their where clause. Most methods catch database errors, log them
 * and return null, false, -1 or a partly filled map.
 */
package com.tencent.qqmusic.common.db.table.music;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.model.orm.CursorToMapParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.component.xdb.sql.args.where.Condition;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌曲表的访问类
 * id, type代表一首歌唯一性
 */

@ATable(SongTable.TABLE_NAME)
public class SongTable extends BaseSongTable {
    private static final String TAG = "SongTable";

    public static final String SONG_TABLE = "Song_table";
    public static final String TABLE_NAME = SONG_TABLE;
    public static final String GOOGLE_SONG_ID = "_id";
    /**
     * The column is qualified with the table name, so this ordering stays unambiguous when the
     * query joins other tables.
     */
    public static final String ORDER_BY_NAME = "Song_table.ordername asc";

    public static final String MULTI_SINGERS_SPLIT_CHAR = ",";
    public static final String MULTI_SINGERS_NAME_SPLIT_CHAR = "/";

    // ----------------------------------------------SQL语句--------------------------------------------- //

    public static final String STR_INSERT_STATEMENT_FOR_SCAN = "insert into Song_table(id,type,name,singername,albumname,stringadd5,file,parentPath,switch,fid,ordername,stringadd2,stringadd1,song_tran) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * The eleven set values bind first and id and type bind last, so callers must pass parameters
     * in that order. Unlike the insert statement above, this one does not set song_tran.
     */
    public static final String STR_UPDATE_STATEMENT_FOR_SCAN = "update Song_table set name=?,singername=?,albumname=?,stringadd5=?,file=?,parentPath=?,switch=?,fid=?,ordername=?,stringadd2=?,stringadd1=?  where id=? and type=?";

    // ----------------------------------------------查询相关--------------------------------------------- //

    /**
     * 判断表中是否存在指定id和type的歌曲
     */
    private static boolean checkSongTableExist(long id, int type) {
        // An exception gives false, so a database failure looks the same to callers as a missing
        // row.
        try {
            return SongInfoConnectManager.instance.getDependence().getProvider().getDatabase()
                    .exists(new QueryArgs(TABLE_NAME).where(new WhereArgs().equal("id", id).equal("type", type)));
            // CHECKSTYLE IGNORE LINE:IllegalCatch|IllegalThrow
        } catch (Exception e) {
            MLog.e(TAG, e);
            return false;
        }
    }

    /**
     * 根据ID获取SongInfo  查询sdk的song数据表的所有key
     * @param id   要查询的歌曲id
     * @param type 要查询的歌曲type
     * @return Song 返回的SongInfo对象
     */
    @WorkerThread
    public static SongInfo getSongInfo(long id, int type) {
        try {
            // Reads every column listed by getAllSongKey, so transSdkSong can fill all the
            // SongInfo fields it maps.
            QueryArgs condition = new QueryArgs(TABLE_NAME).columns(getAllSongKey()).where(
                            new WhereArgs().equal("id", id).equal("type", type));

            return SongInfoConnectManager.instance.getDependence().getProvider().getDatabase().queryOne(condition,
                    new CursorParser<SongInfo>() {
                        @Override
                        public SongInfo parse(Cursor cursor) {
                            return BaseSongTable.transSdkSong(cursor);
                        }
                    });
            // CHECKSTYLE IGNORE LINE:IllegalCatch|IllegalThrow
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // Reached only after an exception has been logged.
        return null;
    }

    /**
     * 根据歌曲的 id 和 type 批量查询歌曲信息，每次最多查询100首
     *
     * @param songIds 歌曲的 id 和 type 的元组 使用Pair<Long, Integer>表示
     */
    @WorkerThread
    public static ArrayList<SongInfo> getSongInfos(List<Pair<Long, Integer>> songIds) {
        try {
            ArrayList<SongInfo> songs = new ArrayList<>();

            // Keys are read in chunks of at most 100, one query per chunk, to keep each where
            // clause bounded; for example, 250 pairs give queries of 100, 100 and 50 keys.
            int SEARCH_COUNT = 100;
            // An empty list runs no query and returns an empty list. A null list throws inside the
            // try, so the method returns null.
            for (int index = 0; index < songIds.size(); index += SEARCH_COUNT) {
                Condition condition = null;
                for (int i = index; i < index + SEARCH_COUNT && i < songIds.size(); ++i) {
                    Pair<Long, Integer> songKey = songIds.get(i);
                    // The first pair of a chunk starts the condition as id and type equality; each
                    // later pair in the chunk is added to it with or.
                    if (condition == null) {
                        condition = Condition.equalTo("id", songKey.first)
                                .and(Condition.equalTo("type", songKey.second));
                    } else {
                        condition.or(Condition.equalTo("id", songKey.first).and(
                                Condition.equalTo("type", songKey.second)));
                    }
                }

                QueryArgs query = new QueryArgs(TABLE_NAME).columns(getAllSongKey()).where(condition);

                List<SongInfo> songInfos = SongInfoConnectManager.instance
                        .getDependence()
                        .getProvider()
                        .getDatabase()
                        .queryList(query, new CursorParser<SongInfo>() {
                            @Override
                            public SongInfo parse(Cursor cursor) {
                                return transSdkSong(cursor);
                            }
                        });

                // Results are appended chunk by chunk, so songs from earlier chunks come before
                // later ones.
                songs.addAll(songInfos);
            }

            return songs;
            // CHECKSTYLE IGNORE LINE:IllegalCatch|IllegalThrow
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // Any failure returns null and drops the chunks already read.
        return null;
    }

    /**
     * 更新song的某些属性，如果不存在则插入一条记录。
     */
    @WorkerThread
    public static long insertOrUpdate(ContentValues values, long songID, int songType) {
        if (values == null) {
            return -1;
        }

        SongInfoConnectManager manager = SongInfoConnectManager.instance;

        // CONFLICT_IGNORE makes the insert do nothing when the row would break a table constraint.
        // A result of zero or less is then taken to mean the row exists, and the update by id and
        // type runs instead.
        long flag = manager.getDependence()
                .getProvider()
                .getDatabase()
                .insert(TABLE_NAME, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (flag <= 0) {
            // On this path flag holds the update's result rather than the insert's, so the return
            // value means different things depending on which branch ran.
            flag = manager.getDependence()
                    .getProvider()
                    .getDatabase()
                    .update(TABLE_NAME, values,
                            new WhereArgs().equal("id", songID).equal("type", songType));
        }

        // Only database errors reaching this check are logged. Exceptions are not caught in this
        // method, so they reach the caller.
        if (flag <= 0) {
            MLogProxy.error(TAG, "[insertOrUpdate] error for songId=%d, songType=%d, flag=%d", songID, songType, flag);
        }

        return flag;
    }

    /**
     * 获取本地歌曲所需的key，用于内存优化，只保留播放会用到的信息
     */
    @WorkerThread
    public static String[] getLocalKey() {
        // Returns a fixed subset of qualified columns, just the fields playback needs, to keep
        // fewer values in memory.
        return new String[]{
                "Song_table.id", "Song_table.type", "Song_table.name", "Song_table.singername",
                "Song_table.albumname", "Song_table.file", "Song_table.albumUrl"
        };
    }

    /**
     * 获取数据库表的所有字段
     */
    @WorkerThread
    public static String[] getAllSongKey() {
        return BasicSongPro.columnNames;
    }

    /**
     * 根据id和type删除数据
     */
    @WorkerThread
    public static boolean delete(long id, int type) {
        MLog.i(TAG, "[delete] id:" + id + " type:" + type);
        try {
            // True only when at least one row was removed; an exception gives false.
            return SongInfoConnectManager.instance
                    .getDependence()
                    .getProvider()
                    .getDatabase()
                    .delete(TABLE_NAME,
                            new WhereArgs().equal("id", id).equal("type", type)) > 0;
            // CHECKSTYLE IGNORE LINE:IllegalCatch|IllegalThrow
        } catch (Exception e) {
            MLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Updates every row whose file column equals the given path, so more than one row can change.
     * Returns the update's result, or -1 after an exception.
     */
    @WorkerThread
    public static long updateSong(String file, ContentValues values) {
        try {
            long result = SongInfoConnectManager.instance.getDependence()
                    .getProvider()
                    .getDatabase()
                    .update(TABLE_NAME, values,
                            new WhereArgs().equal("file", file));
            MLog.i(TAG, "update song some value {" + file + "} result = " + result);
            return result;
            // CHECKSTYLE IGNORE LINE:IllegalCatch|IllegalThrow
        } catch (Exception e) {
            MLog.e(TAG, "update song some value{" + file + "}err.2", e);
            return -1;
        }
    }

    @WorkerThread
    public static long updateSong(long songID, int songType, ContentValues song) {
        try {
            // Zero or less is logged as an error but still returned. An exception returns -1.
            long flag = SongInfoConnectManager.instance.getDependence()
                    .getProvider()
                    .getDatabase()
                    .update(TABLE_NAME, song,
                            new WhereArgs().equal("id", songID).equal("type", songType));

            if (flag <= 0) {
                MLog.e(TAG, "update song some value{" + songType + "," + songID+ "}err.");
            }
            return flag;
            // CHECKSTYLE IGNORE LINE:IllegalCatch|IllegalThrow
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * Wraps a column in SQL trimming, e.g. trim("Song_table.parentPath") gives
     * "rtrim(ltrim(Song_table.parentPath))", so spaces at both ends are dropped.
     */
    public static String trim(String columnName) {
        return "rtrim(ltrim(" + columnName + "))";
    }

    @WorkerThread
    public static Map<String, Integer> getLocalFolders() {
        // Created before the try so the catch can return it, either empty or partly filled.
        // createMap hands this same instance to queryToMap.
        Map<String, Integer> map = new LinkedHashMap<>();
        try {
            String columns[] = {
                    "Song_table.parentPath as id",
                    "count(DISTINCT Song_table.file )  as songCount"
            };
            // Rows are skipped when file or parentPath equals either of the two literals given
            // here.
            Condition wheregCondition = Condition.notEqualTo("file", "\"null\"").and(
                    Condition.notEqualTo("file", "''")).and(
                    Condition.notEqualTo("parentPath", "\"null\"")).and(
                    Condition.notEqualTo("parentPath", "''"));

            // Grouping by the trimmed path merges folders that differ only by edge spaces.
            // songCount counts distinct files in each folder, and the largest folders come first.
            // The LinkedHashMap keeps that order.
            QueryArgs condition = new QueryArgs(TABLE_NAME)
                    .distinct(true)
                    .columns(columns)
                    .groupBy(trim("Song_table.parentPath"))
                    .orderBy("songCount DESC")
                    .where(wheregCondition);

            return SongInfoConnectManager.instance
                    .getDependence()
                    .getProvider()
                    .getDatabase()
                    .queryToMap(condition,
                            new CursorToMapParser<String, Integer>() {
                                @Override
                                public void fillMap(Cursor result, final Map<String, Integer> dest) {
                                    MLog.i(TAG, "getLocalFolders parse");
                                    // An empty result leaves the map empty. The column-name
                                    // logging below runs only when there is at least one row.
                                    if (result != null && result.moveToFirst()) {
                                        String[] columnNames = result.getColumnNames();
                                        int length = columnNames.length;
                                        for (int i = 0; i < length; i++) {
                                            MLog.i(TAG, "getLocalFolders columnName = " + columnNames[i]);
                                        }
                                        do {
                                            // Column 0 is the parentPath alias and column 1 is
                                            // songCount. Rows with a null path are left out.
                                            String key = result.getString(0);
                                            int value = result.getInt(1);
                                            if (key != null) {
                                                map.put(key, value);
                                            }
                                        } while (result.moveToNext());
                                    }
                                }

                                @Override
                                public Map<String, Integer> createMap() {
                                    MLog.i(TAG, "getLocalFolders createMap");
                                    return map;
                                }
                            });

        } catch (Exception e) {
            MLog.e(TAG, "getLocalFolders error e = " + e.getMessage());
            return map;
        }
    }

    public static String getOrderName(String originalString) {
        // Builds the value used as a sort key: the first index letter of the pinyin, followed by
        // the pinyin itself.
        String pinyin = SongInfoConnectManager.instance.getDependence().getProvider().toPinyin(originalString);
        String firstLetter = Util4Common.getIndexLetter(pinyin);
        // "#" becomes "{", which comes after "z" in character order, so names whose index is "#"
        // sort after lettered names in ascending order.
        if (firstLetter.compareToIgnoreCase("#") == 0) {
            firstLetter = "{";
        }
        String str = firstLetter + pinyin;

        // str is empty only when both the letter and the pinyin are empty; it then falls back to
        // "{" and sorts with the "#" group.
        if (str.compareToIgnoreCase("") == 0) {
            str = "{";
        }

        // The key is passed through padNumbersToWidth with width 3 before it is returned.
        return Util4Common.padNumbersToWidth(str, 3);
    }

}
