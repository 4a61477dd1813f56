package com.tencent.qqmusic.openapisdk.business_common.session

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson model of the session response, with session info and the "newuser" flag both null when
 * absent.
 */
@Keep
data class GetSession(
    @SerializedName("session")
    val session: SessionInfo? = null,
    @SerializedName("newuser")
    val newUser: Int? = null
)
