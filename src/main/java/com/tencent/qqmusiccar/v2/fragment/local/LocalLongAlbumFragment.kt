/*
 * Lists locally stored long-audio albums in a fragment and keeps the list in step with a view
 * model shared across the app. Once the view exists, each song-state emission whose state is not 0
 * starts a fresh load. The load either shows the empty view or fills the album adapter and the
 * count label. The batch button is visible only while content is shown, and clicking it builds a
 * folder-deletion dialog from the adapter's current folders. Every method first checks a bit in
 * SwordSwitches.switches2 and returns early when that bit is set and the matching SwordProxy call
 * reports it is supported.
 */
package com.tencent.qqmusiccar.v2.fragment.local

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.longradio.QQMusicCarLongAudioFragment
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job

class LocalLongAlbumFragment: QQMusicCarLongAudioFragment() {
    /**
     * Scoped to the application as the ViewModelStoreOwner, so this instance outlives the fragment
     * and is shared with anything else that asks the application for LocalMusicViewModel.
     */
    private val viewModel =
        ViewModelProvider(MusicApplication.getInstance(), LocalMusicViewModel.provideFactory())
            .get(LocalMusicViewModel::class.java)

    /**
     * Holds the most recent load so a new load can cancel it, leaving only one coroutine writing
     * to the adapter at a time.
     */
    private var job: Job? = null

    private fun showConfirmDialog () {
        val switches2 = SwordSwitches.switches2
        if (
            switches2 != null && (switches2[367].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null,this,14137).isSupported
        ) {
            return
        }
            // getData returns null when the adapter holds no FolderInfo data, and in that case no
            // dialog is built.
            getAlbumAdapter().getData(FolderInfo::class.java)
                ?.let { folders ->
                    DeleteBatchFoldersDialog(
                    ).also {
                        it.setData(folders)
                        // The listener object overrides nothing, so it only satisfies the setter.
                        it.setOnBatchClickedListener(object :BaseBatchListDialog.OnBatchClickedListener<FolderInfo>{

                        })
                    }
                }
    }

    private fun loadData() {
        val switches2 = SwordSwitches.switches2
        if (
            switches2 != null && (switches2[366].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null,this,14133).isSupported
        ) {
            return
        }
        // Cancelling first stops an older, slower fetch from overwriting the adapter after a newer
        // one has finished.
        job?.cancel()
        // The block suspends until the fragment is at least STARTED, so a load requested in the
        // background runs only once the fragment is started.
        job = lifecycleScope.launchWhenStarted {
            val lambdaSwitches = SwordSwitches.switches2
            if (
                lambdaSwitches != null && (lambdaSwitches[372].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit,this,14177).isSupported
            ) {
                return@launchWhenStarted
            }

            val longAlbumList = viewModel.fetchLongAudioSongList()
            MLog.i("MineRecentPlayLongAudioFragment", "loadData longAlbumList.size = ${longAlbumList.size}")
            // An empty result switches to the empty view, which also hides the batch button
            // through the showEmpty override below.
            if (longAlbumList.isEmpty()) {
                showEmpty()
            } else {
                showContent(true)
                getAlbumAdapter().setData(longAlbumList)
                showCount(longAlbumList.size)
            }
        }
    }

    private fun showCount(total: Int) {
        val switches2 = SwordSwitches.switches2
        if (
            switches2 != null && (switches2[366].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(total, this, 14136).isSupported
        ) {
            return
        }
        getAlbumNumView().visibility = View.VISIBLE
        // The portrait restyling is applied only in that layout mode; other modes keep the font
        // settings from the layout.
        if (UIResolutionHandle.isSuPortrait()) {
            getAlbumNumView().textSize = 16f
            getAlbumNumView().typeface = Typeface.DEFAULT
            getAlbumNumView().setTextColor(
                SkinCompatResources.getColor(
                    context,
                    R.color.white_80
                )
            )
        }
        // The count is formatted into the string resource, for example total 3 fills its
        // placeholder with 3.
        getAlbumNumView().text = resources.getString(R.string.local_long_radio_num, total)

        // The listener is set again on every load, and each call replaces the previous listener
        // rather than adding another.
        getBatchView().setOnClickListener {
            val clickSwitches = SwordSwitches.switches2
            if (
                clickSwitches != null && (clickSwitches[367].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 14139).isSupported
            ) {
                return@setOnClickListener
            }
            showConfirmDialog()
        }
    }

    override fun showContent(showRoot: Boolean) {
        val switches2 = SwordSwitches.switches2
        if (
            switches2 != null && (switches2[366].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(showRoot, this, 14135).isSupported
        ) {
            return
        }
        super.showContent(showRoot)
        // The batch button is shown together with content.
        getBatchView().visibility = View.VISIBLE
    }

    override fun showEmpty(list: (() -> Unit)?)  {
        val switches2 = SwordSwitches.switches2
        if (
            switches2 != null && (switches2[366].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(list, this, 14134).isSupported
        ) {
            return
        }
        super.showEmpty(list)
        // GONE also frees the button's layout space while the list is empty.
        getBatchView().visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches2 = SwordSwitches.switches2
        if (
            switches2 != null && (switches2[366].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState),this,14132).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE keeps the label's space reserved until showCount fills it and makes it
        // visible.
        getAlbumNumView().visibility = View.INVISIBLE
        // Collecting in the view lifecycle scope ties the collection to the view, so it ends when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val lambdaSwitches = SwordSwitches.switches2
            if (
                lambdaSwitches != null && (lambdaSwitches[363].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(Unit,this,14106).isSupported
            ) {
                return@launchWhenCreated
            }
            viewModel.songState.collect { uiState ->
                val collectSwitches = SwordSwitches.switches2
                if (
                    collectSwitches != null && (collectSwitches[384].toInt() and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf(uiState), this@LocalLongAlbumFragment, 14273).isSupported
                ) {
                    return@collect
                }
                // A state of 0 triggers no load, and any other state value reloads the whole list.
                if (uiState.state != 0) {
                    loadData()
                }
            }
        }
    }

    // Receives whether the local files should be deleted together with the selected folders.
    private class ConfirmDialogCallback : (Boolean) -> Unit {

        /**
         * Both lateinit fields must be set before invoke runs, or reading them throws
         * UninitializedPropertyAccessException.
         */
        lateinit var fragment: LocalLongAlbumFragment

        lateinit var folders: List<FolderInfo>

        override fun invoke(isDelFile: Boolean) {
            val switches2 = SwordSwitches.switches2
            if (
                switches2 != null && (switches2[371].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyOneArg(isDelFile, this, 14173).isSupported
            ) {
                return
            }
            // The same flag that chooses whether to delete the files also sets whether local
            // scanning is enabled, and this happens before the folders are deleted.
            fragment.viewModel.setLocalScanEnabled(isDelFile)
            fragment.viewModel.deleteLocalFolders(folders, isDelFile)
        }
    }
}
