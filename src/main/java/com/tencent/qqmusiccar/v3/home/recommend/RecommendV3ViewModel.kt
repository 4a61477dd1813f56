/*
 * Drives the recommendation home page: it loads recommend data from a config cache and the
 * network, turns it into a flat list of row items, hands that list to a weakly held
 * RecycleUpdateHelper, and starts playback when a card is tapped. Rebuilds come from login or VIP
 * changes, from the personal recommend setting and from the three asset song flows, and each goes
 * through parseRecommendData, which holds a mutex around building and enqueuing. The builder
 * helpers stamp report fields on items (height, position, sectionIndex, spanCount, itemCount,
 * traceId), and playNode and playRecommendItem later join those fields into the play path. Most
 * methods first test a bit of SwordSwitches.switches3 and return early when SwordProxy reports the
 * call supported.
 */
package com.tencent.qqmusiccar.v3.home.recommend

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v3.home.repository.RecommendDataUseCase
import com.tencent.qqmusiccar.v3.home.repository.data.RecommendV3BaseRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.WeakHashMap
import androidx.lifecycle.ViewModelProvider
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccar.v3.heal.floatwindow.HealFunctionManager
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeBaseV3Data
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.recommend.asset.LocalAssetMusicViewModel
import com.tencent.qqmusiccar.v3.home.recommend.asset.PlayFavSongListViewModel
import com.tencent.qqmusiccar.v3.home.recommend.asset.PlayFavSongsViewModel
import com.tencent.qqmusiccar.v3.home.recommend.asset.PlayPlayedSongsViewModel
import com.tencent.qqmusiccar.v3.home.recommend.asset.PlaySelfSongsViewModel
import com.tencent.qqmusiccar.v3.home.recommend.data.ClosePersonalRecommendData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendBaseV3Data
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3AlbumContentData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3AssetData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3PersonRecommendData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3SongContentData
import com.tencent.qqmusiccar.v3.home.recommend.data.RecommendV3TitleData
import com.tencent.qqmusiccar.v3.home.recommend.util.RecycleUpdateHelper
import com.tencent.qqmusiccar.v3.home.repository.data.RecommendV3New20thData
import com.tencent.qqmusiccar.v3.home.repository.data.RecommendV3New20thModuleData
import com.tencent.qqmusiccar.v3.viewmodel.common.FeedSongListData
import com.tencent.qqmusiccar.v3.viewmodel.setting.getSettingsState
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.music.ExtraInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the state every rebuild shares. recommendData is the last successful payload,
 * personalEnabled mirrors the recommend switch, and the asset view models both fill the asset
 * cards and trigger rebuilds. The init block starts the listeners, so obtaining an instance is
 * enough to begin watching user, setting and asset changes.
 */
class RecommendV3ViewModel : ViewModel() {
    /**
     * The construction time is appended so that log lines from separate instances can be told
     * apart. Only listenUserStatus logs with this tag; every other log uses tag.
     */
    private val mTag = "RecommendV3ViewModel_${System.currentTimeMillis()}"

    // Open id of the user the current recommend data was requested for
    private var mOpenIdInfo: OpenIdInfo? = null

    /**
     * Used as a weak set, so only the keys matter. Each key is invoked on the main thread at the
     * start of requestRecommendData and by requestRecommendDataOnMain. An entry disappears once
     * nothing else holds its function.
     */
    private val mTopReturnHintMap = WeakHashMap<Function0<Unit>, Unit>()

    /**
     * The latest repository published by dispatchRecommendData. It starts null, and writes to it
     * go through the main dispatcher.
     */
    val recommendRepo = MutableStateFlow<RecommendV3BaseRepo?>(null)

    /**
     * Reacts to every emission of VIP info or login state, but reloads only when
     * UserHelper.openIdInfo differs from the id seen last. Because mOpenIdInfo starts null, the
     * first non-null id starts a load with request tag 1.
     */
    fun listenUserStatus() {
        viewModelScope.launch {
            // combine produces its first pair only after both flows have emitted once.
            // collectLatest cancels the running block when a new pair arrives; the block only
            // launches a separate coroutine and updates the id.
            combine(userViewModel.getVipInfoSharedFlow(), userViewModel.getLoginStateFlow()) { vipInfo: VipInfo?, loginState: Boolean ->
                Pair(vipInfo, loginState)
            }.collectLatest { _: Pair<VipInfo?, Boolean> ->
                val info = UserHelper.openIdInfo
                MLog.d(mTag, "listenUserStatus: listenUserStatus: $info ${info != mOpenIdInfo}")
                // Reload the recommend data only when the logged-in user changed
                if (info != mOpenIdInfo) {
                    // The load runs in its own coroutine, so cancelling the collectLatest block
                    // cannot abort it. mOpenIdInfo is set right after the launch, so a repeated
                    // emission for the same user starts no second load.
                    viewModelScope.launch {
                        requestRecommendData(1)
                    }
                    mOpenIdInfo = info
                }
            }
        }
    }

    /**
     * Runs the hint callbacks on the main thread, then, from IO, launches two coroutines in
     * viewModelScope: one reads the cached config into recommendData, and one runs
     * requestRecommendDataJob with the cache Job, the current login state and requestTag. Tags
     * used in this class are 0 from requestDataWithUserStatus, 1 after a user change and 2 after a
     * settings change. The function returns once both are launched, not when they finish.
     */
    suspend fun requestRecommendData(requestTag: Int = 0) {
        withContext(Dispatchers.Main) {
            mTopReturnHintMap.keys.map { it.invoke() }
        }
        withContext(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                mTopReturnHintMap.keys.map { it.invoke() }
            }
            // The cached data is read first; the job then lists it and asks the server.
            val cacheJob = viewModelScope.launch(Dispatchers.IO) { loadCachedRecommendData() }
            // isLogin() is evaluated here, before the job starts, so the job works with the login
            // state as it was at launch time.
            viewModelScope.launch { requestRecommendDataJob(cacheJob, isLogin(), requestTag) }
        }
    }

    /** Runs the registered top-return hints; called on the main thread before a request. */
    internal fun requestRecommendDataOnMain() {
        mTopReturnHintMap.keys.map { it.invoke() }
    }

    /**
     * Requests the recommend data once the user state is initialised: [repo] when it was already
     * fetched, else a fresh fetch, handed on to the network result handling with [sourceType].
     */
    internal fun requestRecommendDataAfterInit(repo: RecommendV3BaseRepo?, sourceType: Int) {
        viewModelScope.launch {
            MLog.d(tag, "[requestRecommendData] request after init ")
            // A new RecommendDataUseCase is created for each call. Its result goes to
            // invokeNetwork together with the shared callbacks map, whether it is null or not.
            val result = repo ?: RecommendDataUseCase().fetchRecommendData()
            invokeNetwork(result, sourceType, callbacks)
        }
    }

    /**
     * Publishes repository to recommendRepo on the main dispatcher, so the flow's value changes
     * from the main thread.
     */
    private suspend fun dispatchRecommendData(
        repository: RecommendV3BaseRepo?,
        flushLevel: Int,
        callbacks: WeakHashMap<Function0<Unit>, Unit>
    ) {
        withContext(Dispatchers.Main) {
            recommendRepo.value = repository
        }
    }

    /**
     * The provider is keyed on the application instance, so this UserViewModel is shared with
     * other holders of that provider instead of being scoped to this view model.
     */
    private val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    ).get(UserViewModel::class.java)

    /**
     * Looked up from the same application-wide provider; all playback started by this class goes
     * through it.
     */
    private val playSongsViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        PlaySongsViewModel.provideFactory()
    ).get(PlaySongsViewModel::class.java)

    /**
     * Each asset view model starts loading in viewModelScope as it is constructed. Its songs flow
     * is one of the three that initAsset combines to trigger rebuilds, and buildAssetSection reads
     * the current value to pick cards.
     */
    private val selfSongsViewModel = PlaySelfSongsViewModel().apply {
        updateData(viewModelScope)
    }

    private var playedSongsViewModel = PlayPlayedSongsViewModel().apply { updateData(viewModelScope) }

    private var favSongListViewModel = PlayFavSongListViewModel().apply { updateData(viewModelScope) }

    /**
     * Callbacks fired after network handling. WeakHashMap keys let a lambda be dropped once nobody
     * else holds it, and addCallback stores 1 as every value.
     */
    internal val callbacks = WeakHashMap<() -> Unit, Int>()

    /**
     * Last successful recommend payload. loadCachedRecommendData writes it from the cache and
     * invokeNetwork from the server, and asset-triggered rebuilds reuse it through
     * getRecommendData.
     */
    internal var recommendData: RecommendV3New20thData? = null

    private var openIdInfo: OpenIdInfo? = null

    private var lastRequestTime = 0L

    private val cacheExpireMillis = 10 * 1000

    /**
     * Serialises parseRecommendData, so one build and its enqueue finish before the next begins.
     * Rebuilds can come from the network, asset and settings coroutines at the same time.
     */
    private val requestMutex = Mutex()

    /**
     * Held weakly so this view model does not keep the list helper alive. Once the helper has been
     * collected, built lists are dropped.
     */
    private var updateHelperRef: WeakReference<RecycleUpdateHelper> = WeakReference(null)

    /**
     * Mirrors the recommend switch. listenSettingStatus compares new settings against it, and
     * buildRecommendItems reloads it from preferences on every build.
     */
    internal var personalEnabled = false

    internal val tag = "RecommendV3ViewModel"

    /**
     * Properties are initialised in textual order before this block runs. The view models and maps
     * above must stay declared before it, or the listeners started here would see them unset.
     */
    init {
        listenUserStatus()
        listenSettingStatus()
        HealFunctionManager.initialize()
        initAsset()
    }

    /**
     * Seeds personalEnabled from preferences, then collects the settings state. Only a value that
     * differs from the current flag is stored and starts a load with request tag 2, so a first
     * emission equal to the preference causes no request.
     */
    private fun listenSettingStatus() {
        val switches3 = SwordSwitches.switches3
        // When bit 6 of switches3 entry 803 is set, the call is first handed to SwordProxy, and if
        // it reports isSupported the method returns without running its body. The same pattern,
        // with its own entry, bit and id, opens most methods below. Methods that return a value
        // return the proxy's result cast to their type.
        if (switches3 != null && (switches3[803].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 28831)
            if (proxyResult.isSupported) {
                return
            }
        }
        personalEnabled = TvPreferences.getInstance().isRecommendSwitch
        viewModelScope.launch {
            getSettingsState().collect { state ->
                if (state != personalEnabled) {
                    personalEnabled = state
                    requestRecommendData(2)
                }
            }
        }
    }

    /**
     * Records the current open id, registers callBack (a duplicate is ignored) and starts a load
     * with the default tag 0. All three steps run in one coroutine, so the callback is registered
     * before the request starts.
     */
    fun requestDataWithUserStatus(callBack: () -> Unit) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[803].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(callBack, this, 28830)
            if (proxyResult.isSupported) {
                return
            }
        }
        viewModelScope.launch {
            openIdInfo = UserHelper.openIdInfo
            MLog.d(tag, "[listenUser] app start create data user :$openIdInfo")
            addCallback(callBack)
            requestRecommendData()
        }
    }

    /**
     * Handles a fetched repository. A null repo means nothing arrived: the callbacks fire at once
     * on the main thread and handling stops. A successful repo with data is saved under the key
     * loadCachedRecommendData reads, built into the list and kept as recommendData. After that,
     * callbacks fire only when type is 1, which includes a failed non-null repo with type 1.
     */
    internal suspend fun invokeNetwork(
        repo: RecommendV3BaseRepo?,
        type: Int,
        callbackMap: WeakHashMap<() -> Unit, Int>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[804].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(repo, type, callbackMap), this, 28835)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (repo == null) {
            withContext(Dispatchers.Main) {
                callbackMap.forEach { it.key.invoke() }
            }
            return
        }
        if (repo.isSuccess() && repo.data != null) {
            ConfigCacheHelper.saveConfig(
                "music.qqmusicCar.HomePageSvr.GetRecmPageConfV3_20th",
                repo
            )
            val isLogin2 = isLogin()
            MLog.d(tag, "[requestRecommendData] use network data isLogin :${isLogin2} ")
            // The build runs before recommendData is replaced, so getRecommendData still returns
            // the previous payload during the build; the new payload is passed in directly.
            parseRecommendData(repo.data, isLogin2)
            recommendData = repo.data
        }
        if (type != 1) {
            return
        }
        withContext(Dispatchers.Main) {
            callbackMap.forEach { it.key.invoke() }
        }
    }

    /**
     * Rebuilds the list from the stored payload whenever any of the three asset song flows emits.
     * The nested combine only signals a change and discards the values, and it yields nothing
     * until all three flows have emitted at least once.
     */
    private fun initAsset() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 28841)
            if (proxyResult.isSupported) {
                return
            }
        }
        viewModelScope.launch {
            combine(
                combine(
                    selfSongsViewModel.songs,
                    playedSongsViewModel.songs
                ) { _, _ ->
                    Unit
                },
                favSongListViewModel.songs
            ) { _, _ ->
                Unit
            }.collect {
                parseRecommendData(getRecommendData(), isLogin())
            }
        }
    }

    // ==================== 以下是构建列表数据的方法 ===============================================================================================

    private fun buildRecommendItems(
        recommend: RecommendV3New20thData?,
        screenType: Int,
        isLogin: Boolean
    ): List<HomeBaseV3Data> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() shr 4 and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(recommend, screenType, isLogin), this, 28845)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<HomeBaseV3Data>
            }
        }
        // Walks the modules in server order and appends rows for each moduleId; an unknown id adds
        // nothing. A null payload yields an empty list. With the personal switch off, the result
        // is only the closed-recommend placeholder followed by the my-music rows.
        val result = mutableListOf<HomeBaseV3Data>()
        if (recommend == null) return emptyList()
        // Cleared on every build, so only a Heal-category node in the current quality module stays
        // registered. If several nodes match, the last one set wins.
        HealFunctionManager.setCurrentNode(null)
        // Screen type 4 gives five columns and any other type gives four. Types 4 and 2 also allow
        // six song rows instead of four in module 100004.
        val column = if (screenType == 4) { 5 } else { 4 }
        val isColValid = screenType == 4 || screenType == 2
        personalEnabled = TvPreferences.getInstance().isRecommendSwitch
        if (!personalEnabled) {
            result.add(ClosePersonalRecommendData())
            result += buildMyMusicSection(isLogin)
            return result
        }
        // takeIf skips an empty module list, leaving the result empty. moduleIndex is the module's
        // position, and applySongListInfo and applySongClick store it plus one as the report
        // section.
        recommend.items?.takeIf { it.isNotEmpty() }?.forEachIndexed { moduleIndex, item ->
            when (item.moduleId) {
                // Inserts the same my-music rows as the switch-off path, at this module's place in
                // the order.
                100001 -> { // my music
                    val totalRows = buildMyMusicSection(isLogin)
                    result += totalRows
                }

                // The for-you module becomes one fixed title row plus one container row that holds
                // all its items from buildModuleItems.
                100002 -> { // for u
                    result += RecommendV3TitleData(
                        HomeV3Node(
                            title = "为你推荐",
                            jumpUrl = ""
                        )
                    )
                    result += RecommendV3PersonRecommendData(buildModuleItems(item))
                }

                100007 -> { // 分类歌单
                    // A category module with no sub items emits nothing. Otherwise a linked title
                    // row is followed by at most column cards, each with its title copied to
                    // displayTitle and its links resolved. The title's sectionIndex depends on
                    // login: 7 when logged in, 6 otherwise.
                    if (!item.subItems.isNullOrEmpty()) {
                        result += RecommendV3TitleData(
                            HomeV3Node(
                                title = "分类歌单",
                                jumpUrl = "qqmusiccar://velvidex.com/MusicHallMainFragment",
                                subItems = item.subItems
                            )
                        ).apply {
                            position = 1018430
                            width = 5017122
                            height = 1
                            rowIndex = 10000008
                            sectionIndex = if (this@RecommendV3ViewModel.isLogin()) 7 else 6
                            spanCount = 1
                            itemCount = 10014
                        }
                        item.subItems.take(column).forEachIndexed { index, node ->
                            node.displayTitle = node.title
                            result += RecommendV3AlbumContentData(resolveNodeLinks(node)).apply {
                                position = 1018430
                                width = 5017122
                                height = 1
                                rowIndex = 10000008
                                sectionIndex = index + 1
                                spanCount = 1
                                itemCount = 10014
                                traceId = node.id.toString()
                                contentStyle = 1
                                visible = true
                            }
                        }
                    }
                }

                100003 -> { // 音质专区
                    val subItems = item.subItems
                    // limit trims the list to whole rows. For example, 11 items with 4 columns
                    // give 11 - 3 = 8, which is two full rows. Fewer items than columns give 0,
                    // leaving only the title row.
                    val limit = subItems.size - subItems.size % column
                    val moduleName = item.moduleName
                    result += RecommendV3TitleData(
                        HomeV3Node(
                            title = moduleName,
                        )
                    )
                    val section = subItems.take(limit)
                    // The cards show subtitles all together or not at all, decided by whether any
                    // card in the trimmed set has a non-blank subtitle.
                    val isVisible = section.any { !it.subTitle.isNullOrBlank() }
                    section.forEachIndexed { index, node ->
                        if (node.category == DataTypeNet.Heal.value) {
                            HealFunctionManager.setCurrentNode(node)
                        }
                        // Resolved in place before wrapping, since resolveNodeLinks mutates the
                        // node and returns the same object.
                        resolveNodeLinks(node)
                        result += RecommendV3AlbumContentData(node).apply {
                            applyQualityAreaInfo(this, index)
                            visible = isVisible
                        }
                    }
                }

                100004 -> {
                    // Each group of module 100004 becomes a title row carrying a group link,
                    // followed by song cards.
                    item.subItems.forEach { group ->
                        val moduleTitle = group.title
                        // This is the group's own type, not the song's. applySongClick uses it so
                        // that album cards in a LongAudioList group get their report row.
                        val category = dataTypes.firstOrNull { it.value == group.category }
                        // 增加链接
                        group.jumpUrl = buildNodeLink(group)
                        result += RecommendV3TitleData(group).apply {
                            applySongListInfo(this, moduleIndex)
                        }
                        // Every shown song gets an id-only copy of the whole group's song list as
                        // subItems, not just the visible rows. playNode's Song branch can then
                        // queue the full group and start at the tapped id.
                        val showSongs: List<HomeV3Node>? = group.subItems?.map {
                            HomeV3Node(
                                id = it.id
                            )
                        }
                        var heightCount = 4
                        if (isColValid) {
                            heightCount = 6
                        }
                        group.subItems?.take(heightCount)
                            ?.forEachIndexed { index, node ->
                                node.subItems = showSongs
                                result += RecommendV3SongContentData(node).apply {
                                    applySongClick(this, moduleIndex, index, category)
                                    // The group title becomes the card's tag, and playNode uses it
                                    // as the folder name of the queue it starts.
                                    this.tag = moduleTitle
                                }
                            }
                    }
                }

                100005 -> {
                    item.subItems.forEachIndexed { groupIndex, group ->
                        val items = group.subItems ?: emptyList()
                        // limit again rounds down to whole rows, but taking column first caps this
                        // module at one row. For example, 7 items with 4 columns give 4 cards, and
                        // 3 items give none.
                        val limit = items.size - items.size % column
                        // 处理链接
                        group.jumpUrl = buildNodeLink(group)
                        result += RecommendV3TitleData(group).apply {
                            applySongListInfo(this@apply, moduleIndex)
                        }
                        group.subItems?.take(column)?.take(limit)?.forEach { songNode ->
                            resolveNodeLinks(songNode)
                            result += RecommendV3AlbumContentData(songNode).apply {
                                contentStyle = 1
                            }
                        }
                    }
                }

                100006 -> {
                    item.subItems.forEachIndexed { groupIndex, group ->
                        val items = group.subItems ?: emptyList()
                        val limit = items.size - items.size % column
                        // 处理链接
                        group.jumpUrl = buildNodeLink(group)
                        result += RecommendV3TitleData(group).apply {
                            applySongListInfo(this@apply, moduleIndex)
                        }
                        // Unlike module 100005 there is no one-row cap here. For example, 9 albums
                        // with 4 columns show 8 cards in two rows.
                        group.subItems?.take(limit)?.forEach { albumNode ->
                            resolveNodeLinks(albumNode)
                            result += RecommendV3AlbumContentData(albumNode).apply {
                                contentStyle = 1
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Builds the common song-list detail deep link, with type and value inserted into the query as
     * given.
     */
    private fun buildDetailUrl(type: String, value: Long): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[806].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, value), this, 28850)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "qqmusiccar://velvidex.com/DetailCommonSongListFragment?type=$type&id=$value"
    }

    /**
     * Fills in a missing jumpUrl from the node's category, then recurses into the children. A node
     * that already has a link is returned untouched, and so are its children. Playlist and
     * SongList map to type folder and Album to album, songs get no link, and an id that does not
     * parse as a number becomes 0.
     */
    private fun resolveNodeLinks(node: HomeV3Node?): HomeV3Node? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(node, this, 28846)
            if (proxyResult.isSupported) {
                return proxyResult.result as HomeV3Node
            }
        }
        val jumpUrl = node?.jumpUrl
        // A null node or one with a non-empty link ends the call here, before any category lookup
        // or recursion.
        if (jumpUrl?.isNotEmpty() == true || node == null) {
            return node
        }
        val category = node.category
        var id = 0L
        if (category == DataTypeNet.Playlist.value) {
            id = node.id?.toLongOrNull() ?: 0L
            node.jumpUrl = buildDetailUrl("folder", id)
        } else if (category == DataTypeNet.Song.value) {
            // 歌曲没有详情页链接
        } else if (category == DataTypeNet.Album.value) {
            id = node.id?.toLongOrNull() ?: 0L
            node.jumpUrl = buildDetailUrl("album", id)
        } else if (category == DataTypeNet.SongList.value) {
            id = node.id?.toLongOrNull() ?: 0L
            node.jumpUrl = buildDetailUrl("folder", id)
        }
        // Children are resolved after the parent, and each child gets the same early return if it
        // already has a link.
        node.subItems?.forEach { resolveNodeLinks(it) }
        return node
    }

    /**
     * Stamps the report fields on quality-zone cards that playNode later joins into the play path.
     * Position, width, row and span are fixed, and sectionIndex is the index made one-based.
     * itemCount and traceId depend on the category: Playlist cards use the node id as traceId and
     * the other known categories use "1". Unknown categories keep their itemCount and get traceId
     * "0".
     */
    private fun applyQualityAreaInfo(data: RecommendBaseV3Data?, index: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, index), this, 28847)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (data == null) return
        data.apply {
            position = 1018429
            width = 5017121
            height = 1
            rowIndex = 65
            sectionIndex = index + 1
            spanCount = 1
            val category = data.node?.category
            if (category == DataTypeNet.QualityAreaItem.value) {
                itemCount = 42800571
                traceId = "1"
            } else if (category == DataTypeNet.ChildArea.value) {
                itemCount = 42800634
                traceId = "1"
            } else if (category == DataTypeNet.NewSongAlbum.value) {
                itemCount = 10046
                traceId = "1"
            } else if (category == DataTypeNet.Playlist.value) {
                itemCount = 10014
                traceId = data.node?.id.toString()
            } else if (category == DataTypeNet.PodcastArea.value) {
                itemCount = 42800148
                traceId = "1"
            } else {
                traceId = "0"
            }
        }
    }

    /**
     * Stamps the report fields on group title rows. sectionIndex is the module position plus one,
     * and traceId is the node id, or "0" when the id is null or empty. rowIndex and itemCount are
     * set only for the three list categories; other categories keep whatever they had, and width
     * is never set here.
     */
    private fun applySongListInfo(data: RecommendBaseV3Data?, section: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, section), this, 28848)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (data == null) return
        data.apply {
            position = 1010067
            height = 1
            traceId = data.node?.id?.takeIf { it.isNotEmpty() } ?: "0"
            sectionIndex = section + 1
            spanCount = 1
            val category = data.node?.category
            if (category == DataTypeNet.SongList.value) {
                rowIndex = 67
                itemCount = 10058
            } else if (category == DataTypeNet.PlaylistList.value) {
                rowIndex = 64
                itemCount = 10014
            } else if (category == DataTypeNet.LongAudioList.value) {
                rowIndex = 10000016
                itemCount = 10004
            }
        }
    }

    /**
     * Builds a group link from the category of the group's first child. A first child of type
     * Song, Playlist or Album gives a link. Any other type, a group without children or a null
     * node gives an empty string.
     */
    private fun buildNodeLink(node: HomeV3Node?): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[806].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(node, this, 28851)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        if (node == null) {
            return ""
        }
        val category = dataTypes.firstOrNull {
            it.value == node.subItems?.firstOrNull()?.category
        }
        return when (category) {
            DataTypeNet.Song -> {
                // The song ids are joined with commas and then encoded, so ids 11 and 12 give
                // songs=11%2C12; the title is encoded the same way.
                val songs = node.subItems?.map { it.id }?.toList() ?: emptyList()
                val songsString = songs.joinToString(",")
                "qqmusiccar://velvidex.com/FeedSongFragment?songs=${Uri.encode(songsString)}&title=${Uri.encode(node.title)}"
            }

            DataTypeNet.Playlist, DataTypeNet.Album -> {
                // Playlist children go under the folders parameter and Album children under
                // albums. Each child becomes a FeedSongListData with its id parsed to a number, or
                // 0 when it is not numeric.
                val albumType = if (category == DataTypeNet.Playlist) "folders" else "albums"
                val folders = node.subItems?.map {
                    FeedSongListData(
                        dissId = it.id?.toLongOrNull() ?: 0L,
                        cover = it.pic,
                        title = it.title,
                        subtitle = it.subTitle,
                        reportInfo = it.reportInfo
                    )
                } ?: emptyList()
                // The folder list is serialized to JSON and placed in the query string encoded,
                // with the same applied to the title.
                val foldersString = GsonHelper.safeObjectToString(folders)
                "qqmusiccar://velvidex.com/FeedSongListFragment?$albumType=${Uri.encode(foldersString)}&title=${Uri.encode(node.title)}"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Picks which asset cards to show. Cards with non-empty song lists come first, in the order
     * recent, played, favList, and empty cards then fill up to the slot count: 2 for screen types
     * 4 and 2, 1 otherwise. For example, a type-4 screen where only played has songs gives
     * [played, recent], and a narrow screen where all three have songs gives [recent].
     */
    private fun buildAssetSection(screenType: Int): List<RecommendV3AssetData> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(screenType, this, 28842)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<RecommendV3AssetData>
            }
        }
        val isFixWidth = screenType == 4 || screenType == 2
        val recent = RecommendV3AssetData(
            HomeV3Node(
                jumpUrl = "self"
            )
        ).apply {
            assetViewModel = selfSongsViewModel
            this.position = 1018428
            width = 5017120
        }
        val played = RecommendV3AssetData(
            HomeV3Node(
                jumpUrl = "played"
            )
        ).apply {
            assetViewModel = playedSongsViewModel
            this.position = 1018427
            width = 5017119
        }
        val favList = RecommendV3AssetData(
            HomeV3Node(
                jumpUrl = "favSongList"
            )
        ).apply {
            assetViewModel = favSongListViewModel
            this.position = 1019517
            width = 5018213
        }
        val assets = listOf(
            recent to selfSongsViewModel.songs.value,
            played to playedSongsViewModel.songs.value,
            favList to favSongListViewModel.songs.value
        ).filter { it.second.isNotEmpty() }.map { it.first }.toMutableList()

        val maxCount = if (isFixWidth) 2 else 1
        if (assets.size < maxCount) {
            val missing = listOf(
                recent, played, favList
            ).filter { it !in assets }
            assets.addAll(missing.take(maxCount - assets.size))
        }
        return assets.take(maxCount)
    }

    /**
     * Returns an empty list unless the user is logged in and UniteConfig allows personal assets.
     * Otherwise it returns, in this order: a title built from the VIP nickname (a fixed fallback
     * when the nickname is null or empty), a favourite-songs card, the asset cards from
     * buildAssetSection and a local-music card.
     */
    private fun buildMyMusicSection(isLogin: Boolean): List<HomeBaseV3Data> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(isLogin, this, 28843)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<HomeBaseV3Data>
            }
        }
        val totalRows = mutableListOf<HomeBaseV3Data>()
        if (isLogin && UniteConfig.isPersonalAssetShown()) {
            val name = UserHelper.vipInfo?.nickName?.takeIf { it.isNotEmpty() } ?: "用户"
            val title = RecommendV3TitleData(
                HomeV3Node(
                    title = "${name}的音乐",
                    jumpUrl = "",
                )
            )
            totalRows += title
            // add fav songs
            totalRows += RecommendV3AssetData(
                HomeV3Node(
                    jumpUrl = "myfav"
                )
            ).apply {
                // A new PlayFavSongsViewModel, and below a new LocalAssetMusicViewModel, is
                // created on every build. This differs from the three asset view models held as
                // fields and released in onCleared.
                assetViewModel = PlayFavSongsViewModel()
                this.position = 1010075
                width = 5008771
            }
            // add music assets
            totalRows += buildAssetSection(UIResolutionHandle.getResolutionType())
            // add local music asset
            totalRows += RecommendV3AssetData(
                HomeV3Node(
                    jumpUrl = "localSong"
                )
            ).apply {
                assetViewModel = LocalAssetMusicViewModel()
            }
        }
        return totalRows
    }

    /**
     * Wraps each sub item of the for-you module in a HomeBaseV3Data with report fields. Playlist,
     * RcItem, SingerList and TopListList items get the node id as traceId and their own itemCount.
     * Any other category gets height 0, which makes playNode and playRecommendItem leave the play
     * path empty.
     */
    private fun buildModuleItems(moduleData: RecommendV3New20thModuleData?): List<HomeBaseV3Data> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[805].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(moduleData, this, 28844)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<HomeBaseV3Data>
            }
        }
        if (moduleData == null) {
            return mutableListOf()
        }
        return (moduleData.subItems ?: emptyList()).map {
            HomeBaseV3Data(
                node = it,
            ).apply {
                position = 1010067
                width = 5008757
                height = 1
                rowIndex = 51
                sectionIndex = 1
                spanCount = 1
                val category = it.category
                if (category == DataTypeNet.Playlist.value
                    || category == DataTypeNet.RcItem.value) {
                    traceId = it.id.toString()
                    itemCount = 10014
                } else if (category == DataTypeNet.SingerList.value) {
                    traceId = it.id.toString()
                    itemCount = 2015
                } else if (category == DataTypeNet.TopListList.value) {
                    traceId = it.id.toString()
                    itemCount = 10005
                } else {
                    height = 0
                }
            }
        }
    }

    /**
     * Sets the report fields on song cards. section is the module position and group the row
     * within its group; both are stored one-based, with the row in spanCount. Song and Playlist
     * cards get their row and item counts. An Album card gets them only when its group is a
     * LongAudioList; otherwise both stay as they were.
     */
    private fun applySongClick(
        data: RecommendBaseV3Data?,
        section: Int,
        group: Int,
        net: DataTypeNet?
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[806].toInt() and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, section, group, net), this, 28849)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (data == null) return
        data.apply {
            position = 1010067
            width = 5008757
            height = 1
            traceId = node?.id.toString()
            sectionIndex = section + 1
            spanCount = group + 1
            val category = this.node?.category
            if (category == DataTypeNet.Song.value) {
                rowIndex = 67
                itemCount = 10058
                // apply is inline, so this return leaves applySongClick itself, not just the
                // lambda.
                return
            }
            if (category == DataTypeNet.Playlist.value) {
                rowIndex = 64
                itemCount = 10014
                return
            }
            if (category == DataTypeNet.Album.value) {
                if (net == DataTypeNet.LongAudioList) {
                    rowIndex = 10000016
                    itemCount = 10004
                    return
                }
            }
        }
    }

    /**
     * Builds the list for the current screen type under requestMutex and hands it to the update
     * helper. The network, asset and settings paths all call this, and the lock keeps builds and
     * enqueues one at a time. Nothing is enqueued when the helper has been collected or was never
     * set.
     */
    internal suspend fun parseRecommendData(data: RecommendV3New20thData?, isLogin: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[804].toInt() shr 3 and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, isLogin), this, 28836)
            if (proxyResult.isSupported) {
                return
            }
        }
        requestMutex.withLock {
            val screenType = UIResolutionHandle.getResolutionType()
            val newData = buildRecommendItems(data, screenType, isLogin)
            updateHelperRef.get()?.enqueueUpdate(newData)
        }
    }

    /**
     * Reads the payload that invokeNetwork saved under the same config key. Only a successful
     * cached repo replaces recommendData; a missing or failed one leaves the current value. It
     * does not rebuild the list itself.
     */
    private fun loadCachedRecommendData() {
        val hasConfig =
            ConfigCacheHelper.hasConfig("music.qqmusicCar.HomePageSvr.GetRecmPageConfV3_20th")
        if (hasConfig) {
            val recommendRepo = ConfigCacheHelper
                .getFromFile<RecommendV3BaseRepo>(
                    "music.qqmusicCar.HomePageSvr.GetRecmPageConfV3_20th"
                )
            if (recommendRepo != null && recommendRepo.isSuccess()) {
                recommendData = recommendRepo.data
            }
        }
        MLog.d(
            tag,
            "[requestRecommendData] hasCache ${hasConfig} " +
                " success ${getRecommendData() != null} "
        )
    }

    /**
     * In edge mode it asks UserHelper directly. Otherwise the cached user counts as logged in only
     * when the uin is non-empty and not "0", so null, "" and "0" all give false.
     */
    private fun isLogin(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[804].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 28837)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return if (UserHelper.isEdgeMode()) {
            UserHelper.isLoggedIn()
        } else {
            val userInfo = UserHelper.cacheUser
            val uin = userInfo.uin
            MLog.d(tag, "[isLogin] uin : $uin")
            !(uin.isNullOrEmpty() || uin == "0")
        }
    }

    /**
     * A null callback and one already registered are ignored. The check compares lambda instances,
     * so two separately created lambdas with the same body are both kept.
     */
    fun addCallback(callback: (() -> Unit)?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[804].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(callback, this, 28833)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (callbacks.containsKey(callback)) return
        callback?.let { callbacks[it] = 1 }
    }

    /**
     * Releases the listeners of the three field-held asset view models after the base class has
     * run. viewModelScope, and with it every collecting coroutine started above, is cancelled by
     * the framework on clear.
     */
    override fun onCleared() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[806].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 28852)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onCleared()
        favSongListViewModel.unregisterFolderListener()
        playedSongsViewModel.onDetach()
        selfSongsViewModel.unbind()
    }

    /**
     * A null helper is ignored and the previous reference stays. Otherwise the new helper replaces
     * the old one and receives every later build.
     */
    fun setUpdateHelper(helper: RecycleUpdateHelper?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[803].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(helper, this, 28829)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (helper == null) return
        updateHelperRef = WeakReference(helper)
    }

    /**
     * Returns the sum of the ids plus their count: [3, 5] gives 8 + 2 = 10, and an empty list
     * gives 0. playNode passes the result as songListName for song queues.
     */
    fun sumIds(ids: List<Long>): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[804].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(ids, this, 28840)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return ids.sum() + ids.size
    }

    fun getRecommendData(): RecommendV3New20thData? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[803].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 28828)
            if (proxyResult.isSupported) {
                return proxyResult.result as RecommendV3New20thData?
            }
        }
        return recommendData
    }

    /**
     * Plays the card's node as a folder, using its numeric id or 0 when the id is not numeric. The
     * node's subtitle becomes the folder name. The from path gets the node's favourite count
     * appended unless that count is 0.
     */
    fun playRecommendItem(data: HomeBaseV3Data?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[804].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(data, this, 28839)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (data == null) {
            return
        }
        val node = data.node ?: return
        val favCount = HomeV3Node.getFavCount(node).let {
            if (it != 0) it.toString() else ""
        }
        // A card with height 0 or less carries no play path. Otherwise the path joins the fields
        // with underscores: height 1, position 1010067, sectionIndex 1, spanCount 1, itemCount
        // 10014 and traceId 42 give 1_1010067_1_1_10014_42.
        val pathData = if (data.height <= 0) null else data
        val pathContent = pathData?.let {
            "${it.height}_" +
                "${it.position}_" +
                "${it.sectionIndex}_" +
                "${it.spanCount}_" +
                "${it.itemCount}_" +
                "${it.traceId}"
        }
        val reportStack = ExtArgsStack.from(node.reportInfo)
        val info = ExtraInfo().apply {
            setFromPath(PlayFromHelper.getFromString() + favCount)
            appendArgsStack(reportStack)
            setTjCar(pathContent)
            this.folderInfo = FolderInfo().apply {
                dissName = node.subTitle
                id = node.id?.toLongOrNull() ?: 0L
            }
        }
        playSongsViewModel.playFolder(node.id?.toLongOrNull() ?: 0L, info)
    }

    /**
     * The play button of a personal recommendation card: plays the card's node. With [play]
     * false (the daily card on its first tap of the day) nothing is started.
     */
    fun playRecommend(data: HomeBaseV3Data?, play: Boolean = true) {
        MLog.d(tag, "[playRecommend] play: $play, node: ${data?.node?.id}")
        if (play) {
            playNode(data)
        }
    }

    /** A tap on a song card: plays the card's song. */
    fun onCardClicked(data: HomeBaseV3Data?) {
        playNode(data)
    }

    /**
     * Chooses how to play a card from its node's category: a song queue, an album, a folder, a
     * song list or a rank list; any other category does nothing. The extra info, play path and
     * folder name are built before the null checks. A null node or node id ends the call without
     * playing.
     */
    fun playNode(
        data: HomeBaseV3Data?,
        qualityParam: PlayQualityParam = PlayQualityParam(),
        checkDolby: Boolean = true
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[804].toInt() shr 5 and 1) > 0) {
            val proxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, qualityParam, checkDolby), this, 28838)
            if (proxyResult.isSupported) {
                return
            }
        }
        val node = data?.node
        MLog.d(tag, "[play] node is ${node} ")
        val category = dataTypes.firstOrNull {
            it.value == node?.category
        }

        val favCount = HomeV3Node.getFavCount(node).let {
            if (it != 0) it.toString() else ""
        }
        val reportStack = ExtArgsStack.from(node?.reportInfo)
        // Builds the same underscore-joined path as playRecommendItem, except that a null or empty
        // traceId is written as "0".
        val pathContent = data?.takeIf { it.height > 0 }?.let {
            val traceId = it.traceId?.takeIf { id -> id.isNotEmpty() } ?: "0"
            "${it.height}_" +
                "${it.position}_" +
                "${it.sectionIndex}_" +
                "${it.spanCount}_" +
                "${it.itemCount}_" +
                "$traceId"
        }
        val info = FolderInfo().apply {
            id = node?.id?.toLongOrNull() ?: 0L
            // The title is used as the folder name when it is non-empty, and the subtitle
            // otherwise. The Song branch may replace this name with the card's tag.
            dissName = if (node != null && node.title?.isNotEmpty() == true) {
                node.title
            } else {
                node?.subTitle
            }
        }
        val extra = ExtraInfo()
            .apply {
                setFromPath(PlayFromHelper.getFromString() + favCount)
                appendArgsStack(reportStack)
                setTjCar(pathContent)
            }
        extra.folderInfo = info
        if (node == null) {
            return
        }
        val nodeId = node.id ?: return
        when (category) {
            DataTypeNet.Song -> {
                // Song cards from module 100004 carry the group's ids as subItems, so the whole
                // group is queued and playback starts at the tapped song's position. A card
                // without those ids plays only its own id.
                val songs = node.subItems?.mapNotNull { it.id?.toLongOrNull() } ?: listOf()
                val tag = data.tag
                if (tag != null) {
                    val fInfo = (extra.folderInfo ?: FolderInfo()).apply { dissName = tag }
                    extra.folderInfo = fInfo
                }
                if (songs.isNotEmpty()) {
                    val extrasMap = songs.associateWith { extra }
                    playSongsViewModel
                        .playSongList(
                            songs,
                            songs.indexOf(nodeId.toLong()),
                            qualityParam,
                            extrasMap,
                            4,
                            sumIds(songs)
                        )
                } else {
                    val songs = listOf(nodeId.toLong())
                    val extrasMap = songs.associateWith { extra }
                    playSongsViewModel.playSongList(
                        listOf(nodeId.toLong()),
                        0,
                        qualityParam,
                        extrasMap,
                        4
                    )
                }
            }

            DataTypeNet.Album -> {
                playSongsViewModel.playAlbum(nodeId.toLong(), qualityParam, extra)
            }

            DataTypeNet.Playlist, DataTypeNet.RcItem -> {
                playSongsViewModel.playFolder(
                    nodeId.toLong(),
                    22,
                    qualityParam = qualityParam,
                    extraInfo = extra
                )
            }

            // Queues every child that has a numeric id and passes no start index, so
            // playSongList's default start position applies.
            DataTypeNet.SongList -> {
                val songs = node.subItems?.mapNotNull { it.id?.toLongOrNull() }?.toList()
                    ?: listOf()
                val extrasMap = songs.associateWith { extra }
                playSongsViewModel.playSongList(
                    songs,
                    qualityParam = qualityParam,
                    extraInfoMap = extrasMap,
                    songType = 4,
                    songListName = sumIds(songs)
                )
            }

            // Only the rank-list call is guarded. An exception is logged and a failure toast is
            // shown instead of being thrown on.
            DataTypeNet.TopListList -> {
                try {
                    playSongsViewModel.playRankList(nodeId.toLong(), extra)
                } catch (e: Exception) {
                    MLog.e(tag, "[play] error ${e}")
                    ToastBuilder.showToast("播放失败")
                }
            }

            else -> {
            }
        }
    }

    companion object
}
