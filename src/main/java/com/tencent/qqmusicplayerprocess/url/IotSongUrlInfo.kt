package com.tencent.qqmusicplayerprocess.url

import com.tencent.qqmusiccar.utils.encodeIfEnabled
import com.tencent.qqmusicplayerprocess.netspeed.speedtest.CdnManager
import com.tencent.qqmusiccar.v2.network.jce.iotvkey.IotVkeyResp

data class IotSongUrlInfo(
    private var uin: String,

    private var fileName: String,

    private var resp: IotVkeyResp.RespUrlItem
) {
    /** The server's answer for the file: its purl and e-key. */
    fun getRespUrlItem(): IotVkeyResp.RespUrlItem = resp

    /**
     * The file's full url: an absolute purl as it is, else the purl behind the current (speed
     * tested) CDN url, or behind the setting qqmusiccar.audio.cdn (this machine by default) while
     * no CDN url is known.
     */
    fun getFinalUrl(): String {
        val purl = resp.purl
        if (purl.startsWith("http")) return purl
        val cdn = CdnManager.getInstance().currentUrl ?: System.getProperty("qqmusiccar.audio.cdn", "http://127.0.0.1/")
        return cdn.trimEnd('/') + "/" + purl.trimStart('/')
    }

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
