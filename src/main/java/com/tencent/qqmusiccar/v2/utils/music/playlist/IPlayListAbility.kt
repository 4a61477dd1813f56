/*
 * Defines the contract for a paged play list source: a caller runs loadPlayList with an offset and
 * page size, then reads the collected songs, next offset, total count and finished flag through
 * the getters. The companion object keeps one shared coroutine exception handler. Each method with
 * a body first tests a bit in SwordSwitches.switches2. When SwordProxy reports the call as
 * supported, the method returns the proxy's result instead of running its own code.
 */
package com.tencent.qqmusiccar.v2.utils.music.playlist

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.v2.utils.music.data.PlayListResp
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

interface IPlayListAbility {
    companion object {
        /**
         * Single handler instance returned to every caller of getExceptionHandler; it extends
         * AbstractCoroutineContextElement with the handler key so it can be added to a coroutine
         * context.
         */
        private val exceptionHandler = object : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[652].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(context, exception),
                        this,
                        16421
                    ).isSupported
                ) {
                    return
                }
                MLog.e("ThreadUtil", "[db] exception ", exception)
                // Failures are always logged, but they are rethrown only when
                // QQMusicConfig.isQQMusicAvailable() returns true; otherwise they are swallowed
                // here.
                if (QQMusicConfig.isQQMusicAvailable()) {
                    throw exception
                }
            }
        }

        fun getExceptionHandler(): CoroutineExceptionHandler {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[662].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16498)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as CoroutineExceptionHandler
                }
            }
            return exceptionHandler
        }
    }

    fun getSongList(): CopyOnWriteArrayList<SongInfo>

    fun getFolderInfo(): FolderInfo

    /**
     * The ability to page with; repositories that keep paging state hand out a copy, lists
     * without such state hand out themselves.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T: IPlayListAbility> getAbility(): T = this as T

    fun getCurrentPosition(): Int

    fun isFinished(): Boolean

    fun isEnabled(): Boolean

    fun getTotalCount(): Int

    /**
     * The default page size comes from UniteConfig.getPlayListBatchSize() unless the proxy
     * supplies one.
     */
    fun getDefaultPageSize(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[660].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(this, null, 16488)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return UniteConfig.getPlayListBatchSize()
    }

    fun getNextOffset(): Int

    /**
     * isFirst defaults to false, so a caller marking the initial page must pass it explicitly.
     */
    suspend fun loadPlayList(
        offset: Int, pageSize: Int,
        isFirst: Boolean = false
    ): PlayListResp?
}
