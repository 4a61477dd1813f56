/*
 * Builds the list of sound-quality choices shown in a settings screen for the song the player is
 * currently playing, and records the user's pick. buildQualityItems reads which qualities the
 * current SongInfo offers and the server ordering from SongQualityManager. From these it assembles
 * a header of super-quality cards, optional SR sub-rows and a tier list of regular qualities into
 * settingItems, updating the counters as it goes, then calls calculateListHeight to derive
 * cardWidth and listHeight from those counters. The list and counters are shared state that
 * clearSettingItems resets, so they reflect only the latest build. selectQuality filters repeated
 * and throttled taps, may ask for confirmation first, and then saveSelectedQuality publishes the
 * choice on selectedQualityLiveData and stores it in preferences.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.SongQualityManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.qplayer.core.player.quality.QualityManage
import com.tencent.qqmusic.qplayer.core.supersound.SuperQualityManager
import com.tencent.qqmusic.urlmanager.qualityToPlayerAutoMixText
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.UiUtils
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.ext.dpToPx
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v3.model.setting.SettingItems
import com.tencent.qqmusiccar.v3.model.setting.SongQualitySetting
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityList
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityListConfig
import com.tencent.qqmusiccar.v3.model.setting.SuperQualitySR
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.QQMusicUtil
import com.tencent.qqmusiccommon.util.runOnMainThread
import java.util.Collections

/**
 * Open so subclasses can override buildQualityItems, selectQuality and getExtraOffset. The
 * LiveData fields are written with the value setter, so the methods that write them must run on
 * the main thread.
 */
open class QualitySongViewModel : ViewModel() {
    private var isLargeScreen: Boolean = false
    /**
     * Number of header items (the super-quality card or list, plus an optional SR row) that sit
     * before the regular tier rows; fixed at 1 or 2 once buildQualityItems has run, and used as
     * the index base for the row swap.
     */
    internal var baseItemCount: Int = 0
    /**
     * Counts the cards placed in the header; drives both card width and the header height.
     */
    internal var superQualityCount: Int = 0// 超品质数量
    /**
     * Counts only SongQualitySetting tier rows, not the SR sub-rows added between them.
     */
    internal var settingItemCount: Int = 0// 音质列表总数
    /**
     * Set to 1 at most, when buildQualityItems adds the header SR row; each one adds 18 to
     * listHeight.
     */
    private var srItemCount: Int = 0   // sr个数
    private var sqSrCount: Int = 0   //sq sr的个数，最多为1
    /**
     * Playback quality captured during buildQualityItems, forced to 0 for try-only songs;
     * selectQuality compares new picks against it and nothing else updates it.
     */
    private var currentQuality: Int = 0
    internal val selectedQualityLiveData: MutableLiveData<Int> = MutableLiveData()
    internal val dataFlagLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val refreshLiveData: MutableLiveData<Boolean> = MutableLiveData()//刷新整个列表数据
    /**
     * -1 means no fixed width; calculateListHeight resets it on every run.
     */
    private var cardWidth: Int = -1  //卡片宽度
    internal var listHeight: Int = -1  //列表控件高度
    /**
     * Returned directly by buildQualityItems and getSettingItems, so callers hold the same mutable
     * list that the next build clears and refills.
     */
    private val settingItems: MutableList<SettingItems> = mutableListOf()

    fun postRefreshSignal(){
        refreshLiveData.value = true
    }

    fun getRefreshLiveData(): MutableLiveData<Boolean> {
        return refreshLiveData
    }

    fun getSelectedQualityLiveData(): MutableLiveData<Int> {
        return selectedQualityLiveData
    }

    fun getDataFlagLiveData(): MutableLiveData<Boolean> {
        return dataFlagLiveData
    }

    fun setSuperQualityCount(count: Int) {
        superQualityCount = count
    }

    fun getSuperQualityCount(): Int {
        return superQualityCount
    }

    fun setSettingItemCount(count: Int) {
        settingItemCount = count
    }

    fun getSettingItemCount(): Int {
        return settingItemCount
    }

    fun setBaseItemCount(count: Int) {
        baseItemCount = count
    }

    fun getBaseItemCount(): Int {
        return baseItemCount
    }
    fun getSqSrCount(): Int {
        return sqSrCount
    }

    open fun getExtraOffset(): Int{
        return 0
    }

    /**
     * Resets the list and every counter but leaves currentQuality, cardWidth and listHeight alone;
     * calculateListHeight recomputes the latter two.
     */
    fun clearSettingItems(){
        settingItems.clear()
        baseItemCount = 0
        superQualityCount = 0
        settingItemCount = 0
        srItemCount = 0
        sqSrCount = 0
    }

    fun getSettingItems(): MutableList<SettingItems> {
        return settingItems
    }

    fun getListHeight(): Int {
        return listHeight
    }

    fun getCardWidth(): Int {
        return cardWidth
    }

    /**
     * Returns an empty list without touching the previous state when nothing is playing. The rows
     * are added in a fixed order: one header item, an optional header SR row, the SQ row with its
     * optional SR row, then Hi-Res, HQ and standard. The counters filled along the way feed
     * calculateListHeight.
     */
    open fun buildQualityItems(): List<SettingItems>{
        val songInfo = OpenApiSDK.getPlayerApi().getCurrentSongInfo() ?: return emptyList()
        clearSettingItems()
        val qualityListConfig = getQualityListConfig()
        // 根据songInfo中解析的品质大小是否为0来判断
        val hasMaster = (songInfo.getSongQuality(18)?.size ?: 0) > 0
        val hasExcellent = (songInfo.hasQualityExcellent() && QualityManage.isQualitySupported(14))
        val hasGalaxy = songInfo.hasQualityGalaxy()
        val hasDolby = songInfo.hasQualityDolby() && OpenApiSDK.getPlayerApi().supportDolbyDecoder()
        val hasMasterSR = (songInfo.getSongQuality(19)?.size ?: 0) > 0
        val hasHiRes= songInfo.hasQualityHiRes()
        val hasSQ = songInfo.hasQualitySQ()
        val hasSQSR = OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 22)
        val hasHQ = songInfo.hasQualityHQ()
        val hasStandard = songInfo.hasQualityStandard()
        val hasDtsx = OpenApiSDK.getPlayerApi().getSongHasQuality(songInfo, 24) && OpenApiSDK.getPlayerApi().supportDtsxDecoder()
        MLog.d(TAG, "getCurSongQuality hasStandard:$hasStandard" +
                "  hasHQ:$hasHQ" +
                " hasSQ:$hasSQ" +
                " hasHires:$hasHiRes" +
                " hasMaster:$hasMaster" +
                " hasMasterSR:$hasMasterSR" +
                " hasExcellent:$hasExcellent" +
                " hasGalaxy:$hasGalaxy" +
                " hasDolby:$hasDolby" +
                " hasDtsx:$hasDtsx" )


        // When true, the SQ tier row is offered as quality 22 with 6 as its SR sub-row; when
        // false, it is offered as 6 with 22 as the sub-row. With both present and an ordering for
        // 6 of [22, 6], list[0] != 6 gives true. An ordering that is not two entries long is
        // logged and treated as true. Without SQ it is also true, so the row appears only if
        // hasSQSR.
        val isSqToHq: Boolean
        if (hasSQSR && hasSQ) {
            val list = SongQualityManager.getOrderedQualities(6)
            if (list.size != 2) {
                MLog.e(TAG, "osc_config and songInfo access not same！！！")
                isSqToHq = true
            } else {
                isSqToHq = list[0] != 6
            }
        } else if (!hasSQ) {
            isSqToHq = true
        } else {
            isSqToHq = false
        }
        currentQuality = DefaultPlayerRepository.playbackQuality
        // 试听歌忽略标注品质
        if (songInfo.canOnlyPlayTry()) {
            currentQuality = 0
        }

        MLog.d(TAG, "getCurSongQuality curQuality:$currentQuality")

        MLog.d(TAG, "current super quality config: $qualityListConfig" )
        settingItems.clear()
        // Cards are gathered in a fixed order: 12, then 18 or 19, then 15, 24 and 14.
        if (hasMaster || hasExcellent || hasGalaxy || hasDolby || hasDtsx) {
            val tempList = mutableListOf<SuperQuality>()
            if (hasDolby) {
                val is128K = currentQuality == 12
                val dolbyItem = SuperQuality(is128K, getTryTip(12, songInfo), 12, songSize = OpenApiSDK.getPlayerApi().getSongQualitySize(songInfo, 12))
                tempList.add(dolbyItem)
                this.superQualityCount++
            }
            // 适配【杜比 > Master > Master SR】排序场景
            val needShowMasterItem = hasMaster && (qualityListConfig.qualities.size <= 1 || qualityListConfig.qualities[0] == 18 || !hasMasterSR)
            val needShowMasterSRItem = hasMasterSR && !needShowMasterItem
            if (needShowMasterItem) {
                val masterQualityConfig = qualityListConfig.qualities.firstOrNull() ?: 18
                // The card counts as selected for either 18 or 19, so this single card stands for
                // both. Its quality is the config's first entry (18 when the config is empty),
                // while its style and size come from 18.
                val is16BitMaster = currentQuality == 18 || currentQuality == 19
                val masterItem = SuperQuality(is16BitMaster, getTryTip(19, songInfo), masterQualityConfig, songSize = songInfo.getSongQuality(18)?.size?.toLong() ?: 0L, styleType = 18)
                tempList.add(masterItem)
                this.superQualityCount++
            }
            if (needShowMasterSRItem) {
                val masterSRItem = SuperQuality(currentQuality == 18 || currentQuality == 19, getTryTip(19, songInfo), 19, songSize = songInfo.getSongQuality(19)?.size?.toLong() ?: 0L)
                tempList.add(masterSRItem)
                this.superQualityCount++
            }
            if (hasGalaxy) {
                // Size is reported as 0 for the galaxy effect type instead of querying the player.
                var size = if (songInfo.isGalaxyEffectType()) 0L else OpenApiSDK.getPlayerApi().getSongQualitySize(songInfo, 15)
                val galaxyItem = SuperQuality(currentQuality == 15, getTryTip(15, songInfo), 15, songSize = size)
                tempList.add(galaxyItem)
                this.superQualityCount++
            }
            if (hasDtsx) {
                val is128K = currentQuality == 24
                val dtsxItem = SuperQuality(is128K, getTryTip(24, songInfo), 24, songSize = OpenApiSDK.getPlayerApi().getSongQualitySize(songInfo, 24))
                tempList.add(dtsxItem)
                this.superQualityCount++
            }
            if (hasExcellent) {
                var excellentItem = SuperQuality(currentQuality == 14, getTryTip(14, songInfo), 14, songSize = 0L)
                tempList.add(excellentItem)
                this.superQualityCount++
            }
            // At least one card exists here, because hasMaster without the 18 card implies the 19
            // card. A single card is marked songSet 1 and added alone; two or more are wrapped in
            // one SuperQualityList.
            if (superQualityCount == 1) {
                tempList[0].songSet = 1
                settingItems.add(tempList[0])
            } else {
                settingItems.add(SuperQualityList(tempList, 1))
            }
        } else {
            // Placeholder with quality -1 keeps a header slot when no super quality exists, so
            // baseItemCount is still at least 1 while superQualityCount stays 0.
            settingItems.add(SuperQuality(false, "", -1, 1))
        }
        // 头部结束
        if ((hasMaster && hasMasterSR && currentQuality == 18) || (currentQuality == 19 && qualityListConfig.qualities.size > 1)) {
            if (qualityListConfig.qualities.firstOrNull() != 18) {
                val masterSr = SuperQualitySR(currentQuality == 18, 18)
                masterSr.isSongSet = 1
                masterSr.rect = Rect(0, 9.5f.dpToPx(), 0, 0.5f.dpToPx())
                masterSr.songSize = songInfo.getSongQuality(18)?.size?.toLong() ?: 0L
                settingItems.add(masterSr)
            } else {
                val sqsr = SuperQualitySR(currentQuality == 19, 19)
                sqsr.isSongSet = 1
                sqsr.rect = Rect(0, 9.5f.dpToPx(), 0, 0.5f.dpToPx())
                sqsr.songSize =  (songInfo.getSongQuality(18)?.size?.toLong()?: 0L) - (songInfo.getSongQuality(19)?.size?.toLong()?:0L)
                settingItems.add(sqsr)
            }
            srItemCount++
        }

        // Captured before any tier row is added, so it marks where the tier section starts.
        baseItemCount = settingItems.size
        if (isSqToHq) {
            if (hasSQSR) {
                settingItems.add(SongQualitySetting(
                        "SQ无损品质（${QQMusicUtil.formatSize(OpenApiSDK.getPlayerApi().getSongQualitySize(songInfo, 22), 1)}）",
                        "",
                        icon = 0,
                        vipType = getQualityAccessLevel(songInfo, 22),
                        quality = 22,
                        select = currentQuality == 22 || currentQuality == 6))
                settingItemCount++
            }
            // The SR sub-row for the SQ tier appears only while 6 or 22 is playing; it directly
            // follows the SQ row.
            if (hasSQ && hasSQSR && (currentQuality == 6 || currentQuality == 22)) {
                val sqsr = SuperQualitySR(currentQuality == 6, 6)
                sqsr.isSongSet = 1
                sqsr.rect = Rect(0, 9.5f.dpToPx(), 0, 0.5f.dpToPx())
                sqsr.songSize =OpenApiSDK.getPlayerApi().getSongQualitySize(songInfo, 6)
                settingItems.add(sqsr)
                sqSrCount++
            }
        } else {
            if (hasSQ) {
                settingItems.add(SongQualitySetting(
                        "SQ无损品质（${QQMusicUtil.formatSize(songInfo.sizeSQ, 1)}）",
                        "",
                        icon = 0,
                        vipType = getQualityAccessLevel(songInfo, 6),
                        quality = 6,
                        select = currentQuality == 6 || currentQuality == 22))
                settingItemCount++
            }
            if (hasSQ && hasSQSR && (currentQuality == 6 || currentQuality == 22)) {
                val sqsr = SuperQualitySR(currentQuality == 22, 22)
                sqsr.isSongSet = 1
                sqsr.rect = Rect(0, 9.5f.dpToPx(), 0, 0.5f.dpToPx())
                sqsr.songSize =OpenApiSDK.getPlayerApi().getSongQualitySize(songInfo, 22)
                settingItems.add(sqsr)
                sqSrCount++
            }
        }
        if (hasHiRes) {
            settingItems.add(SongQualitySetting(
                    "Hi-Res（${QQMusicUtil.formatSize(songInfo.sizeHiRes, 1)}）",
                    "",
                    icon = 0,
                    vipType = getQualityAccessLevel(songInfo, 13),
                    quality = 13,
                    select = currentQuality == 13))
            settingItemCount++
        }
        if (hasHQ) {
            settingItems.add(SongQualitySetting(
                    "HQ高品质（${QQMusicUtil.formatSize(songInfo.sizeHQ, 1)}）",
                    "",
                    icon = 0,
                    vipType = getQualityAccessLevel(songInfo, 5),
                    quality = 5,
                    select = currentQuality == 5))
            settingItemCount++
        }
        if (hasStandard){
            settingItems.add(SongQualitySetting(
                    "标准音质（${QQMusicUtil.formatSize(songInfo.sizeStandard, 1)}）",
                    "",
                    icon = 0,
                    vipType = getQualityAccessLevel(songInfo, 4),
                    quality = 4,
                    select = currentQuality == 4))
            settingItemCount++
        }
        // When sqSrCount is 1, the SQ row sits at baseItemCount and its SR row at baseItemCount +
        // 1. The swap moves the next tier row above the SR row. For example, with base 2, [header,
        // sr, SQ, SQ-SR, HiRes, HQ] becomes [header, sr, SQ, HiRes, SQ-SR, HQ]. Because
        // settingItemCount > 1 guarantees a further tier row, the bounds check holds whenever this
        // branch runs.
        if (sqSrCount > 0 && settingItemCount > 1 ) {
            if (baseItemCount + 2 < settingItems.size) {
                Collections.swap(settingItems, baseItemCount + 1, baseItemCount + 2)
            }
        }
        // Must run after the counters above are final, since width and height are derived only
        // from them.
        calculateListHeight()
        return settingItems
    }

    /**
     * Sums fixed height units from the counters, starting at -1. For example, in landscape with 3
     * cards, 1 header SR row, no SQ SR row, 3 tier rows and offset 0: cardWidth is 247, and
     * listHeight is -1 + 123 + 18 + 77 + 10 = 227.
     */
    fun calculateListHeight(){
        cardWidth = -1
        listHeight = -1
        // When isCurrentPortrait returns true, cardWidth stays -1; otherwise it steps from 247 to
        // 325 at four cards and to 403 at five or more.
        isLargeScreen = UIResolutionHandle.isCurrentPortrait()
        if (isLargeScreen) {
            cardWidth = -1
        } else {
            cardWidth = when {
                superQualityCount >= 5 -> 403
                superQualityCount >= 4 -> 325
                else -> 247
            }
        }
        // 超品质卡片区域高度，单个或多个卡片时替换基础高度
        if (superQualityCount > 0) {
            val startHeight = listHeight
            listHeight = startHeight + 38
            // One card replaces the base with 92 and several with 123, both measured from the -1
            // start.
            when {
                superQualityCount == 1 -> {
                    listHeight = startHeight + 92
                }
                superQualityCount > 1 -> {
                    listHeight = startHeight + 123
                }

            }
        } else {
            // Placeholder header case: only the base 38 is added.
            listHeight += 38
        }
        //增加SR itemdecoration高度
        if (srItemCount > 0) {
            listHeight += srItemCount * 18
        }
        if (sqSrCount > 0) {
            listHeight += sqSrCount * 18
        }
        // 音质列表梯队高度
        if (settingItemCount > 0) {
            // One or two tier rows add 37; three or more add 77. The total then gets
            // getExtraOffset() plus 10.
            when {
                settingItemCount <= 2 -> {
                    listHeight += 37

                }
                settingItemCount > 2 -> {
                    listHeight += 77
                }
            }
        }
        // 额外setOffset
        listHeight += getExtraOffset() + 10
    }

    /**
     * Checks permissions in priority order, so general access wins over the VIP flags. It returns
     * 0 for general access, 1 for vip, and 2 for hugeVip or vipLongAudio, and also returns 0 when
     * the player gives no permission or none of the flags is set. The result is passed as the
     * row's vipType.
     */
    fun getQualityAccessLevel(songInfo: SongInfo, qualityType: Int): Int {
        val permission = OpenApiSDK.getPlayerApi().getAccessByQuality(songInfo, qualityType)
        if (permission != null) {
            return if (permission.general) {
                0
            } else if (permission.vip) {
                1
            } else if (permission.hugeVip || permission.vipLongAudio) {
                2
            } else {
                0
            }
        }
        return 0
    }

    /**
     * Compares against currentQuality when it is non-negative, else against the last published
     * selection. It ignores a repeat pick and throttled taps.
     */
    open fun selectQuality(qualityType: Int) {
        val selectedQuality: Int? = if (this.currentQuality >= 0) {
            this.currentQuality
        } else {
            val qualityValue = if (selectedQualityLiveData.value != null) selectedQualityLiveData.value else null
            qualityValue?.toInt()
        }
        if (selectedQuality == qualityType) return
        if (Utils.isDefaultThrottled()) {
            return
        }


        // While the transition state is 1, picking 12, 22, 14, 15, 18 or 19 first shows a
        // confirmation dialog; the choice is saved only from the confirm button, and cancelling
        // leaves everything unchanged. Other qualities are saved at once.
        if (OpenApiSDK.getPlayerTransitionApi().getTransitionState() == 1 &&
            (qualityType == 12 ||
                    qualityType == 22 ||
                    qualityType == 14 ||
                    qualityType == 15 ||
                    qualityType == 18 ||
                    qualityType == 19)
        ) {
            // The dialog is built on the main thread against whatever activity is on top when it
            // runs.
            runOnMainThread {
                val topActivity = ActivityUtils.getTopActivity()
                val desc = "开启" + qualityToPlayerAutoMixText(qualityType) + "后\n智能混音功能暂不生效"
                val dialog = ConfirmDialog(topActivity, desc, "取消", null, "确认切换", View.OnClickListener {
                    saveSelectedQuality(qualityType)
                })
                dialog.show()
            }
        } else {
            saveSelectedQuality(qualityType)
        }

    }

/**
 * Switch on maps to 19 and off to 18, going through the same checks as a direct pick.
 */
fun selectQualityBySwitch(isSelect: Boolean) {
    selectQuality(if (isSelect) 19 else 18)
}

/**
 * The ordering list for 18 decides which of 18 and 19 gets the header card and which gets the SR
 * row.
 */
private fun getQualityListConfig(): SuperQualityListConfig {
    val revertList = SongQualityManager.getOrderedQualities(18)
    return SuperQualityListConfig(revertList)
}

/**
 * Publishes through the LiveData value setter, so observers are notified synchronously on the main
 * thread; it also persists the pick as the preferred download type.
 */
private fun saveSelectedQuality(qualityType: Int) {
    MLog.d(TAG, "click selectQuality $qualityType")
    selectedQualityLiveData.value = qualityType
    MusicPreferences.getInstance().preferedDownloadType = qualityType
}

/**
 * Returns an empty string when there is no VIP info, when the user is a super VIP, when the given
 * song cannot try this quality, or when no trial is available. Otherwise it returns the in-trial
 * label, or the remaining trial days computed from remainTime seconds, with 0 used when no profit
 * info exists.
 */
fun getTryTip(qualityType: Int, songInfo: SongInfo? = null): String {
    val code = SuperQualityManager.toSongQualityCode(qualityType)
    val lastUserInfo = Global.getUserManager().getVipInfo()
    if (lastUserInfo == null) {
        MLog.e(TAG, "[canTryPlay] vipInfo null ！！！！！！")
        return ""
    }
    if (lastUserInfo.isSuperVip()) {
        return ""
    }
    if (songInfo != null && !OpenApiSDK.getPlayerApi().canTryOpenQuality(songInfo, qualityType)) {
        return ""
    }
    if (lastUserInfo.canTryProfitByType(code)) {
        return if (lastUserInfo.isProfitTrying(code)) {
            "试用中"
        } else {
            val info = lastUserInfo.getProfitInfoByType(code)
            val time = UiUtils.secondsToDays(info?.remainTime ?: 0)
            "${time}天试用"
        }
    } else {
        return ""
    }
}

companion object {
    private const val TAG = "QualityViewModel"
}

}
