/*
 * Wraps a Bitmap in a weak reference and copies its generation id, allocation size and width at
 * construction, so those values stay readable after the bitmap is collected. Width, height and
 * live size read the referent instead and fall to 0 once it is gone. Page name, messages and stack
 * traces come from the captured exceptions; each is built on first access and then cached. Release
 * time can be changed after construction, and the alive duration is derived from it.
 */
package com.lordaren.fireeye.memory.bitmap

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import kotlin.text.Charsets

class BitmapTrace(bitmap: Bitmap, queue: ReferenceQueue<Bitmap>?,
        private val threadName:String, private val exceptionList:List<Exception>, private val createTime:Long, private var releaseTime:Long): WeakReference<Bitmap>(bitmap, queue) {
    private val bitmapHash = bitmap.hashCode()

    private val generationId = bitmap.generationId

    private val allocationBytes = bitmap.allocationByteCount

    /**
     * Floating-point division, so 6144 bytes gives 6.0 and 1536 bytes gives 1.5.
     */
    private val allocationKb = bitmap.allocationByteCount / 1024.0

    private val initialWidth = bitmap.width

    /**
     * Appends each exception's findActivityClassName result in list order with no separator; an
     * empty list yields an empty string.
     */
    private val lazyPageName by lazy {
        var className = ""
        exceptionList.forEach {
            className += it.findActivityClassName()
        }
        className
    }

    private val msgDetail by lazy {
        var messageStr = ""
        exceptionList.forEach {
            messageStr += it.message + "\n"
        }
        messageStr
    }

    /**
     * Each exception's stack trace is printed into its own buffer, decoded as UTF-8 and followed
     * by a newline.
     */
    private val lazyTraceDetail by lazy {
        var traceDetail = ""
        exceptionList.forEach {
            val outputStream = ByteArrayOutputStream()
            val ps = PrintStream(outputStream, true)
            it.printStackTrace(ps)
            val traceBytes = outputStream.toByteArray()
            traceDetail += "${traceBytes.toString(Charsets.UTF_8)}\n"
        }
        traceDetail
    }

    fun getGenerationId(): Int {
        return generationId
    }

    fun getAllocationBytes(): Int {
        return allocationBytes
    }

    /**
     * In KB
     */
    fun getAllocationKb(): Double {
        return allocationKb
    }


    /**
     * In Pixel
     */
    fun getInitialWidth(): Int {
        return initialWidth
    }

    /**
     * Returns 0 once the referent is collected, whereas getInitialWidth keeps the value captured
     * at construction.
     */
    fun getWidth(): Int {
        get()?.let {
            return it.width
        }
        return 0
    }

    fun getHeight(): Int {
        get()?.let {
            return it.height
        }
        return 0
    }

    fun getLiveAllocationBytes(): Int {
        get()?.let {
            return it.allocationByteCount
        }
        return 0
    }

    fun getCreateTime(): Long = createTime

    fun getPageName(): String = lazyPageName

    fun getThreadName(): String = threadName

    fun getTraceDetail(): String = lazyTraceDetail

    fun isAlive():Boolean {
        return get() != null
    }

    /**
     * Plain difference with no check: createTime 1000 and releaseTime 1500 give 500.
     */
    fun getAliveDuration(): Long = releaseTime - createTime

    fun getReleaseTime(): Long = releaseTime

    fun setReleaseTime(time:Long) {
        releaseTime = time
    }

    /**
     * Mixes captured fields with live width and height, so the same trace yields a different key
     * after its bitmap is collected. The hashCode() here belongs to this reference object, not to
     * the bitmap.
     */
    fun getTraceKey(): String {
        return "${getAllocationBytes()}_${getWidth()}_${getHeight()}_${generationId}_${hashCode()}"
    }
}
