/*
 * Declares suspend operations for the long-radio section: the category tree, where second-class
 * info takes paging, sort and a filter, plus rankings, module content, daily songs, home and car
 * content, folders, song lists and favoriting. Results are nullable, except for
 * fetchLongRadioHomeData and loadCarContent, which must return a LongRadioCarContentRsp.
 * fetchLongRadioHomeData defaults to an empty name and module type 1.
 */
package com.tencent.qqmusiccar.v2.data.longradio

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson
import com.tencent.qqmusiccar.v2.model.longradio.FilterInfo
import com.tencent.qqmusiccar.v2.model.longradio.GetFstClsInfoRsp
import com.tencent.qqmusiccar.v2.model.longradio.GetSndClsInfoRsp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioModuleContentRsp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioRankRsp

interface ILongRadioRepository {
    /**
     * Every method suspends, so it must be called from a coroutine, and loadDailySongs also
     * declares InterruptedException for Java callers.
     */
    suspend fun loadFirstClassInfo(): GetFstClsInfoRsp?

    suspend fun loadSecondClassInfo(
        categoryId: Int,
        subCategoryId: Int,
        from: Int,
        num: Int,
        sort: Int,
        filter: FilterInfo,
    ): GetSndClsInfoRsp?

    suspend fun loadRankInfo(tabId: Int, param: Int?): LongRadioRankRsp?

    suspend fun loadModuleContent(itemId: Int): LongRadioModuleContentRsp?

    @Throws(InterruptedException::class)
    suspend fun loadDailySongs(): List<SongInfo>?

    suspend fun fetchLongRadioHomeData(id: String, name: String = "", moduleType: Int = 1): LongRadioCarContentRsp

    suspend fun loadFolders(): List<FolderInfo>?

    suspend fun loadSongList(): List<SongInfo>?

    suspend fun favoriteSong(like: Boolean, songInfo: SongInfo): FavLongAudioRespGson?

    suspend fun loadCarContent(id: String, name: String, gear: List<String>): LongRadioCarContentRsp

    suspend fun loadFolderList(): List<FolderInfo>?
}
