/*
 * Footer row of a load-more list that switches between a loading state (spinner shown, "正在载入更多")
 * and an error state (spinner hidden, "点击加载更多"). The error state is entered only when outside code
 * calls showErrorStatus. Taps do nothing while loading.
 */
package com.tencent.qqmusiccar.v2.fragment.local.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanLoadMoreHolder
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal

@SuppressLint("NonConstantResourceId")
@BindLayout(id = R.layout.clean_adapter_load_more_holder)
class LoadMoreHolder(itemView: View, cleanAdapter: CleanAdapter) : CleanLoadMoreHolder(itemView, cleanAdapter) {

    /**
     * The view is looked up once, on first access, and reused on every rebind.
     */
    private val loadingProgressBarLazy: View by lazy {
        itemView.findViewById(R.id.loading_progress_bar)
    }

    private val loadingProgressBar: View
        get() {
            return loadingProgressBarLazy
        }

    /**
     * Kept across rebinds, so a recycled footer keeps showing the last state set.
     */
    private var isErrorStatus = false

    private val tipsTxtLazy: TextView by lazy {
        itemView.findViewById(R.id.left_text)
    }

    private val tipsTxt: TextView
        get() {
            return tipsTxtLazy
        }


    private fun showLoadingStatus() {
        loadingProgressBar.visibility = View.VISIBLE
        tipsTxt.text = "正在载入更多"
        isErrorStatus = false
    }


    fun showErrorStatus() {
        loadingProgressBar.visibility = View.GONE
        tipsTxt.text = "点击加载更多"
        isErrorStatus = true
    }


    override fun updateItem(data: LoadMoreInternal, position: Int) {
        super.updateItem(data, position)

        if (!isErrorStatus) {
            showLoadingStatus()
        } else {
            showErrorStatus()
        }

        // The listener is replaced on each bind, so a tap calls the loadAction of the data bound
        // most recently.
        itemView.setOnClickListener {
            if (isErrorStatus) {
                // Switching back to loading first clears the flag, so further taps do nothing
                // until an error is shown again.
                showLoadingStatus()
                data.loadAction.invoke()
            }
        }
    }

}
