/*
 * Renders the loading row at the edge of a detail song list, switching between a spinner with a
 * "load more" message and an error message. When the holder is created it collects the detail view
 * model's load-state flow for the lifecycle owner and updates the row from each LOADING or FAIL
 * value. Binding the row runs the item's loadUpAction, so the row that shows progress is also what
 * requests the next load.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v3.viewmodel.detail.BaseDetailViewModel
import kotlinx.coroutines.flow.collectLatest

@BindLayout(id = R.layout.clean_adapter_load_more_holder)
@SuppressLint("NonConstantResourceId")
class DetailLoadUpViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<DetailLoadUpItem>(itemView, cleanAdapter) {

    /**
     * Lazy, so each view is looked up once, on first use.
     */
    private val loadingProgressBar by lazy {
        itemView.findViewById<View>(R.id.loading_progress_bar)
    }

    private val tipsTxt by lazy {
        itemView.findViewById<TextView>(R.id.left_text)
    }

    /**
     * Null unless the attached fragment is a DetailCommonSongListFragment, in which case no state
     * is collected.
     */
    private fun getDetailViewModel(): BaseDetailViewModel? {
        return (getAttachedFragment() as? DetailCommonSongListFragment)?.detailViewModel
    }

    internal fun showErrorStatus() {
        // The row shows the error text without the spinner.
        itemView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.GONE
        tipsTxt.text = itemView.context.resources.getString(R.string.login_loading_err)
    }

    internal fun showLoadingStatus() {
        itemView.visibility = View.VISIBLE
        loadingProgressBar.visibility = View.VISIBLE
        tipsTxt.text = itemView.context.resources.getString(R.string.online_button_message_load_more)
    }

    override fun onHolderCreated(itemView: View) {
        // Mirror the view model's load state in the loading row
        lifecycleOwner().lifecycleScope.launchWhenCreated {
            // collectLatest drops an unfinished handler when a newer state arrives.
            getDetailViewModel()?.loadUiStateFlow?.collectLatest { state ->
                when (state) {
                    QQMusicCarUIState.LOADING -> showLoadingStatus()
                    QQMusicCarUIState.FAIL -> showErrorStatus()
                    else -> {}
                }
            }
        }
    }

    /**
     * The action runs on every bind, so rebinding the same item calls it again.
     */
    override fun updateItem(data: DetailLoadUpItem, i: Int) {
        // Binding this item starts the load
        data.loadUpAction.invoke()
    }
}
