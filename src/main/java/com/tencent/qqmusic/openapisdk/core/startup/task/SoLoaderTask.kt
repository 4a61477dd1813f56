/*
 * Boot task that sets up the common SoLibraryManager with a fixed listener, then asks the media
 * player SoLibraryManager to load and download the library named by p2pSoName.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.innovation.common.util.soloader.SoConfig
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager
import com.tencent.qqmusic.innovation.common.util.soloader.SoloaderListener

class SoLoaderTask : BaseCommonBootTask("SoLoaderTask") {
    private fun initSoLoaderManagerImpl() {
        SoLibraryManager.init(
            UtilContext.getApp(),
            object : SoloaderListener {
                override fun getSoInfoList() = arrayListOf<SoConfig.SoInfo>()

                override fun getSoVersion(s: String) = 0L

                override fun hasLocalLibrary(s: String) = false

                override fun isDownloadAllowed() = true
            }
        )
        com.tencent.qqmusicsdk.load_so.mediaplayer.SoLibraryManager.loadAndDownloadLibrary(
            com.tencent.qqmusicsdk.load_so.mediaplayer.SoLibraryManager.p2pSoName
        )
    }

    override fun run() {
        initSoLoaderManagerImpl()
    }
}
