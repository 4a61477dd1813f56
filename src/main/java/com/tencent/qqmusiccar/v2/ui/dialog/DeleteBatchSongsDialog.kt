/*
 * Hosts the batch song-delete dialog on top of BaseBatchListDialog. After the view is created, it
 * routes row clicks to the view model's toggle. Then, on the IO dispatcher, it wraps each song of
 * dataList in an unchecked BaseBatchListData whose bundle records whether the song's local file
 * exists, and hands that list to the view model. A single adapter is created lazily and serves
 * both createAdapter and applySkin, which redraws every row when the skin changes.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogAdapter
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteBatchSongsDialog: BaseBatchListDialog<SongInfo, DeleteBatchSongsDialogViewHolder>(), SkinCompatSupportable {

    companion object {

    }

    /**
     * Created on first access through the adapter property, so createAdapter, onViewCreated and
     * applySkin all use the same instance.
     */
    private val adapterLazy = lazy { DeleteBatchSongDialogAdapter() }

    private val adapter:DeleteBatchSongDialogAdapter
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[615].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 16124)
                if (result.isSupported) {
                    return result.result as DeleteBatchSongDialogAdapter
                }
            }
            return adapterLazy.value
        }

    @SuppressLint("NotifyDataSetChanged")
    override fun applySkin() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[616].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 16129).isSupported
        ) {
            return
        }
        // Rebinds every row so the holders set their checkbox drawables again after a skin change;
        // no single item changed, hence the whole-set notify.
        adapter.notifyDataSetChanged()
    }

    override fun createAdapter(): BaseBatchListDialogAdapter<SongInfo, DeleteBatchSongsDialogViewHolder> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[615].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 16125)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as BaseBatchListDialogAdapter<SongInfo, DeleteBatchSongsDialogViewHolder>
            }
        }
        return adapter
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[615].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 16128).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        adapter?.setOnItemClickedListener(object : BaseBatchListDialogAdapter.OnItemClickedListener<SongInfo> {
            override fun onItemClicked(position: Int, data: BaseBatchListData<SongInfo>?) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[565].toInt() shr 6) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(position, data), this, 15727).isSupported
                ) {
                    return
                }
                // Toggling is done by position in the view model, not on the clicked data object.
                viewModel?.toggleCheckData(position)
            }
        })
        // Checking each song file touches storage, so the mapping runs on Dispatchers.IO. It runs
        // inside lifecycleScope, so it is cancelled when the dialog's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = dataList.map { item ->
                val exist = LocalSongManager.isSongFileExist(item)
                val bundle = Bundle()
                // DeleteBatchSongsDialogViewHolder reads the "downloaded" key to show its state
                // label; every entry starts unchecked.
                bundle.putBoolean("downloaded", exist)
                BaseBatchListData(item, false, bundle)
            }
            viewModel?.setData(list)
        }
    }
}
