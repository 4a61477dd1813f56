/*
 * UI helpers that convert seconds to day counts, turn a listen timestamp into a relative Chinese
 * label or a date, and clear InputMethodManager fields that still point at a view of a given
 * Activity. fixInputMethodLeak relies on isViewInActivity to decide which reflected field to null
 * out. The two SimpleDateFormat fields are shared by every call to formatListenTime. Each method
 * first checks a bit of switches3[149] and, when that bit is set and SwordProxy reports support,
 * returns early or returns the proxy's result.
 */
package com.tencent.qqmusiccar.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object UiUtils {

    private const val TAG = "UiUtils"

    /**
     * Used for dates in the current year, such as "03-07", while fullDateFormat adds the year for
     * older dates. Both take the device's default locale when this object is created.
     */
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

    fun secondsToDays(seconds: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[149].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(seconds, this, 23596)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Integer division drops partial days, and the result is at least 1: 3600 s gives 0, which
        // becomes 1, and 200000 s gives 2.
        val days = seconds / 86400
        return if (days >= 1) days else 1
    }

    fun secondsToDaysLong(seconds: Long): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[149].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(seconds, this, 23595)
            if (result.isSupported) {
                return result.result as Long
            }
        }

        // A result of 0 is kept here: 3600 s gives 0 and 90000 s gives 1. Only a negative input
        // ends at 1.
        val days = seconds / 86400
        return if (days >= 0) days else 1
    }

    fun fixInputMethodLeak(activity: Activity?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[149].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(activity, this, 23598).isSupported
        ) {
            return
        }
        // A null activity ends the call with nothing done.
        val context = activity ?: return
        try {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager ?: return
            MLog.d(TAG, "[fixMemoryLeak] start")
            // Hiding the keyboard and clearing focus has its own try, so a failure here is logged
            // and the field clearing below still runs.
            try {
                // 主动隐藏软键盘
                context.currentFocus?.apply {
                    inputMethodManager.hideSoftInputFromWindow(
                        windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
                context.window.decorView.clearFocus()
            } catch (e: Exception) {
                MLog.e(TAG, "[fixMemoryLeak] hideSoftInputFromWindow error", e)
            }

            // Reflection covers only the manager class's own declared fields. If none of them has
            // one of these three names, the loop does nothing.
            inputMethodManager.javaClass.declaredFields
                .filter { it.name == "mCurRootView" || it.name == "mServedView" || it.name == "mNextServedView" }
                .forEach {
                    // The original accessible flag is saved here and restored once the field has
                    // been read and possibly cleared.
                    val accessible = it.isAccessible
                    if (!accessible) {
                        it.isAccessible = true
                    }
                    MLog.e(TAG, "[fixMemoryLeak] it.name = ${it.name} context = ${
                        (it.get(inputMethodManager) as? View)
                            ?.context
                            ?.javaClass
                            ?.simpleName
                    }")
                    // Only a field whose View belongs to this activity is set to null. Views of
                    // other activities and non-View values are left alone.
                    val targetView = (it.get(inputMethodManager) as? View)
                        ?.takeIf { isViewInActivity(it, context) }
                    if (targetView != null) {
                        MLog.e(
                            TAG,
                            "[fixMemoryLeak] context = ${context.javaClass.simpleName} suc"
                        )
                        it.set(inputMethodManager, null)
                    }
                    it.isAccessible = accessible
                }
        } catch (e: Exception) {
            // Any exception from getSystemService or from the reflection is logged and not
            // rethrown.
            MLog.e(TAG, "[fixMemoryLeak]", e)
        }
    }

    private fun isViewInActivity(view: Any?, activity: Activity): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[149].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(
                    view,
                    activity
                ),
                this,
                23599
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            // Matches a view whose context is the activity itself or a ContextWrapper whose base
            // context is the activity. Deeper wrapping does not match.
            view is View && (view.context.let { it == activity || (it is ContextWrapper && it.baseContext == activity) })
        } catch (e: Exception) {
            false
        }
    }

    fun formatListenTime(timestamp: Long): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[149].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(timestamp, this, 23597)
            if (result.isSupported) {
                return result.result as String
            }
        }

        val now = System.currentTimeMillis()
        // A future timestamp makes diffMs negative, which falls into the first branch.
        val diffMs = now - timestamp
        
        // The branches are checked in order, so the first range the age falls into wins: 90
        // minutes gives "1小时前听过" and 30 hours gives "昨天听过".
        return when {
            // 1分钟内
            diffMs < 60 * 1000 -> "刚刚听过"
            // 1小时内
            diffMs < 60 * 60 * 1000 -> "${diffMs / (60 * 1000)}分钟前听过"
            // 1天内
            diffMs < 24 * 60 * 60 * 1000 -> "${diffMs / (60 * 60 * 1000)}小时前听过"
            // 2天内
            diffMs < 2 * 24 * 60 * 60 * 1000 -> "昨天听过"
            // 3天内
            diffMs < 3 * 24 * 60 * 60 * 1000 -> "前天听过"
            // 7.5天内
            diffMs < 6.48E8 -> {
                // 6.48E8 ms is 7.5 days. The day count is rounded, so 4.6 days gives 5 and 7.4
                // days gives 7.
                val days = (diffMs / (24f * 60 * 60 * 1000)).roundToInt()
                "${days}天前听过"
            }
            else -> {
                // 超过7.5天，显示具体日期
                val date = Date(timestamp)
                // Only the year decides the format: the current calendar year gives "MM-dd" with
                // the 听过 suffix, and any other year gives the full date without the suffix.
                val calendar = Calendar.getInstance()
                val targetYear = calendar.apply { time = date }.get(Calendar.YEAR)
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)

                val dateFormatter = if (targetYear == currentYear) {
                    dateFormat
                } else {
                    fullDateFormat
                }

                if (targetYear == currentYear) {
                    "${dateFormatter.format(date)}听过"
                } else {
                    dateFormatter.format(date)
                }
            }
        }
    }
}
