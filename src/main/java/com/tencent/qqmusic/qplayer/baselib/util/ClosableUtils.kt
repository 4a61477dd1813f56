/*
 * Declares an empty class whose only member is a blank companion object.
 */
package com.tencent.qqmusic.qplayer.baselib.util

class ClosableUtils {
    companion object
}
