/*
 * Lists the callbacks that a wallpaper engine forwards to a delegate: creation, destruction,
 * surface lifecycle, touch and visibility. The last four must be called on the main thread.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

import android.view.MotionEvent
import android.view.SurfaceHolder
import androidx.annotation.MainThread

interface IWallpaperEngine {
    fun onEngineCreated(holder: SurfaceHolder)
    fun onDestroy()
    @MainThread
    fun onEngineSurfaceCreated(holder: SurfaceHolder)

    @MainThread
    fun onEngineSurfaceDestroyed(holder: SurfaceHolder)
    @MainThread
    fun onEngineTouch(event: MotionEvent)
    @MainThread
    fun onEngineVisibilityChanged(visible: Boolean)

}
