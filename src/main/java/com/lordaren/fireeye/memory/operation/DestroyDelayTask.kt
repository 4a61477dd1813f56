/*
 * Destroys the hardware rendering resources of a weakly held view when invoked, and does nothing
 * if the view has already been collected.
 */
package com.lordaren.fireeye.memory.operation

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference

internal class DestroyDelayTask : () -> Unit {
    /**
     * Must be assigned before invoke runs, or lateinit access throws; the weak reference keeps the
     * view collectable while the task waits.
     */
    lateinit var viewRef: WeakReference<View>
    override fun invoke() {
        val bArr = SwordSwitches.switches7
        if (bArr == null || bArr[347].toInt() shr 1 and 1 <= 0 || !SwordProxy.proxyOneArg(
                null,
                this,
                69978
            ).isSupported
        ) {
            val view = viewRef.get()
            if (view != null) {
                GraphicsMemoryUtil.destroyHardwareResources(view)
            }
        }
    }
}
