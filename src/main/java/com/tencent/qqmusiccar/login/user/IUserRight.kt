package com.tencent.qqmusiccar.login.user

/**
 * VIP rights of a user: green (VIP) and any-VIP flags, the long-track temporary VIP flag, and the
 * days and progress to the next VIP level.
 */
interface IUserRight {
    fun isGreenUser(): Boolean

    fun isVipUser(): Boolean

    fun isLongTrackTempVip(): Boolean

    fun getUpgradeDays(): Int

    fun getUpgradePercent(): Float
}
