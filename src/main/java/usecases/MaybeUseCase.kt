package usecases

import io.reactivex.Maybe

/** A use case with at most one result. */
abstract class MaybeUseCase<T : RequestValues, R> : UseCase<T, R>() {
    abstract fun run(): Maybe<R>
}
