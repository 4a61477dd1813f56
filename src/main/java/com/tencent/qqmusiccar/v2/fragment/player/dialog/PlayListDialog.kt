/*
 * Shows the play-list dialog as a swipeable pager whose page count follows the view model's
 * history play lists, with placement and size chosen separately for portrait, wide landscape and
 * other layouts. createContentView builds the pager and adapter, then onViewCreated starts loading
 * and observes the view model's live data to add pages and return to the first page. It also
 * reloads the lists whenever a history play-list update arrives on the event bus. setTitle only
 * stores the title, which is copied into the view model in onViewCreated, so it must be called
 * before the view is created.
 */
package com.tencent.qqmusiccar.v2.fragment.player.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.viewpager.widget.ViewPager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.event.Event
import com.tencent.qqmusiccar.business.event.FlowEventBus
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.ui.view.circleIndicator.CircleIndicator2
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayListDialogViewModel
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.QQMusicUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayListDialog : BaseDialogFragment() {

    private var viewPager: ViewPager? = null
    private var tabIndicator: CircleIndicator2? = null

    private var title: String? = null
    private var fragmentAdapter: PlayListFragmentAdapter? = null

    /**
     * Scoped to this dialog and created on first access.
     */
    private val viewModelLazy: PlayListDialogViewModel by lazy {
        ViewModelProvider(this).get(
            PlayListDialogViewModel::class.java
        )
    }

    /**
     * Portrait anchors the dialog at the bottom start corner, while landscape centers it
     * vertically on the start edge.
     */
    override fun getGravity(): Int {
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.START or Gravity.BOTTOM
        } else {
            Gravity.START or Gravity.CENTER_VERTICAL
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(R.layout.dialog_play_list, container, false)

        viewPager = view.findViewById(R.id.view_pager)
        tabIndicator = view.findViewById(R.id.tab_indicator)

        fragmentAdapter = PlayListFragmentAdapter(this, 1)
        viewPager?.adapter = fragmentAdapter
        viewPager?.offscreenPageLimit = 1 //设置预加载Fragment数 该预加载数不包含当前页 所以此处为1
        return view
    }

    override fun getBottomMargin(): Int {
        return 10.dpToPxInt()
    }

    override fun getRightMargin(): Int {
        return 10.dpToPxInt()
    }

    override fun getLeftMargin(): Int {
        return 10.dpToPxInt()
    }

    override fun getTopMargin(): Int {
        return 10.dpToPxInt()
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setTitle(title: String): PlayListDialog {
        this.title = title
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val startTime = System.currentTimeMillis()
        viewModelLazy.loadAllPlayLists()
        viewModelLazy.historyPlayLists.observe(this) {
            // Worked count: an empty list gives 1 page, and 3 lists give 3 pages, or 4 when the
            // type-five check passes; 5 or more lists never get the extra page.
            var pageCount = 1
            if (it.isEmpty()) {
                pageCount = 1
            } else {
                pageCount = it.size
            }
            if (it.isNotEmpty() && pageCount < 5 &&
                QQMusicUtil.isTypeFive(MusicPlayerHelper.getInstance().playListType)
            ) {
                pageCount += 1
            }

            // Pages are only ever added, never removed, and a null adapter is compared as if it
            // had 1 page.
            if (pageCount > (fragmentAdapter?.pageCount ?: 1)) {
                fragmentAdapter?.pageCount = pageCount
                fragmentAdapter?.notifyDataSetChanged()
            }
            // Rebinding the indicator after a change keeps its dots in step with the new page
            // count.
            tabIndicator?.setViewPager(viewPager)
            MLog.i(
                TAG, "show cost:" +
                        "${System.currentTimeMillis() - startTime}"
            )
        }

        // Any emission dismisses the dialog, whatever its value.
        viewModelLazy.loading.observe(this) {
            dismiss()
        }

        // A missing title is passed on as an empty string.
        viewModelLazy.title.value = this.title ?: ""

        // Any emission scrolls back to the first page with animation.
        viewModelLazy.emptyFlag.observe(this) {
            viewPager?.setCurrentItem(0, true)
        }

        // The collector is tied to lifecycleScope, so it stops when the dialog is destroyed. Each
        // reload feeds back through the historyPlayLists observer above.
        lifecycleScope.launch(Dispatchers.Main) {
            FlowEventBus.getFlow(
                Event.HistoryPlayListUpdate::class.java.simpleName
            )
                .collect { event ->
                    // Each event is handled once the dialog is at least CREATED
                    lifecycle.withStateAtLeast(Lifecycle.State.CREATED) {
                        if (event is Event.HistoryPlayListUpdate) {
                            MLog.i(TAG, "HistoryPlayListUpdate " + event.playListName)
                            viewModelLazy.loadAllPlayLists()
                        }
                    }
                }
        }
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        // These are dimension resource ids, not pixel sizes.
        return Pair(R.dimen.dp_241_5, R.dimen.dp_242_5)
    }

    override fun getCustomSize(): Pair<Int, Int> {
        return if (UIResolutionHandle.isCurrentPortrait()) {
            // Portrait width loses the left and right margins, and the height is divided before
            // multiplying, so a height of 1000 gives 333 * 2 = 666.
            Pair(
                QQMusicUIConfig.getContentWidth() - getLeftMargin() - getRightMargin(),
                QQMusicUIConfig.getContentHeight() / 3 * 2
            )
        } else if (UIResolutionHandle.isGrandLand()) {
            // The base is the smaller of content width and height below the status bar, less both
            // vertical margins; a base of 600 gives 900 by 600.
            val content = minOf(
                QQMusicUIConfig.getContentWidth(),
                QQMusicUIConfig.getContentHeight() - QQMusicUIConfig.getStatusBarHeight()
            ) - getTopMargin() - getBottomMargin()

            Pair(
                (content * 1.5).toInt(),
                content
            )
        } else {
            // Other landscape layouts use the same base for a square dialog.
            val content = minOf(
                QQMusicUIConfig.getContentWidth(),
                QQMusicUIConfig.getContentHeight() - QQMusicUIConfig.getStatusBarHeight()
            ) - getTopMargin() - getBottomMargin()
            Pair(
                content,
                content
            )
        }
    }

    companion object {
        const val TAG = "PlayListDialog"
        fun newInstance(): PlayListDialog {
            return PlayListDialog()
        }
    }
}
