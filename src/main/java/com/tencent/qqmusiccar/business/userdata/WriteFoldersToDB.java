package com.tencent.qqmusiccar.business.userdata;

import com.tencent.qqmusic.common.pojo.FolderInfo;

import java.util.ArrayList;

public interface WriteFoldersToDB {

    /**
     * Writes the folders to the user database; msgType tells the operation (1 add, 2 delete,
     * 3 update). Managers that keep no folder table of their own ignore the call.
     */
    default void saveFoldersToDB(ArrayList<FolderInfo> folderList, int msgType) {
    }
}
