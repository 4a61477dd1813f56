/*
 * Shows an equalizer settings screen: a horizontal tab strip above a ViewPager2 that holds a
 * normal and an advanced equalizer page, plus a back button. onViewCreated builds one list of
 * title–fragment pairs, so the tab titles and the pager pages come from the same source in the
 * same order. Every override, including those in the nested adapter, first tests one bit of a
 * SwordSwitches.switches1 entry. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is used in place of the method's own body.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.navigation.fragment.IntermediateFragmentStateHelper
import com.tencent.qqmusiccar.androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.common.QQMusicCarPageTabAdapter
import com.tencent.qqmusiccar.v2.fragment.BaseFragment

@QQMusicCarNavDestination(isShowPlayBar = false)
class EqualizerFragment: BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // Tests bit 0 of the entry. Otherwise IntermediateFragmentStateHelper gets the bundle
        // before super.onCreate runs with that same bundle.
        if (switches1 != null && (switches1[1350].toInt() and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 10801).isSupported) {
            return
        }
        IntermediateFragmentStateHelper.updateSavedInstanceState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val switches1 = SwordSwitches.switches1
        // Tests bit 1. A supported proxy result is cast to View? and returned without inflating
        // anything.
        if (switches1 != null && ((switches1[1350].toInt() shr 1) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container, savedInstanceState), this, 10802)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as View?
            }
        }
        // The layout id is passed through UIResolutionHandle.resolveLayoutRes before inflating.
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_settings), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1350].toInt() shr 3) and 1) > 0) {
            if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 10804).isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)

        // New page fragments are created on every onViewCreated call. Index 0 is the normal
        // equalizer page and index 1 is the advanced one.
        val fragmentList: List<Pair<String, BaseFragment>> = listOf(
            "均衡器" to NormalEqualizerFragment(),
            "高级设置" to AdvancedEqualizerFragment()
        )
        val tabAdapter =
            QQMusicCarPageTabAdapter(fragmentList.map { it.first })
        // Falls back to the application context when the fragment has no context.
        val tabLayoutManager = LinearLayoutManager(context ?: MusicApplication.getContext(), RecyclerView.HORIZONTAL, false)


        val back = view.findViewById<AppCompatImageView>(R.id.back) //返回
        //分类tab
        val settingsTab = view.findViewById<RecyclerView>(R.id.rv_settings_tab)
        //内容区
        val settingsContent = view.findViewById<ViewPager2>(R.id.vp_settings_content)

        back.setOnClickListener {
            val switches = SwordSwitches.switches1
            // Tests bit 4. Unlike the other hooks, it passes null as the target and the fragment
            // and the clicked view as arguments.
            if (switches != null && ((switches[1350].toInt() shr 4) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 10805).isSupported) {
                return@setOnClickListener
            }
            // If the fragment is no longer attached to an activity, the click does nothing.
            activity?.onBackPressed()
        }

        settingsTab.adapter = tabAdapter
        settingsTab.layoutManager = tabLayoutManager

        // Prefetch is turned off on the pager's inner RecyclerView, and its view cache is sized to
        // the page count. With two pages, both pages' views can stay cached instead of being
        // recycled.
        settingsContent.adapter =
            EqualizerFragmentStateAdapter(fragmentList.map { it.second }, this)
        (settingsContent.getChildAt(0) as? RecyclerView)?.layoutManager?.isItemPrefetchEnabled = false
        (settingsContent.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(
            fragmentList.size
        )
        // Links the tabs and the pager only after both adapters have been assigned.
        tabAdapter.setupWithViewPager2(settingsContent)
    }

    override fun getDefaultPageIndex(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1350].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 10803)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // With no proxy result, the screen opens on the first tab.
        return 0
    }

    /**
     * Serves the fragments built in onViewCreated instead of creating new instances, so the pager
     * shows exactly those objects.
     */
    private class EqualizerFragmentStateAdapter(
        private val contentList: List<Fragment>,
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1349].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 10799)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return contentList.size
        }

        override fun createFragment(position: Int): Fragment {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1349].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(position, this, 10800)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Fragment
                }
            }
            // Position must be in 0 until contentList.size. The same instance is returned each
            // time a position is requested.
            return contentList[position]
        }

    }
}
