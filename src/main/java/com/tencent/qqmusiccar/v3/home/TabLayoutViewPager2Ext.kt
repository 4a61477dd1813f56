package com.tencent.qqmusiccar.v3.home

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusiccar.R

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
    // The mediator last attached here is kept in the tab layout's own tag, so it lives exactly as
    // long as the layout (no global map holding the layout) and is detached when the layout is
    // linked again.
    (getTag(R.id.tab_layout_mediator) as? TabLayoutMediator)?.detach()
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
    setTag(R.id.tab_layout_mediator, mediator)
    return mediator
}
