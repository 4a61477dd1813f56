/*
 * Declares a service that returns an implementation for a class, or null.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IQPlayIPCService: IService {
    fun<T> getService(clazz: Class<T>): T?
}
