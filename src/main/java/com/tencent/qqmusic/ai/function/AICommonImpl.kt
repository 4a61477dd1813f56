/*
 * Resets AI creation tasks for a scene and plays AI music from a link, using a local copy when one
 * already exists. Each list extension first tests a bit in SwordSwitches.switches4; if it is set
 * and SwordProxy reports the call supported, the proxy's result is returned instead. Otherwise
 * each task's play URL is cleared and its scene set in place. AICommonImpl maps a link to a file
 * under the download path and either plays that file at once or downloads to a temporary sibling
 * path, passing both paths and the play callback to a download listener.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICreateTaskInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.core.download.QZDownloaderManager
import com.tencent.qqmusic.qplayer.core.voiceplay.LinkSongPlayManager
import java.io.File

@Suppress("UNCHECKED_CAST")
fun List<AICreateTaskInfo>.applySceneToTasks(scene: String): List<AICreateTaskInfo> {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && switches4[1358].toInt() shr 4 and 1 > 0) {
        val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, scene), null, 44469)
        if (result.isSupported) {
            return result.result as List<AICreateTaskInfo>
        }
    }
    // Mutates each element and returns the receiver itself rather than a new list; an empty list
    // comes back unchanged.
    return this.also {
        forEach {
            it.setPlayUrl(null)
            it.setScene(scene)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun List<AICreateTaskInfo>.applySceneMapToTasks(sceneMap: Map<String, String>): List<AICreateTaskInfo> {
    val switches4 = SwordSwitches.switches4
    if (switches4 != null && switches4[1358].toInt() shr 1 and 1 > 0) {
        val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, sceneMap), null, 44466)
        if (result.isSupported) {
            return result.result as List<AICreateTaskInfo>
        }
    }
    return this.also {
        forEach {
            it.setPlayUrl(null)
            // Tasks whose id has no entry in sceneMap get scene "0"; for example, with map
            // {"a"->"5"}, task a gets 5 and task b gets 0.
            it.setScene(sceneMap[it.getTaskId()] ?: "0")
        }
    }
}

class AICommonImpl : IAICommon {

    companion object {}
    
    data class TaskQueryInfo(val scene: String, val activity: Int = 0)

    private val downloadPath by lazy { DownloadPathProvider() }

    private fun extractFileName(link: String) = link
        .substringBefore("?") // Remove query params
        .substringAfterLast("/") // Get last path segment

    /**
     * No separator is added between downloadPath and the name, and two links with the same last
     * segment map to the same local path.
     */
    internal fun buildLocalPath(link: String) = "$downloadPath${extractFileName(link)}"
    
    override fun playAIMusicByLink(link: String, callback: IAICommon.OnPlayListener) {
        // The download writes to this _bak path, not to the path that the exists check below looks
        // at.
        val localFullPathTmp = "${buildLocalPath(link)}_bak"
        val localFullPath = buildLocalPath(link)
        val fileName = localFullPath
        MLog.d("AICommonImpl", "get file Name: $fileName")
        
        // local path callback
        val playFileCallback = PlayAIMusicCallback(callback, fileName)
        
        // A cached file is played directly, and onPlayResult is not called on this branch.
        if (File(fileName).exists()) {
            LinkSongPlayManager.playLocalFile(fileName, playFileCallback)
        } else {
            // link to local callback
            val linkToLocalCallback = PlayAIMusicByLinkDownloadListener(
                callback, 
                localFullPathTmp, 
                this, 
                link, 
                localFullPath, 
                playFileCallback
            )
            
            val localHandle = QZDownloaderManager.getDownloader().download(link, localFullPathTmp, linkToLocalCallback)
            
            // Reports the downloader's handle right after starting, before the download completes;
            // later steps go through the listener.
            callback.onPlayResult(localHandle)
        }
    }

}
