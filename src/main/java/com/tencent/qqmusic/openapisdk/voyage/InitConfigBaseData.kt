/*
 * Logs, then refreshes VoyageImpl's main files for base config data.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.innovation.common.logging.MLog

private fun initConfigBaseData() {
    MLog.d("VoyageImpl", "[initConfig] base data")
    VoyageImpl.updateMainFiles()
}
