/*
 * Contract of two calls, processChunk and finish, sharing one signature.
 */
package com.tencent.qqmusic.business.musicdownload.vipdownload

interface IPayProcessor {
    fun processChunk(input: Int, output: ByteArray, size: Int): Int

    fun finish(input: Int, output: ByteArray, size: Int): Int
}
