/*
 * Holds one layer's size, spacing, position, colour and binding maps, filled from JSON by Gson
 * through the SerializedName keys; every field has a Kotlin default for construction in code.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep preserves the class and its members through shrinking for reflection-based binding;
 * stateBindMap alone can be reassigned, while extra's entries stay editable.
 */
@Keep
data class LayerProperties(
    @SerializedName("width")
    val width: Int = -2,
    @SerializedName("height")
    val height: Int = -2,
    @SerializedName("backgroundColor")
    val backgroundColor: String = "",
    @SerializedName("gradient")
    val gradient: Gradient? = null,
    @SerializedName("margin")
    val margin: Margin = Margin(),
    @SerializedName("padding")
    val padding: Padding = Padding(),
    @SerializedName("index")
    val index: Int = -1,
    @SerializedName("stateBindMap")
    var stateBindMap: Map<String, Any> = emptyMap(),
    @SerializedName("valueBindMap")
    val valueBindMap: Map<String, LayerProp> = emptyMap(),
    @SerializedName("gravity")
    val gravity: String = "",
    @SerializedName("layoutGravity")
    val layoutGravity: String = "",
    @SerializedName("x")
    val x: Float = -1f,
    @SerializedName("y")
    val y: Float = -1f,
    @SerializedName("extra")
    val extra: MutableMap<String, Any> = mutableMapOf(),
    @SerializedName("state")
    val state: String? = null
)
