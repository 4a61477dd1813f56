/*
 * Names integer status values, with a lookup that falls back to UNKNOWN.
 */
package com.tencent.qqmusic.openapisdk.model

enum class CodeStatus(val value: Int) {
    UNKNOWN(0),
    WAITING(1),
    SCANNED(2),
    UPLOADING_IMAGE(3),
    UPLOAD_IMAGE_SUCCESS(4),
    UPLOAD_IMAGE_FAILED(5),
    AUDITING(6),
    AUDIT_SUCCESS(7),
    AUDIT_FAILED(8),
    USER_CANCELED(10);
    companion object{
        /**
         * Searches entries in order; null, or an unlisted value such as 9, yields UNKNOWN.
         */
        fun fromValue(integer: Int?): CodeStatus {
            return CodeStatus.entries.find { integer != null && it.value == integer } ?: UNKNOWN
        }
    }
}
