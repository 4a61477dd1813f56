/*
 * Supplies the current song list, song, folder and folder description to code that works on folder
 * descriptions, and is told when that description changes.
 */
package com.tencent.qqmusicpad.business.userdata.listener;

import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public interface IFolderDesInfoCallback {
    public ArrayList<SongInfo> getCurrentSongArrayList();

    public SongInfo getCurrentSongInfo();

    public FolderDesInfo getCurrentFolderDesInfo();

    public FolderInfo getCurrentFolderInfo();

    /**
     * 歌单描述信息已经改变
     */
    public void notifyFolderDesInfo(FolderDesInfo folderDesInfo);
}
