/*
 * Loads the detail of one top list, chosen by the id in Param, in a coroutine started by launch,
 * then delivers it to the callback registered through setCallback.
 */
package com.tencent.qqmusicpad.usecase.toplist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.toplist.TopListRepo
import toplist.TopListDetail
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetTopList(
    private val repo: TopListRepo
) : CoroutineSupportUseCase<GetTopList.Param, GetTopList.Callback>() {
    private var callback: Callback? = null

    class Param(val topListId: Long) : UseCaseParam

    override fun getCallback(): Callback? = callback

    override fun execute(param: Param) {
        launch {
            val detail = repo.loadDetail(param.topListId)
            // The callback is fetched only after loadDetail returns; if it was cleared while
            // loading, the detail is discarded.
            getCallback()?.onTopListLoaded(detail)
        }
    }

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback : UseCaseCallback {
        fun onTopListLoaded(toplist: TopListDetail)
    }
}
