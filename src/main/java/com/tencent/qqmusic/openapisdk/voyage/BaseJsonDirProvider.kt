/*
 * Supplies the path of the "sound" directory under VoyageImpl.resourcePath.
 */
package com.tencent.qqmusic.openapisdk.voyage

import java.io.File

private val BaseJsonDirProvider = {
    VoyageImpl.resourcePath + File.separator + "sound"
}
