/*
 * Holds the tab state for the mine page as StateFlows: the first-level tab list, the second-level
 * tab list, the selected type and a shared empty/error flag. onPropertyItemClick updates the
 * selection and sets the current type. switchTab then calls onTabSelected(false) on the previous
 * data provider and looks up the provider for that type, creating and caching it on first use.
 * Creating a provider also publishes that type's data flow in one of the nullable flow properties.
 * Load, refresh and retry calls go to the current provider. Login and logout callbacks revive or
 * reset every cached provider and refetch or clear the WeiYun song list.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.viewmodel.mine.MineUserDataViewModel
import com.tencent.qqmusiccar.v3.home.TabV3ViewModel
import com.tencent.qqmusiccar.v3.home.mine.MinePageUIUtil
import com.tencent.qqmusiccar.v3.home.mine.data.EmptyOrErrorDataWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.IMineTabDataInterface
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioFavAlbumDataProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioFavSongDataProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.LongAudioSongWrapper
import com.tencent.qqmusiccar.v3.home.mine.data.MinePageTabType
import com.tencent.qqmusiccar.v3.home.mine.data.PodcastFavAlbumDataProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.PodcastFavSongDataProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.PurchasedAlbumDataProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.PurchasedData
import com.tencent.qqmusiccar.v3.home.mine.data.PurchasedLongAudioProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.PurchasedSongDataProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.SelfCreateFolderDataProviderV3
import com.tencent.qqmusiccar.v3.home.mine.data.SelfPropertyItemData
import com.tencent.qqmusiccar.v3.home.mine.data.SelfSubPropertyListWrapper
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Registers itself as a login listener and skin observer in init and unregisters both in
 * onCleared, so the two callbacks stay paired with this instance's lifetime.
 */
class MinePageTabViewModel : ViewModel(), LoginCallbackHolder.UserManagerListener, SkinObserver {

    companion object {
        private const val TAG = "MinePageTabViewModel"
    }

    // Tab状态
    private val propertyItemsState = MutableStateFlow(MinePageTabType.minePageTabList)
    /**
     * Lazily starts collecting on the first subscriber and keeps going until viewModelScope ends;
     * the seed is the current value, so readers never see an empty state.
     */
    val propertyItemsFlow = propertyItemsState.stateIn(viewModelScope, SharingStarted.Lazily, propertyItemsState.value)

    // 二级Tab状态
    private val subPropertyState = MutableStateFlow(SelfSubPropertyListWrapper())
    val subPropertyFlow = subPropertyState.stateIn(viewModelScope, SharingStarted.Lazily, subPropertyState.value)

    // 当前Tab状态
    private val tabTypeState = MutableStateFlow(1)
    /**
     * Seeded with type 1, the self-created folder type, so refreshCurrentTab works before any tab
     * click.
     */
    val tabTypeFlow = tabTypeState.stateIn(viewModelScope, SharingStarted.Lazily, tabTypeState.value)

    // 空页面或者错误页面状态
    private val emptyOrErrorState = MutableStateFlow(EmptyOrErrorDataWrapper(false, false, false))
    /**
     * The same MutableStateFlow instance is handed to every provider, so any of them can set the
     * empty/error page state shown for whichever tab is active.
     */
    val emptyOrErrorFlow = emptyOrErrorState.stateIn(viewModelScope, SharingStarted.Lazily, emptyOrErrorState.value)

    // ================ 页面数据 flow ================

    // 自建歌单数据 flow
    var folderListFlow: StateFlow<Pair<List<FolderInfo>?, Long>?>? = null
        /**
         * Stays null until getOrCreateFromCache first builds the matching provider; the same holds
         * for every flow property below, so the UI must read them after switchTab has run for that
         * type.
         */
        private set

    // 长音频收藏单曲数据 flow
    var longAudioSongFlow: StateFlow<Pair<List<LongAudioSongWrapper>, Long>?>? = null
        private set
    // 长音频收藏专辑数据 flow
    var favAlbumFlow: StateFlow<Pair<List<QQMusicCarAlbumData>, Long>?>? = null
        private set
    // 播客收藏专辑 flow
    var podcastAlbumFlow : StateFlow<Pair<List<QQMusicCarAlbumData>, Long>?>? = null
        private set
    // 播客收藏单曲 flow
    var podcastSongFlow: StateFlow<Pair<List<LongAudioSongWrapper>, Long>?>? = null
        private set
    // 已购买的专辑数据 flow
    var purchasedAlbumFlow: StateFlow<PurchasedData?>? = null
        private set
    // 购买的单曲数据 flow
    var purchasedSongFlow: StateFlow<PurchasedData?>? = null
        private set
    // 购买的单曲数据 flow（provider 以 true 创建）
    var purchasedVipSongFlow: StateFlow<PurchasedData?>? = null
        private set
    // 长音频已购买数据 flow
    var purchasedLongAudioFlow: StateFlow<PurchasedData?>? = null
        private set

    // =================== 当前PageTab =================
    private var currentTab: Int = 0
    // 当前PageTab对应的数据provider
    private var currentDataProvider: IMineTabDataInterface<*>? = null
    /**
     * Kept so that each new fetchAllWeiYunSongList call cancels a still-running earlier fetch.
     */
    private var fetchJob: Job? = null

    /**
     * Wraps a provider's state in a StateFlow tied to viewModelScope, with the same Lazily start
     * and current-value seed as the page flows above.
     */
    private fun <T> shareFlow(
        flow: MutableStateFlow<T>
    ): StateFlow<T> {
        return flow.stateIn(viewModelScope, SharingStarted.Lazily, flow.value)
    }

    // 按 type 从缓存获取 provider，没有则创建并放入缓存
    private fun getOrCreateFromCache(type: Int): IMineTabDataInterface<*>? {
        // Kotlin's getOrPut treats a key mapped to null as missing. An unknown type therefore
        // stores null and re-runs this block, and its log line, on every lookup, while a known
        // type builds its provider only once.
        return dataProviderCache.getOrPut(type) {
            MLog.d(TAG, "getOrCreateFromCache(), create new provider, type: $type")
            when (type) {
                // Each branch hands the provider the shared emptyOrErrorState and then exposes its
                // UI state through the matching public flow property.
                1 -> SelfCreateFolderDataProviderV3(viewModelScope, emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    folderListFlow = shareFlow(it.getUiState())
                }
                21 -> LongAudioFavSongDataProviderV3(viewModelScope, getUserDataViewModel(), emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    longAudioSongFlow = shareFlow(it.getUiState())
                }
                22 -> LongAudioFavAlbumDataProviderV3(viewModelScope, getUserDataViewModel(), emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    favAlbumFlow = shareFlow(it.getUiState())
                }
                41 -> PodcastFavSongDataProviderV3(viewModelScope, getUserDataViewModel(), emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    podcastSongFlow = shareFlow(it.getUiState())
                }
                42 -> PodcastFavAlbumDataProviderV3(viewModelScope, getUserDataViewModel(), emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    podcastAlbumFlow = shareFlow(it.getUiState())
                }
                30 -> PurchasedAlbumDataProviderV3(viewModelScope, emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    purchasedAlbumFlow = shareFlow(it.getUiState())
                }
                // Types 31 and 33 use the same provider class, with false and true as the flag.
                // They become two separate cache entries feeding two separate flows.
                31 -> PurchasedSongDataProviderV3(viewModelScope, false, emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    purchasedSongFlow = shareFlow(it.getUiState())
                }
                32 -> PurchasedLongAudioProviderV3(viewModelScope, getUserDataViewModel(), emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    purchasedLongAudioFlow = shareFlow(it.getUiState())
                }
                33 -> PurchasedSongDataProviderV3(viewModelScope, true, emptyOrErrorState).also {
                    MLog.d(TAG, "data when init: ${it.getUiState().value}, this: $this, provider: $it, dataFlow: ${it.getUiState()}")
                    purchasedVipSongFlow = shareFlow(it.getUiState())
                }

                // 其他类型没有对应的provider
                else -> null
            }
        }
    }

    // 各个type对应的dataProvider缓存(懒加载创建)
    private val dataProviderCache = HashMap<Int, IMineTabDataInterface<*>?>()


    /**
    * 切换到新的Tab时，调用此方法，获取当前的数据providver
    */
    fun switchTab() {
        //1.通知之前的dataProvider
        currentDataProvider?.onTabSelected(false)
        //2.获取当前的dataProvider
        currentDataProvider = getOrCreateFromCache(tabTypeState.value)
   }

    // 刷新当前的Tab
    fun refreshCurrentTab() {
        // Only the type 1 tab is reloaded here; any other selected type returns without a call.
        if (tabTypeState.value != 1) {
            return
        }
        //1.通知dataProvider更新数据
        currentDataProvider?.loadData(true)
    }

    /**
     * The tab argument is not read; the call always goes to whichever provider switchTab last set.
     */
    fun pauseCurrentProvider(tab: Int) {
        //1.通知当前的dataProvider
        currentDataProvider?.onTabSelected(true)
    }

    // 若当前，的tab刚好就是这个tab就强制刷新
    fun refreshIfSelected(tab: Int) {
        // Example: with tabTypeState at 22, refreshIfSelected(22) reloads from the start, while
        // refreshIfSelected(21) does nothing.
        if (tabTypeState.value != tab) {
            return
        }
        //1.通知当前的dataProvider更新数据
        currentDataProvider?.loadData(true)
    }

    // 更新创建的歌单数目显示
    fun updateCreateFolderTitle(tab: Int) {
        // Kept so that updateSkin can rebuild the title with the last value passed here.
        currentTab = tab
        propertyItemsState.update {
            it.map { item ->
                if (item.type == 1) {
                    // Example: 5 with normal text size gives "自建歌单5"; 0, a negative value or a
                    // non-normal text size gives plain "自建歌单".
                    val title = if (tab <= 0 || !MinePageUIUtil.isNormalTextSize()) "自建歌单" else "自建歌单$tab"
                    item.copy(
                        title = title
                    )
                } else {
                    item
                }
            }
        }
    }

    fun hasCurrentProviderData(): Boolean {
        // Both checks must hold, and a null provider yields false, because the null-safe
        // comparison with true fails.
        return currentDataProvider?.isRefreshing() == true && currentDataProvider?.canLoadMore() == true
    }

    /** Loads the current provider's list from its first page. */
    fun loadCurrentProviderData() {
        MLog.d(TAG, "loadCurrentProviderData(), curDataProvider: $currentDataProvider")
        currentDataProvider?.loadData(true)
    }

    fun loadMore() {
        MLog.d(TAG, "loadMore(), curDataProvider: $currentDataProvider")
        // false asks the provider for the next page instead of restarting from the first one.
        currentDataProvider?.loadData(false)
    }

    fun onRetryClick() {
        MLog.d(TAG, "onRetryClick(), curDataProvider: $currentDataProvider")
        // Retries from the first page, the same call as loadCurrentProviderData.
        currentDataProvider?.loadData(true)
    }

    override fun onLogout() {
        MLog.d(TAG, "onLogout(), dataProviderList.size: ${dataProviderCache.size}")
        // Null cache entries, left by unknown types, are skipped by the safe call.
        dataProviderCache.forEach { it.value?.resetData() }
        // 清除拉取到的微云歌曲列表
        allWeiYunSongsLiveData.postValue(emptyList())
    }

    override fun onRefreshUserinfo(code: Int, msg: String) {
    }

    override fun onloginOK(fromTpUnion: Boolean?, from: String) {
        MLog.d(TAG, "onloginOK(), dataProviderList.size: ${dataProviderCache.size}")
        // Wakes every provider created so far; providers not yet created start fresh when first
        // switched to.
        dataProviderCache.forEach { it.value?.onVisible()  }

        // 登录成功拉微云歌单
        fetchAllWeiYunSongList()
    }

    override fun onUpdate(position: Int, total: Int) {
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        // 皮肤变化时重新更新自建歌单标题
        updateCreateFolderTitle(currentTab)
    }

    override fun onloginFail(code: Int, msg: String, from: String) {
    }

    // 懒加载 userDataViewModel
    private val userDataViewModelLazy = lazy {
        // Created only when a long-audio or podcast provider first needs it.
        MineUserDataViewModel.getInstance()
    }

    private fun getUserDataViewModel(): MineUserDataViewModel {
        return userDataViewModelLazy.value
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the two registrations made in init.
        LoginCallbackHolder.removeUserListener(this)
        SkinCompatManager.getInstance().removeObserver(this)
    }

    /**
     * Uses the application as the ViewModelStoreOwner, so this TabV3ViewModel instance is shared
     * across screens rather than scoped to this one. Its surround-sound flag shapes the sub-tab
     * list.
     */
    private val tabViewModel = ViewModelProvider(MusicApplication.getInstance())[TabV3ViewModel::class.java]

    // 微云歌曲列表，UI可以直接订阅
    private val allWeiYunSongsLiveData = MutableLiveData<List<SongInfo>?>(null)
    /**
     * Starts as null, meaning nothing fetched yet; logout and a logged-out fetch post an empty
     * list instead.
     */
    val allWeiYunSongsLiveDataReadOnly: LiveData<List<SongInfo>?> = allWeiYunSongsLiveData

    init {
        LoginCallbackHolder.addUserListener(this)
        SkinCompatManager.getInstance().addObserver(this)
    }

    fun fetchAllWeiYunSongList() {
        // Cancels first, so a logged-out call also stops a fetch still in flight from posting its
        // result.
        fetchJob?.cancel()
        if (!UserHelper.isLoggedIn()) {
            MLog.i(TAG, "fetchAllWeiYunSongList ignore is not login")
            allWeiYunSongsLiveData.postValue(emptyList())
            return
        }
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            val songList = OpenApiSDK.getOpenApi().fetchWeiYunSongList()
            // Drops the result if the job was cancelled while the request ran, so an older fetch
            // cannot overwrite a newer or cleared list.
            if (!isActive) return@launch
            // postValue is used because this runs on the IO dispatcher.
            allWeiYunSongsLiveData.postValue(songList)
        }
    }

    /**
    * 根据Tab的内容展开或者收起二级Tab
     */
    fun onPropertyItemClick(data: SelfPropertyItemData) {
        // 本质上还是tab对应的type的点击事件
        var type = data.type
        // A type found in the static first-level list is treated as a first-level click; any other
        // type is treated as a sub-tab click.
        if (isTypeInTabList(data)) {
            // 说明是一级tab的点击事件
            // 1.当前尝试点击项标记为选中，其余为未选中
            propertyItemsState.update {
                it.map { current ->
                    current.copy(selected = data.type == current.type)
                }
            }
            // 2.更新二级Tab列表
            subPropertyState.update {
                //获取subTab
                val list = MinePageTabType.getSubTabList(data.type, tabViewModel.hasSurroundSound())
                // The item height becomes 5 dp only for type 6; other types keep the previous
                // wrapper's default height. The last argument is false only for type 1.
                SelfSubPropertyListWrapper(
                    list,
                    if (data.type == 6) dpToPxInt(5) else it.defaultItemHeight,
                    data.type != 1
                )
            }
            // 3.有二级Tab时选中其第一项，否则选中当前项
            type = if (subPropertyState.value.list.isNotEmpty()) {
                // The first sub-tab, the one getSubTabList marks selected, becomes the current type.
                subPropertyState.value.list.first().type
            } else {
                // With no sub-tabs, the clicked first-level type itself becomes current.
                data.type
            }
        } else {
            // 说明是二级tab的点击事件
            subPropertyState.update { p ->
                p.copy(list = p.list.map {
                    it.copy(
                       selected = data.type == it.type
                    )
                })
            }
            //类型不变即可
        }
        // Set last, after both lists reflect the click, so a following switchTab picks the
        // provider for the final type. Example: if the new sub list starts with type 21, the
        // current type becomes 21.
        tabTypeState.value = type
    }

    private fun isTypeInTabList(data: SelfPropertyItemData): Boolean {
        // Checks against the static list rather than propertyItemsState. This is enough because
        // updates there change only titles and selection, never types.
        return MinePageTabType.minePageTabList.map { it.type }.contains(data.type)
    }
}
