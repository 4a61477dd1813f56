/*
 * Deletes one song through the repository in a background task, passing the deleteFile flag along,
 * then gives the boolean outcome to the stored callback on the main thread. An exception from the
 * repository is printed, not rethrown, so the caller learns of it only through the boolean.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import rf.UseCaseCallback
import rf.UseCaseParam
import tj.MyMusicRepository

class DeleteLocalSong(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<DeleteLocalSong.DeleteSongParam, DeleteLocalSong.DeleteSongCallback>() {

    class DeleteSongParam(val songInfo: SongInfo, val deleteFile: Boolean) : UseCaseParam

    interface DeleteSongCallback : UseCaseCallback {
        fun onSuccess(success: Boolean)
    }

    private var callback: DeleteSongCallback? = null

    override fun getCallback(): DeleteSongCallback? {
        return callback
    }

    override fun execute(param: DeleteSongParam) {
        launchTask {
            runInBackground {
                var success = false
                try {
                    success = repo.deleteSong(param.songInfo, param.deleteFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The result is reported once, on the main thread: false after a failure.
                runOnMain {
                    callback?.onSuccess(success)
                }
            }
        }
    }

    /**
     * Replaces any earlier callback; a callback set after execute but before the main-thread block
     * runs still receives that result.
     */
    override fun setCallback(callback: DeleteSongCallback?) {
        this.callback = callback
    }
}
