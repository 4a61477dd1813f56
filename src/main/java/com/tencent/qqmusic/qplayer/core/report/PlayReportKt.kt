/*
 * Looks up the order-song service from HologramManager; the return type is nullable, so callers
 * must handle its absence.
 */
@file:JvmName("PlayReportKt")

package com.tencent.qqmusic.qplayer.core.report

import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IOrderSongService

fun getOrderSongService(): IOrderSongService? {
    return HologramManager.getService(IOrderSongService::class.java)
}
