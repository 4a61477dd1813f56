/*
 * Asks the logout repository to give up an account cancellation on a coroutine, then passes the
 * Boolean it returns to the callback registered at that moment. Set the callback before calling
 * execute, or the result is lost.
 */
package com.tencent.qqmusicpad.usecase.logout

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.logout.LoginOutRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class GiveUpCancellation (
    //注入 UseCase 运行所需要的 Repo
    private val loginOutRepo: LoginOutRepo
) : CoroutineSupportUseCase<GiveUpCancellation.GiveUpCancellationParam, GiveUpCancellation.GiveUpCancellationCallback>() {

    private var callback: GiveUpCancellationCallback? = null
    override fun getCallback(): GiveUpCancellationCallback? {
        return callback
    }
    override fun setCallback(callback: GiveUpCancellationCallback?) {
        this.callback = callback
    }

    override fun execute(param: GiveUpCancellationParam) {
        // The callback is read only after the repository returns, so a null callback drops the
        // result. A repository call that throws is not caught here and reaches no callback.
        launch {
            //执行结果
            val data = loginOutRepo.giveUpCancellation()
            //获得执行结果并返回结果
            getCallback()?.onSuccess(data)
        }
    }

    class GiveUpCancellationParam : UseCaseParam

    interface GiveUpCancellationCallback : UseCaseCallback {

        //对应执行结果的回调
        fun onSuccess(data: Boolean)
    }
}
