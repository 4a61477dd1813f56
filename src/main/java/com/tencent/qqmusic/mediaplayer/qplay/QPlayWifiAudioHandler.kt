/*
 * Sends PCM audio to a BesQPlaySdk Wi-Fi player through a one-second ring buffer. configure sizes
 * the buffer from the track format. writeBuffer copies each chunk in under mLock, waiting on
 * mCondition while the chunk does not fit. pause, stop and setPosition signal that condition so a
 * waiting writer can wake and re-check state. start hands the format to the sdk on the first play
 * and only resumes after a pause. The timing getters combine bytes still held in the ring with the
 * sdk's reported delay.
 */
package com.tencent.qqmusic.mediaplayer.qplay

import com.bes.wifi.audio.api.BesQPlaySdk
import com.bes.wifi.audio.api.MediaInfo
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import com.tencent.qqmusic.mediaplayer.BaseOutputHandler
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.CreateAudioTrackInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.mediaplayer.util.AudioDataType
import com.tencent.qqmusic.mediaplayer.util.Logger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * All state below is guarded by mLock or marked volatile because writer threads and control calls
 * touch it concurrently.
 */
class QPlayWifiAudioHandler constructor(
    private val sdk: BesQPlaySdk
) : BaseOutputHandler() {

    private var mOutputCreated = false
    /**
     * One second of audio in bytes, set in configure; 44100 Hz, 2 channels, 2 bytes per sample
     * gives 176400.
     */
    private var mBufferSize: Int = 0
    /**
     * 环形缓冲区
     */
    @Volatile
    private var mBuffer: ByteArray? = null
    /**
     * Next byte to fill in the ring; always kept in the range 0 until mBufferSize by the modulo in
     * pushBuffer.
     */
    @Volatile
    private var mWritePos: Int = 0
    @Volatile
    private var mReadPos: Int = 0
    /**
     * Bytes written but not yet consumed; the free space a writer may use is mBufferSize minus
     * this value.
     */
    @Volatile
    private var mPendingBytes: Int = 0
    @Volatile
    private var mPlayedBytes: Long = 0
    /**
     * Position in ms given to setPosition; getBufferDelay adds elapsed playback on top of it.
     */
    @Volatile
    private var mBasePositionMs: Long = 0

    override fun start() {
        Logger.debug("QPlayWifiAudioHandler", "[play] hasPlayed = $mHasPlayed, hasPaused = $mHasPaused")
        // On the first start the sdk gets the format with bits per sample; 48000 Hz, 2 channels, 3
        // bytes per sample becomes MediaInfo(48000, 2, 24).
        if (!mHasPlayed) {
            Logger.info("QPlayWifiAudioHandler", "[play] start")
            val info = trackInfo
            val mediaInfo =
                MediaInfo(info.sampleRate, info.channelCount, info.bytesPerSample * 8)
            sdk.doOnPlayerReady(mediaInfo)
            sdk.play(playEventListener)
            mHasPaused = false
            Logger.info("QPlayWifiAudioHandler", "[play] end")
        } else if (mHasPaused) {
            Logger.info("QPlayWifiAudioHandler", "[play] by pause")
            sdk.play(playEventListener)
            mHasPaused = false
        }

        // Set even when neither branch ran; stop only acts once this is true.
        mHasPlayed = true
    }

    override fun close() {
        Logger.info("QPlayWifiAudioHandler", "[release] hasRelease = $mReleased")
        // Stops before marking released, so the sdk stops once and a waiting writer is woken by
        // stop's signal.
        stop()
        mReleased = true
    }


    override fun pause() {
        mLock.lock()
        Logger.info("QPlayWifiAudioHandler", "[pause] mHasPaused = $mHasPaused")
        // Only the first pause in a row signals waiters and pauses the sdk; repeated calls do
        // nothing.
        if (!mHasPaused) {
            //先变量置位, 防止下面mLock等锁,阻塞
            mHasPaused = true
            mCondition.signalAll()
            sdk.pause()
        }
        mLock.unlock()
    }

    fun pauseImmediately() {
        pause()
    }


    override fun clearBuffer() {
        Logger.info("QPlayWifiAudioHandler", "[notifyStop]")
        super.clearBuffer()
        stop()
    }

    /**
     * stop or release
     */
    override fun stop() {
        mLock.lock()
        Logger.info("QPlayWifiAudioHandler", "[stop] mHasStopped = $mHasStopped mHasPlayed = $mHasPlayed")
        // Acts once after playback began; the lock is released before sdk.stop so the sdk call
        // does not run while holding it.
        if (mHasPlayed && !mHasStopped) {
            //先变量置位, 防止下面mLock等锁,阻塞
            mHasStopped = true
            mCondition.signalAll()
            mLock.unlock()
            sdk.stop()
        } else {
            mLock.unlock()
        }
        Logger.info("QPlayWifiAudioHandler", "[stop] mHasStopped end")
    }

    override fun waitForDrain() {
        // playedFrames returns the remaining playback time in ms, not a frame count.
        val remainTimeMs = playedFrames
        val minWaitTimeMs = AudioPlayerConfigure.minAudioTrackWaitTimeMs
        Logger.info("QPlayWifiAudioHandler", "[waitForOutputCompleted] remainTimeMs: $remainTimeMs, minAudioTrackWaitTimeMs: $minWaitTimeMs")
        if (remainTimeMs > 0) {
            // Sleeps the smaller of the two; remaining 300 ms with a 100 ms minimum sleeps 100 ms,
            // and nothing is slept when 0 remains.
            Thread.sleep(minWaitTimeMs.toLong().coerceAtMost(remainTimeMs))
        }
    }


    override fun getBufferDelay(): Int {
            val bytesPerSecond =
                trackInfo.sampleRate * trackInfo.channelCount * trackInfo.bytesPerSample
            var delay = 0
            if (bytesPerSecond > 0) {
                val sdkRemainTimeMs = sdk.audioStatusDelayMs.coerceAtLeast(0)
                // Base position plus played time minus the sdk delay; base 5000 ms, no played
                // bytes and a 200 ms sdk delay give 4800, and negative results return 0.
                delay = (mBasePositionMs + mPlayedBytes * 1000 / bytesPerSecond - sdkRemainTimeMs).toInt()
            }
            return if (delay > 0) delay else 0
        }

    override fun getAvailableSize(): Int = 113

    override fun getPlayedFrames(): Long {
            val mSize = mPendingBytes
            val bytesPerSecond =
                trackInfo.sampleRate * trackInfo.channelCount * trackInfo.bytesPerSample
            var remainTimeMs = 0L
            if (bytesPerSecond > 0) {
                val sdkRemainTimeMs = sdk.audioStatusDelayMs.coerceAtLeast(0)
                // Pending bytes in ms; 17640 bytes at 176400 bytes per second is 100 ms, then the
                // sdk delay is added. Without a valid format the result is 0.
                remainTimeMs = mSize.toLong() * 1000 / bytesPerSecond
                Logger.info("QPlayWifiAudioHandler", "[getRemainTimeMs] mSize: $remainTimeMs, sdkRemainTimeMs: $sdkRemainTimeMs")
                remainTimeMs += sdkRemainTimeMs
            }
            return remainTimeMs
        }


    override fun getWrittenFrames(): Long = getPlayedFrames()

    override fun writeBuffer(buffer: BufferInfo?): Int {
        // A null buffer writes nothing and returns 0.
        return buffer?.let {
            pushBuffer(it)
        } ?: 0
    }

    override fun writeFloatBuffer(buffer: FloatBufferInfo?): Int {
        // Float buffers are not accepted; the return is always 0 bytes.
        return 0
    }

    override fun flush() {
        sdk.flush()
    }

    override fun setPosition(position: Long) {
        try {
            mLock.lock()
            // Flushes the sdk, then empties the ring and rebases timing while holding the lock, so
            // no writer copies in between.
            sdk.flush()
            val buffer = mBuffer
            buffer?.fill(0, 0, buffer.size - 1)
            mWritePos = 0
            mReadPos = 0
            mPendingBytes = 0
            mBasePositionMs = position
            mPlayedBytes = 0
            // Wakes a writer waiting for space, which now finds the ring empty.
            mCondition.signalAll()
        } finally {
            mLock.unlock()
        }

    }

    override fun isPlaying(): Boolean {
        return true
    }

    override fun isPaused(): Boolean {
        return mHasPaused
    }

    override fun isStopped(): Boolean {
        return mHasStopped
    }

    fun isOutputReusable(createOutputInfo: CreateAudioTrackInfo): Boolean {
        return !trackInfo.isDifferentFrom(createOutputInfo)
    }

    override fun isFloatOutput(): Boolean = trackInfo.useFloatForHighDepth

    override fun isFlushing(): Boolean {
        // Reports true whenever the handler is neither paused nor released.
        return !mHasPaused && !mReleased
    }

    override fun configure(
        mediaInfo: AudioInformation?,
        createInfo: CreateAudioTrackInfo?,
        type: BaseOutputHandler.CreateType?
    ): Boolean {
        if (createInfo != null && !createInfo.isValid()) {
            Logger.error("QPlayWifiAudioHandler", "createOutputDevice createAudioTrackInfo is invalid!")
            mOutputCreated = false
            return false
        }

        Logger.info("QPlayWifiAudioHandler", "[createOutputDevice] createAudioTrackInfo = $createInfo type = $type,")
        trackInfo = createInfo!!
        bitDepth = createInfo.bytesPerSample
        // The ring holds exactly one second of audio in the new format, replacing any earlier
        // buffer.
        mBufferSize = createInfo.sampleRate * createInfo.channelCount * createInfo.bytesPerSample
        mBuffer = ByteArray(mBufferSize) {
            0
        }
        mOutputCreated = true
        return true
    }

    override fun createAudioTrackInfo(
        sampleRate: Int,
        channelCount: Int,
        isDualMono: Int,
        bitDepth: Int,
        useFloatOutput: Boolean,
        needResample: Int,
        minPcmBufferSize: Int,
        encodingIec61937: Int,
        decoderSupport: Int,
        isMqaTrack: Int,
        bqsPendMode: Int,
        dataType: AudioDataType?
    ): CreateAudioTrackInfo {

        // Chooses encoding code 3 for one byte per sample, 4 for three or more, and 2 otherwise.
        val pcmEncoding = if (bitDepth == 1) 3 else if (bitDepth >= 3) 4 else 2

        val info = CreateAudioTrackInfo().apply {
            // The sample rate is capped at 192000. Three or more bytes become 3 bytes per sample,
            // and anything smaller becomes 2.
            this.sampleRate = sampleRate.coerceAtMost(192000)
            this.channelCount = channelCount
            this.bytesPerSample = if (bitDepth > 2) 3 else 2
            this.pcmEncoding = pcmEncoding
            this.useFloatForHighDepth = useFloatOutput || bitDepth >= 3
            this.dataType = dataType
            // at least 50 ms of audio
            this.minPcmBufferSize =
                (this.sampleRate / 20 * channelCount * this.bytesPerSample).coerceAtLeast(minPcmBufferSize)
        }

        Logger.info("QPlayWifiAudioHandler", "getCreateOutputDeviceInfo createAudioTrackInfo = $info")
        return info
    }

    /**
     * A single listener object built on first use; it overrides nothing, and the same instance is
     * passed on every sdk.play.
     */
    private val playEventListener by lazy {
        object : BesQPlaySdk.PlayEventListener {}
    }

    private val mLock: ReentrantLock = ReentrantLock()

    /**
     * Shared by the writer, which waits for space, and by pause, stop and setPosition, which
     * signal it.
     */
    private val mCondition: Condition = mLock.newCondition()

    @Volatile
    private var mReleased = false

    @Volatile
    private var mHasPaused = false

    @Volatile
    private var mHasPlayed = false;

    @Volatile
    private var mHasStopped = false

    /**
     * 有push阻塞风险
     */
    private fun pushBuffer(info: BufferInfo): Int {
        Logger.debug("QPlayWifiAudioHandler", "push buffer size = " + info.dataLength)
        var written = 0
        var canWrite = true
        mLock.lock()
        try {
            //生产者-wait条件 (没空间或者权限不足)
            while (info.dataLength > mBufferSize - mPendingBytes) {
                //while用来防止虚假唤醒
                if (mReleased || mHasPaused || mHasStopped) {
                    canWrite = false
                    break
                }
                Logger.debug("QPlayWifiAudioHandler", "push buffer max, wait")
                mCondition.await()
            }
            // canWrite already covers the paused case from the loop; stop or release may also
            // arrive during await.
            if (!mReleased && !mHasStopped && canWrite) {
                //生产入队
                if (info.dataLength + mWritePos > mBufferSize) {
                    System.arraycopy(info.data, 0, mBuffer, mWritePos, mBufferSize - mWritePos)
                    System.arraycopy(info.data, mBufferSize - mWritePos, mBuffer, 0, info.dataLength + mWritePos - mBufferSize)
                } else {
                    System.arraycopy(info.data, 0, mBuffer, mWritePos, info.dataLength)
                }
                mWritePos = (mWritePos + info.dataLength) % mBufferSize
                mPendingBytes += info.dataLength
                written = info.dataLength
            }
        } finally {
            //生产-唤醒条件: 唤醒饿消费者线程
            mCondition.signalAll()
            mLock.unlock()
        }
        return written
    }

    companion object


}
