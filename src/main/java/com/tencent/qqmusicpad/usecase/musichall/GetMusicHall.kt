/*
 * Loads the music hall shelves from the repository on a coroutine and delivers the list to the
 * registered callback. The parameter carries no data, so every execute makes the same load call.
 */
package com.tencent.qqmusicpad.usecase.musichall

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.home.MusicHallRepo
import model.ShelfData
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetMusicHall (
    //此 UseCase 所需要的 Repo
    private val musicHallRepo: MusicHallRepo
) : CoroutineSupportUseCase<GetMusicHall.GetMusicHallParam, GetMusicHall.GetMusicHallCallback>() {

    /**
     * This is the use case's only state. Replacing it while a load is pending redirects the
     * result, and clearing it discards the result.
     */
    private var callback: GetMusicHallCallback? = null
    override fun getCallback(): GetMusicHallCallback? {
        return callback
    }
    override fun setCallback(callback: GetMusicHallCallback?) {
        this.callback = callback
    }

    override fun execute(param: GetMusicHallParam) {
        //在协程中执行
        launch {
            //执行 Repo
            val data = musicHallRepo.load()
            //获得执行结果并返回结果
            getCallback()?.onHallLoaded(data)
        }
    }
    
    class GetMusicHallParam : UseCaseParam

    interface GetMusicHallCallback : UseCaseCallback {

        //定义此 UseCase 对应的执行结果回调
        fun onHallLoaded(shelf: List<ShelfData>)
    }
}
