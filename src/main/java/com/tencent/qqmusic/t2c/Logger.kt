/*
 * Forwards every logging call to whatever logger T2CConfig currently holds, so replacing
 * T2CConfig.logger at runtime redirects later calls without touching callers.
 */
package com.tencent.qqmusic.t2c

object Logger : ILogInterface {
    override fun reportCost(
        layoutName: String,
        className: String,
        type: String,
        cost: Long
    ) {
        com.tencent.qqmusic.t2c.T2CConfig.logger.reportCost(layoutName, className, type, cost)
    }

    override fun e(tag: String, e: Throwable) {
        com.tencent.qqmusic.t2c.T2CConfig.logger.e(tag, e)
    }

    override fun i(tag: String, msg: String) {
        com.tencent.qqmusic.t2c.T2CConfig.logger.i(tag, msg)
    }

}
