/*
 * Measures how much data one P2P file download brings in between startDownload and stopDownload,
 * and reports that amount to TrafficManager. startDownload sets the downloading flag and launches
 * a coroutine that calls sampleTraffic every 30 seconds. sampleTraffic fetches the file's resource
 * info as JSON from the downloader, parses it into ResInfo and adds the growth in downloadSize
 * since the previous sample to a running total. stopDownload clears the flag, takes a last sample,
 * then reads and zeroes the total under the instance lock and reports it.
 */
package com.tencent.qqmusic.p2p

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.delay

class P2PTrafficCollector(private val tP2PDownloader: QMTP2PDownloader, private val fileId: String, private val extras: Bundle?) {
    /**
     * Resource info parsed from the downloader's JSON. Nothing in this code assigns its fields, so
     * their values come only from that parsing, and the collector reads just resId and
     * downloadSize.
     */
    class ResInfo {
        private var extInfo : String? = null
        private var cacheTag : String? = null
        private var fileSize : Long? = null
        private var lastAccTime : Long? = null

        public var resId : String? = null
            get() {
                // When this switch bit is set and the proxy reports support, the proxy's result
                // replaces the stored value; otherwise the parsed field is returned.
                val local = SwordSwitches.switches5

                if(local == null || 1 and local[231].toInt() <= 0) {

                } else {
                    val proxyHolder = SwordProxy.proxyOneArg(null, this, 46649)
    
                    if(proxyHolder.isSupported) {
                        return proxyHolder.result as String?
                    }
    
                }
                return field
            }
            private set
    
        
        public var downloadSize : Long? = null
            get() {
                val local = SwordSwitches.switches5

                if(local == null || (local[231].toInt() shr 4 and 1) <= 0) {

                } else {
                    val proxyHolder = SwordProxy.proxyOneArg(null, this, 46653)
    
                    if(proxyHolder.isSupported) {
                        return proxyHolder.result as Long?
                    }
    
                }
                return field
            }
            private set
    
        
        /**
         * Compares all six fields. resId and downloadSize are read through their getters, so a
         * proxied value is what gets compared.
         */
        override fun equals(other: Any?) : Boolean {
            val local = SwordSwitches.switches5

            if(local == null || (local[235].toInt() shr 1 and 1) <= 0) {

            } else {
                val proxyHolder = SwordProxy.proxyOneArg(other, this, 46682)

                if(proxyHolder.isSupported) {
                    return proxyHolder.result as Boolean
                }
                
            }
            if(this === other) {
                return true
            }
            if(other !is P2PTrafficCollector.ResInfo) {
                return false
            }
            if(this.resId != other.resId) {
                return false
            }
            if(this.extInfo != other.extInfo) {
                return false
            }
            if(this.cacheTag != other.cacheTag) {
                return false
            }
            if(this.fileSize != other.fileSize) {
                return false
            }
            if(this.downloadSize != other.downloadSize) {
                return false
            }
            if(this.lastAccTime != other.lastAccTime) {
                return false
            }
            return true
        }
    
        override fun hashCode() : Int {
            val local = SwordSwitches.switches5

            if(local == null || (local[234].toInt() shr 3 and 1) <= 0) {
                // A null field hashes to 0 through Kotlin's nullable hashCode, so an instance with
                // every field null hashes to 0.
                return (((((this.resId.hashCode() * 0x1F + this.extInfo.hashCode()) * 0x1F + this.cacheTag.hashCode()) * 0x1F + this.fileSize.hashCode()) * 0x1F + this.downloadSize.hashCode()) * 0x1F) + this.lastAccTime.hashCode()
            }
            val proxyHolder = SwordProxy.proxyOneArg(null, this, 46676)

            if(proxyHolder.isSupported) {
                return proxyHolder.result as Int
            }
            return (((((this.resId.hashCode() * 0x1F + this.extInfo.hashCode()) * 0x1F + this.cacheTag.hashCode()) * 0x1F + this.fileSize.hashCode()) * 0x1F + this.downloadSize.hashCode()) * 0x1F) + this.lastAccTime.hashCode()
        }
    
        override fun toString() : String {
            val local = SwordSwitches.switches5

            if(local == null || (local[232].toInt() shr 5 and 1) <= 0) {
                return "ResInfo(resID=" + this.resId + ", extInfo=" + this.extInfo + ", cacheTag=" + this.cacheTag + ", fileSize=" + this.fileSize + ", downloadSize=" + this.downloadSize + ", lastAccTime=" + this.lastAccTime + ")"
            }
            val proxyHolder = SwordProxy.proxyOneArg(null, this, 46662)

            if(proxyHolder.isSupported) {
                return proxyHolder.result as String
            }
            return "ResInfo(resID=" + this.resId + ", extInfo=" + this.extInfo + ", cacheTag=" + this.cacheTag + ", fileSize=" + this.fileSize + ", downloadSize=" + this.downloadSize + ", lastAccTime=" + this.lastAccTime + ")"
        }
    }

    companion object {
        private const val TAG = "P2PTrafficCollector"
    }

    /**
     * -1 means no baseline sample exists yet. stopDownload does not reset it, so a later session
     * measures from the last size seen.
     */
    private var lastDownloadSize = -1L
    /**
     * Growth summed since the last stopDownload; it is zeroed when reported.
     */
    private var totalDownloadSize = 0L

    /**
     * Written by start and stop and read by the IO sampling loop. The loop only sees a false value
     * after its current 30 second delay ends.
     */
    private var downloading : Boolean = false

    fun startDownload(taskId: Int) {
        var local = SwordSwitches.switches5
        if(local == null || (local[236].toInt() shr 4 and 1) <= 0) {

        } else {
            // If the proxy handles the call, no logging or sampling starts.
            var proxyHolder = SwordProxy.proxyOneArg(taskId.toInt(), this, 46693)

            if(proxyHolder.isSupported) {
                return
            }
        }

        MLog.d(TAG, "[startDownload], taskId: " + taskId + ", fileId: " + fileId);
        // Each call launches its own sampling loop and keeps the earlier baseline.
        downloading = true
        // samples the traffic every 30 seconds while downloading
        AppScope.launchIO {
            while(downloading) {
                sampleTraffic(fileId)
                delay(30 * 1000)
            }
        }


    }

    fun stopDownload(taskId: Int) {
        var local = SwordSwitches.switches5
        if(local == null || (local[239].toInt() shr 7 and 1) <= 0) {

        } else {
            var proxyHolder = SwordProxy.proxyOneArg(taskId.toInt(), this, 46720)

            if(proxyHolder.isSupported) {
                return
            }
        }

        downloading = false
        // The final sample, the read and the reset run as one locked block. A loop sample
        // therefore cannot add to the total between reading it and zeroing it.
        val reportedSize = synchronized(this) {
            sampleTraffic(fileId)
            val sessionSize = totalDownloadSize
            totalDownloadSize = 0L
            sessionSize
        }
        MLog.d(TAG, "[stopDownload], taskId: " + taskId + ", fileId: " + fileId + ", totalDownloadSize: " + reportedSize);
        // This is 0 when no sample after the baseline succeeded in this session.
        TrafficManager.onP2PDownloadTraffic(reportedSize, null)
    }

    /**
     * Locks the same instance monitor as the block in stopDownload, so the call from there
     * reenters it.
     */
    @Synchronized
    private fun sampleTraffic(fileId: String) {
        var local = SwordSwitches.switches5

        if(local == null || (local[243].toInt() shr 2 and 1) <= 0) {

        } else {
            val m = SwordProxy.proxyOneArg(fileId, this, 46747)

            if(m.isSupported) {
                return;
            }
        }

        // A missing piece ends the sample without touching the baseline or the total: no JSON,
        // JSON that cannot be parsed, info for another file, or no downloadSize.
        var str = tP2PDownloader.getResInfo(fileId);

        if(str == null) {
            return;
        }

        var fileRes = GsonHelper.safeFromJsonString(str, ResInfo::class.java) ?: return;
        if(fileId != fileRes.resId) {
            return;
        }
        var downloadSize = fileRes.downloadSize ?: return;

        // Example: samples of 1000, 4000 and 3500 first set the baseline to 1000, then add 3000,
        // then move the baseline to 3500 and add nothing. A drop is skipped but still becomes the
        // new baseline.
        if(lastDownloadSize == -1L) {
            lastDownloadSize = downloadSize;
            return;
        }
        var traffic = downloadSize - lastDownloadSize;
        lastDownloadSize = downloadSize;

        if(traffic >= 0L) {
            totalDownloadSize = totalDownloadSize + traffic;
        }
    }

}
