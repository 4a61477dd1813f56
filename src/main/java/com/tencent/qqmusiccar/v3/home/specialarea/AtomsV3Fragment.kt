/*
 * Drives the atoms special-area tab set: after the base tabs are ready, it follows surroundAreas
 * from a shared TabV3ViewModel and rebuilds the tabs with each new list.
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
 * 专区 - 原子 子Fragment
 */
open class AtomsV3Fragment : SpecialAreaBaseV3Fragment() {
    /**
     * Scoped to the application, so its flows outlive this fragment and are shared with other
     * fragments.
     */
    private val tabViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(TabV3ViewModel::class.java)
    private val tabType = HomeTabType.getAtomsTab()

    override fun getTabType(): HomeTabType {
        return tabType
    }

    override fun onTabsReady() {
        super.onTabsReady()
        lifecycleScope.launch {
            tabViewModel.surroundAreas.collectLatest { list ->
                getPageWatcherOwner().onDataLoadEnd()
                fragmentTypes = list
                setupTabs()
            }
        }
    }
}
