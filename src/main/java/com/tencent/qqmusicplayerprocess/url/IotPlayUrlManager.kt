package com.tencent.qqmusicplayerprocess.url

/** iot 路由管理者 */
object IotPlayUrlManager : IotSongUrlManager()
