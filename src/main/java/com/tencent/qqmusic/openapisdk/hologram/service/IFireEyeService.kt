package com.tencent.qqmusic.openapisdk.hologram.service

/**
 * Lifecycle via start, pause and stop, plus free-text logging.
 */
interface IFireEyeService : IService {
    fun setTag(tag: String)
    fun start()
    fun stop()
    fun log(message: String)
    fun pause()
}
