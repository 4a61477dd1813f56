/*
 * Carries one report as a JSON bag of keyed parameters, plus a random id, a creation time and a
 * status, and copies it into a PerformanceUpload. The two helpers build JSON pieces in the shapes
 * that fillUpload later reads back by field name. Equality and hashing depend only on params.
 */
package com.lordaren.fireeye.lib.base.report

import android.content.Context
import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUpload
import com.lordaren.fireeye.lib.base.util.Utils
import java.util.UUID
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

class ReportData(var params: JSONObject = JSONObject()) {
    var uuid: String = UUID.randomUUID().toString()
    var timestamp: Long = System.currentTimeMillis()
    var status: Int = -1

    companion object {
        /**
         * Each section runs only when its key is present, so absent keys leave those upload fields
         * untouched. A present key holding the wrong JSON type makes the getter throw
         * JSONException.
         */
        @JvmStatic
        fun fillUpload(context: Context, upload: PerformanceUpload, data: ReportData) {
            if (data.params.has("key_fire_eye_perf_pbi")) {
                val performIssue = data.params.getJSONObject("key_fire_eye_perf_pbi")
                // Maps type to sessionId, sourceVia to appKey, sourceViaVer to userId and perfName
                // to deviceModel. All four fields must exist, or getString throws.
                upload.sessionId = performIssue.getString("type")
                upload.appKey = performIssue.getString("sourceVia")
                upload.userId = performIssue.getString("sourceViaVer")
                upload.deviceModel = performIssue.getString("perfName")
            }
            // buildId always takes this instance's random uuid, so each ReportData yields its own
            // id, which is also logged.
            upload.buildId = data.uuid
            FireEyeLog.info("ReportData", "perfuid:${upload.buildId}")
            upload.eventType = 1
            if (data.params.has("key_fire_eye_ui")) {
                upload.eventName = data.params.getString("key_fire_eye_ui")
            }
            if (data.params.has("key_fire_eye_di")) {
                upload.pageName = data.params.getString("key_fire_eye_di")
            }
            if (data.params.has("key_fire_eye_af")) {
                // A fresh list replaces any earlier attachments. Entries for which
                // createZipAttachment returns null are dropped, so three files with one failure
                // give two attachments.
                upload.attachments = ArrayList()
                val files = data.params.getJSONArray("key_fire_eye_af")
                if (files.length() > 0) {
                    for (index in 0 until files.length()) {
                        val json = files.getJSONObject(index)
                        val attachment = Utils.createZipAttachment(json.getString("fileName"), context, json.getString("filePath"))
                        if (attachment != null) {
                            upload.attachments.add(attachment)
                        }
                    }
                }
            }
            if (data.params.has("key_fire_eye_vm")) {
                // Values go through optString, so numbers and booleans become text; for example
                // {"fps":60} gives extras["fps"] = "60".
                upload.extras = HashMap()
                val metrics = data.params.getJSONObject("key_fire_eye_vm")
                if (metrics.length() > 0) {
                    for (key in metrics.keys()) {
                        upload.extras[key] = metrics.optString(key)
                    }
                }
            }
            if (data.params.has("key_fire_eye_um")) {
                // As with extras, a new map replaces earlier tags and values are stored as their
                // string form.
                upload.tags = HashMap()
                val tags = data.params.getJSONObject("key_fire_eye_um")
                if (tags.length() > 0) {
                    for (key in tags.keys()) {
                        upload.tags[key] = tags.optString(key)
                    }

                }
            }
            if (data.params.has("key_fire_eye_perf_cd")) {
                // The whole object is serialized to JSON text and stored as UTF-8 bytes, Kotlin's
                // default for toByteArray.
                val payload = data.params.getJSONObject("key_fire_eye_perf_cd").toString()
                upload.data = payload.toByteArray()
            }
        }

        /**
         * Uses the same four keys that fillUpload reads from the key_fire_eye_perf_pbi object.
         */
        @JvmStatic
        fun buildIssueJson(type: String, sourceVia: String, sourceViaVer: String, perfName: String): JSONObject {
            val issueJson = JSONObject()
            issueJson.put("type", type)
            issueJson.put("sourceVia", sourceVia)
            issueJson.put("sourceViaVer", sourceViaVer)
            issueJson.put("perfName", perfName)
            return issueJson
        }

        /**
         * Each element has the fileName/filePath shape that fillUpload expects in the
         * key_fire_eye_af array; an empty list yields an empty array.
         */
        @JvmStatic
        fun filesToJson(files: List<IssueFile>): JSONArray {
            val json = JSONArray()
            for (file in files) {
                val fileJson = JSONObject()
                fileJson.put("fileName", file.fileName)
                fileJson.put("filePath", file.filePath)
                json.put(fileJson)
            }
            return json
        }
    }

    /**
     * uuid, timestamp and status are ignored, and params are compared with JSONObject's own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportData) return false
        if (params != other.params) return false
        return true
    }

    /**
     * Hashes params alone so that it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return params.hashCode()
    }

    override fun toString(): String {
        return "ReportData(params=$params)"
    }
}
