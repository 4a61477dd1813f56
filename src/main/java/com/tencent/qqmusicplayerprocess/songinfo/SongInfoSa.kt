/*
 * Declares a class whose only member is an empty companion object.
 */
package com.tencent.qqmusicplayerprocess.songinfo

/**
 SongInfo sa相关
 */
class SongInfoSa {
    companion object
}
