/*
 * Shows an image or animation decoded from a file in the effect folder under the voyage resource
 * path. On Android P and newer, construction starts a background decode, and the result is
 * attached on the main thread. Only an animated result is kept for startAnimation and
 * stopAnimation; below P nothing loads and both calls do nothing. Playback never starts by itself,
 * so callers must start it.
 */
package com.tencent.qqmusic.openapisdk.voyage.view

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.voyage.VoyageImpl
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import java.io.File

internal class RandomAnimationView(context: Context, val fileName: String, val repeatMode: Int) :
    AppCompatImageView(context) {
    /**
     * Set on the main thread only after an animated decode succeeds; stays null for still images,
     * failed decodes and until loading completes.
     */
    private var animatedDrawable: AnimatedImageDrawable? = null

    private val logTag = "RandomAnimationView"
    /**
     * For example, fileName "a.webp" resolves to resourcePath/effect/a.webp.
     */
    private val file = File(
        VoyageImpl.resourcePath
                + File.separator + "effect"
                + File.separator
                + fileName
    )

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            prepareAnimationAsync()
        }
    }

    // Decodes the file off the main thread, then applies the result on the main thread.
    private fun prepareAnimationAsync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AppScope.launchIO {
                MLog.d(
                    logTag,
                    "Loading animation in background $fileName ${file.canRead()}"
                )
                val source = ImageDecoder.createSource(file)
                try {
                    // A missing, unreadable or undecodable file ends in the catch below and leaves
                    // the view empty.
                    val drawable = ImageDecoder.decodeDrawable(source)
                    if (drawable is AnimatedImageDrawable) {
                        AppScope.launchMain {
                            // repeatMode is passed through unchanged as the drawable's
                            // repeatCount.
                            drawable.repeatCount = repeatMode
                            animatedDrawable = drawable
                            setImageDrawable(animatedDrawable)
                            setLayerType(View.LAYER_TYPE_HARDWARE, null)
                            MLog.d(
                                logTag,
                                "Animation $fileName  prepared successfully"
                            )
                        }
                    } else {
                        AppScope.launchMain {
                            // Still images are stretched to the view bounds, ignoring aspect
                            // ratio, and start or stop calls have no effect on them.
                            scaleType = ImageView.ScaleType.FIT_XY
                            setImageDrawable(drawable)
                            MLog.d(
                                logTag,
                                "Normal drawable  $fileName  prepared successfully"
                            )
                        }
                    }
                } catch (e: Exception) {
                    MLog.e(logTag, "Animation loading failed", e)
                }
            }
        }
    }

    fun stopAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            animatedDrawable?.stop()
        }
    }

    fun startAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d(logTag, "startAnimation: $fileName")
            // Calls made before the background decode finishes find null and are ignored, so
            // nothing plays.
            animatedDrawable?.start()
        }
    }
}
