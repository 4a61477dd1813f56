/*
 * Keeps VIP tip texts for the player UI in memory and adjusts them for free-listen songs. init()
 * must run first: it restores detailCache from a saved config, refreshes it from the network when
 * login init ends for a logged-out user and on every VIP info change, and clears the playlist
 * caches on each VIP change. Tip lookups read detailCache and refresh it when an entry is missing
 * or older than three days. Free-listen expiry per scene comes from OpenApiSDK into
 * freeExpireCache and drives both the free icon and the tip text. Playlist tips use a separate
 * two-entry cache with per-owner loading flags, guarded by cacheLock.
 */
package com.tencent.qqmusiccar.v3.model

import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.collectLatest

object VIPTipsHandleV3 {
    /**
     * Keyed by the tip's position string. Written by init and refreshData from IO coroutines and
     * read without cacheLock.
     */
    private val detailCache: ConcurrentHashMap<String, VipTipsUseCase.VipTipDetail> = ConcurrentHashMap()
    /**
     * Resolved once, when the object is first used, from the application-scoped ViewModelProvider.
     */
    private val userViewModel = ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory()).get(UserViewModel::class.java)
    /**
     * A key mapped to null means a successful response that had no tip, which is different from an
     * absent key. Guarded by cacheLock.
     */
    private val playlistTipCache: HashMap<Long, VipTipsUseCase.VipTipDetail?>  = HashMap(2)
    /**
     * A flag is true while a request for that owner id is in flight. It is cleared together with
     * playlistTipCache.
     */
    private val loadingFlags: HashMap<Long, AtomicBoolean> = HashMap(2)
    private val cacheLock = ReentrantReadWriteLock()
    /**
     * Keyed by free-listen scene. getFreeListenInfo only ever stores entries whose freeStrategy is
     * 0.
     */
    private val freeExpireCache = ConcurrentHashMap<Int, FreeExpireInfo>()

    /**
     * 刷新数据，请求返回后回调
     */
    private fun refreshData(callback: (() -> Unit)?) {
        MLog.i("VIPTipsHandleV3", "[refreshData]")
        AppScope.launch(Dispatchers.IO) {
            // Asks for all seven types in one request with an empty value list.
            VipTipsUseCase().getVipTipDetailFormNet(listOf("dolbyAtmos", "qqmusicAtmos", "qqmusicAudio", "hires",
                "vinyl", "surroundSound", "songPlay"), emptyList()) {
                // A failed request (no parsed list) keeps the old entries. A parsed list replaces
                // them: the cache is cleared before refilling, so readers can briefly see it empty,
                // and types missing from the response are removed.
                if (it?.vipTipDetailList != null) detailCache.clear()
                // Entries without a position are skipped. When two entries share a position, the
                // later one wins.
                it?.vipTipDetailList?.list?.forEach { data ->
                    detailCache[data.position ?: return@forEach] = data
                }
                // Persisted so the next init can restore the list before any network call.
                it?.vipTipDetailList?.let { list -> ConfigCacheHelper.saveConfig("VIPTipsHandleV3", list) }
                // Invoked even when the request failed, so callers may then read old entries or
                // null.
                callback?.invoke()
            }
        }
    }


    /**
     * 数据初始化，注册监听用户登录
     */
    fun init() {
        AppScope.launch(Dispatchers.IO) {
            var vipTipDetailList = ConfigCacheHelper.getFromFile<VipTipsUseCase.VipTipDetailList>("VIPTipsHandleV3")
            MLog.i("VIPTipsHandleV3", "[init] init data from local hasCache $vipTipDetailList memorySize is ${detailCache.size}")
            // Fills only an empty cache, so a network refresh that finished first is not
            // overwritten by older file data.
            if (ConfigCacheHelper.hasConfig("VIPTipsHandleV3") && detailCache.isEmpty() && vipTipDetailList != null) {
                vipTipDetailList.list.forEach { data ->
                    detailCache[data.position ?: return@forEach] = data
                }
            }
        }
        AppScope.launch(Dispatchers.IO) {
            // Logged-out users get one refresh when login init ends. Other refreshes come from the
            // VIP info flow below.
            LoginCallbackHolder.addInitEndCallback(object : LoginCallbackHolder.InitEndCallback {
                override fun onInitEnd() {
                    if (!UserHelper.isLoggedIn()) {
                        refreshData(null)
                    }
                }
            })
            // The clear runs in its own AppScope coroutine, so the collector does not wait on the
            // write lock. refreshData is started right after it.
            userViewModel.vipInfoSharedFlow.collectLatest {
                // VIP信息更新时
                AppScope.launch {
                    cacheLock.write {
                        playlistTipCache.clear()
                        loadingFlags.clear()
                    }
                }
                refreshData(null)
            }
        }
    }

    /**
     * Memory only, with no freshness check. Returns null when the type was never loaded.
     */
    fun getVipTipDetail(type: @VipTipType String): VipTipsUseCase.VipTipDetail? {
        return detailCache[type]
    }

    /**
     * 从网络请求对应 key 的tips文案
     * @param type VipTipType 对应的key
     * @param callback 网络请求返回后回调
     * */
    fun getVipTipDetailFormNet(type: @VipTipType String, value: String?,
                               callback: ((VipTipsUseCase.VipTipDetail?) ->Unit)?
    ) {
        // Sends a single type and value pair and passes on the first returned tip or null. No
        // cache is updated.
        VipTipsUseCase().getVipTipDetailFormNet(listOf(type), listOf(value)) {
            callback?.invoke(it?.vipTipDetailList?.list?.firstOrNull())
        }
    }

    /**
     * 优先从内存中获取，如果内存中没有，则会从网络请求对应 key 的tips文案
     * @param key VipTipType 对应的key
     * @param callback 获取结果回调
     * */
    fun getVipTipDetailFormMemory(key: String?, callback: ((VipTipsUseCase.VipTipDetail?) ->Unit)?) {
        // A null or empty key is answered at once with null, without any request.
        if (key.isNullOrEmpty()) {
            callback?.invoke(null)
            return
        }

        MLog.i("VIPTipsHandleV3", "[getVipTipDetailFormMemory] get tip from $key")
        var tip = detailCache[key]
        //当命中缓存且缓存有效时（每 3 天过期），直接回调结果
        if (tip != null && System.currentTimeMillis() - tip.createTime <= 1000L * 3600 * 24 * 3) {
            callback?.invoke(tip)
        } else {
            //若无数据或者缓存数据过旧，则先更新数据，然后再获取
            refreshData {
                // Reads the key again after the refresh. It can still be null if the response
                // lacked it, or be the old entry if the request failed.
                callback?.invoke(detailCache[key])
            }
        }
    }

    /**
     * 歌曲限免时是否可以展示限免图标
     */
    fun canShowFreeIcon(songInfo: SongInfo?): Boolean {
        // Returns false only for a missing or non-free song, or when a valid cached expiry has run
        // out. In every other case it returns true.
        if (songInfo == null) return false
        if (!songInfo.isFreeLimit()) return false
        val action = songInfo.action
        if (action != null) {
            val scene = action.scene ?: 0
            // strategyMask 最低位为 1 时需要校验限免过期时间
            if (scene > 0 && ((action.strategyMask ?: 0) and 1) != 0) {
                val freeExpireInfo = freeExpireCache[scene]
                // Expired info still counts as valid for three hours after it was received, so
                // this path returns false. Older or missing info falls through to true.
                if (freeExpireInfo != null && freeExpireInfo.isValid()) {
                    if (freeExpireInfo.getRemainingMillis() > 0) {
                        return true
                    }
                    MLog.i("VIPTipsHandleV3", "canShowFreeIcon cache freeExpireInfo is expired")
                    return false
                }
                MLog.w("VIPTipsHandleV3", "canShowFreeIcon cache freeExpireInfo is not valid or has no cache")
            }
        }
        return true
    }

    /**
     * @param freeListenInfo 限免数据
     * @param vipTipDetail 原文案数据
     * @return 根据限免数据变更后的文案数据
     */
    fun refreshFreeTips(freeListenInfo: FreeListenInfo, vipTipDetail: VipTipsUseCase.VipTipDetail?): VipTipsUseCase.VipTipDetail? {
        // The copy keeps the cached detail unchanged. This default text remains whenever no
        // matching otherContentList entry is found.
        if (vipTipDetail == null) return null
        val freeListenTip = vipTipDetail.copy()
        freeListenTip.content = "限免播放中，开通会员可畅享"
        //freeStrategy 为 0 时，需要根据过期时间更新文案
        if (freeListenInfo.freeStrategy == 0) {
            var freeExpireInfo = freeExpireCache[freeListenInfo.scene]
            // Invalid entries are treated like missing ones and trigger a fetch.
            if (freeExpireInfo != null && !freeExpireInfo.isValid()) {
                MLog.w("VIPTipsHandleV3", "refreshFreeTips cache freeExpireInfo is not valid")
                freeExpireInfo = null
            }
            if (freeExpireInfo == null) {
                //该场景下的限免数据未刷新，则刷新数据
                val playerRepository = DefaultPlayerRepository.getCurrentSong().value?.getOrNull()
                getFreeListenInfo {
                    if (freeExpireCache.containsKey(freeListenInfo.scene)) {
                        if (DefaultPlayerRepository.getCurrentSong().value?.getOrNull() == playerRepository) {
                            MLog.i("VIPTipsHandleV3", "refreshFreeTips suc $freeListenInfo")
                            DefaultPlayerRepository.setFreeListenInfo(freeListenInfo)
                        }
                    }
                }
            } else {
                if (freeExpireInfo.getRemainingMillis() <= 0) {
                    val contents = freeListenTip.otherContentList
                    if (contents != null) {
                        val endContent = contents.firstOrNull { it.contentType == "limitFreeTimeEnd" }
                        if (endContent != null) {
                            freeListenTip.content = endContent.content
                            // jumpUrl is replaced only by a non-empty value; otherwise the
                            // original link stays.
                            endContent.jumpUrl?.takeIf { it.isNotEmpty() }?.let {
                                freeListenTip.jumpUrl = endContent.jumpUrl
                            }
                        }
                    }
                } else {
                    val contents = freeListenTip.otherContentList
                    if (contents != null) {
                        val endContent = contents.firstOrNull { it.contentType == "limitFreeTimeIng" }
                        if (endContent != null) {
                            // Example: 90,500 ms left is about 1.51 min, so ceil gives 2. Any
                            // partial minute is shown as a full minute.
                            val leftTimeMin = ceil((freeExpireInfo.getRemainingMillis() / 1000F / 60).toDouble()).toInt()
                            // The "$%" placeholder in the content is replaced by the minute count.
                            freeListenTip.content = endContent.content?.replace("$%", leftTimeMin.toString())
                            endContent.jumpUrl?.takeIf { it.isNotEmpty() }?.let {
                                freeListenTip.jumpUrl = endContent.jumpUrl
                            }
                        }
                    }
                }
            }
        } else {
            //其它限免场景时，使用 limitFreeOther 文案
            val contents = freeListenTip.otherContentList
            if (contents != null) {
                val endContent = contents.firstOrNull { it.contentType == "limitFreeOther" }
                if (endContent != null) {
                    freeListenTip.content = endContent.content
                    endContent.jumpUrl?.takeIf { it.isNotEmpty() }?.let {
                        freeListenTip.jumpUrl = endContent.jumpUrl
                    }
                }
            }
        }
        return freeListenTip
    }

    /**
     * 获取限免数据
     */
    fun getFreeListenInfo(callback: (() -> Unit)?) {
        // On failure neither the cache nor the callback is touched. On success the cache is
        // replaced, not merged.
        OpenApiSDK.getOpenApi().getAllFreeListenInfo {
            if (it.isSuccess) {
                freeExpireCache.clear()
                it.data?.forEach { freeListen ->
                    if (freeListen.freeStrategy == 0) {
                        // FreeExpireInfo fixes its receive time when it is constructed here.
                        freeExpireCache[freeListen.scene] = FreeExpireInfo(freeListen)
                    }
                }
                callback?.invoke()
            }
        }
    }

    /**
     * 优先从缓存中获取数据，没有缓存时请求网络
     * @param tipOwnerType 文案所属内容的类型
     * @param tipOwnerId 文案所属内容的ID
     */
    suspend fun getPlaylistVipTips(tipOwnerType: String, tipOwnerId: Long): VipTipsUseCase.VipTipDetail? {
        /*
        1.先读缓存，cacheResult为Pair类型，缓存的内容取决于缓存是否存在（true/false）
        2.判断是否存在缓存（cache.first），存在则直接返回
        3.没有缓存则找到锁flag，如果在加载则直接返回null，不再触发加载流程
        4.协程主动挂起，发起请求
        5.写锁加锁，向缓存map中塞入数据，并释放该flag
        6.suspendCancellableCoroutine在协程回收后不会主动触发，采用检测协程状态的方法如果需要则resume挂起的协程
         */
        val cacheResult: Pair<Pair<Boolean, VipTipsUseCase.VipTipDetail?>, AtomicBoolean> = cacheLock.writeLock().withLock {
        // contains() is used alongside get() so a cached null counts as a hit. The write lock is
        // needed because getOrPut may insert a flag.
        val cache = playlistTipCache.contains(tipOwnerId) to playlistTipCache[tipOwnerId]
            val flag = loadingFlags.getOrPut(tipOwnerId) { AtomicBoolean(false) }
            cache to flag
        }
        val cache = cacheResult.first
        val flag = cacheResult.second

        // A cached null is returned as-is and is not fetched again.
        if (cache.first) return cache.second

        // 正在加载时返回null
        if (!flag.compareAndSet(false, true))
            // A concurrent caller for the same id gets null at once instead of waiting for the
            // running request.
            return null

        // Suspends until the network callback. A failed response resumes with null and is not
        // cached, so a later call retries.
        return suspendCancellableCoroutine { cont ->
            VipTipsUseCase().getVipTipDetailFormNet(listOf(tipOwnerType), listOf(tipOwnerId.toString())) { resp ->
                val vipTipDetail = if (resp?.isSuccess() == true) resp.vipTipDetailList?.list?.firstOrNull() else null

                // 先释放读锁
                val readLock = cacheLock.readLock()
                // ReentrantReadWriteLock cannot upgrade a read lock to a write lock. Read holds on
                // this thread are released first and restored in the finally block. When the
                // thread holds the write lock, nothing is released.
                val holdCount = if (cacheLock.writeHoldCount == 0) cacheLock.readHoldCount else 0
                // 全部释放
                repeat(holdCount) { readLock.unlock() }

                cacheLock.writeLock().withLock {
                    try {
                        if (resp?.isSuccess() == true) {
                            // Caps the cache at two ids. Example: with A and B cached, a result
                            // for C leaves only C, and the flags for A and B are dropped too.
                            if (playlistTipCache.size >= 2) {
                                playlistTipCache.clear()
                                loadingFlags.clear()
                            }
                            playlistTipCache[tipOwnerId] = vipTipDetail
                        }
                        // Reset even on failure so the id can be loaded again. It is a no-op if a
                        // clear already removed the flag.
                        loadingFlags[tipOwnerId]?.set(false)
                    } finally {
                        // 释放后再重新加锁至原来层级
                        repeat(holdCount) { readLock.lock() }
                    }
                }

                // After cancellation the result is still cached but not delivered.
                if (cont.isActive) {
                    cont.resume(vipTipDetail)
                }
            }
        }
    }

    /**
     * The expiry is fixed on elapsedRealtime at creation, so changes to the wall clock do not move
     * it. Example: leftFreeTimeSec 120 gives expireAtMillis = receive time + 120,000.
     */
    data class FreeExpireInfo(private val freeListenInfo: FreeListenInfo) {
        private var receivedAtMillis = SystemClock.elapsedRealtime()
        private var expireAtMillis = receivedAtMillis +
                freeListenInfo.leftFreeTimeSec * 1000

        /**
         * 剩余限免时长（毫秒），基于系统运行时间计算
         */
        fun getRemainingMillis(): Long {
            return expireAtMillis - SystemClock.elapsedRealtime()
        }

        /**
         * freeExpireInfo 是否有效，符合以下两种情况时有效
         * 1. 过期时间未到
         * 2. 与当前的系统运行时间戳差值未超过三小时
         */
        fun isValid(): Boolean {
            // Valid while time remains, or for up to 10,800,000 ms (three hours) after receipt.
            // Example: info that expired one hour after receipt stays valid until the three-hour
            // mark.
            return getRemainingMillis() > 0 ||
                    ((SystemClock.elapsedRealtime() - receivedAtMillis) < (1000 * 60 * 60 * 3))
        }
    }

    /**
     * Source-only type annotation marking String parameters that hold tip keys. Nothing in this
     * code checks the values.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class VipTipType {
        companion object
    }
}
