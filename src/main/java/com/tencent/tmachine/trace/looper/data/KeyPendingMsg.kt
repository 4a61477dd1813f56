/*
 * Immutable value for one pending message, made of how long it has blocked, a required text
 * description and an optional MsgDesc. All three fields decide equality.
 */
package com.tencent.tmachine.trace.looper.data

class KeyPendingMsg(
    val blockTime: Long,
    val desc: String,
    val msgDesc: MsgDesc?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.tencent.tmachine.trace.looper.data.KeyPendingMsg) return false
        if (blockTime != other.blockTime) return false
        if (desc != other.desc) return false
        return msgDesc == other.msgDesc
    }

    override fun hashCode(): Int {
        var result = blockTime.hashCode()
        // desc is non-null, so its hash is taken directly, while a null msgDesc adds 0.
        result = 31 * result + desc.hashCode()
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "KeyPendingMsg(blockTime=$blockTime, desc=$desc, msgDesc=$msgDesc)"
    }
}
