/*
 * Hosts a two-page home screen: a ViewPager2 with swiping turned off, and a Compose tab strip
 * above it that drives which page shows. The Android lifecycle calls onCreate, onCreateView, then
 * onViewCreated. onCreate restores the selected tab index, onCreateView inflates the layout and
 * binds the pager, and onViewCreated attaches the adapter and builds the tabs. currentTab is
 * shared by all three steps and by the save path.
 */
package com.tencent.qqmusicpad.fragment.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import com.tencent.qqmusicpad.ui.widget.Tabs
import pager.HomePagerAdapter
import density.ContextDensity

class HomeFragment : Fragment(){

    private var currentTab = 0
    /**
     * Assigned in onCreateView, so onViewCreated can set its adapter only because onCreateView has
     * already run.
     */
    private lateinit var viewPager: ViewPager2

        companion object {}

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            Log.i("Home", "onSaveInstanceState: $currentTab")
            // Uses the same key that onCreate reads back, so the selected tab survives recreation.
            outState.putInt("current_tab", currentTab)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HomePagerAdapter(this)
        viewPager.adapter = adapter
        val tabContainer = view.findViewById<ComposeView>(R.id.tab_container)
        val config = resources.configuration
        val dimens = DimensConfig(config)
        val tabHeight = (dimens.tabHeight())
        Log.i("Home", "tab height: $tabHeight, ${resources.configuration.densityDpi}")
        // Replaces the inflated layout's height with the value DimensConfig derives from the
        // current configuration.
        tabContainer.layoutParams.height = tabHeight
        tabContainer.setContent {
            QQMusicTheme {
                // Seeded from currentTab, which onCreate may have restored, so the strip
                // highlights that tab at first.
                val selection = remember { mutableStateOf(currentTab) }
                CompositionLocalProvider(
                    LocalDimens provides dimens,
                    LocalDensity provides ContextDensity(requireContext()),
                ) {
                    Tabs(
                        listOf("推荐", "音乐馆"),
                        selection) { idx ->
                        currentTab = idx
                        // Passing false jumps straight to the page with no scroll animation.
                        viewPager.setCurrentItem(currentTab, false)
                    }
                }
            }
        }
        ExposureStatistics.obtainByType(5000032).report()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(savedInstanceState!=null){
            // Falls back to tab 0 when the key is absent.
            currentTab = savedInstanceState.getInt("current_tab", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_video2, container, false)
        viewPager = view.findViewById(R.id.pager)
        // Disables swiping, so the tab strip's callback is what moves the pager.
        viewPager.isUserInputEnabled=false
        return view
    }

}
