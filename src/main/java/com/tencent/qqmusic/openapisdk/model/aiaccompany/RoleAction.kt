/*
 * Gson-mapped role action data: buyVipUrl and access are nullable, while switch and remainSeconds
 * are non-null primitive numbers.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName

data class RoleAction(
    @SerializedName("buyVipUrl") val buyVipUrl: String?,
    @SerializedName("acces") val access: PlayAccess?,
    @SerializedName("icons") val switch: Long,
    @SerializedName("remainSeconds") val remainSeconds: Int
)
