/*
 * Base for one-step operations: a subclass supplies compute, and invoke runs it and returns a
 * Result, so an Exception becomes a failure value instead of being thrown. The private InvokeBlock
 * does the same work as a no-argument function, but it posts the Result to a MutableLiveData and
 * logs the message on failure.
 */
package com.tencent.qqmusiccar.v2.fragment.player.usecase

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * 函数描述：可LiveData侦听的业务逻辑
 */
abstract class LiveDataUseCase<P, R> {
    protected abstract fun compute(input: P) : R

    /**
     * Only Exception is caught, so an Error thrown by compute still propagates to the caller.
     */
    operator fun invoke(input: P): Result<R> {
        return try {
            val result = compute(input)
            Result.success(result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private class InvokeBlock(
        private val useCase: LiveDataUseCase<Any?, Any?>,
        private val input: Any?,
        private val result: MutableLiveData<Result<Any?>>
    ) : () -> Unit {
        override fun invoke() {
            try {
                val value = useCase.compute(input)
                // postValue hands the value to the main thread, so the block may run on any
                // thread.
                result.postValue(Result.success(value))
            } catch (e: Exception) {
                MLog.e("LiveDataUseCase", e.message)
                result.postValue(Result.failure(e))
            }
        }
    }

    companion object
}
