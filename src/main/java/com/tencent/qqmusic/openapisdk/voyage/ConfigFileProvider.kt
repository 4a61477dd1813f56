/*
 * Supplies the path of sdkConfig.json inside VoyageImpl.resourcePath.
 */
package com.tencent.qqmusic.openapisdk.voyage

import java.io.File

private val ConfigFileProvider = {
    VoyageImpl.resourcePath + File.separator + "sdkConfig.json"
}
