/*
 * Formats byte sizes with binary units and large counts in units of 万 for display.
 */
package com.tencent.qqmusiccar.v2.ext

import java.util.Locale

val Long.formatFileSize: String
    get() {
        val kb = 1024L
        val mb: Long = kb * 1024
        val gb: Long = kb * mb

        return when {
            this >= gb -> String.format(Locale.US, "%.1fG", this.toDouble() / gb)
            this in mb until gb -> String.format(Locale.US, "%.1fM", this.toDouble() / mb)
            this > kb -> String.format(Locale.US, "%.1fK", this.toDouble() / kb)
            else -> String.format(Locale.US, "%.1fB", this.toDouble())
        }
    }

val Long.formatCount: String
    get() = if (this < 99999) {
        "$this"
    } else {
        // Values from 99999 up use one decimal in 万; 99999 rounds to 10.0万, which becomes 10万 once
        // ".0" is removed.
        String.format("%.1f万", (this.toFloat() / 10000)).replace(".0", "")
    }
