/*
 * Declares event reporting with flush, tagging, a session id, an enable switch, and feature
 * checks.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IFireEyeApmService : IService {
    fun reportEvent(event: String)
    fun flush()
    fun setTag(tag: String)
    fun getSessionId(): String
    fun setEnabled(enabled: Boolean)
    /**
     * Both feature methods give their answer through a Boolean callback, not a return value.
     */
    fun checkFeature(feature: String, enabledListener: (enabled: Boolean) -> Unit)
    fun queryFeature(feature: String, enabledListener: (enabled: Boolean) -> Unit)
}
