package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.core.login.AuthType

/**
 * The login source sent in login reports: the auth type's id as text, e.g. "1" for QQ.
 */
internal fun AuthType.loginSource(): String = id.toString()
