/*
 * Copies the fields of an Android Message into an immutable value. The obj, target and callback
 * fields are kept only as their toString text, so the value holds no reference to the Message or
 * to its objects. Every field decides equals and hashCode, with null strings hashing as 0.
 */
package com.tencent.tmachine.trace.looper.data

import android.os.Message

class MsgDesc(
    val what: Int,
    val arg1: Int,
    val arg2: Int,
    val obj: String?,
    val target: String?,
    val callback: String?
) {
    companion object {
        @JvmStatic
        fun fromMessage(message: Message?): MsgDesc? {
            return if (message == null) {
                null
            } else MsgDesc(
                message.what,
                message.arg1,
                message.arg2,
                message.obj?.toString(),
                message.target?.toString(),
                message.callback?.toString()
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.MsgDesc) return false
        if (what != other.what) return false
        if (arg1 != other.arg1) return false
        if (arg2 != other.arg2) return false
        if (obj != other.obj) return false
        if (target != other.target) return false
        return callback == other.callback
    }

    override fun hashCode(): Int {
        // This is a fold that multiplies by 31 at each step. For example, what=1, arg1=2 and
        // arg2=3 with all strings null gives 1*31+2=33, then 33*31+3=1026, then 1026 times 31
        // cubed, which is 30565566.
        var result = what
        result = 31 * result + arg1
        result = 31 * result + arg2
        result = 31 * result + (obj?.hashCode() ?: 0)
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MsgDesc(what=$what, arg1=$arg1, arg2=$arg2, obj=$obj, target=$target, callback=$callback)"
    }
}
