/*
 * Formats number picker values by applying a format pattern to each integer.
 */
package com.tencent.qqmusic.youngmode

import android.widget.NumberPicker
import java.util.Formatter
import java.util.Locale

open class YoungDateFormatter(private val pattern: String) : NumberPicker.Formatter {
    private val mBuilder = StringBuilder()
    private val mFmt = Formatter(mBuilder, Locale.getDefault())
    override fun format(value: Int): String {
        // Empties the reused buffer so each call returns only the newly formatted value.
        mBuilder.delete(0, mBuilder.length)
        return mFmt.format(pattern, value).toString()
    }

}
