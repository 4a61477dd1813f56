/*
 * Gives Cyclone fixed identity values: never logged in, never debug, and constant uid and channel.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import com.lordaren.cyclone.builder.CycloneCurrent

class SDKCycloneCurrent : CycloneCurrent {
    override val isCurrentLoggedIn: Boolean
        get() = false
    override fun getCurrentUid(): String? = ""
    override fun getCurrentChannel(): String? = ""
    override val isCurrentDebug: Boolean
        get() = false
}
