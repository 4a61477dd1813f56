/*
 * Exposes the current user id, login state, channel and debug flag.
 */
package com.lordaren.cyclone.builder

interface CycloneCurrent {

    fun getCurrentUid(): String?

    val isCurrentLoggedIn: Boolean

    fun getCurrentChannel(): String?

    val isCurrentDebug: Boolean
}
