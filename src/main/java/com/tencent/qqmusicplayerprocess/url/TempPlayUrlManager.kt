/*
 * Supplies the temporary play URL manager's key request by forwarding it to
 * SongUrlProtocol.getTempVKey and returning its nullable response.
 */
package com.tencent.qqmusicplayerprocess.url

/**
 * 临时播放地址管理器
 */
object  TempPlayUrlManager : TempSongUrlManager() {
    override suspend fun requestTempVKey(tempVKeyReqGson: SongUrlProtocol.TempVKeyReqGson): SongUrlProtocol.TempVKeyRespGson? {
        return SongUrlProtocol.getTempVKey(tempVKeyReqGson)
    }
}
