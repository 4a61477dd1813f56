/*
 * Dialog that lists songs for batch download on top of BaseBatchListDialog. When the view is
 * created it reads the song list on the IO dispatcher and wraps each song with downloaded and
 * enable flags taken from SongDownloadIcon. It keeps only the enabled entries and hands them to
 * the view model; if none remain, it shows a toast and navigates back. A row click toggles that
 * position's check state in the view model. One lazily created adapter backs both createAdapter
 * and applySkin, and each method can be short-circuited through SwordSwitches and SwordProxy.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogAdapter
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadBatchSongsDialog : BaseBatchListDialog<SongInfo, DownloadBatchSongsViewHolder>(),
    SkinCompatSupportable {
    /**
     * Built on first access and then cached, so createAdapter and applySkin work on the same
     * instance; if the proxy supplies an adapter, that one is the one cached.
     */
    private val mAdapter: DownloadBatchSongDialogAdapter by lazy {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[545].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 15568)
            if (proxyOneArg.isSupported) {
                return@lazy proxyOneArg.result as DownloadBatchSongDialogAdapter
            }
        }
        DownloadBatchSongDialogAdapter()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[606].toInt() shr 4 and 1) > 0) {
            val proxyMoreArgs =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, bundle), this, 16053)
            if (proxyMoreArgs.isSupported) {
                // Returning here skips super.onViewCreated, the data load and the click-listener
                // setup.
                return
            }
        }
        super.onViewCreated(view, bundle)
        // Runs in lifecycleScope, so the load is cancelled when the lifecycle ends.
        lifecycleScope.launch(Dispatchers.IO) {
            val switches = SwordSwitches.switches2
            // Because of short-circuit evaluation, the proxy is only consulted when the switch bit
            // is set; the load runs unless the proxy also reports the call as supported.
            if (switches == null || (switches[593].toInt() shr 1 and 1) <= 0 || !SwordProxy.proxyOneArg(
                    Unit,
                    this,
                    15946
                ).isSupported
            ) {
                val dataList = getDataList()
                // 补充数据（是否已下载）
                val batchList = ArrayList<BaseBatchListData<SongInfo>>(dataList.size)
                for (songInfo in dataList) {
                    val itemBundle = Bundle()
                    val downloadIcon = SongDownloadIcon.createFor(songInfo, false)
                    itemBundle.putBoolean("downloaded", downloadIcon.downloaded)
                    itemBundle.putBoolean("enable", downloadIcon.enabled)
                    batchList.add(BaseBatchListData(songInfo, false, itemBundle))
                }
                val enabledList = ArrayList<BaseBatchListData<SongInfo>>()
                for (item in batchList) {
                    val extras = item.bundle
                    // A missing "enable" key counts as enabled. Downloaded songs are kept and
                    // shown with a state label rather than dropped; for example, five songs with
                    // one disabled yield four rows.
                    if (extras != null && extras.getBoolean("enable", true)) {
                        enabledList.add(item)
                    }
                }
                val viewModel = viewModel
                if (viewModel != null) {
                    viewModel.setData(enabledList)
                }
                // Checked on the filtered list, so it fires both for an empty source list and when
                // every song is disabled; setData has already received the empty list by then.
                if (enabledList.isEmpty()) {
                    ToastBuilder.showShortKeyTextArgs("NO_DOWNLOAD_SONG")
                    NavControllerProxy.navigateUp()
                }
            }
        }
        adapter.setOnItemClickedListener(object :
            BaseBatchListDialogAdapter.OnItemClickedListener<SongInfo> {
            override fun onItemClicked(i: Int, data: BaseBatchListData<SongInfo>?) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[520].toInt() shr 6 and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(
                        arrayOf<Any?>(
                            i,
                            data
                        ), this, 15367
                    ).isSupported
                ) {
                    return
                }
                val viewModel = viewModel
                if (viewModel != null) {
                    // Toggles by adapter position i; the data argument is not used here.
                    viewModel.toggleCheckData(i)
                }
            }
        })
    }

    /**
     * Hands the base dialog the shared adapter through the adapter getter, so the lazy instance is
     * created here if it does not exist yet.
     */
    override fun createAdapter(): BaseBatchListDialogAdapter<SongInfo, DownloadBatchSongsViewHolder> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[606].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16054)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as BaseBatchListDialogAdapter<SongInfo, DownloadBatchSongsViewHolder>
            }
        }
        return adapter
    }

    /**
     * The proxy can substitute an adapter on each access; otherwise this returns the cached
     * mAdapter.
     */
    private val adapter: DownloadBatchSongDialogAdapter
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[606].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 16052)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as DownloadBatchSongDialogAdapter
                }
            }
            return mAdapter
        }

    @SuppressLint("NotifyDataSetChanged")
    override fun applySkin() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[607].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                16058
            ).isSupported
        ) {
            return
        }
        // Rebinds every row so that the checkbox images and row contents are set again after a
        // skin change; a full refresh is used because any visible row may be affected.
        adapter.notifyDataSetChanged()
    }
}
