/*
 * Records events whose Int type carries the runtime-retained XpmEvent annotation, with either a
 * name and value or a message.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IFireEyeXpmService : IService {
    fun recordEvent(@XpmEvent type: Int, name: String, value: Int)
    fun recordEventMessage(@XpmEvent type: Int, msg: String)

    @Retention(AnnotationRetention.RUNTIME)
    annotation class XpmEvent {
        companion object
    }
}
