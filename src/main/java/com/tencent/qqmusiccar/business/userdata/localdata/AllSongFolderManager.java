package com.tencent.qqmusiccar.business.userdata.localdata;

/**
 * 摘要：所有歌曲目录管理者
 *
 */

public class AllSongFolderManager extends BaseFolderManager {
}
