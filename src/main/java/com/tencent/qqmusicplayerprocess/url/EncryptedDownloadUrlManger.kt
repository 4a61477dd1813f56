/*
 * Supplies the encrypted-song URL manager's vkey validation by forwarding each request to
 * SongUrlProtocol.validateEVkey and returning its nullable response.
 */
package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusiccar.v2.network.jce.vkey.EVkeyValidateReq
import com.tencent.qqmusiccar.v2.network.jce.vkey.EVkeyValidateRsp

/**
 * 加密歌曲下载地址管理器
 */
object EncryptedDownloadUrlManger : EncryptedSongUrlManager() {
    override suspend fun requestVkeyValidate(req: EVkeyValidateReq): EVkeyValidateRsp? {
        return SongUrlProtocol.validateEVkey(req)
    }
}
