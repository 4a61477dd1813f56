/*
 * Exposes one flag; IInitNetworkApi's default controller reports it false.
 */
package com.tencent.qqmusic.openapisdk.business_common.network

interface QuicController {
    val isEnabled: Boolean
}
