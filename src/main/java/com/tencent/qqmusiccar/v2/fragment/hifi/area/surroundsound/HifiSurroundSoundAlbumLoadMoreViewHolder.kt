/*
 * Renders the footer row of the surround-sound album list, which shows loading progress or a load
 * error and asks the view model for the next page when tapped. The click listener and a status
 * collector are set up once in onHolderCreated. The collector runs in the attached fragment's
 * lifecycle scope and sends each value of the view model's loadStatus flow to updateState.
 * updateState maps the integer to the visibility of the progress bar and error icon and to the
 * footer text.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi.area.surroundsound

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanLoadMoreHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HifiSurroundSoundViewModel

@SuppressLint("NonConstantResourceId")
internal class HifiSurroundSoundAlbumLoadMoreViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : CleanLoadMoreHolder(itemView, cleanAdapter), IHolderLayoutIdProvider {

    /**
     * Views are looked up lazily on first access, so they resolve against the already inflated
     * itemView.
     */
    private val mProgressBar by lazy { itemView.findViewById<View>(R.id.loading_progress_bar) }
    private val mErrorView by lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_error) }
    private val mLoadingText by lazy { itemView.findViewById<AppCompatTextView>(R.id.loading_text) }
    /**
     * When this is null, taps do nothing and no status is ever collected.
     */
    private val vm: HifiSurroundSoundViewModel? by lazy { getViewModel(HifiSurroundSoundViewModel::class.java) }

    private fun updateState(state: Int) {
        // Only 0, 1 and 2 are handled; any other value leaves the row exactly as it was, and no
        // branch hides it.
        when (state) {
            // Shown without changing the indicators
            0 -> {
                itemView.isVisible = true
            }

            // Loading
            1 -> {
                itemView.isVisible = true
                mProgressBar.isVisible = true
                mErrorView.isVisible = false
                mLoadingText.text =
                    itemView.context.resources.getString(R.string.online_button_message_load_more)
            }

            // Loading failed
            2 -> {
                itemView.isVisible = true
                mProgressBar.isVisible = false
                mErrorView.isVisible = true
                mLoadingText.text =
                    itemView.context.resources.getString(R.string.login_loading_err)
            }
        }
    }

    /**
     * The layout id goes through UIResolutionHandle.resolveLayoutRes instead of being used as is.
     */
    override fun holderLayoutId(): Int {
        return UIResolutionHandle.resolveLayoutRes(R.layout.item_surround_sound_load_more)
    }

    override fun onHolderCreated(itemView: View) {
        super.onHolderCreated(itemView)
        // The whole row is the tap target, so after a failure (state 2) the same tap acts as a
        // retry.
        itemView.setOnClickListener {
            vm?.loadMoreAlbumList()
        }

        // Without an attached fragment there is nothing to scope the collector to, so the row
        // keeps its inflated look.
        val fragment = attachedFragment ?: return
        // launchWhenCreated suspends the block until the fragment is at least CREATED, and the
        // scope cancels the collection when the fragment is destroyed.
        fragment.lifecycleScope.launchWhenCreated {
            val viewModel = vm ?: return@launchWhenCreated
            // A null loadStatus skips collection entirely.
            viewModel.loadStatus?.collect { updateState(it) }
        }
    }
}
