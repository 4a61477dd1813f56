/*
 * Classifies a storage location; the companion holds a pattern of two four-character
 * uppercase-or-digit groups joined by a hyphen.
 */
package com.tencent.qqmusic.storage.scan

import androidx.annotation.RestrictTo

public enum class StorageType {
    EXTERNAL,
    DATA,
    SD_CARD,
    UNKNOWN;

    public companion object {
        @RestrictTo
        private val volumeIdRegex: Regex = Regex("[A-Z0-9]{4}-[A-Z0-9]{4}")
    }
}
