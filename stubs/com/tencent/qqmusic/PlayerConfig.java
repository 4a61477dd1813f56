// Stand-in for the video proxy SDK (com.tencent.qqmusic.PlayerConfig): the proxy's process-wide
// settings (cache, key generator, bandwidth sampling). The stand-in runs no proxy downloads, so its
// bandwidth listener gets no samples.
package com.tencent.qqmusic;

import android.content.Context;

import com.tencent.qqmusic.datasource.BandwidthMeter;
import com.tencent.qqmusic.proxy.VideoKeyGenerator;

public class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private volatile Context context;
    private volatile long cacheMaxBytes;
    private volatile String cacheDir;
    private volatile VideoKeyGenerator videoKeyGenerator;
    private volatile long sampleTransferIntervalMS;
    private volatile BandwidthMeter.EventListener eventListener;
    private volatile boolean sampling;
    private volatile com.tencent.qqmusic.util.QLog logger;

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static PlayerConfig g() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public long getCacheMaxBytes() {
        return cacheMaxBytes;
    }

    public void setCacheMaxBytes(long cacheMaxBytes) {
        this.cacheMaxBytes = cacheMaxBytes;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public VideoKeyGenerator getVideoKeyGenerator() {
        return videoKeyGenerator;
    }

    public void setVideoKeyGenerator(VideoKeyGenerator videoKeyGenerator) {
        this.videoKeyGenerator = videoKeyGenerator;
    }

    public long getSampleTransferIntervalMS() {
        return sampleTransferIntervalMS;
    }

    public void setSampleTransferIntervalMS(long sampleTransferIntervalMS) {
        this.sampleTransferIntervalMS = sampleTransferIntervalMS;
    }

    public BandwidthMeter.EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(BandwidthMeter.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Turns on the interval samples of the proxy's transfers (sent to the event listener).
     */
    public void startSampleInterval() {
        sampling = true;
    }

    public boolean isSampling() {
        return sampling;
    }

    /** The logger the app gives the proxy. */
    public void setLogger(com.tencent.qqmusic.util.QLog logger) {
        this.logger = logger;
    }

    private volatile com.tencent.qqmusic.report.IVideoReporter videoReporter;

    /** The reporter the proxy tells about plays; the stand-in runs none, so it is only kept. */
    public void setVideoReporter(com.tencent.qqmusic.report.IVideoReporter videoReporter) {
        this.videoReporter = videoReporter;
    }
}
