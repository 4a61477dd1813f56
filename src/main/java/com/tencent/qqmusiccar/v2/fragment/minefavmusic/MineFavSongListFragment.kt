/*
 * Shows the user's favourite folders in a grid, fed from MyFolderManager's favourite folder list.
 * Data arrives two ways, and both end in refreshList. First, loadData reads the cached favFolders
 * in a coroutine. Second, folderLoadListener pushes lists from the manager onto the main thread;
 * it is registered in onViewCreated and removed in onDestroyView. onCreate starts a server load
 * and, while resumed, collects user id changes, reloading for a logged-in id and offering a login
 * dialog otherwise. The adapter carries statistics strings for jump and play clicks, and exposure
 * is reported on each resume.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.listener.FolderLoadListener
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.runOnMainThread
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class MineFavSongListFragment : QQMusicCarRVCleanAdapterFragment() {
    companion object {
        private const val TAG = "MineFavSongListFragment"
    }

    /**
     * These are filled from arguments in onCreate: they stay null without arguments and become -1
     * when a key is absent.
     */
    private var reportItemClick: Int? = null
    private var reportExposure: Int? = null
    private var reportExposureTab: Int? = null

    private val userViewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance())[UserViewModel::class.java]
    }

    /**
     * The list can arrive with a null value, which refreshList handles, and the refresh is posted
     * through runOnMainThread because it updates views.
     */
    private val folderLoadListener = FolderLoadListener { folders ->
        MLog.i(TAG, "FolderLoadListener: ${folders?.size}")
        runOnMainThread {
            refreshList(folders)
        }
    }

    /**
     * The map is serialized for the adapter, so buildStatisticsExtra(true) carries int6 = 1 and
     * buildStatisticsExtra(false) carries int6 = 2, with the same clicktype and restype.
     */
    private fun buildStatisticsExtra(isPlay: Boolean): String {
        return GsonHelper.safeObjectToString(
            mapOf(
                "clicktype" to "1011590",
                "int6" to if (isPlay) 1 else 2,
                "restype" to "10014"
            )
        )
    }

    override fun getRecyclerViewId(): Int = R.id.recyclerView
    override fun getLayoutId(): Int = R.layout.fragment_qqmusiccar_recyclerview

    override fun isGridMode(): Boolean = true

    override fun getInitialPosition(): Int = 0

    override fun createCleanAdapter(): CleanAdapter {
        // Both bind overloads set listType to 107, so payload-only partial rebinds keep the same
        // list type as full binds.
        val adapter = object : GridCleanAdapter(this) {
            override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int) {
                super.onBindViewHolder(holder, position)
                (holder as? CommonFolderCleanViewHolder)?.listType = 107
            }

            override fun onBindViewHolder(
                holder: BaseCleanHolder<*>,
                position: Int,
                payloads: MutableList<Any>
            ) {
                super.onBindViewHolder(holder, position, payloads)
                (holder as? CommonFolderCleanViewHolder)?.listType = 107
            }
        }
        adapter.registerHolders(CommonFolderCleanViewHolder::class.java)
        adapter.extraInfo.putExtra(
            "jumpClickStatistics",
            buildStatisticsExtra(false)
        )
        adapter.extraInfo.putExtra(
            "playClickStatistics",
            buildStatisticsExtra(true)
        )
        // The hide option is passed as its enum ordinal, an Int, in the extras.
        adapter.extraInfo.putExtra(
            "KEY_SUBTITLE_SHOW_TYPE",
            CommonFolderCleanViewHolder.Companion.TitleShowType.HIDE.ordinal
        )
        return adapter
    }

    /**
     * 数据加载
     */
    private fun loadData() {
        // Loading stays visible until refreshList switches to content or error.
        showLoading()
        lifecycleScope.launch {
            val folders = MyFolderManager.getInstance().favFolders
            refreshList(folders)
        }
    }

    private fun refreshList(folders: List<FolderInfo>?) {
        // beginUpdate and endUpdate are paired on every path through this method.
        getPageWatcherOwner().beginUpdate()
        // Only a non-null empty list takes this branch, while null goes to the else branch and is
        // handed to setData as is. If the favourite folders are still loading, nothing changes
        // here and the listener refreshes later.
        if (folders != null && folders.isEmpty()) {
            if (!MyFolderManager.getInstance().isLoadingFavFolders) {
                // Retry first requests a server load, then reloads the cached list and shows
                // loading again.
                showError {
                    MyFolderManager.getInstance().loadFavFoldersFromServer()
                    loadData()
                }
            }
        } else {
            showContent(true)
            cleanAdapter.setData(folders)
        }
        getPageWatcherOwner().endUpdate()
    }

    /**
     * ViewModel 数据订阅
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        reportItemClick = args?.getInt("KEY_REPORT_ITEM_CLICK", -1)
        reportExposure = args?.getInt("KEY_REPORT_EXPOSURE", -1)
        reportExposureTab = args?.getInt("KEY_REPORT_EXPOSURE_TAB", -1)

        // Collection pauses whenever the fragment is not resumed, and a positive uin is treated as
        // a logged-in user.
        lifecycleScope.launchWhenResumed {
            userViewModel.userIdChangeSharedFlow.collect { aUin: Long ->
                if (aUin > 0) {
                    loadData()
                } else {
                    showError {
                        LoginDialog().showInActivity()
                    }
                }
            }
        }
        // One server load is started per fragment creation, and its result reaches the page
        // through folderLoadListener once the view has registered it.
        MyFolderManager.getInstance().loadFavFoldersFromServer()
    }

    /**
     * 注册数据更新监听
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is tied to the view's lifetime, so the listener only drives refreshList
        // while a view exists.
        MyFolderManager.getInstance().addFavFolderListener(folderLoadListener)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MLog.i(TAG, "[onDestroyView]")
        MyFolderManager.getInstance().removeFavFolderListener(folderLoadListener)
    }

    override fun onResume() {
        // This runs on every resume, so the exposure is submitted each time the page returns.
        super.onResume()
        // Exposure is reported only when an exposure type was supplied; a missing tab falls back to -1.
        reportExposure?.takeIf { it != -1 }?.let {
            ExposureStatistics.obtainByType(it)
                .addInt7(reportExposureTab ?: -1)
                .submit()
        }
    }
}
