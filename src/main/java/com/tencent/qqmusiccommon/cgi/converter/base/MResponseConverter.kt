/*
 * Defines parsing response bytes, given the request's arguments, into a ModuleResp or null.
 */
package com.tencent.qqmusiccommon.cgi.converter.base

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.response.ModuleResp

interface MResponseConverter {
    fun parse(bs: ByteArray, args: ModuleRequestArgs): ModuleResp?
}
