/*
 * Shows a settings screen whose horizontal tab strip and ViewPager2 are both driven by one lazily
 * built, cached list of title and fragment pairs. onCreate reads a start mode from the arguments,
 * and onViewCreated wires the tabs and the pager and may jump to a page by that mode.
 * onDestroyView drops the tab adapter and the cached list. Each method first tests a bit in
 * SwordSwitches.switches1 and, when SwordProxy reports support, returns the proxy's result or
 * returns early instead of running its body.
 */
package com.tencent.qqmusiccar.v2.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.common.QQMusicCarPageTabAdapter
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.settings.about.AboutFragment
import com.tencent.qqmusiccar.v2.fragment.settings.account.AccountSettingsFragment
import com.tencent.qqmusiccar.v2.fragment.settings.common.CommonSettingsFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.PlayerSettingsFragment
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@QQMusicCarNavDestination(isShowPlayBar = false)
class SettingsFragment : BaseFragment() {

    /**
     * Null until getTabs first runs and again after onDestroyView; tab titles, page count and page
     * fragments all read this list, so their indexes match.
     */
    private var tabPages: ArrayList<Pair<String, BaseFragment>>? = null
    /**
     * Default 0 keeps the first page; 1 opens page 1 and 2 opens page 3.
     */
    private var mode: Int = 0

    /**
     * Kept as a field so onDestroyView can detach its adapter.
     */
    private var tabRecycler: RecyclerView? = null

    @Suppress("UNCHECKED_CAST")
    private fun getTabs(): List<Pair<String, BaseFragment>> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 7 and 1) > 0) {
            val pro = SwordProxy.proxyOneArg(null, this, 9656)
            if (pro.isSupported) return pro.result as List<Pair<String, BaseFragment>>
        }
        // Returns the cached list, or builds the four pairs and stores them, so repeated calls
        // return the same fragment instances.
        val pojo = tabPages
        val data = pojo ?: arrayListOf<Pair<String, BaseFragment>>(
            "播放" to PlayerSettingsFragment(),
            "通用" to CommonSettingsFragment(),
            "账号" to AccountSettingsFragment(),
            "关于" to AboutFragment(),
        ).also { tabPages = it }
        return data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(savedInstanceState, this, 9653)
            if (proxyResult.isSupported) return
        }
        super.onCreate(savedInstanceState)
        // With no arguments or no "key_mode" entry, mode keeps its current value of 0.
        mode = arguments?.getInt("key_mode", mode) ?: mode
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 5 and 1) > 0) {
            val pro =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container, savedInstanceState), this, 9654)
            if (pro.isSupported) return pro.result as View?
        }
        // The layout id goes through UIResolutionHandle.resolveLayoutRes; attachToRoot is false
        // because the fragment's view is added to the container by the framework.
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_settings),
            container,
            false
        )
    }

    override fun onDestroyView() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1207].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9657).isSupported
        )
            return
        super.onDestroyView()
        // Detaching the adapter and nulling tabPages means the next onViewCreated has getTabs
        // build new fragment instances rather than reuse ones from the destroyed view.
        tabRecycler?.adapter = null
        tabPages?.clear()
        tabPages = null
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1206].toInt() shr 6 and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(root, savedInstanceState), this, 9655)
            if (proxyResult.isSupported) return
        }
        super.onViewCreated(root, savedInstanceState)
        // True when the stored alert version is above the app's version code and updates are not
        // forbidden, e.g. version code 100 with alert version 101 gives true.
        val needShowRedPoint =
            QQMusicConfig.getVersionCode() < MusicPreferences.getInstance()
                .getCurrentAlertVersion() && !FeatureUtils.isUpdateForbidden()
        val list = getTabs().map {
            it.first
        }
        val tabAdapter = QQMusicCarPageTabAdapter(
            list,
            needShowRedPoint
        )
        val linearLayoutManager = LinearLayoutManager(
            context ?: MusicApplication.getContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Both overrides read getTabs, so the pager reports 4 items and page i is the fragment
        // paired with tab title i.
        val pagerAdapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1169].toInt() shr 4 and 1) > 0) {
                    val pro = SwordProxy.proxyOneArg(position, this, 9357)
                    if (pro.isSupported) return pro.result as Fragment
                }
                // Position indexes the cached list: 0 is PlayerSettingsFragment and 3 is
                // AboutFragment.
                return this@SettingsFragment.getTabs()[position].second
            }

            override fun getItemCount(): Int {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1169].toInt() shr 3 and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 9356)
                    if (proxyResult.isSupported) return proxyResult.result as Int
                }
                return this@SettingsFragment.getTabs().size
            }
        }
        val back: AppCompatImageView = root.findViewById(R.id.back)
        tabRecycler = root.findViewById(R.id.rv_settings_tab)
        val settingsPager: ViewPager2 = root.findViewById(R.id.vp_settings_content)
        // Uses the companion's onBackClicked, which navigates up.
        back.setOnClickListener(::onBackClicked)
        tabRecycler?.adapter = tabAdapter
        tabRecycler?.layoutManager = linearLayoutManager
        settingsPager.adapter = pagerAdapter
        (settingsPager.getChildAt(0) as? RecyclerView)?.layoutManager?.isItemPrefetchEnabled = false
        (settingsPager.getChildAt(0) as? RecyclerView)?.setItemViewCacheSize(getTabs().size)
        tabAdapter.setupWithViewPager2(settingsPager)
        // Mode 2 jumps to index 3 (AboutFragment) and mode 1 to index 1 (CommonSettingsFragment)
        // without animation; this runs before the page callback is registered, so the jump is not
        // reported to ClickStatistics.
        if (mode == 2) {
            settingsPager.setCurrentItem(3, false)
        } else if (mode == 1) {
            settingsPager.setCurrentItem(1, false)
        }
        settingsPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1172].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(position, this, 9382).isSupported
                ) return
                super.onPageSelected(position)
                // The reported position is one-based: selecting tab index 0 submits 1.
                ClickStatistics.obtainByType(1011638)
                    .setPosition(position + 1).submit()
            }
        })
    }

    companion object {
        /**
         * Lives in the companion so it can be passed as a function reference; the proxy call gets
         * null as its instance because there is no receiver.
         */
        private fun onBackClicked(view: View) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1207].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(view, null, 9658).isSupported
            )
                return
            NavControllerProxy.navigateUp()
        }
    }
}
