/*
 * Returns count independent random decimal digits; a zero or negative count gives an empty string.
 */
package com.tencent.qqmusic.qplayer.baselib.util

fun randomDigits(count: Int): String {
    return ('0'..'9').let {
        (1..count).map { _ ->
            it.random()
        }.joinToString("")
    }
}
