/*
 * Response to the mylike song list operation, with no fields beyond the base response.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.tencent.qqmusic.openapisdk.model.response.BaseResponse

class OperSongOfMyLikeSongListApiResp: BaseResponse() {
}
