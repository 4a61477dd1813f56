/*
 * Supplies the "voyage" directory path inside the app's private files directory.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.innovation.common.util.UtilContext

import java.io.File

private val ResourceDirProvider: () -> String = {
    UtilContext.getApp().filesDir?.absolutePath + File.separator + "voyage"
}
