package com.tencent.qqmusic.qplayer.baselib.extensions

/**
 * Encodes as one character: true gives "1", false gives "0".
 */
public fun booleanToBitString(value: Boolean): String {
    return if (value) "1" else "0"
}
