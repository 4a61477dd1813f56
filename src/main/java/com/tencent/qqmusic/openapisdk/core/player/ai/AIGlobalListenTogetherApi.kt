package com.tencent.qqmusic.openapisdk.core.player.ai

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipType
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanyRoleSongInfo

/**
 * Role selection returns an AIListenError directly instead of throwing, so check its code before
 * joining.
 */
interface AIGlobalListenTogetherApi {

    /**
     * Takes [role] as the accompaniment when the current user may use it (the role dialog then
     * moves its selection mark to the role in use): NEED_LOGIN without login, NEED_VIP when the
     * role needs a VIP level the user lacks (its VIP badge shows) and no trial of it is running,
     * else the result of [selectAIAccompanyRole].
     */
    fun checkRoleState(role: AIGlobalAccompanyRole): AIListenError {
        if (!Global.getLoginManager().hasLogin()) {
            return AIListenError.NEED_LOGIN
        }
        val needVip = role.getShowIcon(Global.getVipManager().getVipInfo()) != VipType.NONE
        return if (needVip && !role.isTryingListen) AIListenError.NEED_VIP else selectAIAccompanyRole(role)
    }

    /**
     * 获取伴听角色列表
     * @param callback 角色列表
     */
    fun getAccompanyRoleList(callback: ((OpenApiResponse<List<AIGlobalAccompanyRole>>) -> Unit)?)

    /**
     * 获取上次选中伴听角色，如果不存在返回null
     */
    fun getAccompanyRole(): AIGlobalAccompanyRole?

    /**
     * 选择伴听角色
     * @param role 伴听角色
     * @param force 是否强制选择，默认为true
     * @return AIListenError
     */
    fun selectAIAccompanyRole(role: AIGlobalAccompanyRole?, force: Boolean = true): AIListenError

    /**
     * 加入一起听
     * @param callback 是否成功
     */
    fun joinAIListenTogether(togetherId: Long, callback: ((OpenApiResponse<Unit>) -> Unit)?)

    /**
     * 是否在一起听
     */
    fun isInAIListenTogether(): Boolean

    /**
     * 关闭关闭一起听
     * @param notifyListener 是否通知listener
     */
    fun closeAIListenTogether(notifyListener: Boolean = true)

    /**
     * 退出一起听
     */
    fun exitAIListenTogether()

    /**
     * 获取伴听歌曲
     */
    fun getRoleSongInfo(): AiGlobalAccompanyRoleSongInfo?

    /**
     * 获取最后的错误
     */
    fun getLastError(): AIListenError

    /**
     * Passing null clears the voice listener.
     */
    fun setVoicePlayListener(listener: OnVoicePlayListener?)
}
