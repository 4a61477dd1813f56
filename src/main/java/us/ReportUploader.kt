package us

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream

/**
 * The safe mode's plumbing: background work, HTTP posts, and the files and downloads it handles.
 */
object ReportUploader {
    private const val TAG = "ReportUploader"
    private const val TIMEOUT_MS = 15_000

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "SafeModeWorker") }

    /** Runs [block] on the safe mode's worker thread. */
    fun runOnBackground(block: () -> Unit) {
        executor.execute(block)
    }

    /** Runs [block] on the safe mode's worker thread, without waiting for it. */
    fun runAsync(block: () -> Unit) = runOnBackground(block)

    /** The app's name as the launcher shows it. */
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** [data] gzip-compressed, as the statistics server takes its bodies; null when that fails. */
    fun encodeBody(data: ByteArray): ByteArray? = try {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(data) }
        out.toByteArray()
    } catch (e: Exception) {
        SafeModeContext.logError(TAG, "encodeBody failed", e)
        null
    }

    /**
     * Posts [body] to [url] with [headers]; the answer's text, or null when the request failed or
     * the server did not answer 200.
     */
    fun post(url: String, body: ByteArray, headers: Map<String, String>?): String? {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                headers?.forEach { (key, value) -> setRequestProperty(key, value) }
            }
            connection.outputStream.use { it.write(body) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                SafeModeContext.logInfo(TAG, "post $url: HTTP ${connection.responseCode}")
                null
            } else {
                connection.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            SafeModeContext.logError(TAG, "post $url failed", e)
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Deletes the files and directories at [paths]; relative paths are taken under the app's data
     * directory, and nothing outside it is touched.
     */
    fun deleteFiles(context: Context, paths: List<String>) {
        val dataDir = File(context.applicationInfo.dataDir).canonicalFile
        for (path in paths) {
            val file = (if (File(path).isAbsolute) File(path) else File(dataDir, path)).canonicalFile
            if (file.path.startsWith(dataDir.path + File.separator)) {
                file.deleteRecursively()
            } else {
                SafeModeContext.logInfo(TAG, "deleteFiles: $path is outside the app's data, skipped")
            }
        }
    }

    /**
     * Has the system download the app's installer from [url] (into the app's external download
     * directory, named after [appId]); the download's id.
     */
    fun downloadApk(context: Context, url: String?, appId: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(getAppName(context))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "safemode_$appId.apk")
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }

    /** The local path of the finished download [id]; empty when there is none. */
    fun getDownloadFilePath(context: Context, id: Long): String {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.query(DownloadManager.Query().setFilterById(id))?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                val uri = if (index >= 0) cursor.getString(index) else null
                if (uri != null) {
                    return Uri.parse(uri).path ?: ""
                }
            }
        }
        return ""
    }

    /** The intent that installs the app's installer at [path]. */
    fun getInstallIntent(context: Context, path: String): Intent {
        val file = File(path)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = manager.getUriForDownloadedFile(findDownloadId(manager, file)) ?: Uri.fromFile(file)
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    private fun findDownloadId(manager: DownloadManager, file: File): Long {
        manager.query(DownloadManager.Query())?.use { cursor ->
            val idIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
            val uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
            while (cursor.moveToNext()) {
                val uri = if (uriIndex >= 0) cursor.getString(uriIndex) else null
                if (uri != null && Uri.parse(uri).path == file.path && idIndex >= 0) {
                    return cursor.getLong(idIndex)
                }
            }
        }
        return -1L
    }
}
