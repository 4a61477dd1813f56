/*
 * Compression hooks that all depend on getCompressor: with no compressor, canCompress is false,
 * compress hands back its input and the encoding name is unknowcode.
 */
package com.lordaren.cyclone.builder.controller

import androidx.annotation.CallSuper
import com.tencent.qqmusiccommon.cgi.zipper.CompressInterface
import com.tencent.qqmusicplayerprocess.network.RequestArgs

interface BrotliConfigController
{
    fun getEncodingName(): CharSequence {
        val result = getCompressor()
        // Falls back to unknowcode both when no compressor exists and when it reports a null name.
        return if (result == null) "unknowcode" else result.getEncodingName() ?: "unknowcode"
    }

    // Overrides must call super, which keeps the rule that compression needs a compressor.
    @CallSuper
    fun canCompress(args: RequestArgs): Boolean = getCompressor() != null

    fun getCompressor(): CompressInterface? = null

    fun compress(src: ByteArray?): ByteArray? {
        // A missing compressor or a null compressed result both return src as given.
        return getCompressor()?.compress(src) ?: src
    }
}
