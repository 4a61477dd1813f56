/*
 * Turns a Gson JsonObject tree into a GLLayer tree by recursion. Each node's id and type are read
 * directly, while GsonHelper maps properties and content into LayerProperties and LayerContent.
 * Children are parsed depth-first into a list, so one GLLayer can carry both children and content.
 * parse is the only entry point, and it maps a null root to null.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.parser

import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.GLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerContent
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerProperties
import com.tencent.qqmusiccommon.util.parser.GsonHelper

class GLLayerParser {

    companion object {

        fun parse(json: JsonObject?): GLLayer? {
            if (json == null) {
                return null
            }
            return parseLayer(json)
        }

        private fun parseLayer(json: JsonObject): GLLayer {
            // id and type are required: for a missing key, get returns null and the access throws.
            // At the root this propagates out of parse; in a child it is caught by the loop below.
            val id = json.get("id").asString
            val type = json.get("type").asString

            // If the key is absent, the layer keeps a default LayerProperties, and likewise a
            // default LayerContent below.
            var properties = LayerProperties()
            val propertiesJson = json.get("properties")
            if (propertiesJson != null) {
                properties = GsonHelper.fromElement(propertiesJson, LayerProperties::class.java)
            }

            val childrenJson = json.getAsJsonArray("children")
            val children = mutableListOf<GLLayer>()
            // The whole loop is in one try, so a failing child stops it and the layer is still
            // returned with the children parsed so far. For example, if the second of three
            // children lacks "id", only the first is kept.
            if (childrenJson != null && childrenJson.isEmpty.not()) {
                try {
                    for (childJson in childrenJson) {
                        children.add(parseLayer(childJson.asJsonObject))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    MLog.e("GLLayerParser", "parseLayer error ${e.message}")
                }
            }
            var content = LayerContent()
            val contentJson = json.get("content")
            if (contentJson != null) {
                content = GsonHelper.fromElement(contentJson, LayerContent::class.java)
            }
            return GLLayer(
                id = id,
                type = type,
                properties = properties,
                children = children,
                content = content
            )
        }
    }
}
