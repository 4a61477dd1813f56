/*
 * Keeps a saved manifest of Hippy bundle packages and picks a checked package instance to load for
 * a named entry. The manifest is held in memory behind a reentrant lock and saved as a marshalled
 * Parcel in a file under rootFolder. readManifest fills the manifest lazily from that file, or
 * else from the config bundled in assets. applyConfig merges a config into it, putting asset
 * instances in latestInstance and fromNet instances in baseInstance. findAvailableInstance
 * resolves the shared common package first, then checks the newer of an entry's latest and
 * previous instances; loadInstance wraps this with a manifest-only fallback and callbacks.
 */
package com.tencent.qqmusicpad.hippy.pkg

import android.os.Parcel
import com.tencent.qmethod.pandoraex.monitor.OaidMonitor
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.hippy.pkg.manifest.HippyBundleManifest
import com.tencent.qqmusic.mediaplayer.util.Utils4File
import fi.MD5Util
import jc.GsonProvider
import ko.DowngradePolicy
import po.LoadRequest
import po.LoadResult
import ro.BundleConfig
import ro.BundleConfigItem
import ug.Logger
import yp.BackgroundExecutor
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object HippyBundleManager {

    private const val MODULE = "HippyBundleManager"

    private const val COMMON_ENTRY_KEY = "common"

    /**
     * Sits directly in rootFolder. ensureManifestFile and both the Parcel read and write paths use
     * this one file.
     */
    private val manifestFile = File(rootFolder, "manifest")

    private val configPath = "hippy${File.separator}config.qmf"

    /**
     * Rebuilt from the app's files directory on each access and has no backing field, so
     * manifestFile's initializer above can refer to it.
     */
    val rootFolder: File
        get() = File(UtilContext.getApp().filesDir.toString() + "/hippy-bundles")

    private val idCounter = AtomicInteger(1000)

    /**
     * Reads and parses hippy/config.qmf from assets again on every access. A missing asset (null
     * bytes) or any read or parse error gives null, so callers treat both cases as having no
     * bundled config.
     */
    private val assetLocalConfig: BundleConfig?
        get() {
            val config = try {
                val bytes = Utils4File.readAssetBytes(UtilContext.getApp(), configPath)
                bytes?.let {
                    val configString = String(it)
                    GsonProvider.gson().fromJson(configString, BundleConfig::class.java)
                }
            } catch (e: Throwable) {
                Logger.e(MODULE, "[getAssetLocalConfig]", e)
                null
            }

            if (config != null) {
                Logger.info(MODULE, "[getAssetLocalConfig] success. ")
            }

            return config
        }

    /**
     * In-memory manifest. It stays null until it is loaded from the file or built by applyConfig,
     * and it is only read and replaced while lock is held.
     */
    private var currentManifest: HippyBundleManifest? = null

    /**
     * Being reentrant, the lock lets a readManifest delegate call back into readManifest on the
     * same thread without blocking on itself, as loadEntry and loadCommon do through
     * tryDowngrading.
     */
    private val lock = ReentrantLock()

    /**
     * Runs the delegate under lock only when a manifest exists. It then saves the whole manifest
     * through writeLocalManifest outside the lock, even when the delegate did not run.
     */
    private fun modifyManifest(modifyDelegate: (HippyBundleManifest) -> Unit) {
        lock.withLock {
            currentManifest?.also(modifyDelegate)
        }

        writeLocalManifest()
    }

    /**
     * Returns true only when a regular manifest file already existed. Example: if the path was a
     * directory, it is deleted, a new empty file is created and false is returned, so
     * loadLocalManifest reports "not found" instead of reading the fresh file.
     */
    private fun ensureManifestFile(): Boolean {
        ensureRootFolder()
        if (manifestFile.exists() && !manifestFile.isFile) {
            try {
                manifestFile.delete()
            } catch (e: Throwable) {
                Logger.e(MODULE, "[ensureManifestFileExists] ", e)
            }
        }

        if (!manifestFile.exists()) {
            try {
                manifestFile.createNewFile()
            } catch (e: Throwable) {
                Logger.e(MODULE, "[ensureManifestFileExists] ", e)
            }

            return false
        }

        return true
    }

    /**
     * Makes rootFolder a directory. A plain file at that path is deleted first, then the directory
     * is made with mkdir, which creates only the last path level. Errors are logged and not
     * rethrown.
     */
    private fun ensureRootFolder() {

        if (rootFolder.exists() && !rootFolder.isDirectory) {
            try {
                rootFolder.delete()
            } catch (e: Throwable) {
                Logger.e(MODULE, "[ensureRootFolderExists] ", e)
            }
        }

        if (!rootFolder.exists()) {
            try {
                rootFolder.mkdir()
            } catch (e: Throwable) {
                Logger.e(MODULE, "[ensureRootFolderExists] ", e)
            }
        }
    }

    /**
     * Compares config.hashCode() with the stamp applyConfig stored: versionCode for network
     * configs, revision for asset configs. fromNet wins if both flags are set. With neither flag
     * set, or when no manifest can be obtained, the result is false. readManifest may load or
     * build the manifest before the comparison runs.
     */
    private fun isCurrentConfig(config: BundleConfig, fromAsset: Boolean = false, fromNet: Boolean = false): Boolean {
        var isCurrent = false
        readManifest { manifest ->
            if (fromNet) {
                if (manifest.versionCode == config.hashCode()) {
                    Logger.info(MODULE, "[isCurrentConfig] the config is the same with net config. ")
                    isCurrent = true
                } else {
                    Logger.warn(MODULE, "[isCurrentConfig] the config is NOT same with net config. ")
                }
            } else if (fromAsset) {
                if (manifest.revision == config.hashCode()) {
                    Logger.info(MODULE, "[isCurrentConfig] the config is the same with asset config. ")
                    isCurrent = true
                } else {
                    Logger.warn(MODULE, "[isCurrentConfig] the config is NOT same with asset config. ")
                }
            }
        }
        return isCurrent
    }


    /**
     * Restores currentManifest from the Parcel bytes written by writeLocalManifest. A missing or
     * empty file, or any unmarshall error, leaves currentManifest unchanged.
     */
    private fun loadLocalManifest() {
        var loadedManifest: HippyBundleManifest? = null
        val parcel = Parcel.obtain()
        try {
            if (!ensureManifestFile()) {
                Logger.debug(MODULE, "[loadLocalManifest] failed. File not found. ")
                return
            }

            // readBytes loads the whole file. After unmarshall, the data position must be rewound
            // to 0 so that readParcelable parses from the start.
            manifestFile.readBytes().let {
                if (it.isNotEmpty()) {
                    parcel.unmarshall(it, 0, it.size)
                    parcel.setDataPosition(0)
                    loadedManifest = parcel.readParcelable(
                        HippyBundleManifest::class.java.classLoader
                    )
                } else {
                    Logger.debug(MODULE, "[loadLocalManifest] failed. File is empty. ")
                }
            }
        } catch (e: Throwable) {
            Logger.e(MODULE, "[loadLocalManifest] failed. ", e)
        } finally {
            // Runs even on the early return above, so the Parcel obtained above is always handed
            // back.
            OaidMonitor.parcelRecycle(parcel)
        }

        // Only a successful read replaces the in-memory manifest, and the lock is taken just for
        // the assignment.
        loadedManifest?.run {
            lock.withLock {
                currentManifest = this
            }
            Logger.info(MODULE, "[loadLocalManifest] success. ")
        }
    }

    /**
     * Applies the bundled asset config as the base. With ifNotCurrent true, it skips when the
     * stored revision already equals the asset config's hash; readManifest passes false so the
     * config is applied without that check. If there is no asset config, nothing changes.
     */
    private fun translateConfig(ifNotCurrent: Boolean) {
        val config = assetLocalConfig
        if (config != null) {
            if (ifNotCurrent && isCurrentConfig(config, true)) {
                // 无需更新base
                Logger.info(MODULE, "[translateConfig] isCurrentConfig == true. skip. ")
                return
            }

            applyConfig(config, true)
        }
    }


    /**
     * Merges a config into the manifest and saves it through modifyManifest, creating an empty
     * manifest first if none is loaded. It first prunes entries the config no longer lists, then
     * creates or updates one entry per config item and stores a new instance in the slot that
     * matches the source.
     */
    private fun applyConfig(config: BundleConfig, fromAsset: Boolean = false, fromNet: Boolean = false) {
        lock.withLock {
            if (currentManifest == null) {
                currentManifest = HippyBundleManifest()
            }
        }

        // A network config also sets the global enabled flag (any nonzero value means enabled) and
        // versionCode. An asset config sets only revision, which isCurrentConfig checks.
        modifyManifest { manifest ->
            if (fromNet) {
                manifest.enabled = config.enabled != 0
                manifest.versionCode = config.hashCode()
            } else if (fromAsset) {
                manifest.revision = config.hashCode()
            }

            // Looked up with the same key as COMMON_ENTRY_KEY; its md5 becomes the url of every
            // instance built below.
            val commonItem = config.findItem("common")

            // 删除条目时不前进下标
            var index = 0
            // An index loop is used because entries are removed in place. After a removal the
            // index stays the same, so the entry shifted into that slot is not skipped. Null slots
            // are stepped over.
            while (index < manifest.entries.size) {
                val entry = manifest.entries[index]
                if (entry != null) {
                    // A null items list makes every entry count as missing from the config.
                    val item = config.items?.firstOrNull { it.entry == entry.key }
                    // 线上配置已经找不到业务了, 删除本地entry
                    if (item == null) {
                        // 如果是更新配置, 删除
                        if (fromNet) {
                            // For a network config, a dropped entry loses its previous file. If
                            // its latestInstance bytes cannot be read, the whole entry is removed;
                            // otherwise only base and previous are cleared, and latestInstance
                            // stays usable.
                            entry.previousInstance?.deleteLocalFile()
                            if (entry.latestInstance?.readBytes() == null) {
                                Logger.warn(MODULE, "[translateConfig->fromNet] remove entry: ${entry.key}")
                                manifest.entries.remove(entry)
                                continue
                            } else {
                                Logger.warn(MODULE, "[translateConfig->fromNet] remove non-asset instances: ${entry.key}")
                                entry.baseInstance = null
                                entry.previousInstance = null
                            }
                        } else if (fromAsset) {
                            // 如果是读取assets, 删除
                            Logger.warn(MODULE, "[translateConfig->fromAsset] remove asset instances: ${entry.key}")
                            // For an asset config, the asset slot is cleared. The entry survives
                            // only while a base or previous instance is still set.
                            entry.latestInstance = null
                            if (entry.baseInstance != null || entry.previousInstance != null) {
                                Logger.warn(MODULE, "[translateConfig->fromAsset] other instance is not null: ${entry.key}")
                            } else {
                                Logger.warn(MODULE, "[translateConfig->fromAsset] remove entry: ${entry.key}")
                                manifest.entries.remove(entry)
                                continue
                            }
                        }
                    }
                }
                index++
            }


            // Every config item is created or updated, including common. Example: an
            // item.timestamp of 1234 is stored on the entry as 1234000.
            config.items?.forEach { item ->
                val entry = manifest.findEntry(item.entry) ?: createEntry(item, manifest)
                entry.timestamp = item.timestamp * 1000L
                val instance = HippyBundleManifest.Instance().also {
                    it.name = item.entry
                    it.signature = item.signature
                    it.md5 = item.md5
                    it.entryName = item.entryName
                    // Records the common package's md5 on each instance. verifyInstance throws
                    // code 63 when this value does not match the resolved common instance's md5.
                    it.url = commonItem?.md5
                    it.local = fromAsset
                    it.size = item.size()
                    it.lastModified = item.lastModified
                    it.flags = item.flags
                }

                // Asset instances go to latestInstance and network ones to baseInstance.
                // findAvailableInstance only tries latestInstance and previousInstance.
                if (fromAsset) {
                    entry.latestInstance = instance
                } else if (fromNet) {
                    val baseInstance = instance
                    entry.baseInstance = baseInstance
                }
            }

        }
    }


    /**
     * Adds the new entry to the manifest's list before returning it, so later findEntry calls can
     * see it.
     */
    private fun createEntry(item: BundleConfigItem, manifest: HippyBundleManifest): HippyBundleManifest.Entry {
        return HippyBundleManifest.Entry().also {
            it.key = item.entry
            manifest.entries.add(it)
        }
    }

    /**
     * Runs the delegate on the first manifest it can get, in this order: the in-memory one, the
     * one loaded from the file, then one built from the asset config. The delegate runs at most
     * once, under lock. If all three sources fail, it never runs and callers keep their defaults.
     */
    private fun readManifest(delegate: (HippyBundleManifest) -> Unit) {
        var readFailure = true

        lock.withLock {
            currentManifest?.also {
                readFailure = false
                delegate(it)
            }
        }

        if (readFailure) {
            loadLocalManifest()

            lock.withLock {
                currentManifest?.also {
                    readFailure = false
                    delegate(it)
                }
            }
        }

        // Passing false applies the asset config without the revision check, since no manifest
        // could be read.
        if (readFailure) {
            // 使用base更新
            translateConfig(false)

            lock.withLock {
                currentManifest?.also {
                    readFailure = false
                    delegate(it)
                }
            }
        }
    }

    /**
     * 校验资源文件是否存在
     * @param careForceUpdate 如果设为true,: 如果本地没有强制更新,不抛出异常,仅做更新实例处理.反之,抛出异常
     */
    private fun verifyInstance(
        name: String,
        instance: HippyBundleManifest.Instance?,
        commonInstance: HippyBundleManifest.Instance?,
        entry: HippyBundleManifest.Entry?,
        directUseLocalInstance: Boolean,
        careForceUpdate: Boolean
    ): Boolean {
        // Checks run in a fixed order and the first failure throws: missing instance 61, missing
        // common 62, stale version 67, unavailable 66, common md5 mismatch 63, unreadable content
        // 64, content md5 mismatch 65. The result is false only in the tolerated stale case below;
        // every other passing path returns true.
        if (instance == null) {
            throw HippyBundleException(name, 61)
        }

        if (name != "common" && commonInstance == null) {
            // 基础包信息缺失
            throw HippyBundleException(name, 62)
        }

        //是否是最新的资源包
        val isNewPackage = if (directUseLocalInstance) {
            Logger.warn(MODULE, "[verifyInstance] $name directUseLocalInstance == true, skip checking latest instance. ")
            true
        } else {
            // When latestInstance is null, latestTimestamp is 0, so any instance with a
            // nonnegative lastModified counts as current.
            val latestInstance = entry?.findLatestPlayableInstance()
            val latestTimestamp = latestInstance?.lastModified ?: 0L
            val latestMD5 = latestInstance?.md5
            Logger.warn(
                MODULE,
                "[verifyInstance] " + entry?.key + " latestTimestamp: " + latestTimestamp + ", latestMD5 :" + latestMD5 +
                    " ,careForceUpdate: " + careForceUpdate
            )

            // Example: an instance at 100 against a latest at 200 is stale. If the md5 values are
            // the same it is accepted as new; if they differ it goes to the branch below.
            val isCurrentLatest = instance.lastModified >= latestTimestamp

            if (!isCurrentLatest) {
                if (instance.md5 != latestMD5) {  //md5不一样抛出异常
                    // A stale non-common instance is tolerated only when careForceUpdate is set
                    // and the latest instance's flags are exactly 0. A missing latest instance
                    // defaults to 1, which throws 67. Returning false here still runs the file
                    // checks below.
                    if (instance.name != "common" && careForceUpdate && (latestInstance?.flags ?: 1) == 0) {
                        Logger.warn(
                            MODULE,
                            "[verifyInstance]  md5 not equal but  latestInstance.forceUpdate is false,only update instance"
                        )
                        false
                    } else {
                        throw HippyBundleException(name, 67)
                    }
                } else { //md5一样继续
                    Logger.warn(
                        MODULE,
                        "[verifyInstance] " + name + " timestamp not equal (" + instance.lastModified + ", " + latestTimestamp + "), md5 is equal (" + latestMD5 + "). continue. "
                    )
                    true
                }
            } else {
                true
            }
        }

        if (!instance.isAvailable) {
            throw HippyBundleException(name, 66)
        }

        // Ties this instance to the common package it was configured with, through the url set in
        // applyConfig.
        if (name != "common" && commonInstance?.md5 != instance.url) {
            // 签名文件异常
            throw HippyBundleException(name, 63)
        }

        val content = instance.readBytes()
        if (content == null || content.isEmpty()) {
            // 文件无法读取
            throw HippyBundleException(name, 64)
        }

        // Any exception from hashing is caught here, so the result is left to the comparison
        // below.
        val md5 = try {
            MD5Util.toMD5(content).lowercase(Locale.getDefault())
        } catch (e: Throwable) {
            ""
        }
        Logger.verbose(MODULE, "Calculate MD5: $md5")

        // Both sides are lowercased, so differences in hex case do not fail the check. A null
        // stored md5 never matches.
        val fileMD5 = instance.md5?.lowercase(Locale.getDefault())
        if (md5 != fileMD5) {
            // MD5对不上
            throw HippyBundleException(name, 65)
        }

        return isNewPackage
    }

    /**
     * Serializes the whole manifest into a Parcel, holding the lock only while writing into it,
     * then overwrites the manifest file. Errors are logged and swallowed, so callers cannot tell
     * whether the save happened.
     */
    private fun writeLocalManifest() {
        val parcel = Parcel.obtain()
        try {
            lock.withLock {
                parcel.writeParcelable(currentManifest, 0)
            }
            val bytes = parcel.marshall()
            ensureManifestFile()
            manifestFile.writeBytes(bytes)
        } catch (e: Throwable) {
            Logger.e(MODULE, "[writeLocalManifest] failed. ", e)
        } finally {
            OaidMonitor.parcelRecycle(parcel)
        }
    }

    /**
     * Tries the strict lookup first. On any failure it retries with directUseLocalInstance, which
     * skips the newest-version check. An exception from the retry is not caught.
     */
    fun findAvailableCommonInstance(): HippyBundleManifest.Instance {
        return try {
            findCommonInstance()
        } catch (e: Throwable) {
            Logger.e(MODULE, "[findAvailableCommonInstanceWithDowngrade] fail when not downgrading: ", e)
            Logger.warn(MODULE, "[findAvailableCommonInstanceWithDowngrade] directUseLocalInstance = true")
            findAvailableInstance(COMMON_ENTRY_KEY, directUseLocalInstance = true)
        }
    }


    /**
     * Resolves the common package, reads the entry and enabled flag, and rejects missing or
     * disabled cases. It then checks the candidate instances newest first and returns the first
     * that passes. When localInstanceResult is given, it is marked outdated if the chosen instance
     * is not the newest. Every failure ends as a HippyBundleException carrying a code.
     */
    fun findAvailableInstance(
        name: String,
        presetCommonInstance: HippyBundleManifest.Instance? = null,
        expectedTimestamp: Long = 0L,
        directUseLocalInstance: Boolean = false,
        localInstanceResult: LoadResult? = null,
        careForceUpdate: Boolean = false
    ): HippyBundleManifest.Instance {
        // 获取公共包信息
        val commonInstance = if (name != COMMON_ENTRY_KEY) {
            // A caller's preset common instance is reused only if its md5 and lastModified both
            // match the manifest's latest playable common instance; otherwise common is looked up
            // again. That recursive call uses the common name, so it does not recurse further, and
            // it runs with the default timestamp and force-update settings.
            val canUsePresetCommonInstance = if (presetCommonInstance != null) {
                var currentCommonInstance: HippyBundleManifest.Instance? = null
                readManifest {
                    currentCommonInstance = it.findEntry(COMMON_ENTRY_KEY)?.findLatestPlayableInstance()
                }
                presetCommonInstance.md5 == currentCommonInstance?.md5 &&
                    presetCommonInstance.lastModified == currentCommonInstance?.lastModified
            } else {
                false
            }
            if (canUsePresetCommonInstance) {
                presetCommonInstance
            } else {
                findAvailableInstance(
                    name = COMMON_ENTRY_KEY,
                    directUseLocalInstance = directUseLocalInstance
                )
            }
        } else {
            null
        }

        var manifestEnabled: Boolean? = null
        var businessEntry: HippyBundleManifest.Entry? = null

        readManifest {
            manifestEnabled = it.enabled
            businessEntry = it.findEntry(name)
        }


        // This case is hit, for one, when readManifest never ran the delegate because no manifest
        // could be obtained.
        if (manifestEnabled == null && businessEntry == null) {
            throw HippyBundleException(name, 40)
        }

        // Code 41 is thrown when enabled is false, so a manifest marked disabled blocks every
        // lookup.
        if (manifestEnabled == false) {

            throw HippyBundleException(name, 41)
        }

        if (businessEntry == null) {

            throw HippyBundleException(name, 42)
        }

        // With directUseLocalInstance, the latest-instance lookup is dropped, so latestTimestamp
        // is 0 and the expected-timestamp check cannot fire.
        val latestInstance: HippyBundleManifest.Instance? = if (directUseLocalInstance) {
            null
        } else {
            businessEntry?.findLatestPlayableInstance()
        }

        val latestTimestamp = latestInstance?.lastModified ?: 0L

        // Example: an expectedTimestamp of 500 with the latest playable instance at 400 throws 50.
        // An expectedTimestamp of 0 turns the check off.
        if (!directUseLocalInstance && expectedTimestamp > 0L && latestTimestamp < expectedTimestamp) {
            // 指定了预期的版本时间戳, 但在配置中没有找到预期中的版本, 认为需要更新.
            throw HippyBundleException(name, 50)
        }

        // Orders the two candidates newest first, treating null as 0. Example: latest at 200 and
        // previous at 100 tries latest first; on a tie, previous goes first. baseInstance is not a
        // candidate.
        val instances = if ((businessEntry?.latestInstance?.lastModified ?: 0L)
            > (businessEntry?.previousInstance?.lastModified ?: 0L)
        ) {
            // latest more new
            arrayOf(businessEntry?.latestInstance, businessEntry?.previousInstance)
        } else {
            // previous more new
            arrayOf(businessEntry?.previousInstance, businessEntry?.latestInstance)
        }

        // Keeps the first failing code, so that is the one the caller sees. Example: if the first
        // candidate fails with 65 and the second with 64, the final throw carries 65. If both
        // candidates are null, the code is 40.
        var errorCode = 0
        instances.forEachIndexed { index, instance ->
            if (instance == null) {
                Logger.info(MODULE, "[findAvailableInstance] " + (businessEntry?.key ?: "") + ", " + (if (index == 0) "local" else "asset") + " instance is null. ")
                return@forEachIndexed
            }
            try {
                val isNewPackage =
                    verifyInstance(name, instance, commonInstance, businessEntry, directUseLocalInstance, careForceUpdate)

                Logger.info(
                    MODULE,
                    "[findAvailableInstance] check ${instance.name}${if (instance.local) "(FROM ASSET)" else ""} success! timestamp: ${instance.lastModified}, md5: ${instance.md5}, directUseLocalInstance: $directUseLocalInstance ,careForceUpdate: $careForceUpdate ,isNewest:$isNewPackage"
                )
                //返回当前实例状态是否为最新实例
                localInstanceResult?.setOutdated(!isNewPackage)

                // Returns from findAvailableInstance itself, not just from the lambda, because
                // forEachIndexed is inline.
                return instance
            } catch (e: HippyBundleException) {
                Logger.warn(MODULE, "[findAvailableInstance] check ${instance.name}${if (instance.local) "(FROM ASSET)" else ""} failed: ${e.code} ")
                if (errorCode == 0) {
                    errorCode = e.code
                }
            }
        }

        // 两个实例都校验失败
        throw HippyBundleException(name, if (errorCode != 0) errorCode else 40)
    }

    /**
     * Strict common lookup with all defaults: the expected timestamp is not checked, the
     * newest-version check is on, and there is no force-update tolerance.
     */
    fun findCommonInstance(): HippyBundleManifest.Instance {
        return findAvailableInstance(COMMON_ENTRY_KEY)
    }

    /**
     * Uses findLatestInstance rather than the playable variant. A missing entry, instance or
     * entryName leaves the result empty.
     */
    fun getLatestDowngradeUrl(entry: String): String {
        var downgradeUrl = ""
        readManifest { manifest ->
            manifest.findEntry(entry)?.findLatestInstance()?.also { instance ->
                downgradeUrl = instance.entryName.orEmpty()
            }
        }
        return downgradeUrl
    }

    /**
     * The first attempt is strict: it checks expectedTimestamp and the newest version. Downgrade
     * codes mark the result as downgrading, report progress and fail with their code, so the page
     * takes its downgrade address. Any other failure goes through the manifest-only path. All
     * callbacks are posted to BackgroundExecutor, not run on the caller's thread.
     */
    fun loadInstance(
        request: LoadRequest,
        onProgress: (() -> Unit)?,
        onSuccess: ((HippyBundleManifest.Instance, LoadResult) -> Unit)?,
        onFailure: ((LoadResult) -> Unit)?
    ) {
        Logger.verbose(MODULE, "[loadInstance] start. ")

        // Set in the catch below before the fallback runs. The local functions read it, so it must
        // be assigned first.
        var shouldLoadCommon = false

        val loadResult = LoadResult()

        // Fallback that never updates. It confirms the needed entry exists in the manifest and
        // then, if the request allows it, checks a local instance with directUseLocalInstance and
        // no expected timestamp.
        fun loadInstanceWithoutUpdating() {
            fun loadLocalEntry() {
                loadResult.setLocalRequested(true)
                onProgress?.run { BackgroundExecutor.execute { this.invoke() } }
                try {
                    // With directUseLocalInstance, isNewPackage comes back true, so on success
                    // loadResult is marked as not outdated.
                    val activeInstance = findAvailableInstance(
                        name = request.name,
                        presetCommonInstance = request.presetCommonInstance,
                        expectedTimestamp = 0L,
                        directUseLocalInstance = true,
                        localInstanceResult = loadResult,
                        careForceUpdate = true
                    )
                    Logger.info(
                        MODULE,
                        "[loadInstance] find local instance done. Timestamp: " + activeInstance.lastModified + ", MD5: " + activeInstance.md5
                    )

                    onSuccess?.run { BackgroundExecutor.execute { this.invoke(activeInstance, loadResult) } }
                } catch (e: HippyBundleException) {
                    Logger.warn(MODULE, "[loadInstance] find local instance error. Entry: " + e.name + ", Code: " + e.code + " ")
                    onFailure?.run { BackgroundExecutor.execute { this.invoke(loadResult) } }
                }
            }

            // Called from inside a readManifest delegate, so the lock is held here; the nested
            // findAvailableInstance re-enters it on the same thread.
            fun tryDowngrading() {
                if (request.allowDowngradeLocalInstance) {
                    Logger.info(MODULE, "[loadInstance->updateBundleInstance->tryDowngrading] request.allowDowngradeLocalInstance == true")
                    loadLocalEntry()
                } else {
                    Logger.debug(MODULE, "[loadInstance->updateBundleInstance->tryDowngrading] request.allowDowngradeLocalInstance == false, goto onFailure()")
                    onFailure?.run { BackgroundExecutor.execute { this.invoke(loadResult) } }
                }
            }

            fun loadEntry() {
                // Progress is posted here and again in loadLocalEntry, so a caller can receive it
                // more than once on this path.
                loadResult.setEntryRequested(true)
                // onFailure is called when the entry is missing. When the entry exists, this
                // path goes on to tryDowngrading().
                onProgress?.run { BackgroundExecutor.execute { this.invoke() } }
                readManifest { manifest ->
                    val businessEntry = manifest.findEntry(request.name)
                    if (businessEntry == null) {
                        Logger.info(MODULE, "[loadInstance->loadEntry] businessEntry == null! ")
                        loadResult.setErrorCode(42)
                        onFailure?.run { BackgroundExecutor.execute { this.invoke(loadResult) } }
                    } else {
                        tryDowngrading()
                    }
                }
            }

            // Used when the strict attempt failed on common itself or with code 63. A missing
            // common entry fails with 40 instead of the entry's 42.
            fun loadCommon() {
                loadResult.setCommonRequested(true)
                onProgress?.run { BackgroundExecutor.execute { this.invoke() } }
                readManifest { manifest ->
                    val commonEntry = manifest.findEntry(COMMON_ENTRY_KEY)
                    if (commonEntry == null) {
                        Logger.info(MODULE, "[loadInstance->loadCommon] commonEntry == null! ")
                        loadResult.setErrorCode(40)
                        onFailure?.run { BackgroundExecutor.execute { this.invoke(loadResult) } }
                    } else {
                        tryDowngrading()
                    }
                }
            }

            if (shouldLoadCommon) {
                loadCommon()
            } else {
                loadEntry()
            }
        }

        // Strict attempt: it honours request.expectedTimestamp and the newest-version check, and
        // tolerates a stale package only under the flags-0 rule in verifyInstance.
        try {
            val activeInstance = findAvailableInstance(
                name = request.name,
                presetCommonInstance = request.presetCommonInstance,
                expectedTimestamp = request.expectedTimestamp,
                directUseLocalInstance = false,
                localInstanceResult = loadResult,
                careForceUpdate = true
            )

            Logger.info(
                MODULE,
                "[loadInstance] find active instance done. Timestamp: " + activeInstance.lastModified + ", MD5: " + activeInstance.md5
            )
            onSuccess?.run { BackgroundExecutor.execute { this.invoke(activeInstance, loadResult) } }
        } catch (e: HippyBundleException) {
            Logger.warn(MODULE, "[loadInstance] direct load error. Entry: " + e.name + ", Code: " + e.code + " ")
            if (DowngradePolicy.isDowngradeCode(e.code)) {
                onProgress?.run { BackgroundExecutor.execute { this.invoke() } }
                // Downgrading and the code are recorded before onFailure is posted, so the
                // callback sees both.
                loadResult.setDowngrading(true)
                loadResult.setErrorCode(e.code)
                onFailure?.run { BackgroundExecutor.execute { this.invoke(loadResult) } }
            } else {
                // 公共包异常时先加载公共包
                if (e.name == COMMON_ENTRY_KEY || e.code == 63) {
                    shouldLoadCommon = true
                }
                // 认为业务包受影响, 走不更新的流程
                Logger.info(MODULE, "[loadInstance] load with manifest without updating. ")
                // An error on the common package itself, or code 63, sends the fallback through
                // loadCommon; any other error goes through loadEntry.
                loadInstanceWithoutUpdating()
            }
        }
    }
}
