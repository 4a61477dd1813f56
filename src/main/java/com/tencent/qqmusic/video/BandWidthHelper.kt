package com.tencent.qqmusic.video

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.video.player.BandWidthSampler

object BandWidthHelper {
    private var TAG = "BandWidthHelper"

    private var listener: ((time:Int,bytes:Long,bestRateKbps:Int)->Unit)? = null
    private var timer:BandWidthSampler? = null

    private var highBitRate = 344
    private var midBitRate = 152
    private var lowBitRate = 79
    private var lowestBitRate = 44

    // maps the measured rate onto one of the bit rate tiers
    private fun findBestBitRate(time:Int, bytes:Long):Int{
        // Integer division of bytes by time; a time of 0 has no rate and picks the lowest tier.
        // Example: 400000 bytes over 1000 gives 400, above 344, so the high tier.
        val curRate = if (time == 0) 0L else bytes/time
        MLog.d(TAG, "[findBestBitRate]: curRate:$curRate")
        return when{
            curRate > highBitRate -> highBitRate
            curRate <= highBitRate && curRate > midBitRate -> midBitRate
            curRate <= midBitRate && curRate > lowBitRate -> lowBitRate
            else -> lowestBitRate
        }
    }

    fun start(){
        // Each call builds a new Timer and replaces the reference without stopping the previous
        // one.
        timer = BandWidthSampler(1000L){ time, bytes->
            listener?.invoke(time, bytes, findBestBitRate(time, bytes))
        }
        timer?.configure()
    }

    fun setListener(listener:((time:Int,bytes:Long, bestRateKbps:Int)->Unit)?){
        this.listener = listener
        // Resets the running timer so the new listener's first report does not include samples
        // taken before it was set.
        timer?.startSampling()
    }

    fun clearListener(){
        listener = null
    }
}
