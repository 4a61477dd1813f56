/*
 * Defines packing request arguments plus a string map into bytes, and decoding those bytes back
 * into text.
 */
package com.tencent.qqmusiccommon.cgi.converter.base

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs

interface MRequestConverter {
    fun pack2(args: ModuleRequestArgs, map: Map<String, String>): ByteArray

    /**
     * NOTE!!! UTF-8. toString会涉及到解码过程
     */
    fun decode(args: ModuleRequestArgs, bs: ByteArray): String?
}
