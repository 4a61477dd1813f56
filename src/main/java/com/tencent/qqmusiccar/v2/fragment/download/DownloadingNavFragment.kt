/*
 * Shows the user's in-progress downloads and lets them pause, resume, delete or clear them.
 * onCreateContentView binds the views and the adapter, then loads the list once through
 * refreshDownloadingList and keeps it current from downloadViewModel.downloadFlow. Either source
 * ends in showDownloadList, which either fills the adapter or swaps in the empty state through
 * setContentVisible. Item taps go to handleTaskClick, which pauses the task or passes it to
 * tryToStartDownload. tryToStartDownload runs a fixed chain of checks (login wait, song block,
 * quota) before resuming the download.
 */
package com.tencent.qqmusiccar.v2.fragment.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.download.DownloadError
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.urlmanager.transformToDownloadBlockAction
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.DownloadUtils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.getFragmentString
import com.tencent.qqmusiccar.v2.ext.isSongAvailable
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.download.DownloadViewModel
import com.tencent.qqmusiccar.v2.viewmodel.download.DownloadingSongAdapter
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@QQMusicCarNavDestination
class DownloadingNavFragment : BasePageFragment(), SkinCompatSupportable {

    private lateinit var downloadViewModel: DownloadViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var pageStateView: PageStateView
    private lateinit var clearAllView: TextView
    /**
     * Created in onCreateContentView. Its item and delete callbacks route back into this fragment
     * and the view model.
     */
    private lateinit var downloadSongAdapter: DownloadingSongAdapter

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.activity_downloading, container, false)
        recyclerView = contentView.findViewById(R.id.recyclerView) as RecyclerView
        clearAllView = contentView.findViewById(R.id.ivClearAll) as TextView
        pageStateView = contentView.findViewById(R.id.pageStateView)
        contentView.findViewById<AppCompatImageView>(R.id.download_manage_back).setOnClickListener {
            NavControllerProxy.navigateUp()
        }
        // ViewModelProvider(this) scopes the view model to this fragment, not to the activity.
        downloadViewModel = ViewModelProvider(this).get(DownloadViewModel::class.java)
        recyclerView.layoutManager = LinearLayoutManager(context)
        downloadSongAdapter = DownloadingSongAdapter(
            onItemClick = { task, _ ->
                handleTaskClick(task)
            },
            onDeleteClick = { task, _ ->
                downloadViewModel.deleteTask(task)
            }
        )
        recyclerView.adapter = downloadSongAdapter
        // Runs only while the view lifecycle is at least STARTED. refreshDownloadingList launches
        // its own coroutine and returns at once, so collection starts right away. Whichever list
        // arrives last, the initial load or a flow emission, is what the user sees.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            refreshDownloadingList()

            // Each emission is a pair, and only its first element, the task list, is displayed.
            downloadViewModel.downloadFlow.collect {
                showDownloadList(it.first)
            }
        }
        downloadSongAdapter.isSelectable = true
        clearAllView.setOnClickListener {
            // The wait toast is shown before clearAll is called, so the user gets feedback while
            // the deletion runs.
            ToastBuilder.showWaitToast("DELETE_ALL_DOWNLOAD_WAIT")
            downloadViewModel.clearAll()
        }

        setClearAllIcon(clearAllView, R.drawable.icon_delete_download_all)

        return contentView
    }

    override fun getPageTitle(): String {
        return "正在下载"
    }

    /**
     * 点击事件处理：
     */
    private fun handleTaskClick(task: DownloadTask?) {
        // Null tasks from the adapter are ignored.
        if (task == null) return
        // Only statuses 4 and 5 pause the task. Every other status, including unlisted ones, goes
        // through the start checks.
        when (task.status) {
            4,
            5 -> {
                // 状态 4、5 时暂停任务
                OpenApiSDK.getDownloadApi().pause(task)
            }

            else -> {
                // 其余状态尝试开始下载任务
                tryToStartDownload(task)
            }
        }
    }

    private fun isQuotaExceeded(task: DownloadTask): Boolean {
        // If errInfo is null, the safe call yields null and the check returns false.
        return task.errInfo?.errCode == DownloadError.USER_NO_QUOTA.code
    }

    /**
     * 判断开始下载前是否需要先登录
     */
    private fun canStartDownload(task: DownloadTask): Boolean {
        val songInfo = task.songInfo
        // Returns true only when the user is not strongly logged in and the song is available or
        // progress exceeds 5. For example, progress 10 with an unavailable song and no strong
        // login gives true. Once the user is strongly logged in, the result is always false.
        return (songInfo.isSongAvailable() || task.progress > 5) && !UserHelper.isStrongLoggedIn()
    }

    /**
     * 尝试开始下载逻辑
     */
    private fun tryToStartDownload(task: DownloadTask, checkPermission: Boolean = true) {
        val songInfo = task.songInfo
        var trySourceProgress = task.progress
        // 需要先登录时，登录后再重试一次
        if (canStartDownload(task)) {
            if (checkPermission) {
                UserHelper.runAfterInitEnd {
                    tryToStartDownload(task, false)
                }
            }
        } else if (task.status != 1000 && !OpenApiSDK.getDownloadApi().canSongDownload(songInfo, trySourceProgress)) {
            // The progress value is converted into a block-action value before it is passed to the
            // alert.
            trySourceProgress = trySourceProgress.transformToDownloadBlockAction()
            runOnMainThread {
                BlockAlertHelper.showAlert(
                    activity,
                    songInfo,
                    trySourceProgress,
                    0,
                )
            }
        } else if (isQuotaExceeded(task)) {
            // With no attached activity, no quota dialog is shown.
            activity?.let {
                var string = getFragmentString(R.string.tips_mobile_pay_ffb)

                runOnMainThread {
                    BlockAlertHelper.showMessageDialogPublic(
                        it,
                        string,
                    )
                }
            }
        } else {
            trySourceProgress = task.progress
            // startDownload is passed as the callback, so DownloadUtils decides whether the view
            // model actually starts the task.
            DownloadUtils.resumeDownloadTask(
                songInfo,
                trySourceProgress,
                childFragmentManager
            ) {
                downloadViewModel.startDownload(task)
            }
        }
    }

    /**
     * 展示下载列表
     */
    private fun showDownloadList(downloadList: List<DownloadTask>) {
        MLog.d(
            TAG,
            "onDataCollect, downloadList.size = ${downloadList.size}, task: ${
                downloadList.getOrNull(0)
            }"
        )
        // An empty list hides the list and the clear-all button and shows the tappable empty state
        // instead.
        if (downloadList != null && downloadList.isNotEmpty()) {
            setContentVisible(true)
            downloadSongAdapter.setData(downloadList)
        } else {
            setContentVisible(false)
        }
    }

    /**
     * 刷新正在下载列表
     */
    private fun refreshDownloadingList() {
        // Loads on the IO dispatcher and switches to Main before touching any views.
        lifecycleScope.launch(Dispatchers.IO) {
            val downloadList = downloadViewModel.loadDownloadList()
            MLog.i(TAG, "refreshDownloadingList downloadList.size = ${downloadList.size}")
            withContext(Dispatchers.Main) {
                showDownloadList(downloadList)
            }
        }
    }

    private fun setClearAllIcon(textView: TextView?, id: Int) {
        // Avoids resolving resources and dp sizes while detached.
        if (context == null) return
        SkinCompatResources.getDrawable(id)?.let { headIcon ->
            val iconSize = dpToPxInt(13)
            // setCompoundDrawables uses the drawable's existing bounds, so without this 13 dp
            // square the icon would not be drawn.
            headIcon.setBounds(0, 0, iconSize, iconSize)
            textView?.setCompoundDrawables(headIcon, null, null, null)
        }
    }

    private fun setContentVisible(visible: Boolean) {
        recyclerView.isVisible = visible
        clearAllView.isVisible = visible
        if (visible) {
            pageStateView.isVisible = false
        } else {
            // Each time the list becomes empty, a new click listener replaces the previous one on
            // the empty view.
            pageStateView.showEmpty("空空如也\n点击屏幕刷新").setOnClickListener {
                // 点击空状态后延迟重新刷新列表
                pageStateView.hideState()
                lifecycleScope.launch {
                    // Waits 300 ms after hiding the empty state before reloading the list.
                    delay(300L)
                    refreshDownloadingList()
                }
            }
        }
    }

    /**
     * Re-fetches the icon so that it follows the active skin.
     */
    override fun applySkin() {
        setClearAllIcon(clearAllView, R.drawable.icon_delete_download_all)
    }

    companion object {
        /**
         * The log tag used by this fragment's MLog calls.
         */
        private const val TAG = "DownloadingActivity"
    }
}
