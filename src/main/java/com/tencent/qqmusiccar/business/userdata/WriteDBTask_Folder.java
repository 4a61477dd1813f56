/*
 * Writes one folder's record to the user database through the base task's dispatch on taskType: 1
 * upserts the folder, 3 updates it through addFolderRecord with optional secondary conditions, 2
 * deletes it, and 4 changes nothing and reports 0. Each path returns 0 on success and -2 when the
 * folder is absent or the adapter call reports failure. The constructor reads the folder's owner
 * key at once, so a non-null FolderInfo is a precondition, and that owner key is the first key of
 * the delete.
 */
package com.tencent.qqmusiccar.business.userdata;

import android.content.ContentValues;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 将歌单信息写入数据库 <br/>
 * 1. 添加歌单信息到数据库 <br/>
 * 2. 删除指定歌单记录 <br/>
 * 3. 更新歌单记录 <br/>
 */
public class WriteDBTask_Folder extends WriteDBTask {

    private FolderInfo folderInfo;
    private int sortType = 1;
    /**
     * Holds the owner key taken from the folder in the constructor, not the folder's numeric id.
     */
    private String folderId = "-1";
    private long defaultId = -1L;
    private ContentValues values = null;
    private boolean dirty = false;
    private ArrayList<SongInfo> songList = null;
    private boolean validFlag = true;

    public WriteDBTask_Folder(UserDBAdapter db, int taskType, WriteDBCallback callback,
            FolderInfo folderInfo, List<SongInfo> songList) {
        super(db, taskType, callback);
        this.folderInfo = folderInfo;
        folderId = folderInfo.getOwnerKey();

        if (songList != null) {
            // The caller's list is copied, so later changes to it do not reach this task.
            this.songList = new ArrayList<>(songList);
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Secondary conditions for the type 3 update; they stay null unless this is called before the
     * task runs.
     */
    public void setValues(ContentValues values) {
        this.values = values;
    }

    private int checkAndAddFolder() {
        if (folderInfo == null) {
            return -2;
        }

        // Maps the adapter's boolean to this task's codes: true gives 0, false gives -2.
        return UserDBAdapter.upsertFolder(folderInfo) ? 0 : -2;
    }

    /** 添加数据到数据库 ，添加用户歌单信息 */
    @Override
    public int addDataToDB() {
        MLog.d(TAG, "onAddDataToDB");

        return checkAndAddFolder();
    }

    @Override
    public int modifyDataInDB() {
        return 0;
    }

    @Override
    public int deleteDataFromDB() {
        return deleteFolderRecord();
    }

    @Override
    public int insertFolderToDB() {
        return insertFolderRecord();
    }

    private int insertFolderRecord() {
        if (folderInfo == null) {
            return -2;
        }

        return addFolderRecord(folderInfo, values) ? 0 : -2;
    }

    private int deleteFolderRecord() {
        // With no folder, the delete falls back to id -1 and folder type 1; otherwise it uses the
        // folder's own id and type.
        long id = defaultId;
        int type = sortType;
        if (folderInfo != null) {
            id = folderInfo.getId();
            type = folderInfo.getFolderType();
        }
        return UserDBAdapter.deleteUserFolder(folderId, id, type) ? 0 : -2;
    }
}
