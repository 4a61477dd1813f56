/*
 * Ties an activity's lifetime to the play-source chain: onCreate registers the activity with
 * PlayFromHelper before pushing its own id, and onDestroy pops that id before unregistering. Each
 * push or pop goes to the local PlayFromKeeper first and then to the helper, whose rebuild reads
 * that keeper.
 */
package com.tencent.qqmusiccar.v2.activity.base

import android.os.Bundle

import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity

abstract class BasePlayFromActivity : BaseScreenAdapterActivity() {
    private val mPlayFromKeeper = PlayFromKeeper()

    /**
     * 获取Activity对应的ID
     */
    abstract fun getFromId(): Int

    fun pushFrom(id: Int) {
        mPlayFromKeeper.pushPlayFrom(id)
        PlayFromHelper.pushFrom(id)
    }

    fun popFrom(id: Int) {
        mPlayFromKeeper.popPlayFrom(id)
        PlayFromHelper.popFrom(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before the push means the helper's rebuild during pushFrom already sees this
        // activity and its keeper.
        PlayFromHelper.registerActivity(this)
        pushFrom(getFromId())
    }

    override fun onDestroy() {
        popFrom(getFromId())
        PlayFromHelper.unregisterActivity(this)
        super.onDestroy()
    }

    /**
     * Returns only the BasePlayFromFragment instances the support fragment manager holds, in its
     * order; PlayFromHelper.unregisterActivity uses the first one.
     */
    open fun getFragmentStack(): List<BasePlayFromFragment> {
        return supportFragmentManager.fragments.mapNotNull {
            if (it is BasePlayFromFragment) {
                it
            } else {
                null
            }
        }
    }

    fun getFromList(): List<Int> {
        return mPlayFromKeeper.getPlayStack()
    }
}
