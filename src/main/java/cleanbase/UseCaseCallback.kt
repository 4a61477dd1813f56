package cleanbase

/** Same as [usecase.UseCaseCallback]. */
typealias UseCaseCallback = usecase.UseCaseCallback
