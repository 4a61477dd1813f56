/*
 * Decodes a MusicwRsp from the response bytes and maps it onto a ModuleResp, setting the top-level
 * code, time, message and popup first. It then adds one item for each non-null downstream, keyed
 * like the request items. Each item keeps the raw data. When the matching request item's extraData
 * is a Class, the data is also decoded into that JceStruct as the extra object.
 */
package com.lordaren.cyclone.support.jce.converter

import com.qq.taf.jce.JceStruct
import com.tencent.qqmusiccommon.cgi.converter.base.MResponseConverter
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.lordaren.cyclone.support.jce.musicw.MusicwRsp
import com.lordaren.cyclone.support.jce.tools.WupTool

class JceResponseConverter : MResponseConverter {
    override fun parse(
        byteData: ByteArray,
        requestArgs: ModuleRequestArgs,
    ): ModuleResp? {
        // A body that fails to decode yields null, not an empty response.
        val rsp = WupTool.decode(MusicwRsp::class.java, byteData) ?: return null

        val moduleResp = ModuleResp.create()
        moduleResp.code = rsp.code
        moduleResp.serverTime = rsp.ts
        moduleResp.errorMessage = rsp.msg
        moduleResp.errorCode = rsp.popup
        // Without downstreams the response carries only the top-level fields.
        val upstream = rsp.downstreams ?: return moduleResp

        upstream.entries.forEach {jceItemEntry ->
            val down = jceItemEntry.value ?: return@forEach
            val moduleItem = ModuleResp.ModuleItemResp.of(requestArgs.converter.respItemParcelable)
                .setConverter(requestArgs.converter.respItemConverter).apply {
                    retCode = down.code
                    moduleName = down.msg
                    version = down.popup
                    setData(down.data)
                    val des =requestArgs.items[jceItemEntry.key] ?: return@apply
                    val cls = des.extraData as? Class<*> ?: return@apply
                    WupTool.decode(cls as Class<JceStruct>, down.data)?.let { setExtraObject(it) }
                }
            moduleResp.putItem(jceItemEntry.key,moduleItem)
        }

        return moduleResp
    }

}
