/*
 * Picks the CDN base URLs that song playback uses. It speed-tests the configured hosts and hands
 * the best result to callers, falling back to a default URL when no usable result exists.
 * `initialize` loads a cached config from the local store, starts a speed test on it, launches a
 * remote fetch, and then listens for network changes. Every config, whether local or remote, goes
 * through `startSpeedTest`, which replaces the shared `speedTest` and `cdnConfig`. A successful
 * fetch arms a timed refresh. A failed fetch records `failureTime`, which `checkRetry` uses to
 * decide between a new fetch and re-testing the cached config. Store reads and writes are skipped
 * until `initialize` has created `localStoreProvider`.
 */
package com.tencent.qqmusic.qplayer.core.speedtest

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.tencent.qqmusic.innovation.common.util.StringUtils
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface
import com.tencent.qqmusic.openapisdk.business_common.network.entity.CdnJsonData
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.JobDispatcher
import com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.Vector
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The single shared instance acts as the listener for its own speed tests, through
 * `onResultUpdated`, and for network changes once `initialize` has registered it.
 */
class AudioCdnManager : SpeedTest.SpeedTestResultUpdateListener, NetworkChangeInterface {
    /**
     * This stays null until `initialize` runs, and every use goes through a safe call, so saves,
     * loads and result persistence are skipped before then.
     */
    private var localStoreProvider: CdnLocalStoreProvider? = null
    /**
     * This makes `initialize` one-shot, so later calls return early and keep the first context and
     * store provider.
     */
    private var isInitialized = false
    private var context: Context? = null
    private var speedTest: SpeedTest? = null
    /**
     * This holds the config most recently passed to `startSpeedTest`. `applyCachedConfig` and the
     * Kugou, Kuwo and Lanren host getters read it.
     */
    private var cdnConfig: CdnJsonData? = null
    /**
     * This holds the current fetch coroutine so that `cancelAllOperations` can cancel it before
     * `fetchRemoteConfig` starts another.
     */
    private var fetchJob: Job? = null
    private var refreshTask: Runnable? = null
    /**
     * This guards `lastRefreshTime` and `failureTime` together, so `checkRetry` can test and
     * update them as one step.
     */
    private val lock = Any()
    @Volatile private var lastRefreshTime: Long = -1L
    /**
     * A value of -1 means no fetch failure is pending. `fetchRemoteCdnConfig` sets it when the
     * repo returns null, and `updateRefreshTime` or a successful fetch clears it.
     */
    @Volatile private var failureTime: Long = -1L
    /**
     * This mirrors the sort-enabled flag of `SongSpeedTest`. `startSpeedTest` copies it onto each
     * new test, so the mode survives when the test object is replaced.
     */
    @Volatile private var selfBuildFirst: Boolean = true

    init {
        SDKLog.info("AudioCdnManager", "[AudioCdnManager] got default config: $cdnConfig")
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private val instance = AudioCdnManager()

        @JvmStatic
        fun getInstance(): AudioCdnManager {
            return instance
        }

        /**
         * This writes one value per test file into the named store. `initialize` reads the values
         * back and reuses them as limits only when their count still matches the test files.
         */
        private fun persistSpeedTestResult(
            speedTestResult: Array<Long>,
            storeName: String,
            localStoreProvider: CdnLocalStoreProvider
        ) {
            SDKLog.info(
                "AudioCdnManager",
                "saveSpeedTestResult() called with: speedTestResult = [${
                    StringUtils.join(",", speedTestResult)
                }], storeName = [$storeName]."
            )
            localStoreProvider.getStore(storeName).speedTestResultStore.setValue(speedTestResult)
        }
    }

    /**
     * This re-runs the speed test on the config already in memory without touching the network.
     * Without a config it does nothing.
     */
    private fun applyCachedConfig() {
        cdnConfig?.let {
            startSpeedTest(it, null, localStoreProvider?.getPrefName())
        }
    }

    /**
     * On a network change, this restores self-built-first ordering and then forces a new remote
     * fetch.
     */
    private fun resetAndRefresh() {
        openSelfBuildFirst()
        refreshNow()
    }

    /**
     * Clearing `failureTime` here means a newly started attempt is no longer treated as a recent
     * failure. The lock is re-entrant when `checkRetry` calls this while already holding it.
     */
    private fun updateRefreshTime(time: Long) {
        synchronized(lock) {
            lastRefreshTime = time
            failureTime = -1L
        }
    }

    /**
     * This removes only the saved speed test results of the current store and keeps the host
     * config, so the next test starts without limits.
     */
    private fun clearSpeedTestResults() {
        localStoreProvider?.let {
            val store = it.getStore(it.getPrefName())
            store.speedTestResultStore.remove()
        }
    }

    private fun createSpeedTest(
        cdnList: Vector<String>,
        testFileList: Vector<String>,
        extra: Bundle,
        listener: SpeedTest.SpeedTestResultUpdateListener
    ): SpeedTest {
        return SongSpeedTest(
            cdnList,
            testFileList,
            extra,
            listener,
            "test"
        )
    }

    /**
     * The earlier results are passed as `testLimits`. `startSpeedTest` picks this variant only
     * when their count equals the number of test files.
     */
    private fun createSpeedTestWithLimits(
        cdnList: Vector<String>,
        testFileList: Vector<String>,
        testLimits: LongArray,
        extra: Bundle,
        listener: SpeedTest.SpeedTestResultUpdateListener
    ): SpeedTest {
        return SongSpeedTest(
            cdnList,
            testFileList,
            testLimits,
            extra,
            listener,
            "test"
        )
    }

    /**
     * The fetch runs on a background thread because `fetchRemoteConfig` takes the instance monitor
     * and cancels running work.
     */
    private fun scheduleFetch() {
        JobDispatcher.doOnBackground {
            fetchRemoteConfig()
        }
    }

    private fun refreshNow() {
        updateRefreshTime(System.currentTimeMillis())
        scheduleFetch()
    }

    /**
     * There are three cases. With no failure recorded, it re-tests the cached config without
     * fetching. With a failure less than 10000 ms old, it does nothing. Otherwise it records now,
     * which clears the failure, and fetches. For example, after a failure at t=100000, a call at
     * 105000 is skipped and a call at 112000 fetches.
     */
    private fun checkRetry() {
        val now = System.currentTimeMillis()
        synchronized(lock) {
            if (failureTime < 0L) {
                applyCachedConfig()
                return
            }
            if (now - failureTime < 10_000L) {
                return
            }
            updateRefreshTime(now)
        }
        SDKLog.info("AudioCdnManager", "[checkRetry] trigger")
        scheduleFetch()
    }

    /**
     * This returns null when the store was never written, has expired, or lacks the server check,
     * the hosts, or both test files.
     */
    private fun loadLocalConfig(store: CdnLocalStore): CdnJsonData? {
        SDKLog.info("AudioCdnManager", "[fetchCdnConfigLocal] enter.")
        val birthTime = store.birthTimeStore.getValue(0L)
        if (birthTime <= 0L) {
            SDKLog.error("AudioCdnManager", "[fetchCdnConfigLocal] invalid birthTime: $birthTime")
            return null
        }
        // `cacheTime` is in seconds and defaults to 86400, which `loadLocalConfig` compares as
        // 86,400,000 ms. For example, a config saved one hour ago with `cacheTime` 7200 gives
        // 3,600,000 < 7,200,000, so it is still valid.
        val cacheTime = store.cacheTimeStore.getValue(0L).takeIf { it > 0L }
            ?: 86_400L
        val timeInMillis = System.currentTimeMillis() - birthTime
        // A non-positive age also rejects birth times that lie in the future relative to the
        // current clock.
        if (timeInMillis <= 0L || timeInMillis >= cacheTime * 1_000L) {
            SDKLog.warn("AudioCdnManager", "[fetchCdnConfigLocal] local config expired!")
            return null
        }
        val cdnEntity = CdnJsonData()
        val serverCheck = store.serverCheckStore.getValue(null)
        val sip = store.hostStore.getValue(null)
        val testfileWifi = store.testFileWifiStore.getValue(null)
        val testfile2g = store.testFileNotWifiStore.getValue(null)
        if (TextUtils.isEmpty(serverCheck)) {
            SDKLog.error("AudioCdnManager", "[fetchCdnConfigLocal] server check is invalid: $serverCheck")
            return null
        }
        if (sip.isNullOrEmpty()) {
            SDKLog.error("AudioCdnManager", "[fetchCdnConfigLocal] hosts is invalid!")
            return null
        }
        // One test file is enough here, because `startSpeedTest` falls back from either one to the
        // other.
        if (TextUtils.isEmpty(testfileWifi) && TextUtils.isEmpty(testfile2g)) {
            SDKLog.error("AudioCdnManager", "[fetchCdnConfigLocal] test files are invalid!")
            return null
        }
        cdnEntity.serverCheck = serverCheck
        cdnEntity.sip = sip.toList()
        cdnEntity.testfile2g = testfile2g
        cdnEntity.testfilewifi = testfileWifi
        cdnEntity.cacheTime = cacheTime
        SDKLog.info("AudioCdnManager", "[fetchCdnConfigLocal] exit.")
        return cdnEntity
    }

    /**
     * This shares the instance monitor with `startSpeedTest` and `cancelAllOperations`. Each new
     * fetch first stops the previous fetch, the running speed test and the pending refresh timer,
     * so only one cycle is active at a time.
     */
    @Synchronized
    private fun fetchRemoteConfig() {
        cancelAllOperations()
        fetchJob = AppScope.launchIO {
            fetchRemoteCdnConfig()?.let { remoteCdnEntity ->
                val storeName = localStoreProvider?.getPrefName()
                // The config is saved before testing, so a later `initialize` can load it through
                // `loadLocalConfig` until `cacheTime` runs out.
                saveConfig(remoteCdnEntity, storeName)
                SDKLog.info("AudioCdnManager", "[fetchToTest] got remote cdn config: $remoteCdnEntity")
                failureTime = -1
                startSpeedTest(remoteCdnEntity, null, localStoreProvider?.getPrefName())
                scheduleRefresh(remoteCdnEntity)
            } ?: run {
                SDKLog.error("AudioCdnManager", "[fetchToTest] failed to get remote cdn config!")
                // The coroutine waits 900000 ms, which is 15 minutes. Cancelling `fetchJob` ends
                // the wait without retrying.
                delay(900_000L)
                // `failureTime` is normally at least 15 minutes old by now, so `checkRetry`
                // fetches again. If a refresh cleared it in the meantime, `checkRetry` only
                // re-tests the cached config.
                checkRetry()
            }
        }
    }

    /**
     * `refreshTime` is in seconds and defaults to 1800, so the timer fires after 1,800,000 ms.
     * Each successful fetch arms the timer again.
     */
    private fun scheduleRefresh(cdnEntity: CdnJsonData) {
        val refreshTime = cdnEntity.refreshTime.takeIf { it > 0L }
            ?: 1_800L
        // The Runnable is created once and reused, so every later post refers to the same task
        // object, and cancelRefreshTask drops its waiting runs.
        if (refreshTask == null) {
            refreshTask = Runnable {
                SDKLog.info("AudioCdnManager", "Timing refresh fetchByForce!")
                refreshNow()
            }
        }
        JobDispatcher.postBackgroundDelayed(refreshTask!!, refreshTime * 1_000L)
    }

    /**
     * This clears the running test but leaves the `speedTest` field set. Readers keep seeing that
     * object until `startSpeedTest` replaces it.
     */
    @WorkerThread
    @Synchronized
    private fun cancelAllOperations() {
        SDKLog.info("AudioCdnManager", "[cancelAllOperations] cancel last fetching work.")
        fetchJob?.cancel()
        speedTest?.let {
            SDKLog.info("AudioCdnManager", "[cancelAllOperations] cancel last speed test.")
            it.clear()
        }
        cancelRefreshTask()
    }

    private fun cancelRefreshTask() {
        refreshTask?.let { JobDispatcher.removeBackground(it) }
    }

    /**
     * The test is read under the same monitor that `startSpeedTest` holds, so a half-built
     * replacement is never seen. An error or an empty list gives null.
     */
    private fun getSpeedTestHosts(): List<String>? {
        val test = synchronized(this@AudioCdnManager) { speedTest } ?: return null
        if (test.hasError()) {
            return null
        }
        return test.resultUrls?.takeIf { it.isNotEmpty() }
    }

    private fun getDefaultCdnUrl(): String = "https://cdn-primary.example/cdn-mirror.example/"

    /**
     * When `avoidIpv6` is set and the best URL is IPv6, this takes the first non-IPv6 host from
     * `getAvailableHosts`. If there is none, it keeps the IPv6 URL. An empty result gives null.
     */
    private fun getAvailableCdn(avoidIpv6: Boolean): String? {
        val test = synchronized(this@AudioCdnManager) { speedTest } ?: return null
        if (test.hasError()) {
            return null
        }
        var cdnUrl = test.resultUrl
        if (SupportIPv6Manager.isIpv6(cdnUrl) && avoidIpv6) {
            for (it in getAvailableHosts()) {
                if (!SupportIPv6Manager.isIpv6(it)) {
                    cdnUrl = it
                    break
                }
            }
        }
        return cdnUrl.takeIf { !TextUtils.isEmpty(it) }
    }

    /**
     * When there is no usable result, this returns the default URL and calls `checkRetry`, so
     * callers polling for a URL also drive retries.
     */
    fun getCdnUrl(): String {
        return getAvailableCdn(false) ?: getDefaultCdnUrl().also {
            checkRetry()
        }
    }

    /**
     * Only the first configured Kugou host is used. It returns "" when there is no config, the
     * list is empty, or its cdn value is empty. The Kuwo and Lanren getters below follow the same
     * rule.
     */
    fun getKugouCdn(): String {
        val kgCdns = cdnConfig?.kugouHosts
        return if (kgCdns?.isNotEmpty() == true) {
            val kgCdn = kgCdns[0]
            if (kgCdn.cdn == null || TextUtils.isEmpty(kgCdn.cdn)) {
                ""
            } else {
                kgCdn.cdn
            }
        } else {
            ""
        }
    }

    fun getKuwoCdn(): String {
        val kwCdns = cdnConfig?.kuwoHosts
        return if (kwCdns?.isNotEmpty() == true) {
            val kwCdn = kwCdns[0]
            if (kwCdn.cdn == null || TextUtils.isEmpty(kwCdn.cdn)) {
                ""
            } else {
                kwCdn.cdn
            }
        } else {
            ""
        }
    }

    fun getLanrenCdn(): String {
        val kwCdns = cdnConfig?.lanrenHosts
        return if (kwCdns?.isNotEmpty() == true) {
            val kwCdn = kwCdns[0]
            if (kwCdn.cdn == null || TextUtils.isEmpty(kwCdn.cdn)) {
                ""
            } else {
                kwCdn.cdn
            }
        } else {
            ""
        }
    }

    /**
     * Ordering matters here. The store provider is created first, then the local config is tested
     * with its saved results, then the remote fetch is launched, and only then is the network
     * listener registered.
     */
    @Synchronized
    fun initialize(context: Context) {
        SDKLog.info("AudioCdnManager", "[init] enter.")
        if (isInitialized) {
            SDKLog.warn("AudioCdnManager", "[init] initiated before. skip.")
            return
        }
        isInitialized = true
        this.context = context
        localStoreProvider = CdnLocalStoreProvider(context).apply {
            // The flag is stored as true after the first wipe, so the CDN cache is cleared at most
            // once while that preference keeps its value.
            if (!ConfigPreferences.getInstance().getBoolean("KEY_LAST_SP_CLEAR_TIME", false)) {
                clearAllCdnCache()
                ConfigPreferences.getInstance().putBoolean("KEY_LAST_SP_CLEAR_TIME", true, true)
            }
        }
        localStoreProvider?.let { provider ->
            val store = provider.getStore(provider.getPrefName())
            SDKLog.infoFormatted("AudioCdnManager", "[init] fetching local cdn config from %s...", provider.getPrefName())
            loadLocalConfig(store)?.let { localConfig ->
                SDKLog.info("AudioCdnManager", "[init] got local cdn config: $localConfig")
                startSpeedTest(localConfig, store.speedTestResultStore.getValue(null), provider.getPrefName())
            }
        }
        SDKLog.info("AudioCdnManager", "[init] fetching remote cdn config...")
        fetchJob = AppScope.launchIO {
            fetchRemoteCdnConfig()?.let {
                SDKLog.info("AudioCdnManager", "[fetchToTest] got remote cdn config: $it")
                // A null store name means results from this test are never persisted, because
                // `onResultUpdated` needs one. Unlike `fetchRemoteConfig`, this path does not save
                // the config either.
                startSpeedTest(it, null, null)
                scheduleRefresh(it)
            } ?: run {
                SDKLog.error("AudioCdnManager", "[fetchToTest] failed to get remote cdn config!")
                delay(900_000L)
                checkRetry()
            }
        }
        ApnManager.registerNetworkListener(this)
    }

    fun getHosts(): List<String> {
        // An empty result or no test falls back to a one-element list with the default URL and
        // triggers `checkRetry`.
        val speedTestUrlList = getSpeedTestHosts()
        if (speedTestUrlList == null || speedTestUrlList.isEmpty()) {
            val urls = ArrayList<String>()
            urls.add(getDefaultCdnUrl().also { checkRetry() })
            return urls
        }
        return speedTestUrlList
    }

    /**
     * @param url
     * @return boolean 判断是否是Cdn域名
     */
    fun isCdnUrl(url: String?): Boolean {
        // This matches by substring against the first Kugou, Lanren and Kuwo hosts of the current
        // config and skips any that are empty. Before a config exists, it always returns false.
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val currentLanrenCdn = getLanrenCdn()
        val currentKugouCdn = getKugouCdn()
        val currentKuwoCdn = getKuwoCdn()
        return if (currentLanrenCdn != null && !TextUtils.isEmpty(currentLanrenCdn) && url!!.contains(currentLanrenCdn)) {
            true
        } else if (currentKugouCdn != null && !TextUtils.isEmpty(currentKugouCdn) && url!!.contains(currentKugouCdn)) {
            true
        } else currentKuwoCdn != null && !TextUtils.isEmpty(currentKuwoCdn) && url!!.contains(currentKuwoCdn)
    }

    /**
     * This acts once per enabled period. If `penalizeSlowFirstCdn` reports a change, the new CDN
     * is pushed to the player process.
     */
    fun onSecondBuffered() { //关闭自建cdn优先的策略
        if (selfBuildFirst) {
            selfBuildFirst = false
            speedTest?.let {
                if (it is SongSpeedTest) {
                    it.setSortEnabled(false)
                    if (it.penalizeSlowFirstCdn()) {
                        MusicPlayerHelper.getInstance().updateCdnToPlayerProcess()
                    }
                    SDKLog.info("AudioCdnManager", "onSecondBuffered")
                }
            }
        }
    }

    /**
     * This only acts when the mode is off, and it re-enables sorting on the current test.
     */
    fun openSelfBuildFirst() {
        if (!selfBuildFirst) {
            selfBuildFirst = true
            speedTest?.let {
                if (it is SongSpeedTest) {
                    it.setSortEnabled(true)
                    SDKLog.info("AudioCdnManager", "openSelfBuildFirst")
                }
            }
        }
    }

    /**
     * `birthTime` is stamped with the save time, so the expiry check in `loadLocalConfig` counts
     * from this call. The `vkey` is saved separately and only when present.
     */
    fun saveConfig(cdnJsonData: CdnJsonData, storeName: String?) {
        localStoreProvider?.run {
            cdnJsonData.vkey?.let { saveVKey(it) }
            val store = getStore(storeName)
            store.hostStore.setValue(cdnJsonData.sip.toTypedArray())
            store.testFileNotWifiStore.setValue(cdnJsonData.testfile2g)
            store.testFileWifiStore.setValue(cdnJsonData.testfilewifi)
            store.serverCheckStore.setValue(cdnJsonData.serverCheck)
            store.birthTimeStore.setValue(System.currentTimeMillis())
            store.cacheTimeStore.setValue(cdnJsonData.cacheTime)
        }
    }

    @Synchronized
    fun startSpeedTest(
        cdnJsonData: CdnJsonData,
        speedTestResult: Array<Long>?,
        storeName: String?
    ) {
        // The old test is cleared before `cdnConfig` and `speedTest` are replaced, so it stops
        // reporting through this listener.
        speedTest?.clear()
        cdnConfig = cdnJsonData
        val extra = Bundle().apply {
            if (storeName != null) {
                putString("store_name", storeName)
            }
        }
        SDKLog.info("AudioCdnManager",
            "[startSpeedTest] enter. cdnEntity = [" + cdnJsonData + "], extra = [" + extra + "], speedTestResult = [" + StringUtils.join(
                ",",
                speedTestResult
            ) + "]")
        val cdnList = Vector(cdnJsonData.sip).apply {
            // If no host uses https, one https host is inserted. It goes at index 1 when there are
            // 1 or 2 hosts, at index 0 when there are none, and at index 2 otherwise. For example,
            // 2 hosts put it second and 5 hosts put it third.
            val hostContainsHttpsDns = any { it.contains("https") }
            if (!hostContainsHttpsDns) {
                SDKLog.info("AudioCdnManager", "[startSpeedTest]: the hosts does not contain https dns, manually add one")
                add(if (size < 3) minOf(1, size) else 2, "https://cdn-secure.example/")
            }
        }
        val testfile2g = cdnJsonData.testfile2g
        val testfilewifi = cdnJsonData.testfilewifi
        // When both test files exist, the network type picks one. When only one exists, it is used
        // for both network types. When both are empty, this yields null and the generic `testfile`
        // is tried next.
        val testfile = if (testfilewifi.isNullOrEmpty() || testfile2g.isNullOrEmpty()) {
            var fallbackFile = if (testfile2g.isNullOrEmpty()) {
                SDKLog.warn("AudioCdnManager",
                    "[startSpeedTest] testfile2g is empty. using testfilewifi.")
                testfilewifi
            } else {
                null
            }
            if (testfilewifi.isNullOrEmpty()) {
                SDKLog.warn("AudioCdnManager", "[startSpeedTest] testfilewifi is empty. using testfile2g.")
                fallbackFile = testfile2g
            }
            fallbackFile
        } else {
            if (ApnManager.isWifiNetwork()) testfilewifi else testfile2g
        }
        val testFileString = testfile.takeIf { it.isNullOrEmpty().not() } ?: cdnJsonData.testfile
        if (testFileString.isNullOrEmpty().also {
                if (it) SDKLog.error("AudioCdnManager",
                    "[startSpeedTest] no test file found in config. can't start speed test!.")
            }) {
            // Clearing the test makes the URL getters return the default URL, and the player
            // process is told to pick that up.
            speedTest = null
            MusicPlayerHelper.getInstance().updateCdnToPlayerProcess()
            return
        }
        SDKLog.info("AudioCdnManager", "[startSpeedTest] using test file: $testFileString")
        // There is one test URL per host, in `cdnList` order, including any injected https host.
        // For example, three plain hosts plus the injected one give four test files.
        val testFiles = Vector(cdnList.map { FileUtils.combinePath(it, testFileString) })
        // Continuing that example, four saved results are reused as limits. If the config grows to
        // four hosts, there are five files, and the four saved results are ignored.
        speedTest = if (speedTestResult != null && speedTestResult.size == testFiles.size) {
            createSpeedTestWithLimits(cdnList, testFiles, speedTestResult.toLongArray(), extra, this@AudioCdnManager)
        } else {
            createSpeedTest(cdnList, testFiles, extra, this@AudioCdnManager)
        }
        SDKLog.info("AudioCdnManager", "[startSpeedTest] exit")
        speedTest?.setLogTag(speedTest?.logTag + "#song")
        (speedTest as? SongSpeedTest)?.setSortEnabled(selfBuildFirst)
    }

    /**
     * The store name comes from the extra bundle built in `startSpeedTest`. Tests started with a
     * null store name are therefore never persisted.
     */
    override fun onResultUpdated(speedTest: SpeedTest, extra: Bundle, speedTestResult: LongArray) {
        val storeName = extra.getString("store_name")
        if (storeName.isNullOrEmpty()) {
            SDKLog.warn("AudioCdnManager", "[onResultUpdated] store name is empty. can't save result!")
            return
        }
        localStoreProvider?.let {
            persistSpeedTestResult(
                speedTestResult.toTypedArray(),
                storeName,
                it
            )
        }
    }

    /**
     * 切换不可用cdn
     *
     * @param failedUrl 报错cdn
     *
     * @return 0:切换成功 | 2:全部不可用 | 3:切换失败(vkey未初始化) | 4:报错url命中isCdnUrl
     */
    fun changeCdn(failedUrl: String, httpStatus: Int): Int {
        // A failed URL that matches a third-party host returns 4 and changes nothing. Otherwise
        // this turns off self-built-first sorting, drops the saved results, and moves the test
        // past `failedUrl`.
        SDKLog.infoFormatted("AudioCdnManager",
            "[changeCdn] enter. httpStatus: %d, failedUrl: %s", httpStatus, failedUrl)
        if (isCdnUrl(failedUrl)) {
            return 4
        }
        closeSelfBuildFirst()
        val cdnSpeedTest = speedTest
        // The saved results are removed before the null check, so they are dropped even when the
        // call returns 3.
        clearSpeedTestResults()
        var returnVal = 0
        if (cdnSpeedTest == null) {
            returnVal = 3
            SDKLog.info("AudioCdnManager", "[changeCdn] return CHANGE_SPEED_URL_FAILED_BY_VKEY_NOT_INIT_OR_ERROR")
            return returnVal
        }
        // A result of 2 from `switchToNextUrl` is only logged. The return value is decided
        // afterwards by `getAvailableCdn`.
        cdnSpeedTest.switchToNextUrl(failedUrl).let {
            if (it == 2) {
                SDKLog.error("AudioCdnManager", "[changeCdn] no available cdn!" + cdnSpeedTest.results)
            }
        }
        val availableCdn = getAvailableCdn(false)
        if (availableCdn == null) {
            // If the default URL itself failed, this returns 2. Otherwise the player is notified
            // and will end up on the default URL through `getCdnUrl`.
            if (failedUrl.contains("https://cdn-primary.example/cdn-mirror.example/")) {
                SDKLog.info("AudioCdnManager", "[changeCdn]: failedUrl.contains(UrlConfig.DEFAULT_CDN_ISURE)")
                returnVal = 2
            } else {
                SDKLog.info("AudioCdnManager", "[changeCdn]: use default cdn.")
                MusicPlayerHelper.getInstance().updateCdnToPlayerProcess()
            }
        } else {
            SDKLog.info("AudioCdnManager", "[changeCdn]: availableCdn = $availableCdn")
            MusicPlayerHelper.getInstance().updateCdnToPlayerProcess()
        }
        SDKLog.info("AudioCdnManager", "[changeCdn] return $returnVal")
        return returnVal
    }

    /**
     * This does the same as `onSecondBuffered` but without penalizing the first CDN or notifying
     * the player.
     */
    fun closeSelfBuildFirst() {
        if (selfBuildFirst) {
            selfBuildFirst = false
            speedTest?.let {
                if (it is SongSpeedTest) {
                    it.setSortEnabled(false)
                    SDKLog.info("AudioCdnManager", "closeSelfBuildFirst")
                }
            }
        }
    }

    override fun onConnectMobile() {
        resetAndRefresh()
    }

    override fun onConnectWiFi() {
        resetAndRefresh()
    }

    /**
     * A disconnect only logs. The pending refresh timer and any retry delay keep running.
     */
    override fun onDisconnect() {
        SDKLog.info("AudioCdnManager", "[onDisconnect]")
    }

    /**
     * Only a null result is recorded, as a failure. Clearing the failure after a success is left
     * to the callers.
     */
    fun fetchRemoteCdnConfig(): CdnJsonData? {
        val cdnAddress = AudioSpeedTestRepo.getCdnAddress()
        if (cdnAddress == null) {
            failureTime = System.currentTimeMillis()
        }
        return cdnAddress
    }

    /**
     * When the test is missing or has no hosts, this returns a one-element array with the default
     * URL, so it is never empty.
     */
    fun getAvailableHosts(): Array<String> {
        return speedTest?.getAllAvailableHosts()?.takeIf { it.isNotEmpty() } ?: arrayOf(
            getDefaultCdnUrl()
        )
    }
}
