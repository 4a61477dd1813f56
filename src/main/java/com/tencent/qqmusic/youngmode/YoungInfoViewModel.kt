/*
 * Holds the dialog's birth year, birth month, sex and age tip, each kept as a private
 * MutableStateFlow and exposed as an eagerly started StateFlow. On creation it loads any saved
 * values in the background. updateBirth and updateSex apply picker and avatar input, and
 * updateBirth also chooses the tip for the new age. getInfo takes a snapshot of the state, and
 * confirm saves it under the same keys that init reads.
 */
package com.tencent.qqmusic.youngmode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class YoungInfoViewModel : ViewModel() {
    /**
     * The ranges run without gaps from 0 upward, and find takes the first range that contains the
     * age. An age of 18 or more gets an empty tip, and an age below 0 matches nothing, which
     * leaves the tip unchanged.
     */
    private val tips = listOf<YoungInfoTip>(
        YoungInfoTip(
            0 until 1,
            "未满1岁的宝贝正处在感官发展关键期 适合听自然白噪音和早教音乐"
        ),
        YoungInfoTip(
            1 until 3,
            "1-3岁宝贝正处在感统发展关键期 适合听主题儿歌和启智故事"
        ),
        YoungInfoTip(
            3 until 6,
            "3-6岁宝贝正处在社交启蒙关键期 适合听卡通动画和情商故事"
        ),
        YoungInfoTip(
            6 until 9,
            "6-9岁孩子正处在品格养成关键期 适合听经典国学和科普百科"
        ),
        YoungInfoTip(
            9 until 12,
            "9-12岁孩子正处在心智发展关键期 适合听逻辑推理和文学名著"
        ),
        YoungInfoTip(IntRange(12, 17), "12-17岁的青少年正处于心智成长的深化期 适合听学科知识及文学名著"),
        YoungInfoTip(18 until Int.MAX_VALUE, "")
    )

    private val nowCalendar by lazy { Calendar.getInstance(Locale.getDefault()) }
    private val tipState = MutableStateFlow(tips.first())
    /**
     * stateIn with Eagerly starts sharing at once in viewModelScope, so a collector always sees a
     * current value.
     */
    val tipFlow = tipState.stateIn(viewModelScope, SharingStarted.Eagerly, tipState.value)

    private val sexState = MutableStateFlow(YoungSex.UNK)
    val sexFlow = sexState.stateIn(viewModelScope, SharingStarted.Eagerly, sexState.value)

    /**
     * Defaults to the current year and month, which is also where the dialog's pickers start.
     */
    private val yearState = MutableStateFlow(nowCalendar.get(Calendar.YEAR))
    val yearFlow = yearState.stateIn(viewModelScope, SharingStarted.Eagerly, yearState.value)

    private val monthState = MutableStateFlow(nowCalendar.get(Calendar.MONTH) + 1)
    val monthFlow = monthState.stateIn(viewModelScope, SharingStarted.Eagerly, monthState.value)

    init {
        viewModelScope.launch(Dispatchers.Default) {
            val year = SimpleMMKV.mmkv
                .getInt("KEY_YOUNG_INFO_BIRTH_YEAR", 0)
            val month = SimpleMMKV.mmkv
                .getInt("KEY_YOUNG_INFO_BIRTH_MONTH", 0)
            val sex = SimpleMMKV.mmkv.getInt("KEY_YOUNG_INFO_SEX", 0)
            // An unknown stored sex falls back to BOY
            sexState.update { YoungSex.fromValue(sex).takeIf { it != YoungSex.UNK } ?: YoungSex.BOY }
            // A stored 0 for year or month means nothing was saved, so the defaults and the first
            // tip stay in place.
            if (year > 0 && month > 0) {
                val old = Calendar.getInstance(Locale.getDefault())
                old.set(Calendar.YEAR, year)
                old.set(
                    Calendar.MONTH,
                    month - 1
                )
                val now = Calendar.getInstance(Locale.getDefault())
                val age = diffYearMonth(old, now).first
                tips.find { age in it.ageRange }?.let { tip ->
                    tipState.update { tip }
                }
                yearState.update { year }
                monthState.update { month }
            }
        }
    }

    companion object {
        @JvmStatic
        fun diffYearMonth(start: Calendar, end: Calendar): Pair<Int, Int> {
            val diff = diffMonths(start, end)
            return diff / 12 to diff % 12
        }

        @JvmStatic
        fun diffMonths(start: Calendar, end: Calendar): Int {
            // A later day in end adds one month. An earlier day adds nothing, unless even a full
            // month of end cannot cover the gap, in which case it subtracts one. Example: start 15
            // March 2010 and end 20 January 2024 give 0 - 2 + 14 * 12 + 1 = 167.
            val flag = when (val dayDiff = end[Calendar.DAY_OF_MONTH].minus(start[Calendar.DAY_OF_MONTH])) {
                in 1..Int.MAX_VALUE -> 1
                in Int.MIN_VALUE..-1 -> if (dayDiff + end.getActualMaximum(
                        Calendar.DAY_OF_MONTH
                    ) > 0
                )
                    0 else -1
                else -> 0
            }
            return end[Calendar.MONTH].minus(
                start[Calendar.MONTH]
            ) + end[Calendar.YEAR].minus(start[Calendar.YEAR]) * 12 + flag
        }
    }

    fun getInfo(): YoungInfo {
        return YoungInfo(yearState.value, monthState.value, sexState.value)
    }

    fun confirm() {
        // The snapshot is taken on the caller's thread, then written and reported on a background
        // job.
        getInfo().let { info ->
            JobDispatcher.doOnBackground {
                SimpleMMKV.mmkv
                    .putInt("KEY_YOUNG_INFO_BIRTH_YEAR", info.year)
                    .putInt("KEY_YOUNG_INFO_BIRTH_MONTH", info.month)
                    .putInt("KEY_YOUNG_INFO_SEX", info.sex.value)
                    .apply()
                ExposureStatistics.obtainByType(5020934).report()
            }
        }
    }

    fun updateBirth(year: Int, month: Int) {
        viewModelScope.launch {
            // old keeps today's day of month, so the day difference in diffMonths is normally zero
            // and the age comes from year and month alone.
            val old = Calendar.getInstance(Locale.getDefault())
            old.set(Calendar.YEAR, year)
            old.set(
                Calendar.MONTH,
                month - 1
            )
            val now = Calendar.getInstance(Locale.getDefault())
            val age = diffYearMonth(old, now).first
            tips.find { age in it.ageRange }?.let { tip ->
                tipState.update { tip }
            }
            yearState.update { year }
            monthState.update { month }
        }
    }

    fun updateSex(sex: YoungSex) {
        viewModelScope.launch {
            sexState.update { sex }
        }
    }
}
