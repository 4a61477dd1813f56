package com.tencent.qqmusiccar.v2.business.ad

/**
 * Banner ad handed to the home page by the launch intent ("ad_title", "ad_description", "ad_url",
 * "ad_jump_url", "ad_exists", "ad_clicked"). An entry built without arguments means no ad.
 */
data class BannerAdData(
    val title: String? = null,
    val description: String? = null,
    /** Image of the ad. */
    val adUrl: String? = null,
    /** Link the ad leads to; shown as a QR code. */
    val adJumpUrl: String? = null,
    val exists: Boolean = false,
    val clicked: Boolean = false
)
