/*
 * Deletes the songs in a DeleteSongParam through the repository inside runInBackground, then
 * passes the Boolean outcome to the callback inside runOnMain.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import usecase.UseCaseCallback
import usecase.UseCaseParam
import repository.MyMusicRepository

class DeleteLocalSongList(private val repo: MyMusicRepository)  :
        CoroutineSupportUseCase<DeleteLocalSongList.DeleteSongParam, DeleteLocalSongList.DeleteCallback>() {


    override fun execute(param: DeleteSongParam) {
        launch {
            runInBackground {
                // Stays false when the repository throws, so the callback still runs and reports
                // failure instead of the exception.
                var success = false
                try {
                    success = repo.deleteLocalSongs(param.songList, param.deleteFile)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                runOnMain {
                    // Called on failure too; with no callback set, the result is dropped.
                    callback?.onSuccess(success)
                }

            }
        }
    }

    interface DeleteCallback : UseCaseCallback {

        fun onSuccess(success: Boolean)

    }

    class DeleteSongParam(val songList: List<SongInfo>, val deleteFile: Boolean) : UseCaseParam
}
