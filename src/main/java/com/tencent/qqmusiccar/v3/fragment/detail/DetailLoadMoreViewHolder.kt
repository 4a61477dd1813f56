/*
 * Drives the load-more footer of a detail song list, switching it between a spinner with a
 * load-more label and an error label. When the holder is created, it collects the fragment view
 * model's UI state, so LOADING and FAIL states update the footer. On each bind, a tap on the
 * footer shows the loading state and runs the item's load action. Every method and lambda first
 * checks a bit in SwordSwitches.switches3; if that bit is set and the SwordProxy call reports
 * isSupported, the proxy result is returned, or the method returns early, instead of running its
 * own body.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanLoadMoreHolder
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState
import com.tencent.qqmusiccar.v3.viewmodel.detail.BaseDetailViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * The bound layout must contain loading_progress_bar and left_text, which the lazy lookups below
 * fetch from itemView.
 */
@BindLayout(id = R.layout.clean_adapter_load_more_holder)
@SuppressLint("NonConstantResourceId")
class DetailLoadMoreViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    CleanLoadMoreHolder(itemView, cleanAdapter) {

    /**
     * Resolved on first access and then cached, so each status change reuses the same view instead
     * of searching itemView again.
     */
    private val loadingProgressBarDelegate: Lazy<View> = lazy {
        // The proxy result is used only when the switch bit is set and isSupported is true;
        // otherwise the normal findViewById lookup below runs.
        if (SwordSwitches.switches3?.get(481)
                ?.toInt()
                ?.shr(5)
                ?.and(1)
                ?.let { it > 0 } == true
        ) {
            SwordProxy.proxyOneArg(
                null,
                this,
                26254
            ).also { if (it.isSupported) return@lazy it.result as View }
        }
        itemView.findViewById<View>(R.id.loading_progress_bar)
    }

    private val tipsTxtDelegate: Lazy<TextView> = lazy {
        if (SwordSwitches.switches3?.get(467)?.toInt()?.shr(7)
                ?.and(1)?.let { it > 0 } == true
        ) {
            SwordProxy.proxyOneArg(
                null, this, 26144
            ).also { if (it.isSupported) return@lazy it.result as TextView }
        }
        itemView.findViewById<TextView>(R.id.left_text)
    }

    private fun getDetailViewModel(): BaseDetailViewModel? {
        if (SwordSwitches.switches3?.get(464)?.toInt()?.shr(7)
                ?.and(1)?.let { it > 0 } == true
        ) {
            SwordProxy.proxyOneArg(
                null, this, 26120
            ).also { if (it.isSupported) return it.result as BaseDetailViewModel? }
        }
        // Returns null when the holder is not attached to a DetailCommonSongListFragment; in that
        // case onHolderCreated collects no state at all.
        return (attachedFragment as? DetailCommonSongListFragment)?.detailViewModel
    }

    private fun getLoadingProgressBar(): View {
        if (SwordSwitches.switches3?.get(464)?.toInt()?.shr(5)
                ?.and(1)?.let { it > 0 } == true
        ) {
            SwordProxy.proxyOneArg(
                null, this, 26118
            ).also { if (it.isSupported) return it.result as View }
        }
        return loadingProgressBarDelegate.value
    }

    private fun getTipsTxt(): TextView {
        if (SwordSwitches.switches3?.get(464)?.toInt()?.shr(6)
                ?.and(1)?.let { it > 0 } == true
        ) {
            SwordProxy.proxyOneArg(
                null, this, 26119
            ).also { if (it.isSupported) return it.result as TextView }
        }
        return tipsTxtDelegate.value
    }

    /**
     * 跟随 ViewModel 的 UI 状态展示 loading 或失败提示
     */
    override fun onHolderCreated(view: View) {
        // When the proxy handles creation, everything is skipped, including the base setup and the
        // state collection.
        if (SwordSwitches.switches3?.get(465)?.toInt()?.shr(0)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                view,
                this,
                26121
            ).isSupported
        ) return
        super.onHolderCreated(view)

        // launchWhenCreated holds the block until the owner's lifecycle reaches CREATED, and
        // lifecycleScope cancels the collection when that owner is destroyed.
        lifecycleOwner().lifecycleScope.launchWhenCreated {
            SwordSwitches.switches3?.get(478)?.toInt()?.shr(6)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                Unit,
                this,
                26231
            ).also { if (it.isSupported) return@launchWhenCreated }.isSupported
            // collectLatest drops the handling of an older state once a newer one arrives; a null
            // view model or flow ends the block without collecting anything.
            getDetailViewModel()?.uiStateFlow?.collectLatest {
                SwordSwitches.switches3?.get(469)?.toInt()?.shr(0)
                    ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                    Unit, this, 26153
                ).also { if (it.isSupported) return@collectLatest }.isSupported
                // Only LOADING and FAIL change the footer; any other state leaves the footer
                // exactly as the last of those two set it.
                when (it) {
                    QQMusicCarUIState.LOADING -> {
                        showLoadingStatus()
                    }

                    QQMusicCarUIState.FAIL -> {
                        showErrorStatus()
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * 点击的时候 加载下一页
     */
    override fun updateItem(data: LoadMoreInternal, position: Int) {
        if (SwordSwitches.switches3?.get(465)?.toInt()?.shr(1)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyMoreArgs(
                arrayOf(data, position),
                this,
                26122
            ).isSupported
        ) return
        super.updateItem(data, position)
        // The listener is set again on every bind, so a tap always runs the loadAction of the data
        // most recently bound to this holder.
        itemView.setOnClickListener {
            if (SwordSwitches.switches3?.get(465)?.toInt()?.shr(4)
                    ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyMoreArgs(
                    arrayOf(this, data, it),
                    null,
                    26125
                ).isSupported
            ) return@setOnClickListener
            // Loading is shown before the action runs so the tap gives feedback at once; a later
            // FAIL state from the collector replaces it with the error text.
            showLoadingStatus()
            data.loadAction()
        }
    }

    /**
     * Keeps the footer visible, hides the spinner and sets the tips text to the loading-error
     * string; both views come from the cached lookups.
     */
    internal fun showErrorStatus() {
        if (SwordSwitches.switches3?.get(465)?.toInt()?.shr(3)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null,
                this,
                26124
            ).isSupported
        ) return
        itemView.visibility = View.VISIBLE
        getLoadingProgressBar().visibility = View.GONE
        getTipsTxt().text = itemView.context.resources.getString(R.string.login_loading_err)
    }

    /**
     * Counterpart of showErrorStatus that sets the same three properties (footer visibility,
     * spinner visibility, tips text), so alternating calls only toggle between the two looks.
     */
    internal fun showLoadingStatus() {
        if (SwordSwitches.switches3?.get(465)?.toInt()?.shr(2)
                ?.and(1)?.let { it > 0 } == true && SwordProxy.proxyOneArg(
                null,
                this,
                26123
            ).isSupported
        ) return
        itemView.visibility = View.VISIBLE
        getLoadingProgressBar().visibility = View.VISIBLE
        getTipsTxt().text =
            itemView.context.resources.getString(R.string.online_button_message_load_more)
    }
}
