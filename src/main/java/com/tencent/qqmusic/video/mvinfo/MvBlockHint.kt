/*
 * Data class that holds a message and a numeric id, both private.
 */
package com.tencent.qqmusic.video.mvinfo

data class MvBlockHint(
    private val msg: String,
    private val msgId: Int,
)
