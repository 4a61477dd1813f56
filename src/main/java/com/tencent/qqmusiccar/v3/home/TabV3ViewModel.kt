/*
 * Builds the home screen's tab list and its two special-area lists, and exposes them as
 * StateFlows. fetchData starts the work once per instance. fetchTabData first emits tabs from a
 * cached config file or from default data, then hands that list to updateTabList, which asks
 * TabV3UseCase for fresh data, caches it and emits again. parseTabData maps NavList entries to
 * HomeTabType values, delegates the high-quality and atoms tabs to parseSpecialAreaTabData, and
 * records custom areas in areaConfigs. Most members first check a SwordSwitches bit, and when
 * SwordProxy.proxyOneArg reports isSupported, they return its result or return early.
 */
package com.tencent.qqmusiccar.v3.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v3.home.repository.TabV3UseCase
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class TabV3ViewModel : ViewModel() {

    companion object {
        /**
         * Held in the companion, so it is shared by every instance. It starts as recommendTab and
         * is overwritten by updateCurrentTab. When the getter's switch bit is set and the proxy is
         * supported, the proxy result replaces the stored field.
         */
        var currentTab: HomeTabType = HomeTabType.recommendTab
            get() {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[678].toInt() shr 3 and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 27828)
                    if (result.isSupported) return result.result as HomeTabType
                }
                return field
            }
            set(value) {
                val switches3 = SwordSwitches.switches3
                if (switches3 != null && (switches3[678].toInt() shr 4 and 1) > 0
                    && SwordProxy.proxyOneArg(value, this, 27829).isSupported
                ) return
                field = value
            }
    }

     /**
      * Picks recommendTab when ApnManager reports a network and mineTab otherwise. It is called
      * right before each tab emission, so currentTab reflects connectivity at the moment that list
      * is published.
      */
     private fun updateCurrentTab() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1025].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 30603).isSupported
        ) return
        currentTab = if (ApnManager.isNetworkAvailable()) HomeTabType.recommendTab else HomeTabType.mineTab
    }

    private val tag = "TabV3ViewModel"

    /**
     * Starts empty, so collectors of tabs see an empty list until the first parseTabData finishes.
     */
    private val mutableTabs = MutableStateFlow<List<HomeTabType>>(emptyList())

    val tabs: StateFlow<List<HomeTabType>> get() {
      val switches3 = SwordSwitches.switches3
      if (switches3 != null && (switches3[1023].toInt() shr 7 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 30592)
        if (result.isSupported) return result.result as StateFlow<List<HomeTabType>>
      }
      return mutableTabs
      }

    /**
     * Both arrays hold every SpecialAreaFragmentType value. They serve only as lookup tables that
     * match a subList entry's type against an area id.
     */
    private val highQualityAreaTypes = SpecialAreaFragmentType.values()
    private val atomsAreaTypes = SpecialAreaFragmentType.values()
    /**
     * Exposed through areaIds. Nothing in this class adds to it.
     */
    private val allId = mutableSetOf<Int>()

    val areaIds: MutableSet<Int> get() {
      val switches3 = SwordSwitches.switches3
      if (switches3 != null && (switches3[1024].toInt() and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 30593)
        if (result.isSupported) return result.result as MutableSet<Int>
      }
      return allId
      }

    /**
     * Written by parseTabData from IO coroutines and keyed by areaConf.id. Entries are only added
     * or replaced, never removed, so ids from earlier lists stay.
     */
    val areaConfigs: MutableMap<Int, TabV3UseCase.AreaConf> = ConcurrentHashMap()
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1024].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 30594)
                if (result.isSupported) return result.result as MutableMap<Int, TabV3UseCase.AreaConf>
            }
            return field
        }

    private val mutableHighQualityAreas = MutableStateFlow<List<SpecialAreaFragmentType>>(emptyList())
    val highQualityAreas: StateFlow<List<SpecialAreaFragmentType>> get() {
      val switches3 = SwordSwitches.switches3
      if (switches3 != null && (switches3[1024].toInt() shr 3 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 30596)
        if (result.isSupported) return result.result as StateFlow<List<SpecialAreaFragmentType>>
      }
      return mutableHighQualityAreas
      }

    private val mutableSurroundAreas = MutableStateFlow<List<SpecialAreaFragmentType>>(emptyList())
    val surroundAreas: StateFlow<List<SpecialAreaFragmentType>> get() {
      val switches3 = SwordSwitches.switches3
      if (switches3 != null && (switches3[1024].toInt() shr 4 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(null, this, 30597)
        if (result.isSupported) return result.result as StateFlow<List<SpecialAreaFragmentType>>
      }
      return mutableSurroundAreas
      }

    private val useCase = TabV3UseCase()

    /**
     * Has three states. It stays null until getTabData's callback delivers a result. After that,
     * true or false decides what the network listener does, and null makes the listener do
     * nothing.
     */
    private var networkConnected: Boolean? = null

    /**
     * Never reset, so only the first fetchData call on an instance loads data and registers the
     * Dolby callback.
     */
    private var dataRequested = false

    fun fetchData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1024].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 30600).isSupported
        ) return
        if (!dataRequested) {
            dataRequested = true
            MLog.d(tag, "fetchData")
            viewModelScope.launch(Dispatchers.IO) {
                fetchTabData()
            }
            // Refreshes only while Dolby is absent from the surround list and the decoder is now
            // reported as supported. A later parse can then keep Dolby, because
            // parseSpecialAreaTabData strips it only when unsupported.
            DolbyHelper.addCallback {
                if (!surroundAreas.value.contains(SpecialAreaFragmentType.Dolby) && DolbyHelper.isSupportDolbyAC4ImsDecoder()) {
                    MLog.d(tag, "[fetchData] dolby change refresh dolby")
                    fetchTabData()
                }
            }
        } else {
            MLog.d(tag, "fetchData has fetched")
        }
    }

    private fun fetchTabData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1025].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 30602).isSupported
        ) return
        // Emits quickly from local data first. Whatever list was emitted is then passed to
        // updateTabList as oldData.
        AppScope.launch(Dispatchers.IO) {
            // With no cache entry under tag, the default data is used.
            val navList = if (!ConfigCacheHelper.hasConfig(tag)) {
                MLog.d(tag, "[fetchTabData] use default data")
                useCase.getDefaultTabData().apply {
                    updateCurrentTab()
                    mutableTabs.emit(parseTabData(this))
                }
            } else {
                MLog.d(tag, "[fetchTabData] use cache data")
                ConfigCacheHelper.getFromFile<TabV3UseCase.NavList>(tag).run {
                    // A missing or empty cached list falls back to the defaults, so the first
                    // emission is built from real entries.
                    if (this == null || this.list.isNullOrEmpty()) {
                        useCase.getDefaultTabData()
                    } else this
                }.apply {
                    updateCurrentTab()
                    mutableTabs.emit(parseTabData(this))
                }
            }
            updateTabList(navList)
        }
    }

    private suspend fun updateTabList(oldData: TabV3UseCase.NavList?) {
        // A null tabV3Data is ignored, which leaves the locally emitted list in place.
        useCase.getTabData(oldData) { tabV3Data, connected ->
            if (tabV3Data == null) return@getTabData
            // Saved before emitting, so the next fetchTabData reads this list from the cache.
            ConfigCacheHelper.saveConfig(tag, tabV3Data)
            updateCurrentTab()
            mutableTabs.emit(parseTabData(tabV3Data))
            networkConnected = connected
        }

    }

    private val networkListener = object : NetworkChangeInterface {
        override fun onConnectMobile() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1026].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 30609).isSupported
            ) return
            // After a connected result, regaining the network requests the tabs again with the
            // default data as oldData. After a disconnected result, the listener unregisters
            // itself. While networkConnected is null, nothing happens.
            if (networkConnected == true) {
                viewModelScope.launch {
                    updateTabList(useCase.getDefaultTabData())
                }
            } else if (networkConnected == false) {
                ApnManager.unregister(this)
            }
        }

        override fun onConnectWiFi() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1025].toInt() shr 7 and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 30608).isSupported
            ) return
            if (networkConnected == true) {
                viewModelScope.launch {
                    updateTabList(useCase.getDefaultTabData())
                }
            } else if (networkConnected == false) {
                ApnManager.unregister(this)
            }
        }

        // Apart from the switch check, disconnecting triggers no work.
        override fun onDisconnect() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1025].toInt() shr 6 and 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 30607).isSupported) return
            }
        }
    }

    init {
        registerNetworkListener()
    }

    override fun onCleared() {
        // Removes the listener registered in init so ApnManager stops calling it after the
        // ViewModel is cleared.
        ApnManager.unregister(networkListener)
        super.onCleared()
    }

    private fun registerNetworkListener() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1024].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 30599).isSupported
        ) return
        ApnManager.register(networkListener)
    }

    /**
     * Emits the area list for the high-quality or atoms tab and returns its size. Any other type
     * returns 0 and emits nothing. parseTabData hides a special tab when this returns 0.
     */
    private suspend fun parseSpecialAreaTabData(data: TabV3UseCase.TabV3Data): Int {
        return when (data.type) {
            HomeTabType.highQualityTab.getTypeId() -> {
                val list = mutableListOf<SpecialAreaFragmentType>()
                (data.subList ?: emptyList()).forEach {
                    // Matches entries in subList order. Duplicates are kept, and types with no
                    // matching id are skipped.
                    highQualityAreaTypes.firstOrNull { type -> type.id == it.type }
                        ?.also { type -> list.add(type) }
                }
                if (list.isEmpty()) {
                    MLog.d(tag, "[parseTabData] use HighQuality default list ")
                    // Example: if no subList type matches, the list becomes the last three
                    // SpecialAreaFragmentType entries.
                    list.addAll(SpecialAreaFragmentType.entries.toTypedArray().takeLast(3))
                }
                MLog.d(tag, "[parseSpecialAreaTabData] HighQuality use  list is $list")
                mutableHighQualityAreas.emit(list)
                list.size
            }

            HomeTabType.atomsTab.getTypeId() -> {
                val list = mutableListOf<SpecialAreaFragmentType>()
                (data.subList ?: emptyList()).forEach {
                    atomsAreaTypes.firstOrNull { type -> type.id == it.type }
                        ?.also { type -> list.add(type) }
                }
                if (list.isEmpty()) {
                    MLog.d(tag, "[parseTabData] use Atoms default list ")
                    // The atoms default is the first three entries, the opposite end from the
                    // high-quality default.
                    list.addAll(SpecialAreaFragmentType.entries.toTypedArray().take(3))
                }
                // Runs after the default fill, so removing Dolby can shrink the list, possibly to
                // empty. An empty list makes this return 0, and the atoms tab is then dropped.
                if (!DolbyHelper.isSupportDolbyAC4ImsDecoder()) {
                    list.remove(SpecialAreaFragmentType.Dolby)
                }
                MLog.d(tag, "[parseSpecialAreaTabData] Atoms use  list is $list")
                mutableSurroundAreas.emit(list)
                list.size
            }

            else -> 0
        }
    }

    /**
     * Never returns an empty list. If no entry survives, every tab in HomeTabType.allTabs is used.
     */
    private suspend fun parseTabData(data: TabV3UseCase.NavList?): List<HomeTabType> {
        MLog.d(tag, "[parseTabData] data is  $data")
        val list = mutableListOf<HomeTabType>()
        val settingDataList = data?.list ?: emptyList()
        val allTypes = HomeTabType.allTabs.toTypedArray()
        settingDataList.forEach {
            // A known special tab passes only when its area list is non-empty; other known tabs
            // always pass. The lookup is repeated below to get the type again for adding.
            allTypes.firstOrNull { type -> type.getTypeId() == it.type }?.let { type ->
                if (type == HomeTabType.atomsTab || type == HomeTabType.highQualityTab) {
                    val size = parseSpecialAreaTabData(it)
                    if (size <= 0) {
                        MLog.d(tag, "[parseTabData] tab $type not show")
                    }
                    size > 0
                } else true
            }?.also { hasData ->
                allTypes.firstOrNull { type -> type.getTypeId() == it.type }?.also { type ->
                    if (hasData) {
                        // A null title becomes an empty string.
                        type.setTitle(it.title ?: "")
                        list.add(type)
                    }
                }
            }
            // Entries whose type matches no known tab are treated as custom areas. They are kept
            // only when category is 1 and areaConf is present; all others are dropped silently.
            if (allTypes.none { type -> type.getTypeId() == it.type }) {
                //自定义专区
                val areaConf = it.areaConf
                if (it.category == 1 && areaConf != null) {
                    list.add(HomeTabType.createCustomTab(it.title ?: "", areaConf.id))
                    areaConfigs[areaConf.id] = areaConf
                }
            }
        }

        // For the fallback, both special tabs are parsed with no subList, so their area flows
        // receive the default lists, and the atoms list is still filtered for Dolby.
        if (list.isEmpty()) {
            MLog.d(tag, "[parseTabData] use default list ")
            list.addAll(allTypes)
            parseSpecialAreaTabData(
                TabV3UseCase.TabV3Data(
                    type = HomeTabType.highQualityTab.getTypeId(),
                )
            )
            parseSpecialAreaTabData(
                TabV3UseCase.TabV3Data(
                    type = HomeTabType.atomsTab.getTypeId(),
                )
            )
        }
        MLog.d(tag, "[parseTabData] list is $list")
        return list
    }

    /**
     * Reads the current surround list, so it returns false until an atoms parse has emitted a list
     * containing SurroundSound.
     */
    fun hasSurroundSound(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1025].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 30601)
            if (result.isSupported) return result.result as Boolean
        }
        val list = mutableSurroundAreas.value
        return list.contains(SpecialAreaFragmentType.SurroundSound)
    }

}
