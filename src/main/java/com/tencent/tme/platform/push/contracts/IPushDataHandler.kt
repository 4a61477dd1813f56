package com.tencent.tme.platform.push.contracts

import android.content.Context
import io.reactivex.Completable

/**
 * Handles the pushes of one type ([acceptType], the "type" of a push entry).
 */
interface IPushDataHandler {
    val acceptType: Int

    /** Drops what was kept for the user [uin] (on logout). */
    fun clear(uin: String): Completable

    /** Handles the pushes [data] of this type. */
    fun handle(context: Context, data: List<PushData>): Completable
}
