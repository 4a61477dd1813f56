/*
 * Describes one home tab as a type code string, a display title, the HomeBaseFragment subclass
 * that shows it and a numeric tab ID. The companion holds five fixed tab instances and an allTabs
 * list of them. It also builds custom tabs, which all use type "-1" and CustomAreaFragment.
 * Accessors return the stored fields unless a SwordSwitches.switches3 bit is set and SwordProxy
 * reports the call supported; then the proxy's result is returned. As a data class, its equality
 * and hashCode cover all four constructor values, including the mutable title.
 */
package com.tencent.qqmusiccar.v3.home

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment
import com.tencent.qqmusiccar.v3.home.mine.MineFragmentV3
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3Fragment
import com.tencent.qqmusiccar.v3.home.specialarea.AtomsV3Fragment
import com.tencent.qqmusiccar.v3.home.specialarea.CustomAreaFragment
import com.tencent.qqmusiccar.v3.home.specialarea.HighQualityV3Fragment

/**
 * title is a var that setTitle or module code can change, which also changes equals and hashCode
 * for an instance already used as a map key or set element.
 */
data class HomeTabType(
    private val type: String,
    internal var title: String,
    private val fragment: Class<out HomeBaseFragment>,
    private var tabID : Int
) {
    companion object {
        /**
         * The first argument is the code returned by getTypeId and the last is the ID returned by
         * getTabId. Each fixed tab is a single shared instance, so a title change on one is seen
         * by every holder.
         */
        internal val recommendTab = HomeTabType("301", "推荐", RecommendV3Fragment::class.java, 10000202)
        internal val mineTab = HomeTabType("305", "我的", MineFragmentV3::class.java, 10000208)
        internal val atomsTab = HomeTabType("303", "全景声", AtomsV3Fragment::class.java, 10000269)
        internal val highQualityTab = HomeTabType("304", "高品质", HighQualityV3Fragment::class.java, 10000273)
        internal val longRadioTab = HomeTabType("302", "听书", LongRadioChannelFragment::class.java, 10000207)
        /**
         * The list holds the same instances as the fields above, in this order, which is not the
         * numeric order of their type codes (301, 305, 303, 304, 302).
         */
        internal val allTabs = listOf(recommendTab, mineTab, atomsTab, highQualityTab, longRadioTab)

        /**
         * Each call builds a new instance. For example, createCustomTab("X", 5) gives type "-1",
         * CustomAreaFragment and tab ID 5, and two calls with the same arguments produce equal but
         * distinct objects.
         */
        fun createCustomTab(title: String, tabId: Int): HomeTabType {
            if (SwordSwitches.switches3.let { it != null && (it[677].toInt() shr 7 and 1) > 0 }) {
                val proxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(title, tabId), this, 27824)
                if (proxy.isSupported) {
                    return proxy.result as HomeTabType
                }
            }
            return HomeTabType("-1", title, CustomAreaFragment::class.java, tabId)
        }

        fun getAtomsTab(): HomeTabType {
            return if (SwordSwitches.switches3.let { it != null && (it[677].toInt() shr 3 and 1) > 0 }) {
                val proxy = SwordProxy.proxyOneArg(null, this, 27820)
                return if (proxy.isSupported) proxy.result as HomeTabType else this.atomsTab
            } else atomsTab
        }

        /**
         * Without the proxy, this returns the shared allTabs list itself, so every caller sees the
         * same five instances.
         */
        fun getAllTabs(): List<HomeTabType> {
            return if (SwordSwitches.switches3.let { it != null && (it[677].toInt() shr 6 and 1) > 0 }) {
                val proxy = SwordProxy.proxyOneArg(null, this, 27823)
                return if (proxy.isSupported) proxy.result as List<HomeTabType> else this.allTabs
            } else allTabs
        }

        fun getHighQualityTab(): HomeTabType {
            return if (SwordSwitches.switches3.let { it != null && (it[677].toInt() shr 4 and 1) > 0 }) {
                val proxy = SwordProxy.proxyOneArg(null, this, 27821)
                return if (proxy.isSupported) proxy.result as HomeTabType else this.highQualityTab
            } else highQualityTab
        }

        fun getLongRadioTab(): HomeTabType {
            return if (SwordSwitches.switches3.let { it != null && (it[677].toInt() shr 5 and 1) > 0 }) {
                val proxy = SwordProxy.proxyOneArg(null, this, 27822)
                return if (proxy.isSupported) proxy.result as HomeTabType else this.longRadioTab
            } else longRadioTab
        }

        fun getMineTab(): HomeTabType {
            return if (SwordSwitches.switches3.let { it != null && (it[677].toInt() shr 2 and 1) > 0 }) {
                val proxy = SwordProxy.proxyOneArg(null, this, 27819)
                return if (proxy.isSupported) proxy.result as HomeTabType else this.mineTab
            } else mineTab
        }

        fun getRecommendTab(): HomeTabType {
            return if (SwordSwitches.switches3.let { it != null && (it[677].toInt() shr 1 and 1) > 0 }) {
                val proxy = SwordProxy.proxyOneArg(null, this, 27818)
                return if (proxy.isSupported) proxy.result as HomeTabType else this.recommendTab
            } else recommendTab
        }
    }

    /**
     * Returns a class object, not a fragment instance.
     */
    fun getFragmentClass(): Class<out HomeBaseFragment> {
        return if (SwordSwitches.switches3.let { it != null && (it[700].toInt() and 1) > 0 }) {
            val proxy = SwordProxy.proxyOneArg(null, this, 28001)
            return if (proxy.isSupported) proxy.result as Class<out HomeBaseFragment> else this.fragment
        } else fragment
    }

    /**
     * For fixed tabs this is the last constructor argument; for custom tabs it is the tabId passed
     * to createCustomTab.
     */
    fun getTabId(): Int {
        return if (SwordSwitches.switches3.let { it != null && (it[700].toInt() shr 1 and 1) > 0 }) {
            val proxy = SwordProxy.proxyOneArg(null, this, 28002)
            return if (proxy.isSupported) proxy.result as Int else this.tabID
        } else tabID
    }

    fun getTitle(): String {
        return if (SwordSwitches.switches3.let { it != null && (it[699].toInt() shr 6 and 1) > 0 }) {
            val proxy = SwordProxy.proxyOneArg(null, this, 27999)
            return if (proxy.isSupported) proxy.result as String else this.title
        } else title
    }

    /**
     * Returns the private type field, which is "-1" for every tab made by createCustomTab.
     */
    fun getTypeId(): String {
        return if (SwordSwitches.switches3.let { it != null && (it[699].toInt() shr 5 and 1) > 0 }) {
            val proxy = SwordProxy.proxyOneArg(null, this, 27998)
            return if (proxy.isSupported) proxy.result as String else this.type
        } else type
    }

    /**
     * Because title is also an internal var, code in the module can assign it directly and skip
     * this guard.
     */
    fun setTitle(title: String) {
        if (SwordSwitches.switches3.let { it != null && (it[699].toInt() shr 7 and 1) > 0 } && SwordProxy.proxyOneArg(title, this, 28000).isSupported) {
            return
        }
        this.title = title
    }
}
