/*
 * Holds a record number and site URL, with a built-in default pair. parseConfig first tries the
 * content as JSON and falls back to splitting it on semicolons. Equality and hashing use both
 * fields.
 */
package com.tencent.qqmusiccar.v2.model.config

import androidx.annotation.Keep
import com.tencent.qqmusiccommon.util.GsonHelper

@Keep
data class MiitRecordConfig(
    val recordNumber: String,
    val siteUrl: String
) {

    companion object {
        const val DEFAULT_MIIT_RECORD_NUMBER = "粤B2-20090059-2052A"
        const val DEFAULT_MIIT_RECORD_SITE = "https://beian.miit.gov.cn"

        @JvmStatic
        val DEFAULT_MIIT_RECORD =
            MiitRecordConfig(DEFAULT_MIIT_RECORD_NUMBER, DEFAULT_MIIT_RECORD_SITE)

        /**
         * content格式： 主体信息;url
         */
        @JvmStatic
        fun parseConfig(content: String): MiitRecordConfig? {
            // A non-null JSON result is returned at once. Only when this gives null does the
            // semicolon fallback below run.
            GsonHelper.safeFromJson(content, MiitRecordConfig::class.java)?.apply {
                return this
            }
            val split = content.split(";")
            if (split.isEmpty()) {
                return null
            }
            // For "A;B", recordNumber is A and siteUrl is B. With no semicolon, siteUrl becomes
            // empty. Parts after the second are dropped.
            return MiitRecordConfig(split[0], split.getOrNull(1) ?: "")
        }
    }

    override fun toString(): String {
        return "MiitRecordConfig(recordNumber=$recordNumber, siteUrl=$siteUrl)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiitRecordConfig) return false

        if (recordNumber != other.recordNumber) return false
        if (siteUrl != other.siteUrl) return false

        return true
    }

    /**
     * Uses the same 31-multiplier scheme as equals, over the same two fields, so equal configs
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = recordNumber.hashCode()
        result = 31 * result + siteUrl.hashCode()
        return result
    }
}
