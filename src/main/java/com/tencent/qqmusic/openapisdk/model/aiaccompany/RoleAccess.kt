/*
 * Gson-mapped access flags for each membership tier; the flags are nullable, so a key missing from
 * the JSON leaves null rather than false.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName

data class RoleAccess(
    @SerializedName("normal")
    var normal: Boolean?,
    @SerializedName("vip")
    var greenVip: Boolean?,
    @SerializedName("svip")
    var svip: Boolean?,
    @SerializedName("iotVip")
    var iotVip: Boolean?
)
