/*
 * Drives the search-results footer that asks a SingerSearchViewModel for more singers. Binding
 * requests the next page once the row is attached to a window. A tap requests another page unless
 * the model's load-more state is LOADING. Each request shows the spinner and loading text.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerSearchViewModel
import com.tencent.qqmusiccar.v3.view.LottieLoadingView

/**
 * 搜索结果加载更多按钮ViewHolder
 */
class SingerLoadMoreViewHolder(context: Context, itemView: View = createItemView(context)) :
    BaseSingerVH(itemView) {

    companion object {
        fun createItemView(context: Context): View {
            return LayoutInflater.from(context)
                .inflate(R.layout.clean_adapter_load_more_holder, null)
        }
    }

    /**
     * Looked up on first use and nullable, so a layout without this id makes each update skip the
     * spinner.
     */
    private val progressBar: LottieLoadingView? by lazy {
        itemView.findViewById(R.id.loading_progress_bar)
    }

    private val textView: TextView? by lazy {
        itemView.findViewById(R.id.left_text)
    }

    /**
     * 更新加载状态，控制进度条和文字显示
     */
    private fun updateLoadingState(isLoading: Boolean) {
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) {
            textView?.text = "正在加载更多..."
        } else {
            textView?.text = "点击加载更多"
        }
    }

    fun bindViewHolder(model: SingerSearchViewModel?) {
        // Replaces any earlier click handler; the state check stops repeated taps from starting a
        // second load mid-flight.
        this.itemView.setOnClickListener {
            // 加载更多数据
            if (model?.getSearchResultFlow()?.value?.loadMoreState != LoadDataState.LOADING) {
                model?.loadMore()
                updateLoadingState(true)
            }
        }
        // If the row is already attached, the next page is fetched right away instead of on a
        // later attach.
        if (this.itemView.isAttachedToWindow) {
            model?.loadMore()
            updateLoadingState(true)
        } else {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removed before acting, so a later reattach doesn't trigger another request.
                    itemView.removeOnAttachStateChangeListener(this)
                    model?.loadMore()
                    updateLoadingState(true)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }

            })
        }
    }
}
