/*
 * Shows a two-span placeholder card through a PageStateView, with a loading state while isLoading
 * is true. When isLoading is false, it shows either a network error or a load-failed state, picked
 * by checking network availability at bind time. Both failure states call the same onRetry
 * callback when tapped. setLoading only changes the stored flag, and the view changes on the next
 * bindView.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import com.tencent.qqmusic.module.common.network.NetworkUtil
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.consumeClick
import com.tencent.qqmusiccar.v2.view.PageStateView

class RecommendLoadingCardItem(
    private var isLoading: Boolean,
    private val onRetry: () -> Unit
) : BaseRecommendItem() {

    override val layoutId: Int
        get() = R.layout.item_recommend_card_loading

    override fun getSpanSize() = 2

    override fun bindView(itemView: View): Unit = with(itemView) {
        val pageStateView = findViewById<PageStateView>(R.id.psv)
        // While loading, clicks on the state view are consumed, so tapping does nothing.
        if (isLoading) {
            // 加载中
            pageStateView.showLoading().consumeClick()
        } else {
            // 加载失败
            if (!NetworkUtil.isNetworkAvailable(MusicApplication.getContext())) {
                pageStateView.showNetworkError().setOnClickListener { onOfflineRetryClick(it) }
            } else {
                pageStateView.showLoadFailed().setOnClickListener { onRetryClick(it) }
            }
        }
    }

    override fun onViewAttached(itemView: View) {
        // Do Nothing
    }

    private fun onOfflineRetryClick(view: View) {
        onRetry()
    }

    private fun onRetryClick(view: View) {
        onRetry()
    }

    /**
     * Only the flag changes here, so the card must be rebound before the new state appears.
     */
    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }
}
