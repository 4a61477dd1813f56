/*
 * Holds the global switches, the active logger and per-layout disable state. Names passed to
 * disableLayout are turned into layout ids through the name-to-id table that setLayoutNames fills,
 * and isLayoutEnabled reads the result.
 */
package com.tencent.qqmusic.t2c

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object T2CConfig {

    /**
     * Only false entries are ever written, so an absent id counts as enabled.
     */
    private val layoutEnabled = ConcurrentHashMap<String, Boolean>()
    private val layoutIds = ConcurrentHashMap<String, String>()
    /**
     * Remembered so that a layout disabled before setLayoutNames runs is still switched off once
     * its id is known.
     */
    private val disabledLayouts = CopyOnWriteArraySet<String>()

    var isGlobalEnabled = true

    var isTimingEnabled = false

    var logger: ILogInterface = object : ILogInterface {
        override fun reportCost(
            layoutName: String,
            className: String,
            type: String,
            cost: Long
        ) {
            Log.d("T2C_REPORT", "$layoutName,$type,cost: $cost")
        }

        override fun e(tag: String, e: Throwable) {
            Log.e(tag, e.message.orEmpty())
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }
    }

    fun disableLayout(layoutName: String) {
        disabledLayouts.add(layoutName)
        layoutIds[layoutName]?.let { id ->
            layoutEnabled[id] = false
        }
    }

    fun setLayoutNames(layoutNames: Map<String, String>) {
        // Incoming map is id -> name; stored reversed as name -> id
        layoutIds += layoutNames.values.zip(layoutNames.keys)
        // Reapplies earlier disables, e.g. disableLayout("a") followed by mapping {"7":"a"} marks
        // "7" false here; if two ids share a name, the later pair wins.
        disabledLayouts.forEach { name ->
            layoutIds[name]?.let { id ->
                layoutEnabled[id] = false
            }
        }
    }

    fun isLayoutEnabled(layoutId: Int): Boolean {
        if (!isGlobalEnabled) return false
        return layoutEnabled[layoutId.toString()] ?: true
    }
}
