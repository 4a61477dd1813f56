package cleanbase

/** Same as [usecase.UseCaseParam]. */
typealias UseCaseParam = usecase.UseCaseParam
