package com.tencent.qqmusic.business.folderinfo

/**
 * 视频付费信息
 */
interface IVideoPay
