/*
 * Callbacks for a task that finishes with a result, errors, or is cancelled.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

interface P2PTaskListener {

    fun onFinish2(result: String?)

    fun onError2()

    fun onCancel()
}
