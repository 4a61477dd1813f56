/*
 * Holds a birth year, month and sex. Age is counted in whole years from that birth month until
 * now, using YoungInfoViewModel.diffYearsMonths.
 */
package com.tencent.qqmusicpad.youngmode

import java.util.Calendar
import java.util.Locale
import kotlin.math.max

data class YoungInfo(
    val year: Int,
    val month: Int, // 1~12
    val sex: YoungSex
) {
    // Age in years from the given birth year and month until now
    val age: Int
        get() {
            val calendarYoung = Calendar.getInstance(Locale.getDefault()).apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, max(month - 1, 0))
            }
            val calendarNow = Calendar.getInstance(Locale.getDefault())
            return YoungInfoViewModel.diffYearsMonths(calendarYoung, calendarNow).first
        }
}
