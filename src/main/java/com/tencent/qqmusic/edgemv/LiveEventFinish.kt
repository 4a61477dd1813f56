package com.tencent.qqmusic.edgemv

// 直播流程结束
data object LiveEventFinish : LiveEvent
