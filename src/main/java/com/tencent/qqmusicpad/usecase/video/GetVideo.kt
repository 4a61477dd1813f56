/*
 * Loads a page of videos for the tag in Param through repo.loadInit in a coroutine started by
 * launch, logs that a result arrived, and hands the page to the callback set through setCallback.
 * GetMoreVideo runs the same steps but calls loadMore instead.
 */
package com.tencent.qqmusicpad.usecase.video

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.repo.video.VideoRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam
import fp.VideoPage
import fp.VideoTag

class GetVideo(
    private val repo: VideoRepo,
    private val logger: Logger
) : CoroutineSupportUseCase<GetVideo.Param, GetVideo.Callback>() {
    companion object {
        const val DEFAULT_PAGE_SIZE = 8
    }

    private var callback: Callback? = null

    override fun getCallback(): Callback? = callback

    override fun execute(param: Param) {
        launch {
            val tag = param.tag
            val result = repo.loadInit(tag)
            logger.info("Video","get result")
            // The callback is read after loading finishes, so a callback cleared meanwhile drops
            // the page.
            getCallback()?.onVideoLoaded(result)
        }
    }

    data class Param(val tag:VideoTag): UseCaseParam

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback : UseCaseCallback {
        fun onVideoLoaded(video: VideoPage)
    }
}
