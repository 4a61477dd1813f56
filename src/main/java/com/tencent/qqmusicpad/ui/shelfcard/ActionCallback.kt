/*
 * Adapts a no-argument action into a Lambda that runs it on invoke.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import kotlin.jvm.internal.Lambda

internal class ActionCallback(private val action: () -> Unit) : Function0<Unit>, Lambda<Unit>(0) {
    override fun invoke() {
        action()
    }
}
