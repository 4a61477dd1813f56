package com.tencent.qqmusicplayerprocess.songinfo

// Close action that does nothing
internal object BlockIfNeedNoopRunnable : Runnable {
    /**
     * Closing the quality alert needs no callback; onSuccess has already fired.
     */
    override fun run() {
    }
}
