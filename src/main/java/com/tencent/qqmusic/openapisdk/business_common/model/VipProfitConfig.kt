/*
 * Holds a set of nullable VipProfitFlag values, one per feature key. Gson fills them from JSON
 * through the @SerializedName keys on private backing fields, and the constructor can also build
 * them, since every parameter defaults to null. Twenty-five of the flags are exposed through
 * read-only properties and componentN functions. The class also supplies data-class style copy,
 * equals, hashCode and toString over those same 25 backing fields. Every public member follows one
 * pattern: it reads SwordSwitches.switches5, tests one bit of one element, and if the bit is set
 * hands the call to SwordProxy with its own number; it runs its own body only when the array is
 * null, the bit is clear or the proxy result is not supported.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class VipProfitConfig(
    vipQuku: VipProfitFlag? = null,
    downloadAccess: VipProfitFlag? = null,
    digitalAlbumPlay: VipProfitFlag? = null,
    dolbySound: VipProfitFlag? = null,
    excellentSound: VipProfitFlag? = null,
    masterSound: VipProfitFlag? = null,
    atmosSound: VipProfitFlag? = null,
    dolbyVision: VipProfitFlag? = null,
    hires: VipProfitFlag? = null,
    sq: VipProfitFlag? = null,
    sqSr: VipProfitFlag? = null,
    vipSoundEffect: VipProfitFlag? = null,
    mv1080p: VipProfitFlag? = null,
    mv4k: VipProfitFlag? = null,
    smartDevice: VipProfitFlag? = null,
    honorIcon: VipProfitFlag? = null,
    audioVip: VipProfitFlag? = null,
    accom: VipProfitFlag? = null,
    vinyl: VipProfitFlag? = null,
    hq: VipProfitFlag? = null,
    dts: VipProfitFlag? = null,
    masterSRSound: VipProfitFlag? = null,
    voyage: VipProfitFlag? = null,
    flac51: VipProfitFlag? = null,
    CUSTOM1: VipProfitFlag? = null,
    carefreePlay: VipProfitFlag? = null,
    carefreeDownload: VipProfitFlag? = null,
    pureMusic: VipProfitFlag? = null,
    highSound: VipProfitFlag? = null,
    silkSound: VipProfitFlag? = null,
    dtsSound: VipProfitFlag? = null,
    hiresSound: VipProfitFlag? = null,
    koalaDolby: VipProfitFlag? = null,
    koalaDts: VipProfitFlag? = null,
    koalaDtsAutoWear: VipProfitFlag? = null,
    starVip: VipProfitFlag? = null,
    superQuality: VipProfitFlag? = null,
    superQualityV2: VipProfitFlag? = null,
    qmReversing: VipProfitFlag? = null,
    qmRecording: VipProfitFlag? = null,
    qmArrangement: VipProfitFlag? = null,
    starMusic: VipProfitFlag? = null,
    soloDts: VipProfitFlag? = null,
    immersiveSound: VipProfitFlag? = null,
) : Config() {

    // Flags of further features, read from the keys of the same names.
    @SerializedName("carefreePlay")
    private val carefreePlayValue: VipProfitFlag? = carefreePlay

    @SerializedName("carefreeDownload")
    private val carefreeDownloadValue: VipProfitFlag? = carefreeDownload

    @SerializedName("pureMusic")
    private val pureMusicValue: VipProfitFlag? = pureMusic

    @SerializedName("highSound")
    private val highSoundValue: VipProfitFlag? = highSound

    @SerializedName("silkSound")
    private val silkSoundValue: VipProfitFlag? = silkSound

    // dtsSound is its own key, separate from dts further down, and fills its own field; neither
    // value stands in for the other when one is missing.
    @SerializedName("dtsSound")
    private val dtsSoundValue: VipProfitFlag? = dtsSound

    @SerializedName("hiresSound")
    private val hiresSoundValue: VipProfitFlag? = hiresSound

    @SerializedName("koalaDolby")
    private val koalaDolbyValue: VipProfitFlag? = koalaDolby

    @SerializedName("koalaDts")
    private val koalaDtsValue: VipProfitFlag? = koalaDts

    @SerializedName("koalaDtsAutoWear")
    private val koalaDtsAutoWearValue: VipProfitFlag? = koalaDtsAutoWear

    @SerializedName("starVip")
    private val starVipValue: VipProfitFlag? = starVip

    // superQuality and superQualityV2 are two distinct keys filling two separate fields, and a
    // payload carrying only one of them leaves the other null.
    @SerializedName("superQuality")
    private val superQualityValue: VipProfitFlag? = superQuality

    @SerializedName("superQualityV2")
    private val superQualityV2Value: VipProfitFlag? = superQualityV2

    @SerializedName("qmReversing")
    private val qmReversingValue: VipProfitFlag? = qmReversing

    @SerializedName("qmRecording")
    private val qmRecordingValue: VipProfitFlag? = qmRecording

    @SerializedName("qmArrangement")
    private val qmArrangementValue: VipProfitFlag? = qmArrangement

    @SerializedName("starMusic")
    private val starMusicValue: VipProfitFlag? = starMusic

    @SerializedName("soloDts")
    private val soloDtsValue: VipProfitFlag? = soloDts

    @SerializedName("immersiveSound")
    private val immersiveSoundValue: VipProfitFlag? = immersiveSound


    // From here on, each backing field pairs with one of the 25 public getters below. The Value
    // suffix lets the public property keep the plain name. Gson reads and writes this private
    // field directly, so parsing never goes through the getters or their proxy check.
    @SerializedName("vipQuku")
    private val vipQukuValue: VipProfitFlag? = vipQuku

    @SerializedName("downloadAccess")
    private val downloadAccessValue: VipProfitFlag? = downloadAccess

    @SerializedName("digitalAlbumPlay")
    private val digitalAlbumPlayValue: VipProfitFlag? = digitalAlbumPlay

    @SerializedName("dolbySound")
    private val dolbySoundValue: VipProfitFlag? = dolbySound

    // The JSON key is excellentSound2, not the property name, so a payload carrying only
    // excellentSound leaves this field null. Renaming the Kotlin field is harmless, but changing
    // the annotation changes which key is parsed.
    @SerializedName("excellentSound2")
    private val excellentSoundValue: VipProfitFlag? = excellentSound

    @SerializedName("masterSound")
    private val masterSoundValue: VipProfitFlag? = masterSound

    @SerializedName("atmosSound")
    private val atmosSoundValue: VipProfitFlag? = atmosSound

    @SerializedName("dolbyVision")
    private val dolbyVisionValue: VipProfitFlag? = dolbyVision

    @SerializedName("hires")
    private val hiresValue: VipProfitFlag? = hires

    @SerializedName("sq")
    private val sqValue: VipProfitFlag? = sq

    // Read from the sqLite key. sqSr is only the Kotlin-side name; both the sqSr getter and
    // component11 return this field.
    @SerializedName("sqLite")
    private val sqSrValue: VipProfitFlag? = sqSr

    @SerializedName("vipSoundEffect")
    private val vipSoundEffectValue: VipProfitFlag? = vipSoundEffect

    @SerializedName("mv1080p")
    private val mv1080pValue: VipProfitFlag? = mv1080p

    @SerializedName("mv4k")
    private val mv4kValue: VipProfitFlag? = mv4k

    @SerializedName("smartDevice")
    private val smartDeviceValue: VipProfitFlag? = smartDevice

    @SerializedName("honorIcon")
    private val honorIconValue: VipProfitFlag? = honorIcon

    // Read from the bookVip key but exposed as audioVip, through the audioVip getter and
    // component17.
    @SerializedName("bookVip")
    private val audioVipValue: VipProfitFlag? = audioVip

    @SerializedName("accom")
    private val accomValue: VipProfitFlag? = accom

    @SerializedName("vinyl")
    private val vinylValue: VipProfitFlag? = vinyl

    @SerializedName("hq")
    private val hqValue: VipProfitFlag? = hq

    @SerializedName("dts")
    private val dtsValue: VipProfitFlag? = dts

    // Read from the masterLiteSound key and exposed as masterSRSound and component22.
    @SerializedName("masterLiteSound")
    private val masterSRSoundValue: VipProfitFlag? = masterSRSound

    // Read from the multiTracksEffect key and exposed under the unrelated name voyage, through the
    // voyage getter and component23.
    @SerializedName("multiTracksEffect")
    private val voyageValue: VipProfitFlag? = voyage

    @SerializedName("flac51")
    private val flac51Value: VipProfitFlag? = flac51

    // Read from the customAtmos key and exposed as CUSTOM1 and component25.
    @SerializedName("customAtmos")
    private val CUSTOM1Value: VipProfitFlag? = CUSTOM1

    /**
     * VIP特权 - 曲库
     */
    val vipQuku: VipProfitFlag?
        get() {
            // Reading switches5 once into a local means the null test and the indexing below see
            // the same array, even if the reference changes between reads. When the array is
            // non-null, indexing 447 throws if it holds fewer than 448 elements.
            val switches5 = SwordSwitches.switches5
            // Infix shr and and share one precedence and group left to right, so this is (element
            // shr 3) and 1, which picks bit 3. An element of 0x08 gives 8 shr 3 = 1, then 1 and 1
            // = 1 > 0, which routes to the proxy. An element of 0x07 gives 0 and falls through to
            // the field.
            if (switches5 != null && (switches5[447].toInt() shr 3 and 1) > 0) {
                // A getter has no parameter, so the argument slot is null; this and the number
                // 48380 go along with it. The getters, componentN functions, copy and toString use
                // 48380 to 48431 in that order. hashCode and equals use 48457 and 48459, and no
                // number repeats in the class.
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48380)
                // Only a supported result replaces the body. An unsupported one falls through to
                // the stored field, exactly as a clear bit or a null array does.
                if (result.isSupported) {
                    // The nullable cast lets a null result through as null, while a result of any
                    // other type throws ClassCastException.
                    return result.result as VipProfitFlag?
                }
            }
            // Default path: the value stored by Gson or by the constructor.
            return vipQukuValue
        }

    /**
     * VIP特权 - 下载特权
     */
    val downloadAccess: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 4 of element 447, one above vipQuku's bit. Across the getters the bit advances
            // by one per member and moves to the next element after bit 7.
            if (switches5 != null && (switches5[447].toInt() shr 4 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48381)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return downloadAccessValue
        }

    /**
     * VIP特权 - 数字专辑付费
     */
    val digitalAlbumPlay: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 5 of element 447 with number 48382; a clear bit returns the digitalAlbumPlay
            // field.
            if (switches5 != null && (switches5[447].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48382)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return digitalAlbumPlayValue
        }

    /**
     * VIP特权 - 杜比
     */
    val dolbySound: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 6 of element 447 with number 48383.
            if (switches5 != null && (switches5[447].toInt() shr 6 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48383)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return dolbySoundValue
        }

    /**
     * VIP特权 - 超清
     */
    val excellentSound: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 7 is the last bit of element 447 used here. An element with its top bit set
            // still yields 1 whatever its sign after toInt, because and 1 keeps only the lowest
            // bit of the shifted value.
            if (switches5 != null && (switches5[447].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48384)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            // Returns the field parsed from excellentSound2, not from an excellentSound key.
            return excellentSoundValue
        }

    /**
     * VIP特权 - 臻品母带
     */
    val masterSound: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // masterSound starts element 448 at bit 0, so no shift is needed and the test is just
            // element and 1.
            if (switches5 != null && (switches5[448].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48385)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return masterSoundValue
        }

    /**
     * VIP特权 - 臻品全景声
     */
    val atmosSound: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 1 of element 448 with number 48386.
            if (switches5 != null && (switches5[448].toInt() shr 1 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48386)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return atmosSoundValue
        }

    /**
     * VIP特权 - 杜比视界
     */
    val dolbyVision: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 2 of element 448 with number 48387.
            if (switches5 != null && (switches5[448].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48387)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return dolbyVisionValue
        }

    /**
     * VIP特权 - Hi-Res
     */
    val hires: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 3 of element 448 with number 48388.
            if (switches5 != null && (switches5[448].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48388)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return hiresValue
        }

    /**
     * VIP特权 - 无损
     */
    val sq: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 4 of element 448 with number 48389.
            if (switches5 != null && (switches5[448].toInt() shr 4 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48389)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return sqValue
        }

    /**
     * VIP特权 - 无损Lite版
     */
    val sqSr: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 5 of element 448; the fallback is the field read from sqLite.
            if (switches5 != null && (switches5[448].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48390)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return sqSrValue
        }

    /**
     * VIP特权 - 音效
     */
    @Deprecated("")
    val vipSoundEffect: VipProfitFlag?
        get() {
            // The empty deprecation message makes callers see a warning, but the getter still goes
            // through its own gate (bit 6 of element 448) and returns its field like the others.
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[448].toInt() shr 6 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48391)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return vipSoundEffectValue
        }

    /**
     * VIP特权 - 1080P MV
     */
    val mv1080p: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 7 of element 448, the last bit used in that element.
            if (switches5 != null && (switches5[448].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48392)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return mv1080pValue
        }

    /**
     * VIP特权 - 4K MV
     */
    val mv4k: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // mv4k starts element 449 at bit 0 with number 48393.
            if (switches5 != null && (switches5[449].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48393)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return mv4kValue
        }

    /**
     * VIP特权 - 智能硬件
     */
    val smartDevice: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 1 of element 449 with number 48394.
            if (switches5 != null && (switches5[449].toInt() shr 1 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48394)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return smartDeviceValue
        }

    /**
     * VIP特权 - 荣誉图标
     */
    val honorIcon: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 2 of element 449 with number 48395.
            if (switches5 != null && (switches5[449].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48395)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return honorIconValue
        }

    /**
     * VIP特权 - 听书VIP
     */
    val audioVip: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 3 of element 449; the fallback is the field read from the bookVip key.
            if (switches5 != null && (switches5[449].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48396)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return audioVipValue
        }

    /**
     * VIP特权 - 伴奏
     */
    val accom: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 4 of element 449 with number 48397.
            if (switches5 != null && (switches5[449].toInt() shr 4 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48397)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return accomValue
        }

    /**
     * VIP特权 - 黑胶
     */
    val vinyl: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 5 of element 449 with number 48398.
            if (switches5 != null && (switches5[449].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48398)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return vinylValue
        }

    /**
     * VIP特权 - 高品质
     */
    val hq: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 6 of element 449 with number 48399.
            if (switches5 != null && (switches5[449].toInt() shr 6 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48399)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return hqValue
        }

    /**
     * VIP特权 - DTS
     */
    val dts: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 7 of element 449 with number 48400; this getter returns the dts field, not
            // dtsSound.
            if (switches5 != null && (switches5[449].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48400)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return dtsValue
        }

    /**
     * VIP特权 - 臻品母带Lite版
     */
    val masterSRSound: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // masterSRSound starts element 450 at bit 0; the fallback is the field read from
            // masterLiteSound.
            if (switches5 != null && (switches5[450].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48401)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return masterSRSoundValue
        }

    /**
     * VIP特权 - 多音轨音效
     */
    val voyage: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 1 of element 450; the fallback is the field read from multiTracksEffect.
            if (switches5 != null && (switches5[450].toInt() shr 1 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48402)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return voyageValue
        }

    /**
     * VIP特权 - 5.1声道
     */
    val flac51: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 2 of element 450 with number 48403.
            if (switches5 != null && (switches5[450].toInt() shr 2 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48403)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return flac51Value
        }

    /**
     * VIP特权 - 自定义全景声
     */
    val CUSTOM1: VipProfitFlag?
        get() {
            val switches5 = SwordSwitches.switches5
            // Bit 3 of element 450, the last getter bit. The component functions carry on from bit
            // 4 of the same element.
            if (switches5 != null && (switches5[450].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48404)
                if (result.isSupported) {
                    return result.result as VipProfitFlag?
                }
            }
            return CUSTOM1Value
        }

    // component1 to component25 let a caller destructure the config in constructor order, as in
    // val (quku, download) = config; naming more than 25 fails to compile. component1 returns the
    // same field as the vipQuku getter but through its own gate, bit 4 of element 450 with number
    // 48405. The property and the component can therefore take different paths when only one of
    // the two bits is set.
    operator fun component1(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[450].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48405)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return vipQukuValue
    }

    // component2 returns the downloadAccess field through bit 5 of element 450 with number 48406.
    operator fun component2(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[450].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48406)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return downloadAccessValue
    }

    operator fun component3(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[450].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48407)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return digitalAlbumPlayValue
    }

    // component4 uses bit 7 of element 450, the last bit of that element.
    operator fun component4(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[450].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48408)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return dolbySoundValue
    }

    // component5 starts element 451 and returns the field parsed from excellentSound2.
    operator fun component5(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48409)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return excellentSoundValue
    }

    operator fun component6(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48410)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return masterSoundValue
    }

    operator fun component7(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48411)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return atmosSoundValue
    }

    operator fun component8(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48412)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return dolbyVisionValue
    }

    operator fun component9(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48413)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return hiresValue
    }

    operator fun component10(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48414)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return sqValue
    }

    // component11 returns the field read from sqLite, the same one the sqSr getter returns.
    operator fun component11(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48415)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return sqSrValue
    }

    operator fun component12(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[451].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48416)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return vipSoundEffectValue
    }

    // component13 starts element 452 at bit 0 with number 48417.
    operator fun component13(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48417)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return mv1080pValue
    }

    operator fun component14(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48418)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return mv4kValue
    }

    operator fun component15(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48419)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return smartDeviceValue
    }

    operator fun component16(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48420)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return honorIconValue
    }

    // component17 returns the field read from bookVip, under the audioVip position.
    operator fun component17(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48421)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return audioVipValue
    }

    operator fun component18(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48422)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return accomValue
    }

    operator fun component19(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48423)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return vinylValue
    }

    operator fun component20(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[452].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48424)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return hqValue
    }

    // component21 starts element 453 and returns the dts field.
    operator fun component21(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[453].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48425)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return dtsValue
    }

    operator fun component22(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[453].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48426)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return masterSRSoundValue
    }

    operator fun component23(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[453].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48427)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return voyageValue
    }

    operator fun component24(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[453].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48428)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return flac51Value
    }

    // component25 is the last component, at bit 4 of element 453. Bits 5 and 6 of that element go
    // to copy and toString.
    operator fun component25(): VipProfitFlag? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[453].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48429)
            if (result.isSupported) {
                return result.result as VipProfitFlag?
            }
        }
        return CUSTOM1Value
    }

    // Builds a new config with any of the 25 flags replaced; for example, copy(hq = flag) keeps
    // the other 24 from this instance. The defaults read the backing fields directly, not the
    // getters, so a proxied getter does not change what copy inherits.
    fun copy(
        vipQuku: VipProfitFlag? = this.vipQukuValue,
        downloadAccess: VipProfitFlag? = this.downloadAccessValue,
        digitalAlbumPlay: VipProfitFlag? = this.digitalAlbumPlayValue,
        dolbySound: VipProfitFlag? = this.dolbySoundValue,
        excellentSound: VipProfitFlag? = this.excellentSoundValue,
        masterSound: VipProfitFlag? = this.masterSoundValue,
        atmosSound: VipProfitFlag? = this.atmosSoundValue,
        dolbyVision: VipProfitFlag? = this.dolbyVisionValue,
        hires: VipProfitFlag? = this.hiresValue,
        sq: VipProfitFlag? = this.sqValue,
        sqSr: VipProfitFlag? = this.sqSrValue,
        vipSoundEffect: VipProfitFlag? = this.vipSoundEffectValue,
        mv1080p: VipProfitFlag? = this.mv1080pValue,
        mv4k: VipProfitFlag? = this.mv4kValue,
        smartDevice: VipProfitFlag? = this.smartDeviceValue,
        honorIcon: VipProfitFlag? = this.honorIconValue,
        audioVip: VipProfitFlag? = this.audioVipValue,
        accom: VipProfitFlag? = this.accomValue,
        vinyl: VipProfitFlag? = this.vinylValue,
        hq: VipProfitFlag? = this.hqValue,
        dts: VipProfitFlag? = this.dtsValue,
        masterSRSound: VipProfitFlag? = this.masterSRSoundValue,
        voyage: VipProfitFlag? = this.voyageValue,
        flac51: VipProfitFlag? = this.flac51Value,
        CUSTOM1: VipProfitFlag? = this.CUSTOM1Value,
    ): VipProfitConfig {
        // Bit 5 of element 453 gates copy. When it is set, all 25 arguments go to proxyMoreArgs
        // packed in one array in constructor order, with number 48430.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[453].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    vipQuku, downloadAccess, digitalAlbumPlay, dolbySound, excellentSound, masterSound,
                    atmosSound, dolbyVision, hires, sq, sqSr, vipSoundEffect, mv1080p, mv4k, smartDevice,
                    honorIcon, audioVip, accom, vinyl, hq, dts, masterSRSound, voyage, flac51, CUSTOM1
                ),
                this,
                48430
            )
            if (result.isSupported) {
                // The cast is to non-null VipProfitConfig, so a supported null result throws
                // instead of returning null.
                return result.result as VipProfitConfig
            }
        }
        // The arguments are positional, so their order must match the first 25 constructor
        // parameters. All of them share one type, so swapping two would compile and move flags
        // between features.
        return VipProfitConfig(
            vipQuku, downloadAccess, digitalAlbumPlay, dolbySound, excellentSound, masterSound,
            atmosSound, dolbyVision, hires, sq, sqSr, vipSoundEffect, mv1080p, mv4k, smartDevice,
            honorIcon, audioVip, accom, vinyl, hq, dts, masterSRSound, voyage, flac51, CUSTOM1
        )
    }

    // Returns true at once on identity, then requires other to be a VipProfitConfig (subclasses
    // pass the is check). It then compares the 25 backing fields with ==, which calls
    // VipProfitFlag.equals and treats two nulls as equal.
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        // Bit 2 of element 457 with number 48459. Unlike the other members, this call forwards
        // other as the argument, so the proxy receives the object being compared.
        if (switches5 != null && (switches5[457].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 48459)
            if (result.isSupported) {
                // The cast to non-null Boolean means a supported null result throws rather than
                // returning.
                return result.result as Boolean
            }
        }
        // The field list here must stay the same as in hashCode, so that two configs that compare
        // equal keep equal hash codes.
        return this === other || (other is VipProfitConfig &&
                vipQukuValue == other.vipQukuValue &&
                downloadAccessValue == other.downloadAccessValue &&
                digitalAlbumPlayValue == other.digitalAlbumPlayValue &&
                dolbySoundValue == other.dolbySoundValue &&
                excellentSoundValue == other.excellentSoundValue &&
                masterSoundValue == other.masterSoundValue &&
                atmosSoundValue == other.atmosSoundValue &&
                dolbyVisionValue == other.dolbyVisionValue &&
                hiresValue == other.hiresValue &&
                sqValue == other.sqValue &&
                sqSrValue == other.sqSrValue &&
                vipSoundEffectValue == other.vipSoundEffectValue &&
                mv1080pValue == other.mv1080pValue &&
                mv4kValue == other.mv4kValue &&
                smartDeviceValue == other.smartDeviceValue &&
                honorIconValue == other.honorIconValue &&
                audioVipValue == other.audioVipValue &&
                accomValue == other.accomValue &&
                vinylValue == other.vinylValue &&
                hqValue == other.hqValue &&
                dtsValue == other.dtsValue &&
                masterSRSoundValue == other.masterSRSoundValue &&
                voyageValue == other.voyageValue &&
                flac51Value == other.flac51Value &&
                CUSTOM1Value == other.CUSTOM1Value)
    }

    // Folds the 25 backing fields in the same order as equals, computing 31 times the running
    // value plus each field's hash, with 0 for a null field. Int arithmetic wraps on overflow
    // without error. With every field null the result is 0; with only vipQukuValue set to hash h,
    // the result is h multiplied by 31 twenty-four times, wrapped to 32 bits.
    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        // Bit 0 of element 457 with number 48457; a supported result must be a non-null Int.
        if (switches5 != null && (switches5[457].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48457)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // vipQukuValue seeds the running value and is multiplied by 31 once for each of the 24
        // fields after it. Moving a field in this chain changes the result for most configs.
        return (vipQukuValue?.hashCode() ?: 0)
            .times(31).plus(downloadAccessValue?.hashCode() ?: 0)
            .times(31).plus(digitalAlbumPlayValue?.hashCode() ?: 0)
            .times(31).plus(dolbySoundValue?.hashCode() ?: 0)
            .times(31).plus(excellentSoundValue?.hashCode() ?: 0)
            .times(31).plus(masterSoundValue?.hashCode() ?: 0)
            .times(31).plus(atmosSoundValue?.hashCode() ?: 0)
            .times(31).plus(dolbyVisionValue?.hashCode() ?: 0)
            .times(31).plus(hiresValue?.hashCode() ?: 0)
            .times(31).plus(sqValue?.hashCode() ?: 0)
            .times(31).plus(sqSrValue?.hashCode() ?: 0)
            .times(31).plus(vipSoundEffectValue?.hashCode() ?: 0)
            .times(31).plus(mv1080pValue?.hashCode() ?: 0)
            .times(31).plus(mv4kValue?.hashCode() ?: 0)
            .times(31).plus(smartDeviceValue?.hashCode() ?: 0)
            .times(31).plus(honorIconValue?.hashCode() ?: 0)
            .times(31).plus(audioVipValue?.hashCode() ?: 0)
            .times(31).plus(accomValue?.hashCode() ?: 0)
            .times(31).plus(vinylValue?.hashCode() ?: 0)
            .times(31).plus(hqValue?.hashCode() ?: 0)
            .times(31).plus(dtsValue?.hashCode() ?: 0)
            .times(31).plus(masterSRSoundValue?.hashCode() ?: 0)
            .times(31).plus(voyageValue?.hashCode() ?: 0)
            .times(31).plus(flac51Value?.hashCode() ?: 0)
            .times(31).plus(CUSTOM1Value?.hashCode() ?: 0)
    }

    // Gives a data-class style text of the 25 backing fields, with a null flag printed as null.
    // The labels use the Kotlin names, so the field read from excellentSound2 shows as
    // excellentSound= and the one read from multiTracksEffect shows as voyage=.
    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        // Bit 6 of element 453 with number 48431, the last bit used in that element.
        if (switches5 != null && (switches5[453].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 48431)
            if (result.isSupported) {
                // A supported result replaces the whole text and must be a non-null String.
                return result.result as String
            }
        }
        return "VipProfitConfig(vipQuku=$vipQukuValue, downloadAccess=$downloadAccessValue, digitalAlbumPlay=$digitalAlbumPlayValue, dolbySound=$dolbySoundValue, excellentSound=$excellentSoundValue, masterSound=$masterSoundValue, atmosSound=$atmosSoundValue, dolbyVision=$dolbyVisionValue, hires=$hiresValue, sq=$sqValue, sqSr=$sqSrValue, vipSoundEffect=$vipSoundEffectValue, mv1080p=$mv1080pValue, mv4k=$mv4kValue, smartDevice=$smartDeviceValue, honorIcon=$honorIconValue, audioVip=$audioVipValue, accom=$accomValue, vinyl=$vinylValue, hq=$hqValue, dts=$dtsValue, masterSRSound=$masterSRSoundValue, voyage=$voyageValue, flac51=$flac51Value, CUSTOM1=$CUSTOM1Value)"
    }

}
