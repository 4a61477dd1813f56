/*
 * Keeps the signed-in user's state for the UI and fans login changes out to the playback and
 * download layers. Login callbacks from the UserManagerListener overrides and SDK LoginEvents
 * update StateFlows for the user id, VIP status bit flags and user icons. refreshUser pushes the
 * current VipInfo into a shared flow, whose collector in init logs it and stores it as
 * currentVipInfo for later consistency checks. The init block registers an event handler, which
 * onCleared unregisters, and a one-shot init-end callback that runs onRecoverWeakLoginStatus. A
 * separate StateFlow holds the "my music" entry summaries, refreshed on Dispatchers.IO from the
 * favourites, folder, album, local-song and long-audio sources.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusiccar.business.image.AlbumUtil
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.v2.data.longradio.paging.LongRadioFavPodcastPagingSource
import com.tencent.qqmusiccar.v2.model.mine.MineMusicData
import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import com.tencent.qqmusiccar.v2.model.mine.updateFavAndFolder
import com.tencent.qqmusiccar.v2.model.mine.updateLocal
import com.tencent.qqmusiccar.v2.model.mine.updateLongRadio
import com.tencent.qqmusiccar.v2.model.mine.updatePodcast
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.BusinessEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Iconlist
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.core.player.PlayerSongSkipIntroManager
import com.tencent.qqmusiccar.business.musicdownload.DownloadManager_Songs
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager
import com.tencent.qqmusiccar.business.userdata.songcontrol.SongControlManager
import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy
import com.tencent.qqmusiccar.common.pojo.UserPreference
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.sp.SoundQualityPreference
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.data.mine.impl.JoinVipRepository
import com.tencent.qqmusiccar.v2.data.mine.impl.MineRepository
import com.tencent.qqmusiccar.v2.model.mine.UserIcon
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper as CommonMusicPlayerHelper
import com.tencent.qqmusicplayerprocess.audio.playermanager.hifi.HifiQualityController
import com.tencent.qqmusicplayerprocess.url.DownloadUrlManger
import com.tencent.qqmusicplayerprocess.url.IotPlayUrlManager
import com.tencent.qqmusicplayerprocess.url.PlayUrlManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.business.listener.FavSongListListener
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Has two ways to build it: the no-arg constructor creates new repositories, while provideFactory
 * passes the lazily created instances held in the companion object, so view models built by the
 * factory share them.
 */
class UserViewModel(
    private val mineRepository: IMineRepository,
    private val joinVipConfigRepository: JoinVipRepository
) : ViewModel(), LoginCallbackHolder.UserManagerListener {

    /**
     * Last VipInfo seen by the vipInfoSharedFlow collector in init, and null until the first
     * emission; checkLocalUserConsistency compares it with UserHelper's current value.
     */
    private var currentVipInfo: VipInfo? = null

    /**
     * Has no replay and no extra buffer, so emit suspends until subscribers take the value; the
     * Eagerly-started shareIn below subscribes at once, and collectors that arrive later miss
     * earlier values.
     */
    private val vipInfoFlow = MutableSharedFlow<VipInfo?>()
    internal val vipInfoSharedFlow = vipInfoFlow.shareIn(
        viewModelScope,
        SharingStarted.Eagerly,
        replay = 0
    )

    /**
     * Starts from the persisted last VIP state; observeVipStatusChange collects it from init, and
     * that first, persisted value is skipped through ignoreVipStatusChange.
     */
    private val vipStatusState = MutableStateFlow(value = UserPreference.getInstance().lastUserVipState)
    internal val vipStatusStateFlow = vipStatusState.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        vipStatusState.value
    )

    /**
     * Seeded with the current uin and set again on every login callback; StateFlow drops equal
     * values, so collectors run only when the uin actually differs.
     */
    private val userIdState = MutableStateFlow(value = UserHelper.getUinLong())
    internal val userIdStateFlow = userIdState.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        userIdState.value
    )

    /**
     * Fed by the userIdStateFlow collector in init, including for the initial value; it is Lazily
     * shared with replay 0, so ids emitted before anyone collects are lost.
     */
    private val userIdChangeFlow = MutableSharedFlow<Long>()
    internal val userIdChangeSharedFlow = userIdChangeFlow.asSharedFlow().shareIn(
        viewModelScope,
        SharingStarted.Lazily,
        replay = 0
    )

    /**
     * Replaced with a new list on each updateUserIcons; StateFlow compares by equals, so an equal
     * list does not notify collectors again.
     */
    private val userIconsState =
        MutableStateFlow<ArrayList<UserIcon>>(value = ArrayList())
    private val userIconsStateFlow = userIconsState.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        userIconsState.value
    )

    /**
     * True so that the first vipStatusStateFlow value, which is only the stored state, is not
     * handled as a change; cleared by that first collection.
     */
    private var ignoreVipStatusChange = true
    /**
     * Lets refreshUser cancel an earlier run that is still pending, so that at most one refresh is
     * active.
     */
    private var refreshJob: Job? = null

    /**
     * Only LoginEvents with codes 1000, 1011 or 1013 update the icons; data that is not a VipInfo
     * becomes null, which leaves an empty icon list.
     */
    private val businessEventHandler =
        BusinessEventHandler { businessEvent: BaseBusinessEvent ->
            if (businessEvent !is LoginEvent) {
                return@BusinessEventHandler
            }
            val loginEvent: LoginEvent = businessEvent
            when (loginEvent.getCode()) {
                1000,
                1011,
                1013 -> {
                    val userInfo = (loginEvent.getData() as? VipInfo)
                    updateUserIcons(userInfo)
                }
            }
        }

    private var userManagerListenerProxy: UserManagerListenerProxy? = null

    /**
     * Order matters: the handler must be registered here because onCleared unregisters it, and the
     * collectors start before any login callback can update the flows.
     */
    init {
        userManagerListenerProxy = UserManagerListenerProxy(this)
        OpenApiSDK.registerBusinessEventHandler(businessEventHandler)

        observeVipStatusChange()
        // For each distinct user id this syncs the user to the player service off the main thread,
        // then emits on userIdChangeFlow in its own coroutine. This way a suspended emit does not
        // hold up the collect loop. It reads .value, so the id emitted is the latest one at emit
        // time.
        viewModelScope.launch(Dispatchers.Default) {
            userIdStateFlow.collect {
                CommonMusicPlayerHelper.getInstance()?.syncUserToService()
                viewModelScope.launch {
                    userIdChangeFlow.emit(userIdStateFlow.value)
                }
            }
        }

        // The callback removes itself after its first run, so onRecoverWeakLoginStatus runs once
        // for this registration.
        LoginCallbackHolder.addInitEndCallback(object : LoginCallbackHolder.InitEndCallback {
            override fun onInitEnd() {
                MLog.e(TAG, "UserManager#initEnd.")
                UserHelper.saveUserCache()
                LoginCallbackHolder.removeInitEndCallback(this)
                onRecoverWeakLoginStatus()
            }
        })

        // Logs each VipInfo pushed by refreshUser and records it as currentVipInfo; a null info
        // logs nulls and clears currentVipInfo.
        viewModelScope.launch {
            vipInfoSharedFlow.collect { info ->
                val name = info?.nickName
                val isVip = info?.isVip()
                val isSuperVip = info?.isSuperVip()
                val result = StringBuilder().apply {
                    append("user changed. name:")
                    append(name)
                    append("  ")
                    append("vip:")
                    append(isVip)
                    append(" ")
                    append("superVip:")
                    append(isSuperVip)
                }.toString()
                MLog.i(TAG, result)
                currentVipInfo = info
            }
        }
    }

    constructor() : this(MineRepository(), JoinVipRepository())

    // Maps the stored 2.x sound-quality preference to the 3.x quality value.
    private fun checkDefaultSoundQuality() {
        // A stored value of -1 means there is nothing to migrate. Example: stored 2 maps to 5,
        // which is saved to the player. Stored 5 is unmapped, gives -1, and nothing is saved. In
        // both cases the stored value is reset to -1, so the mapping runs at most once per stored
        // value.
        val version2XQuality = SoundQualityPreference.getPlayQuality(-1)
        if (version2XQuality != -1) {
            val version3XQuality = when (version2XQuality) {
                0 -> 0
                1 -> 4
                2 -> 5
                3 -> 6
                4 -> 13
                6 -> 12
                7 -> 21
                else -> -1
            }
            MLog.i(TAG, "checkDefaultSoundQuality. version2XQuality: $version2XQuality, version3XQuality: $version3XQuality")
            if (version3XQuality != -1) {
                MusicPlayerHelper.getInstance().savePlayerPreference(version3XQuality)
            }
            SoundQualityPreference.setPlayQuality(-1)
        }
    }

    private fun checkLocalUserConsistency() {
        // Compares with equals; on a mismatch refreshUser re-emits the info, and currentVipInfo is
        // updated asynchronously by the init collector, not before this method returns.
        if (UserHelper.getVipInfo() != currentVipInfo) {
            MLog.w(TAG, "[WARN] localUser not equal to userManager, maybe sth. wrong!!!")
            refreshUser()
        }
    }

    private fun observeVipStatusChange() {
        viewModelScope.launch {
            // After the skipped first value, each new flags value is persisted. The folder manager
            // is flagged if it is not ready yet, the sound-quality migration is retried, and song
            // control is refreshed with 500.
            vipStatusStateFlow.collect { vipStatus ->
                MLog.i(TAG, "[observeVipStatusChange] userVipStatus: $vipStatus")
                if (ignoreVipStatusChange) {
                    ignoreVipStatusChange = false
                    return@collect
                }
                UserPreference.getInstance().lastUserVipState = vipStatus
                if (SpecialFolderManager.getInstance().isReady.not()) {
                    MLog.w(TAG, "[WARN] user vip status changed before last playlist load finish.")
                    SpecialFolderManager.seekRequested = true
                }
                checkDefaultSoundQuality()
                SongControlManager.getInstance().updateAllSongControl(500)
            }
        }
    }

    /**
     * 之前登录态是弱登录，当前已经恢复为强登录，Initialize过程结束，触发相关流程。
     */
    private fun onRecoverWeakLoginStatus() {
        // The user id is updated first so that player sync and id-change collectors see the new
        // uin. The flags are then computed twice, here and in refreshVipStatusState; StateFlow
        // dedup means the second update only notifies when they differ. Its consistency check may
        // call refreshUser again, which cancels the first run if it is still pending.
        userIdState.update { UserHelper.getUinLong() }
        refreshUser()
        vipStatusState.update {
            computeUserStatusFlags()
        }
        updateUserIcons(UserHelper.getVipInfo())
        viewModelScope.launch(Dispatchers.Default) {
            HotfixManagerProxy.checkUpdate()
        }

        refreshVipStatusState()
        userManagerListenerProxy?.recoverWeakLoginStatus()
        checkDefaultSoundQuality()
    }

    /**
     * A null user or a null icon list gives an empty list; otherwise each Iconlist entry is copied
     * in order as a UserIcon with its width, height and source URL.
     */
    private fun updateUserIcons(userInfo: VipInfo?) {
        MLog.d(TAG, "updateUserIcons : $userInfo")
        val iconsUI = userInfo?.userIconsUI
        val iconList: List<Iconlist>? =
            if (userInfo == null || iconsUI == null) {
                null
            } else iconsUI.iconlist
        val userIcons = ArrayList<UserIcon>()
        if (iconList != null && !iconList.isEmpty()) {
            var i: Int = 0
            while (i < iconList.size) {
                val width = iconList[i].width
                val height = iconList[i].height
                val url = iconList[i].srcUrl
                userIcons.add(UserIcon(height = height, srcUrl = url, width = width))
                ++i
            }
        }
        userIconsState.update {
            userIcons
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init, so the SDK no longer calls back into a cleared view
        // model.
        OpenApiSDK.unregisterBusinessEventHandler(businessEventHandler)
    }

    fun logout() {
        OpenApiSDK.getLoginApi().logout()
    }

    // Bit flags: 1 = vip info present, 2 and 16 = vip, 4 = FFB vip, 8 = yearly green vip,
    // 32 = super vip, 256 = long audio vip.
    fun computeUserStatusFlags(): Int {
        // Example: VIP info present, isVip and isSuperVip true, others false gives 1|2|16|32 = 51.
        // No VIP info gives 0. If a check throws, the bits set before it are still returned.
        var flag = 0
        try {
            val vipInfo = UserHelper.getVipInfo()
            vipInfo?.let {
                flag = flag or 1
                if (vipInfo.isVip) {
                    flag = flag or 2
                }
                if (vipInfo.isFFBVip()) {
                    flag = flag or 4
                }
                if (vipInfo.yearGreenVipFlag == 1) {
                    flag = flag or 8
                }
                if (vipInfo.isVip) {
                    flag = flag or 16
                }
                if (vipInfo.isSuperVip) {
                    flag = flag or 32
                }
                if (vipInfo.isLongAudioVip()) {
                    flag = flag or 256
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
        return flag
    }

    fun getUserIdChangeSharedFlow() = userIdChangeSharedFlow
    fun getVipInfoSharedFlow() = vipInfoSharedFlow
    fun getUserIconsStateFlow() = userIconsStateFlow
    fun getUserIdStateFlow() = userIdStateFlow
    fun getVipStatusStateFlow() = vipStatusStateFlow

    /** Rebuilds the user's icon list from the current VIP info (getUserIconsStateFlow). */
    fun fetchUserIcon() = updateUserIcons(UserHelper.getVipInfo())

    /** true while a user is logged in; re-read whenever a login callback updates the uin. */
    fun getLoginStateFlow(): Flow<Boolean> = userIdStateFlow.map { UserHelper.isLogin() }.distinctUntilChanged()

    // ---- "my music" entries (favourites, song lists, local, long radio, podcast) ----

    private val mineMusicDataState = MutableStateFlow(MineMusicData())

    /** The "my music" entries: cover of the first item and the item count of each section. */
    fun getMineMusicDataFlow(): StateFlow<MineMusicData> = mineMusicDataState

    /** The same entries as getMineMusicDataFlow(), under the name the favourites part reads. */
    fun mineFavMusicAndFolderFlow(): StateFlow<MineMusicData> = mineMusicDataState

    /**
     * Emits each time the favourite songs change: the list was (re)loaded, or a song was added to
     * or removed from it. Listens to MyFavManager while collected.
     */
    fun getFavChangedFlow(): Flow<Unit> = callbackFlow {
        // Add, delete and load successes each send Unit; failures send nothing. The listener is
        // removed when the collector stops, through awaitClose.
        val listener = object : FavSongListListener {
            override fun onLoadFavSongSuc(list: ArrayList<SongInfo>?) {
                trySend(Unit)
            }

            override fun onAddFavSongSuc(songInfo: SongInfo?) {
                trySend(Unit)
            }

            override fun onDeleteFavSongSuc(songInfo: SongInfo?) {
                trySend(Unit)
            }

            override fun onFavSongOperationFail(errorType: Int, songInfo: SongInfo?) {
            }
        }
        MyFavManager.getInstance().addListener(listener)
        awaitClose { MyFavManager.getInstance().removeListener(listener) }
    }

    /** Re-reads the local songs entry (scanned and downloaded songs). */
    fun refreshLocalSongs() {
        viewModelScope.launch(Dispatchers.IO) {
            // The cover is the album picture URL of the first song, or an empty string when there
            // are no songs; the count is the number of songs returned.
            val songs = LocalSongManager.getInstance().getScanAndDownloadSongs().orEmpty()
            val item = MineMusicItem(songs.firstOrNull()?.let { AlbumUtil.getAlbumPicUrl(it, 2) } ?: "", songs.size)
            mineMusicDataState.update { it.updateLocal(item) }
        }
    }

    /**
     * Re-reads the song lists entry and, with [updateFavSongs], the favourite songs entry (else
     * the favourite songs entry is kept as it is).
     */
    fun refreshFavMusicAndFolder(updateFavSongs: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // When updateFavSongs is false, the favourite item is read from the current state at
            // launch, and only the folder item is recomputed.
            val favItem = if (updateFavSongs) favSongsItem() else mineMusicDataState.value.favItem
            val folderItem = favFolderItem()
            mineMusicDataState.update { it.updateFavAndFolder(favItem, folderItem) }
        }
    }

    /** A favourite album was added or removed: the song lists entry counts albums too. */
    fun refreshAlbumList() = refreshFavMusicAndFolder(updateFavSongs = false)

    /** A favourite song list changed. */
    fun refreshFolderList() = refreshFavMusicAndFolder(updateFavSongs = false)

    /** Re-reads the favourite long radio ([type] 1) or podcast ([type] 2) entry. */
    fun refreshLongAudioFav(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any type other than 2 is stored as the long radio entry; the cover comes from the
            // first favourite folder, with an empty string when there is none.
            val folders = LongRadioFavPodcastPagingSource(type).getFavoriteFolders()
            val item = MineMusicItem(folders.firstOrNull()?.coverUrl.orEmpty(), folders.size)
            mineMusicDataState.update { if (type == 2) it.updatePodcast(item) else it.updateLongRadio(item) }
        }
    }

    private fun favSongsItem(): MineMusicItem {
        // The favourites are copied with toList before the first song and the size are read, so
        // both come from the same snapshot.
        val favSongs = MyFavManager.getInstance().favSongs?.toList().orEmpty()
        return MineMusicItem(favSongs.firstOrNull()?.let { AlbumUtil.getAlbumPicUrl(it, 2) } ?: "", favSongs.size)
    }

    /** Favourite song lists and albums together; the cover is the first song list's, else the first album's. */
    private fun favFolderItem(): MineMusicItem {
        val folders = MyFolderManager.getInstance().favFolders.orEmpty()
        val albums = MyAlbumManager.getInstance().favFolders.orEmpty()
        // Example: no song lists and 3 albums gives the first album's cover and a count of 3; 2
        // song lists and 3 albums gives the first song list's cover and a count of 5.
        val cover = (folders.firstOrNull() ?: albums.firstOrNull())?.coverUrl.orEmpty()
        return MineMusicItem(cover, folders.size + albums.size)
    }

    /**
     * The user info and id are refreshed first, then the VIP flags, before the URL managers, HiFi
     * refreshes, downloads and vocal accompaniment are reset for the logged-out state.
     */
    override fun onLogout() {
        MLog.i(TAG, "onLogout")
        refreshUser()
        userIdState.update { UserHelper.getUinLong() }
        refreshVipStatusState()
        PlayUrlManager.onLogout()
        DownloadUrlManger.onLogout()
        IotPlayUrlManager.onLogout()
        HifiQualityController.postCancelRefreshes()
        DownloadManager_Songs.getInstance().pauseAll()
        OpenApiSDK.getVocalAccompanyApi().destroy()
        SimpleMMKV.mmkv.putLong("last_daily_execute_time", 0L)
    }

    /**
     * Besides refreshing the user and id, this forwards ret and msg to each URL manager, schedules
     * a HiFi refresh and recomputes the VIP flags.
     */
    override fun onRefreshUserinfo(ret: Int, msg: String) {
        MLog.i(TAG, "onRefreshUserinfo ret = $ret, msg = $msg")
        refreshUser()
        userIdState.update { UserHelper.getUinLong() }
        PlayUrlManager.onRefreshUserinfo(ret, msg)
        DownloadUrlManger.onRefreshUserinfo(ret, msg)
        IotPlayUrlManager.onRefreshUserinfo(ret, msg)
        HifiQualityController.postRefresh()
        refreshVipStatusState()
    }

    override fun onUpdate(id: Int, state: Int) {
        MLog.i(TAG, "onUpdate id = $id, state = $state")
        refreshUser()
        userIdState.update { UserHelper.getUinLong() }
        PlayUrlManager.onUpdate(id, state)
        DownloadUrlManger.onUpdate(id, state)
        IotPlayUrlManager.onUpdate(id, state)
    }

    override fun onloginFail(ret: Int, msg: String, from: String) {
        refreshUser()
        userIdState.update { UserHelper.getUinLong() }
        refreshVipStatusState()
        MLog.i(TAG, "onloginFail ret = $ret, msg = $msg, from = $from")
        PlayUrlManager.onloginFail(ret, msg, from)
        DownloadUrlManger.onloginFail(ret, msg, from)
        IotPlayUrlManager.onloginFail(ret, msg, from)
    }

    /**
     * Refreshes the user and id, forwards to the URL managers, recreates nothing for vocal
     * accompaniment, and initialises intro skipping for the SDK's current user id.
     */
    override fun onloginOK(isFirstLogin: Boolean?, from: String) {
        MLog.i(TAG, "onloginOK isFirstLogin = $isFirstLogin, from = $from")
        refreshUser()
        userIdState.update { UserHelper.getUinLong() }
        PlayUrlManager.onloginOK(isFirstLogin, from)
        DownloadUrlManger.onloginOK(isFirstLogin, from)
        IotPlayUrlManager.onloginOK(isFirstLogin, from)
        OpenApiSDK.getVocalAccompanyApi().destroy()
        PlayerSongSkipIntroManager.init(OpenApiSDK.getLoginApi().getUserId())
        SimpleMMKV.mmkv.putLong("last_daily_execute_time", 0L)
    }

    fun refreshUser() {
        // Cancelling the earlier job means a refresh still suspended in emit never reaches
        // refreshUserParams; only the latest call completes both steps.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val userInfo = UserHelper.getVipInfo()
            // This may suspend until the shared flow's upstream subscriber takes the value,
            // because vipInfoFlow has no buffer.
            vipInfoFlow.emit(userInfo)
            CommonParamsHelper.refreshUserParams()
        }
    }

    fun refreshUserInfo() {
        MLog.i(TAG, "refreshUserInfo call")
        if (UserHelper.getOpenIdInfo() == null) {
            MLog.i(TAG, "refreshUserInfo fail because user is null")
        }
    }

    fun refreshVipStatusState() {
        // Recomputes the flags first, then runs checkLocalUserConsistency, which may start
        // refreshUser if the stored VipInfo differs.
        vipStatusState.update { computeUserStatusFlags() }
        checkLocalUserConsistency()
    }

    companion object {
        private const val TAG = "UserViewModel"

        /**
         * Created on first access and then shared by every view model that provideFactory builds.
         */
        private val mineRepositoryLazy = lazy { MineRepository() }
        private val joinVipConfigRepoLazy = lazy { JoinVipRepository() }
        private val joinVipConfigRepository: JoinVipRepository
            get() = joinVipConfigRepoLazy.value

        val mineRepository: IMineRepository
            get() = mineRepositoryLazy.value

        /**
         * Ignores modelClass and casts the result, so this factory is only meant to be asked for
         * UserViewModel.
         */
        fun provideFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UserViewModel(mineRepository, joinVipConfigRepository) as T
            }
        }
    }
}
