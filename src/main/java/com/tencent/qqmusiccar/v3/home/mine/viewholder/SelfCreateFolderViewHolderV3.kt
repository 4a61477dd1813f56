/*
 * Binds one self-created folder row in the home mine list. It shows the folder's cover and title,
 * plays the folder from the cover's play button, and opens the folder page when the root, title or
 * cover is tapped. The play handler is attached once in onHolderCreated and reads its folder from
 * a view tag that updateItem sets on every bind. Playback and navigation both carry the adapter's
 * "KEY_PRE_FROM_ID" extra, and each click is reported with a type code.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.home.mine.openFolder
import com.tencent.qqmusiccar.v3.home.mine.data.CommonFolderWrapper
import com.tencent.qqmusiccar.v3.home.mine.view.CoverWithPlayIconHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

@BindLayout(id = R.layout.item_self_create_folder_v3)
class SelfCreateFolderViewHolderV3(
    itemView: View, cleanAdapter: CleanAdapter
) : BaseCleanHolder<CommonFolderWrapper>(
    itemView, cleanAdapter
) {
    private var coverImg: CoverWithPlayIconHelper? = null
    private var rootLayout: ConstraintLayout? = null
    private var titleTextView: TextView? = null

    /**
     * Built from the application as the ViewModelStoreOwner, so every holder shares one instance
     * that is not tied to a screen; being lazy, it is only created on the first play click.
     */
    private val playSongsViewModel: PlaySongsViewModel by lazy {
        ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        ).get(PlaySongsViewModel::class.java)
    }

    /**
     * 播放PlayFrom路径
     */
    private fun playFromPath(): String {
        // Reads 0 when the adapter has no pre-from id, and returns the current from string
        // unchanged. Otherwise it appends the id to a new mutable copy of the current from list,
        // so with a list [a, b] and id 7 the result is the string for [a, b, 7].
        val preFromId: Int =
            cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)
        return if (preFromId == 0) {
            PlayFromHelper.getFromString()
        } else {
            val fromList = PlayFromHelper.getFromList().toMutableList()
            fromList.add(preFromId)
            PlayFromHelper.fromListToString(fromList)
        }
    }


    /**
     * 数据统计上报
     * @param clickType 点击操作类型（1是播放点击，2是进入歌单点击）
     */
    private fun reportClick(clickType: Int, folderInfo: FolderInfo) {
        // The click type goes in int6 (1 is play, 2 is open folder), and the folder's dissId is
        // the resource id.
        ClickStatistics.obtainByType(1011589)
            .addInt6(clickType).addResIdLong(folderInfo.dissId).addResType(10014).submit()
    }

    override fun onHolderCreated(itemView: View) {
        coverImg = CoverWithPlayIconHelper(itemView)
        rootLayout = itemView.findViewById(R.id.self_create_folder_root_layout)
        titleTextView = itemView.findViewById(R.id.self_create_folder_title)

        coverImg?.setOnPlayClick {
            // The folder is read from the tag at click time instead of being captured here, so
            // this handler follows each rebind; with no tag or a non-FolderInfo tag the click does
            // nothing.
            val tag = itemView.getTag(R.id.self_create_folder_root_layout)
            val info = tag as? FolderInfo
            if (info != null) {
                reportClick(1, info)
                // 封面播放按钮点击，通过viewModel播放歌单
                val extraInfo = ExtraInfo().setFromPath(playFromPath())
                playSongsViewModel.playFolder(
                    info.dissId, 108, info.name, extraInfo = extraInfo
                )
            }
        }
        rootLayout?.setCoverScaleEffect()
    }


    /*
     * 刷新封面上播放按钮的状态
     */
    fun updatePlayIcon(data: CommonFolderWrapper) {
        // The play image may be null before onHolderCreated has run; the call uses the same type
        // code 108 as playFolder.
        ClickPlayHelper.handleClick(
            coverImg?.getPlayImage(), 108, data.folder.dissId
        )
    }

    override fun updateItem(data: CommonFolderWrapper, holderPosition: Int) {
        /* 缓存歌单信息，供播放按钮点击时读取 */
        val folderInfo = data.folder
        // Keyed by the root layout id; the cover play handler in onHolderCreated reads it back.
        itemView.setTag(R.id.self_create_folder_root_layout, folderInfo)

        coverImg?.setCover(folderInfo.displayName)
        // A null name is shown as empty text.
        titleTextView?.text = folderInfo.name ?: ""

        // 设置根布局和标题的点击事件，进入二级页面
        val titleItems: List<View?> = listOf(rootLayout, titleTextView)
        // Listeners are replaced on every bind, so each one captures this bind's folderInfo.
        titleItems.forEach { item ->
            item?.setOnClickListener {
                // The pre-from id is read at click time and forwarded to the opened page, with 0
                // when the adapter has none.
                val bundle = Bundle()
                bundle.putInt(
                    "KEY_PRE_FROM_ID",
                    cleanAdapter.extraInfo
                        .getIntExtra("KEY_PRE_FROM_ID", 0)
                )
                reportClick(2, folderInfo)
                openFolder(folderInfo.dissId.toString(), bundle)
            }
        }

        // 设置封面点击事件，进入二级页面
        coverImg?.setOnCoverClick {
            val bundle = Bundle()
            bundle.putInt(
                "KEY_PRE_FROM_ID",
                cleanAdapter.extraInfo.getIntExtra("KEY_PRE_FROM_ID", 0)
            )
            reportClick(2, folderInfo)
            openFolder(folderInfo.dissId.toString(), bundle)
        }
    }
}
