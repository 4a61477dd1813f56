/*
 * Resets the account through the logout repository on a coroutine and reports the Boolean outcome
 * through the stored callback. setCallback must fill that callback before the call finishes.
 */
package com.tencent.qqmusicpad.usecase.logout

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusicpad.data.repo.logout.LoginOutRepo
import usecase.UseCaseCallback
import usecase.UseCaseParam

class ResetAccount (
    //注入 UseCase 运行的 Repo
    private val loginOutRepo: LoginOutRepo
) : CoroutineSupportUseCase<ResetAccount.ResetAccountParam, ResetAccount.ResetAccountCallback>() {

    private var callback: ResetAccountCallback? = null
    override fun getCallback(): ResetAccountCallback? {
        return callback
    }
    override fun setCallback(callback: ResetAccountCallback?) {
        this.callback = callback
    }

    override fun execute(param: ResetAccountParam) {
        launch {
            // No exception handling wraps this call, so if it throws, onSuccess is not called from
            // here.
            val data = loginOutRepo.resetAccount()
            //获得执行结果并返回结果
            getCallback()?.onSuccess(data)
        }
    }

    class ResetAccountParam : UseCaseParam

    interface ResetAccountCallback : UseCaseCallback {

        //对应执行结果的回调
        fun onSuccess(data: Boolean)
    }
}
