/*
 * Receives the mm:ss start time of the line centred while scrolling.
 */
package com.tencent.qqmusic.openapisdk.core.view.lyric

interface OnLyricScrollChangeListener {
    fun onScrollChange(displayTime: String)
}
