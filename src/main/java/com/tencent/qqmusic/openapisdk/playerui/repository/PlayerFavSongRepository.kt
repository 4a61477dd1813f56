/*
 * Handles the server reply to a request to like or unlike a single song. A callback object holds
 * the repository, the song id, the intended liked state and the song. On success it records that
 * state in the repository's synchronized map and posts a FavResult. On failure it posts a failure
 * to the same LiveData.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import java.util.Collections
import java.util.HashMap

/**
 * 单曲收藏走服务端
 */
class PlayerFavSongRepository {
    // 本地是否收藏状态记录
    private val localSongFavStateMap = Collections.synchronizedMap(HashMap<Long, Boolean>())

    /**
     * Every reply, success or failure, is posted here; failures arrive as Result.failure wrapping
     * an Exception built from the server's errorMsg.
     */
    private val favResultLiveData = MutableLiveData<Result<FavResult>>()

    fun getFavResultLiveData(): MutableLiveData<Result<FavResult>> {
        return favResultLiveData
    }

    data class FavResult(
        val songInfo:SongInfo,
        val action: Int,
        val success:Boolean
    )

    /**
     * All four fields must be set before invoke. Reading the lateinit repository or songInfo while
     * unset throws UninitializedPropertyAccessException.
     */
    private class OperSongOfMyLikeSongListCallback : (OpenApiResponse<Boolean>) -> Unit {
        lateinit var repository: PlayerFavSongRepository
        var songId = 0L
        var liked = false
        lateinit var songInfo: SongInfo

        fun handleResponse(response: OpenApiResponse<Boolean>) {
            if (response.isSuccess) {
                // The map changes only on success, so a failed request leaves the stored state for
                // songId as it was.
                repository.localSongFavStateMap[songId] = liked
                MLog.i("PlayerFavSongRepository", "operSongOfMyLikeSongList success $songId")
                // action is 0 when liked is true and 1 when liked is false; for example,
                // liked=false posts action 1.
                repository.getFavResultLiveData().postValue(
                    Result.success(
                        FavResult(
                            songInfo = songInfo,
                            action = if (!liked) 1 else 0,
                            success = true
                        )
                    )
                )
            } else {
                MLog.i("PlayerFavSongRepository", "operSongOfMyLikeSongList fail " + response.errorMsg)
                repository.getFavResultLiveData().postValue(Result.failure(Exception(response.errorMsg)))
            }
        }

        override fun invoke(response: OpenApiResponse<Boolean>) {
            handleResponse(response)
        }
    }
}
