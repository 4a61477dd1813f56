/*
 * Shows a hi-res or dolby area page under an image header. The "mode" argument picks both the
 * content fragment and the header drawable, and the "id" argument is passed on as
 * "key_area_enc_id". The page title is empty at first. Titles collected from the view model flow
 * in onCreate are then applied through setPageTitle. In onViewCreated,
 * UIResolutionHandle.isCurrentPortrait decides how the content view's top margin is set and which
 * layout params type is expected.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarImageHeadTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.DolbyAreaPortraitFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.HiResAreaPortraitFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HifiAreaViewModel
import kotlinx.coroutines.flow.FlowCollector

@QQMusicCarNavDestination(pageUrl = "hifi/detail")
class HiFiAreaTitlePorFragment : QQMusicCarImageHeadTitleFragment() {
    /**
     * Lazily read from the arguments. A missing value becomes "error", so it falls through to the
     * else branches of every when below.
     */
    private val mode by lazy {
        arguments?.getString("mode") ?: "error"
    }
    private val encId by lazy { arguments?.getString("id") ?: "" }
    /**
     * Scoped to this fragment, so the collector in onCreate observes the title of this page's own
     * view model instance.
     */
    private val areaViewModel by lazy { ViewModelProvider(this)[HifiAreaViewModel::class.java] }

    /**
     * Both modes hand the same encId to their portrait area fragment under the same key. Any other
     * mode navigates back and returns a plain BaseFragment.
     */
    override fun createContentFragment(): Fragment {
        return when (mode) {
            "hi-res" -> {
                HiResAreaPortraitFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_area_enc_id", encId)
                    }
                }
            }
            "dolby" -> {
                DolbyAreaPortraitFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_area_enc_id", encId)
                    }
                }
            }
            else -> {
                // Unknown mode: leave the page and show an empty fragment
                navigateBack()
                BaseFragment()
            }
        }
    }

    /**
     * Returns an empty string rather than the view model's current title. The visible title only
     * appears once the collector in onCreate receives a value.
     */
    override fun getPageTitle(): String {
        return ""
    }

    companion object

    /**
     * Unknown modes also get the dolby header drawable, so the header always has an image even
     * when createContentFragment navigates back.
     */
    override fun getHeadImageRes(): Int {
        return when (mode) {
            "hi-res" -> {
                R.drawable.bg_hifi_hires_por
            }
            "dolby" -> {
                R.drawable.bg_hifi_dolby_por
            }
            else -> {
                R.drawable.bg_hifi_dolby_por
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each title emitted by the view model flow is pushed to setPageTitle for as long as the
        // fragment's lifecycle scope is active.
        lifecycleScope.launchWhenCreated {
            areaViewModel.title.collect(object : FlowCollector<String> {
                override suspend fun emit(value: String) {
                    setPageTitle(value)
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view.findViewById<View>(R.id.content)
        // When not in portrait, the params are expected to be ConstraintLayout ones and the margin
        // depends on the mode, in the same way as HiFiAreaTitleFragment.
        if (!UIResolutionHandle.isCurrentPortrait()) {
            val contentViewLayoutParams = contentView.layoutParams
            val marginLayoutParams = if (contentViewLayoutParams is ConstraintLayout.LayoutParams) {
                contentViewLayoutParams as ConstraintLayout.LayoutParams
            } else {
                null
            }
            // A mode other than "hi-res" or "dolby" leaves the existing top margin untouched.
            when (mode) {
                "hi-res" -> {
                    marginLayoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.dp_6_2_5)
                }
                "dolby" -> {
                    marginLayoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.dp_5)
                }
            }
            contentView.layoutParams = marginLayoutParams
        } else {
            // In portrait, the params are expected to be FrameLayout ones, and one margin,
            // dp_4_2_5, applies to every mode. Any other params type leaves this null, and the
            // safe call sets nothing.
            val contentViewLayoutParams = contentView.layoutParams
            val marginLayoutParams = if (contentViewLayoutParams is FrameLayout.LayoutParams) {
                contentViewLayoutParams as FrameLayout.LayoutParams
            } else {
                null
            }
            marginLayoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.dp_4_2_5)
            contentView.layoutParams = marginLayoutParams
        }
    }
}
