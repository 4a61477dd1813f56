package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

/**
 * One layer of a T2C composition as described in its JSON: an id, a type naming the kind of
 * layer, and its layout properties; each kind adds its own content or children.
 */
abstract class Layer(
    open val id: String,
    open val type: String,
    open val properties: LayerProperties,
)
