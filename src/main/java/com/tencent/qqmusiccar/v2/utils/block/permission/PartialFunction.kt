package com.tencent.qqmusiccar.v2.utils.block.permission

/**
 * A function defined only for the inputs [definedAt] accepts. [orElse] chains another one that
 * handles what this one does not.
 */
class PartialFunction<A, B>(
    private val definedAt: (A) -> Boolean,
    private val function: (A) -> B
) {
    fun isDefinedAt(value: A): Boolean = definedAt(value)

    /** Applies the function; callers check [isDefinedAt] first. */
    operator fun invoke(value: A): B = function(value)

    fun orElse(that: PartialFunction<A, B>): PartialFunction<A, B> {
        return PartialFunction(
            { isDefinedAt(it) || that.isDefinedAt(it) },
            { if (isDefinedAt(it)) invoke(it) else that(it) }
        )
    }
}
