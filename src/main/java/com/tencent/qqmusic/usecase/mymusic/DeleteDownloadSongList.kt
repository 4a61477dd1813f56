/*
 * Deletes a list of songs through the repository in a background task, passing the deleteFile flag
 * along, then hands the boolean outcome to the one stored callback on the main thread. The
 * callback field is read only when the main-thread block runs, so whichever callback is set at
 * that moment receives the result.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import rf.UseCaseCallback
import rf.UseCaseParam
import tj.MyMusicRepository

class DeleteDownloadSongList(private val repo: MyMusicRepository) :
    CoroutineSupportUseCase<DeleteDownloadSongList.DeleteSongListParam, DeleteDownloadSongList.DeleteSongListCallback>() {

    class DeleteSongListParam(val songList: List<SongInfo>, val deleteFile: Boolean) : UseCaseParam

    interface DeleteSongListCallback : UseCaseCallback {
        fun onSuccess(success: Boolean)
    }

    /**
     * Holds at most one listener per instance: setting a new one replaces the old, and null means
     * results are dropped.
     */
    private var callback: DeleteSongListCallback? = null

    override fun getCallback(): DeleteSongListCallback? {
        return callback
    }

    override fun execute(param: DeleteSongListParam) {
        launchTask {
            runInBackground {
                var success = false
                try {
                    success = repo.deleteSongs(param.songList, param.deleteFile)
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

    override fun setCallback(callback: DeleteSongListCallback?) {
        this.callback = callback
    }
}
