/*
 * Fade-out callback that stores success in a shared reference before releasing the latch, so a
 * thread waiting on that latch reads the outcome.
 */
package com.tencent.qqmusicsdk.player.playermanager

import com.tencent.qqmusicsdk.sdklog.SDKLogEx
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class SyncSafeStoppingFadeOutListener internal constructor(private val result: Ref.ObjectRef<String>, private val latch: CountDownLatch) :
    OnFadeOutListener {
    override fun onFadeOut() {
        SDKLogEx.getInstance().warn("AudioPlayerManager", "syncSafeStopping onFadeOutFinish")
        result.element = "success"
        latch.countDown()
    }
}
