/*
 * Declares a service that returns an implementation looked up by class, or null.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IAIFunctionService :IService {
    fun<T> getService(clazz: Class<T>): T?
}
