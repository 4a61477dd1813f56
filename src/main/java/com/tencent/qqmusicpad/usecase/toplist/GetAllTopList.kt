/*
 * Loads all top-list groups from the repository in a coroutine started by launch and passes them
 * to the callback registered through setCallback, which should be set before execute runs.
 */
package com.tencent.qqmusicpad.usecase.toplist

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.toplist.TopListRepo
import toplist.TopListGroup
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GetAllTopList(
    private val repo: TopListRepo
) : CoroutineSupportUseCase<GetAllTopList.Param, GetAllTopList.Callback>() {
    private var callback: Callback? = null

    class Param : UseCaseParam

    override fun getCallback(): Callback? = callback

    override fun execute(param: Param) {
        launch {
            val groups = repo.loadGroups()
            // The callback is read only after loadGroups returns, so one cleared while loading
            // drops the result.
            getCallback()?.onGroupsLoaded(groups)
        }
    }

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback : UseCaseCallback {
        fun onGroupsLoaded(groups: List<TopListGroup>)
    }
}
