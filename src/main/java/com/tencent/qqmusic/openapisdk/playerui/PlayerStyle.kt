/*
 * Models a player UI style that Gson reads and writes by its serialized names, and converts it to
 * and from PlayerStyleData through the companion's extension converters, which copy the transient
 * from field by hand. getStyleType prefers styleConfig over the style field, and DIY option values
 * sit in the string-keyed map inside diyConfig.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData

@Keep
open class PlayerStyle(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("md5") val md5: String? = null,
    @SerializedName("url") val url: String? = null,
    styleConfig: StyleConfig? = null,
    diyConfig: DiyStyleConfig? = null,
    @SerializedName("statusBarColor") val statusBarColor: String = "",
    @SerializedName("type") var type: Int = 0,
    @SerializedName("style") var style: Int = styleConfig?.style ?: DEFAULT_STYLE,
    @SerializedName("is_aiwork") val isAiStyle: Boolean = false,
    /** Lowest app version the style runs on. */
    @SerializedName("minVersion") val minVersion: Int = 0
) {

    companion object {
        const val DEFAULT_STYLE_ID = 1000L
        const val DEFAULT_DIY_STYLE_ID = 1002L

        const val DEFAULT_STYLE = 1
        const val VINYL_STYLE = 1    // 黑胶
        const val COLORFUL_DISC_STYLE = 3
        const val VINYL_STYLE_7 = 7     //7号黑胶

        @JvmStatic
        fun fromData(data: PlayerStyleData): PlayerStyle = data.fromData()

        @JvmStatic
        fun toStyle(data: PlayerStyleData): PlayerStyle = data.fromData()

        @JvmStatic
        fun toData(style: PlayerStyle): PlayerStyleData = style.toData()

        /**
         * Renamed so they don't clash on the JVM with fromData(data) and toData(style), which
         * share their signatures.
         */
        @JvmName("fromDataExt")
        fun PlayerStyleData.fromData(): PlayerStyle {
            // A null id becomes -1; styleConfig, diyConfig and minVersion aren't passed, so style
            // is DEFAULT_STYLE.
            val playerStyle =
                PlayerStyle(this.id ?: -1, this.name, this.zipMd5, this.zipUrl, statusBarColor = this.statusBarColor, type = this.type, isAiStyle = this.isAiStyle)
            playerStyle.from = this.from
            return playerStyle
        }

        @JvmName("toDataExt")
        fun PlayerStyle.toData(): PlayerStyleData {
            // style, diyConfig and minVersion aren't passed, so a round trip drops them.
            val data = PlayerStyleData(
                id = this.id,
                name = this.name,
                type = this.type,
                zipUrl = this.url,
                zipMd5 = this.md5,
                isAiStyle = this.isAiStyle,
                statusBarColor = this.statusBarColor
            )
            data.from = this.from
            return data
        }
    }

    /**
     * Gson skips transient fields, so from is set only by code, as in both converters.
     */
    @Transient
    var from = 0  //外部传入来源（可选）

    @Transient
    var styleConfig = styleConfig  //播放器样式切换器配置

    @SerializedName("diyConfig")
    var diyConfig: DiyStyleConfig? = diyConfig  //diy播放器样式配置

    fun getOptionConfig(key: String): OptionConfig? {
        return diyConfig?.optionConfig?.get(key)
    }

    fun getOptionConfigValue(key: String, default: String): String {
        // A missing diyConfig, map or key, or an empty value, all yield default.
        return diyConfig?.optionConfig?.get(key)?.value?.ifEmpty { default } ?: default
    }

    fun setDiyStyleConfig(key: String, config: OptionConfig) {
        if (diyConfig == null) {
            diyConfig = DiyStyleConfig()
        }
        // Skipped if the config has no map; an existing key is replaced.
        diyConfig?.optionConfig?.put(key, config)
    }

    fun setDiyStyleConfig(optionConfig: Map<String, OptionConfig>) {
        if (diyConfig == null) {
            diyConfig = DiyStyleConfig()
        }
        diyConfig?.optionConfig?.putAll(optionConfig)
    }

    fun getStyleType(): Int {
        return styleConfig?.style ?: style
    }
}
