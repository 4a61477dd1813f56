package com.tencent.qqmusiccar.v2.utils.music.data

/**
 * Holds a playlist name and a singer mid that may be null.
 */
data class PlayListNameParam (val name: String, val singerMid: String?)
