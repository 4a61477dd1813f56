/*
 * A lock-guarded circular byte buffer exposed as an InputStream: a producer pushes bytes with
 * write, and readers block in read until data arrives, the stream is disconnected or errored, or
 * the read timeout elapses. When a write would not fit, the buffer grows and the queued bytes are
 * unwrapped to the front of a larger array. The indices, buffer and counters are shared under one
 * ReentrantLock, and its condition lets write, onDisconnected and onStreamError wake waiting
 * readers. An optional cap limits the total bytes handed out by read until reset.
 */
package com.tencent.qqmusic.xquic.connection.quic

import com.tencent.qqmusic.xquic.log.QLog
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * The size argument is the initial capacity; a negative value throws IllegalArgumentException.
 */
class QuicInputStream(size: Int = 1024) : InputStream() {
    @Volatile
    private var disconnected = false

    @Volatile
    private var streamErrCode = 0

    @Volatile
    private var start = 0

    @Volatile
    private var end = 0

    @Volatile
    private var size = 0

    /**
     * Bytes returned by read since construction or the last reset, compared against maxOutputSize.
     */
    private var totalOutputSize: Int = 0

    internal var readTimeoutSec: Int = 6

    /**
     * A value of -1 means no cap on total output.
     */
    private var maxOutputSize: Int = -1

    /**
     * Circular storage: start is the next byte to read and end the next slot to write, so start ==
     * end means empty.
     */
    private var buf: ByteArray

    private val lock = ReentrantLock()
    private val condition = lock.newCondition()

    init {
        if (size < 0) {
            throw java.lang.IllegalArgumentException("Negative initial size: $size")
        }
        this.size = size
        buf = ByteArray(size)
    }

    fun onDisconnected() {
        try {
            lock.lock()
            disconnected = true
            condition.signalAll()
        } finally {
            lock.unlock()
        }
    }

    fun onStreamError(streamErrCode: Int) {
        try {
            lock.lock()
            this.streamErrCode = streamErrCode
            condition.signalAll()
        } finally {
            lock.unlock()
        }
    }

    /**
     * With a wrapped queue, size 8, start 6 and end 2 give 2 + 8 - 6 = 4 queued bytes.
     */
    private fun availableInternal(): Int {
        return if (end >= start) end - start else end + this.size - start
    }

    private fun ensureCapacity(minCapacity: Int) {
        // Subtracting instead of comparing directly keeps the test correct when minCapacity has
        // overflowed past Int.MAX_VALUE.
        if (minCapacity - buf.size > 0) {
            grow(minCapacity)
        }
    }

    private fun grow(minCapacity: Int) {
        // Doubling is tried first; buf 8 with minCapacity 20 gives 16, which is too small, so 20
        // is used.
        var newCapacity = buf.size shl 1
        if (newCapacity - minCapacity < 0) {
            newCapacity = minCapacity
        }

        if (newCapacity - MAX_ARRAY_SIZE > 0) {
            newCapacity = hugeCapacity(minCapacity)
        }

        val newBuf = ByteArray(newCapacity)
        val available = availableInternal()

        //copy current queue to new buffer
        if (available > 0) {
            // Contiguous data is copied in one piece; wrapped data is copied as the tail
            // start..size followed by the head 0..end.
            if (end > start) {
                System.arraycopy(buf, start, newBuf, 0, end - start)
            } else {
                System.arraycopy(buf, start, newBuf, 0, this.size - start)
                System.arraycopy(buf, 0, newBuf, this.size - start, end)
            }
        }

        // After the copy the queued bytes sit at 0..available in the new array.
        start = 0
        end = available
        buf = newBuf
        this.size = newCapacity
    }

    private fun hugeCapacity(minCapacity: Int): Int {
        // A negative minCapacity comes from integer overflow in the caller's sum.
        if (minCapacity < 0)  // overflow
            throw OutOfMemoryError()
        return if (minCapacity > MAX_ARRAY_SIZE)
            Integer.MAX_VALUE
        else
            MAX_ARRAY_SIZE
    }

    fun setMaxOutputSize(maxOutputSize: Int) {
        if (maxOutputSize < 0) {
            throw java.lang.IllegalArgumentException("Negative max output size: $maxOutputSize")
        }
        try {
            lock.lock()
            this.maxOutputSize = maxOutputSize
        } finally {
            lock.unlock()
        }
    }

    fun setReadTimeoutSec(readTimeoutSec: Int) {
        if (readTimeoutSec <= 0) {
            throw java.lang.IllegalArgumentException("Negative read timmout: $readTimeoutSec")
        }
        try {
            lock.lock()
            this.readTimeoutSec = readTimeoutSec
        } finally {
            lock.unlock()
        }
    }

    fun write(b: ByteArray, off: Int, len: Int) {
        // Comparing len with b.size - off avoids overflowing off + len.
        if ((off < 0) || (len < 0) || (len > b.size - off)) {
            throw IndexOutOfBoundsException()
        }

        try {
            lock.lock()

            // The extra byte keeps one slot free so a full buffer never makes end equal start,
            // which would read as empty.
            ensureCapacity(availableInternal() + len + 1)
            val newEnd = end + len

            if (newEnd <= this.size) {
                System.arraycopy(b, off, buf, end, len)
            } else {
                System.arraycopy(b, off, buf, end, this.size - end)
                System.arraycopy(b, off + this.size - end, buf, 0, newEnd - this.size)
            }

            // With size 8, end 6 and len 4, newEnd is 10: two bytes go to 6..7, two to 0..1, and
            // end becomes 2.
            end = newEnd % this.size

            if (availableInternal() != 0) {
                condition.signalAll()
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Single-byte reads are rejected; callers must pass an array.
     */
    override fun read(): Int {
        throw java.lang.UnsupportedOperationException("QuicInputStream do not support read without param!")
    }

    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if ((off < 0) || (len < 0) || (len > b.size - off)) {
            throw IndexOutOfBoundsException()
        }

        try {
            lock.lock()

            // A disconnect or stream error returns -1 even if bytes are still buffered.
            if (disconnected) {
                QLog.i(TAG, "read already disconnected")
                return -1
            }
            if (streamErrCode != 0) {
                QLog.i(TAG, "read stream error streamErrCode = $streamErrCode")
                return -1
            }

            if (maxOutputSize != -1 && totalOutputSize >= maxOutputSize) {
                QLog.i(TAG, "read max output data")
                return -1
            }

            var available = availableInternal()

            if (available <= 0) {
                // The reader waits once; if no data has arrived after the timeout or a wakeup, or
                // the stream failed meanwhile, it returns -1.
                condition.await(readTimeoutSec.toLong(), TimeUnit.SECONDS)
                available = availableInternal()
                if (available <= 0 || streamErrCode != 0 || disconnected) {
                    QLog.i(TAG, "read time out available = $available streamErrCode = $streamErrCode disconnected = $disconnected")
                    return -1
                }
            }

            // The count is bounded by len and by the remaining allowance: max 100, total 90,
            // available 30 and len 50 yield 10.
            available = Math.min(available, len)

            if (maxOutputSize != -1) {
                available = Math.min(available, maxOutputSize - totalOutputSize)
            }

            // The wrapped case splits the copy at the end of the array, mirroring write.
            val newStart = start + available

            if (newStart <= this.size) {
                System.arraycopy(buf, start, b, off, available)
            } else {
                System.arraycopy(buf, start, b, off, this.size - start)
                System.arraycopy(buf, 0, b, off + this.size - start, newStart - this.size)
            }

            start = newStart % this.size
            totalOutputSize += available

            return available
        } finally {
            lock.unlock()
        }
    }

    /**
     * Queued data, the output count and the error code are cleared, while disconnected, capacity
     * and the cap are kept.
     */
    override fun reset() {
        try {
            lock.lock()
            start = 0
            end = 0
            totalOutputSize = 0
            streamErrCode = 0
        } finally {
            lock.unlock()
        }
    }

    override fun markSupported(): Boolean {
        return false
    }

    override fun skip(n: Long): Long {
        try {
            lock.lock()
            // n is clamped to 0..Int.MAX_VALUE, so a negative skip moves nothing; skipping
            // everything sets start to end so the buffer reads as empty.
            var skiped = n.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
            val available = availableInternal()
            if (skiped >= available) {
                skiped = available
                start = end
            } else {
                val newStart = start + skiped
                start = if(newStart > size) newStart - size else newStart
            }

            return skiped.toLong()
        } finally {
            lock.unlock()
        }
    }

    override fun available(): Int {
        try {
            lock.lock()
            return availableInternal()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Nothing is released here, so buffered data stays readable after close.
     */
    override fun close() {
    }

    companion object {
        const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 8
        const val TAG = "QuicInputStream"
    }
}
