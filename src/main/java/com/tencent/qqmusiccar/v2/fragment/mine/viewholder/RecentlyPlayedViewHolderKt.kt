/*
 * Maps four fixed codes to title values, for example 1001 to 10014; any other code yields 0.
 */
package com.tencent.qqmusiccar.v2.fragment.mine.viewholder

fun mapCodeToTitle(code: Int): Int {
    return when (code) {
        1000 -> {
            10002
        }

        1001 -> {
            10014
        }

        1002 -> {
            10004
        }

        1010 -> {
            10005
        }

        else -> {
            0
        }
    }
}
