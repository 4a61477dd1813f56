/*
 * Notifications about the user's folders: the end of a cloud sync with its success flag,
 * connection errors, a folder whose synced content should be loaded, a deleted folder, and new
 * description info for a folder.
 */
package com.tencent.qqmusicpad.business.userdata.listener;

import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;

/**
 * 用户信息管理的回调接口<br>
 * 用于通知用户信息的变化
 */
public interface IFavorManagerNotify {
    /**
     * 云同步已经结束
     */
    public void notifyFolders(boolean bSucc);

    public void notifyConnectError();

    /**
     * 通知需要加载云同步的内容
     */
    public void notifyFolder(long folderId);

    /**
     * 通知歌单已被删除
     */
    public void notifyDeleteFolder(long folderId);

    /**
     * 通知需要同步信息的歌单
     */
    public void notifyFolderDes(FolderDesInfo folderDesInfo, long folderId);
}
