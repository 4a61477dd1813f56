package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusiccar.utils.encodeIfEnabled
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp

data class IotSongUrlInfo(
    private var uin: String,

    private var fileName: String,

    private var resp: IotVkeyResp.RespUrlItem
) {
    /**
     * uin passes through encodeIfEnabled before printing; fileName and resp are printed as they
     * are.
     */
    override fun toString() = "IotSongUrlInfo{" +
            "uin: ${encodeIfEnabled(uin)}" +
            ", filename: $fileName" +
            ", resp: $resp" +
            "}"
}
