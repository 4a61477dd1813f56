/*
 * Holds the state of editing a custom player background for one player style, in landscape and
 * portrait, and moves it between memory, two StateFlows and per-style directories on disk.
 * setEditResource starts an edit by clearing memory, emitting empty placeholders and loading the
 * original images. saveTempEditData keeps the latest preview for each orientation, and
 * saveEditData() writes those previews to disk. getUserEditData and getPreViewData read data back,
 * checking the preview first, then cached user data, then disk. A Mutex guards the preview fields,
 * and a review status from the server can delete saved directories.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.google.gson.JsonElement
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.MaskDiagramData
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.UserProfit
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.tencent.qqmusiccar.v3.model.setting.PlayerStyleEditOption
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerStyleEditViewModel
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Returns the element's string form, or an empty string when asString throws, for example on a
 * JSON object.
 */
fun JsonElement.asStringOrEmpty(): String {
    val value: String? = try {
        asString
    } catch (e: Exception) {
        null
    }
    return value.orEmpty()
}

/**
 * 用户DIY编辑数据
 */
class DiyBackgroundViewModel : ViewModel() {
    companion object {
        /**
         * A shared, lazily created instance; creating it runs the init block, which starts
         * collecting VIP info.
         */
        val instance: DiyBackgroundViewModel by lazy { DiyBackgroundViewModel() }
    }

    /**
     * 当前编辑的样式
     */
    internal var styleEditOption: PlayerStyleEditOption? = null


    /**
     * 上次编辑的数据
     */
    private var landscapeResource: DiyEditResource? = null

    /**
     * 上次编辑的数据
     */
    private var portraitResource: DiyEditResource? = null


    /**
     * 用户编辑的数据
     */
    private var landscapeUserResource: DiyEditResource? = null

    /**
     * 用户编辑的数据
     */
    private var portraitUserResource: DiyEditResource? = null

    /**
     * 上次编辑的背景图
     */
    private var landscapeBackground: Bitmap? = null;

    /**
     * 上次编辑的背景图
     */
    private var portraitBackground: Bitmap? = null;

    /**
     * 编辑的蒙版
     */
    private var squareMask: Bitmap? = null
    /**
     * The portrait original mask, paired with portraitBackground; squareMask is the landscape
     * counterpart, as initOriginalData and saveEditData show.
     */
    private var mask: Bitmap? = null

    /**
     * 用户的收益信息
     */
    private var userProfit: UserProfit? = null


    /**
     * The style whose user resources are cached; getUserEditData clears memory when a different
     * style id arrives.
     */
    private var styleId: Long? = null
    internal val tag = "DiyBackgroundViewModel"
    /**
     * The subdirectory under each orientation directory that keeps, for custom backgrounds, the
     * untouched background, the mask, the square crop and the temporary square crop.
     */
    private val originalDirName = "Original"
    /**
     * Guards the preview fields. Mutex is not reentrant, so code that holds it must not call
     * anything that locks it again.
     */
    private val mutex = Mutex()

    /**
     * Returns the in-memory preview for the orientation if there is one; otherwise it decodes the
     * saved data for the current style from disk and does not cache the result.
     */
    suspend fun getPreViewData(isPortrait: Boolean): DiyEditResource?{
        val resource = (if (isPortrait) portraitResource else landscapeResource)
        if (resource != null) {
            return resource
        }
        val styleData = styleEditOption?.styleData
        val dir = getEditDirectory(isPortrait, styleData?.id)
        return getEditResource(dir)

    }


    /**
     * Resolves what to show for the current orientation: an unsaved preview wins, then the cached
     * user resource, then a disk load that is cached for later calls.
     */
    suspend fun getUserEditData(currentStyle: PlayerStyle): DiyEditResource? {
        val isPortrait = PlayerUIResolutionHandle.isPortrait()
        // 判断是否点过预览
        (if (isPortrait) portraitResource else landscapeResource)?.apply {
            MLog.i(tag, "getPreData preMode isPortrait = $isPortrait")
            return this
        }
        // 判断是否为同一个主题，是否需要清理资源
        if (styleId == null || styleId != currentStyle.id) {
            cleanMemoryData()
            styleId = currentStyle.id
        }
        // 判断是否进入过本次编辑页面
        var resultData = (if (isPortrait) portraitUserResource else landscapeUserResource)
        if (resultData == null) {
            val dir = getEditDirectory(isPortrait, currentStyle.id)
            resultData = getEditResource(dir)
            if (isPortrait) portraitUserResource = resultData else landscapeUserResource = resultData
        }
        // A result that hasOriginal rejects, including null, is only logged and is still returned.
        if (!DiyEditResource.hasOriginal(resultData)) {
            MLog.e(tag, "getEditResource is invalid")
        }
        return resultData
    }

    /**
     * 数据是否完整
     */
    fun isEditDataComplete(): Boolean {
        // Without a current edit option, nothing counts as complete.
        val option = styleEditOption ?: return false
        val styleData = option.styleData
        // getEditDirectory creates the directories, so even this check can create empty folders.
        val dirPortrait = getEditDirectory(true, styleData?.id)
        val dirLandscape = getEditDirectory(false, styleData?.id)

        // For preset backgrounds, the saved current_id must match the selected option and both
        // orientations must have background.png. Example: with option id "A", a landscape json
        // without current_id, a portrait json with current_id "A" and both files present, the
        // result is true.
        if (isNotCustomBackground()) {
            val landscapeJson = GsonHelper.safeStringToJsonObject(
                DiyBackgroundUtil.readJson(
                    dirLandscape
                )
            )
            var landscapeCurrentId = landscapeJson?.get("current_id")?.let { it.asStringOrNull() }
            if (landscapeCurrentId.isNullOrEmpty()) {
                val portraitJson = GsonHelper.safeStringToJsonObject(
                    DiyBackgroundUtil.readJson(
                        dirPortrait
                    )
                )
                landscapeCurrentId = portraitJson?.get("current_id")?.let { it.asStringOrNull() }
            }
            return if (landscapeCurrentId == option.optionData.id) {
                java.io.File(dirPortrait, "background.png").exists() && java.io.File(
                    dirLandscape,
                    "background.png"
                ).exists()
            } else {
                false
            }
        }
        // For a custom background, both orientations need a non-empty business_id in their json;
        // image files are not checked here.
        val portraitJson =
            GsonHelper.safeStringToJsonObject(DiyBackgroundUtil.readJson(dirPortrait))
        val portraitId =
            portraitJson?.get("business_id")?.let { it.asStringOrNull() }
        val landscapeJson =
            GsonHelper.safeStringToJsonObject(DiyBackgroundUtil.readJson(dirLandscape))
        val landscapeId =
            landscapeJson?.get("business_id")?.let { it.asStringOrNull() }
        if (portraitId.isNullOrEmpty() || landscapeId.isNullOrEmpty()) {
            return false
        }
        return true
    }


    /**
     * 根据审核状态判断是否需要删除
     */
    internal fun checkIsNeedDelete(file: File?) {
        // A missing or unreadable directory, or a json without business_id, ends the check without
        // any request.
        if (file == null) {
            return
        }
        if (!file.canRead()) {
            return
        }

        val json =
            GsonHelper.safeStringToJsonObject(DiyBackgroundUtil.readJson(file))
                ?: return
        val id = json.get("business_id")?.let { it.asStringOrNull() }
        MLog.d(tag, "checkIsNeedDelete dir is ${file.absolutePath} json is  = $json")
        if (!id.isNullOrEmpty()) {
            // Only a successful response with safeStatus 3 deletes the whole directory, on the IO
            // dispatcher; any other status or a failed response keeps it.
            OpenApiSDK.getOpenApi().fetchMaskDiagram(2, id) { resp: OpenApiResponse<MaskDiagramData> ->
                if (resp.isSuccess()) {
                    resp.data?.let { response: MaskDiagramData ->
                        when (response.safeStatus) {
                            3 -> {
                                // 需要删除
                                viewModelScope.launch(Dispatchers.IO) {
                                    file.deleteRecursively()
                                }
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Builds the portrait or landscape folder under the style's diy path and creates it if absent,
     * so callers that only read still create folders. A null id returns a File with an empty path,
     * and no directory is created.
     */
    private fun getEditDirectory(isPortrait: Boolean, id: Long?): File {
        if (id == null) {
            return File("")
        }
        val diyPathForId = DiyBackgroundUtil.getDiyPathForId(id)
        val dir = File(diyPathForId, if (isPortrait) "portrait" else "landscape")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }


    /**
     * 从本地目录读取编辑数据
     */
    private suspend fun getEditResource(dir: File?): DiyEditResource? {
        // Decoding runs on the IO dispatcher. Both background.png and mask.png must decode;
        // otherwise null is returned without reading the json.
        var diyEditResource: DiyEditResource? = null
        withContext(Dispatchers.IO) {
            dir?.apply {
                val backgroundBitmap = DiyBackgroundUtil.decodeBitmapFromDir(File(dir, "background.png"))
                val maskBitmap = DiyBackgroundUtil.decodeBitmapFromDir(File(dir, "mask.png"))
                if (backgroundBitmap == null || maskBitmap == null) {
                    return@apply
                }
                // A missing or unparsable json still yields a resource, with isTopAdjust false and
                // no business id.
                val json = GsonHelper.safeStringToJsonObject(DiyBackgroundUtil.readJson(dir))
                diyEditResource = DiyEditResource(
                    backgroundBitmap,
                    maskBitmap,
                    json?.get("is_top_adjust")?.let { it.asBoolean } ?: false,
                    json?.get("business_id")?.let { it.asStringOrNull() }
                )
            }
        }
        return diyEditResource
    }

    /**
     * 保存数据
     */
    internal suspend fun saveEditData(diyEditResource: DiyEditResource?, isPortrait: Boolean) {
        MLog.i(tag, "saveEditData isPortrait = $isPortrait $diyEditResource")
        // Without an edit option, nothing is written or deleted.
        val option = styleEditOption ?: return
        val dir = getEditDirectory(isPortrait, option.styleData?.id)
        // The orientation directory is wiped first, so a null resource removes that orientation's
        // saved data, and the Original subfolder with any squaretemp.png goes too.
        dir.deleteRecursively()
        if (diyEditResource == null) {
            return
        }
        val json = JsonObject()
        json.addProperty("is_portrait", isPortrait)
        json.addProperty("is_top_adjust", diyEditResource.isTopAdjust())
        // current_id records which option the data belongs to; saveEditData() and
        // isEditDataComplete compare it with the selected option.
        json.addProperty("current_id", option.optionData.id)
        diyEditResource.getBusinessId()?.let {
            json.addProperty("business_id", it)
        }
        DiyBackgroundUtil.saveJson(dir, json.toString())
        DiyBackgroundUtil.saveRes(dir, diyEditResource.getOriginal(), "background")
        DiyBackgroundUtil.saveRes(dir, diyEditResource.getMask(), "mask")
        MLog.d(tag, "saveEditData isDefaultBackgroundRes = ${isNotCustomBackground()}")
        // Custom backgrounds also store under Original a square crop of the edited background,
        // plus the untouched background and mask of that orientation: landscapeBackground with
        // squareMask, or portraitBackground with mask.
        if (!isNotCustomBackground()) {
            // 自定义背景额外保存原图、蒙版和方形裁切图
            val originalDir = File(dir, originalDirName)
            DiyBackgroundUtil.cropToSquare(diyEditResource.getOriginal())?.let {
                DiyBackgroundUtil.saveRes(originalDir, it, "square")
            }
            if (!isPortrait) {
                DiyBackgroundUtil.saveRes(originalDir, landscapeBackground, "background")
                DiyBackgroundUtil.saveRes(originalDir, squareMask, "mask")
            } else {
                DiyBackgroundUtil.saveRes(originalDir, portraitBackground, "background")
                DiyBackgroundUtil.saveRes(originalDir, mask, "mask")
            }
        }
        // The saved data becomes the cached user resource, and styleId is set so that
        // getUserEditData keeps it for this style.
        if (isPortrait) {
            portraitUserResource = diyEditResource
        } else {
            landscapeUserResource = diyEditResource
        }
        styleId = option.styleData?.id
    }


    //--------------------------------/

    /**
     * 清理编辑数据
     */
    fun cleanMemoryData() {
        // Clearing runs in a coroutine under the mutex, so it can finish after this function
        // returns. The original bitmaps, userProfit and styleEditOption are left as they are.
        viewModelScope.launch {
            mutex.withLock {
                MLog.i(tag, "cleanMemoryData")
                landscapeResource = null
                portraitResource = null
                styleId = null
                portraitUserResource = null
                landscapeUserResource = null
            }
        }
    }

    /**
     * 进入编辑页面时初始化數據
     */
    private fun initOriginalData(isPortrait: Boolean,
                         bgUrl: String?,
                         maskUrl: String?,
                         styleDataString: String? = null,
                         block: (suspend (Bitmap?, Bitmap?) -> Unit)? = null,
    ) {
        // Fetches the background and mask for the two URLs through invokeBitmapData, stores them
        // as the orientation's originals, then passes them to block. If either URL is null, block
        // gets two nulls and nothing is stored.
        viewModelScope.launch {
            if (bgUrl == null || maskUrl == null) {
                block?.invoke(null, null)
                return@launch
            }
            val (originalBackground, originalMask) = DiyBackgroundUtil.invokeBitmapData(bgUrl, maskUrl)
            if (isPortrait) {
                portraitBackground = originalBackground
                mask = originalMask
            } else {
                landscapeBackground = originalBackground
                squareMask = originalMask
            }
            block?.invoke(originalBackground, originalMask)
        }
    }

    /**
     * Commits the session under the mutex: stale directories are removed first, then each
     * orientation's preview is written through the other saveEditData, which does not take the
     * mutex itself.
     */
    suspend fun saveEditData() {
        mutex.withLock {
            MLog.i(
                tag,
                "saveEditData landDiyEditResource ${landscapeResource != null} " + "portraitDiyEditResource ${portraitResource != null}"
            )
            val styleData = styleEditOption?.styleData
            listOf(
                Pair(false, getEditDirectory(false, styleData?.id)),
                Pair(true, getEditDirectory(true, styleData?.id))
            ).forEach { (_, dir) ->
                if (isNotCustomBackground()) {
                    // For presets, a directory saved for another option (a different current_id)
                    // is deleted, even when that orientation has no new preview to write.
                    val id = GsonHelper.safeStringToJsonObject(
                        DiyBackgroundUtil.readJson(dir)
                    )
                        ?.get("current_id")?.let { it.asStringOrNull() }
                    if (id != styleEditOption?.optionData?.id) {
                        // id不相等，删除资源
                        dir.deleteRecursively()
                    }
                } else {
                    // For custom backgrounds, a directory without a business_id is deleted.
                    val id = GsonHelper.safeStringToJsonObject(
                        DiyBackgroundUtil.readJson(dir)
                    )
                        ?.get("business_id")?.let { it.asStringOrNull() }
                    if (id.isNullOrEmpty()) {
                        dir.deleteRecursively()
                    }
                }
            }
            landscapeResource?.apply {
                saveEditData(this, false)
            }
            portraitResource?.apply {
                saveEditData(this, true)
            }
        }
        // Called after the lock is released; cleanMemoryData locks the mutex in its own coroutine.
        cleanMemoryData()
    }

    /**
     * Stores the preview for one orientation under the mutex. For custom backgrounds with
     * cleanTemp set, it also writes a square crop of the original as Original/squaretemp.png,
     * which getSquareImagePath prefers over square.png.
     */
    suspend fun saveTempEditData(isPortrait: Boolean, editData: DiyEditResource?, cleanTemp: Boolean = true) {
        mutex.withLock {
            if (isPortrait) {
                portraitResource = editData
            } else {
                landscapeResource = editData
            }
        }
        if (!isNotCustomBackground() && cleanTemp) {
            // 临时保存最近一次裁切的图片，非自定义图片不需要存储该数据
            val dir = getEditDirectory(isPortrait, styleEditOption?.styleData?.id)
            val crop = DiyBackgroundUtil.cropToSquare(editData?.getOriginal())
            DiyBackgroundUtil.saveRes(File(dir, originalDirName), crop, "squaretemp")
        }
    }

    //--------------------------------/

    /**
     * 编辑入口，数据传递
     * @param styleEditOption 从编辑界面传递过来的数据
     */
    fun setEditResource(styleEditOption: PlayerStyleEditOption?) {
        if (styleEditOption == null) return
        // Reopening the same option while either flow still holds an original keeps the current
        // edit instead of resetting it.
        if (this.styleEditOption?.optionData?.id == styleEditOption.optionData.id && (landscapeResourceStateFlow.value?.getOriginal() != null || portraitResourceStateFlow.value?.getOriginal() != null)) {
            return
        }
        cleanMemoryData()
        this.styleEditOption = styleEditOption
        val styleData = this.styleEditOption?.styleData
        if (styleData == null) {
            MLog.i(tag, "styleData is null")
            return
        }
        // Both flows get an empty placeholder with isTopAdjust true until real images arrive.
        viewModelScope.launch {
            val emptyResource = DiyEditResource(null, null, true)
            portraitResourceFlow.emit(emptyResource)
            landscapeResourceFlow.emit(emptyResource)
        }

        // Preset options fetch originals for each orientation from the background and foreground
        // URLs in optionData.extra.
        if (isNotCustomBackground()) {
            initOriginalData(
                false, this.styleEditOption?.optionData?.extra?.get("backgroundUrlLandscape"),
                this.styleEditOption?.optionData?.extra?.get("foregroundUrlLandscape")
            )
            initOriginalData(
                true, this.styleEditOption?.optionData?.extra?.get("backgroundUrlPortrait"),
                this.styleEditOption?.optionData?.extra?.get("foregroundUrlPortrait")
            )
        } else {
            // Custom backgrounds reuse originals saved earlier under Original: the landscape
            // directory feeds landscapeBackground and squareMask, and the portrait one feeds
            // portraitBackground and mask. Decoding happens on the calling thread; only the field
            // assignment runs in the IO coroutine.
            val originalPortrait =
                File(getEditDirectory(false, styleData.id), originalDirName)
            val originalLandScape =
                File(getEditDirectory(true, styleData.id), originalDirName)


            val landscapeOriginal = DiyBackgroundUtil.decodeBitmapFromDir(
                File(
                    originalPortrait, "background.png"
                )
            )
            val landscapeMask = DiyBackgroundUtil.decodeBitmapFromDir(
                File(
                    originalPortrait, "mask.png"
                )
            )
            val portraitOriginal = DiyBackgroundUtil.decodeBitmapFromDir(
                File(
                    originalLandScape, "background.png"
                )
            )
            val potraitMask = DiyBackgroundUtil.decodeBitmapFromDir(
                File(
                    originalLandScape, "mask.png"
                )
            )
            viewModelScope.launch(Dispatchers.IO) {
                landscapeBackground = landscapeOriginal
                squareMask = landscapeMask
                mask = potraitMask
                portraitBackground = portraitOriginal
            }

        }
    }


    fun setUserProfit(profit: UserProfit?) {
        userProfit = profit
    }

    fun getUserProfit(): UserProfit? {
        return userProfit
    }

    /**
     * Returns the path of squaretemp.png for the current orientation if that file exists.
     * Otherwise it returns the square.png path whenever the Original folder exists, whether or not
     * square.png itself does, and an empty string when the folder is absent.
     */
    fun getSquareImagePath(styleId: Long?): String {
        val diyPathForId = DiyBackgroundUtil.getDiyPathForId(styleId)
        val orientationName = if (PlayerUIResolutionHandle.isPortrait()) {
            "portrait"
        } else {
            "landscape"
        }
        val file = File(
            diyPathForId,
            orientationName + java.io.File.separator + originalDirName
        )
        val temp = File(file.absolutePath + java.io.File.separator + "squaretemp.png")
        return if (temp.exists()) {
            temp.absolutePath
        } else {
            if (file.exists()) {
                file.absolutePath + java.io.File.separator + "square.png"
            } else {
                ""
            }
        }
    }


    /**
     * Held weakly, so it does not keep the edit view model reachable; once the reference is
     * cleared, getRecordStyleType returns 2.
     */
    var styleEditViewModelRef: WeakReference<PlayerStyleEditViewModel> =
        WeakReference(null)


    /**
     * 当前是否候选到了默认背景
     */
    fun isNotCustomBackground(id: String? = styleEditOption?.optionData?.id) = id != "customBackground"

    /**
     * 重置自定义背景
     */
    fun resetUserOriginData(isPortrait: Boolean, resourceData: DiyEditResource?) {
        // Only clears the memory state, by calling cleanMemoryData from a main-dispatcher
        // coroutine.
        viewModelScope.launch(Dispatchers.Main) {
            cleanMemoryData()
        }
    }

    /**
     * Maps recordStyle ignoring case: Circle gives 0 and Square gives 1, while none, any other
     * value or no value gives 2.
     */
    fun getRecordStyleType(): Int {
        val recordStyle = styleEditViewModelRef.get()?.getOptionId("recordStyle")
        return when {
            recordStyle?.equals("Circle", true) == true -> 0
            recordStyle?.equals("Square", true) == true -> 1
            recordStyle?.equals("none", true) == true -> 2
            else -> 2
        }
    }

    fun isCustomBackgroundAvailable(
        data: PlayerStyleEditOption
    ): Boolean {
        // Available to super VIPs, to VIPs for options flagged vip 1, and to everyone for options
        // flagged vip 0. Otherwise only the customBackground option is available, and only during
        // a trial reported by userProfit.
        return if (UserHelper.isSuperVipUser() || (data.optionData.profitInfo.vip == 1 && UserHelper.isVipUser()) || data.optionData.profitInfo.vip == 0) {
            true
        } else {
            data.optionData.id == "customBackground" && userProfit?.isInTrial() == true
        }
    }

    fun refreshCustomBgFreeStatus(id: Long, refresh: () -> Unit) {
        // On success, stores the profit entry under key "10" (null if absent) and calls refresh; a
        // failure does neither.
        OpenApiSDK.getOpenApi().fetchPlayerStyleById(id) { resp: OpenApiResponse<PlayerStyleData> ->
            if (resp.isSuccess()) {
                setUserProfit(resp.data?.otherProfit?.get("10"))
                refresh()
            }
        }
    }

    /**
     * 清理自定义图标的临时文件
     */
    fun cleanCustomIconTemp() {
        viewModelScope.launch(Dispatchers.IO) {
            this.cleanCustomIconTemp()
        }
    }

    /**
     * 检查本地保存的各主题编辑数据，审核未通过的删除
     */
    fun deleteReviewFailedPic() {
        // Each child of the directory for a null id is checked in two child coroutines, one per
        // orientation; a null listing checks nothing.
        viewModelScope.launch(Dispatchers.IO) {
            MLog.i(tag, "deleteReviewFailedPic")
            File(DiyBackgroundUtil.getDiyPathForId(null)).listFiles()?.map { file ->
                launch {
                    checkIsNeedDelete(File(file, "landscape"))
                }
                launch {
                    checkIsNeedDelete(File(file, "portrait"))
                }
            }
        }
    }

    /**
     * 获取主题的蒙版数据
     */
    fun getMaskData(id: String?, isPortrait: Boolean) {
        // A null id does nothing.
        if (id == null) {
            return
        }
        // Both flows show empty placeholders while the request runs, and they stay that way if the
        // response carries no data.
        viewModelScope.launch {
            portraitResourceFlow.emit(DiyEditResource(null, null, true))
            landscapeResourceFlow.emit(DiyEditResource(null, null, true))
        }
        OpenApiSDK.getOpenApi().fetchMaskDiagram(1, id) {
            MLog.i(tag, "fetchMaskDiagram result: $it")
            val maskDiagramData = it.data ?: return@fetchMaskDiagram
            viewModelScope.launch {
                // loadMask results go through tryEmit, which always succeeds on a
                // MutableStateFlow.
                DiyBackgroundUtil.loadMask(maskDiagramData, isPortrait) { landscapeResource, portraitResource ->
                    landscapeResourceFlow.tryEmit(landscapeResource)
                    portraitResourceFlow.tryEmit(portraitResource)
                }
            }

        }
    }

    /**
     * The mutable flows are internal so that the extension functions can emit into them; other
     * code reads the read-only StateFlow views.
     */
    internal val landscapeResourceFlow = MutableStateFlow<DiyEditResource?>(null)
    val landscapeResourceStateFlow: StateFlow<DiyEditResource?> = landscapeResourceFlow.asStateFlow()
    internal val portraitResourceFlow = MutableStateFlow<DiyEditResource?>(null)
    val portraitResourceStateFlow: StateFlow<DiyEditResource?> = portraitResourceFlow.asStateFlow()

    /**
     * Resolved lazily through createUserViewModel, on first use in the init block.
     */
    private val mUserViewModel by lazy { createUserViewModel() }

    init {
        // Collects VIP info changes for the lifetime of viewModelScope and only logs them.
        viewModelScope.launch {
            mUserViewModel.getVipInfoSharedFlow().collect {
                MLog.i(tag, "vipInfo changed $it")

            }
        }
    }
}
