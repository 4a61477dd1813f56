/*
 * Clears the fragment's seeking flag one second after this suspend call begins.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import kotlinx.coroutines.delay

/**
 * 停止拖动进度条后延迟 1 秒，关闭「正在拖动」状态。
 */
internal suspend fun PlayerFragment2.resetSeekingAfterDelay() {
    delay(1000)
    seeking = false
}
