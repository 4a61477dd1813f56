package resources

import com.tencent.qqmusiccar.R

/** Resources the platform modules show where the app gives none of its own. */
object ResourceIds {
    /** The app's icon. */
    val defaultIcon: Int
        get() = R.mipmap.ic_launcher
}
