/*
 * Mutable holder for a play error code and its message.
 */
package com.tencent.qqmusic.qplayer.core.report

data class PlayErr(var code: Int, var msg: String = "") {
    companion object
}
