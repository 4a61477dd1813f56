/*
 * Implements the JSON request side: JsonRequestPacker does the packing, and decoding turns the
 * bytes straight back into text.
 */
package com.tencent.qqmusiccommon.cgi.converter.json

import com.tencent.qqmusiccommon.cgi.converter.base.MRequestConverter
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.packer.JsonRequestPacker

class JsonRequestConverter : MRequestConverter {
    override fun pack2(args: ModuleRequestArgs, map: Map<String, String>): ByteArray {
        val bs = JsonRequestPacker.packRequest(args, map)
        return bs
    }

    override fun decode(args: ModuleRequestArgs, bs: ByteArray): String? {
        // Kotlin's String(ByteArray) decodes as UTF-8, which matches the interface note. args is
        // not used.
        return String(bs)
    }
}
