/*
 * Holds one AI companion role parsed from JSON and works out from its optional action data whether
 * it can be used. getShowIcon picks a VIP badge from the play-access flags and the user's VIP
 * state, and canUse treats no badge or an ongoing trial as usable. Trial state comes from testing
 * action.switch against AIGlobalAccompanyRoleSwitch masks, and tryNoticeText turns that state into
 * a status code for UserProfit.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.UserProfit
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.openapisdk.model.VipType

data class AIGlobalAccompanyRole(
    @SerializedName("characterId")
    var roleId: Long,
    @SerializedName("characterName")
    var name: String?,
    @SerializedName("characterIntro")
    var roleInfo: String?,
    @SerializedName("intro")
    var desc: String?,
    @SerializedName("tryUrl")
    var roleDescUrl: String?,
    @SerializedName("tryUrlText")
    var roleDesc: String?,
    @SerializedName("logo")
    var headIcon: String?,
    @SerializedName("characterPic")
    var staticPic: String?,
    @SerializedName("bgPic")
    var bgPic: String?,
    @SerializedName("action")
    val action: RoleAction?,
) {
    /**
     * If action or remainSeconds is null, the result is 0.
     */
    val remainSecond: Int
        get() = action?.remainSeconds ?: 0

    fun getShowIcon(vipInfo: VipInfo?): VipType {
        // The checks run in order: normal access wins over greenVip, which wins over svip. A
        // missing action or playAccess gives NONE. For example, greenVip true for a super VIP user
        // gives NONE.
        return action?.access?.playAccess?.let { playAccess ->
            if (playAccess.normal == true) {
                VipType.NONE
            } else if (playAccess.greenVip == true) {
                if (vipInfo?.getGreenVipFlag() == 1 || vipInfo?.isSuperVip() == true) {
                    VipType.NONE
                } else {
                    VipType.GREEN_VIP
                }
            } else if (playAccess.svip == true && vipInfo?.isSuperVip() != true) {
                VipType.SUPER_VIP
            } else {
                VipType.NONE
            }
        } ?: VipType.NONE
    }

    /**
     * Each switch test masks the bits and compares the result with the mask, so a null action or
     * switch gives false.
     */
    fun canOpenTryListen(): Boolean =
        (action?.switch?.and(AIGlobalAccompanyRoleSwitch.SWITCH_TRY)) == AIGlobalAccompanyRoleSwitch.SWITCH_TRY

    val isTryingListen: Boolean
        get() = (action?.switch?.and(AIGlobalAccompanyRoleSwitch.SWITCH_TRYING)) == AIGlobalAccompanyRoleSwitch.SWITCH_TRYING

    val isTryingEnd: Boolean
        get() = (action?.switch?.and(AIGlobalAccompanyRoleSwitch.SWITCH_TRY_END)) == AIGlobalAccompanyRoleSwitch.SWITCH_TRY_END

    val tryNoticeText: String
        get() {
            val canTry = canOpenTryListen()
            val tryPlaying = isTryingListen
            // trial status: 1 = can try, 2 = trying, 3 = trial ended, 0 = no trial
            val trialProfit = UserProfit(
                action?.remainSeconds?.toLong() ?: 0L,
                if (canTry) {
                    // Because of this order, switch 0x18 has both TRY and TRYING set and gives 1,
                    // not 2.
                    1
                } else if (tryPlaying) {
                    2
                } else if (isTryingEnd) {
                    3
                } else {
                    0
                }
            )
            return trialProfit.trialTips()
        }

    fun toVoicePrompts(): VoicePrompts? {
        // A null or empty roleDescUrl returns null.
        val voiceTemplateUrl = roleDescUrl.takeIf {
            !it.isNullOrEmpty()
        } ?: return null
        return VoicePrompts(
            roleId,
            "",
            voiceTemplateUrl,
            null
        )
    }

    fun canUse(vipInfo: VipInfo?): Boolean {
        // An ongoing trial makes the role usable even when a VIP badge would be shown.
        return getShowIcon(vipInfo) == VipType.NONE || isTryingListen
    }
}
