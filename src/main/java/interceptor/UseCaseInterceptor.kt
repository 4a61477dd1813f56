package interceptor

import com.tencent.blackkey.common.frameworks.usecase.UseCaseHandler
import io.reactivex.Completable
import io.reactivex.Flowable
import usecases.UseCase

/**
 * Runs before a use case (e.g. to make sure the user is logged in). preExecute gives the step to
 * run first, or null to add none; when that step fails, resumeOnError may give a publisher whose
 * item retries the step, or null to let the error through.
 */
interface UseCaseInterceptor {
    fun preExecute(handler: UseCaseHandler, usecase: UseCase<*, *>): Completable?

    fun resumeOnError(e: Throwable): Flowable<Any>?
}
