package com.tencent.qqmusiccar.v2.model.longradio

/**
 * Equality and hashCode cover the mutable list and vars, so edits change them.
 */
data class LongRadioCardData(
    val scheme: String,
    val type: Int,
    val title: String,
    val count: Int,
    val rowSpacing: Int,
    val id: Int,
    val cardContentData: MutableList<LongRadioCardContentData> = mutableListOf(),
    val contentRefresh: String? = null,
    var channelId: String? = null,
    var channelName: String? = null,
    var tjCar: String? = null
)
