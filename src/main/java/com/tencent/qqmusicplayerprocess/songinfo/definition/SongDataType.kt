/*
 * Tests single bit flags 2, 4 and 16 in a song data type value.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition

/**
 * 歌曲数据类型的位标志判定
 */
object SongDataType
{
    @JvmStatic
    fun hasBit16(type : Int) : Boolean {
        return hasFlags(type,16)
    }

    @JvmStatic
    fun hasBit2(type : Int) : Boolean {
        return hasFlags(type,2)
    }

    @JvmStatic
    fun hasBit4(type : Int) : Boolean {
        return hasFlags(type,4)
    }

    private fun hasFlags(value: Int, flag: Int): Boolean {
        // Each check tests one bit, e.g. type 18 (16 + 2) passes hasBit16 and hasBit2 but fails
        // hasBit4.
        return (value and flag) > 0
    }
}
