package com.tencent.qqmusiccar.v3.model.setting

/**
 * 音质列表末尾的“下载音质”入口
 */
class SongQualityDownload : SettingItems("SongQualityDownload") {

    /** The entry spans the whole row below the quality items. */
    override val itemType: Int
        get() = 2
}
