/*
 * Immutable value holding one long radio list entry's cover URL, two titles and numeric id.
 */
package com.tencent.qqmusiccar.v2.model.longradio

data class LongRadioListItemData(
    val coverUrl: String,
    val mainTitle: String,
    val subTitle: String,
    val id: Long
)
