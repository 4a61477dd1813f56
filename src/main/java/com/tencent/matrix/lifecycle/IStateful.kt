/*
 * Reports whether the implementer is currently in its active state.
 */
package com.tencent.matrix.lifecycle

interface IStateful {
    fun isActive() : Boolean
}
