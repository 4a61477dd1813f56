/*
 * Carries a chosen birth year, month and sex, and works out the age in whole years from that birth
 * month to now.
 */
package com.tencent.qqmusic.youngmode

import com.tencent.qqmusic.youngmode.YoungInfoViewModel.Companion.diffYearMonth
import java.util.Calendar
import java.util.Locale
import kotlin.math.max

data class YoungInfo(val year: Int, val month: Int, val sex: YoungSex) {
    fun getAge(): Int {
        val old = Calendar.getInstance(Locale.getDefault())
        old.set(Calendar.YEAR, year)
        // A month of 0 or below is clamped to January.
        old.set(
            Calendar.MONTH,
            max(month - 1, Calendar.JANUARY)
        )
        val now = Calendar.getInstance(Locale.getDefault())
        return diffYearMonth(old, now).first
    }
}
