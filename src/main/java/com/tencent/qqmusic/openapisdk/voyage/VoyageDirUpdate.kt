/*
 * Keeps the local resource directory in step with the configured archive. When the saved MD5
 * equals the config's MD5 and the directory holds at least one regular file, it only refreshes
 * main files. Otherwise it deletes any old zip, downloads a new one, saves the MD5, clears the
 * resource path and unzips. updateMainFiles runs on every path, including after a failed download.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.compress.ZipUtils
import com.tencent.qqmusiccommon.SimpleMMKV
import java.io.File
import kotlin.io.deleteRecursively

internal suspend fun updateVoyageDir() {
    val fileMd5 = SimpleMMKV.mmkv.getString("voyage_fileMd5", "")
    val zipPath = VoyageImpl.resourceDir + File.separator + "download" + File.separator +
        "voyage.zip"
    if (VoyageImpl.fileConfig?.getMD5() == fileMd5 &&
        VoyageImpl.resourceDirectory.listFiles()?.filter { it.isFile }?.isNotEmpty() == true
    ) {
        MLog.d(
            "VoyageImpl",
            "not need update" + " updateDir = ${VoyageImpl.resourceDir} ${
                VoyageImpl.resourceDirectory.listFiles()?.toList()
            }"
        )
        VoyageImpl.updateMainFiles()
        return
    }
    File(zipPath).delete()
    val downResult = VoyageImpl.tool
        .downloadFile(VoyageImpl.fileConfig?.getFileUrl(), zipPath)
    if (downResult) {
        // The MD5 is saved only after a successful download, so a failed download is retried on
        // the next call.
        SimpleMMKV.mmkv.putString("voyage_fileMd5", VoyageImpl.fileConfig?.getMD5())
        File(VoyageImpl.resourcePath).deleteRecursively()
        ZipUtils.unzip(zipPath, VoyageImpl.resourceDirectory.absolutePath)
    }
    MLog.d("VoyageImpl", "updateDir downResult = $downResult")
    VoyageImpl.updateMainFiles()
}
