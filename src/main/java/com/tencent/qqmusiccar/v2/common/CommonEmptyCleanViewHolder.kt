/*
 * Shows one load-state row in a CleanAdapter list by turning a UILoadState into the matching
 * PageStateView display. onHolderCreated runs first. It makes the row wrap its content and sets up
 * the loading spinner and tip text as a packed vertical chain pinned to the top. updateItem then
 * sets the visibility and state shown for each load state, and hangs the tip text under the
 * spinner while loading or under the icon otherwise. Both methods work through pageStateView; if
 * the layout has no view with that id it stays null, and every call on it is skipped.
 */
package com.tencent.qqmusiccar.v2.common

import android.annotation.SuppressLint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v2.viewmodel.UILoadState

@SuppressLint("NonConstantResourceId")
@BindLayout(id = R.layout.fragment_load_state)
open class CommonEmptyCleanViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<UILoadState>(itemView, cleanAdapter) {

    private var pageStateView: PageStateView? = null

    override fun onHolderCreated(itemView: View) {
        val switches1 = SwordSwitches.switches1
        // When bit 3 of switches1[645] is set and SwordProxy reports the call as supported, all of
        // the layout setup below is skipped.
        if (switches1 != null && (switches1[645].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(itemView, this, 5164).isSupported) {
            return
        }
        // 高度改为包裹内容
        itemView.layoutParams = itemView.layoutParams?.apply {
            // The layoutParams are assigned back rather than only changed, so the view picks up
            // the new WRAP_CONTENT height.
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        pageStateView = itemView.findViewById(R.id.pageStateView)
        pageStateView?.apply {
            layoutParams = layoutParams?.apply {
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
        }
        pageStateView?.let { stateView ->
            stateView.findViewById<View>(R.id.iv_state_loading).apply {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // 与tv_state_tip_text组成垂直packed链, 靠顶部
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    // With its top on the parent, its bottom on the tip text, packed style and
                    // bias 0, the spinner and text stay together at the top instead of spreading
                    // out or centring.
                    bottomToTop = R.id.tv_state_tip_text
                    verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                    verticalBias = 0f
                }
            }
            pageStateView?.findViewById<View>(R.id.tv_state_tip_text)?.apply {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // The tip text is detached from the parent's bottom and placed under
                    // iv_state_icon; its own chain style is cleared because the chain head sets
                    // the style.
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = R.id.iv_state_icon
                    verticalChainStyle = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }
    }

    override fun updateItem(data: UILoadState, positionInSection: Int) {
        val switches1 = SwordSwitches.switches1
        // As in onHolderCreated, a set bit (here bit 4) plus a supported proxy result skips the
        // whole state update.
        if (switches1 != null && (switches1[645].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, positionInSection), this, 5165).isSupported) {
            return
        }
        // Every state except LOADED shows the view. LOADED uses GONE, so the wrap-content row
        // takes no space.
        when (data) {
            UILoadState.LOADING -> {
                pageStateView?.setVisibility(View.VISIBLE)
                pageStateView?.showLoading()
            }
            UILoadState.LOADED -> {
                pageStateView?.setVisibility(View.GONE)
            }
            UILoadState.ERROR -> {
                pageStateView?.setVisibility(View.VISIBLE)
                pageStateView?.showLoadFailed()
            }
            UILoadState.EMPTY -> {
                pageStateView?.setVisibility(View.VISIBLE)
                pageStateView?.showEmpty()
            }
            UILoadState.NETWORK_ERROR -> {
                pageStateView?.setVisibility(View.VISIBLE)
                pageStateView?.showNetworkError()
            }
        }

        // 加载中时隐藏icon, 提示文字改为排在loading下方
        when (data) {
            // Only the LOADING branch changes iv_state_icon's visibility; the else branch only
            // moves the text back under the icon.
            UILoadState.LOADING -> {
                pageStateView?.findViewById<View>(R.id.iv_state_icon)?.visibility = View.GONE
                pageStateView?.findViewById<View>(R.id.tv_state_tip_text)?.apply {
                    layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        topToBottom = R.id.iv_state_loading
                    }
                }
            }
            else -> {
                pageStateView?.findViewById<View>(R.id.tv_state_tip_text)?.apply {
                    layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        topToBottom = R.id.iv_state_icon
                    }
                }
            }
        }
    }
}
