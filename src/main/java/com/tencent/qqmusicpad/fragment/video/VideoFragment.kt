/*
 * Shows the video section as a pager with a Compose tab strip above it. The pager ignores swipes,
 * so the page changes only when a tab is selected. Selecting a tab stores the index in currentTab
 * and jumps the pager without animation. currentTab is written to the saved state and read back in
 * onCreate, where it seeds the tab strip's initial selection.
 */
package com.tencent.qqmusicpad.fragment.video

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.VideoTabRepository
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import com.tencent.qqmusicpad.ui.widget.Tabs
import fp.VideoTag
import jo.VideoPagerAdapter
import settings.PlaybackSettings
import density.ContextDensity

class VideoFragment : Fragment() {

    /**
     * Index of the selected tab. It defaults to 0 and survives recreation through the
     * "current_tab" key.
     */
    private var currentTab: Int = 0

    /**
     * Assigned in onCreateView. Both onViewCreated and the tab callback rely on that having run
     * first.
     */
    private lateinit var viewPager: ViewPager2

    companion object

    // The "推荐" tab is only listed when the setting allows it.
    @Composable
    private fun getTabs(): List<VideoTag> {
        val filter = if (PlaybackSettings.getInstance().isPersonalRecommendEnabled()) {
            VideoTabRepository.getTags()
        } else {
            VideoTabRepository.getTags().filter {
                it.title() != "推荐"
            }
        }
        return filter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The 0 default keeps the first tab when the key is absent.
            currentTab = savedInstanceState.getInt("current_tab", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_video2, container, false)
        viewPager = view.findViewById(R.id.pager)
        // With swipes turned off, user page changes come only from the tab callback below.
        viewPager.isUserInputEnabled = false
        val tabContainer = view.findViewById<ComposeView>(R.id.tab_container)

        val dimens = DimensConfig(resources.configuration)

        Log.i("Video", "tab height: ${dimens.tabHeight()}, ${resources.configuration.densityDpi}")
        // The strip is sized from the configuration-based dimensions before its content is
        // composed.
        tabContainer.layoutParams.height = dimens.tabHeight()
        tabContainer.setContent {
            QQMusicTheme {
            // This local state shadows the field and is seeded from it once. The field itself is
            // updated separately in onSelect so that it can be saved.
            val currentTab = remember {
                mutableStateOf(currentTab)
            }

            CompositionLocalProvider(LocalDimens provides dimens,
                      LocalDensity provides ContextDensity(requireContext())) {
                // getTabs runs again whenever this block recomposes, so the recommend setting is
                // checked each time.
                Tabs(
                    getTabs().map { it.title() },
                    state = currentTab,
                    onSelect = {
                        this@VideoFragment.currentTab = it
                        viewPager.setCurrentItem(it, false)
                })
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached here, after onCreateView has assigned viewPager.
        val adapter = VideoPagerAdapter(this)
        viewPager.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_tab", currentTab)
    }
}
