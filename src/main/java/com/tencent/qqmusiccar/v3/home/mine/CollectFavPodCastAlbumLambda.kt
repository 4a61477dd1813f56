/*
 * Handles one emission of favourite podcast albums, given as a pair of a QQMusicCarAlbumData list
 * and a Long. The typed invoke asks create for a fresh instance that keeps the pair in value, then
 * calls invokeSuspend on it. invokeSuspend sends the list to fragment.updateSelfPropertyData with
 * code 42. Each of the three methods can be short-circuited by SwordProxy, when its bit in
 * SwordSwitches.switches3 is set and the proxy reports support.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import kotlin.Pair
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Suspend block that receives the favourite podcast albums and passes them to [MineFragmentV3].
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
internal class CollectFavPodCastAlbumLambda(
    private val fragment: MineFragmentV3,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    private var label = 0
    private var value: Any? = null

    operator fun invoke(pair: Pair<List<QQMusicCarAlbumData>, Long>?, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[892].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(pair, continuation), this, 29539)
            if (result.isSupported) {
                return result.result
            }
        }
        // The body completes without suspending, so this call returns Unit instead of a suspended
        // marker.
        return (create(pair, continuation) as CollectFavPodCastAlbumLambda).invokeSuspend(Result.success(Unit))
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as Pair<List<QQMusicCarAlbumData>, Long>?, p2 as Continuation<Unit>)
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val switches3 = SwordSwitches.switches3
        // With no shift, and 1 tests bit 0. An entry of 3 sends the call to the proxy; an entry of
        // 2 does not.
        if (switches3 != null && (switches3[892].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(`$result`, this, 29537)
            if (result.isSupported) {
                return result.result
            }
        }
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        val pair = value as Pair<List<QQMusicCarAlbumData>?, Long>?
        val allData = pair?.first
        MLog.d(
            "MineFragmentV3",
            "collectFavLongAudioAlbums, collect: ${allData?.size}"
        )
        // allData may be null, either from a null pair or from a null list, and is then passed on
        // unchanged; the Long is ignored.
        fragment.updateSelfPropertyData(allData, 42)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[892].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(value, completion), this, 29538)
            if (result.isSupported) {
                return result.result as Continuation<Unit>
            }
        }
        val create = CollectFavPodCastAlbumLambda(
            fragment,
            completion
        )
        // Storing the argument on the copy is what lets invokeSuspend find it; skipping this step
        // would deliver null to the fragment.
        create.value = value
        return create as Continuation<Unit>
    }
}
