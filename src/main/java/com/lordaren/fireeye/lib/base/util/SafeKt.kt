/*
 * Runs a callback only when every given argument is non-null, passing the arguments on as non-null
 * types, with overloads for one to nine arguments. A second set, for one to four arguments, also
 * takes onError and hands it any Throwable the callback throws. Because these functions are
 * inline, the callback may return from the enclosing function.
 */
package com.lordaren.fireeye.lib.base.util

inline fun <T0> safeLet(p0: T0, block: (T0 & Any) -> Unit) {
    // The elvis return leaves safeLet before block is called, so a null argument means nothing
    // runs and nothing is reported.
    block(p0 ?: return)
}

inline fun <T0, T1> safeLet(p0: T0, p1: T1, block: (T0 & Any, T1 & Any) -> Unit) {
    // Arguments are checked left to right; safeLet("a", null) { x, y -> } stops at p1 and block
    // never runs.
    block(p0 ?: return, p1 ?: return)
}

inline fun <T0, T1, T2> safeLet(p0: T0, p1: T1, p2: T2, block: (T0 & Any, T1 & Any, T2 & Any) -> Unit) {
    block(p0 ?: return, p1 ?: return, p2 ?: return)
}

inline fun <T0, T1, T2, T3> safeLet(p0: T0, p1: T1, p2: T2, p3: T3, block: (T0 & Any, T1 & Any, T2 & Any, T3 & Any) -> Unit) {
    block(p0 ?: return, p1 ?: return, p2 ?: return, p3 ?: return)
}

inline fun <T0, T1, T2, T3, T4> safeLet(p0: T0, p1: T1, p2: T2, p3: T3, p4: T4, block: (T0 & Any, T1 & Any, T2 & Any, T3 & Any, T4 & Any) -> Unit) {
    block(p0 ?: return, p1 ?: return, p2 ?: return, p3 ?: return, p4 ?: return)
}

inline fun <T0, T1, T2, T3, T4, T5> safeLet(p0: T0, p1: T1, p2: T2, p3: T3, p4: T4, p5: T5, block: (T0 & Any, T1 & Any, T2 & Any, T3 & Any, T4 & Any, T5 & Any) -> Unit) {
    block(p0 ?: return, p1 ?: return, p2 ?: return, p3 ?: return, p4 ?: return, p5 ?: return)
}

inline fun <T0, T1, T2, T3, T4, T5, T6> safeLet(p0: T0, p1: T1, p2: T2, p3: T3, p4: T4, p5: T5, p6: T6, block: (T0 & Any, T1 & Any, T2 & Any, T3 & Any, T4 & Any, T5 & Any, T6 & Any) -> Unit) {
    block(
        p0 ?: return, p1 ?: return,
        p2 ?: return, p3 ?: return,
        p4 ?: return, p5 ?: return,
        p6 ?: return
    )
}

inline fun <T0, T1, T2, T3, T4, T5, T6, T7> safeLet(
    p0: T0,
    p1: T1,
    p2: T2,
    p3: T3,
    p4: T4,
    p5: T5,
    p6: T6,
    p7: T7,
    block: (T0 & Any, T1 & Any, T2 & Any, T3 & Any, T4 & Any, T5 & Any, T6 & Any, T7 & Any) -> Unit
) {
    block(
        p0 ?: return, p1 ?: return,
        p2 ?: return, p3 ?: return,
        p4 ?: return, p5 ?: return,
        p6 ?: return, p7 ?: return
    )
}

inline fun <T0, T1, T2, T3, T4, T5, T6, T7, T8> safeLet(
    p0: T0,
    p1: T1,
    p2: T2,
    p3: T3,
    p4: T4,
    p5: T5,
    p6: T6,
    p7: T7,
    p8: T8,
    block: (T0 & Any, T1 & Any, T2 & Any, T3 & Any, T4 & Any, T5 & Any, T6 & Any, T7 & Any, T8 & Any) -> Unit
) {
    block(
        p0 ?: return, p1 ?: return,
        p2 ?: return, p3 ?: return,
        p4 ?: return, p5 ?: return,
        p6 ?: return, p7 ?: return,
        p8 ?: return
    )
}

/**
 * With one argument and a trailing lambda, Kotlin picks the non-catching overload above because it
 * needs no default values; this form is reached by passing onError or no lambda.
 */
inline fun <T0> safeLet(p0: T0, block: (T0 & Any) -> Unit = {}, onError: (t: Throwable) -> Unit = {}) {
    try {
        // A null argument returns from inside try, so onError is not called for it.
        block(p0 ?: return)
    } catch (t: Throwable) {
        // onError runs outside the try, so anything it throws propagates to the caller.
        onError(t)
    }
}

inline fun <T0, T1> safeLet(p0: T0, p1: T1, block: (T0 & Any, T1 & Any) -> Unit, onError: (t: Throwable) -> Unit) {
    try {
        block(
            p0 ?: return, p1 ?: return
        )
    } catch (t: Throwable) {
        onError(t)
    }

}

inline fun <T0, T1, T2> safeLet(
    p0: T0,
    p1: T1,
    p2: T2,
    block: (T0 & Any, T1 & Any, T2 & Any) -> Unit,
    onError: (t: Throwable) -> Unit
) {
    try {
        block(
            p0 ?: return, p1 ?: return, p2 ?: return
        )
    } catch (t: Throwable) {
        onError(t)
    }

}

inline fun <T0, T1, T2, T3> safeLet(
    p0: T0,
    p1: T1,
    p2: T2,
    p3: T3,
    block: (T0 & Any, T1 & Any, T2 & Any, T3 & Any) -> Unit,
    onError: (t: Throwable) -> Unit
) {
    try {
        block(
            p0 ?: return, p1 ?: return, p2 ?: return, p3 ?: return
        )
    } catch (t: Throwable) {
        // Unlike the one-argument form, this form and the two- and three-argument forms give
        // onError no default, so callers must pass it.
        onError(t)
    }
}
