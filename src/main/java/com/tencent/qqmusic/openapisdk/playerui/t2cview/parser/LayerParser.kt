/*
 * Parses a JSON string into a Layer tree for the view-based path. A node with a "children" key
 * becomes a ContainerLayer with recursively parsed children; any other node becomes a ViewLayer
 * carrying LayerContent. A node therefore has either children or content, never both. parse
 * returns null when GsonHelper yields no object.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.parser

import com.google.gson.JsonObject
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ContainerLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.Layer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerContent
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.LayerProperties
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ViewLayer
import com.tencent.qqmusiccommon.util.parser.GsonHelper

class LayerParser {

    companion object {

        fun parse(json: String): Layer? {
            val jsonObject = GsonHelper.parseJsonObject(json) ?: return null
            return parseLayer(jsonObject)
        }

        private fun parseLayer(json: JsonObject): Layer {
            val id = json.get("id").asString
            val type = json.get("type").asString
            // The key's presence alone decides the node's kind. For example, "children": [] still
            // gives a ContainerLayer with an empty list, and content on that node is ignored.
            val isContainer = json.has("children")

            var properties = LayerProperties()
            val propertiesJson = json.get("properties")
            if (propertiesJson != null) {
                properties = GsonHelper.fromElement(propertiesJson, LayerProperties::class.java)
            }

            val layer: Layer
            if (isContainer) {
                val childrenJson = json.getAsJsonArray("children")
                val children = mutableListOf<Layer>()
                // Nothing is caught here, so one malformed child, such as one missing "id", throws
                // out of parse entirely instead of being skipped.
                for (childJson in childrenJson) {
                    children.add(parseLayer(childJson.asJsonObject))
                }
                layer = ContainerLayer(id, type, properties, children)
            } else {
                var content = LayerContent()
                val contentJson = json.get("content")
                if (contentJson != null) {
                    content = GsonHelper.fromElement(contentJson, LayerContent::class.java)
                }
                layer = ViewLayer(id, type, properties, content)
            }
            return layer
        }
    }
}
