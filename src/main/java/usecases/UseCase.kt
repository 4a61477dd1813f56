package usecases

import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.common.frameworks.usecase.UseCaseHandler

/** The input of a use case. */
interface RequestValues

/** The result of a use case (what the handler's listeners are told of). */
interface ResponseValues

/**
 * One piece of app logic run through the UseCaseHandler, which attaches itself, the request
 * values and the AppContext before the use case runs.
 */
abstract class UseCase<T : RequestValues, R> {

    private var handler: UseCaseHandler? = null
    private var context: AppContext? = null
    private var values: T? = null

    fun attachHandler(handler: UseCaseHandler) {
        this.handler = handler
    }

    fun attachContext(context: AppContext) {
        this.context = context
    }

    fun setRequestValues(values: T) {
        this.values = values
    }

    /** The handler running this use case; set before run(). */
    protected fun handler(): UseCaseHandler = handler ?: throw IllegalStateException("$this not attached to a handler")

    /** The AppContext; set before run(). */
    protected fun context(): AppContext = context ?: throw IllegalStateException("$this has no context")

    /** The request values of this run; set before run(). */
    protected fun requestValues(): T = values ?: throw IllegalStateException("$this has no request values")
}
