/*
 * Serves a debug screen for memory diagnostics. onCreateView inflates the layout, and setupViews
 * fills in the config text and binds one click listener per button. Each listener forwards to a
 * private action. The actions write or request diagnostic output under NewFilePathConfig's temp
 * path, flush APM data, grow the heap with retained buffers, or navigate to LeakDebugFragment.
 * Every method begins with the same guard: when a tested bit of SwordSwitches.switches1 is set and
 * SwordProxy reports the call as supported, the method returns (in onCreateView it returns the
 * proxy's result) without running its own body. Outcomes are reported through short toasts and
 * MLog.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.debug

import android.os.Bundle
import android.os.Debug
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.config.NewFilePathConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@QQMusicCarNavDestination
class MemoryDebugFragment : BaseFragment() {
    
    companion object {
        private const val TAG = "MemoryDebugFragment"

        // Kept alive on purpose so that the allocated memory stays on the heap
        private val allocatedBuffers = java.util.ArrayList<ByteArray>()
    }

    /**
     * The body runs through runInJobDispatcher. It builds a day-named folder under the temp path
     * and hands the absolute path of smaps_raw.txt to MonitorHelper.recordPath; nothing in this
     * method writes that file itself.
     */
    private fun dumpSmaps() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 10971).isSupported) {
            return
        }
        try {
            runInJobDispatcher(object : () -> Unit {
                override fun invoke() {
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[1372].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 10981).isSupported) {
                        return
                    }
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val now = Date(System.currentTimeMillis())
                    val nowStr = sdf.format(now)
                    // The folder is the temp path, a separator and the day string, so every smaps
                    // record made on the same day points into the same folder.
                    val path = "${NewFilePathConfig.getTmpPath().path}${File.separator}$nowStr"
                    val file = File(path, "smaps_raw.txt")
                    MonitorHelper.recordPath(file.absolutePath)
                    ToastBuilder.showShortText("dump成功：${file.absolutePath}")
                }
            })
        } catch (e: Throwable) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Runs on the calling thread, which is the click handler here. It snapshots every live
     * thread's stack with Thread.getAllStackTraces and builds the whole report in memory before a
     * single write to thread.txt.
     */
    private fun dumpThreads() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 10972).isSupported) {
            return
        }
        val path = NewFilePathConfig.getTmpPath().path + File.separator + "thread.txt"
        // Deleting first and then calling createNewFile makes each dump replace the previous
        // thread.txt rather than add to it.
        Util4File.deleteGeneralFile(path)
        val file = File(path)
        file.createNewFile()
        // The writer is opened before the try below. An exception from createNewFile or the
        // FileWriter constructor therefore leaves this method instead of reaching that catch.
        val bufferedWriter = BufferedWriter(FileWriter(file))
        val allStackTraces = Thread.getAllStackTraces()
        val stringBuffer = StringBuffer()
        MLog.i(TAG, "dumpThread path = $path,total thread = " + allStackTraces.size)
        stringBuffer.append("total thread = " + allStackTraces.size)
        stringBuffer.append("\n")
        // Each thread adds a header such as main(2):RUNNABLE, then one indented line per frame,
        // such as com.example.Foo.run(Foo.java:42), then a blank line. A frame without a file name
        // prints null, and a native frame prints the negative line number that StackTraceElement
        // reports.
        for ((key, value) in allStackTraces) {
            stringBuffer.append(key.name)
            stringBuffer.append("(" + key.id + "):" + key.state)
            stringBuffer.append("\n")
            var i = 0
            val length = value.size
            while (i < length) {
                val className = value[i].className + "."
                val methodName = value[i].methodName + "("
                val fileName = value[i].fileName + ":"
                val lineNumber = value[i].lineNumber.toString() + ")"
                stringBuffer.append("    $className$methodName$fileName$lineNumber")
                stringBuffer.append("\n")
                i++
            }
            stringBuffer.append("\n")
        }
        // The writer is closed by use, also when writing or flushing fails.
        try {
            bufferedWriter.use {
                it.write(stringBuffer.toString())
                it.flush()
            }
            ToastBuilder.showShortText("dump成功：$path")
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Picks the target <day>-fork.hprof under the temp path and gives its absolute path to
     * MonitorHelper.uploadFile, which reports back through the callback. An empty temp path ends
     * the method with no toast.
     */
    private fun forkDump() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1370].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 10968).isSupported) {
            return
        }
        val path = NewFilePathConfig.getTmpPath().path
        if (TextUtils.isEmpty(path)) {
            return
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val now = Date(System.currentTimeMillis())
        val nowStr = sdf.format(now)
        val file = File(path, "$nowStr-fork.hprof")
        // mkdirs creates the parents and the target name as a directory. The exists check then
        // removes that empty directory, or a same-named dump from earlier that day, so the parent
        // exists and the target name is free.
        file.mkdirs()
        if (file.exists()) {
            file.delete()
        }
        // costTime holds the start timestamp, so the callback logs elapsed milliseconds; for
        // example, a start at 1000 and a callback at 4500 logs cost:3500.
        val costTime = System.currentTimeMillis()
        MonitorHelper.uploadFile(
            file.absolutePath,
            object : (Boolean) -> Unit {
                // The toast depends only on result: true shows the file path, and false shows a
                // failure text.
                override fun invoke(result: Boolean) {
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[1370].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(result, this, 10963).isSupported) {
                        return
                    }
                    MLog.i(TAG, "dump hprof. result:${result}, cost:${System.currentTimeMillis() - costTime}")
                    if (result) ToastBuilder.showShortText("dump成功：${file.absolutePath}")
                    else ToastBuilder.showShortText("dump失败")
                }
            }
        )
    }

    /**
     * Fills the config text first, then binds listeners. A null view, or an id missing from the
     * layout, leaves that button without a listener instead of failing.
     */
    private fun setupViews(view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1370].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(view, this, 10966).isSupported) {
            return
        }
        loadMemoryConfig(view)
        view?.findViewById<View>(R.id.start_analysis)
            ?.setOnClickListener { onStartAnalysisClick(it) }
        // The fork, strip, system, smaps and thread handlers take the fragment as an explicit
        // argument and call the action on it. That argument is always this fragment here.
        view?.findViewById<View>(R.id.fork_dump)
            ?.setOnClickListener { onForkDumpClick(this, it) }
        view?.findViewById<View>(R.id.strip_dump)
            ?.setOnClickListener { onStripDumpClick(this, it) }
        view?.findViewById<View>(R.id.system_dump)
            ?.setOnClickListener { onSystemDumpClick(this, it) }
        view?.findViewById<View>(R.id.create_heap_memory)
            ?.setOnClickListener { onCreateHeapMemoryClick(it) }
        view?.findViewById<View>(R.id.dump_smaps)
            ?.setOnClickListener { onDumpSmapsClick(this, it) }
        view?.findViewById<View>(R.id.dump_thread)
            ?.setOnClickListener { onDumpThreadsClick(this, it) }
        view?.findViewById<View>(R.id.leak_debug)
            ?.setOnClickListener { onLeakDebugClick(it) }
    }

    private fun onStartAnalysisClick(it: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(it, null, 10973).isSupported) {
            return
        }
        // Only asks MonitorHelper to flush collected APM data; no toast or text change follows.
        MonitorHelper.flushApm()
    }

    private fun onForkDumpClick(
        context: MemoryDebugFragment,
        it: View?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(context, it), null, 10974).isSupported) {
            return
        }
        context.forkDump()
    }

    private fun onStripDumpClick(
        context: MemoryDebugFragment,
        it: View?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(context, it), null, 10975).isSupported) {
            return
        }
        context.stripDump()
    }

    private fun onSystemDumpClick(
        context: MemoryDebugFragment,
        it: View?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(context, it), null, 10976).isSupported) {
            return
        }
        context.systemDump()
    }

    private fun onCreateHeapMemoryClick(it: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1372].toInt() and 1) > 0 && SwordProxy.proxyOneArg(it, null, 10977).isSupported) {
            return
        }
        // Allocates 50 MB per click
        val buffer = ByteArray(50 * 1024 * 1024) { 0 }
        // The list lives in the companion, so every buffer stays reachable across fragment
        // instances, and nothing in this class removes entries. At 52,428,800 bytes each, three
        // clicks retain 157,286,400 bytes. A click whose allocation cannot be met throws
        // OutOfMemoryError before reaching this line.
        allocatedBuffers.add(buffer)
    }

    private fun onDumpSmapsClick(
        context: MemoryDebugFragment,
        it: View?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1372].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(context, it), null, 10978).isSupported) {
            return
        }
        context.dumpSmaps()
    }

    private fun onDumpThreadsClick(
        context: MemoryDebugFragment,
        it: View?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1372].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(context, it), null, 10979).isSupported) {
            return
        }
        context.dumpThreads()
    }

    private fun onLeakDebugClick(it: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1372].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(it, null, 10980).isSupported) {
            return
        }
        // Leaves this screen for LeakDebugFragment through NavControllerProxy.
        NavControllerProxy.navigate(LeakDebugFragment::class.java)
    }

    /**
     * Shows the placeholder text first, then replaces it with the first component of UniteConfig's
     * memory-and-trace config, followed directly by the APM session id with no separator. If
     * reading the config throws, the error is logged and the placeholder stays.
     */
    private fun loadMemoryConfig(view: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1370].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(view, this, 10967).isSupported) {
            return
        }
        val textView = view?.findViewById<TextView>(R.id.memory_config)
        textView?.text = "获取中"
        try {
            val config =
                UniteConfig.getFireEyeMemoryAndTraceConfig().first
            val text = "$config${MonitorHelper.apmSessionId}"
            // The TextView is looked up again instead of reusing textView; both lookups resolve
            // the same id.
            view?.findViewById<TextView>(R.id.memory_config)?.text = text
        } catch (e: Exception) {
            MLog.e(TAG, e)
        }
    }

    /**
     * Works like forkDump, but with the name <day>-strip.hprof and MonitorHelper.checkFile in
     * place of uploadFile. The callback logs the same message as forkDump, so log lines alone do
     * not tell the two apart.
     */
    private fun stripDump() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 10969).isSupported) {
            return
        }
        val path = NewFilePathConfig.getTmpPath().path
        if (TextUtils.isEmpty(path)) {
            return
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val now = Date(System.currentTimeMillis())
        val nowStr = sdf.format(now)
        val file = File(path, "$nowStr-strip.hprof")
        file.mkdirs()
        if (file.exists()) {
            file.delete()
        }
        val costTime = System.currentTimeMillis()
        MonitorHelper.checkFile(
            file.absolutePath,
            object : (Boolean) -> Unit {
                override fun invoke(result: Boolean) {
                    val switches = SwordSwitches.switches1
                    if (switches != null && (switches[1370].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(result, this, 10964).isSupported) {
                        return
                    }
                    MLog.i(TAG, "dump hprof. result:${result}, cost:${System.currentTimeMillis() - costTime}")
                    if (result) ToastBuilder.showShortText("dump成功：${file.absolutePath}")
                    else ToastBuilder.showShortText("dump失败")
                }
            }
        )
    }

    /**
     * Unlike the two MonitorHelper variants, this writes the heap dump itself with
     * Debug.dumpHprofData, inside a job given to runInJobDispatcher.
     */
    private fun systemDump() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1371].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 10970).isSupported) {
            return
        }
        runInJobDispatcher(object : () -> Unit {
            override fun invoke() {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[1370].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 10962).isSupported) {
                    return
                }
                // The Throwable catch covers the path lookup, file handling and the dump; any
                // failure is logged with no toast.
                try {
                    val path = NewFilePathConfig.getTmpPath().path
                    if (TextUtils.isEmpty(path)) {
                        return
                    }
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val now = Date(System.currentTimeMillis())
                    val nowStr = sdf.format(now)
                    val file = File(path, "$nowStr-system.hprof")
                    file.mkdirs()
                    if (file.exists()) {
                        file.delete()
                    }
                    val costTime = System.currentTimeMillis()
                    // dumpHprofData returns only after the dump is written, so the logged cost is
                    // the time the dump itself took.
                    Debug.dumpHprofData(file.toString())
                    MLog.i(TAG, "dump hprof cost:${System.currentTimeMillis() - costTime}")
                    ToastBuilder.showShortText("dump成功：${file.absolutePath}")
                } catch (e: Throwable) {
                    MLog.e(TAG, e)
                }
            }
        })
    }

    /**
     * When the guard is taken, the proxy's result is returned as the view, so setupViews does not
     * run for it.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1370].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(inflater, container, savedInstanceState), this, 10965)
            if (proxyResult.isSupported) {
                return (proxyResult.result as View?)
            }
        }
        MLog.d(TAG, "[createView]")
        // Inflating with a null root attaches nothing to container. It also drops layout
        // parameters the root element would take from a parent, and attaching the view is left to
        // the fragment framework.
        val rootView = inflater.inflate(R.layout.layout_memory_debug_fragment, null)
        setupViews(rootView)
        return rootView
    }
}
