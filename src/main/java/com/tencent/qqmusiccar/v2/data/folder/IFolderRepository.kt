package com.tencent.qqmusiccar.v2.data.folder

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.model.folder.FolderDetailRespGson
import com.tencent.qqmusiccar.v2.utils.music.playlist.IPlayListAbility

/**
 * Also carries the IPlayListAbility members. Offset and limit default to null, leaving paging
 * unspecified. updateFolder reports through a callback instead of suspending.
 */
interface IFolderRepository : IPlayListAbility {

    /**
     * 拉取指定歌单详情数据
     */
    suspend fun fetchFolderDetail(
        id: Long,
        offset: Int? = null,
        limit: Int? = null,
        fullInfo: Boolean = false
    ): FolderDetailRespGson?

    /**
     * 拉取指定歌单歌曲列表
     */
    suspend fun fetchFolderSongList(
        id: Long,
        offset: Int? = null,
        limit: Int? = null,
        fullInfo: Boolean = false
    ): FolderDetailRespGson?

    /**
     * Collects (or, with collect = false, un-collects) the folder; for Java callers, the result goes to callback.
     */
    fun collectFolderByJava(
        folderInfo: FolderInfo,
        collect: Boolean,
        callback: (success: Boolean) -> Unit
    )
}
