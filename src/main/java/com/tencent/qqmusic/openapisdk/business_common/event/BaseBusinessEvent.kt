/*
 * Base type for business events whose fields have no setters, so subclasses supply values by
 * overriding the getters; toString reads through those getters, so overrides show.
 */
package com.tencent.qqmusic.openapisdk.business_common.event

open class BaseBusinessEvent(internal val isPublic: Boolean) {

    private val tag = ""
    private val code: Int = -1
    private var data: Any? = null

    open fun getTag(): String {
        return tag
    }

    open fun getCode(): Int {
        return code
    }

    open fun getData(): Any? {
        return data
    }

    fun isPublic(): Boolean {
        return isPublic
    }

    override fun toString(): String {
        return "tag : ${getTag()} code :${getCode()}  isPublic : ${isPublic}"
    }

}
