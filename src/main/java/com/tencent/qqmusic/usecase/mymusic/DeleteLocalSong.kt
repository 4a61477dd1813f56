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

    /**
     * Read when each report fires, so a callback set to null mid-task suppresses later reports.
     */
    private var callback: DeleteSongCallback? = null

    override fun getCallback(): DeleteSongCallback? {
        return callback
    }

    override fun execute(param: DeleteSongParam) {
        launchTask {
            runInBackground {
                // Starts false so that an exception from the repository is reported as failure.
                var success = false
                try {
                    // If this throws, the background report is skipped and only the main-thread
                    // report runs, with false.
                    success = repo.deleteSong(param.songInfo, param.deleteFile)
                    callback?.onSuccess(success)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The result is reported once more after switching back from the background work.
                runOnMain {
                    callback?.onSuccess(success)
                }
            }
        }
    }

    override fun setCallback(callback: DeleteSongCallback?) {
        this.callback = callback
    }
}
