package com.tencent.qqmusic.qplayer.logininfo

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper

object LoginConfig {

    private var maxRefreshInterval: Long = 60 * 6

    fun getMaxRefreshInterval() = maxRefreshInterval

    /**
     * json:
     * {
     * "max_refresh_access_token_interval": 63072000
     * }
     */
    @RestrictTo
    @Generated
    fun applyConfigJson(json: String?) {
        val resp = GsonHelper.safeFromJsonString(json, LoginConfigResp::class.java) ?: return
        maxRefreshInterval = resp.maxRefreshAccessTokenInterval.takeIf { it > 0 } ?: 1
    }

    @Keep
    @Generated
    data class LoginConfigResp(
        @SerializedName("max_refresh_access_token_interval") val maxRefreshAccessTokenInterval: Long
    )
}
