package com.tencent.qqmusiccar.v2.business.userdata.db.table.music;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.component.xdb.Xdb;
import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.ColumnType;
import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The recent-play list of folders (albums, song lists, radios, MVs, long audio ...), one row per
 * user, dir type and folder. The folder itself is kept as JSON; the key columns, the play time and
 * the sync state are columns of their own.
 * <p>
 * The state column holds the pending cloud operation ({@link BaseFolderTable#STATE_OPER_ADD},
 * {@link BaseFolderTable#STATE_OPER_CHANGE}, {@link BaseFolderTable#STATE_OPER_DEL}) or
 * {@link BaseFolderTable#STATE_OPER_NULL} once synced. A folder read back with the delete state has
 * songNum -2, which the recent lists hide.
 */
@ATable(RecentPlayFolderTable.TABLE_NAME)
public class RecentPlayFolderTable {
    private static final String TAG = "RecentPlayFolderTable";
    public static final String TABLE_NAME = "recent_play_folder_table";

    /** Owner uin; empty for folders played while logged out. */
    @AColumn(primaryKey = true, columnType = ColumnType.TEXT)
    public static final String KEY_UIN = "uin";
    @AColumn(primaryKey = true, columnType = ColumnType.INTEGER)
    public static final String KEY_DIR_TYPE = "dirtype";
    @AColumn(primaryKey = true, columnType = ColumnType.LONG)
    public static final String KEY_DISS_ID = "dissid";
    /** MV vid or show id; empty for folders known by id. */
    @AColumn(primaryKey = true, columnType = ColumnType.TEXT)
    public static final String KEY_MID = "mid";
    @AColumn(columnType = ColumnType.LONG)
    public static final String KEY_LATEST_PLAY_TIME = "latest_play_time";
    @AColumn(columnType = ColumnType.INTEGER, defaultValue = "0")
    public static final String KEY_STATE = "state";
    @AColumn(columnType = ColumnType.TEXT)
    public static final String KEY_FOLDER = "folder_json";

    /** Listener of changes of the recent data: 1 folders added or reloaded, 2 removed, 3 songs. */
    public interface RecentDataChangeCallback {
        void onDataChanged(int changeAction);
    }

    private static final CopyOnWriteArrayList<RecentDataChangeCallback> callbacks =
            new CopyOnWriteArrayList<>();
    private static final Gson gson = new Gson();

    public static void addRecentDataChangeCallback(RecentDataChangeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeRecentDataChangeCallback(RecentDataChangeCallback callback) {
        callbacks.remove(callback);
    }

    public static void notifyRecentDataChange(int changeAction) {
        for (RecentDataChangeCallback callback : callbacks) {
            try {
                callback.onDataChanged(changeAction);
            } catch (Throwable e) {
                MLog.e(TAG, "[notifyRecentDataChange] callback failed", e);
            }
        }
    }

    private static String currentUin() {
        if (!UserHelper.isLoggedIn()) {
            return "";
        }
        String uin = UserHelper.getUin();
        return uin == null ? "" : uin;
    }

    private static String midOf(FolderInfo folder) {
        return folder.getMid() == null ? "" : folder.getMid();
    }

    private static WhereArgs keyOf(String uin, FolderInfo folder) {
        return new WhereArgs()
                .equal(KEY_UIN, uin)
                .equal(KEY_DIR_TYPE, folder.getDirType())
                .equal(KEY_DISS_ID, folder.getDissId())
                .equal(KEY_MID, midOf(folder));
    }

    private static ContentValues toValues(String uin, FolderInfo folder, int state) {
        ContentValues values = new ContentValues();
        values.put(KEY_UIN, uin);
        values.put(KEY_DIR_TYPE, folder.getDirType());
        values.put(KEY_DISS_ID, folder.getDissId());
        values.put(KEY_MID, midOf(folder));
        values.put(KEY_LATEST_PLAY_TIME, folder.getLatestPlayTime());
        values.put(KEY_STATE, state);
        values.put(KEY_FOLDER, gson.toJson(folder));
        return values;
    }

    private static final CursorParser<FolderInfo> PARSER = new CursorParser<FolderInfo>() {
        @Override
        public FolderInfo parse(Cursor cursor) {
            FolderInfo folder = null;
            try {
                folder = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow(KEY_FOLDER)), FolderInfo.class);
            } catch (Throwable e) {
                MLog.e(TAG, "[parse] bad folder row", e);
            }
            if (folder == null) {
                folder = new FolderInfo();
            }
            String uin = cursor.getString(cursor.getColumnIndexOrThrow(KEY_UIN));
            folder.setOwnerKey(TextUtils.isEmpty(uin) ? null : uin);
            folder.setDirType(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_DIR_TYPE)));
            folder.setDissId(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_DISS_ID)));
            folder.setLatestPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow(KEY_LATEST_PLAY_TIME)));
            int state = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_STATE));
            folder.setState(state);
            if (state == BaseFolderTable.STATE_OPER_DEL) {
                folder.setSongNum(BaseFolderTable.STATE_OPER_DEL);
            }
            return folder;
        }
    };

    private static WhereArgs userAndTypes(int... dirTypes) {
        WhereArgs where = new WhereArgs().equal(KEY_UIN, currentUin());
        if (dirTypes != null && dirTypes.length > 0) {
            Object[] types = new Object[dirTypes.length];
            for (int i = 0; i < dirTypes.length; i++) {
                types[i] = dirTypes[i];
            }
            where.in(KEY_DIR_TYPE, types);
        }
        return where;
    }

    /** Folders of the current user with one of the dir types (all when none given), newest first. */
    public static ArrayList<FolderInfo> getRecentPlayFolders(Xdb db, int... dirTypes) {
        ArrayList<FolderInfo> result = new ArrayList<>();
        if (db == null) {
            return result;
        }
        try {
            List<FolderInfo> rows = db.queryList(new QueryArgs(TABLE_NAME)
                    .where(userAndTypes(dirTypes))
                    .orderByDesc(KEY_LATEST_PLAY_TIME), PARSER);
            if (rows != null) {
                result.addAll(rows);
            }
        } catch (Throwable e) {
            MLog.e(TAG, "[getRecentPlayFolders] failed", e);
        }
        return result;
    }

    /** Folders of the dir types whose state is not yet synced with the cloud. */
    public static ArrayList<FolderInfo> getUnSyncRecentPlayFolders(Xdb db, int... dirTypes) {
        ArrayList<FolderInfo> result = new ArrayList<>();
        for (FolderInfo folder : getRecentPlayFolders(db, dirTypes)) {
            if (folder.getState() != BaseFolderTable.STATE_OPER_NULL) {
                result.add(folder);
            }
        }
        return result;
    }

    public static FolderInfo getRecentPlayFolderFromDissId(Xdb db, long dissId, int dirType) {
        if (db == null) {
            return null;
        }
        try {
            return db.queryOne(new QueryArgs(TABLE_NAME)
                    .where(new WhereArgs()
                            .equal(KEY_UIN, currentUin())
                            .equal(KEY_DIR_TYPE, dirType)
                            .equal(KEY_DISS_ID, dissId)), PARSER);
        } catch (Throwable e) {
            MLog.e(TAG, "[getRecentPlayFolderFromDissId] failed", e);
            return null;
        }
    }

    /**
     * Records a play of the folder: the play time becomes now, the owner the current user and the
     * row waits for the next upload. Returns true when the row was written.
     */
    public static boolean saveOrUpdateRecentPlayFolder(Xdb db, FolderInfo folder) {
        if (db == null || folder == null) {
            return false;
        }
        String uin = currentUin();
        folder.setLatestPlayTime(System.currentTimeMillis());
        folder.setOwnerKey(TextUtils.isEmpty(uin) ? null : uin);
        try {
            boolean exists = db.exists(new QueryArgs(TABLE_NAME).column(KEY_UIN).where(keyOf(uin, folder)));
            if (exists) {
                return db.update(TABLE_NAME, toValues(uin, folder, BaseFolderTable.STATE_OPER_CHANGE),
                        keyOf(uin, folder)) > 0;
            }
            return db.insert(TABLE_NAME, toValues(uin, folder, BaseFolderTable.STATE_OPER_ADD)) >= 0;
        } catch (Throwable e) {
            MLog.e(TAG, "[saveOrUpdateRecentPlayFolder] failed", e);
            return false;
        }
    }

    /** Rewrites an existing row with the folder's data, keeping its play time and sync state. */
    public static boolean updateRecentPlayFolder(Xdb db, FolderInfo folder) {
        if (db == null || folder == null) {
            return false;
        }
        String uin = currentUin();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_FOLDER, gson.toJson(folder));
            return db.update(TABLE_NAME, values, keyOf(uin, folder)) > 0;
        } catch (Throwable e) {
            MLog.e(TAG, "[updateRecentPlayFolder] failed", e);
            return false;
        }
    }

    /** Removes the folders' rows; returns the number of rows removed. */
    public static int deleteRecentPlayFolders(Xdb db, List<FolderInfo> folders) {
        if (db == null || folders == null || folders.isEmpty()) {
            return 0;
        }
        final String uin = currentUin();
        int deleted = 0;
        for (FolderInfo folder : folders) {
            if (folder == null) {
                continue;
            }
            try {
                int rows = db.delete(TABLE_NAME, keyOf(uin, folder));
                if (rows > 0) {
                    deleted += rows;
                }
            } catch (Throwable e) {
                MLog.e(TAG, "[deleteRecentPlayFolders] failed", e);
            }
        }
        return deleted;
    }

    /** Removes every row of the current user with this dir type. */
    public static int clearAll(Xdb db, int dirType) {
        if (db == null) {
            return 0;
        }
        try {
            return db.delete(TABLE_NAME, userAndTypes(dirType));
        } catch (Throwable e) {
            MLog.e(TAG, "[clearAll] failed", e);
            return 0;
        }
    }

    /** Sets the state of every row of the current user with this dir type. */
    public static int clearAllStateData(Xdb db, int state, int dirType) {
        if (db == null) {
            return 0;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_STATE, state);
            return db.update(TABLE_NAME, values, userAndTypes(dirType));
        } catch (Throwable e) {
            MLog.e(TAG, "[clearAllStateData] failed", e);
            return 0;
        }
    }

    /** Sets the sync state of the folders' rows (for example -2 to delete them on the cloud, 0 synced). */
    public static void setSyncFlag(Xdb db, int state, List<FolderInfo> folders) {
        if (db == null || folders == null) {
            return;
        }
        String uin = currentUin();
        ContentValues values = new ContentValues();
        values.put(KEY_STATE, state);
        for (FolderInfo folder : folders) {
            if (folder == null) {
                continue;
            }
            try {
                db.update(TABLE_NAME, values, keyOf(uin, folder));
            } catch (Throwable e) {
                MLog.e(TAG, "[setSyncFlag] failed", e);
            }
        }
    }

    /**
     * Writes the cloud's folders as synced rows. With dir types given, the synced rows of these
     * types are removed first, so the types mirror the cloud plus the local plays not yet uploaded;
     * without, the folders are merged into the table.
     */
    public static void syncRecentPlayFolders(final Xdb db, final List<FolderInfo> folders, final int... dirTypes) {
        if (db == null || folders == null) {
            return;
        }
        final String uin = currentUin();
        try {
            db.runOnTransaction(new Runnable() {
                @Override
                public void run() {
                    if (dirTypes != null && dirTypes.length > 0) {
                        // Rows still waiting for their upload are kept.
                        WhereArgs where = userAndTypes(dirTypes).equal(KEY_STATE, BaseFolderTable.STATE_OPER_NULL);
                        db.delete(TABLE_NAME, where);
                    }
                    for (FolderInfo folder : folders) {
                        if (folder == null) {
                            continue;
                        }
                        folder.setOwnerKey(TextUtils.isEmpty(uin) ? null : uin);
                        ContentValues values = toValues(uin, folder, BaseFolderTable.STATE_OPER_NULL);
                        // A row still waiting for its upload keeps its local data and state.
                        if (db.update(TABLE_NAME, values, keyOf(uin, folder).equal(KEY_STATE, BaseFolderTable.STATE_OPER_NULL)) <= 0
                                && !db.exists(new QueryArgs(TABLE_NAME).column(KEY_UIN).where(keyOf(uin, folder)))) {
                            db.insert(TABLE_NAME, values);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            MLog.e(TAG, "[syncRecentPlayFolders] failed", e);
        }
    }
}
