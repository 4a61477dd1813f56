/*
 * Immutable init settings for the WNS channel; useRealTimeConfig is false unless given.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager

data class WnsInitParam(
    val wnsAppId: Int,
    val clientType: Int,
    val versionName: String,
    val versioncode: Int,
    val channelId: String,
    val useRealTimeConfig: Boolean = false
)
