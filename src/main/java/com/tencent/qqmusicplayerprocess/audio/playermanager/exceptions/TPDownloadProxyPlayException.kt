package com.tencent.qqmusicplayerprocess.audio.playermanager.exceptions

/**
 * 代理播放异常
 *
 * @param moduleId 模块号
 * @param errorCode 错误码
 * @param extInfo 扩展信息
 */
class TPDownloadProxyPlayException(private val moduleId: Int, val errorCode: Int, private val extInfo: String?) : Exception(extInfo) {

    /**
     * Includes the module and ext info, which the message alone (extInfo only) leaves out.
     */
    override fun toString(): String {
        return "TPDownloadProxyPlayException moduleId = $moduleId errorCode = $errorCode extInfo = $extInfo"
    }
}
