/*
 * Hands out the main-process and special-need proxies; either getter may return null.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

interface PlaybackBridgeApi {
    fun getMainProcessProxy(): IMainProcessProxyInterface?

    fun getSpecialNeedProxy(): ISpecialNeedProxyInterface?
}
