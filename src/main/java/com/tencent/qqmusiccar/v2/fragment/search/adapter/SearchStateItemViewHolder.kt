/*
 * Shows a footer row that mirrors a Paging LoadState, using one text view as both the status label
 * and the retry button. Tapping it calls the retryCallback from the adapter, and the adapter must
 * call updateLoadState each time the state changes.
 */
package com.tencent.qqmusiccar.v2.fragment.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R

class SearchStateItemViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.network_state_item, parent, false)) {
    private val retryButton: AppCompatTextView = itemView.findViewById(R.id.retry)

    init {
        retryButton.setOnClickListener { retryCallback() }
    }

    fun updateLoadState(loadState: LoadState) {
        // Error and Loading show the same view with different text, while NotLoading hides it with
        // GONE so the row takes no space.
        when (loadState) {
            is LoadState.Error -> {
                retryButton.visibility = View.VISIBLE
                retryButton.text = "加载失败，点击重试"
            }
            is LoadState.Loading -> {
                retryButton.visibility = View.VISIBLE
                retryButton.text = "正在加载中..."
            }
            else -> {
                retryButton.visibility = View.GONE
            }
        }
    }
}
