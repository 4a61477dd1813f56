/*
 * Fetches the radio groups from the repository on a coroutine and passes the list to the callback.
 * The callback comes from the base class, since no getter or setter is overridden here.
 */
package com.tencent.qqmusicpad.usecase.musicradio

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.musicradio.MusicRadioRepo
import radio.RadioGroup
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetMusicRadio (
    //此 UseCase 所需要的 Repo
    private val musicRadioRepo: MusicRadioRepo
) : CoroutineSupportUseCase<GetMusicRadio.GetMusicRadioParam, GetMusicRadio.GetMusicRadioCallback>() {

    override fun execute(param: GetMusicRadioParam) {
        launch {
            // If the callback is null when this returns, the list is dropped.
            val data = musicRadioRepo.getRadioGroups()
            //获得执行结果并返回结果
            getCallback()?.onGroupsLoaded(data)
        }
    }
    
    class GetMusicRadioParam : UseCaseParam

    interface GetMusicRadioCallback : UseCaseCallback {

        //对应执行结果的回调
        fun onGroupsLoaded(groups: List<RadioGroup>)
    }
}
