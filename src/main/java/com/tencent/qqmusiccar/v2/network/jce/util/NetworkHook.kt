/*
 * Turns network failures into a stream of error codes. onNetError pushes the code of each
 * qqmusiccommon RequestException into the subject, and callers subscribe through
 * itemRespErrorEvent. Both entry points first check SwordSwitches and may hand control to
 * SwordProxy.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object NetworkHook {
    // 网络请求错误
    private val _itemErrorSource = PublishSubject.create<Int>()
    val itemRespErrorEvent: Observable<Int> = _itemErrorSource
        get() {
            val switches2 = SwordSwitches.switches2
            // When bit 1 of switches2[641] is set and the proxy reports support, its result is
            // returned instead of the subject.
            if (switches2 != null && (switches2[641].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 16330)
                if (result.isSupported) {
                    return result.result as Observable<Int>
                }
            }
            return field
        }

    fun onNetError(e: Throwable) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[641].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 16331).isSupported
        ) {
            return
        }
        // Any other throwable is ignored; only subscribers already attached receive the code.
        if (e is com.tencent.qqmusiccommon.network.response.RequestException) {
            _itemErrorSource.onNext(e.getErrorCode())
        }
    }
}
