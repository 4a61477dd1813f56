/*
 * Callbacks fired after the user's folder data changes: songs added to or removed from a folder,
 * singly or in batches; a folder deleted, added or updated; one folder's songs or all folders
 * finished syncing; a connection error during sync; and a changed folder description. Every song
 * callback passes the affected folder first, and the per-folder sync and update callbacks also
 * pass a folderId.
 */
package com.tencent.qqmusicpad.business.userdata.listener;

import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

/**
 * 更新列表中的数据后的回调
 */
public interface IUserDataActionCallback {

    /**
     * 增加歌曲到歌单的完成回调
     * 
     * @param folderInfo
     *            已经操作完成的歌单
     */
    public void addSongCallback(FolderInfo folderInfo, SongInfo songInfo);

    /**
     * Batch form of addSongCallback, given the folder and the whole list of songs added to it.
     */
    public void addSongsCallback(FolderInfo folderInfo, ArrayList<SongInfo> songInfoList);

    /**
     * 从歌单中删除歌曲的完成回调
     * 
     * @param folderInfo
     *            已经操作完成的歌单
     */
    public void delSongCallback(FolderInfo folderInfo, SongInfo songInfo);

    /**
     * 从歌单中删除歌曲的完成回调
     * 
     * @param folderInfo
     *            已经操作完成的歌单
     */
    public void delSongsCallback(FolderInfo folderInfo, ArrayList<SongInfo> songInfo);

    /**
     * 删除歌单的完成回调
     * 
     * @param folderInfo
     *            已经删除的歌单
     */
    public void deletefolderCallback(FolderInfo folderInfo);

    /**
     * 增加或更新歌单的操作已经完成，需要更新列表
     */
    public void addOrUpdataFolderCallback(FolderInfo infoChanged, long folderId);

    /**
     * 所有的歌曲已经更新完成
     */
    public void syncFolderSongsOverCallback(long folderId);

    /**
     * 所有的歌单已经同步完成
     */
    public void syncFoldersOverCallback();

    /**
     * 同步出错
     */
    public void notifyConnectError();

    /**
     * 歌单描述信息已经改变
     */
    public void syncFolderDes(FolderDesInfo folderDesInfo, long folderId);
}
