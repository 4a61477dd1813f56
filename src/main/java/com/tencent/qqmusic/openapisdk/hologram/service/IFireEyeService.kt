/*
 * Declares start, pause and stop control, plus uid setting and message logging.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IFireEyeService : IService {
    fun setUid(uid: String)
    fun start()
    fun stop()
    fun log(message: String)
    fun pause()
}
