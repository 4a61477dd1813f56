package com.tencent.qqmusicplayerprocess.url

/** 下载路由管理者 */
object DownloadUrlManger : SongUrlManager()
