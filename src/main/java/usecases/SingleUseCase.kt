package usecases

import io.reactivex.Single

/** A use case with one result. */
abstract class SingleUseCase<T : RequestValues, R : ResponseValues> : UseCase<T, R>() {
    abstract fun run(): Single<R>
}
