/*
 * Callback contract for the app switching between foreground and background.
 */
package com.lordaren.fireeye.lib.base.lifecycle.listeners

/**
 * 程序前后台监听
 */
interface IAppForeground {

    fun onForegroundChanged(foreground: Boolean)
}
