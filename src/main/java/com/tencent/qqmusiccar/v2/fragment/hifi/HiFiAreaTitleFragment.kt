/*
 * Shows a hi-res or dolby area page under a simple title bar. The "mode" argument picks the
 * content fragment, and the "id" argument is passed on to it under "key_area_enc_id". The title
 * first comes from the view model's current title value. After that, onCreate collects the title
 * flow and calls setPageTitle on each new value. Once the view exists, the content view's top
 * margin is set per mode, but only when its layout params are ConstraintLayout ones.
 */
package com.tencent.qqmusiccar.v2.fragment.hifi

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.openapisdk.hologram.QMTraceFragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.DolbyAreaFragment
import com.tencent.qqmusiccar.v2.fragment.hifi.area.HiResAreaFragment
import com.tencent.qqmusiccar.v2.viewmodel.hifi.HifiAreaViewModel
import kotlinx.coroutines.flow.FlowCollector

@QMTraceFragment
@QQMusicCarNavDestination(pageUrl = "hifi/detail")
class HiFiAreaTitleFragment : QQMusicCarSimpleTitleFragment() {
    /**
     * Read lazily from the arguments. A missing value becomes "error", which matches neither known
     * mode, so it takes the fallback branches below.
     */
    private val mode by lazy {
        arguments?.getString("mode") ?: "error"
    }
    private val encId by lazy { arguments?.getString("id") ?: "" }
    /**
     * Scoped to this fragment, so getPageTitle and the collector in onCreate both read the same
     * view model instance.
     */
    private val areaViewModel by lazy { ViewModelProvider(this)[HifiAreaViewModel::class.java] }

    /**
     * Both area fragments get the same encId under the same key, so only the fragment class
     * depends on the mode.
     */
    override fun createContentFragment(): Fragment {
        return when (mode) {
            "hi-res" -> {
                HiResAreaFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_area_enc_id", encId)
                    }
                }
            }
            "dolby" -> {
                DolbyAreaFragment().apply {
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

    override fun getPageTitle(): String {
        return areaViewModel.title.value
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The collector runs in the fragment's lifecycle scope, so it ends with the fragment. Each
        // emitted title replaces the one set before it.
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
        val contentViewLayoutParams = contentView.layoutParams
        // Only ConstraintLayout params get a margin here. Any other type leaves this null, and the
        // safe calls below then change nothing.
        val marginLayoutParams = if (contentViewLayoutParams is ConstraintLayout.LayoutParams) {
            contentViewLayoutParams as ConstraintLayout.LayoutParams
        } else {
            null
        }
        
        // Modes other than "hi-res" and "dolby" keep whatever top margin the layout already had.
        when (mode) {
            "hi-res" -> {
                marginLayoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.dp_6_2_5)
            }
            "dolby" -> {
                marginLayoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.dp_5)
            }
        }
        contentView.layoutParams = marginLayoutParams
    }
}
