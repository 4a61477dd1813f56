/*
 * Reply to a green-package order; it adds nothing to BaseResponse.
 */
package com.tencent.qqmusic.qplayer.openapi.network.vip

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class CreateGreenPackageOrderResp : BaseResponse()
