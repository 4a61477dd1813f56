package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

/**OperateMediaCollectApiResp*/
class OperateMediaCollectApiResp : BaseResponse()
