/*
 * Describes the common configuration payload as a Gson-mapped data model, where each constructor
 * property is bound to a JSON key through @SerializedName. Several Kotlin names differ from their
 * keys, such as sqTapeConfig for sqLiteConfig, tryPlayVoiceConfig for blockVoiceInfos and
 * galaxy3Config for atmos3Config. The two body properties, fromNet and openId, hold extra state
 * that the generated data-class members ignore.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.config.DomainConfig
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem

@Keep
data class CommonConfig(

    /**
     * 全景声配置文件
     */
    @SerializedName("atmosConfig")
    var atmosConfig: List<FileConfig> = emptyList(),

    /**
     * 客户端参数
     */
    @SerializedName("clientParams")
    var clientParams: ClientParams? = null,

    /**
     * 优享配置
     */
    @SerializedName("excellentConfig")
    var excellentConfig: ExcellentConfig? = null,

    /**
     * 母带配置
     */
    @SerializedName("masterTapeConfig")
    var masterTapeConfig: MasterTapeConfig? = null,


    /**
     * SQ母带
     */
    @SerializedName("sqLiteConfig")
    var sqTapeConfig: MasterTapeConfig? = null,

    /**
     * vip图标
     */
    @SerializedName("vipIcon")
    var vipIcon: VipIcon? = null,

    /**
     * 会员权益配置
     */
    @SerializedName("vipProfit")
    var vipProfitConfig: VipProfitConfig? = null,

    /**
     * 音量配置
     */
    @SerializedName("volume")
    var volume: Volume? = null,

    /**
     * 音效配置
     */
    @SerializedName("soundEffectinfos")
    var soundEffectList: List<SoundEffectItem>? = null,

    /**
     * 定制音效
     */
    @SerializedName("customSoundEffects")
    var customSoundEffects: List<SoundEffectItem>? = null,

    /**
     * 试听配置
     */
    @SerializedName("blockVoiceInfos")
    var tryPlayVoiceConfig: TryPlayVoiceHintConfig? = null,

    /**
     * App配置
     */
    @SerializedName("appClientParams")
    var appClientParams: JsonObject = JsonObject(),

    /**
     * 图片域名替换配置
     */
    @SerializedName("picRegReplaceConfig")
    var domainConfigs: Map<String,DomainConfig>? = null,

    /**
     * 多轨效果文件
     */
    @SerializedName("multiTracksEffect")
    val multiTracksEffect:FileConfig?=null,

    /**
     * 全景声音效
     */
    @SerializedName(value = "atmos3Config")
    val galaxy3Config: FileConfig? = null,

    /**
     * DTSX解码配置
     */
    @SerializedName(value = "dtsxFile")
    val dtsxConfig: FileConfig? = null,

    /**
     * Quality 1.0
     */
    @SerializedName(value = "customAtmosConfig")
    val customQuality1Config: FileConfig? = null,

    /**
     * 切歌过渡配置
     */
    @SerializedName("switchSong")
    var playerTransitionItems: List<PlayerTransitionItem>? = null,

    @SerializedName("appUniteConfigs")
    var appUniteConfigs: Map<String, String>? = null
) {

    /**
     * 是否来自网络
     */
    var fromNet: Boolean = false

    // Like fromNet, this is declared in the class body rather than the constructor. It is
    // therefore left out of the generated equals, hashCode, toString and copy. A copy() gets the
    // default value here, so the caller must set it again.
    var openId: String = ""

}
