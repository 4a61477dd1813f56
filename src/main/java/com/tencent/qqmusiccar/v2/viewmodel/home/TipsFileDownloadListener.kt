/*
 * Download callbacks for the tips file record the outcome in the view model's local state and
 * persist it through localStateDao. On finish, an existing file at filePath stores the given md5
 * and URL-derived name, and a missing file clears both to empty strings. On an unfinished
 * download, the file and record are cleared unless the state is -5, which leaves them as they are.
 * Progress is only logged.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.FileUtils
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener
import java.io.File

class TipsFileDownloadListener(
    private val filePath: String,
    private val viewModel: StrongLoginViewModel,
    private val tipsFileMd5: String,
    private val fileNameFromUrl: String,
) : DownloadServiceListener() {
    override fun onDownloading(task: Bundle?, alreadyReadReceiveBytes: Long, totalBytesExpectedToReceive: Long): Boolean {
        // Gives a float percentage, so 512 of 2048 bytes is 25.00; a zero total gives NaN or
        // Infinity instead of throwing.
        val progress = 1.0f * alreadyReadReceiveBytes / totalBytesExpectedToReceive * 100
        MLog.d("StrongLoginViewModel", "[onDownloading] progress: ${"%.2f".format(progress)}%")
        return true
    }

    override fun onFinish(state: Int, respCode: Int, errorCode: Int, task: Bundle?) {
        MLog.i("StrongLoginViewModel", "[onFinish] resultState: $state, respCode: $respCode, errorCode: $errorCode")
        try {
            val file = File(filePath)
            if (file.exists()) {
                // The logged md5 is computed from the file on disk, while the stored value is the
                // tipsFileMd5 passed in; the two are not compared here.
                MLog.i("StrongLoginViewModel", "download file md5: ${FileUtils.getFileMd5(file)}, filePath: $filePath")
                viewModel.localState.setAll(
                    tipsFileMd5 = tipsFileMd5,
                    tipsFileName = fileNameFromUrl,
                )
                viewModel.localStateDao.save(viewModel.localState)
            } else {
                MLog.i("StrongLoginViewModel", "download file not exists.")
                try {
                    file.delete()
                } catch (e: Exception) {
                    // ignored.
                }
                viewModel.localState.setAll(
                    tipsFileMd5 = "",
                    tipsFileName = "",
                )
                viewModel.localStateDao.save(viewModel.localState)
            }
        } catch (e: Exception) {
            MLog.e("StrongLoginViewModel", "[onFinish] exception.", e)
        }
    }

    override fun onUnFinish(
        state: Int,
        respCode: Int,
        errorCode: Int,
        task: Bundle?,
    ) {
        val msg = "state:${state}, respCode: $respCode, errorCode: $errorCode"
        MLog.e("StrongLoginViewModel", "[onUnFinish] downloadTipsFile: errorCode:$errorCode, msg: $msg")
        // The state is compared as a byte, so only its low 8 bits count: 251 also matches -5 and
        // skips cleanup.
        when (state.toByte()) {
            (-5).toByte() -> {
                // 该状态下不做清理
            }
            else -> {
                // The delete and the reset share one try, so an exception from the delete skips
                // clearing the record.
                try {
                    File(filePath).delete()
                    viewModel.localState.setAll(
                        tipsFileMd5 = "",
                        tipsFileName = "",
                    )
                    viewModel.localStateDao.save(viewModel.localState)
                } catch (e: Exception) {
                    MLog.e("StrongLoginViewModel", "[onUnFinish] exception.", e)
                }
            }
        }
    }
}
