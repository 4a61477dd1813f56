/*
 * Single-bit masks for a role's action switch value; they can combine, as 0x18 does.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

object AIGlobalAccompanyRoleSwitch {
    const val SWITCH_GREEN_VIP = 0x01L
    const val SWITCH_IOT_VIP = 0x02L
    const val SWITCH_SVIP = 0x04L
    const val SWITCH_TRY = 0x08L
    const val SWITCH_TRYING = 0x10L
    const val SWITCH_TRY_END = 0x20L
}
