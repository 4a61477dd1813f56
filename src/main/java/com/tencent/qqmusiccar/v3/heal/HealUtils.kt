/*
 * Turns a second count into clock text, so 3725 gives 01:02:05.
 */
package com.tencent.qqmusiccar.v3.heal

import android.annotation.SuppressLint

/**
 * 时间格式化方法
 *
 * @param totalSeconds 需要格式化的秒数
 * @return 格式化后的结果
 */
@SuppressLint("DefaultLocale")
fun formatDuration(totalSeconds: Long): String {
    val hour = totalSeconds / 3600
    val minute = (totalSeconds % 3600) / 60
    val second = totalSeconds % 60
    // Under one hour the hour part is dropped, so 125 gives 02:05.
    return if (hour > 0) {
        String.format("%02d:%02d:%02d", hour, minute, second)
    } else {
        String.format("%02d:%02d", minute, second)
    }
}
