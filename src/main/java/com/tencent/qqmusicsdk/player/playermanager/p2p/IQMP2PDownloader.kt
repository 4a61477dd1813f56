/*
 * Declares the contract for a P2P download engine: init with a Context and QMP2PInitParam; start,
 * stop, update and remove tasks; and query or clear the cache, file sizes, file paths and status.
 * Several calls return an Int whose meaning the interface does not define.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.content.Context
import android.os.Bundle
import java.util.ArrayList

interface IQMP2PDownloader {
    fun isCached(url: String): Boolean;

    fun init(context: Context, param: QMP2PInitParam): Int;

    fun setSpeedLimit(maxSpeedKBps: Int, minSpeedKBps: Long);

    /**
     * Both promptlyTaskListener and chunkBuffer are nullable, so a caller may start a task without
     * a listener or a buffer.
     */
    fun startTask(
        url: String,
        playingUrls: ArrayList<String>,
        taskType: QMP2PTaskType,
        taskExtraInfo: MutableMap<String, Any>,
        promptlyTaskListener: IQMP2PDownloadTaskListener?,
        chunkBuffer: Bundle?
    ): Int;

    fun stopTask(taskId: Int, taskType: QMP2PTaskType): Int;

    /** Changes one setting (e.g. "proxy_config") of a running task. */
    fun updateTaskInfo(taskId: Int, key: String, value: String)

    fun removeTask(url: String): Int;

    fun getStatus(): Int;

    fun getErrorMessage(code: Int): String?;

    fun getCacheSize(tag: TP2PCacheTag): Long;

    fun clearCache(url: String, tag: QMP2PClearMode): Int;

    fun getFileSize(url: String): Long;

    fun setLogListener(logListener: IQMP2PLogListener);

    fun reportEvent(event: QMP2PEvent);

    fun getDownloaderType(): QMP2PDownloaderType;

    fun addFile(md5: String, fileData: String): Int;

    fun getFilePath(key: String): String?;

    fun setTaskSize(url: String, size: Long);
}
