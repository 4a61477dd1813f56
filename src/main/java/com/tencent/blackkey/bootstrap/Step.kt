/*
 * Describes one bootstrap task as an RxJava Completable plus the steps it depends on. Equality and
 * hashing use only id, so two steps with the same id count as one in sets and maps.
 */
package com.tencent.blackkey.bootstrap

import io.reactivex.Single as AsyncSingle
import io.reactivex.Completable

class Step(
    val id: String,
    val block: Completable,
    vararg val dependencies: Step
) {
    /**
     * Built once on first access; it emits id when block completes.
     */
    val single: AsyncSingle<String> by lazy {
        block.toSingleDefault(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is Step) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return id
    }
}
