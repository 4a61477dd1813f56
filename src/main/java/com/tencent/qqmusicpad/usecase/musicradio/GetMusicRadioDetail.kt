/*
 * Loads the songs of one radio on a coroutine. execute passes the param's radioId to the detail
 * repository and hands the returned song list to the base class's callback.
 */
package com.tencent.qqmusicpad.usecase.musicradio

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import com.tencent.qqmusicpad.data.repo.musicradio.MusicRadioDetailRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetMusicRadioDetail (
    //此 UseCase 所需要的 Repo
    private val musicRadioDetailRepo: MusicRadioDetailRepo
) : CoroutineSupportUseCase<GetMusicRadioDetail.GetMusicRadioDetailParam, GetMusicRadioDetail.GetMusicRadioDetailCallback>() {


    override fun execute(param: GetMusicRadioDetailParam) {
        launch {
            //执行Repo，获取电台详情
            val data = musicRadioDetailRepo.getRadioDetail(param.radioId)
            //获得执行结果并返回结果
            getCallback()?.onSongsLoaded(data)
        }
    }

    /**
     * radioId is the only input; for example, a param built with 42L makes execute call
     * getRadioDetail(42L).
     */
    class GetMusicRadioDetailParam(val radioId : Long) : UseCaseParam

    interface GetMusicRadioDetailCallback : UseCaseCallback {

        //对应执行结果的回调
        fun onSongsLoaded(songs: List<SongInfo>)
    }
}
