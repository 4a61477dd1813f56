/*
 * Immutable holder of one HiFi home card's content; only subTitle and the four nullable trailing
 * fields may be omitted.
 */
package com.tencent.qqmusiccar.v2.model.hifi

data class HiFiHomeCardContentData(
    val style: Int,
    val mainTitle: String,
    val subTitle: String = "",
    val coverUrl: String,
    val blockPosition: Int,
    val id: String,
    val tjReport: String? = null,
    val trace: String? = null,
    val abt: String? = null,
    val reportExt: Any? = null
)
