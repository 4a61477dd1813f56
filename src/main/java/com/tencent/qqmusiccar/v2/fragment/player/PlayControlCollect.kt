package com.tencent.qqmusiccar.v2.fragment.player

/** 播放控件回调：以默认参数调用 [PlayerFragment2.Companion.collectSongFrom]。 */
internal suspend fun PlayerFragment2.playControlCollect() = onCollectOrNot()
