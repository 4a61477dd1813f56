/*
 * Binds one song row on a detail song-list page and wraps the base holder's actions with click and
 * exposure reporting. Collect, download, play-next and the album, MV and singer actions run the
 * inherited behaviour first and then call reportClick with an action code. Playing a song goes to
 * the page view model's playAll instead. The view model is looked up lazily and also supplies the
 * row index, page size, trace and report parameters. Each method first checks a SwordSwitches bit
 * and skips its body when SwordProxy reports the call as supported, returning the proxy's result
 * where a value is expected.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v3.common.song.SongInfoV3ViewHolder
import com.tencent.qqmusiccar.v3.viewmodel.detail.BaseDetailViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

import kotlinx.coroutines.launch

class DetailSongInfoViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter,
) : SongInfoV3ViewHolder(itemView, cleanAdapter) {

    /**
     * Runs on the first read of mDetailPageVm and is then cached for the holder's lifetime, so
     * whichever fragment is attached at that moment decides the source. The result may be null,
     * and each caller below allows for that.
     */
    private val mDetailPageVmDelegate = lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[462].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26098)
            if (result.isSupported) {
                return@lazy result.result as BaseDetailViewModel?
            }
        }
        // 优先使用Fragment中的ViewModel
        val detailPageVmFromFragment =
            (attachedFragment as? DetailCommonSongListFragment)?.detailViewModel
        detailPageVmFromFragment ?: getViewModel(BaseDetailViewModel::class.java)
    }

    /**
     * Kept apart from the lazy delegate so the switch check runs on every read while the lookup
     * result stays cached.
     */
    private val mDetailPageVm: BaseDetailViewModel?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[475].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 26203)
                if (result.isSupported) {
                    return result.result as BaseDetailViewModel?
                }
            }
            return mDetailPageVmDelegate.value
        }

    /**
     * Sends one click event of type 0 with the action code, the song id and every extra key/value
     * pair from the view model as string fields. Nothing is sent when the view model is missing or
     * returns null extra params.
     */
    fun reportClick(type: Int, song: SongInfo) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[475].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, song), this, 26206).isSupported
        ) {
            return
        }

        val extraParams = mDetailPageVm?.getExtraParams() ?: return
        ClickStatistics.obtainByType(0)
            .addInt8(type)
            .addSongId(song.songId)
            .apply {
                extraParams.forEach { entry ->
                    putString(entry.key, entry.value)
                }
            }
            .submit()
    }

    /**
     * After super.collectSong returns, the favourite state is read in a coroutine on the owner's
     * lifecycleScope: type 3 if MyFavManager reports the song as a favourite, else 2. If that
     * lifecycle ends first, the coroutine does not run. A null song still reaches super but is not
     * reported.
     */
    override fun collectSong(songInfo: SongInfo?, action: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[476].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, action), this, 26209).isSupported
        ) {
            return
        }

        super.collectSong(songInfo, action)
        lifecycleOwner().lifecycleScope.launch {
            val type =
                if (MyFavManager.getInstance().isSongFavorite(songInfo)) 3 else 2
            songInfo?.let { reportClick(type, it) }
        }
    }

    override fun downloadSong(songInfo: SongInfo?, action: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[475].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, action), this, 26208).isSupported
        ) {
            return
        }

        super.downloadSong(songInfo, action)
        // Action code 4. The other overrides use 1 for play-next, 5 for MV, 6 for album and 7 for
        // singer, and each one skips the report for a null song.
        songInfo?.let { reportClick(4, it) }
    }

    override fun getTrace(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[476].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 26210)
            if (result.isSupported) {
                return result.result as String
            }
        }

        // Falls back to an empty trace when the view model, its uiArgs or the trace is null.
        return mDetailPageVm?.uiArgs?.trace ?: ""
    }

    override fun gotoAlbumPage(songInfo: SongInfo?, action: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[476].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, action), this, 26212).isSupported
        ) {
            return
        }

        super.gotoAlbumPage(songInfo, action)
        songInfo?.let { reportClick(6, it) }
    }

    override fun gotoMvPage(songInfo: SongInfo?, action: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[476].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, action), this, 26211).isSupported
        ) {
            return
        }

        super.gotoMvPage(songInfo, action)
        songInfo?.let { reportClick(5, it) }
    }

    override fun gotoSingerPage(songInfo: SongInfo?, action: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[476].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, action), this, 26213).isSupported
        ) {
            return
        }

        super.gotoSingerPage(songInfo, action)
        songInfo?.let { reportClick(7, it) }
    }

    override fun playNext(songInfo: SongInfo?, action: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[475].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, action), this, 26207).isSupported
        ) {
            return
        }

        super.playNext(songInfo, action)
        songInfo?.let { reportClick(1, it) }
    }

    override fun playSong(songInfo: SongInfo?, action: Int?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[475].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, action), this, 26204).isSupported
        ) {
            return
        }

        // This method does not call super and sends no click report. A null song or a missing view
        // model makes the tap do nothing.
        songInfo ?: return
        mDetailPageVm?.playAll(songInfo)
    }

    override fun updateItem(data: SongInfo, pos: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[475].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, pos), this, 26205).isSupported
        ) {
            return
        }

        // The index comes from resolveIndex and moreActions from getPageSize. With no view model,
        // a row at pos 4 is bound as index 4 with moreActions 31, and no exposure event follows.
        setData(
            data,
            mDetailPageVm?.resolveIndex(data, pos) ?: pos,
            moreActions = mDetailPageVm?.getPageSize() ?: 31
        )
        // An exposure event is sent on every bind that has a non-null sort type, which is used as
        // the event type.
        mDetailPageVm?.getSortType()?.let {
            ExposureStatistics.obtainByType(it.toInt())
                .addSongId(data.songId)
                .submit()
        }
    }
}
