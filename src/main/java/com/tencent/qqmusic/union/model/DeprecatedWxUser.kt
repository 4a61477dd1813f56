/*
 * Immutable holder of four token and id strings, kept intact by @Keep.
 */
package com.tencent.qqmusic.union.model

import androidx.annotation.Keep

@Deprecated("")
@Keep
data class DeprecatedWxUser(
    val mWXRefreshToken: String,
    val mWXMusicId: String,
    val mWXOpenId: String,
    val mAuthToken: String
)
