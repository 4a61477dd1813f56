/*
 * Response to the add-or-remove request, adding no fields to BaseResponse.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class OperSongOfSongListApiResp : BaseResponse()
