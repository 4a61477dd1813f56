/*
 * Shows the locally stored singers in a grid, fed by a LocalMusicViewModel shared through the
 * application instance. onCreate starts two collectors: a media-state change only redraws the
 * existing rows, while a song-state change re-fetches the singer list through refreshData.
 * refreshData then swaps in the new list and switches between the content view and the empty view,
 * which also shows or hides the more button. It writes to the lateinit views bound in
 * onViewCreated; launchWhenStarted holds the work until the fragment is started, which comes after
 * view creation. The more button turns the adapter's current items into folder entries for a batch
 * dialog.
 */
package com.tencent.qqmusiccar.v2.fragment.local

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerCleanAdapter
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

class LocalSingerFragment : QQMusicCarRVCleanAdapterFragment() {

    companion object

    /**
     * Using the application as the owner gives this fragment the same view model instance as any
     * other screen that asks the same owner, and it outlives this fragment.
     */
    private val viewModel: LocalMusicViewModel =
        ViewModelProvider(
            MusicApplication.getInstance(),
            LocalMusicViewModel.provideFactory()
        ).get(LocalMusicViewModel::class.java)

    private lateinit var singerNum: TextView
    private lateinit var moreButton: AppCompatImageView
    private var refreshJob: Job? = null

    @SuppressLint("SetTextI18n")
    private fun refreshData() {
        // Only the newest fetch may write to the adapter; without this cancel, a slow earlier
        // fetch could finish last and overwrite a newer list.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launchWhenStarted {
            val singer = viewModel.fetchSingerList()
            // An empty result goes through showEmpty, which also hides the more button.
            if (singer.isEmpty()) {
                showEmpty()
            } else {
                showContent(true)
                getCleanAdapter().setData(singer)
                // Portrait styling is set again on every refresh that has data, before the count
                // text is written.
                if (UIResolutionHandle.isSuPortrait()) {
                    singerNum.textSize = 16f
                    singerNum.setTypeface(Typeface.DEFAULT)
                    singerNum.setTextColor(
                        SkinCompatResources.getColor(
                            context, R.color.white_80
                        )
                    )
                }
                singerNum.text = "歌手 ${singer.size}"
            }
        }
    }

    override fun getPreferredColumns(): Int? {
        // Returns a pixel size from a dimension resource, chosen by orientation, not a column
        // count.
        return DensityUtils.getDimenPixelSize(if (UIResolutionHandle.isSuPortrait()) R.dimen.dp_70 else R.dimen.search_fragment_item_width)
    }

    override fun getItemSpacing(): Int {
        return DensityUtils.getDimenPixelSize(if (UIResolutionHandle.isSuPortrait()) R.dimen.dp_12_5 else R.dimen.dp_1)
    }

    fun isFixedItemWidth(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qqmusiccar_recyclerview_local
    }

    override fun createCleanAdapter(): CleanAdapter {
        // Falls back to the application context when the fragment is detached; the !! throws if
        // both are null.
        val c = (context ?: MusicApplication.getContext())!!
        val adapter = QQMusicCarSingerCleanAdapter(c)
        adapter.extraInfo.apply {
            putExtra("clicktype", 1011635)
            putExtra("restype", 10013)
        }
        return adapter
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchWhenStarted {
            // collectLatest drops the previous handler on each new emission; this path only
            // redraws rows and never re-fetches.
            viewModel.localMediaState.collectLatest {
                if (it.needRefresh) {
                    getCleanAdapter().notifyDataSetChanged()
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            viewModel.songState.collectLatest {
                // Any non-zero state triggers a full re-fetch; a zero state is ignored.
                if (it.state != 0) {
                    refreshData()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        singerNum = view.findViewById(R.id.item_num)
        moreButton = view.findViewById(R.id.action_more)
        moreButton.setOnClickListener {
            showDeleteBatchFoldersDialog()
        }
        ExposureStatistics.obtainByType(5010322).setExposureType(3)
            .report()
    }

    override fun showContent(show: Boolean) {
        super.showContent(show)
        // The more button is shown whenever content is shown, whatever the value of show.
        moreButton.visibility = View.VISIBLE
    }

    override fun showEmpty(doAfterErrorMsg: (() -> Unit)?) {
        super.showEmpty(doAfterErrorMsg)
        moreButton.visibility = View.GONE
    }

    private fun showDeleteBatchFoldersDialog() {
        val deleteBatchFoldersDialog = DeleteBatchFoldersDialog()
        // Items that are not singer data become blank FolderInfo entries, so the folder list keeps
        // the adapter's size and order.
        val folders: List<FolderInfo> =
            getCleanAdapter().getAllData().map { singerData ->
                if (singerData is QQMusicCarSingerData) {
                    FolderInfo().apply {
                        setName(singerData.singerName)
                        setSelected(false)
                        setPicUrl(
                            singerData.singerPic.orEmpty().ifEmpty {
                                AlbumUrlBuilder.buildPhotoUrlByPicId(
                                    singerData.singerMID,
                                    2
                                )
                            }
                        )
                        // A missing song count is reported as 0.
                        setCount(singerData.songCount ?: 0)
                    }
                } else FolderInfo()
            }.toList()

        deleteBatchFoldersDialog.setData(folders)
        deleteBatchFoldersDialog.setOnBatchClickedListener(
            object : BaseBatchListDialog.OnBatchClickedListener<FolderInfo> {

            }
        )
    }
}
