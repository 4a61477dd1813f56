package com.tencent.qqmusiccar.v3.home

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.WeakHashMap

/** Mediator last attached to each tab layout, detached when the layout is linked again. */
private val attachedMediators = WeakHashMap<TabLayout, TabLayoutMediator>()

/**
 * Links the tabs to [viewPager] (one tab per page, selection kept in step both ways) and hands
 * each tab's title view to [bindTab] with the page position.
 * [enableTabsOnDemand]: the title view is created only for a tab that has no TextView custom view
 * yet; otherwise every tab gets a new one. [isAutoRefreshEnabled]: the tabs are rebuilt when the
 * pager's adapter data changes. Linking again replaces the previous link.
 */
fun TabLayout.setupWithViewPager2(
    viewPager: ViewPager2,
    enableTabsOnDemand: Boolean = false,
    isAutoRefreshEnabled: Boolean = true,
    bindTab: (position: Int, tv: TextView) -> Unit
): TabLayoutMediator {
    attachedMediators.remove(this)?.detach()
    val mediator = TabLayoutMediator(this, viewPager, isAutoRefreshEnabled) { tab, position ->
        val existing = tab.customView as? TextView
        val textView = if (enableTabsOnDemand && existing != null) {
            existing
        } else {
            TextView(context).also { tab.setCustomView(it) }
        }
        bindTab(position, textView)
    }
    mediator.attach()
    attachedMediators[this] = mediator
    return mediator
}
