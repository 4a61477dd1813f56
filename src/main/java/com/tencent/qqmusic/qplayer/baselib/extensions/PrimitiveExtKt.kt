/*
 * Converts a Boolean to a one-character string: true gives "1" and false gives "0".
 */
package com.tencent.qqmusic.qplayer.baselib.extensions

public fun Boolean.booleanToBitString(): String {
    return if (this) "1" else "0"
}
