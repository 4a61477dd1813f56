/*
 * Single-method callback, usable as a lambda, taking a nullable event name and two integers.
 */
package com.tencent.qqmusiccommon.util.music

fun interface MusicEventHandleInterface {
    fun onMusicEvent(eventName: String?, arg1: Int, arg2: Int)
}
