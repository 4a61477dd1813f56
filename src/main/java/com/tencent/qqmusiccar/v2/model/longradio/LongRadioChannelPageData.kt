/*
 * Bundles a long radio channel's id and name with its list of card data.
 */
package com.tencent.qqmusiccar.v2.model.longradio

data class LongRadioChannelPageData(
    val channelId: String,
    val channelName: String,
    val cardList: List<LongRadioCardData>,
)
