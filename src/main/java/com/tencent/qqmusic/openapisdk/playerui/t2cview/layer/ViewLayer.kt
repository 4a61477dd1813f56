/*
 * A Gson-mapped layer record that passes its id, type and properties up to Layer and adds a
 * content field of its own.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import com.google.gson.annotations.SerializedName

data class ViewLayer(
    @SerializedName("id")
    override val id: String,
    @SerializedName("type")
    override val type: String,
    @SerializedName("properties")
    override val properties: LayerProperties,
    @SerializedName("content")
    val content: LayerContent
) : Layer(id, type, properties)
