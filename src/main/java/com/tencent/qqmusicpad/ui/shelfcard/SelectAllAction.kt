/*
 * Holds a no-argument action and runs it each time it is invoked.
 */
package com.tencent.qqmusicpad.ui.shelfcard

import kotlin.jvm.internal.Lambda

internal class SelectAllAction(private val action: () -> Unit) : Function0<Unit>, Lambda<Unit>(0) {
    override fun invoke() {
        action()
    }
}
