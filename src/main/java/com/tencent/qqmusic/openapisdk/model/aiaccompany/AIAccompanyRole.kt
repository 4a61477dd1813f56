package com.tencent.qqmusic.openapisdk.model.aiaccompany

/**
 * An AI listen-together role of the role list ("info" of AiAccompanyRoleResp). Only its id is
 * read by the callers (time queries and uploads of the role); Gson maps it under its own name.
 */
data class AIAccompanyRole(
    val roleId: Long = 0L,
)
