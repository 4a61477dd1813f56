/*
 * Singleton (Int) -> Unit callback whose invoke hands the value to private onValueChange.
 */
package com.tencent.qqmusicpad.ui.shelfcard

private object NativeSongPageValueChange4 : (Int) -> Unit {
    override fun invoke(value: Int) = onValueChange(value)
    private fun onValueChange(value: Int) {
    }
}
