package yk

import android.content.Context
import android.content.res.Resources

/** dp to whole pixels at this context's density (the system's when there is no context), rounded. */
fun Context?.dpToPx(dp: Float): Int {
    val density = (this?.resources ?: Resources.getSystem()).displayMetrics.density
    return (dp * density + 0.5f).toInt()
}
