/*
 * Single IotSongUrlManager instance that sends its vkey requests marked as downloads.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyReq
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp

object IotDownloadUrlManager : IotSongUrlManager() {

    // 以下载类型发起请求
    override suspend fun requestDownloadVkey(gson: IotVkeyReq.IotReqGson): IotVkeyResp.IotRespGson? =
            gson.apply {
                // apply changes the caller's gson in place, so it still has requestType 2 after
                // the call.
                requestType = 2
            }.let { SongUrlProtocol.requestIotVKey(it) }
}
