package com.lordaren.fireeye.memory

import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.lordaren.fireeye.memory.util.MLog
import leakcanary.HeapDumper
import java.io.File

/**
 * Heap dumper handed to LeakCanary: writes the dump with the fork dumper, so the app is not frozen
 * for the length of the dump, and logs how long it took.
 */
class LeakAnalysisListener : HeapDumper {

    override fun dumpHeap(heapDumpFile: File) {
        val start = System.currentTimeMillis()
        val success = ForkJvmHeapDumper.getInstance().dump(heapDumpFile.absolutePath)
        val cost = System.currentTimeMillis() - start
        MLog.info(TAG, "[dumpHeap] file=${heapDumpFile.absolutePath}, success=$success, cost=${cost}ms")
        if (!success) {
            // LeakCanary reports a failed dump when it gets an exception here.
            throw IllegalStateException("heap dump failed: ${heapDumpFile.absolutePath}")
        }
    }

    companion object {
        private const val TAG = "LeakAnalysisListener"
    }
}
