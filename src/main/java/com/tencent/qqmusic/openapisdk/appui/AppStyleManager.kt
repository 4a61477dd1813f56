/*
 * Downloads, applies and tracks the app's skin style packages, keeping the current style in
 * memory, in a LiveData stream and as JSON in MMKV. setAppStyleAsync and setAppStyleSync both go
 * through loadStyle, which downloads the zip when it is missing and then hands off to
 * setAppStyleInner; that method picks the skin file for the resolved skin mode, loads it through
 * SkinCompatManager and rolls back if loading fails. setStyleInterface has to run first: it
 * restores the saved or host-default style, creates styleLiveData and subscribes to global events.
 * After that, events 1005 and 1006 trigger a server check that may refresh a changed package,
 * reset a denied style or drop a removed one. downloadingId blocks a second start of the style
 * being loaded and is cleared on each return path of loadStyle and at the end of clearAppStyle.
 */
package com.tencent.qqmusic.openapisdk.appui

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.DressUpCenterDownloader
import com.tencent.qqmusic.openapisdk.DressUpDownloadConfigData
import com.tencent.qqmusic.openapisdk.OnDressUpDownloadListener
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.event.BaseBusinessEvent
import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.qqmusiccommon.FileUtils
import com.tencent.qqmusic.qplayer.qqmusiccommon.QFile
import com.tencent.qqmusiccommon.SimpleMMKV
import com.lordaren.qqmusiccar.base.SkinCompatManager
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AppStyleManager {
    /**
     * Holds the latest server check started by onLoginEvent, so a new event can cancel a check
     * that is still running before it starts its own.
     */
    private var loginJob: Job? = null
    private const val TAG = "AppStyleManager"
    private const val MANUAL_SET_APP_STYLE = "MANUAL_SET_APP_STYLE"
    private const val SET_STYLE_MANUAL = "manual"
    private const val CURRENT_APP_STYLE = "CURRENT_APP_STYLE"
    private var currentStyle: AppStyleData? = null
    /**
     * Stays null until setStyleInterface creates it, so every postValue before that is skipped by
     * the safe call; the Int is a status code, such as 5 after a manual set or the check status
     * passed to resetAppStyle.
     */
    internal var styleLiveData: MutableLiveData<Pair<Int, AppStyleData?>>? = null
    private var styleInterface: IAppStyleInterface? = null

    private var setupListener: IStyleSetupListener? = null

    /**
     * Read once from MMKV when the object is initialised and set again by clearAppStyle; while
     * true, getSavedAppStyle will not fall back to the host's default style.
     */
    private var manualResetAppStyle = isManualSetAppStyle()

    /**
     * Id of the style loadStyle is working on, or -1 when idle; setAppStyleAsync compares against
     * it to skip a duplicate request.
     */
    private val downloadingId = AtomicLong(-1)

    /**
     * The from tags are compared by equality: the md5-change tag keeps the old files and restores
     * the previous style on failure, and the removed tag makes deleteAppStyleRes delete the whole
     * style folder.
     */
    private const val SET_STYLE_MD5_CHANGED = "md5 change"
    private const val SET_STYLE_FROM_LOADSKIN_ERROR = "loadSkinSync"
    private const val SET_STYLE_STYLE_REMOVED = "SET_STYLE_STYLE_REMOVED"

    // 返回状态: 0 忽略, 1 md5 变化, 2 无变化, 3 无权限, 4 已移除
    private suspend fun checkAppStyleUpdate(appStyleData: AppStyleData?): Pair<Int, AppStyleData?> =
        suspendCoroutine { continuation ->
            if (appStyleData == null) {
                // A null style needs no request and resolves at once with status 0.
                continuation.resume(Pair(0, null))
                return@suspendCoroutine
            }
            Global.getOpenApi().fetchAppStyle(appStyleData.id) { response ->
                MLog.i(TAG, "checkAppStyleUpdate ${appStyleData.id},resp:${response}")
                // This response code is checked before isSuccess, so a removed style is reported
                // as status 4 even though the request itself failed.
                if (response.ret == 10489344) {
                    continuation.resume(Pair(4, appStyleData))
                    return@fetchAppStyle
                }
                if (!response.isSuccess()) {
                    continuation.resume(Pair(0, null))
                    MLog.i(
                        TAG,
                        "checkAppStyleUpdate ret = ${response.ret}, sub = ${response.subRet}, errorMsg = ${response.errorMsg}"
                    )
                    return@fetchAppStyle
                }
                val style = response.data
                // A style the server marks as unusable yields status 3 whatever its md5 is, and
                // onLoginEvent then resets the app style through the else branch.
                if (style != null && style.canUse == false) {
                    continuation.resume(Pair(3, style))
                    return@fetchAppStyle
                }
                // Example: local id 12 with md5 "a", server returns id 12 with md5 "b", giving
                // status 1 with the server copy; the same md5 gives 2, and a different id gives 0.
                if (style?.id == appStyleData.id) {
                    if (style?.zipMd5 == appStyleData.zipMd5) {
                        continuation.resume(Pair(2, style))
                    } else {
                        continuation.resume(Pair(1, style))
                    }
                } else {
                    continuation.resume(Pair(0, null))
                    MLog.i(TAG, "checkAppStyleUpdate ignoreUpdate ${style?.id},${appStyleData.id}")
                }
            }
        }

    fun clearDownloadingId() {
        downloadingId.set(-1)
    }

    fun setSetupListener(listener: IStyleSetupListener?) {
        setupListener = listener
    }

    /**
     * The status is written to downloadingId before the setup listener is notified; each return
     * path below clears it again.
     */
    private suspend fun loadStyle(appStyleData: AppStyleData, from: String): Boolean {
        downloadingId.set(appStyleData.id ?: -1)
        setupListener?.onSetupCancel(appStyleData)
        // A package already on disk skips the download, so only setAppStyleInner can fail for it.
        var result: Boolean = AppStyleFileUtils.isResourceExist(appStyleData)
        if (!result) {
            // Clears stale files from this style's folder before the download starts.
            clearFolderBeforeDownload(appStyleData.id, appStyleData.zipMd5, from)
            val loadConfig =
                DressUpDownloadConfigData(AppStyleFileUtils.getAppStyleDir(), "appstyle", false)

            result =
                DressUpCenterDownloader
                    .download(appStyleData,loadConfig, object : OnDressUpDownloadListener {
                        override fun onDownloadProgress(
                            styleData: StyleData,
                            totalSize: Long,
                            finishedSize: Long,
                            progressRate: Float
                        ) {
                            val listener = setupListener
                            listener?.onSetupProgress(appStyleData, progressRate)
                        }
                    })
            MLog.i(TAG, "loadStyle download ${appStyleData.id},result=$result")
        }
        // When a download fails but a partial zip with a nonzero size is on disk, the attempt is
        // logged as a cancel and reported through onSetupComplete; only an empty or missing file
        // gets onSetupError.
        if (!result) {
            val size = getDownloadedSize(appStyleData)
            if (size > 0) {
                MLog.e(TAG, "loadStyle cancel appStyleData name = " + appStyleData.name)
                setupListener?.onSetupComplete(appStyleData)
                clearDownloadingId()
                return false
            } else {
                setupListener?.onSetupError(appStyleData, "download resource error fail")
                clearDownloadingId()
                return false
            }
        } else {
            // onSetupStart fires only after the skin has actually loaded, so a listener sees
            // either start or error here, never both.
            result = setAppStyleInner(appStyleData, from)
            if (result) {
                setupListener?.onSetupStart(appStyleData)
            } else {
                MLog.e(TAG, "setAppStyleInner set appStyle error")
                setupListener?.onSetupError(appStyleData, "setAppStyle error")
                result = false
            }
            clearDownloadingId()
            return result
        }
    }

    /**
     * Returns -1 when the id or the md5 is null; otherwise it returns the length of "<style
     * dir><id>/<md5>.zip", for example "<style dir>7/ab.zip" for id 7 and md5 "ab".
     */
    fun getDownloadedSize(appStyleData: AppStyleData): Long {
        return appStyleData.id?.let { id ->
            val fileName = appStyleData.zipMd5 ?: return -1
            DressUpCenterDownloader.getFileLength(
                "${AppStyleFileUtils.getAppStyleDir()}${id}/$fileName.zip"
            )
        } ?: -1
    }

    private fun clearFolderBeforeDownload(
        id: Long?,
        zipMd5: String?,
        from: String?,
    ) {
        // On the md5-change path the folder still holds the files of the style that is applied
        // now; they are needed to restore it if the new package fails, and onLoginEvent deletes
        // them itself once the change succeeds.
        if (from == SET_STYLE_MD5_CHANGED) {
            return
        }
        id?.let {
            zipMd5?.let {
                val appStyleFileDir = AppStyleFileUtils.getAppStyleDir() + id + "/" + zipMd5 + ".zip"
                val delete = QFile(AppStyleFileUtils.getAppStyleDir() + "/" + id)
                // A folder that does not exist yet is created and left empty, so there is nothing
                // to delete.
                if (!delete.exists()) {
                    delete.mkdirs()
                    return
                }
                val allFile: Array<out QFile?> = delete.listFiles() ?: return
                for (file in allFile) {
                    // Deletes every entry except the zip whose name matches the target md5.
                    if (file?.path == appStyleFileDir) continue
                    if (file?.exists() != true) continue
                    file?.let { FileUtils.deleteFile(it) }
                }
                return
            }
        }
        // Reached only when the id or the md5 is null, because both non-null branches return
        // early.
        MLog.e(TAG, "makeSureTheFolderIsEmptyBeforeDownload id = $id, md5 = $zipMd5")
    }

    fun setAppStyleAsync(
        appStyleData: AppStyleData,
        from: String = SET_STYLE_MANUAL,
    ) {
        // Rejects a style flagged canUse == false before any work; a null canUse is not treated as
        // denied.
        if (isPermissionDenied(appStyleData)) {
            setupListener?.onSetupError(appStyleData, "setAppStyleAsync permissionDenied(3)")
            return
        }
        // A style with a null id never matches, because the idle value is -1 rather than null.
        if (downloadingId.get() == appStyleData.id) {
            QLog.info(
                TAG, "setAppStyleAsync id = ${appStyleData.id}" +
                        " name = ${appStyleData.name} is downloading and return"
            )
            return
        }

        AppScope.launchIO {
            val result = loadStyle(appStyleData, from)
            MLog.e(TAG, "setAppStyleAsync ret = $result")

        }
    }

    /**
     * Suspends until the download and the skin load finish, and returns false on denial or on any
     * failure inside loadStyle.
     */
    suspend fun setAppStyleSync(appStyleData: AppStyleData, from: String): Boolean {
        if (isPermissionDenied(appStyleData)) {
            MLog.e(TAG, "msg = setAppStyleSync permissionDenied(3)")
            return false
        }
        return loadStyle(appStyleData, from)
    }

    /**
     * Re-applies the current style so setAppStyleInner can resolve the skin mode again;
     * targetSkinMode is only logged.
     */
    fun updateAppStyle(targetSkinMode: Int, from: String) {
        MLog.i(TAG, "updateAppStyle targetSkinMode = $targetSkinMode")
        val appStyle = currentStyle
        if (appStyle == null) {
            MLog.e(TAG, "updateAppStyle error getAppStyle is null")
        } else {
            AppScope.launchIO {
                setAppStyleSync(appStyle, from)
            }
        }
    }

    fun clearAppStyle(listener: IStyleSetupListener? = null) {
        AppScope.launchIO {
            // Persisting the manual flag keeps a later start from re-applying the host's default
            // style after the user has cleared the style.
            manualResetAppStyle = true
            SimpleMMKV.mmkv
                .putBoolean(MANUAL_SET_APP_STYLE, true)
            val resetResult = resetAppStyle()
            if (!resetResult) {
                listener?.onSetupError(null, "clearAppStyle error")
            } else {
                listener?.onSetupStart(null)
            }
            clearDownloadingId()
        }
    }

    /**
     * Returns the style to the built-in skin: it clears the memory copy, posts the status, erases
     * the stored JSON and loads a skin chosen by SkinCompatManager's current skinMode.
     */
    private suspend fun resetAppStyle(status: Int = 0): Boolean {
        currentStyle = null
        styleLiveData?.postValue(Pair(status, null))
        SimpleMMKV.mmkv.putString(CURRENT_APP_STYLE, null)
        if (SkinCompatManager.getInstance().skinMode == 0) {
            return SkinCompatManager.getInstance()
                .loadSkinSync("light", 1)
        } else {
            return SkinCompatManager.getInstance()
                .loadSkinSync("", -1)
        }
    }

    fun getCurrentStyle(): AppStyleData? {
        return currentStyle
    }

    /**
     * A null style resets to the default skin unless this is the md5-change path, and returns
     * false either way.
     */
    private suspend fun setAppStyleInner(appStyleData: AppStyleData?, from: String): Boolean {
        if (appStyleData == null) {
            MLog.i(TAG, "setAppStyleInner appStyleData is null")
            if (from != SET_STYLE_MD5_CHANGED) {
                resetAppStyle()
            }
            return false
        }
        val previousStyle = currentStyle
        val previousJson = SimpleMMKV.mmkv.getString(CURRENT_APP_STYLE, null)
        // 判断是否是明暗模式下载的包
        val md5 = appStyleData.zipMd5 ?: ""
        val id = appStyleData.id ?: 0L
        // A download state of 2 means the package follows the app's current skinMode, which is
        // read from SkinCompatManager; any other state is used as the mode itself.
        val skinMode = AppStyleFileUtils.getDownloadState(md5, id)
        val finalSkinMode = if (skinMode == 2) {
            SkinCompatManager.getInstance().skinMode
        } else {
            skinMode
        }
        MLog.i(TAG, "setAppStyleInner finalSkinMode = $finalSkinMode, appStyleSkinMode = $skinMode")

        val skinPath =
            AppStyleFileUtils.getSkinFilePath(
                md5,
                id,
                finalSkinMode
            ).takeIf {
                // An empty path and a path to a missing file are both turned into null, which
                // sends the method straight to the failure branch.
                it.isNotEmpty() && QFile(it).exists()
            }
        val result = if (skinPath == null) {
            MLog.d(TAG, "setAppStyleInner getSkinPath is null or empty or not exist")
            false
        } else {
            MLog.d(TAG, "setAppStyleInner skinPath = $skinPath")
            val jsonStr = GsonHelper.objectToString(appStyleData)
            // currentStyle, the LiveData and the stored JSON are updated before loadSkinSync runs.
            // On failure they are undone below: reset to default, or on the md5-change path
            // restored to the previous style.
            currentStyle = appStyleData
            // A manual set is posted with status 5, so observers can tell it apart from the status
            // 0 that every other path posts.
            val status = if (from == SET_STYLE_MANUAL) {
                5
            } else {
                0
            }

            styleLiveData?.postValue(Pair(status, appStyleData))
            SimpleMMKV.mmkv.putString(CURRENT_APP_STYLE, jsonStr)
            SkinCompatManager.getInstance().loadSkinSync(skinPath, 4)
        }
        MLog.i(
            TAG,
            "setAppStyleInner appStyleData = $appStyleData, result = $result, from = $from"
        )
        if (result) {
            // 皮肤是否应用成功
            if (from == SET_STYLE_MANUAL) {
                SimpleMMKV.mmkv
                    .putBoolean(MANUAL_SET_APP_STYLE, true)
            }
        } else {
            // The failed package's resource folder for this md5 is deleted, so the next attempt
            // downloads it again.
            deleteAppStyleRes(appStyleData, SET_STYLE_FROM_LOADSKIN_ERROR)
            if (from != SET_STYLE_MD5_CHANGED) {
                resetAppStyle()
            } else {
                currentStyle = previousStyle
                styleLiveData?.postValue(Pair(0, previousStyle))
                SimpleMMKV.mmkv.putString(CURRENT_APP_STYLE, previousJson)
            }
        }
        return result
    }

    /**
     * Stored JSON takes precedence; without it, and unless the user reset the style manually, a
     * default is built from the host's styleId and styleMd5, but only when the id is above 0 and
     * the md5 is not empty.
     */
    private fun getSavedAppStyle(): AppStyleData? {
        var style: AppStyleData? = null
        val jsonStyle = SimpleMMKV.mmkv
            .getString(CURRENT_APP_STYLE, null)
        if (TextUtils.isEmpty(jsonStyle)) {
            MLog.i(TAG, "getSaveCurrentAppStyle style data is null isManualResetAppStyle = $manualResetAppStyle")
            if (!manualResetAppStyle) {
                val defaultAppStyleId = styleInterface?.styleId ?: 0L
                val defaultAppStyleMd5 = styleInterface?.styleMd5 ?: ""

                MLog.i(TAG, "getSaveCurrentAppStyle defaultAppStyleId = $defaultAppStyleId, defaultAppStyleMd5 = $defaultAppStyleMd5")

                if (defaultAppStyleId > 0 && defaultAppStyleMd5.isNotEmpty()) {
                    style = AppStyleData()
                    style.id = defaultAppStyleId
                    style.zipMd5 = defaultAppStyleMd5
                    style.canUse = true
                } else {
                    MLog.w(TAG, "getSaveCurrentAppStyle defaultAppStyleId = $defaultAppStyleId, defaultAppStyleMd5 = $defaultAppStyleMd5")
                }
            }
        } else {
            if (jsonStyle != null && jsonStyle.isNotEmpty()) {
                style = GsonHelper.safeFromJsonString(jsonStyle, AppStyleData::class.java)
            }
        }
        return style
    }

    fun getStyleLiveData(): MutableLiveData<Pair<Int, AppStyleData?>>? {
        return styleLiveData
    }

    /**
     * Sets currentStyle from storage or from the host default, creates a new styleLiveData seeded
     * with status 0, and registers the event handler every time it is called.
     */
    fun setStyleInterface(appStyleInterface: IAppStyleInterface?) {
        styleInterface = appStyleInterface
        val defaultAppStyle = getSavedAppStyle()
        currentStyle = defaultAppStyle
        styleLiveData = MutableLiveData(Pair(0, currentStyle))

        registerLoginState()
    }

    private fun registerLoginState() {
        GlobalEventHandler.addHandler(true) { event ->
            onLoginEvent(event)
        }
    }

    /**
     * Only codes 1005 and 1006 are handled; cancelling loginJob first means only the newest check
     * runs to completion.
     */
    private fun onLoginEvent(event: BaseBusinessEvent) {
        when (event.getCode()) {
            1005, 1006 -> {
                loginJob?.cancel()
                loginJob = AppScope.launchIO {
                    val appStyle = getCurrentStyle()
                    val updateResult = checkAppStyleUpdate(appStyle)
                    MLog.i(
                        TAG,
                        "checkAppStyleUpdate first = ${updateResult.first}, second = ${updateResult.second}"
                    )
                    when (updateResult.first) {
                        1 -> {
                            val md5ChangedData = updateResult.second
                            if (md5ChangedData == null) {
                                MLog.e(TAG, "checkAppStyleUpdate SET_STYLE_MD5_CHANGED but data is null")
                                return@launchIO
                            }
                            // When the changed package applies, the old md5's files are removed;
                            // when it fails, setAppStyleInner has already restored the previous
                            // style, so the new package's files are removed instead.
                            val resultSet = setAppStyleSync(md5ChangedData, SET_STYLE_MD5_CHANGED)
                            if (resultSet) {
                                deleteAppStyleRes(appStyle, "md5 change success")
                            } else {
                                deleteAppStyleRes(md5ChangedData, "md5 change fail")
                            }
                        }

                        2 -> return@launchIO

                        4 -> {
                            // A removed style that matches the host's configured default id is
                            // kept rather than reset.
                            if (isConfigDefaultAppStyle(updateResult.second)) {
                                MLog.i(TAG, "checkAppStyleUpdate isConfigDefaultAppStyleData ignore")
                                return@launchIO
                            }
                            // Posts status 4 to observers, and the whole style folder is then
                            // deleted through the removed tag.
                            resetAppStyle(updateResult.first)
                            deleteAppStyleRes(updateResult.second, SET_STYLE_STYLE_REMOVED)
                        }

                        0 -> return@launchIO
                        else -> resetAppStyle(updateResult.first)
                    }
                }
            }
        }
    }

    /**
     * The removed tag deletes the style's whole id folder; any other tag deletes only the resource
     * path for the style's md5, which leaves other versions of the same id in place.
     */
    private fun deleteAppStyleRes(appStyleData: AppStyleData?, from: String?) {
        if (appStyleData != null) {
            val dir = when (from) {
                SET_STYLE_STYLE_REMOVED -> {
                    QFile(AppStyleFileUtils.getStyleDirPath(appStyleData.id))
                }

                else -> {
                    QFile(
                        AppStyleFileUtils.getStyleResourcePath(
                            appStyleData.zipMd5,
                            appStyleData.id
                        )
                    )
                }
            }
            if (dir.exists()) {
                FileUtils.deleteFile(dir)
                MLog.i(TAG, "deleteAppStyleDataRes oldStyle $dir from = $from")
            } else {
                MLog.i(TAG, "deleteAppStyleDataRes oldStyle， does not exist $dir from = $from")
            }
        } else {
            MLog.i(TAG, "deleteAppStyleDataRes appStyleData is null from = $from")
        }
    }

    /**
     * Returns null when there is no current style, when zipMd5 is empty or null, or when the skin
     * folder is missing; name is appended directly to the folder path with no separator added.
     */
    fun getSkinResPath(name: String): String? {
        val appStyle = getCurrentStyle()
        if (appStyle == null) {
            MLog.i(TAG, "getSkinRes appStyle is null")
            return null
        }
        val resPath = appStyle.zipMd5?.takeIf { it.isNotEmpty() }?.let {
            QFile(AppStyleFileUtils.getSkinDirPath(it, appStyle.id)).takeIf { it.exists() }?.let {
                "${it.path}$name"
            } ?: run {
                MLog.e(TAG, "getSkinRes error not exists")
                null
            }
        }

        if (resPath == null) {
            MLog.e(TAG, "getSkinRes error zipMd5 is empty appStyle = $appStyle")
            return null
        }

        return resPath
    }

    private fun isManualSetAppStyle(): Boolean {
        return SimpleMMKV.mmkv
            .getBoolean(MANUAL_SET_APP_STYLE, false)
    }

    private fun isConfigDefaultAppStyle(data: AppStyleData?): Boolean {
        // False when the id is null; otherwise true only if it equals the host's styleId.
        return data?.id?.let {
            it == styleInterface?.styleId
        } ?: false
    }

    /**
     * Checks only that the files are on disk, so it can be true for a style that has not been
     * applied.
     */
    fun isStyleDownloaded(appStyleData: AppStyleData): Boolean {
        return AppStyleFileUtils.isResourceExist(appStyleData)
    }

    /**
     * Only an explicit false counts as denied; a null style or a null canUse passes.
     */
    private fun isPermissionDenied(appStyleData: AppStyleData?) =
        appStyleData?.canUse == false

    fun hasCurrentStyle(): Boolean {
        return getCurrentStyle() != null
    }

    fun isCurrentStyleEmpty(): Boolean {
        return currentStyle == null
    }

    fun isCurrentStyleSkinMode(): Boolean {
        val style = getCurrentStyle()
        return style != null && style.isStyleSkinMode()
    }

    /**
     * A style counts as skin-mode when its download state is 2, the same value setAppStyleInner
     * treats as following the app's current skinMode; a null zipMd5 is looked up as an empty
     * string.
     */
    fun AppStyleData.isStyleSkinMode(): Boolean {
        val id = this.id
        val zipMd5 = this.zipMd5 ?: ""
        return AppStyleFileUtils.getDownloadState(zipMd5, id) == 2
    }

    /** 是否可以覆盖氛围图 */
    fun canCoverAtmosphere() = (currentStyle?.skinAdditionInfo?.canCoverAtmosphere ?: 1) == 1

    /** Whether the player runs in the small-window layout; set by the host, off by default. */
    @Volatile
    var isSmallWindowMode: Boolean = false

    /** Whether the host runs the XW app style; set by the host, off by default. */
    @Volatile
    var isXWAppStyle: Boolean = false

    /** Whether the applied style brings its own app background (a skin-mode style). */
    val isContainAppBackground: Boolean
        get() = isCurrentStyleSkinMode()

    /** White-text style flag; the styles kept here carry no text colour, so false. */
    fun isWhiteTextStyle(): Boolean = false

    /** Solid-colour style flag; the styles kept here carry no such mode, so false. */
    fun isSolidColor(): Boolean = false

    /** Whether the host shows the immersive player style; set by the host, off by default. */
    @Volatile
    var isImmersive: Boolean = false

    /** Whether icons take the skin's tint: true while a skin-mode style is applied. */
    fun useSkinTint(): Boolean = isCurrentStyleSkinMode()

    /** Simple-style flag; the styles kept here carry no such mode, so false. */
    fun isSimpleStyle(): Boolean = false

    /** Filled-tab style flag; the styles kept here carry no such mode, so false. */
    fun isFilledTabStyle(): Boolean = false

    /** Blur-off flag; the styles kept here carry no such switch, so false (blur stays on). */
    fun isBlurDisabled(): Boolean = false

    /** Special-version style flag; the styles kept here carry no such mode, so false. */
    fun isSpecialVersion(): Boolean = false

}
