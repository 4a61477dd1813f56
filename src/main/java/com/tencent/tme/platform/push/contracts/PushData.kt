package com.tencent.tme.platform.push.contracts

/**
 * One push as received: its id (0 while unknown), its content (JSON text), the channel it came
 * through, whether it started the app, and whether the channel already showed it.
 */
data class PushData(
    val pushID: Long,
    val content: String,
    val from: PushFrom,
    val coldStart: Boolean,
    val hasDisplay: Boolean
)
