/*
 * Holds the status codes for setting sound effect parameters: 0 for success, 1 when enabling
 * fails, and 2 when the parameters don't match the effect.
 */
package com.tencent.qqmusic.openapisdk.core.player.soundeffects

/**
 * msg is a var, so changing it on a shared companion constant changes it for every holder.
 */
data class SoundEffectSetParamStatus(val code: Int, var msg: String) {
    companion object {
        val SUCCESS = SoundEffectSetParamStatus(0, "success")
        val ENABLE_FAILED = SoundEffectSetParamStatus(1, "设置音效失败，无法开启当前音效参数调整")
        val PARAM_MISMATCH = SoundEffectSetParamStatus(2, "设置参数失败，当前音效与参数调整不匹配")
    }
}
