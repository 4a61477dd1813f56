/*
 * Runs Runnables away from the caller, either as a coroutine on the Default dispatcher or through
 * the handler of a handler thread that HandlerThreadFactory looks up by name. All three handler
 * methods use the same name, so removeBackground can cancel work that postBackground or
 * postBackgroundDelayed queued.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import com.tencent.qqmusic.openapisdk.core.thread.handler.HandlerThreadFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object JobDispatcher {

    @JvmStatic
    fun doOnBackground(runnable: Runnable) {
        // GlobalScope ties the coroutine to no lifecycle, so nothing cancels it, and an exception
        // thrown by the runnable is not returned to the caller.
        GlobalScope.launch(Dispatchers.Default) {
            runnable.run()
        }
    }

    fun postBackgroundDelayed(runnable: Runnable?, delay: Long) {
        // A null runnable is ignored silently instead of being posted.
        if (runnable == null) return
        HandlerThreadFactory.getHandlerThread("BackGround_HandlerThread").getHandler().postDelayed(runnable, delay)
    }

    fun postBackground(runnable: Runnable?) {
        // The elvis return leaves the method before the handler is asked to post anything when
        // runnable is null.
        HandlerThreadFactory.getHandlerThread("BackGround_HandlerThread").getHandler().post(runnable ?: return)
    }

    /** Drops a run of [runnable] still waiting on the background thread. */
    fun removeBackground(runnable: Runnable) {
        HandlerThreadFactory.getHandlerThread("BackGround_HandlerThread").getHandler().removeCallbacks(runnable)
    }
}
