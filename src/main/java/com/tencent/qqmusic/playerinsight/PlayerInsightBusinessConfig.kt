/*
 * Holds the business switch read from report JSON under the login_module_switch key, defaulting to
 * true. Equality, hash code and string form all rest on that single flag, so two configs with the
 * same switch value compare equal.
 */
package com.tencent.qqmusic.playerinsight

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.insight.report.IBusinessStatisticConfig

class PlayerInsightBusinessConfig(
    @SerializedName("login_module_switch")
    private val loginModuleSwitch: Boolean = true
) : IBusinessStatisticConfig {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerInsightBusinessConfig) return false
        return loginModuleSwitch == other.loginModuleSwitch
    }

    override fun hashCode(): Int {
        return loginModuleSwitch.hashCode()
    }

    override fun toString(): String {
        return "PlayerInsightBusinessConfig(loginModuleSwitch=$loginModuleSwitch)"
    }
}
