/*
 * Keeps a two-argument factory in a private field and declares nothing else.
 */
package com.tencent.qqmusic.third.api.component

open class SingletonHolderTwo<out T : Any, in A, in B>(creator: (A, B) -> T) {
    private var creator : ((A, B) -> T) = creator
}
