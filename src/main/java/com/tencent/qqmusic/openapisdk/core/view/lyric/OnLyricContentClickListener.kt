/*
 * Receives a tapped line's start time, or -1 when no seek happened.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

interface OnLyricContentClickListener {
    fun onClick(time: Long)
}
