/*
 * Handles one emission of favourite podcast songs, given as a pair of a LongAudioSongWrapper list
 * and a Long. Calls flow from invoke(p1, p2) to the typed invoke, then to create, which makes a
 * fresh instance holding the pair, and finally to invokeSuspend on that instance. invokeSuspend
 * forwards the list to fragment.updateSelfPropertyData with code 41. Every method can instead
 * return a SwordProxy result, when its switches3 bit is set and the proxy reports support.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Suspend block that receives the favourite podcast songs and passes them to [MineFragmentV3].
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
internal class CollectFavPodCastSongLambda(
    private val fragment: MineFragmentV3,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    private var label = 0
    private var value: Any? = null

    operator fun invoke(pair: Pair<List<LongAudioSongWrapper>, Long>?, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        // The test picks out bit 6 of the entry. 64 shr 6 and 1 = 1 routes the call to the proxy,
        // while 63 gives 0 and the normal path runs.
        if (switches3 != null && (switches3[1011].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(pair, continuation), this, 30495)
            if (result.isSupported) {
                return result.result
            }
        }
        // The fresh instance is required because value is set only there; the body runs to its end
        // at once and returns Unit.
        return (create(
            pair,
            continuation
        ) as CollectFavPodCastSongLambda).invokeSuspend(Result.success(Unit))
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as Pair<List<LongAudioSongWrapper>, Long>?, p2 as Continuation<Unit>)
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1011].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(`$result`, this, 30493)
            if (result.isSupported) {
                return result.result
            }
        }
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // A missing pair or list yields null, which is passed to the fragment as is.
        val pair = value as Pair<List<LongAudioSongWrapper>?, Long>?
        MLog.d(
            "MineFragmentV3",
            "collectFavLongAudioSong, collect: ${pair?.first?.size}"
        )
        fragment.updateSelfPropertyData(pair?.first, 41)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1011].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(value, completion), this, 30494)
            if (result.isSupported) {
                return result.result as Continuation<Unit>
            }
        }
        val create = CollectFavPodCastSongLambda(
            fragment,
            completion
        )
        // Without this assignment, invokeSuspend would see null and clear nothing useful into the
        // fragment beyond a null list.
        create.value = value
        return create as Continuation<Unit>
    }
}
