package com.tencent.qqmusicpad.activity.setting

// The header is clickable, but a tap does nothing.
internal object VersionHeaderClick : () -> Unit {
    /**
     * Kept empty so the header still answers taps without side effects.
     */
    override fun invoke() {

    }
}
