/*
 * Renders the placeholder row of the mine page list. updateItem checks the wrapper's loading,
 * error and empty flags in that order and shows a matching hint, or hides the hint when no flag is
 * set. onHolderCreated looks up the views once, so updateItem depends on it having run first. When
 * retry is allowed, both the hint and the whole row send clicks to the tab view model's retry.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewholder

import android.view.View
import android.widget.TextView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.home.mine.data.EmptyOrErrorDataWrapper
import com.tencent.qqmusiccar.v3.home.mine.viewmodel.MinePageTabViewModel
import com.tencent.qqmusiccommon.util.ApnManager

@BindLayout(id = R.layout.layout_mine_empty_view)
class MineEmptyDataViewHolderV3(itemView: View, cleanAdapter: CleanAdapter) :
        BaseCleanHolder<EmptyOrErrorDataWrapper>(itemView, cleanAdapter) {

    companion object {
        private const val TAG = "MineEmptyDataViewHolderV3"
    }

    private var loadStateView: PageStateView? = null

    private val mineTabViewModel: MinePageTabViewModel? by lazy {
        getViewModel(MinePageTabViewModel::class.java)
    }

    private var emptyHintTextView: TextView? = null

    /**
     * The login prompt appears only for dataType 1 with no logged-in user. Any other type, or type
     * 1 with a user logged in, gets the generic empty text.
     */
    private fun getEmptyText(dataType: Int) : String {
        // 1 为自建歌单
        return if (dataType == 1 && !UserHelper.isLoggedIn()) {
             "请先登录后查看自建歌单内容"
        } else {
            "暂无内容"
        }
    }

    /**
     * setOnClickListener also makes a view clickable, so the loading case has to clear clickable
     * explicitly. Without that, a row that earlier showed an error would still trigger retry while
     * loading. The old listener stays attached but does not fire.
     */
    private fun showEmptyHint(text: String, canClickRetry: Boolean = true) {
        emptyHintTextView?.visibility = View.VISIBLE
        emptyHintTextView?.text = text
        if (canClickRetry.not()) {
            listOf(itemView, emptyHintTextView).forEach {
                it?.setClickable(false)
            }
        } else {
            listOf(itemView, emptyHintTextView).forEach {
                it?.setOnClickListener {
                    mineTabViewModel?.onRetryClick()
                }
            }
        }

    }

    override fun onHolderCreated(view: View) {
        loadStateView = view.findViewById(R.id.mine_load_state_view)
        emptyHintTextView = view.findViewById(R.id.mine_empty_text_view)
    }

    override fun updateItem(data: EmptyOrErrorDataWrapper, position: Int) {
        MLog.d(TAG, "updateItem, data: $data")
        // The branch order sets the priority: a wrapper flagged as both loading and error shows
        // the loading text.
        when {
            data.isLoading -> {
                showEmptyHint(text = "加载中...", canClickRetry = false)
            }
            data.isError -> {
                // Network state is read only at bind time, so the text stays the same until the
                // row is bound again, even if connectivity changes.
                if (ApnManager.isNetworkAvailable()) {
                    showEmptyHint(text = "加载失败，点击屏幕重试")
                } else {
                    showEmptyHint(text = "网络未连接，检查后点击屏幕重新加载")
                }
            }
            data.isEmpty -> {
                showEmptyHint(text = getEmptyText(data.dataType))
            }
            else -> {
                emptyHintTextView?.visibility = View.GONE
            }
        }
    }
}
