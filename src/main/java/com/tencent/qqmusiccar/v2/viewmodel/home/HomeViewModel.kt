/*
 * Keeps the home screen's banner ad, tab list and logo as state flows, and reacts to SD card mount
 * and removal. fetchHomeData applies any cached home config first. Unless only the cache was asked
 * for, it then loads the config from the repository and caches it when the load succeeds.
 * updateHomeConfig sends the "logoPic" and "menuTablists" entries to the logo and tab builders.
 * The three auto-play flags work in order: tryPlaySongListAuto sets hasShowFirstAutoPlay on its
 * first play, and checkAutoPlayAfterScan acts only after that, resetting the flags so one more
 * auto-play can run.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.filescanner.ScanMessageQueue
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.storage.store.StorePermissionHelper
import com.tencent.qqmusiccar.app.manager.DispacherThirdManager
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.activity.home.Tab
import com.tencent.qqmusiccar.v2.activity.home.TabPageIndex
import com.tencent.qqmusiccar.v2.business.ad.BannerAdData
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.data.home.IHomeRepository
import com.tencent.qqmusiccar.v2.data.home.impl.HomeRepository
import com.tencent.qqmusiccar.v2.model.home.HomeData
import com.tencent.qqmusiccar.v2.model.home.LogoConfig
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the home page.
 *
 * Manages home page UI state and operations.
 */
class HomeViewModel : ViewModel() {

    companion object {
        private val homeRepository by lazy { HomeRepository() }

        /**
         * The factory always builds a fresh HomeViewModel with no arguments. Because the cast is
         * unchecked, asking for any other ViewModel class still gets a HomeViewModel back.
         */
        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return HomeViewModel() as T
                }
            }
        }
    }

    /**
     * This is the repository fetchHomeData uses; it is created on the first network fetch.
     */
    private val mHomeRepository: IHomeRepository by lazy { HomeRepository() }

    private val bannerAdState = MutableStateFlow(BannerAdData())
    /**
     * Eager sharing starts collecting when the ViewModel is created. Seeding with the current
     * value means readers see the default BannerAdData until setBannerAdData is called.
     */
    val bannerAd = bannerAdState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = bannerAdState.value
    )

    /**
     * The tabs start as ThirdManagerProxy's defaults until a "menuTablists" config replaces them.
     */
    private val tabsState = MutableStateFlow<List<Tab>>(ThirdManagerProxy.getDefaultTabs())
    /**
     * Lazy sharing starts collecting upstream only at the first subscriber, then keeps going.
     */
    val tabs = tabsState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = tabsState.value
    )

    /**
     * The logo stays null until a "logoPic" entry with at least one detail item arrives.
     */
    private val logoState = MutableStateFlow<LogoConfig?>(null)
    val logoConfig: StateFlow<LogoConfig?> = logoState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = logoState.value
    )

    /**
     * Fetch home page data from the cache and the repository.
     */
    fun fetchHomeData(fromCache: Boolean) {
        MLog.i("HomeViewModel", "[fetchHomeData] $fromCache")
        // The IO dispatcher is used because this reads the cache file and calls the repository.
        viewModelScope.launch(Dispatchers.IO) {
            val cacheSuccess = ConfigCacheHelper.hasConfig("music.qqmusicCar.HomePageSvr.GetConf")
            // Applying the cache first gives the UI a config before the network answers. A missing
            // or unsuccessful cached config is skipped.
            if (cacheSuccess) {
                ConfigCacheHelper.getFromFile<QQMusicCarConfigDataGson>("music.qqmusicCar.HomePageSvr.GetConf")?.let {
                    if (it.isSuccess()) {
                        updateHomeConfig(it)
                    }
                }
            }
            // With fromCache false the network is still queried after the cache is applied, so the
            // tabs and logo may be updated twice.
            if (fromCache) {
                MLog.i("HomeViewModel", "fetchHomeDataCache $cacheSuccess")
                return@launch
            }
            val data = mHomeRepository.fetchHomeData()
            // A null or unsuccessful response leaves both the current state and the cache
            // unchanged.
            if (data?.isSuccess() == true) {
                updateHomeConfig(data)
                ConfigCacheHelper.saveConfig("music.qqmusicCar.HomePageSvr.GetConf", data)
            } else {
                MLog.e("HomeViewModel", "[fetchHomeData] load home date failure.")
            }
        }
    }

    /**
     * 更新首页配置
     * @param config         原始数据
     */
    private fun updateHomeConfig(config: QQMusicCarConfigDataGson?) {
        // Only the first entry with each name is used; entries with other names are ignored.
        if (config != null && config.isSuccess()) {
            //logo
            config.info.firstOrNull {
                it.name == "logoPic"
            }?.let {
                updateLogoConfig(it)
            }
            //二级按钮
            config.info.firstOrNull {
                it.name == "menuTablists"
            }?.let {
                updateMenuConfig(it)
            }
        }
    }

    private fun updateLogoConfig(resp: HomeData?) {
        // Only the first detail item is used. A null response or an empty detail list returns
        // early and keeps the previous logo.
        val info = resp?.detail?.firstOrNull() ?: return
        logoState.update {
            LogoConfig(
                logoUrl = info.pic,
                lightLogoUrl = info.sPic
            )
        }
    }

    private fun updateMenuConfig(resp: HomeData?) {
        // A null or empty detail list keeps the previous tabs instead of clearing them.
        val list = resp?.detail.takeIf {
            !it.isNullOrEmpty()
        }?.toMutableList() ?: return
        // sortBy is stable, so items with equal index keep their config order. For example,
        // indices 3, 1, 2 become 1, 2, 3.
        if (list.size > 1) {
            // 按照 index 正序排序
            list.sortBy {
                it.index
            }
        }
        // 配置数据转换成模型数据
        val menuInfo = list.mapNotNull {
            // An item whose pageID matches no TabPageIndex code is dropped. If every item is
            // dropped, the tab list becomes empty.
            val index = TabPageIndex.values().firstOrNull { index -> index.code == it.pageID }
            if (index != null) {
                Tab(it.type, it.name, it.pic, index, it.sPic)
            } else null
        }
        tabsState.update { menuInfo }
    }

    /**
     * Update banner advertisement data.
     * @param data The banner ad data to set
     */
    fun setBannerAdData(data: BannerAdData) {
        // The update runs in viewModelScope, so it no longer runs once the ViewModel is cleared.
        viewModelScope.launch {
            bannerAdState.update { data }
        }
    }

    /**
     * This flag is only ever set to false, so the after-scan auto-play can fire at most once per
     * ViewModel.
     */
    private var needAutoPlayCheck = true
    private var hasShowFirstAutoPlay = false

    /**
     * 扫描结束时，自动播放功能
     */
    private var autoPlayAfterScan = false
    private var pendingTabIndex = -1

    /**
     * 处理SD卡状态变化事件
     * @param isRemove 是否为SD卡移除广播 (true=移除, false=挂载)
     */
    fun onSdCardStateChanged(isRemove: Boolean) {
        // The auto-scan preference is read fresh on every event.
        val needAutoScan = ConfigPreferences.getInstance().isAutoScan()
        MLog.d(
            "HomeViewModel",
            " onReceive  ACTION_SDCARD_STATE_CHANGED , send to Handler, needAutoScan: $needAutoScan"
        )
        // The auto-play check runs only on mount, before any scan starts.
        if (!isRemove) {
            checkAutoPlayAfterScan()
        }
        MLog.d(
            "HomeViewModel",
            " onReceive  ACTION_SDCARD_STATE_CHANGED, isRemove: $isRemove"
        )
        if (isRemove) {
            // SD卡移除后，延迟标记播放器状态
            JobDispatcher.doOnBackgroundDelay({
                MusicPlayerHelper.sdCardRemoved = true
            }, 200)
        }
        // When auto-scan is on, both mount and removal schedule a scan, after 500 ms.
        if (!needAutoScan) return
        startScanDelay(isRemove, 500)
    }

    /**
     * SD卡重新挂载且满足条件，执行自动播放逻辑
     */
    private fun checkAutoPlayAfterScan() {
        try {
            // 需要后台检查，并且第一次检查到的时候，以及扫描到新的歌曲，才会再去检查播放
            if (needAutoPlayCheck && hasShowFirstAutoPlay && SpecialFolderManager.hasScannedNewSongs && isUnPlayChanged()) {
                MLog.i("HomeViewModel", "checkPlayAutoAfterScanDelay true")
                needAutoPlayCheck = false
                // Resetting this flag lets the !hasShowFirstAutoPlay check in tryPlaySongListAuto
                // pass again.
                hasShowFirstAutoPlay = false
                // This value is passed to goToPlaySongListAuto and is never cleared afterwards.
                autoPlayAfterScan = true
                checkPlaySongListAuto()
            }
        } catch (e: Exception) {
            MLog.e("HomeViewModel", e)
        }
    }

    /**
     * 根据播放状态判断是否空闲
     * @return true=空闲，false=正在播放或检查异常
     */
    private fun isUnPlayChanged(): Boolean {
        return try {
            // The player counts as idle only if nothing has started playing and the list is
            // unchanged. An exception returns false, which blocks auto-play.
            !MusicPlayerHelper.getInstance().hasPlayStart && !MusicPlayerHelper.getInstance().hasChangedList
        } catch (e: Exception) {
            MLog.e("HomeViewModel", "isUnPlayChanged exception.", e)
            false
        }
    }

    fun checkPlaySongListAuto() {
        MLog.i("HomeViewModel", "[checkPlaySongListAuto]")
        // isAuto is true here, so goToPlaySongListAuto gets false as its second argument.
        tryPlaySongListAuto(true)
    }

    /**
     * 尝试自动续播列表
     */
    private fun tryPlaySongListAuto(isAuto: Boolean) {
        // In direct-play mode the auto-resume is skipped entirely.
        if (DispacherThirdManager.isDirectPlay()) {
            MLog.e("HomeViewModel", "checkPlaySongListAuto directPlay, return.")
            return
        }
        try {
            val hasLoadLastPlayList = SpecialFolderManager.getInstance().isReady
            if (!hasLoadLastPlayList) {
                MLog.e("HomeViewModel", "checkPlaySongListAuto hasLoadLastPlayList = false, return.")
                return
            }
            // hasShowFirstAutoPlay is set before goToPlaySongListAuto runs, so a throwing call is
            // not retried by later checks.
            if (!hasShowFirstAutoPlay && isUnPlayChanged()) {
                val localCount = SpecialFolderManager.getInstance().getPlayingListLocalCount()
                MLog.i("HomeViewModel", "checkPlaySongListAuto size: $localCount")
                hasShowFirstAutoPlay = true
                SpecialFolderManager.getInstance()
                    .goToPlaySongListAuto(localCount, !isAuto, autoPlayAfterScan)
            } else {
                MLog.e(
                    "HomeViewModel", "hasLoadLastPlayList = $hasLoadLastPlayList, " +
                            "isHasShowFirstAutoPlay = $hasShowFirstAutoPlay"
                )
            }
        } catch (e: Exception) {
            MLog.e("HomeViewModel", "[checkPlaySongListAuto] exception.", e)
        }
    }

    /**
     * 启动扫描操作
     * @param isRemoveSDCard 是否为移除SD卡
     * @param delay 延迟时间
     */
    private fun startScanDelay(isRemoveSDCard: Boolean, delay: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // The delay suspends the coroutine and is cancelled if the ViewModel is cleared first.
            delay(delay)
            // The delete or scan flag only appears in the log. The scan call below is the same for
            // removal and mount.
            MLog.i("HomeViewModel", "sendScanMsg FLAG_SCAN_LOCAL_FILE: ${if (isRemoveSDCard) ScanMessageQueue.FLAG_DELETE_LOCAL_FILE else ScanMessageQueue.FLAG_SCAN_LOCAL_FILE}")
            try {
                // Without storage permission for the top activity, nothing is scanned.
                if (StorePermissionHelper.hasStoragePermission(ActivityUtils.getTopActivity())) {
                    LocalMediaScanManager.getInstance().requestPermissionAndScan(
                        ActivityUtils.getTopActivity(), false, null
                    )
                }
            } catch (e: Exception) {
                MLog.e(
                    "HomeViewModel",
                    "[startScanDelay] isRemove: $isRemoveSDCard , exception.",
                    e
                )
            }
        }
    }
}
