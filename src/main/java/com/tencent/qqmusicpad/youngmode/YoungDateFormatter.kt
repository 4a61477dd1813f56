/*
 * Turns NumberPicker values into text with a printf-style pattern and the default locale. One
 * Formatter and its backing StringBuilder are reused for every call.
 */
package com.tencent.qqmusicpad.youngmode

import android.widget.NumberPicker
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Formatter
import java.util.Locale

open class YoungDateFormatter(
    private val pattern: String
) : NumberPicker.Formatter {
    private val buffer = StringBuilder()
    private val formatter = Formatter(buffer, Locale.getDefault())

    override fun format(value: Int): String {
        val switches3 = SwordSwitches.switches3
        // When bit 3 of switches3[1310] is set and the proxy supports the call, the proxy's string
        // is returned in place of the pattern.
        if (switches3 != null && (switches3[1310].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(value, this, 32884)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // The Formatter appends to buffer, so it is emptied first; otherwise a pattern like "%02d"
        // given 5 after 4 would return "0405" rather than "05".
        buffer.delete(0, buffer.length)
        return formatter.format(pattern, value).toString()
    }
}
