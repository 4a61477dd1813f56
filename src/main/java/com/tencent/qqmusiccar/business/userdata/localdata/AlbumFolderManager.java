package com.tencent.qqmusiccar.business.userdata.localdata;

/**
 * 摘要：专辑目录管理者
 *
 */

public class AlbumFolderManager extends BaseFolderManager {
}
