package com.tencent.qqmusic.openapisdk.model

/**
 * One equalizer curve: [id] is the preset id (0 for "off", 10000 for the user's custom curve),
 * [name] the preset name, and [map] the gain of each band of [BAND_LIST], in band order.
 */
data class EqualizerItem(
    val id: Int,
    val name: String,
    val map: Map<String, Float>
) {

    /**
     * Gains in [BAND_LIST] order; a band missing from [map] counts as 0.
     */
    fun floatArrayEQ(): FloatArray {
        return FloatArray(BAND_LIST.size) { index -> map[BAND_LIST[index]] ?: 0f }
    }

    companion object {
        const val CLOSE_ID = 0
        const val CUSTOM_ID = 10000

        /**
         * The ten equalizer bands, by centre frequency.
         */
        @JvmField
        val BAND_LIST: List<String> = listOf("31", "62", "125", "250", "500", "1k", "2k", "4k", "8k", "16k")

        private fun bandsOf(gains: FloatArray): Map<String, Float> {
            val result = LinkedHashMap<String, Float>()
            BAND_LIST.forEachIndexed { index, band ->
                result[band] = gains.getOrNull(index) ?: 0f
            }
            return result
        }

        /**
         * The "off" item: every band at 0.
         */
        @JvmField
        val CLOSE = EqualizerItem(CLOSE_ID, "关闭", bandsOf(FloatArray(BAND_LIST.size)))

        /**
         * The user's custom curve, last set by [updateCustomEqualizerItem]; flat until then.
         */
        @Volatile
        @JvmStatic
        var CUSTOM = EqualizerItem(CUSTOM_ID, "自定义", bandsOf(FloatArray(BAND_LIST.size)))
            private set

        /**
         * Replaces the custom curve with [bands] and returns the new custom item.
         */
        @JvmStatic
        fun updateCustomEqualizerItem(bands: FloatArray): EqualizerItem {
            val item = EqualizerItem(CUSTOM_ID, CUSTOM.name, bandsOf(bands))
            CUSTOM = item
            return item
        }

        @JvmStatic
        fun updateCustomEqualizerItem(bands: IntArray): EqualizerItem {
            return updateCustomEqualizerItem(FloatArray(bands.size) { bands[it].toFloat() })
        }
    }
}
