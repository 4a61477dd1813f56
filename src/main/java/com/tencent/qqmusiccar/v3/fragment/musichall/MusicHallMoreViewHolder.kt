/*
 * Drives the load-more footer row of a music hall list through a loading or an error look. While
 * its lifecycle owner is started, it follows the UI state of MusicHallTypeDetailViewModel. LOADING
 * shows the spinner, FAIL shows the error text, and any other state changes nothing. A click shows
 * loading at once and runs the bound item's load action.
 */
package com.tencent.qqmusiccar.v3.fragment.musichall

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanLoadMoreHolder
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v3.viewmodel.musichall.MusicHallTypeDetailViewModel
import kotlinx.coroutines.flow.collectLatest

@BindLayout(id = R.layout.clean_adapter_load_more_holder)
@SuppressLint("NonConstantResourceId")
class MusicHallMoreViewHolder(
    itemView: View, cleanAdapter: CleanAdapter
) : CleanLoadMoreHolder(itemView, cleanAdapter) {
    /**
     * The lazy lookups search the row's views once, on first use.
     */
    private val loadingProgressBar by lazy {
        itemView.findViewById<View>(R.id.loading_progress_bar)
    }

    private val tipsTxt by lazy {
        itemView.findViewById<TextView>(R.id.left_text)
    }

    override fun onHolderCreated(itemView: View) {
        super.onHolderCreated(itemView)
        // The view model is looked up only once the coroutine runs
        lifecycleOwner().lifecycleScope.launchWhenStarted {
            (getViewModel(MusicHallTypeDetailViewModel::class.java) as MusicHallTypeDetailViewModel?)
                ?.getUiState3()?.collectLatest { state ->
                    when(state) {
                        QQMusicCarUIState.LOADING -> showLoadingStatus()
                        QQMusicCarUIState.FAIL -> showErrorStatus()
                        else -> {}
                    }
                }
        }
    }

    override fun updateItem(data: LoadMoreInternal, i: Int) {
        super.updateItem(data, i)
        // The listener is set again on each bind, so it runs the load action of the data bound
        // most recently.
        itemView.setOnClickListener {
            showLoadingStatus()
            data.loadAction.invoke()
        }
    }

    internal fun showErrorStatus() {
        // Both status methods make the row visible whatever its earlier visibility was.
        itemView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.GONE
        // Hides the spinner and shows the error text. The click listener still works, so a tap
        // shows loading again and reruns the load action.
        tipsTxt.text = itemView.context.resources.getString(R.string.login_loading_err)
    }

    internal fun showLoadingStatus() {
        itemView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.VISIBLE
        tipsTxt.text = itemView.context.resources.getString(R.string.online_button_message_load_more)
    }
}
