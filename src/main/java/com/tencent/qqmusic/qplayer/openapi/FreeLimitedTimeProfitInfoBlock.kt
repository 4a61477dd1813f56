/*
 * A function object taking a BaseAPI and a VipInfo callback. It ignores the BaseAPI and passes the
 * callback to fetchGreenMemberInformation on the held UserAPIImpl.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.BaseAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo

internal class FreeLimitedTimeProfitInfoBlock(
    private val impl: UserAPIImpl
) : (BaseAPI, (OpenApiResponse<VipInfo>) -> Unit) -> Unit {
    override fun invoke(api: BaseAPI, callback: (OpenApiResponse<VipInfo>) -> Unit) {
        impl.fetchGreenMemberInformation(callback)
    }
}
