package com.tencent.qqmusicpad.ui.shelfcard

/**
 * Wraps a click action so it can be passed wherever a no-argument function is expected.
 */
private class TopTitleAction(private val action: () -> Unit) : () -> Unit by action
