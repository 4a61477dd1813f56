package reactive

import io.reactivex.SingleEmitter

/** Emits the one result (or error) of a single-value source. */
typealias Emitter<T> = SingleEmitter<T>
