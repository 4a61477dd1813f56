/*
 * Provides one shared MRConverter that pairs the JSON request packer and decoder, the request and
 * response parcelers, the response parser and the per-item converter under the protocol name
 * "json".
 */
package com.tencent.qqmusiccommon.cgi.converter

import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter
import com.tencent.qqmusiccommon.cgi.converter.json.JsonRequestConverter
import com.tencent.qqmusiccommon.cgi.converter.json.JsonRequestItemParcelable
import com.tencent.qqmusiccommon.cgi.converter.json.JsonResponseConverter
import com.tencent.qqmusiccommon.cgi.converter.json.JsonResponseItemConverter
import com.tencent.qqmusiccommon.cgi.converter.json.JsonResponseItemParcelable

import kotlin.jvm.JvmField

object DefaultMRConverter {
    @JvmField
    val defaultConverter = MRConverter(
        protocolName = "json",
        reqConverter = JsonRequestConverter(),
        reqItemParcelable = JsonRequestItemParcelable(),
        respConverter = JsonResponseConverter(),
        respItemParcelable = JsonResponseItemParcelable(),
        respItemConverter = JsonResponseItemConverter(),
    )
}
