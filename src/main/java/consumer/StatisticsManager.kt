package consumer

import android.content.Context
import com.tencent.blackkey.backend.frameworks.statistics.ITracker
import com.tencent.blackkey.component.logger.L
import com.tencent.blackkey.component.storage.Storage
import org.json.JSONArray
import org.json.JSONObject
import statreport.StatisticsReporter
import java.io.File

/**
 * The default statistics consumer: keeps the tracked events in a file of its storage and uploads
 * them through the reporter in batches (at once when an event asks to be flushed). A batch that
 * fails to upload stays and goes with the next one.
 *
 * Subclasses supply the storage and the reporter (see StatisticsManagerConfig); a manager made
 * with such a config takes both from it.
 */
open class StatisticsManager() : StatisticsConsumer {

    private var config: StatisticsManager? = null

    constructor(context: Context, config: StatisticsManager) : this() {
        this.config = config
    }

    /** Where the pending events are kept. */
    open fun storage(context: Context): Storage =
        config?.storage(context) ?: throw IllegalStateException("no storage for statistics")

    /** Who uploads a batch. */
    open fun reporter(): StatisticsReporter =
        config?.reporter() ?: throw IllegalStateException("no reporter for statistics")

    private val lock = Any()
    private var pending: JSONArray? = null
    private var uploading = false

    override fun track(context: Context, event: ITracker.Event, succeed: Boolean, forceFlush: Boolean) {
        val batch: String
        synchronized(lock) {
            val items = loadPending(context)
            items.put(toJson(event, succeed))
            savePending(context, items)
            if (uploading || !(forceFlush || items.length() >= BATCH_SIZE)) {
                return
            }
            uploading = true
            batch = items.toString()
        }
        val sent = JSONArray(batch).length()
        reporter().report(context, batch, object : StatisticsReporter.ReportCallback {
            override fun onSuccess() {
                synchronized(lock) {
                    val items = loadPending(context)
                    val rest = JSONArray()
                    for (i in sent until items.length()) {
                        rest.put(items.get(i))
                    }
                    savePending(context, rest)
                    uploading = false
                }
            }

            override fun onFailure() {
                synchronized(lock) {
                    uploading = false
                }
                L.warn(TAG, "[track] upload of $sent events failed, kept for the next one")
            }
        })
    }

    private fun toJson(event: ITracker.Event, succeed: Boolean): JSONObject = JSONObject().apply {
        put("_key", event.id)
        put("_succeed", if (succeed) 1 else 0)
        put("_time", System.currentTimeMillis())
        event.extra.forEach { (k, v) -> put(k, v) }
        event.data?.forEach { (k, v) -> put(k, v) }
    }

    private fun pendingFile(context: Context): File = File(storage(context).getLocation(), PENDING_FILE)

    private fun loadPending(context: Context): JSONArray {
        pending?.let { return it }
        val loaded = try {
            val file = pendingFile(context)
            if (file.exists()) JSONArray(file.readText()) else JSONArray()
        } catch (e: Exception) {
            L.warn(TAG, "[loadPending] unreadable pending events dropped: $e")
            JSONArray()
        }
        pending = loaded
        return loaded
    }

    private fun savePending(context: Context, items: JSONArray) {
        pending = items
        try {
            val file = pendingFile(context)
            file.parentFile?.mkdirs()
            file.writeText(items.toString())
        } catch (e: Exception) {
            L.warn(TAG, "[savePending] pending events not written: $e")
        }
    }

    companion object {
        private const val TAG = "StatisticsManager"
        private const val PENDING_FILE = "pending_statistics.json"
        /** How many events are collected before a batch goes out. */
        private const val BATCH_SIZE = 20
    }
}
