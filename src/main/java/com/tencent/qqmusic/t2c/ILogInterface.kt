/*
 * Callbacks the library uses for inflation timings, errors and info messages.
 */
package com.tencent.qqmusic.t2c

interface ILogInterface {
    fun reportCost(layoutName: String, className: String, type: String, cost: Long)
    fun e(tag: String, e: Throwable)
    fun i(tag: String, msg: String)
}
