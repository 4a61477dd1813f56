/*
 * Keeps a young-mode profile made of a birth year, a 1-based birth month and a sex, and derives an
 * age-based tip from the birth date. All of these live in MutableStateFlows, and callers get
 * read-only StateFlow views of them. The init coroutine loads the saved values from MMKV,
 * updateBirth and updateSex change only the flows, and confirm snapshots the flows and writes them
 * back under the same keys. Every method, and the init coroutine, first checks a bit in
 * SwordSwitches.switches3. If that bit is set and the SwordProxy call reports isSupported, the
 * method returns the proxy result or returns early.
 */
package com.tencent.qqmusicpad.youngmode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class YoungInfoViewModel : ViewModel() {
    /**
     * Ranges are half-open, so 1 until 3 holds ages 1 and 2. Lookup takes the first match in list
     * order. The last entry covers 18 up to Int.MAX_VALUE - 1 and has empty text.
     */
    private val tips = listOf(
        YoungInfoTip(
            0 until 1,
            "未满1岁的宝贝正处在感官发展关键期 适合听自然白噪音和早教音乐"
        ),
        YoungInfoTip(
            1 until 3,
            "1-3岁宝贝正处在感统发展关键期 适合听主题儿歌和启智故事"
        ),
        YoungInfoTip(3 until 6, "3-6岁宝贝正处在社交启蒙关键期 适合听卡通动画和情商故事"),
        YoungInfoTip(6 until 9, "6-9岁孩子正处在品格养成关键期 适合听经典国学和科普百科"),
        YoungInfoTip(9 until 12, "9-12岁孩子正处在心智发展关键期 适合听逻辑推理和文学名著"),
        YoungInfoTip(
            12 until 18,
            "12-17岁的青少年正处于心智成长的深化期 适合听学科知识及文学名著"
        ),
        YoungInfoTip(18 until Int.MAX_VALUE, "")
    )

    /**
     * Created lazily and read only to seed the default year and month below.
     */
    private val nowCalendar by lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1293].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32749)
            if (result.isSupported) {
                return@lazy result.result as Calendar
            }
        }
        Calendar.getInstance(Locale.getDefault())
    }

    /**
     * Starts as the infant tip until a saved or updated birth date replaces it.
     */
    private val mutableTip = MutableStateFlow(tips[0])
    /**
     * With SharingStarted.Eagerly the view starts at once in viewModelScope, seeded with the
     * current value, and acts only as a read-only mirror of the mutable flow.
     */
    private val tip = mutableTip.stateIn(
        viewModelScope, SharingStarted.Eagerly, mutableTip.value
    )

    private val mutableSex = MutableStateFlow(YoungSex.UNK)
    private val sex = mutableSex.stateIn(
        viewModelScope, SharingStarted.Eagerly, mutableSex.value
    )

    private val mutableYear = MutableStateFlow(nowCalendar.get(Calendar.YEAR))
    private val year = mutableYear.stateIn(
        viewModelScope, SharingStarted.Eagerly, mutableYear.value
    )

    /**
     * Calendar.MONTH is zero-based, so the +1 stores 1 to 12. Code that builds a Calendar from
     * this flow subtracts 1 again.
     */
    private val mutableMonth = MutableStateFlow(nowCalendar.get(Calendar.MONTH) + 1)
    private val month = mutableMonth.stateIn(
        viewModelScope, SharingStarted.Eagerly, mutableMonth.value
    )

    init {
        // 从mmkv里读出已保存的数据，有的话写入
        viewModelScope.launch(Dispatchers.Default) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1276].toInt() shr 1 and 1) > 0) {
                if (SwordProxy.proxyOneArg(Unit, this, 32610).isSupported) {
                    return@launch
                }
            }

            // Missing keys read as 0, which the check further down treats as no saved birth date.
            val birthYear = SimpleMMKV.mmkv.getInt("KEY_YOUNG_INFO_BIRTH_YEAR", 0)
            val birthMonth = SimpleMMKV.mmkv.getInt("KEY_YOUNG_INFO_BIRTH_MONTH", 0)
            // A stored code that maps to UNK is replaced by BOY, so the sex flow leaves UNK once
            // this load runs, even when nothing was saved.
            val sex = SimpleMMKV.mmkv.getInt("KEY_YOUNG_INFO_SEX", 0)
                .let(YoungSex::fromCode)
                .takeIf { it != YoungSex.UNK }
                ?: YoungSex.BOY // 默认给个男生
            // Retries compareAndSet against the freshly read value until it succeeds, so the flow
            // ends holding sex. Sex is written before the birth check so it applies even without a
            // saved birth date.
            while (true) {
                val old = mutableSex.value
                if (mutableSex.compareAndSet(old, sex)) {
                    break
                }
            }

            // With no positive saved year and month, year and month keep today's values and the
            // tip stays tips[0].
            if (birthYear <= 0 || birthMonth <= 0) return@launch
            // Only the year and month are replaced, so the calendar keeps today's day of month and
            // time of day.
            val birthCalendar = Calendar.getInstance(Locale.getDefault())
            birthCalendar.set(Calendar.YEAR, birthYear)
            birthCalendar.set(Calendar.MONTH, birthMonth - 1)

            // Only whole years are used and the leftover months are dropped. For example, 41 total
            // months gives (3, 5), which picks the 3 until 6 tip.
            val (yearsDiff, _) = diffYearsMonths(birthCalendar, Calendar.getInstance(Locale.getDefault()))

            // This test is ageRange.contains(yearsDiff), and the first match in list order wins.
            // An age of 18 falls only in the last range, so it gets the empty adult tip. A
            // negative age (a birth date in the future) matches nothing and leaves the current tip
            // unchanged.
            val tip = tips.firstOrNull {
                yearsDiff <= it.ageRange.last && it.ageRange.first <= yearsDiff
            }
            if (tip != null) {
                while (true) {
                    val oldTip = mutableTip.value
                    if (mutableTip.compareAndSet(oldTip, tip)) {
                        break
                    }
                }
            }

            // The year and month are published after the tip, and only when a valid birth date was
            // found.
            while (true) {
                val oldYear = mutableYear.value
                if (mutableYear.compareAndSet(oldYear, birthYear)) {
                    break
                }
            }
            while (true) {
                val oldMonth = mutableMonth.value
                if (mutableMonth.compareAndSet(oldMonth, birthMonth)) {
                    break
                }
            }

        }
    }

    /**
     * Returns the read-only view, so callers can observe the tip but not set it.
     */
    fun getTip(): StateFlow<YoungInfoTip> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1279].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32638)
            if (result.isSupported) {
                return result.result as StateFlow<YoungInfoTip>
            }
        }

        return tip
    }

    /**
     * Same pattern as getTip, here for the sex flow.
     */
    fun getSex(): StateFlow<YoungSex> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1279].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32639)
            if (result.isSupported) {
                return result.result as StateFlow<YoungSex>
            }
        }

        return sex
    }

    /**
     * Same pattern as getTip, here for the year flow.
     */
    fun getYear(): StateFlow<Int> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1279].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32640)
            if (result.isSupported) {
                return result.result as StateFlow<Int>
            }
        }

        return year
    }

    /**
     * Same pattern as getTip, here for the 1-based month flow.
     */
    fun getMonth(): StateFlow<Int> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1280].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32641)
            if (result.isSupported) {
                return result.result as StateFlow<Int>
            }
        }

        return month
    }

    /**
     * Expects a 1-based month. It recomputes the tip exactly as the init load does and updates the
     * flows, but it does not persist anything; confirm does that.
     */
    fun updateBirth(
        year: Int,
        month: Int
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1280].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(year, month), this, 32642).isSupported
        ) {
            return
        }

        viewModelScope.launch {
            val lambdaSwitches = SwordSwitches.switches3
            if (lambdaSwitches != null && (lambdaSwitches[1316].toInt() shr 1 and 1) > 0) {
                if (SwordProxy.proxyOneArg(Unit, this, 32930).isSupported) {
                    return@launch
                }
            }

            val birthCalendar = Calendar.getInstance(Locale.getDefault())
            birthCalendar.set(Calendar.YEAR, year)
            birthCalendar.set(Calendar.MONTH, month - 1)

            val (yearsDiff, _) = diffYearsMonths(birthCalendar, Calendar.getInstance(Locale.getDefault()))

            val tip = tips.firstOrNull {
                yearsDiff <= it.ageRange.last && it.ageRange.first <= yearsDiff
            }
            if (tip != null) {
                while (true) {
                    val oldTip = mutableTip.value
                    if (mutableTip.compareAndSet(oldTip, tip)) {
                        break
                    }
                }
            }

            while (true) {
                val oldYear = mutableYear.value
                if (mutableYear.compareAndSet(oldYear, year)) {
                    break
                }
            }
            while (true) {
                val oldMonth = mutableMonth.value
                if (mutableMonth.compareAndSet(oldMonth, month)) {
                    break
                }
            }

        }
    }

    /**
     * Changes only the in-memory sex flow, which is saved only when confirm runs.
     */
    fun updateSex(sex: YoungSex) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1280].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(sex, this, 32643).isSupported
        ) {
            return
        }

        viewModelScope.launch {
            val lambdaSwitches = SwordSwitches.switches3
            if (lambdaSwitches != null && (lambdaSwitches[1278].toInt() shr 4 and 1) > 0) {
                if (SwordProxy.proxyOneArg(Unit, this, 32629).isSupported) {
                    return@launch
                }
            }

            while (true) {
                val oldSex = mutableSex.value
                if (mutableSex.compareAndSet(oldSex, sex)) {
                    break
                }
            }
        }
    }

    /**
     * Snapshots the current values of the three mutable flows.
     */
    fun buildInfo(): YoungInfo {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1280].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 32644)
            if (result.isSupported) {
                return result.result as YoungInfo
            }
        }

        return YoungInfo(
            mutableYear.value,
            mutableMonth.value,
            mutableSex.value
        )
    }

    fun confirm() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1280].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 32645).isSupported
        ) {
            return
        }

        // The snapshot is taken before the block is handed to runInJobDispatcher, so updates made
        // after this call do not change what gets saved.
        val info = buildInfo()
        runInJobDispatcher {
            val lambdaSwitches = SwordSwitches.switches3
            if (lambdaSwitches != null && (lambdaSwitches[1271].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 32574).isSupported
            ) {
                return@runInJobDispatcher
            }

            // These keys match the ones the init coroutine reads, so the next instance restores
            // these values. Sex is stored as its code.
            SimpleMMKV.mmkv.putInt("KEY_YOUNG_INFO_BIRTH_YEAR", info.year)
                .putInt("KEY_YOUNG_INFO_BIRTH_MONTH", info.month)
                .putInt("KEY_YOUNG_INFO_SEX", info.sex.code)
                .apply()
            // The exposure statistic is submitted only after the values have been written.
            ExposureStatistics.obtainByType(5020934).submit()
        }
    }

    /**
     * 计算 (end - start) 之间相隔的 (年数, 剩余月数)
     * 采用“整月差 → 取商和余数”的思路
     */
    companion object {
        /**
         * Kotlin's / and % truncate toward zero, so -5 total months gives (0, -5). A birth date
         * less than a year in the future therefore yields 0 years.
         */
        @JvmStatic
        fun diffYearsMonths(start: Calendar, end: Calendar): Pair<Int, Int> {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1276].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf(start, end), this, 32616)
                if (result.isSupported) {
                    return result.result as Pair<Int, Int>
                }
            }

            val totalMonths = monthsBetween(start, end)  // 起止整月差
            val years = totalMonths / 12                 // 整数商 → 年
            val months = totalMonths % 12                // 余数 → 剩余月
            return years to months
        }

        /**
         * 计算 (end - start) 之间相隔的整月数
         * 采用“年差*12 + 月差 + 天数补足”思路
         */
        @JvmStatic
        fun monthsBetween(start: Calendar, end: Calendar): Int {
            // Relies on every field being read from both calendars as they are. Neither argument
            // is modified.
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1277].toInt() and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf(start, end), this, 32617)
                if (result.isSupported) {
                    return result.result as Int
                }
            }

            val yearDiff = end[Calendar.YEAR] - start[Calendar.YEAR]
            val monthDiff = end[Calendar.MONTH] - start[Calendar.MONTH]
            val dayDiff = end[Calendar.DAY_OF_MONTH] - start[Calendar.DAY_OF_MONTH]

            // 结束日大于起始日时多算一个月，小于时视情况少算一个月
            var monthAdjust = 0
            // A positive day difference adds a whole month. For example, with the same month and
            // year, start day 10 and end day 15 give 1.
            if (dayDiff > 0) {
                monthAdjust++
            } else if (dayDiff < 0) {
                // 尝试把差值拉正，以便判断是否属于 <1 月
                if (dayDiff + end.getActualMaximum(Calendar.DAY_OF_MONTH) > 0) {
                    // 不满整月
                } else {
                    // Reached only when dayDiff plus the length of end's month is not positive.
                    // For example, start day 31 and end day 1 in a 28-day month give -30 + 28 =
                    // -2, so a month is subtracted. Start day 30 and end day 1 in a 31-day month
                    // give -29 + 31 = 2, which leaves the count unchanged.
                    monthAdjust--
                }
            }
            // For example, yearDiff 9, monthDiff 2 and dayDiff 10 give 9 * 12 + 2 + 1 = 111.
            return yearDiff * 12 + monthDiff + monthAdjust
        }

    }
}
