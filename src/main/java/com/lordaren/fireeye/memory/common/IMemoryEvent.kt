/*
 * Callback contract for memory monitoring events: implementers receive touch-top, marker,
 * typed-size, reset, report, status, threshold and sample notifications and a start-upload signal,
 * and may supply extra key-value info or null.
 */
package com.lordaren.fireeye.memory.common

import com.lordaren.fireeye.memory.collect.MemoryTouchTopType

interface IMemoryEvent {
    fun onTouchTop(top: MemoryTouchTopType)
    fun onMarker(marker: String)
    fun onMemoryType(type: MemoryType, size: Int)
    fun onReset()
    fun onReport(type: Int, event: HashMap<String, String>?, reportKey: String?)
    fun onMemoryStatus(status: MemoryStatus)
    fun onThreshold(threshold: Int)
    fun onSample(type: Int, time: Int, nativeSize: Long, dalvikSize: Long)
    fun onStartUpload()
    fun getExtraInfo(): Map<String, String>?
}
