/*
 * Handles one emission of favourite long audio songs, given as a pair of a LongAudioSongWrapper
 * list and a Long. invoke(p1, p2) casts its arguments and forwards them to the typed invoke, which
 * calls create and then runs invokeSuspend on the new instance. invokeSuspend logs the list size
 * and calls fragment.updateSelfPropertyData with code 21. Before its body, each method checks its
 * own bit of SwordSwitches.switches3 and, when SwordProxy reports the call as supported, returns
 * the proxy result instead.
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
 * Suspend block that receives the favourite long audio songs and passes them to [MineFragmentV3].
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
internal class CollectFavLongAudioSongLambda(
    private val fragment: MineFragmentV3,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    private var label = 0
    private var value: Any? = null

    operator fun invoke(
        pair: Pair<List<LongAudioSongWrapper>, Long>?,
        continuation: Continuation<Unit>
    ): Any? {
        val switches3 = SwordSwitches.switches3
        // The test picks out bit 4 of the entry. An entry of 16 gives 16 shr 4 = 1 and 1 and 1 =
        // 1, so the proxy is tried; an entry of 8 gives 0, so the body runs.
        if (switches3 != null && (switches3[1014].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(pair, continuation), this, 30517)
            if (result.isSupported) {
                return result.result
            }
        }
        // create must come first: invokeSuspend reads value, which is filled in only on the
        // instance that create returns.
        return (create(
            pair,
            continuation
        ) as CollectFavLongAudioSongLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as Pair<List<LongAudioSongWrapper>, Long>?, p2 as Continuation<Unit>)
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1014].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(`$result`, this, 30515)
            if (result.isSupported) {
                return result.result
            }
        }
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Reads the pair stored by create. On an instance that did not come from create this is
        // null, and the null is passed on to the fragment.
        val pair =
            value as Pair<List<LongAudioSongWrapper>?, Long>?

        MLog.d(
            "MineFragmentV3",
            "collectFavLongAudioSong, collect: ${pair?.first?.size}"
        )
        fragment.updateSelfPropertyData(pair?.first, 21)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1014].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(value, completion), this, 30516)
            if (result.isSupported) {
                return result.result as Continuation<Unit>
            }
        }
        val create =
            CollectFavLongAudioSongLambda(
                fragment,
                completion
            )
        // The new instance shares fragment with this one. Only the copy carries the argument, so
        // this instance can serve any number of emissions.
        create.value = value
        return create as Continuation<Unit>
    }
}
