// Stand-in for the video proxy SDK (com.tencent.qqmusic.datasource): bandwidth samples of the
// proxy's downloads.
package com.tencent.qqmusic.datasource;

public interface BandwidthMeter {

    interface EventListener {
        /**
         * Sent every sample interval while sampling runs (bit rates in kbit/s).
         */
        void onBandwidthSampleInterval(int averageImmediateBitRate, long immediatelyBitRate);

        /**
         * Sent when one transfer ends.
         */
        void onBandwidthSampleOnTransferEnd(int elapsedMs, long bytesTransferred, long bitRate);
    }
}
