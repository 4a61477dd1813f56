/*
 * Records an inherited parent id and the fragment's own id in a per-fragment PlayFromKeeper, and
 * mirrors each push and pop to PlayFromHelper. A subclass must call onCreate2PushFrom to register
 * and push. onDestroy pops in reverse order, own id first and parent id second, then unregisters.
 * The helper returns false for ids of zero or less, but the keeper still receives them.
 */
package com.tencent.qqmusiccar.v2.activity.base

import android.os.Bundle

import com.tencent.qqmusiccar.ui.base.BaseVisibleFragment

/**
 * #上报字段来源类
 */
abstract class BasePlayFromFragment : BaseVisibleFragment() {
    companion object {
        const val KEY_PRE_FROM_ID: String = "KEY_PRE_FROM_ID"
    }

    // 通过参数传入的上一级fromId
    private var mPreFromId = 0
    private val mPlayFromKeeper = PlayFromKeeper()

    /**
     * 获取自己对应的fromId
     */
    abstract fun getFromId(): Int

    /**
     * onCreate2中调用的入栈
     */
    fun onCreate2PushFrom() {
        PlayFromHelper.registerFragment(this)
        arguments?.let { bundle ->
            mPreFromId = extraFromId(bundle)
        }
        // The parent id is pushed before the fragment's own id, so both the keeper and the
        // helper's chain see parent then self.
        pushFromInner(mPreFromId)
        pushFrom(getFromId())
    }

    override fun onDestroy() {
        popFrom(getFromId())
        popFromInner(mPreFromId)
        PlayFromHelper.unregisterFragment(this)
        super.onDestroy()
    }

    /**
     * Reads the parent id as an Int and falls back to a String form when that read gives 0. A
     * value stored as the string "12" reads 0 as an Int and then parses to 12. A missing key, an
     * empty string or a non-numeric string yields 0.
     */
    private fun extraFromId(bundle: Bundle): Int {
        if (bundle.containsKey(KEY_PRE_FROM_ID)) {
            val preFromId = bundle.getInt(KEY_PRE_FROM_ID, 0)
            if (preFromId == 0) {
                val preFromString = bundle.getString(KEY_PRE_FROM_ID)
                return if (preFromString.isNullOrEmpty()) {
                    preFromId
                } else {
                    preFromString.toIntOrNull() ?: 0
                }
            } else {
                return preFromId
            }
        } else {
            return 0
        }
    }

    /**
     * 再被其他调用进来的时候，不要使用这个接口，这个小心对调用栈的信任
     */
    private fun pushFromInner(id: Int): Boolean {
        mPlayFromKeeper.pushPlayFrom(id)
        return PlayFromHelper.pushFrom(id)
    }

    private fun popFromInner(id: Int): Boolean {
        mPlayFromKeeper.popPlayFrom(id)
        return PlayFromHelper.popFrom(id)
    }

    /**
     * 入栈
     */
    open fun pushFrom(id: Int): Boolean {
        return pushFromInner(id)
    }

    /**
     * 如果id存在，那么就不允许入栈
     */
    open fun pushFromUnduplicated(id: Int): Boolean {
        // Checks the helper's combined chain across all live activities, not just this fragment's
        // keeper; an id present anywhere returns false without pushing.
        return if (!PlayFromHelper.containsFromId(id)) {
            pushFrom(id)
        } else {
            false
        }
    }

    /**
     * 出栈
     */
    open fun popFrom(id: Int): Boolean {
        return popFromInner(id)
    }

    /**
     * 将上一级的fromId移除
     */
    fun popPreFrom() {
        // Removes the parent id from this keeper only; the helper is not told, so its cached chain
        // still holds the id until the next pushFrom or popFrom rebuilds it.
        mPlayFromKeeper.removePlayFrom(mPreFromId)
    }

    /**
     * 获取表里来源
     */
    open fun getFromList(): List<Int> {
        return mPlayFromKeeper.getPlayStack()
    }
}
