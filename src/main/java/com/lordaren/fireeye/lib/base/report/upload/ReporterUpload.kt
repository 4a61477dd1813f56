/*
 * Sends an optional byte payload to a URL over HttpURLConnection and hands the outcome to a
 * subclass through onResult. request, or run when the object is posted as a Runnable, first builds
 * the connection through FireEyeUpload. upload then compresses and writes the body, collects the
 * response headers, reads and decompresses the response, and reports all of these with the status
 * code. Any failure while building or uploading reaches onResult as the error argument rather than
 * propagating, and a built connection is disconnected in every case.
 */
package com.lordaren.fireeye.lib.base.report.upload

import com.tencent.netproxy.proxy.UrlConnectionProxy
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.util.Utils
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection

/**
 * data is the uncompressed request body; when it is null, a single zero byte is sent instead of a
 * compressed payload.
 */
abstract class ReporterUpload(url: String, private val data: ByteArray?) :
    FireEyeUpload(url), Runnable {


    /**
     * Keeps only the first value of each header name and skips the null key; returns null when the
     * connection reports no header fields, but an empty map if every key was null.
     */
    private fun parseHeaders(connection: HttpURLConnection): Map<String, String>? {
        val headers = HashMap<String, String>()
        val headerFields = connection.headerFields
        if (headerFields != null && !headerFields.isEmpty()) {
            val keys: Set<String?> = headerFields.keys
            for (key in keys) {
                if (key == null) {
                    continue
                }
                val values = headerFields[key]
                if (values != null && !values.isEmpty()) {
                    headers[key] = values[0]
                }
            }
            return headers
        }
        return null
    }

    /**
     * Reads the body in 1 KB chunks until read returns -1, then passes it through Utils.unzipData
     * with mode 2; any failure is logged and yields null, so an unreadable body arrives at
     * onResult as a null response.
     */
    private fun readResponse(connection: HttpURLConnection?): ByteArray? {
        if (connection == null) {
            return null
        }

        var inputStream: BufferedInputStream? = null


        try {
            inputStream = BufferedInputStream(connection.inputStream)
            val baos = ByteArrayOutputStream()
            var len: Int
            val bytes = ByteArray(1024)
            while (inputStream.read(bytes).also { len = it } > 0) {
                baos.write(bytes, 0, len)
            }
            baos.flush()
            return Utils.unzipData(baos.toByteArray(), 2)
        } catch (e: Throwable) {
            FireEyeLog.errorThrowable("ReporterUpload", "[readResponse] err=", e)
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    @Throws(IOException::class)
    private fun upload(connection: HttpURLConnection?) {
        if (connection != null) {
            if (data == null) {
                connection.outputStream.write(0)
            } else {
                // When compression returns null, nothing is written to the output stream.
                val zipData = Utils.zipData(data, 2)
                if (zipData != null) {
                    connection.outputStream.write(zipData)
                }
            }

            // Headers and the response are read only after the body has been written, because
            // HttpURLConnection accepts no further output once the response has been read.
            val headers = parseHeaders(connection)
            val response = readResponse(connection)

            FireEyeLog.info("ReporterUpload", "[upload] $response")

            onResult(headers, response, UrlConnectionProxy.getResponseCode(connection))
        }
    }


    fun request() {
        FireEyeLog.info("ReporterUpload", "[request] url: $url")
        val connection: HttpURLConnection? = buildConnection(null)
        if (connection == null) {
            onResult(null, null, null, Exception("build connection failed"))
            return
        }
        try {
            upload(connection)
        } catch (e: Throwable) {
            onResult(null, null, null, e)
        } finally {

            try {
                connection.disconnect()
            } catch (e: Throwable) {
                FireEyeLog.errorThrowable("ReporterUpload", "[request] err=", e)
            }
        }
    }

    abstract fun onResult(
        headers: Map<String, String>?,
        bytes: ByteArray?,
        responseCode: Int?,
        error: Throwable? = null
    )

    /**
     * Lets the upload be posted to a Handler or executor, so the request runs on that thread.
     */
    override fun run() {
        request()
    }

    companion object {

    }
}
