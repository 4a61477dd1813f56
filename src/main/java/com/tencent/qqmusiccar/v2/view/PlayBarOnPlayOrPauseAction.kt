/*
 * A stateless singleton callback for the play bar; invoking it does nothing.
 */
package com.tencent.qqmusiccar.v2.view

internal object PlayBarOnPlayOrPauseAction : () -> Unit {
    override fun invoke() {
    }
}
