package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**
 * Answer of [UserCollectionOpApiReq]; only the return codes matter.
 */
class UserCollectionOpApiResp : BaseResponse()
