/*
 * Holds an AI listen-together result as a numeric code, where 0 means success, plus a mutable
 * message; the companion keeps one shared instance per known outcome, and data-class equality
 * compares both code and message.
 */
package com.tencent.qqmusic.openapisdk.core.player.ai

/**
 * AI伴听错误信息
 */
data class AIListenError(
    /**
     * 错误码
     * 0 代表成功
     */
    val code: Int,
    /**
     * 错误信息
     */
    var msg: String,
) {

    /**
     * 修改错误信息并返回自身
     */
    fun updateMsg(msg: String): AIListenError {
        // This changes the object in place, so calling it on a companion constant changes that
        // constant's message for everyone who uses it.
        this.msg = msg
        return this
    }

    companion object {
        val FAIL = AIListenError(-1, "fail")
        val SUCCESS = AIListenError(0, "success")
        val NEED_LOGIN = AIListenError(1, "ai伴听功能需要登录才能使用")
        val INVALID_LINK = AIListenError(2, "无效的播报链接")
        val INVALID_VOLUME = AIListenError(3, "无效的音量参数，请检查音量参数是否处于【0，1】区间")
        val NOT_IN_MODE = AIListenError(4, "当前操作需要先进入ai一起听模式才允许调用")
        val RECORD_TOO_SHORT = AIListenError(5, "记录上传的时间不能小于60s")
        val ROLE_LOCKED = AIListenError(6, "当前正处于一起听状态，无法选中角色。如果需要切换角色，先退出一起听。")
        val ROLE_NOT_SELECTED = AIListenError(7, "一起听角色未选择，请先选择角色后再重试")
        val SERVER_ERROR = AIListenError(8, "服务端错误")
        val NEED_VIP = AIListenError(9, "需要购买会员才能使用")
    }
}
