package com.tencent.qqmusic.openapisdk.playerui

/**
 * Uses the default locale, so the decimal separator may be a comma; 1.25f gives "1.2" or "1.3"
 * after rounding.
 */
fun formatOneDecimal(number: Float): String {
    return String.format("%.1f", number)
}

/**
 * Converts a byte count to megabytes with one decimal place.
 */
fun formatMegabytes(number: Float): String {
    // Divides by 1024 twice, so 1572864 bytes gives "1.5".
    return formatOneDecimal(number / 1024 / 1024)
}
