/*
 * Stores and reads recent-play folders and their song lists in MusicDatabase through static
 * methods. Folder rows live in player_recent_play_folder_table and song rows in
 * player_recent_play_folder_song_table; the owner keys -3 and -6 select the folders that
 * getRecentPlayFolder and getPrePlayFolder return. Song reads go through three steps:
 * buildFolderSongsQuery, then a cursor parser that collects (id, type) pairs plus one trace string
 * per row, then loadSongInfos, which resolves the pairs through SongTable; the traces are then
 * applied to the results by list index. Writes go through saveFolder, which updates or inserts a
 * folder row built by toContentValues, and saveSongsToFolder, which writes each song inside one
 * transaction. Most methods first test a bit in SwordSwitches.switches4 and, when SwordProxy
 * reports the call supported, return its result in place of their own body.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.db.table.music.SongTable;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.BaseFolderTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.ExtraInfoFolderInfoTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderInfoTable;
import com.tencent.qqmusiccommon.util.MLogProxy;
import com.tencent.qqmusiccommon.util.Util4Sql;
import com.tencent.qqmusiccommon.util.music.ExtraInfo;
import com.tencent.qqmusicplayerprocess.songinfo.module.extension.BasicSongPro;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayFolderAdapter {

    private static final String TAG = "RecentPlayFolderAdapter";

    /**
     * Pairs a song id with its stored position value; SongPositionParser builds it from the id and
     * position columns of a row.
     */
    public static class SongPositionInfo {
        final long songId;
        final long position;

        SongPositionInfo(long songId, long position) {
            this.songId = songId;
            this.position = position;
        }
    }

    public static class SongExtraInfo {
    }

    /**
     * Forwards to collectSongInfos; saveSongsToFolder calls it inside its transaction before
     * writing any song.
     */
    static void collectSongs(final List<Pair<SongInfo, ExtraInfo>> list) {
        collectSongInfos(list);
    }

    /**
     * Sets builder up as a DISTINCT query over the folder song table. Its WHERE clause joins three
     * parts with AND: an optional owner filter, an optional folder filter, and a fixed filter that
     * drops rows whose sync_flag is -2. The equal flag chooses between matching and excluding the
     * given uins.
     */
    private static SQLiteQueryBuilder buildFolderSongsWhere(SQLiteQueryBuilder builder, @Nullable Long folderId, boolean equal, @Nullable Object... uins) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[443] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{builder, folderId, Boolean.valueOf(equal), uins}, (Object) null,
                    37149);
            if (proxyResult.isSupported) {
                return (SQLiteQueryBuilder) proxyResult.result;
            }
        }
        // Only the song table is named, so no join is made and the conditions below qualify every
        // column with this table name.
        builder.setTables("player_recent_play_folder_song_table");
        List<String> conditions = new ArrayList<>();
        // A null uins array adds no owner filter. More than one value becomes an IN or NOT IN
        // list, and exactly one becomes = or !=. An empty, non-null array takes the single-value
        // branch, where uins[0] throws ArrayIndexOutOfBoundsException.
        if (uins != null) {
            if (uins.length > 1) {
                conditions.add(
                        equal ? Util4Sql.inClause("player_recent_play_folder_song_table.uin", uins)
                                : Util4Sql.notInClause("player_recent_play_folder_song_table.uin",
                                        uins));
            } else {
                conditions.add(equal ? Util4Sql.equalsClause(
                        "player_recent_play_folder_song_table.uin", uins[0])
                        : Util4Sql.notEqualsClause("player_recent_play_folder_song_table.uin",
                                uins[0]));
            }
        }
        if (folderId != null) {
            conditions.add(Util4Sql.equalsClause("player_recent_play_folder_song_table.folderid",
                    folderId));
        }
        // This condition is added unconditionally, so the joined clause is never empty even when
        // folderId and uins are both null; with one uin and a folder id, three conditions are
        // joined.
        conditions.add(Util4Sql.notEqualsClause("player_recent_play_folder_song_table.sync_flag",
                -2));
        builder.appendWhere(Util4Sql.joinWithAnd(conditions));
        // Rows that are identical across the selected columns come back once.
        builder.setDistinct(true);
        MLog.d(TAG, "getFolderSongsWithOrder buildGetFolderSongs");
        return builder;
    }

    /**
     * Always passes equal = true, so the query selects rows belonging to the given uins,
     * optionally narrowed to one folder.
     */
    private static SQLiteQueryBuilder buildFolderSongsQuery(SQLiteQueryBuilder builder, @Nullable Long folderId,
            @Nullable Object... uins) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[443] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{builder, folderId, uins}, (Object) null, 37148);
            if (proxyResult.isSupported) {
                return (SQLiteQueryBuilder) proxyResult.result;
            }
        }
        return buildFolderSongsWhere(builder, folderId, true, uins);
    }

    /**
     * Deletes the extra-info row and every song row stored under owner -3 for this folder id; the
     * folder's own owner key is not read. The result reflects only the song delete: true when at
     * least one song row was removed, false when none matched or the delete threw.
     */
    public static boolean deleteRecentPlayFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[444] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(folderInfo,
                    (Object) null, 37154);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // This runs first and outside the try block, so any exception it throws reaches the
        // caller, and its outcome does not affect the return value; a null folderInfo also throws
        // here at getId.
        ExtraInfoFolderInfoTable.deleteFolderInfo(String.valueOf(-3), folderInfo.getId());

        boolean ret;
        try{
            MusicDatabase db = MusicDatabase.getInstance();
            int deleteNum = db.delete("player_recent_play_folder_song_table", new WhereArgs().equal("uin", -3)
                    .equal("folderid", folderInfo.getId()));
            ret = deleteNum > 0;
        }catch (Exception e){
            MLog.e(TAG,  e);
            ret = false;
        }
        return ret;
    }

    /**
     * Resolves (song id, type) pairs into SongInfo objects by calling SongTable.getSongInfos on
     * slices of at most 100 pairs and concatenating the results in slice order.
     */
    private static List<SongInfo> loadSongInfos(List<Pair<Long, Integer>> songPairs, String uin, Long folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[443] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{songPairs, uin, folderId}, (Object) null, 37150);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<SongInfo> result = new ArrayList<>();
        for (int pos = 0; pos < songPairs.size(); ) {
            // m is the slice length. With 250 pairs the loop reads [0,100), [100,200) and
            // [200,250), leaving pos at 250. An empty input skips the loop and returns an empty
            // list.
            int m = Math.min(100, songPairs.size() - pos);
            List<SongInfo> songInfos = SongTable.getSongInfos(songPairs.subList(pos, pos + m));
            // A null batch result is skipped, so the returned list can be shorter than songPairs.
            if (songInfos != null) {
                result.addAll(songInfos);
            }
            pos += m;
        }
        return result;
    }

    /**
     * Supplies the projection for getRecentPlaySongs, whose parser reads the id, type and trace
     * columns from it.
     */
    public static String[] getSongColumns() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[443] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null,
                    (Object) null, 37145);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }
        return BasicSongPro.SONG_COLUMNS;
    }

    /**
     * Reads the recent-play song rows of one owner across all folders, ordered by position, and
     * returns them as SongInfo objects with their trace strings set. An empty match gives an empty
     * list, and any exception gives null.
     */
    public static List<SongInfo> getRecentPlaySongs(String uin){
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[443] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(uin,
                    (Object) null, 37151);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        final List<String> traceList = new ArrayList<>();
        final String[] columns = getSongColumns();
        List<Pair<Long, Integer>> songPairs;
        try {
            long startTime = System.currentTimeMillis();
            final MusicDatabase db = MusicDatabase.getInstance();
            // A null folderId leaves out the folder filter; the String uin is wrapped into a
            // one-element uins array, so the single-value = branch is used.
            SQLiteQueryBuilder builder = buildFolderSongsQuery(new SQLiteQueryBuilder(),null, uin);
            // The order term has no direction, which SQLite treats as ascending.
            songPairs = db.queryWithBuilder(
                    builder,
                    columns,
                    "player_recent_play_folder_song_table.position",
                    new CursorParser<Pair<Long, Integer>>() {
                        @Override
                        public Pair<Long, Integer> parse(Cursor cursor) {
                            byte[] innerSwitches = SwordSwitches.switches4;
                            if (innerSwitches != null && (innerSwitches[447] >> 3 & 1) > 0) {
                                SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37180);
                                if (proxyResult2.isSupported) {
                                    return (Pair) proxyResult2.result;
                                }
                            }
                            // getColumnIndex returns -1 for a column missing from the projection,
                            // so id, type and trace must all be among the selected columns.
                            long id = cursor.getLong(cursor.getColumnIndex("id"));
                            int type = cursor.getInt(cursor.getColumnIndex("type"));
                            // 获取trace
                            String trace = cursor.getString(cursor.getColumnIndex("trace"));
                            // traceList grows in cursor order, one entry per parsed row, so entry
                            // i was read alongside pair i.
                            traceList.add(trace);
                            return new Pair<>(Long.valueOf(id), type);
                        }
                    });
            MLogProxy.logFormat("CloudFolder#RecentPlayFolderAdapter",
                    "[getFolderSongs] cost=%s, size=%d, uin=%s",
                    String.valueOf(System.currentTimeMillis() - startTime), songPairs.size(), uin);
            List<SongInfo> songs = loadSongInfos(songPairs,uin,null);
            // Trace i is copied to song i while i is within both lists; null songs are left
            // untouched.
            for (int i = 0; i < songs.size(); i++) {
                SongInfo song = songs.get(i);
                if(song != null && i < traceList.size()) {
                    song.setTrace(traceList.get(i));
                }
            }
            return songs;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    /**
     * 获取有序的歌曲列表
     */
    @Nullable
    public static List<SongInfo> getFolderSongsOrdered(final String uin, final long folderId,
            final String tmpPlayKey) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[443] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{uin, Long.valueOf(folderId), tmpPlayKey}, (Object) null,
                    37147);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // A null or empty uin returns null before the database is touched.
        if (uin == null || uin.length() == 0) {
            MLog.i(TAG, "[getFolderSongs] null uin");
            return null;
        }
        // The two string tests reduce to folderId == -6. Folder -6 comes back by position
        // descending, while -3 and every other id come back ascending.
        String orderBy = "player_recent_play_folder_song_table.position asc";
        if (!String.valueOf(-3).equals(String.valueOf(folderId))
                && String.valueOf(-6).equals(String.valueOf(folderId))) {
            orderBy = "player_recent_play_folder_song_table.position desc";
        }
        final List<String> traceList = new ArrayList<>();
        final List<String> pingpongList = new ArrayList<>();
        try {
            long startTime = System.currentTimeMillis();
            final MusicDatabase db = MusicDatabase.getInstance();
            // Filters on both this folder id and the owner uin.
            SQLiteQueryBuilder builder = buildFolderSongsQuery(new SQLiteQueryBuilder(), folderId, uin);
            // A null projection selects all columns of the song table, which gives the parser its
            // id, type, trace and pingpong columns.
            final List<Pair<Long, Integer>> songPairs = db.queryWithBuilder(
                    builder,
                    null,
                    orderBy,
                    new CursorParser<Pair<Long, Integer>>() {
                        @Override
                        public Pair<Long, Integer> parse(Cursor cursor) {
                            byte[] innerSwitches = SwordSwitches.switches4;
                            if (innerSwitches != null && (innerSwitches[455] >> 6 & 1) > 0) {
                                SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37247);
                                if (proxyResult2.isSupported) {
                                    return (Pair) proxyResult2.result;
                                }
                            }
                            long id = cursor.getLong(cursor.getColumnIndex("id"));
                            int type = cursor.getInt(cursor.getColumnIndex("type"));
                            // 获取trace
                            String trace = cursor.getString(cursor.getColumnIndex("trace"));
                            // Like pingpongList below, traceList gains one entry per row in cursor
                            // order.
                            traceList.add(trace);
                            String pingpong = cursor.getString(cursor.getColumnIndex("pingpong"));
                            pingpongList.add(pingpong);
                            return new Pair<>(Long.valueOf(id), type);
                        }
                    });
            MLogProxy.logFormat("CloudFolder#RecentPlayFolderAdapter",
                    "[getFolderSongs] cost=%s, size=%d, folderId=%d",
                    String.valueOf(System.currentTimeMillis() - startTime),
                    songPairs.size(), folderId);
            // No matching rows returns null rather than an empty list, unlike getRecentPlaySongs.
            if (songPairs.size() > 0) {
                List<SongInfo> songs = loadSongInfos(songPairs, uin, folderId);
                // 设置trace
                for (int i = 0; i < songs.size(); i++) {
                    SongInfo song = songs.get(i);
                    if (song != null) {
                        if (i < traceList.size()) {
                            song.setTrace(traceList.get(i));
                        }
                        // tmpPlayKey is set on every non-null song, even when no trace exists for
                        // its index.
                        song.setTmpPlayKey(tmpPlayKey);
                    }
                }
                return songs;
            }
            return null;
        } catch (Exception e) {
            // Any exception, including one from loadSongInfos, is logged and turned into null.
            MLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Reads the folder row stored under owner key -3. parseFolderInfo maps the row and restores
     * the diss id from exten1. Exceptions give null.
     */
    public static FolderInfo getRecentPlayFolder() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[444] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null,
                    (Object) null, 37156);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        try {
            MusicDatabase db = MusicDatabase.getInstance();
            return db.queryOne(new QueryArgs("player_recent_play_folder_table")
                    .where(new WhereArgs().equal("uin", -3)),
                    new CursorParser<FolderInfo>() {
                        @Override
                        public FolderInfo parse(Cursor cursor) {
                            byte[] innerSwitches = SwordSwitches.switches4;
                            if (innerSwitches != null && (innerSwitches[446] >> 5 & 1) > 0) {
                                SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(
                                        cursor, this, 37174);
                                if (proxyResult2.isSupported) {
                                    return (FolderInfo) proxyResult2.result;
                                }
                            }
                            return parseFolderInfo(cursor);
                        }
                    });
        } catch (Exception e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Works like getRecentPlayFolder, but reads the row stored under owner key -6.
     */
    public static FolderInfo getPrePlayFolder() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[444] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null,
                    (Object) null, 37157);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        try {
            MusicDatabase db = MusicDatabase.getInstance();
            return db.queryOne(new QueryArgs("player_recent_play_folder_table")
                            .where(new WhereArgs().equal("uin", -6)),
                    new CursorParser<FolderInfo>() {
                        @Override
                        public FolderInfo parse(Cursor cursor) {
                            byte[] innerSwitches = SwordSwitches.switches4;
                            if (innerSwitches != null && (innerSwitches[446] >> 6 & 1) > 0) {
                                SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(
                                        cursor, this, 37175);
                                if (proxyResult2.isSupported) {
                                    return (FolderInfo) proxyResult2.result;
                                }
                            }
                            return parseFolderInfo(cursor);
                        }
                    });
        } catch (Exception e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Writes every non-null song of songList into folder info inside one database transaction,
     * then notifies RecentPlayFolderSongAdapter when the folder id is -6. Returns false for a null
     * info or songList, when MusicDatabase.getInstance() is null, or when the transaction throws;
     * otherwise true.
     */
    public static boolean saveSongsToFolder(final FolderInfo info,final List<Pair<SongInfo, ExtraInfo>> songList) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[442] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{info, songList}, (Object) null, 37144);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if ((info != null) && (songList != null) && (MusicDatabase.getInstance() != null)) {
            long startTime = System.currentTimeMillis();
            boolean result = false;
            try {
                MusicDatabase.getInstance().runOnTransaction(new Runnable() {
                    @Override
                    public void run() {
                        byte[] innerSwitches = SwordSwitches.switches4;
                        if (innerSwitches != null && (innerSwitches[459] >> 4 & 1) > 0) {
                            SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(
                                    (Object) null, this, 37277);
                            if (proxyResult2.isSupported) {
                                return;
                            }
                        }
                        // collectSongs runs inside the transaction before any song is written.
                        collectSongs(songList);
                        // Songs are saved from last to first with increasing timestamps
                        long time = System.currentTimeMillis();
                        // For songs [A, B, C] with start time T, C is saved with T, B with T+1 and
                        // A with T+2, so the first list entry carries the newest timestamp.
                        for (int i = songList.size() - 1; i >= 0; i--) {
                            Pair<SongInfo, ExtraInfo> pair = songList.get(i);
                            SongInfo song = pair.first;
                            ExtraInfo extraInfo = pair.second;
                            // A null song is skipped without using up a timestamp, so the saved
                            // songs stay consecutive.
                            if (song != null) {
                                RecentPlayFolderSongAdapter.saveFolderSong(MusicDatabase.getInstance(), info, song,
                                        extraInfo, time);
                                time++;
                            }
                        }
                    }
                });
                MLog.i(TAG, "loadPrePlayList insertNewSongs() folderId:" + info.getId()
                        + " uin:" + info.getOwnerKey() + " type:" + info.getVersionCode()
                        + " songList.size:" + songList.size()
                        + " take time: " + (System.currentTimeMillis() - startTime));
                // The callback fires only after the transaction returned without throwing, and
                // only for folder -6.
                if (info.getId() == -6L) {
                    RecentPlayFolderSongAdapter.notifyCallback();
                }
                result = true;
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            return result;
        }
        return false;
    }

    /**
     * Copies the first element of each pair into a new list sized to songPairs; a null songPairs
     * returns at once.
     */
    private static void collectSongInfos(List<Pair<SongInfo, ExtraInfo>> songPairs) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[445] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songPairs, null,
                    37162);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (songPairs == null) {
            return;
        }
        // The collected list is not used any further
        final ArrayList songInfos = new ArrayList(songPairs.size());
        for (Pair<SongInfo, ExtraInfo> songPair : songPairs) {
            songInfos.add(songPair.first);
        }
    }

    /**
     * Writes folderInfo as a row of player_recent_play_folder_table. It updates when
     * RecentPlayFolderInfoTable reports a row for this owner key and id, and inserts otherwise.
     * updateUserFolder returns nothing, so the update path reports success by setting rowId to 1.
     * The insert path succeeds when the returned row id is positive. Any exception, including one
     * from a null folderInfo, leaves rowId at 0 and returns false.
     */
    public static boolean saveFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[442] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(folderInfo,
                    (Object) null, 37143);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        long rowId = 0;
        try {
            if (RecentPlayFolderInfoTable.checkFolderTableExist(folderInfo.getOwnerKey(), folderInfo.getId())) {
                updateUserFolder(folderInfo, RecentPlayFolderAdapter.toContentValues(folderInfo));
                rowId = 1L;
            } else {
                rowId = MusicDatabase.getInstance().insert(
                        "player_recent_play_folder_table",
                        RecentPlayFolderAdapter.toContentValues(folderInfo)
                );
            }
        }catch (Exception e){
            MLog.e(TAG, e);
        }
        return rowId > 0;
    }

    /**
     * Builds the column values through BaseFolderTable without the diss id, then stores the diss
     * id under exten1. parseFolderInfo reads it back from that same column, so the two methods
     * must change together.
     */
    public static ContentValues toContentValues(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[444] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(folderInfo,
                    (Object) null, 37159);
            if (proxyResult.isSupported) {
                return (ContentValues) proxyResult.result;
            }
        }
        ContentValues contentValues = BaseFolderTable.transFolderWithoutDissId(folderInfo);
        contentValues.put("exten1",Long.valueOf(folderInfo.getDissId()));
        return contentValues;
    }

    /**
     * Reverses toContentValues: builds the folder from the cursor without the diss id, then
     * restores the diss id from exten1.
     */
    public static FolderInfo parseFolderInfo(Cursor cursor) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[444] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cursor,
                    (Object) null, 37160);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        FolderInfo folderInfo = BaseFolderTable.transFolderWithoutDissId(cursor);
        // The column check lets a cursor without exten1 yield a folder whose diss id stays as
        // transFolderWithoutDissId left it.
        if (cursor.getColumnIndex("exten1") != -1) {
            long dissId = cursor.getLong(cursor.getColumnIndex("exten1"));
            folderInfo.setDissId(dissId);
        }
        return folderInfo;
    }

    /**
     * Writes values to the folder table inside a transaction. It tries a plain update, then an
     * update with CONFLICT_REPLACE, then an insert, each step running only when the one before
     * changed no rows. A null folderInfo returns without touching the database.
     */
    public static void updateUserFolder(final FolderInfo folderInfo,final ContentValues values) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[445] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{folderInfo, values}, (Object) null, 37161);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (folderInfo == null) {
            return;
        }
        // Stamps createTs on the passed object with the current time; values is not rebuilt here.
        folderInfo.setCreateTs(System.currentTimeMillis());
        MusicDatabase.getInstance().runOnTransaction(new Runnable() {
            @Override
            public void run() {
                byte[] innerSwitches = SwordSwitches.switches4;
                if (innerSwitches != null && (innerSwitches[446] >> 4 & 1) > 0) {
                    SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(
                            (Object) null, this, 37173);
                    if (proxyResult2.isSupported) {
                        return;
                    }
                }
                MusicDatabase db = MusicDatabase.getInstance();

                // The WHERE clause matches on uin alone, so every row with this owner key receives
                // values, not only the row with this folder id.
                int err = db.update(
                        "player_recent_play_folder_table",
                        values,
                        new WhereArgs()
                                .equal("uin", folderInfo.getOwnerKey())
                );
                MLog.e(TAG, "updateUserFolder update " + folderInfo + " err:" + err);
                if (err < 1) {
                    // With SQLiteDatabase.CONFLICT_REPLACE, a row whose new values collide with a
                    // unique constraint replaces the conflicting row instead of failing.
                    err = db.updateWithOnConflict(
                            "player_recent_play_folder_table",
                            values,
                            new WhereArgs()
                                    .equal("uin", folderInfo.getOwnerKey()),
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    MLog.e(TAG, "updateUserFolder updateWithOnConflict" + folderInfo + " err:" + err);
                }
                // Runs only when both updates changed no rows, so a new row is inserted only when
                // no row with this owner key was updated.
                if (err < 1) {
                    db.insert(
                            "player_recent_play_folder_table",
                            values
                    );
                    MLog.e(TAG, "updateUserFolder insert " + folderInfo + " err:" + err);
                }
            }
        });
    }
}
