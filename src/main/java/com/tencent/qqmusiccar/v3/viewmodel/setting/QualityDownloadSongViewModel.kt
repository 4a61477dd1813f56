/*
 * Builds the list of download-quality choices for one or more songs and keeps the chosen one in
 * sync. buildDownloadQualityItems asks accumulateQualitySize for a per-quality size total across
 * the songs and keeps each quality whose total is above zero; Dolby and DTS:X also need decoder
 * support. It then picks the preselected quality and fills the inherited setting-item list:
 * super-quality entries first, then Hi-Res, SQ, HQ and a standard or cloud-file row, ending with a
 * download item. setSongs must come before buildQualityItems, and selectQuality later moves the
 * select flags onto the matching rows.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusic.business.upgrade.QualityRange
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusiccar.v3.model.setting.QualitySetting
import com.tencent.qqmusiccar.v3.model.setting.SettingItems
import com.tencent.qqmusiccar.v3.model.setting.SongQualityDownload
import com.tencent.qqmusiccar.v3.model.setting.SongQualitySetting
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityList
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

/**
 * 下载音质选择页 ViewModel，根据待下载歌曲提供可选音质。
 */
class QualityDownloadSongViewModel : QualitySongViewModel() {
    companion object {
    }

    override fun getExtraOffset(): Int {
        return 37
    }

    override fun buildQualityItems(): List<SettingItems> {
        // A null song list yields an empty list, whereas an empty non-null list still reaches
        // buildDownloadQualityItems and gets the trailing download item.
        return songs?.let { buildDownloadQualityItems(it) } ?: emptyList()
    }

    override fun selectQuality(quality: Int) {
        // Super entries are matched on type and normal rows on quality, and nested
        // SuperQualityList choices are updated one by one, so each flag is recomputed rather than
        // only the new one set.
        getSettingItems().forEach {
            when (it) {
                is SuperQualityList -> it.choiceList.forEach { item -> item.select = item.type == quality }
                is SuperQuality -> it.select = it.type == quality
                is QualitySetting -> it.select = it.quality == quality
                is SongQualitySetting -> it.select = it.quality == quality
            }
        }
        // The base class runs only after every flag has been updated.
        super.selectQuality(quality)
    }

    /**
     * Stays null until setSongs is called, which keeps buildQualityItems returning nothing.
     */
    private var songs: List<SongInfo>? = null
    /**
     * Written at the end of each build as normal rows plus super rows; the placeholder and
     * download items are not counted.
     */
    internal var itemCount: Int = 0

    /**
     * 根据歌曲信息构建下载音质列表。
     *
     * @param songs 待下载歌曲列表（批量或单曲）
     */
    fun buildDownloadQualityItems(songs: List<SongInfo>): MutableList<SettingItems> {
        // Clearing first stops a repeated build from appending a second copy of every row.
        clearSettingItems()
        val isOne = songs.size == 1
        var hasStandard: QualityDownloadData? = null
        var hasHQ: QualityDownloadData? = null
        var hasSQ: QualityDownloadData? = null
        var hasHires: QualityDownloadData? = null
        var hasMaster: QualityDownloadData? = null
        var hasGalaxy: QualityDownloadData? = null
        var hasDolby: QualityDownloadData? = null
        var hasDtsx: QualityDownloadData? = null
        var hasWeiYun: QualityDownloadData? = null
        // Ends up holding at most one entry per quality type, and only for types whose summed size
        // is above zero.
        var tempQualityList = ArrayList<QualityDownloadData>()
        accumulateQualitySize(tempQualityList, songs, 18) // Master
        accumulateQualitySize(tempQualityList, songs, 15) // Galaxy
        accumulateQualitySize(tempQualityList, songs, 12) // Dolby
        accumulateQualitySize(tempQualityList, songs, 13) // Hi-Res
        accumulateQualitySize(tempQualityList, songs, 6) // SQ
        accumulateQualitySize(tempQualityList, songs, 5) // HQ
        accumulateQualitySize(tempQualityList, songs, 4) // 标准
        accumulateQualitySize(tempQualityList, songs, 24) // DTS:X
        accumulateQualitySize(tempQualityList, songs, 27) // 微云
        // The order here runs from Master down to standard, then DTS:X and cloud file;
        // pickDefaultQuality relies on this order when it steps to the previous entry.
        val qualityList = ArrayList<Int>()
        hasMaster = tempQualityList.firstOrNull { it.qualityType == 18 }
        if (hasMaster != null) {
            qualityList.add(18)
        }
        hasGalaxy = tempQualityList.firstOrNull { it.qualityType == 15 }
        if (hasGalaxy != null) {
            qualityList.add(15)
        }
        hasDolby = tempQualityList.firstOrNull { it.qualityType == 12 }
        // A song set with Dolby data still gets no Dolby option when the player cannot decode it;
        // the same rule applies to DTS:X below.
        val isDolbySupported = hasDolby != null && OpenApiSDK.getPlayerApi().supportDolbyDecoder()
        if (isDolbySupported) {
            qualityList.add(12)
        }
        hasHires = tempQualityList.firstOrNull { it.qualityType == 13 }
        if (hasHires != null) {
            qualityList.add(13)
        }
        hasSQ = tempQualityList.firstOrNull { it.qualityType == 6 }
        if (hasSQ != null) {
            qualityList.add(6)
        }
        hasHQ = tempQualityList.firstOrNull { it.qualityType == 5 }
        if (hasHQ != null) {
            qualityList.add(5)
        }
        hasStandard = tempQualityList.firstOrNull { it.qualityType == 4 }
        if (hasStandard != null) {
            qualityList.add(4)
        }
        hasDtsx = tempQualityList.firstOrNull { it.qualityType == 24 }
        val isDtsxSupported = hasDtsx != null && OpenApiSDK.getPlayerApi().supportDtsxDecoder()
        if (isDtsxSupported) {
            qualityList.add(24)
        }
        hasWeiYun = tempQualityList.firstOrNull { it.qualityType == 27 }
        if (hasWeiYun != null) {
            qualityList.add(27)
        }

        MLog.d(
            "QualityDownloadViewMode", "getCurSongQuality" +
                    " hasStandard:$hasStandard" +
                    "  hasHQ:$hasHQ" +
                    " hasSQ:$hasSQ" +
                    " hasHires:$hasHires" +
                    " hasMaster:$hasMaster" +
                    " hasGalaxy:$hasGalaxy" +
                    " hasDolby:$hasDolby" +
                    " hasDtsx:$isDtsxSupported" +
                    " hasWeiYun:$hasWeiYun"
        )
        // Falls back to standard (4) when the player reports no quality.
        var curQuality: Int =
            OpenApiSDK.getPlayerApi().getCurrentPlaySongQuality() ?: 4
        MLog.d("QualityDownloadViewMode", "getCurSongQuality curQuality:$curQuality")
        val playQuality = curQuality
        // Only a single song gets a computed default; a batch keeps the playing song's quality,
        // which may match no row and leave nothing preselected.
        if (isOne) {
            curQuality = pickDefaultQuality(qualityList)
        }
        selectedQualityLiveData.value = curQuality
        // The super-quality block is entered when Master or Galaxy has data, or when Dolby or
        // DTS:X has data and is decodable.
        if (hasMaster != null || hasGalaxy != null || isDolbySupported || isDtsxSupported) {//音质超级品质
            val superQualityList: MutableList<SuperQuality> = ArrayList()
            if (isDolbySupported) {
                val superQuality = SuperQuality(
                    curQuality == 12,
                    qualityToText(12),
                    12,
                    2,
                    hasDolby?.size ?: 0L
                )
                superQualityList.add(superQuality)
                superQualityCount++
            }
            if (hasMaster != null) {
                // Master counts as selected for either 18 or 19 and takes its label from quality
                // 19, while its type stays 18.
                val superQuality = SuperQuality(
                    curQuality == 18 || curQuality == 19,
                    qualityToText(19),
                    18,
                    2,
                    hasMaster!!.size
                )
                superQualityList.add(superQuality)
                superQualityCount++
            }
            if (hasGalaxy != null) {
                val superQuality = SuperQuality(
                    curQuality == 15,
                    qualityToText(15),
                    15,
                    2,
                    hasGalaxy!!.size
                )
                superQualityList.add(superQuality)
                superQualityCount++
            }
            if (isDtsxSupported) {
                val superQuality = SuperQuality(
                    curQuality == 24,
                    qualityToText(24),
                    24,
                    2,
                    hasDtsx?.size ?: 0L
                )
                superQualityList.add(superQuality)
                superQualityCount++
            }
            //当只有一项时，直接显示
            if (superQualityCount == 1) {
                val superQuality = superQualityList[0]
                superQuality.songSet = 2
                getSettingItems().add(superQuality)
            } else {
                val superQualityList =
                    SuperQualityList(superQualityList, 2)
                getSettingItems().add(superQualityList)
            }
        }
        // Records how many items the super-quality block left in the list, before any normal row
        // is added.
        baseItemCount = getSettingItems().size
        if (hasHires != null) {
            // Each normal row's label embeds the summed size formatted by QQMusicUtil.formatSize,
            // and its access level is the vipType found during accumulation.
            getSettingItems().add(
                SongQualitySetting(
                    "Hi-Res（" + QQMusicUtil.formatSize(hasHires!!.size, 1) + "）",
                    "",
                    0,
                    hasHires!!.vipType,
                    13,
                    curQuality == 13,
                    2
                )
            )
            settingItemCount++
        }
        if (hasSQ != null) {
            getSettingItems().add(
                SongQualitySetting(
                    "SQ无损（" + QQMusicUtil.formatSize(hasSQ!!.size, 1) + "）",
                    "",
                    0,
                    hasSQ!!.vipType,
                    6,
                    curQuality == 6,
                    2
                )
            )
            settingItemCount++
        }
        if (hasHQ != null) {
            getSettingItems().add(
                SongQualitySetting(
                    "HQ高品质（" + QQMusicUtil.formatSize(hasHQ!!.size, 1) + "）",
                    "",
                    0,
                    hasHQ!!.vipType,
                    5,
                    curQuality == 5,
                    2
                )
            )
            settingItemCount++
        }
        if (hasStandard != null) {
            // Cloud-file size folds into the standard row when both exist, e.g. 8,000,000 standard
            // plus 2,000,000 cloud shows 10,000,000 under standard, with no separate cloud row.
            val size = if (hasWeiYun == null) {
                hasStandard!!.size
            } else {
                hasStandard!!.size + hasWeiYun!!.size
            }
            getSettingItems().add(
                SongQualitySetting(
                    "标准音质（" + QQMusicUtil.formatSize(size, 1) + "）",
                    "",
                    0,
                    hasStandard!!.vipType,
                    4,
                    curQuality == 4,
                    2
                )
            )
            settingItemCount++
        } else if (hasWeiYun != null) {
            getSettingItems().add(
                SongQualitySetting(
                    "微云文件（" + QQMusicUtil.formatSize(hasWeiYun.size, 1) + "）",
                    "",
                    0,
                    hasWeiYun.vipType,
                    27,
                    curQuality == 27,
                    2,
                    2
                )
            )
            settingItemCount++
        } else if (superQualityCount == 0) {
            // 无可用音质时添加占位项
            getSettingItems().add(
                SuperQuality(
                    false,
                    "",
                    -1,
                    2
                )
            )
        }
        // The download item is always appended last, after any placeholder.
        getSettingItems().add(
            SongQualityDownload()
        )
        // Runs after every item is in place, so the height sees the final list.
        calculateListHeight()
        itemCount = settingItemCount + superQualityCount

        return getSettingItems()
    }

    /** 下载音质列表总条目数（含超清与普通项） */
    fun getItemCount(): Int {
        return itemCount
    }

    /**
     * 根据指定音质类型累加选中歌曲的文件大小
     */
    fun accumulateQualitySize(
        list: MutableList<QualityDownloadData>,
        songs: List<SongInfo>,
        qualityType: Int,
    ) {
        // One accumulator per quality type; its size starts at zero and grows with each matching
        // song.
        val qualityDataTemp = QualityDownloadData(qualityType, 0, 0)
        songs.forEachIndexed { index, songInfo ->
            when (qualityType) {
                18 -> { // Master
                    // Master and DTS:X read the size from getSongQuality, with a missing entry
                    // counting as zero, instead of using a has-quality check.
                    if ((songInfo.getSongQuality(18)?.size
                            ?: 0) > 0
                    ) {
                        qualityDataTemp.size += (songInfo.getSongQuality(18)?.size
                            ?: 0)
                    }
                }

                15 -> { // Galaxy
                    // Songs flagged as Galaxy effect type are skipped even when they carry Galaxy
                    // data.
                    if (!songInfo.isGalaxyEffectType && songInfo.hasQualityGalaxy()) {
                        qualityDataTemp.size += songInfo.sizeGalaxy
                    }
                }

                12 -> { // Dolby
                    if (songInfo.hasQualityDolby()) {
                        qualityDataTemp.size += songInfo.sizeDolby
                    }
                }

                13 -> { // Hi-Res
                    if (songInfo.hasQualityHiRes()) {
                        qualityDataTemp.size += songInfo.sizeHiRes
                    }
                }

                6 -> { // SQ
                    if (songInfo.hasQualitySQ()) {
                        qualityDataTemp.size += songInfo.sizeSQ
                    }
                }

                5 -> { // HQ
                    if (songInfo.hasQualityHQ()) {
                        qualityDataTemp.size += songInfo.sizeHQ
                    }
                }

                4 -> { // 标准
                    if (songInfo.hasQualityStandard()) {
                        qualityDataTemp.size += songInfo.sizeStandard
                    }
                }

                24 -> { // DTS:X
                    if ((songInfo.getSongQuality(24)?.size
                            ?: 0) > 0
                    ) {
                        qualityDataTemp.size += (songInfo.getSongQuality(24)?.size
                            ?: 0)
                    }
                }

                27 -> { // 微云
                    // A cloud-file size is counted only when the song lists exactly one quality
                    // and getSongQuality(27) is present.
                    val quality =
                        if (songInfo.qualityList != null && songInfo.qualityList!!.size == 1) true else false
                    if (songInfo.getSongQuality(27) != null && quality) qualityDataTemp.size += songInfo.getSongQuality(
                        27
                    )!!.size
                }
            }
            // Once the total is above zero the level is recomputed for every later song, so it
            // ends as the level of the last song in the list, e.g. songs A (has SQ) then B (no SQ)
            // leave the level of B.
            if (qualityDataTemp.size > 0L) {
                qualityDataTemp.vipType = getAccessLevelByQuality(songInfo, qualityType)
            }
        }
        // A zero total adds nothing, so the quality is treated as unavailable for this song set.
        if (qualityDataTemp.size > 0L) {
            list.add(qualityDataTemp)
        }
    }

    /** 设置待下载歌曲列表 */
    fun setSongs(songs: List<SongInfo>?) {
        this.songs = songs
    }

    /**
     * 根据质量类型推断下载权限等级（0 普通 / 1 VIP / 2 高级会员）。
     *
     * @param songInfo 歌曲信息
     * @param quality 质量类型
     */
    private fun getAccessLevelByQuality(songInfo: SongInfo, quality: Int): Int {
        // Checks are ordered: general gives 0 before vip gives 1, hugeVip or vipLongAudio give 2,
        // and a null answer or no flag set falls back to 0.
        val payAccessInfo = OpenApiSDK.getDownloadApi().getDownloadAccessByQuality(songInfo, quality)
        if (payAccessInfo != null) {
            if (payAccessInfo.general) {
                return 0
            }
            if (payAccessInfo.vip) {
                return 1
            }
            if (payAccessInfo.hugeVip || payAccessInfo.vipLongAudio) {
                return 2
            }
        }
        return 0
    }

    /**
     * 根据可用质量列表挑选默认下载音质。
     * 参考当前播放歌曲的音质。
     */
    private fun pickDefaultQuality(qualityList: List<Int>): Int {
        // With one option there is nothing to choose, so the player is not consulted.
        if (qualityList.size == 1) {
            return qualityList[0]
        }
        val songInfo = MusicPlayerHelper.getInstance().currentSong
        val url = songInfo?.songPlayUrl
        // QualityRange derives the playing quality from the current song and its play URL; -1
        // sends the code to the configured default.
        val qualityRange = QualityRange(songInfo, url)
        val curQuality = qualityRange.quality
        if (curQuality != -1) {
            var index: Int? = null
            val qualityMap = java.util.HashMap<Int, Int>()
            // If a quality occurs twice the last index wins.
            qualityList.forEachIndexed { i: Int, quality: Int ->
                if (quality == curQuality) {
                    index = i
                }
                qualityMap[i] = quality
            }
            // 取列表中的前一项，越界时取最后一项
            if (index != null) {
                // Steps one entry toward the top of the list, e.g. list [18,6,5,4] with 5 playing
                // gives index 2, then 1, returning 6; with 18 playing the index becomes -1, is
                // nulled, and the last entry 4 is returned.
                index = index!! - 1
                if (index!! < 0 || index!! >= qualityList.size) {
                    index = null
                }
                return qualityList[index ?: (qualityList.size - 1)]
            } else {
                // 当前播放音质不在可选列表中，默认标准音质
                return 4
            }
        } else {
            //实在取不到对应音质，读取配置的默认音质
            return MusicPreferences.getInstance().preferedDownloadType
        }
    }

    fun markDownloadReady() {
        // Only raises the flag that observers of dataFlagLiveData wait for; it does not rebuild
        // the item list.
        dataFlagLiveData.value = true
    }

    /**
     * 批量下载音质数据类。
     * [size] 汇总文件大小，[vipType] 该音质所需的权限等级
     */
    data class QualityDownloadData(
        val qualityType: Int,// quality type
        var size: Long,// data size
        var vipType: Int //vip type
    )
}
