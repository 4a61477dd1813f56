package com.tencent.qqmusic.edgemv

// 等待开始播放
data class LiveEventWaitStart(
   val startTime : Long = 0,
) : LiveEvent
