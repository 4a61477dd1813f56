/*
 * Names the two timer modes: repeating at an interval, or counting down.
 */
package com.tencent.qqmusic.qplayer.baselib.util.timer

enum class TimerType {
    // 正数间隔
    Interval,

    // 倒计时
    Countdown
}
