package display

import android.os.Build
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusicpad.R

/** The heights of the system status bar and of the pages' title bar under it. */
object StatusBarUtil {

    @JvmStatic
    fun getStatusBarHeight(): Int = QQMusicUIConfig.getStatusBarHeight()

    /** The pages' title bar, without the status bar. */
    @JvmStatic
    fun getTitleBarHeight(): Int = UtilContext.getApp().resources.getDimensionPixelSize(R.dimen.pop_titlebar_height)

    /** The status bar and the title bar together. */
    @JvmStatic
    fun getTopBarHeight(): Int = getStatusBarHeight() + getTitleBarHeight()

    /** Whether pages draw under a see-through status bar, which the system allows from KitKat on. */
    @JvmStatic
    fun isImmersive(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    /** Whether the screen has a notch: its status bar is taller than the standard 24 dp. */
    @JvmStatic
    fun hasNotch(): Boolean =
        getStatusBarHeight() > (24 * UtilContext.getApp().resources.displayMetrics.density).toInt()
}
