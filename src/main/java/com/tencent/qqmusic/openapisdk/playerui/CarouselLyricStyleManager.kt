/*
 * Applies a carousel lyric style: a parent style whose config lists sub-styles, some or all of
 * which are chosen. The singleton downloads the parent's resources and config first, then each
 * chosen sub-style in turn, and reports progress through the setting listener. When at least one
 * sub-style is on disk, it saves the parent style with a DiyStyleConfig that maps sub-style ids to
 * OptionConfig, and hands it to LyricStyleManager. The parent, the pending selection and the byte
 * counters are state shared across calls, and reset() clears them after each apply. Restore and
 * upgrade rebuild the sub-style list from the parent config and then take the same apply path.
 */
package com.tencent.qqmusic.openapisdk.playerui
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.DressUpCenterDownloader
import com.tencent.qqmusic.openapisdk.DressUpDownloadConfigData
import com.tencent.qqmusic.openapisdk.OnDressUpDownloadListener
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.data.StyleDataType
import com.tencent.qqmusic.openapisdk.playerui.utils.LyricStylePreference
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import java.util.concurrent.CopyOnWriteArrayList

fun formatOneDecimal(number: Float): String {
    // Uses the default locale, so the decimal separator can differ; for example 1.26f gives "1.3".
    return String.format("%.1f", number)
}

/**
 * Converts a byte count to megabytes with one decimal place.
 */
fun formatMegabytes(number: Float): String {
    // For example, 1572864 bytes divided by 1024 twice is 1.5, which formats as "1.5".
    return formatOneDecimal(number / 1024 / 1024)
}

object CarouselLyricStyleManager {

    /**
     * Receives every progress and result callback; while it is null, those callbacks are skipped.
     */
    private var settingListener: OnCarouselStyleSettingListener? = null

    /**
     * Bytes of sub-style downloads already finished in the current batch; 0 disables percentage
     * reporting.
     */
    private var downloadedProgress = 0F
    /**
     * Total bytes of the batch, taken from totalSize.
     */
    private var totalProgress = 0F

    /**
     * Set only after the parent config has parsed; reset() clears it.
     */
    private var parentStyleData: PlayerStyleData? = null
    /**
     * Holds the sub-styles still to be processed, since each is removed once handled;
     * copy-on-write lets isSelectedStyle iterate while an apply removes entries.
     */
    private val selectedStyleList = CopyOnWriteArrayList<PlayerStyleData>()
    /**
     * Makes upgradeCarouselLyricStyle run once; reset() does not clear it.
     */
    private var upgraded = false

    suspend fun parseStyleConfig(data: PlayerStyleData): StyleConfig? {
        // Downloads without listener callbacks, because internalCallback defaults to false, and
        // returns null if the download fails.
        return if (downloadStyleInternal(data)) {
            LyricStyleManager.getStyleLoader().getStyleConfig(PlayerStyle.toStyle(data))
        } else {
            null
        }
    }

    fun setSettingListener(listener: OnCarouselStyleSettingListener?) {
        settingListener = listener
    }

    /**
     *  下载样式资源，本地已存在时直接返回 true
     *  internalCallback 为 true 时通过[OnCarouselStyleSettingListener]回调下载进度
     */
    private suspend fun downloadStyleInternal(playerStyleData: PlayerStyleData, internalCallback: Boolean = false): Boolean {
        // A null id is checked as 0L.
        val resExist = PlayerStyleFileUtils.isResourceExist(playerStyleData.id ?: 0L, playerStyleData.zipMd5)
        return if (resExist) {
            true
        } else {
            var isFirstRun = true // 跳过无效的多次回调
            val downloadConfig = DressUpDownloadConfigData(
                PlayerStyleFileUtils.getDir(),
                "playerstyle",
                true
            )
            // The percentage counts bytes across the whole batch, not just this file.
            DressUpCenterDownloader.download(playerStyleData, downloadConfig, object : OnDressUpDownloadListener {

                override fun onDownloadProgress(
                    styleData: StyleData,
                    bytesRead: Long,
                    totalBytes: Long,
                    ratio: Float
                ) {
                    var currentPercent = 0F
                    if (totalProgress > 0) {
                        // Example: total 10485760, earlier finished 4194304, bytesRead 1048576
                        // gives (5242880 / 10485760) * 100 = 50.
                        currentPercent = (downloadedProgress + bytesRead).div(totalProgress) * 100
                        // The finished file's size is added only after this callback's percentage
                        // is computed, so later sub-styles start from it. The flag keeps repeated
                        // final callbacks from adding it twice.
                        if (bytesRead == totalBytes && isFirstRun) {
                            downloadedProgress += bytesRead
                            isFirstRun = false
                        }
                    }
                    // Parent-config downloads compute the value but report nothing.
                    if (internalCallback) {
                        settingListener?.onStyleTransformed(
                            parentStyleData,
                            playerStyleData,
                            currentPercent,
                            ratio
                        )
                    }
                }
            })
        }
    }

    /**
     * 解析组合样式中的子样式列表
     */
    suspend fun parsePlayStyleDataList(parentData: PlayerStyleData): List<PlayerStyleData> {
        val subStyleDataList = mutableListOf<PlayerStyleData>()
        // Returns an empty list when the config can't be parsed. A null entry still yields an
        // object with null fields.
        parseStyleConfig(parentData)?.lyric?.json?.forEach { data ->
            subStyleDataList.add(
                PlayerStyleData(
                    data?.id,
                    data?.name,
                    0,
                    0,
                    null,
                    data?.zipUrl,
                    data?.zipMd5,
                    data?.zipSize ?: 0L,
                    data?.displaySize,
                    data?.isAiStyle ?: false,
                    data?.previewUrl,
                    null,
                    null,
                    null,
                    data?.statusBarColor ?: ""
                )
            )
        }
        return subStyleDataList
    }

    fun isDifferentParentStyle(parentStyleData: PlayerStyleData): Boolean {
        // Having no current parent counts as different.
        val current = this.parentStyleData ?: return true
        return current.id != parentStyleData.id
    }

    fun isSelectedStyle(subStyleData: PlayerStyleData?): Boolean {
        // Matches by id only; a null argument matches entries whose id is null.
        return selectedStyleList.any { it.id == subStyleData?.id }
    }

    /**
     * Leaves settingListener and upgraded untouched.
     */
    fun reset() {
        totalProgress = 0F
        downloadedProgress = 0F
        parentStyleData = null
        selectedStyleList.clear()
    }

    fun setCarouselLyricStyleAsync(
        playerStyleData: PlayerStyleData?,
        subPlayerStyleDataList: List<PlayerStyleData>?,
        totalSize: Float
    ) {
        // Runs without waiting, and the Boolean result is dropped.
        AppScope.launchIO {
            applyCarouselStyleInternal(playerStyleData, subPlayerStyleDataList, totalSize)
        }
    }

    /**
     * 设置轮播样式以及多选
     */
    private suspend fun applyCarouselStyleInternal(
        playerStyleData: PlayerStyleData?,
        subPlayerStyleDataList: List<PlayerStyleData>?,
        totalSize: Float = 0F
    ): Boolean {
        // Sent before validation, so rejected input is still reported.
        settingListener?.onStyleListUpdated(playerStyleData, subPlayerStyleDataList)
        if (subPlayerStyleDataList.isNullOrEmpty()) {
            MLog.e(
                "MultipleChoiceLyricStyleManager",
                "setCarouselLyricStyle playerStyleDataList is null or empty"
            )
            settingListener?.onStyleNameChanged(playerStyleData, "subPlayerStyleDataList is empty")
            return false
        }
        if (playerStyleData == null) {
            MLog.e("MultipleChoiceLyricStyleManager", "setCarouselLyricStyle playerStyleData == null")
            settingListener?.onStyleNameChanged(playerStyleData, "parentPlayerStyleData is null")
            return false
        }
        val parentStyle = PlayerStyle.toStyle(playerStyleData)
        // If this fails, the earlier state stays as it was, because nothing is assigned yet.
        val parentStyleConfig = parseStyleConfig(playerStyleData)
        if (parentStyleConfig == null) {
            MLog.e("MultipleChoiceLyricStyleManager", "setCarouselLyricStyle parentConfig == null")
            settingListener?.onStyleNameChanged(playerStyleData, "parentConfig is null")
            return false
        }
        this.parentStyleData = playerStyleData
        selectedStyleList.clear()
        selectedStyleList.addAll(subPlayerStyleDataList)
        // With 0, as on restore, the reported percentage stays 0.
        this.totalProgress = totalSize

        val diyStyleConfig = DiyStyleConfig()
        subPlayerStyleDataList.forEach {
            settingListener?.onStyleSave(parentStyleData, it)
            // Sub-styles download one after another, so downloadedProgress grows in order.
            if (downloadStyleInternal(it, true)) {
                // The map key is the id, or "0" when the id is null.
                diyStyleConfig.optionConfig[(it.id ?: 0).toString()] =
                    OptionConfig(it.id.toString(), null, it.zipMd5.toString())
                settingListener?.onStylePreview(playerStyleData, it)
            } else {
                // A sub-style that has a zip but failed to download ends the whole apply here. It
                // returns before reset(), so the parent and the remaining selection stay set.
                if (LyricStyleManager.getStyleZipSize(it) > 0L) {
                    settingListener?.onStyleSelected(playerStyleData)
                    return false
                } else {
                    // A sub-style with no zip size is passed over without an option entry.
                    settingListener?.onStyleApply(playerStyleData, it)
                }
            }
            selectedStyleList.remove(it)
        }
        var success = false
        // When no sub-style downloaded, nothing is saved.
        if (diyStyleConfig.optionConfig.isEmpty()) {
            MLog.e(
                "MultipleChoiceLyricStyleManager",
                "setCarouselLyricStyle diyStyleConfig.optionConfig is empty"
            )
            settingListener?.onStyleNameChanged(
                playerStyleData,
                "diyStyleConfig.optionConfig is empty"
            )
        } else {
            parentStyle.styleConfig = parentStyleConfig
            parentStyle.style = parentStyleConfig.style
            parentStyle.diyConfig = diyStyleConfig

            // Persisted first, then made current in LyricStyleManager.
            LyricStylePreference.saveStyle(parentStyle)
            LyricStyleManager.updateStyle(parentStyle)
            settingListener?.onStyleRemoved(playerStyleData)
            success = true
        }
        // Runs both after a save and when the option map is empty.
        reset()
        return success
    }

    suspend fun restoreCarouselPlayerStyle(playerStyle: PlayerStyle): Boolean {
        val parentStyleData = PlayerStyle.toData(playerStyle)
        val allSubPlayStyleData = parsePlayStyleDataList(parentStyleData)
        val currentSubPlayers = mutableListOf<PlayerStyleData>()
        // Only option keys that parse as a number and match a sub-style in the parent config are
        // restored; other keys are dropped.
        playerStyle.diyConfig?.optionConfig?.keys?.forEach { id ->
            allSubPlayStyleData.firstOrNull { data -> data.id == id.toLongOrNull() && data.id != null }
                ?.let { currentSubPlayers.add(it) }
        }
        return applyCarouselStyleInternal(parentStyleData, currentSubPlayers, 0F)
    }

    /**
     *  当前样式不在列表中时，异步查找包含它的组合样式并使用
     */
    fun upgradeCarouselLyricStyle(styleDataList: List<StyleData>) {
        if (upgraded) return
        upgraded = true
        val playerStyle = LyricStyleManager.getCurrentPlayerStyle()
        // Only entries whose type passes isCode9000 are searched as possible parents.
        val codeIs1000eStyle = styleDataList.filter {
            StyleDataType.isCode9000(it.type)
        }.toMutableList()
        val selected = styleDataList.firstOrNull { (it.id != null && it.id == playerStyle.id) }
        // If the current style is in the list itself, no search is done.
        if (selected == null) {
            AppScope.launchIO {
                for (codeIs1000e in codeIs1000eStyle) {
                    // Only PlayerStyleData entries can be parsed for sub-styles.
                    if (codeIs1000e is PlayerStyleData) {
                        // 异步的逻辑放这里，如果真的找到再做其他
                        val conf = parsePlayStyleDataList(codeIs1000e)
                        val hit = conf.firstOrNull { (it.id != null && it.id == playerStyle.id) }
                        if (hit != null) {
                            // Uses the hit's zip size as the total, so its own download reaches
                            // 100 percent; the loop keeps checking later parents.
                            applyCarouselStyleInternal(codeIs1000e, arrayListOf(hit), hit.zipSize.toFloat())
                        }
                    }
                }
            }
        }
    }
}
