// Stand-in for the COS upload module's package monitor (the upload SDK is not served by any registry): it
// logs how each package ended.
package monitor

import com.tencent.qqmusic.innovation.common.logging.MLog

object UploadPackageMonitor {
    @JvmOverloads
    fun finish(packageId: Int, disposed: Boolean = false) {
        MLog.i("UploadPackageMonitor", "finish packageId = $packageId, disposed = $disposed")
    }
}
