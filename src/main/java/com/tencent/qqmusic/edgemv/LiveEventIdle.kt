package com.tencent.qqmusic.edgemv

// 未开始直播流程
data object LiveEventIdle : LiveEvent
