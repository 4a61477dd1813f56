package com.tencent.qqmusic.business.folderinfo

/**
 * 原始的歌单信息
 */
interface IFolderInfo
