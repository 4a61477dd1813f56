/*
 * Implements the JSON response side by passing the bytes to JsonRespParser together with the
 * converter set carried on the request arguments.
 */
package com.tencent.qqmusiccommon.cgi.converter.json

import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter
import com.tencent.qqmusiccommon.cgi.converter.base.MResponseConverter
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.parser.JsonRespParser

class JsonResponseConverter : MResponseConverter {
    override fun parse(bs: ByteArray, args: ModuleRequestArgs): ModuleResp? {
        // The parser gets the converter from args, not the shared default, so a converter chosen
        // for one request reaches it.
        val converter: MRConverter = args.converter
        return JsonRespParser.parse(bs, converter)
    }
}
