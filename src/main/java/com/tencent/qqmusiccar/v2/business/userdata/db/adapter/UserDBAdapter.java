/*
 * Reads and writes the user's folders in User_Folder_table and their song links in
 * User_Folder_Song_table through the MusicDatabase singleton. Most methods first test a bit of
 * SwordSwitches.switches4; when it is set and SwordProxy reports the call supported, the proxy's
 * result replaces the body. Folder writes funnel through updateFolder, updateFolderValues and
 * updateFolderValuesWithType, while upsertFolder and insertOrUpdateFolder pick between that path
 * and an insert by checking whether the row exists. Batch writers wrap their loops in
 * runOnTransaction, and most queries log exceptions and return null, false or an empty list.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.component.xdb.util.Job;
import com.tencent.qqmusic.business.song.SongKey;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.ListUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderSongTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderTable;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusiccar.v2.data.song.SdkSongInfoConverterKt;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw where clauses below are built from SongDBAdapter's static helpers and separators, such
 * as buildEqualsIntCondition and andSeparator.
 */
public class UserDBAdapter extends SongDBAdapter {

    /**
     * Updates the folder row keyed by the owner key as uin and the folder id. A null info gives
     * false; a null values map is replaced by every column transFolder derives from info, which
     * makes this a full-row rewrite for upsertFolder, while callers with partial values change
     * only those columns.
     */
    public static boolean updateFolder(FolderInfo info, ContentValues values) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[449] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{info, values}, null, 37197);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (info == null) {
            return false;
        }
        if (values == null) {
            values = UserFolderTable.transFolder(info);
        }
        // Row selection uses info's owner key and id, not any key held inside values.
        return updateFolderValues(values, info.getOwnerKey(), info.getId());
    }

    /**
     * Pass-through to UserFolderTable.checkFolderTableExist on uin and folder id, unlike the
     * three-argument check insertOrUpdateFolder uses, which also takes the folder type.
     */
    public static boolean checkFolderExists(String uin, long folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[448] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId)}, null, 37188);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return UserFolderTable.checkFolderTableExist(uin, folderId);
    }

    /**
     * Removes one song link, but only after checkFolderExists finds the folder row; without it the
     * result is false and no delete is tried. Otherwise the table's own deleteFolderSong result is
     * returned.
     */
    public static boolean deleteFolderSong(String uin, long folderId, long songId, int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[449] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId), Long.valueOf(songId), Integer.valueOf(type)}, null, 37193);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (checkFolderExists(uin, folderId)) {
            MLog.i("UserDBAdapter", "[deleteFolderSong] folderId:" + folderId + " songId" + songId + " type" + type);
            return UserFolderSongTable.deleteFolderSong(uin, folderId, songId, type);
        }
        return false;
    }

    /**
     * Deletes the folder row matching uin, folder id and exten0 equal to type, then every song
     * link of that uin and folder, in one transaction. True is returned once runOnTransaction
     * returns; neither delete's outcome affects it.
     */
    public static boolean deleteUserFolder(final String uin, final long folderId, final int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[448] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId), Integer.valueOf(type)}, null, 37189);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        MusicDatabase.getInstance().runOnTransaction(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[459] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 37276).isSupported) {
                    return;
                }
                MusicDatabase.getInstance().delete("User_Folder_table", new WhereArgs().equal("uin", uin).equal("folderid", Long.valueOf(folderId)).equal("exten0", Integer.valueOf(type)));
                // The link delete ignores type, so the folder's songs are removed even when no
                // folder row matched the type.
                MusicDatabase.getInstance().delete("User_Folder_Song_table", new WhereArgs().equal("uin", uin).equal("folderid", Long.valueOf(folderId)));
            }
        });
        return true;
    }

    /**
     * Returns what queryOne yields for a where clause on uin equal to 1, parsed with transFolder;
     * exceptions are logged and give null.
     */
    public static FolderInfo queryFirstFolder() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[451] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 37213);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        try {
            return MusicDatabase.getInstance().queryOne(new QueryArgs("User_Folder_table").where(new WhereArgs().equal("uin", 1)), new CursorParser<FolderInfo>() {
                @Override // com.tencent.component.xdb.model.orm.CursorParser
                public FolderInfo parse(Cursor cursor) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[442] >> 3 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37140);
                        if (proxyResult2.isSupported) {
                            return (FolderInfo) proxyResult2.result;
                        }
                    }
                    return UserFolderTable.transFolder(cursor);
                }
            });
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return null;
        }
    }

    /**
     * Looks up one folder by uin and folder id, passing over rows whose crtv is -2; exceptions are
     * logged and give null.
     */
    public static FolderInfo queryValidFolder(String uin, long folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[452] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId)}, null, 37218);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        try {
            return MusicDatabase.getInstance().queryOne(new QueryArgs("User_Folder_table").where(new WhereArgs().equal("uin", uin).equal("folderid", Long.valueOf(folderId)).notEqual("crtv", -2)), new CursorParser<FolderInfo>() {
                @Override // com.tencent.component.xdb.model.orm.CursorParser
                public FolderInfo parse(Cursor cursor) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[455] >> 2 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37243);
                        if (proxyResult2.isSupported) {
                            return (FolderInfo) proxyResult2.result;
                        }
                    }
                    return UserFolderTable.transFolder(cursor);
                }
            });
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return null;
        }
    }

    /**
     * Matches exten1 against albumId for the user and excludes rows whose exten0 is 3; exceptions
     * are logged and give null.
     */
    public static FolderInfo queryAlbumFolder(String uin, long albumId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[452] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(albumId)}, null, 37220);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        try {
            return MusicDatabase.getInstance().queryOne(new QueryArgs("User_Folder_table").where(new WhereArgs().equal("uin", uin).equal("exten1", Long.valueOf(albumId)).notEqual("exten0", 3)), new CursorParser<FolderInfo>() {
                @Override // com.tencent.component.xdb.model.orm.CursorParser
                public FolderInfo parse(Cursor cursor) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[447] >> 4 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37181);
                        if (proxyResult2.isSupported) {
                            return (FolderInfo) proxyResult2.result;
                        }
                    }
                    return UserFolderTable.transFolder(cursor);
                }
            });
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return null;
        }
    }

    /** Songs of the user's folder in the folder's order, as the player's songs (null without a user). */
    public static List<SongInfo> getFolderSongs(String uin, long folderId) {
        // queryFolderSongKeys is an instance method, hence the temporary adapter. Its null,
        // returned when no user id can be found, is passed on; an empty key list gives an empty
        // result.
        List<SongKey> keys = new UserDBAdapter().queryFolderSongKeys(uin, folderId);
        if (keys == null) {
            return null;
        }
        List<SongInfo> songs = new ArrayList<>();
        for (SongKey key : keys) {
            com.tencent.qqmusic.openapisdk.model.SongInfo song = SongDBAdapter.getSongInfo(key.songId, key.songType);
            // Keys whose song getSongInfo cannot find are dropped, so the list can be shorter than
            // the keys while keeping their order; each found song is converted with
            // toPlayerSongInfo.
            if (song != null) {
                songs.add(SdkSongInfoConverterKt.toPlayerSongInfo(song));
            }
        }
        return songs;
    }

    /** The folders (of any user) that hold the song, found by its id and type. */
    public List<FolderInfo> getFoldersWithSong(SongInfo song) {
        // A null song gives an empty list, the same value as the failure path below.
        if (song == null) {
            return new ArrayList<>();
        }
        try {
            // Lists both tables and joins them in the where clause on uin and folderid; the song's
            // id and type are bound as string arguments, and each row is parsed by transFolder.
            return MusicDatabase.getInstance().queryWithParser(true, "User_Folder_table,User_Folder_Song_table",
                    UserFolderTable.getAllFolderKey(),
                    "User_Folder_Song_table.id = ? AND User_Folder_Song_table.type = ?"
                            + " AND User_Folder_Song_table.uin = User_Folder_table.uin"
                            + " AND User_Folder_Song_table.folderid = User_Folder_table.folderid",
                    new String[]{String.valueOf(song.getId()), String.valueOf(song.getType())},
                    null, null, null, null, new CursorParser<FolderInfo>() {
                        @Override
                        public FolderInfo parse(Cursor cursor) {
                            return UserFolderTable.transFolder(cursor);
                        }
                    });
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return new ArrayList<>();
        }
    }

    /**
     * Runs the flag, columns, where clause and order built by buildQueryArguments against
     * User_Folder_table and parses each row with transFolder; exceptions are logged and give an
     * empty list.
     */
    public static List<FolderInfo> queryFolders(String uin, int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[451] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Integer.valueOf(type)}, null, 37212);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        UserFolderTable.Arguments args = buildQueryArguments(uin, type);
        try {
            return MusicDatabase.getInstance().queryWithParser(args.flag, "User_Folder_table", args.values, args.text, null, null, null, args.name, null, new CursorParser<FolderInfo>() {
                @Override // com.tencent.component.xdb.model.orm.CursorParser
                public FolderInfo parse(Cursor cursor) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[442] >> 5 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37142);
                        if (proxyResult2.isSupported) {
                            return (FolderInfo) proxyResult2.result;
                        }
                    }
                    return UserFolderTable.transFolder(cursor);
                }
            });
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return new ArrayList();
        }
    }

    /**
     * Assembles the arguments queryFolders needs: the user's rows with crtv other than -2 and
     * exten0 matching type, ordered by position ascending, selecting every folder column from
     * getAllFolderKeys.
     */
    public static UserFolderTable.Arguments buildQueryArguments(String uin, int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[451] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Integer.valueOf(type)}, null, 37211);
            if (proxyResult.isSupported) {
                return (UserFolderTable.Arguments) proxyResult.result;
            }
        }
        // Type 2 also accepts exten0 10. The pair is parenthesised because the clause is later
        // joined with AND; without the brackets the OR would let exten0 10 rows of any uin or crtv
        // through. Example: type 2 gives ( exten0 2 OR exten0 10 ), type 3 gives only the exten0 3
        // condition.
        String whereCondition = type == 2 ? " ( " + SongDBAdapter.buildEqualsIntCondition("exten0", type) + SongDBAdapter.orSeparator + SongDBAdapter.buildEqualsIntCondition("exten0", 10) + " ) " : SongDBAdapter.buildEqualsIntCondition("exten0", type);
        // The clause reads uin=<uin>, the crtv test and the type condition, joined in that order
        // by andSeparator.
        StringBuilder where = new StringBuilder();
        where.append("uin=" + uin);
        where.append(SongDBAdapter.andSeparator);
        where.append(SongDBAdapter.buildNotEqualsLongCondition("crtv", -2L));
        where.append(SongDBAdapter.andSeparator);
        where.append(whereCondition);
        // queryFolders reads these four values back as flag, values, text and name; position asc
        // is the ordering.
        return new UserFolderTable.Arguments(true, SongDBAdapter.getAllFolderKeys(), where.toString(), "position asc");
    }

    /**
     * Chooses update or insert with the three-key existence check on owner key, id and folderType.
     * On update it writes only the columns below and returns -1, whatever updateFolder reports; on
     * insert it returns insert's result for the full transFolder row. Exceptions, including the
     * one a null folderInfo raises, are logged and give 0.
     */
    public static long insertOrUpdateFolder(FolderInfo folderInfo, int folderType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[450] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{folderInfo, Integer.valueOf(folderType)}, null, 37204);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        long result = 0;
        try {
            if (UserFolderTable.checkFolderTableExist(folderInfo.getOwnerKey(), folderInfo.getId(), folderType)) {
                // Columns left out here, such as position, keep their stored values on the update
                // path; each column takes the getter shown beside it.
                ContentValues contentValues = new ContentValues();
                contentValues.put("foldertext4", folderInfo.getPlayTime());
                contentValues.put("foldertimetag", Long.valueOf(folderInfo.getModifyTime()));
                contentValues.put("foldername", folderInfo.getTitleName());
                contentValues.put("count", Integer.valueOf(folderInfo.getSongType()));
                contentValues.put("exten4", folderInfo.getDisplayName());
                contentValues.put("singerid", Long.valueOf(folderInfo.getFavoriteTime()));
                contentValues.put("exten3", folderInfo.getCoverUrl());
                contentValues.put("user_avatorurl", folderInfo.getLabel());
                contentValues.put("cdcount", Long.valueOf(folderInfo.getTimestamp()));
                contentValues.put("folder_update_time", Long.valueOf(folderInfo.getLastShareTime()));
                contentValues.put("foldertext3", folderInfo.getFolderTag());
                contentValues.put("isshow", Integer.valueOf(folderInfo.isShow() ? 1 : 0));
                contentValues.put("singervip", Integer.valueOf(folderInfo.isInstant() ? 1 : 0));
                updateFolder(folderInfo, contentValues);
                result = -1;
                return result;
            }
            return MusicDatabase.getInstance().insert("User_Folder_table", UserFolderTable.transFolder(folderInfo));
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return result;
        }
    }

    /**
     * Saves a batch in one transaction, calling insertOrUpdateFolder with each folder's own type;
     * per-folder results are dropped. A null or empty list or a missing database returns at once,
     * and exceptions from the transaction are logged.
     */
    public static void saveFolders(final List<FolderInfo> folders) {
        byte[] switches4 = SwordSwitches.switches4;
        if ((switches4 != null && (switches4[450] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(folders, null, 37205).isSupported) || ListUtil.isNullOrEmpty(folders) || MusicDatabase.getInstance() == null) {
            return;
        }
        try {
            MusicDatabase.getInstance().runOnTransaction(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[455] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 37246).isSupported) {
                        return;
                    }
                    for (FolderInfo folder : folders) {
                        UserDBAdapter.insertOrUpdateFolder(folder, folder.getFolderType());
                    }
                }
            });
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        }
    }

    /**
     * Picks update or insert with the two-key existence check. An existing row is rewritten with
     * every transFolder column and reported true whatever that update returned; otherwise the row
     * is inserted and true only when insert returns a positive value. A null folderInfo or an
     * exception is logged and gives false.
     */
    public static boolean upsertFolder(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[450] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(folderInfo, null, 37203);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        long result = 0;
        try {
            // The two-key check ignores folder type, unlike the one in insertOrUpdateFolder.
            if (UserFolderTable.checkFolderTableExist(folderInfo.getOwnerKey(), folderInfo.getId())) {
                updateFolder(folderInfo, null);
                result = 1;
                return result > 0;
            }
            result = MusicDatabase.getInstance().insert("User_Folder_table", UserFolderTable.transFolder(folderInfo));
            return result > 0;
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return result > 0;
        }
    }

    /**
     * True when a link row with this uin, folder id, song id and type exists and its folderstate
     * is not -2; exceptions are logged and give false.
     */
    public static boolean checkFolderSongExists(String uin, long folderId, long songId, long songType) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[452] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId), Long.valueOf(songId), Long.valueOf(songType)}, null, 37217);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            return MusicDatabase.getInstance().exists(new QueryArgs("User_Folder_Song_table").where(new WhereArgs().equal("uin", uin).equal("folderid", Long.valueOf(folderId)).equal("id", Long.valueOf(songId)).equal("type", Long.valueOf(songType)).notEqual("folderstate", -2)));
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return false;
        }
    }

    /**
     * Links every song to the folder in one transaction (songs already linked are kept); true when
     * all of them are linked.
     */
    public static boolean insertFolderSongs(final String uin, final long folderId, final List<SongInfo> songs) {
        // A null list gives false before any transaction starts; an empty list runs the
        // transaction and returns true, since nothing failed.
        if (songs == null) {
            return false;
        }
        return MusicDatabase.getInstance().runOnTransaction(new Job<Boolean>() {
            @Override
            public Boolean run() {
                boolean allLinked = true;
                for (SongInfo song : songs) {
                    // Null entries and songs the table already links are skipped without changing
                    // the result.
                    if (song == null || UserFolderSongTable.checkFolderSongTableExist(uin, folderId, song.getId(), song.getType())) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(UserFolderSongTable.KEY_USER_UIN, uin);
                    values.put(UserFolderSongTable.KEY_USER_FOLDER_ID, folderId);
                    values.put(UserFolderSongTable.KEY_SONG_ID, song.getId());
                    values.put(UserFolderSongTable.KEY_SONG_TYPE, song.getType());
                    // The current time in milliseconds is the position; queryFolderSongKeys sorts
                    // ascending on it, so songs added by a later call sort after those already
                    // there, apart from equal timestamps.
                    values.put(UserFolderSongTable.KEY_USER_FOLDER_POSITION, System.currentTimeMillis());
                    values.put(UserFolderSongTable.KEY_USER_FOLDER_SONG_STATE, UserFolderSongTable.STATE_OPER_NULL);
                    // &= keeps any failure while the remaining songs are still tried. Example:
                    // inserts returning true, false, true give false.
                    allLinked &= UserFolderSongTable.insertFolderSong(values, uin, folderId, song.getId(), song.getType());
                }
                return allLinked;
            }
        });
    }

    /**
     * Plain delegation; UpdateFolderSongsRunnable calls it with its type as folderState and a
     * position that grows by one per song.
     */
    public static boolean updateFolderSong(String uin, long folderId, long songId, long songType, int folderState, long position) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[449] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId), Long.valueOf(songId), Long.valueOf(songType), Integer.valueOf(folderState), Long.valueOf(position)}, null, 37200);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return UserFolderSongTable.updateFolderSong(uin, folderId, songId, songType, folderState, position);
    }

    /**
     * Same as updateFolderValuesWithType with 2 as the conflict algorithm; updateFolder reaches
     * the database through here.
     */
    public static boolean updateFolderValues(ContentValues contentValues, String uin, long folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[447] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{contentValues, uin, Long.valueOf(folderId)}, null, 37182);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return updateFolderValuesWithType(contentValues, uin, folderId, 2);
    }

    /**
     * Updates the rows matching uin and folderid. A null map gives false before any query. A count
     * other than 1 is logged, yet any positive count returns true: 2 matched rows log an error and
     * still return true, 0 rows return false. An exception leaves result at 0, so it returns
     * false.
     */
    public static boolean updateFolderValuesWithType(ContentValues contentValues, String uin, long folderId, int conflictAlgorithm) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[447] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{contentValues, uin, Long.valueOf(folderId), Integer.valueOf(conflictAlgorithm)}, null, 37183);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        long result = 0;
        if (contentValues == null) {
            return false;
        }
        try {
            result = MusicDatabase.getInstance().updateWithOnConflict("User_Folder_table", contentValues, new WhereArgs().equal("uin", uin).equal("folderid", Long.valueOf(folderId)), conflictAlgorithm);
            if (result != 1) {
                MLog.e("UserDBAdapter", "failed to update id=" + uin + " folderid=" + folderId + " result =" + result);
            }
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        }
        return result > 0;
    }

    /**
     * In one transaction, stores each non-null folder's getTotalCount() in its position column
     * through updateFolder, ignoring each result. A null list or missing database returns at once.
     */
    public void updateFolderPositions(final List<FolderInfo> folders) {
        byte[] switches4 = SwordSwitches.switches4;
        if ((switches4 != null && (switches4[449] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(folders, this, 37199).isSupported) || folders == null || MusicDatabase.getInstance() == null) {
            return;
        }
        MusicDatabase.getInstance().runOnTransaction(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[442] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 37141).isSupported) {
                    return;
                }
                for (FolderInfo folderInfo : folders) {
                    if (folderInfo != null) {
                        ContentValues contentValues = new ContentValues();
                        // Example: a folder whose getTotalCount() is 4 gets position 4, and
                        // queryFolders, ordering by position ascending, then lists it after
                        // folders with smaller values.
                        contentValues.put("position", Long.valueOf(folderInfo.getTotalCount()));
                        UserDBAdapter.updateFolder(folderInfo, contentValues);
                    }
                }
            }
        });
    }

    /**
     * Removes every link row of this uin and folder id, whatever its song type or folderstate, and
     * leaves the folder row; exceptions are logged and swallowed.
     */
    public void deleteAllSongInFolder(String uin, long folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[453] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId)}, this, 37231).isSupported) {
            return;
        }
        MLog.i("UserDBAdapter", "[deleteAllSongInFolder] folderId:" + folderId);
        try {
            MusicDatabase.getInstance().delete("User_Folder_Song_table", new WhereArgs().equal("uin", uin).equal("folderid", Long.valueOf(folderId)));
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
        }
    }

    /**
     * Deletes the given song links in one transaction. A missing database or a null or empty key
     * list gives false before it starts; null keys are skipped.
     */
    public boolean deleteFolderSongs(final String uin, final long folderId, final List<SongKey> songKeys) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[449] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId), songKeys}, this, 37196);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (MusicDatabase.getInstance() == null || songKeys == null || songKeys.size() == 0) {
            return false;
        }
        return MusicDatabase.getInstance().runOnTransaction(new Job<Boolean>() {
            @Override // com.tencent.component.xdb.util.Job
            public Boolean run() {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[458] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(null, this, 37272);
                    if (proxyResult2.isSupported) {
                        return (Boolean) proxyResult2.result;
                    }
                }
                boolean isSuccess = false;
                try {
                    // Only the result of the last deletion is reported, and only if the loop completes
                    boolean lastResult = false;
                    for (SongKey songKey : songKeys) {
                        if (songKey != null) {
                            MLog.i("UserDBAdapter", "[deleteFolderSongs] folderId:" + folderId + " song:" + songKey.songId + " " + songKey.songType);
                            lastResult = UserFolderSongTable.deleteFolderSong(uin, folderId, songKey.songId, songKey.songType);
                        }
                    }
                    // Example: deletions returning true, true, false give false; true, false, true
                    // give true. A list holding only null keys gives false.
                    isSuccess = lastResult;
                } catch (Exception e) {
                    MLog.e("UserDBAdapter", e);
                }
                return Boolean.valueOf(isSuccess);
            }
        }).booleanValue();
    }

    /**
     * Selects the user's rows whose crtv equals visibility and exten0 equals type, with every
     * folder column and no ordering; exceptions give an empty list.
     */
    public List<FolderInfo> queryFoldersByType(String uin, int type, int visibility) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[451] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Integer.valueOf(type), Integer.valueOf(visibility)}, this, 37216);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        try {
            // The clause reads uin=<uin>, then ( crtv = visibility ), then exten0 = type, joined
            // by andSeparator.
            return MusicDatabase.getInstance().queryWithParser(false, "User_Folder_table", SongDBAdapter.getAllFolderKeys(), "uin=" + uin + SongDBAdapter.andSeparator + " ( " + SongDBAdapter.buildEqualsIntCondition("crtv", visibility) + " ) " + SongDBAdapter.andSeparator + SongDBAdapter.buildEqualsIntCondition("exten0", type), null, null, null, null, null, new CursorParser<FolderInfo>() {
                @Override // com.tencent.component.xdb.model.orm.CursorParser
                public FolderInfo parse(Cursor cursor) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[446] >> 7 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37176);
                        if (proxyResult2.isSupported) {
                            return (FolderInfo) proxyResult2.result;
                        }
                    }
                    return UserFolderTable.transFolder(cursor);
                }
            });
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return new ArrayList();
        }
    }

    /**
     * Finds the user's folder stored at a position via queryOne; exceptions, including the one
     * raised if queryOne returns null, are logged and give null.
     */
    public FolderInfo queryFolderByPosition(String uin, long position) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[452] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(position)}, this, 37223);
            if (proxyResult.isSupported) {
                return (FolderInfo) proxyResult.result;
            }
        }
        try {
            FolderInfo folderInfo = MusicDatabase.getInstance().queryOne(new QueryArgs("User_Folder_table").where(new WhereArgs().equal("uin", uin).equal("position", position)), new CursorParser<FolderInfo>() {
                @Override // com.tencent.component.xdb.model.orm.CursorParser
                public FolderInfo parse(Cursor cursor) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[447] >> 1 & 1) > 0) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxyOneArg(cursor, this, 37178);
                        if (proxyResult2.isSupported) {
                            return (FolderInfo) proxyResult2.result;
                        }
                    }
                    return UserFolderTable.transFolder(cursor);
                }
            });
            // Ids of zero or below and the id 201 are treated as no match and give null.
            if (folderInfo.getId() > 0 && folderInfo.getId() != 201) {
                return folderInfo;
            }
            return null;
        } catch (Exception e) {
            MLog.e("UserDBAdapter", e);
            return null;
        }
    }

    /**
     * Collects (id, type) keys from Song_table joined with the folder's links whose folderstate is
     * 0, ordered by link position ascending. Null means no user id could be found; an empty list
     * means no matching songs.
     */
    public List<SongKey> queryFolderSongKeys(String uin, long folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[453] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, Long.valueOf(folderId)}, this, 37227);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        ArrayList<SongKey> songKeys = new ArrayList<>();
        String[] columns = {"Song_table.id", "Song_table.type"};
        String userId = uin;
        // An empty uin falls back to the login uin only when ProgramState.fallbackToLoginUin is
        // set; otherwise it stays empty and the next check returns null.
        if (ProgramState.fallbackToLoginUin && TextUtils.isEmpty(uin)) {
            userId = UserHelper.getLoginUin();
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            try {
                // Conditions on link uin, folder id, id and type against Song_table, and
                // folderstate 0 are joined with andSeparator; ordering is on the link table's
                // position.
                cursor = MusicDatabase.getInstance().query(true, "User_Folder_Song_table,Song_table", columns, buildEqualsStringCondition("User_Folder_Song_table.uin", userId) + andSeparator + buildEqualsLongCondition("User_Folder_Song_table.folderid", folderId) + andSeparator + buildEqualsStringCondition("User_Folder_Song_table.id", "Song_table.id") + andSeparator + buildEqualsStringCondition("User_Folder_Song_table.type", "Song_table.type") + andSeparator + buildEqualsIntCondition("User_Folder_Song_table.folderstate", 0), null, null, null, "User_Folder_Song_table.position asc", null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long songId = cursor.getLong(cursor.getColumnIndex("id"));
                        int songType = cursor.getInt(cursor.getColumnIndex("type"));
                        songKeys.add(new SongKey(songId, songType));
                    } while (cursor.moveToNext());
                }
                // A null cursor returns the empty list at once, with nothing to close.
                if (cursor == null) {
                    return songKeys;
                }
            } catch (Exception e) {
                MLog.e("UserDBAdapter", e);
                if (cursor == null) {
                    return songKeys;
                }
            }
            // Reached after a normal read or a caught exception; the cursor is closed and whatever
            // was read is returned, so a failure partway gives a partial list.
            cursor.close();
            return songKeys;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
}
