/*
 * Declares switches for enabling requests and for online state, plus a connect call.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

interface IWnsService : IService {
    fun setRequestEnabled(enabled: Boolean)
    fun connect()
    fun setOnline(online: Boolean)
}
