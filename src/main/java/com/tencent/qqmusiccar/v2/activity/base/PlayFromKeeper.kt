/*
 * Keeps an ordered stack of integer play-source ids that callers push, pop or remove, and hands
 * out snapshots of it. Each mutator puts the id in a Message's arg1 with a what code from the
 * companion and calls handleMessage directly. The change is therefore applied on the calling
 * thread before the call returns, not queued on the main looper. handleMessage makes every edit
 * while holding the list's monitor, the same lock getPlayStack takes to copy it. When a method's
 * SwordSwitches bit is set and SwordProxy reports the call as supported, that method skips its
 * local logic.
 */
package com.tencent.qqmusiccar.v2.activity.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 对当前播放来源进行一个入栈出栈的管理。
 */
class PlayFromKeeper : Handler(Looper.getMainLooper()) {

    /**
     * Every push, pop and remove locks on this list, and getPlayStack copies it under the same
     * lock.
     */
    private val playStack: MutableList<Int> = ArrayList()

    /**
     * When switch bit 3 of entry 771 is set and the proxy supports the call, the proxy result
     * replaces the live stack. Otherwise callers get a copy of the list taken under the lock.
     */
    fun getPlayStack(): List<Int> {
        val switches = SwordSwitches.switches2
        if (switches != null && switches[771].toInt().shr(3) and 1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 17372)
            if (result.isSupported) {
                return result.result as List<Int>
            }
        }
        return synchronized(playStack) { ArrayList(playStack) }
    }

    /**
     * 取出playFrom
     */
    fun popPlayFrom(playFrom: Int) {
        val switches = SwordSwitches.switches2
        if (switches == null || switches[771].toInt() and 1 <= 0 || !SwordProxy.proxyOneArg(playFrom, this, 17369).isSupported) {
            val msg = Message.obtain(this@PlayFromKeeper, POP_PLAY_FROM)
            msg.arg1 = playFrom
            this@PlayFromKeeper.handleMessage(msg)
        }
    }

    fun removePlayFrom(playFrom: Int) {
        val switches = SwordSwitches.switches2
        if (switches == null || switches[771].toInt().shr(1) and 1 <= 0 || !SwordProxy.proxyOneArg(playFrom, this, 17370).isSupported) {
            val msg = Message.obtain(this@PlayFromKeeper, REMOVE_PLAY_FROM)
            msg.arg1 = playFrom
            this@PlayFromKeeper.handleMessage(msg)
        }
    }

    fun pushPlayFrom(playFrom: Int) {
        val switches = SwordSwitches.switches2
        if (switches == null || switches[770].toInt().shr(7) and 1 <= 0 || !SwordProxy.proxyOneArg(playFrom, this, 17368).isSupported) {
            // Ids of zero or below are dropped without building a message, while pop and remove
            // pass any id through.
            if (playFrom > 0) {
                val msg = Message.obtain(this@PlayFromKeeper, PUSH_PLAY_FROM)
                msg.arg1 = playFrom
                this@PlayFromKeeper.handleMessage(msg)
            }
        }
    }

    override fun handleMessage(msg: Message) {
        val switches = SwordSwitches.switches2
        if (switches == null || switches[771].toInt().shr(2) and 1 <= 0 || !SwordProxy.proxyOneArg(msg, this, 17371).isSupported) {
            synchronized(this@PlayFromKeeper.playStack) {
                when (msg.what) {
                    PUSH_PLAY_FROM//入栈
                    -> {
                        //检查是否清栈
                        if (PlayFromHelper.isSpecialFromId(msg.arg1)) {
                            this@PlayFromKeeper.playStack.clear()
                        }
                        //检查是否只保留栈中第一个
                        if (PlayFromHelper.isSpecialFromIdGroup(msg.arg1)) {
                            // Example: with stack [3, 5, 7] and a group id 9, this keeps [3] and
                            // the add below gives [3, 9]. If the special-id check above also
                            // matched, the stack is already empty, so the result is just [9].
                            val remain = this@PlayFromKeeper.playStack.getOrNull(0)
                            this@PlayFromKeeper.playStack.clear()
                            if (remain != null) {
                                this@PlayFromKeeper.playStack.add(remain)
                            }
                        }
                        this@PlayFromKeeper.playStack.add(msg.arg1)
                    }
                    POP_PLAY_FROM//出栈
                    -> if (this@PlayFromKeeper.playStack.isNotEmpty()) {
                        // The top is removed only when it equals the given id, so popping 3 from
                        // [3, 5] changes nothing. The emptiness check above keeps last() from
                        // throwing.
                        if (this@PlayFromKeeper.playStack.last() == msg.arg1) {
                            this@PlayFromKeeper.playStack.removeAt(this@PlayFromKeeper.playStack.size - 1)
                        }
                    }
                    // Drops only the first matching entry wherever it sits, so removing 4 from [4,
                    // 2, 4] leaves [2, 4]. An id that is not present changes nothing.
                    REMOVE_PLAY_FROM//删除
                    -> this@PlayFromKeeper.playStack.remove(msg.arg1)
                }
            }
        }
    }

    companion object {
        /**
         * These what codes are only compared against each other in handleMessage.
         */
        private val POP_PLAY_FROM = 50
        private val REMOVE_PLAY_FROM = 52
        private val PUSH_PLAY_FROM = 49
    }
}
