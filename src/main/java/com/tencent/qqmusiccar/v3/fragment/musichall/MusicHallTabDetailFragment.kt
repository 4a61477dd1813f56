/*
 * Shows a grid of playlist folders for one music hall tag, loaded page by page through a view
 * model. The tag id, type and title are read from the fragment arguments in onCreate. The first
 * show requests the list, and a collector scoped to the view renders each emitted list, marking
 * load end and compose end on the page watcher. The adapter's load-more footer asks the view model
 * for the next page while it reports more data. An empty list shows a placeholder whose retry
 * sends the same request again.
 */
package com.tencent.qqmusiccar.v3.fragment.musichall

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.CommonFolderCleanViewHolder
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter
import com.tencent.qqmusiccar.v2.model.musichall.SquareTab
import com.tencent.qqmusiccar.v3.viewmodel.musichall.MusicHallTypeDetailViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class MusicHallTabDetailFragment : QQMusicCarRVCleanAdapterFragment() {
    /**
     * Lazy, so the provider is asked only on first use; the view model is scoped to this fragment.
     */
    private val musicHallViewModel: MusicHallTypeDetailViewModel by lazy {
        ViewModelProvider(this).get(MusicHallTypeDetailViewModel::class.java)
    }

    /**
     * These defaults of 0 and "" remain when arguments are absent or lack a key.
     */
    private var tagId = 0
    private var tagType = 0
    private var title = ""

    override fun getFromId(): Int {
        return 152
    }

    override fun getTitle(): String {
        return title
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_music_hall_tab_detail
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    fun onCreateContentView(): View? {
        return getRootView()
    }

    override fun createCleanAdapter(): CleanAdapter {
        return GridCleanAdapter(this).apply {
            registerHolders(CommonFolderCleanViewHolder::class.java)
            // The jump and play extras differ only in the int6 value from buildClickStatistics.
            extraInfo.putExtra(
                "jumpClickStatistics",
                buildClickStatistics(false)
            )
            extraInfo.putExtra(
                "playClickStatistics",
                buildClickStatistics(true)
            )

            extraInfo.putExtra(
                "KEY_SUBTITLE_SHOW_TYPE",
                CommonFolderCleanViewHolder.Companion.TitleShowType.HIDE.ordinal
            )
            // A null hasMore counts as false, which stops further load-more calls.
            addLoadMore(MusicHallMoreViewHolder::class.java, {
                musicHallViewModel.loadDownMore()
            }, {
                musicHallViewModel.hasMore() ?: false
            })
        }
    }

    private fun buildClickStatistics(isPlayList: Boolean): String {
        // For example, a play click gives int6 = 1 and a jump click gives 2, while clicktype is
        // the same for both.
        val clientSessType = if (isPlayList) 1 else 2
        return GsonHelper.safeObjectToString(
            mapOf(
                "clicktype" to "1011549",
                "int6" to clientSessType,
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tagId = it.getInt("tagId", 0)
            tagType = it.getInt("tagType", 0)
            title = it.getString("title", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops the handling of an older list if a newer one arrives, and
            // viewLifecycleOwner ends collection when the view is destroyed.
            musicHallViewModel.getFolderListState().collectLatest {
                pageWatcherOwner.onDataLoadEnd()
                // Only the first element of the emitted pair is rendered.
                showFolderList(it.first)
                pageWatcherOwner.onComposeEnd()
            }
        }

        // This one-off exposure report runs in the fragment's scope rather than the view's, and
        // carries the tag id.
        lifecycleScope.launch {
            ExposureStatistics.obtainByType(5010247)
                .addInt9(this@MusicHallTabDetailFragment.tagId)
                .submit()
        }

        // Loading shows before any data arrives; the request itself starts in onFirstShow.
        showLoading()
    }

    override fun isGridMode(): Boolean {
        return true
    }

    override fun onFirstShow(savedInstanceState: Bundle?) {
        super.onFirstShow(savedInstanceState)
        requestTabData()
    }

    private fun requestTabData() {
        showLoading()
        musicHallViewModel.loadTypeFolderList(
            SquareTab(
                tagID = tagId,
                tagType = tagType
            )
        )
    }

    private fun showFolderList(dataList: List<FolderInfo>?) {
        // A null list is not treated as empty, so it falls through to setData(null).
        if (dataList != null && dataList.isEmpty()) {//数据为空时需要显示占位图
            showEmptyContent { requestTabData() }
        } else {
            showContentView(true)
            cleanAdapter.setData(dataList)
        }
    }

    override fun getPageStyle(): BaseFragment.PageStyle {
        return BaseFragment.PageStyle.FULL
    }

    companion object
}
