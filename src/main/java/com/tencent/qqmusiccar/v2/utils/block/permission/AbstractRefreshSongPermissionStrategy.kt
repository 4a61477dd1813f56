/*
 * Refreshes permission and song info for a list of songs in the background and reports the
 * resulting list to a listener. getEventHandler pairs the subclass's shouldRefresh test with
 * refreshPermission. refreshPermission cancels the previous job held in refreshJob and launches a
 * new coroutine on Dispatchers.Default. That coroutine fetches only the songs that need refreshing
 * through SongControlManager and merges the answers back by song id. A null or empty input is
 * answered at once with an empty list.
 */
package com.tencent.qqmusiccar.v2.utils.block.permission

import com.tencent.qqmusic.business.song.query.SongInfoQuery
import com.tencent.qqmusic.openapisdk.business_common.utils.needsSongInfoRefresh
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.ext.needsPermissionRefresh
import com.tencent.qqmusiccommon.util.MLogEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class AbstractRefreshSongPermissionStrategy {

    /**
     * Holds the most recently launched refresh; each new non-empty refresh cancels it before
     * starting another.
     */
    private var refreshJob: Job? = null

    /**
     * Does nothing beyond the proxy check. Subclasses may override it, and it does not touch
     * refreshJob.
     */
    open fun reset() {
        if ((SwordSwitches.switches2?.get(727)?.toInt()?.shr(3)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 17020)
            if (proxyOneArg.isSupported) {
                return
            }
        }
    }

    /**
     * The predicate is shouldRefresh(event). The action passes the event's song list and listener
     * to refreshPermission.
     */
    fun getEventHandler(): PartialFunction<SongListRefreshEvent, Unit> {
        if ((SwordSwitches.switches2?.get(727)?.toInt()?.shr(2)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 17019)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as PartialFunction<SongListRefreshEvent, Unit>
            }
        }
        val definedAt: (SongListRefreshEvent) -> Boolean = definedAt@{ event ->
            if ((SwordSwitches.switches2?.get(729)?.toInt()?.shr(7)?.and(1) ?: 0) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(event, this, 17040)
                if (proxyOneArg.isSupported) {
                    return@definedAt proxyOneArg.result as Boolean
                }
            }
            shouldRefresh(event)
        }
        val handler: (SongListRefreshEvent) -> Unit = handler@{
            if ((SwordSwitches.switches2?.get(729)?.toInt()?.shr(6)?.and(1) ?: 0) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(it, this, 17039)
                if (proxyOneArg.isSupported) {
                    return@handler
                }
            }
            val songList = it.songInfoList
            refreshPermission(songList, it.onRefreshPermissionListener)
        }
        return PartialFunction(definedAt, handler)
    }

    open fun refreshPermission(
        songInfoList: List<SongInfo>?,
        onRefreshPermissionListener: OnRefreshPermissionListener
    ) {
        if ((SwordSwitches.switches2?.get(727)?.toInt()?.shr(4)?.and(1) ?: 0) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(
                arrayOf(songInfoList, onRefreshPermissionListener),
                this,
                17021
            )
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The let block ends in Unit, so its result is non-null whenever the list is non-empty.
        // Only a null or empty list reaches the run branch.
        val orEmpty = songInfoList?.takeIf { it.isNotEmpty() }?.let { list ->
            refreshJob?.cancel()
            val launch = GlobalScope.launch(Dispatchers.Default) {
                if ((SwordSwitches.switches2?.get(731)?.toInt()?.shr(6)?.and(1) ?: 0) > 0) {
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 17055)
                    if (proxyOneArg.isSupported) {
                        return@launch
                    }
                }
                MLogEx.getPlayer().info(TAG, "refreshPermission size = ${list.size}")
                // A song is fetched when either its permission or its song info needs refreshing;
                // the other songs keep their current objects.
                val needRefreshList = list.filter {
                    it.needsPermissionRefresh() || it.needsSongInfoRefresh()
                }
                // associateBy builds an insertion-ordered map. The reported list therefore keeps
                // input order, and duplicate song ids collapse to the last one. Example: for input
                // [A, B, C] where only B is stale and the fetch returns B2, the listener gets [A,
                // B2, C].
                val songInfoMap =
                    list.associateBy { it.songId }.toMutableMap()
                // Sets the permission expiry to now plus 86,400,000 ms (24 hours). This happens
                // before the fetch, whatever its outcome.
                TvPreferences.getInstance().setSongPermissionExpiredTimestamp(System.currentTimeMillis() + 24 * 60 * 60 * 1000)
                SongControlManager.fetchSongInfos(
                    needRefreshList,
                    object : SongInfoQuery.SongInfoQueryArrayListener {
                        override fun onError() {
                            if ((SwordSwitches.switches2?.get(724)?.toInt()?.shr(5)?.and(1) ?: 0) > 0) {
                                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16998)
                                if (proxyOneArg.isSupported) {
                                    return
                                }
                            }
                            MLogEx.getPlayer().info(TAG, "refreshPermission onError")
                            // On error the listener gets the original, unrefreshed list.
                            onRefreshPermissionListener.onPermissionRefreshed(list)
                        }

                        override fun onSuccess(songInfoArray: Array<SongInfo>) {
                            if ((SwordSwitches.switches2?.get(724)?.toInt()?.shr(4)?.and(1) ?: 0) > 0) {
                                val proxyOneArg = SwordProxy.proxyOneArg(songInfoArray, this, 16997)
                                if (proxyOneArg.isSupported) {
                                    return
                                }
                            }
                            songInfoArray.forEach {
                                // A fetched song replaces the entry with the same id; an id not in
                                // the input is added at the end.
                                songInfoMap[it.songId] = it
                            }
                            MLogEx.getPlayer().info(
                                TAG,
                                "refreshPermission onSuccess size = ${songInfoArray.size} songInfoMap.size = ${songInfoMap.size}"
                            )
                            onRefreshPermissionListener.onPermissionRefreshed(songInfoMap.values.toList())
                        }
                    }
                )
            }
            refreshJob = launch
            Unit
        }?: run {
            MLogEx.getPlayer().info(TAG, "refreshPermission songInfoList is null or empty")
            // Called synchronously on the calling thread, and no coroutine is started for this
            // case.
            onRefreshPermissionListener.onPermissionRefreshed(ArrayList())
        }
    }

    abstract fun shouldRefresh(event: SongListRefreshEvent): Boolean

    companion object {
        const val TAG = "AbstractRefreshSongPermissionStrategy"
    }


}
