package com.tencent.qqmusiccar.business.userdata;

import android.content.ContentValues;

import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.thread.AsyncTask;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderSongTable;
import com.tencent.qqmusiccommon.appconfig.DBStaticDef;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/**
 * 更新数据库数据任务抽象类<br/>
 * 受调用者控制，执行添加数据到数据库 {@link #addDataToDB()} 、<br/>
 * 从数据库删除数据 {@link #deleteDataFromDB()} 、修改数据库数据 {@link #modifyDataInDB()} 、插入歌单 {@link #insertFolderToDB()} 之一
 * <br/>
 * 由 {@link #notifyResult(Integer)} 通知实际发起者请求任务实际状态及调用结果
 * */
public abstract class WriteDBTask extends AsyncTask<ContentValues, Void, Integer>
        implements DBStaticDef, UserDataDBConfig {

    protected static final String TAG = WriteDBTask.class.getName();
    protected int priority = 0;
    /** 写数据库具体任务类型，主要包括更新、插入、删除用户数据，由调用者在构造时传入 */
    protected int taskType;
    /** 写数据库通知执行结果回调，当写及数据库完成时，该接口会被调用 */
    protected WriteDBCallback callback;

    private boolean running = false;

    protected UserDBAdapter dbAdapter;

    public WriteDBTask(UserDBAdapter db, int taskType, WriteDBCallback callback) {
        this.callback = callback;
        dbAdapter = db;
        this.taskType = taskType;
    }

    /**
     * Sets running before any work, so the flag is true for the whole background run. params is
     * not read here; each subclass works from its own fields.
     */
    private int executeTask(ContentValues[] params) {

        running = true;
        // Without an adapter no write is attempted and the callback gets -1 straight away.
        if (dbAdapter == null) {
            notifyResult(-1);
            return -1;
        }

        int result = -1;
        // Type codes: 1 add, 2 delete, 3 insert folder, 4 modify. Any other code leaves the result
        // at -1.
        switch (taskType) {
            case 1:
                result = addDataToDB();
                break;
            case 2:
                result = deleteDataFromDB();
                break;
            case 4:
                result = modifyDataInDB();
                break;
            case 3:
                result = insertFolderToDB();
                break;
            default:
        }

        return result;
    }

    /** 添加数据{@link ContentValues}到数据库 */
    public abstract int addDataToDB();

    /** 修改数据库数据 */
    public abstract int modifyDataInDB();

    /** 从数据库删除数据 */
    public abstract int deleteDataFromDB();

    /** 插入歌单 */
    public abstract int insertFolderToDB();

    /*
     * 更新数据库任务结果，调用相应的callback
     * */
    public void notifyResult(Integer result) {
        // Clears running before the callback runs, so the callback sees the task as finished.
        running = false;
        if (callback != null) {
            callback.onWriteDone(result);
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /*
     * 更新歌单记录
     * */
    public boolean addFolderRecord(FolderInfo info, ContentValues secondConditions) {
        // Goes through the static UserDBAdapter.updateFolder, not the dbAdapter instance passed to
        // the constructor.
        return UserDBAdapter.updateFolder(info, secondConditions);
    }

    /*
     * 写单个歌曲到歌单: links the song to the folder (a User_Folder_Song_table row) in the given
     * folder state (UserFolderSongTable.STATE_OPER_NULL, or STATE_OPER_ADD for an add not yet
     * uploaded), positioned at the current time.
     * */
    protected boolean writeSongToFolder(FolderInfo folder, SongInfo song, int state) {
        return writeFolderSong(folder, song.getId(), song.getType(), state, -1);
    }

    /*
     * 写多个歌曲到歌单, in one transaction; true when every song is linked.
     * */
    protected boolean writeSongListToFolder(FolderInfo folder, ArrayList<SongInfo> songs) {
        return UserDBAdapter.insertFolderSongs(folder.getOwnerKey(), folder.getId(), songs);
    }

    /*
     * Links a song known only by id and type to the folder, in no pending operation.
     * */
    protected boolean writeSongIdToFolder(FolderInfo folder, long songId, int songType) {
        return writeFolderSong(folder, songId, songType, UserFolderSongTable.STATE_OPER_NULL, -1);
    }

    /*
     * Links the song to the folder at the given position (-1: the current time, 0: the column's
     * default), in no pending operation.
     * */
    protected boolean saveSongToFolder(FolderInfo folder, SongInfo song, long position) {
        return writeFolderSong(folder, song.getId(), song.getType(), UserFolderSongTable.STATE_OPER_NULL, position);
    }

    /*
     * Without a folder: sets the folder state of the song's rows in every folder of the user
     * (uin); true when a row changed.
     * */
    protected boolean writeSongRecord(String uin, long songId, long songType, int state) {
        try {
            return MusicDatabase.getInstance().update(UserFolderSongTable.TABLE_NAME,
                    UserFolderSongTable.transFolderSongOperState(state, -1),
                    new WhereArgs().equal(UserFolderSongTable.KEY_USER_UIN, uin)
                            .equal(UserFolderSongTable.KEY_SONG_ID, songId)
                            .equal(UserFolderSongTable.KEY_SONG_TYPE, songType)) > 0;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return false;
        }
    }

    /*
     * A song already linked to the folder counts as written.
     * */
    private boolean writeFolderSong(FolderInfo folder, long songId, int songType, int state, long position) {
        if (UserFolderSongTable.checkFolderSongTableExist(folder.getOwnerKey(), folder.getId(), songId, songType)) {
            return true;
        }
        ContentValues values = UserFolderSongTable.transFolderSongWithPosition(folder, songId, songType, position);
        values.put(UserFolderSongTable.KEY_USER_FOLDER_SONG_STATE, state);
        return UserFolderSongTable.insertFolderSong(values, folder.getOwnerKey(), folder.getId(), songId, songType);
    }

    /*
     * 异步任务
     * */
    @Override
    public Integer doInBackground(ContentValues... params) {
        // Runs on the AsyncTask worker thread, so the abstract write methods run off the main
        // thread.
        return executeTask(params);
    }

    /**
     * Delivers the background result through the same callback as notifyResult, with running
     * cleared first.
     */
    @Override
    public void onPostExecute(Integer result) {
        running = false;
        if (callback != null) {
            callback.onWriteDone(result);
        }
    }


}
