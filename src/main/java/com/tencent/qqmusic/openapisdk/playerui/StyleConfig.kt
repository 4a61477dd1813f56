package com.tencent.qqmusic.openapisdk.playerui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.playerui.data.DiyConfig
import java.io.File

/**
 * Parsed player_style.json of a downloaded player style. files is not part of the json: the
 * parsers fill it with the files of the style directory, keyed by name without extension.
 */
@Keep
open class StyleConfig(
    @SerializedName("style")
    var style: Int = PlayerStyle.DEFAULT_STYLE,
    @SerializedName("vinyl")
    var vinyl: VinylConfig? = null,
    @SerializedName("lyric")
    var lyric: Lyric? = null,
    @SerializedName("diyConfig")
    var diyConfig: DiyConfig = DiyConfig(),
    @SerializedName("colorRange")
    var colorRange: Map<String, List<ColorRange>>? = null,
    @Transient
    var files: MutableMap<String, File>? = null,
) {
    override fun toString(): String {
        return "StyleConfig(style=$style, vinyl=$vinyl, lyric=$lyric, diyConfig=$diyConfig, files=${files?.keys})"
    }
}
