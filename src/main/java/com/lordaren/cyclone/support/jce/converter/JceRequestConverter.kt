/*
 * Turns module requests into a MusicwReq byte body and renders them back as JSON. pack2 copies the
 * common params into comm and encodes each JceStruct item param into an Upstream under the item's
 * key. When network writing is allowed, it also stores comm and the raw structs on the args.
 * decode later reads that payload and those extras into a JceRequestDataClass JSON string. It
 * falls back to a cached empty-maps JSON when the payload is absent or the cast fails.
 */
package com.lordaren.cyclone.support.jce.converter

import com.google.gson.annotations.SerializedName
import com.qq.taf.jce.JceStruct
import com.tencent.qqmusiccommon.cgi.converter.base.MRequestConverter
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.support.jce.musicw.MusicwReq
import com.lordaren.cyclone.support.jce.musicw.Upstream
import com.lordaren.cyclone.support.jce.tools.WupTool

class JceRequestConverter : MRequestConverter {
    data class JceRequestDataClass(
        @SerializedName("comm") private var comm: Map<String, String>? = null,
        @SerializedName("upStream") private var upStream: HashMap<String, JceStruct>? = null,
    )

    override fun decode(
        moduleRequestArgs: ModuleRequestArgs,
        source: ByteArray,
    ): String? {
        try {
            // The payload is expected to be the map that pack2 stored; any other type throws here,
            // is logged, and falls through to the default JSON.
            val upStream: HashMap<String, JceStruct>? = moduleRequestArgs.payload as HashMap<String, JceStruct>?
            val comm = moduleRequestArgs.extras
            if (upStream != null) {
                return GsonHelper.objectToJsonString(
                    JceRequestDataClass(comm,
                        upStream))
            }
        } catch (e: Exception) {
            CycloneLog.error("JceRequestConverter","[unPack] err",e);
        }
        initDefault()
        return defaultRequestJson;
    }

    override fun pack2(
        moduleRequestArgs: ModuleRequestArgs,
        commonParams: Map<String, String>,
    ): ByteArray {
        val reqContent = MusicwReq()

        reqContent.comm = hashMapOf()
        commonParams.forEach {
            reqContent.comm[it.key] = it.value
        }

        reqContent.upstreams = hashMapOf()

        val newExtras = hashMapOf<String, Any>()
        moduleRequestArgs.items.forEach {
          it.value.let { item ->
              val t = item.param

              // Items whose param is not a JceStruct are skipped, so they get neither an upstream
              // entry nor an extras entry.
              if (t !is JceStruct) return@let
                val upStream = Upstream().apply {
                    service = item.module
                    method = item.method
                    param = WupTool.encode(t)
              }
              reqContent.upstreams[it.key] = upStream
              newExtras[it.key] = t
          }
        }

        // Keep the sent content on the args so decode() can render it later
        if (newExtras.isNotEmpty() && Cyclone.controller.networkWrite.canWriteNetwork()) {
            moduleRequestArgs.setExtrasAndPayload(reqContent.comm, newExtras)
        }

        // The body holds only comm and the upstreams; items skipped above are not sent.
        return reqContent.toByteArray();
    }
    companion object {
        /**
         * Shared by all instances and built once by initDefault; it becomes an empty string if
         * serialization fails.
         */
        private var defaultRequestJson: String? = null
    }
    fun initDefault(){
        if (defaultRequestJson == null) {
            try {
                defaultRequestJson = GsonHelper.objectToJsonString(
                    JceRequestDataClass(
                        hashMapOf(),
                        hashMapOf()
                    )
                )
            } catch (e:Exception) {
                CycloneLog.error("JceRequestConverter","[initDefault] err",e);
                defaultRequestJson = "";
            }
        }
    }
}
