/*
 * Builds the option map for a video P2P download task and the per-task data and cache directory
 * paths under the app's cache directory. Both path methods pass the same prefix and task id to
 * joinPaths and differ only in the last part.
 */
package com.tencent.qqmusic.p2p

import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

object P2PUtils {

    fun getTaskConfig(fileId: String?): java.util.HashMap<String, Any> {
        var local = SwordSwitches.switches5

        if(local == null || local[248].toInt() and 64 <= 0) {

        } else {
            var m = SwordProxy.proxyOneArg(fileId, this, 46791)

            if(m.isSupported) {
                return m.result as java.util.HashMap<String, Any>
            }
        }

        var config = HashMap<String, Any>();
        // A null fileId becomes an empty ID.
        config["strFileID"] = fileId ?: "";
        config["customReportTag"] = "CommonVideo"
        config["cacheTag"] = TP2PCacheTag.TAG_VIDEO.tag
        // Falls back to 20 when p2pConfig or its emergencyTime is null.
        config["FileVodEmergencyTimeMax"] = QQMusicVideoPlayerManager.p2pConfig?.emergencyTime ?: 20
        // P2P 流控 tag
        config["EnableSendDataLimit"] = QQMusicVideoPlayerManager.canUseP2P();
        config["EnableBufferSizeLimit"] = false
        MLog.i("P2PUtils-MV", "[getTaskConfig] config = " + config)
        return config
    }

    fun getDataPath(taskId: Int): String {
        var local = SwordSwitches.switches5

        if(local == null || local[246].toInt() shr 4 and 1 <= 0) {

        } else {
            var m = SwordProxy.proxyOneArg(taskId.toInt(), this, 46773)

            if(m.isSupported) {
                return m.result as String
            }
        }

        // Example: with cache directory /data/app/cache and task 7 this yields
        // /data/app/cache/mvP2PData/DataTransport/7/data. Without a context, the prefix begins
        // with the text null.
        return joinPaths(QQMusicVideoPlayerManager.getAppContext()?.cacheDir?.absolutePath + "/mvP2PData/", "DataTransport", taskId.toString(), "data")
    }


    /**
     * Puts File.separator between consecutive parts, never after the last one, and skips it when
     * the earlier part already ends with one. A separator at the start of a later part is kept, so
     * it can appear twice.
     */
    private fun joinPaths(vararg paths: String): String {
        var switches = SwordSwitches.switches5
        if(switches == null || (switches[247].toInt() shr 1 and 1) <= 0) {

        } else {
            var result = SwordProxy.proxyOneArg(paths, this, 46778)

            if(result.isSupported) {
                return result.result as String
            }
        }

        var joiner = StringBuilder();
        var i = 0

        while(i < paths.size) {
            joiner.append(paths[i]);

            if(i != paths.size - 1) {
                // only add a separator if the part does not already end with one
                if(!paths[i].endsWith(File.separator)) {
                    joiner.append(File.separator);
                }
            }

            ++i;
        }

        return joiner.toString();
    }

    fun getCachePath(taskId: Int): String {
        var switches = SwordSwitches.switches5
        if(switches == null || switches[246].toInt() shr 1 and 1 <= 0) {

        } else {
            var m = SwordProxy.proxyOneArg(taskId.toInt(), this, 46770)

            if(m.isSupported) {
                return m.result as String
            }
        }

        // Same layout as getDataPath, but ending in cache instead of data.
        return joinPaths(QQMusicVideoPlayerManager.getAppContext()?.cacheDir?.absolutePath + "/mvP2PData/", "DataTransport", taskId.toString(), "cache")
    }
}
