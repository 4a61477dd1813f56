/*
 * Lazily computes the festival_skin folder path under the app cache directory, ending with a
 * separator.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.common.datasource

import com.tencent.qqmusic.innovation.common.util.UtilContext
import java.io.File

internal val festivalSkinPath: String by lazy {
    "${UtilContext.getApp().cacheDir.absolutePath}${File.separator}festival_skin${File.separator}"
}
