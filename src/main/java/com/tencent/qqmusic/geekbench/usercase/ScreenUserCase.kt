/*
 * Reports the default display's density scale and refresh rate, both as strings. A density failure
 * is absorbed inside its getter. A refresh rate failure reaches the catch in getHardwareInfo,
 * after density has already been stored.
 */
package com.tencent.qqmusic.geekbench.usercase

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.tencent.qqmusic.geekbench.tools.GeekbenchLog
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_SCREEN_DENSITY
import com.tencent.qqmusic.geekbench.tools.HardwareCommonParams.KEY_SCREEN_RATE

class ScreenUserCase(private val context: Context) : IHardwareInterface {
    private val logTag = "ScreenUserCase"

    /**
     * Density is the scale factor relative to 160 dpi; for example, 440 dpi gives 2.75. Any
     * exception yields 0.0.
     */
    private val screenDensity: Float
        get() {
            try {
                val displayMetrics = DisplayMetrics()
                val windowManager =
                    this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                return displayMetrics.density
            } catch (_: Exception) {
            }
            return 0.0f
        }

    /**
     * toInt truncates, so 59.94 Hz is reported as 59 and 90.0 as 90.
     */
    private val refreshRate2: Int
        get() {
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            return display.refreshRate.toInt()
        }

    override fun getHardwareInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        try {
            // Float.toString produces text such as "2.75", or "0.0" after a failed read.
            map[KEY_SCREEN_DENSITY] = this.screenDensity.toString()
            map[KEY_SCREEN_RATE] = this.refreshRate2.toString()
            GeekbenchLog.i(
                logTag, "[getHardwareInfo] Screen_Density = ${map[KEY_SCREEN_DENSITY]}," +
                        "\nScreen_Rate = ${map[KEY_SCREEN_RATE]}"
            )
        } catch (e: Exception) {
            GeekbenchLog.e(logTag, e)
        }
        return map
    }
}
