/*
 * Response to the listening report; needPlayList stays 1 when the JSON omits it.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class ReportListeningMusicRsp(
   @SerializedName("needPlayList")
   var needPlayList: Int = 1
) : BaseResponse()
