/*
 * Immutable pairing of a top-list tab's integer id with its display name.
 */
package com.tencent.qqmusiccar.v2.model.longradio

data class LongRadioTopListTab(
    val tabId: Int,
    val tabName: String
)
