/*
 * Reports the result of a therapy operation as a numeric code and a message. Only code 0 counts as
 * success. The companion object creates one shared instance for each known outcome and hands it
 * out through its getters. setMsg changes the instance in place and returns it. If it is called on
 * a shared preset, the new message reaches every later caller of that getter, and the preset's
 * equality and hash change with it.
 */
package com.tencent.qqmusic.openapisdk.core.player.musictherapy

class MusicTherapyStatus(private val code: Int, private var msg: String) {

    fun getMsg(): String {
        return msg
    }

    /**
     * Only code 0 counts as success, so every other preset returns false, including -1 and 208.
     */
    fun isSuccess(): Boolean {
        return code == 0
    }

    /**
     * A null argument keeps the current message. Returning this lets the call be chained onto a
     * getter.
     */
    fun setMsg(msg: String?): MusicTherapyStatus {
        this.msg = msg ?: this.msg
        return this
    }

    /**
     * Both code and msg must match, so a status whose message was changed no longer equals one
     * with the same code and the old message.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicTherapyStatus) return false
        if (this.code != other.code) return false
        if (this.msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        return "MusicTherapyStatus(code=$code, msg=$msg)"
    }

    companion object {

        /**
         * Each preset is created once, and its getter always returns that same instance rather
         * than a new one.
         */
        private val success = MusicTherapyStatus(0, "success")

        private val playerStateForbidden = MusicTherapyStatus(1, "当前疗愈播放器状态不允许更新播放参数")

        private val notInConfigList =
            MusicTherapyStatus(2, "当前疗愈不在配置列表当中，请刷新疗愈配置后再重试")

        private val needLogin = MusicTherapyStatus(3, "需要登录后才允许使用疗愈")

        private val noPermission = MusicTherapyStatus(4, "没有权限播放疗愈")

        private val unknownType = MusicTherapyStatus(5, "未知的疗愈类型")

        private val resourcePrepareFailed = MusicTherapyStatus(6, "疗愈资源准备失败，请重试")

        private val resourceCheckFailed = MusicTherapyStatus(7, "疗愈资源校验失败，请重试")

        private val prepareInterrupted = MusicTherapyStatus(8, "疗愈准备完成，但是上层中断了播放")

        private val spatialNeedSvip = MusicTherapyStatus(208, "设置空间音频需要超级会员")

        //其他非预期的异常情况
        private val failure = MusicTherapyStatus(-1, "failure")


        fun getSuccess(): MusicTherapyStatus {
            return success
        }

        fun getPlayerStateForbidden(): MusicTherapyStatus {
            return playerStateForbidden
        }

        fun getNotInConfigList(): MusicTherapyStatus {
            return notInConfigList
        }

        fun getNeedLogin(): MusicTherapyStatus {
            return needLogin
        }

        fun getNoPermission(): MusicTherapyStatus {
            return noPermission
        }

        fun getUnknownType(): MusicTherapyStatus {
            return unknownType
        }

        fun getResourcePrepareFailed(): MusicTherapyStatus {
            return resourcePrepareFailed
        }

        fun getResourceCheckFailed(): MusicTherapyStatus {
            return resourceCheckFailed
        }

        fun getSpatialNeedSvip(): MusicTherapyStatus {
            return spatialNeedSvip
        }

        fun getPrepareInterrupted(): MusicTherapyStatus {
            return prepareInterrupted
        }

        fun getFailure(): MusicTherapyStatus {
            return failure
        }

    }

}
