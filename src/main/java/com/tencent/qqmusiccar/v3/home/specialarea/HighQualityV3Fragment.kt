/*
 * Drives the high-quality special-area tab set, mirroring AtomsV3Fragment but reading
 * highQualityAreas; each emitted list ends the page load watcher, replaces fragmentTypes, then
 * calls setupTabs.
 */
package com.tencent.qqmusiccar.v3.home.specialarea

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v3.home.HomeTabType
import com.tencent.qqmusiccar.v3.home.TabV3ViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 专区 - 高品质 子Fragment
 */
class HighQualityV3Fragment : SpecialAreaBaseV3Fragment() {

    private val tabViewModel = ViewModelProvider(MusicApplication.getInstance()).get(TabV3ViewModel::class.java)
    private val tabType = HomeTabType.getHighQualityTab()

    override fun getTabType(): HomeTabType {
        return tabType
    }

    override fun onTabsReady() {
        super.onTabsReady()
        // lifecycleScope stops collecting when the fragment is destroyed; collectLatest cancels an
        // unfinished block once a newer list arrives.
        lifecycleScope.launch {
            tabViewModel.highQualityAreas.collectLatest { list ->
                getPageWatcherOwner().onDataLoadEnd()
                fragmentTypes = list
                setupTabs()
            }
        }
    }
}
