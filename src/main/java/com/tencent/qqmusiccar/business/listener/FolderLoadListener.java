/*
 * Declares one callback through which an implementer receives a list of FolderInfo objects.
 */
package com.tencent.qqmusiccar.business.listener;

import com.tencent.qqmusic.common.pojo.FolderInfo;

import java.util.ArrayList;

public interface FolderLoadListener {
    public void onFolderLoaded(ArrayList<FolderInfo> folderList);
}
