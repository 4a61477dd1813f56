/*
 * Handles one emission of favourite long audio albums as a two-argument suspend block. The untyped
 * invoke casts its arguments, the typed invoke has create build a fresh instance that holds the
 * pair in value, and invokeSuspend then passes the album list to fragment.updateSelfPropertyData
 * with code 22. Each method first tests its own bit of SwordSwitches.switches3. When that bit is
 * set and SwordProxy reports the call as supported, the proxy's result is returned and the body is
 * skipped.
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
 * Suspend block that receives the favourite long audio albums and passes them to [MineFragmentV3].
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
internal class CollectFavLongAudioAlbumLambda(
    private val fragment: MineFragmentV3,
    completion: Continuation<*>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Resume state. The body has no suspension point, so 0 is the only value invokeSuspend
     * accepts.
     */
    private var label = 0
    private var value: Any? = null

    operator fun invoke(pair: Pair<List<QQMusicCarAlbumData>, Long>?, continuation: Continuation<Unit>): Any? {
        val switches3 = SwordSwitches.switches3
        // The test picks out bit 6 of the entry. For example, 64 shr 6 and 1 gives 1, so the proxy
        // is tried; 32 gives 0, so the body runs.
        if (switches3 != null && (switches3[1013].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(pair, continuation), this, 30511)
            if (result.isSupported) {
                return result.result
            }
        }
        // The body runs on the copy returned by create, because only that copy holds the pair in
        // value. The body never suspends, so Unit comes back straight away.
        return (create(
            pair,
            continuation
        ) as CollectFavLongAudioAlbumLambda).invokeSuspend(
            Result.success(Unit)
        )
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as Pair<List<QQMusicCarAlbumData>, Long>?, p2 as Continuation<Unit>)
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1013].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(`$result`, this, 30509)
            if (result.isSupported) {
                return result.result
            }
        }
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        val pair = value as Pair<List<QQMusicCarAlbumData>?, Long>?
        val albums = pair?.first
        MLog.d(
            "MineFragmentV3",
            "collectFavLongAudioAlbums, collect: ${albums?.size}"
        )
        // A null pair or a null list reaches the fragment as null, and the Long half of the pair
        // is never read.
        fragment.updateSelfPropertyData(albums, 22)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1013].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(value, completion), this, 30510)
            if (result.isSupported) {
                return result.result as Continuation<Unit>
            }
        }
        val create =
            CollectFavLongAudioAlbumLambda(
                fragment,
                completion
            )
        create.value = value
        return create as Continuation<Unit>
    }
}
