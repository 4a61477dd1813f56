/*
 * Holds the tjreport, abt, trace and ext arguments, loading them from a string map (the map
 * constructor) or a Bundle (loadFromBundle) and writing them out through fillBundle, toBundle and
 * toMap. ext is kept as an ExtArgsStack. When the plain ext entry gives nothing usable, the
 * enc_ext string is parsed instead. On output the stack is written both as a Parcelable and as its
 * enc_ext string, so either form can restore it. Most methods first test a bit of
 * SwordSwitches.switches1 and return SwordProxy's result when it reports isSupported. The
 * companion's static helpers write the same keys onto a Bundle without needing an instance.
 */
package com.tencent.qqmusiccar.v2.fragment

import android.os.Bundle
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

class UIArgs {

    /**
     * Read from and written to the lowercase tjreport key; fillBundle skips it when blank.
     */
    var tjReport: String? = null

    var abt: String? = null

    /**
     * Backing value for trace; null makes trace fall back to extArgs. The trace setter takes a
     * non-null String, so only updateTrace, fillCloudValue and loadFromBundle can reset it to
     * null.
     */
    private var traceRaw: String? = null

    /**
     * Only fillCloudValue and loadFromBundle replace it, and it can end up null when neither ext
     * nor enc_ext yields arguments.
     */
    var extArgs: ExtArgsStack? = null
        private set

    /**
     * Taken from the TIPS_ID key. The map path uses toIntOrNull, so a missing or non-numeric value
     * gives 0; the Bundle path uses getInt with default 0.
     */
    private var tipsId = 0

    /**
     * 跳转链路信息，未设置时取 extArgs 的 getTrace()
     */
    var trace: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[897].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 7179)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            // An explicit traceRaw wins even when empty; next comes the trace inside extArgs, then
            // an empty string. For example, traceRaw "" returns "" without consulting extArgs.
            return traceRaw ?: extArgs?.getTrace() ?: ""
        }
        set(value) {
            traceRaw = value
        }

    constructor(map: Map<String, String>?) {
        // A null map leaves every field at its default.
        fillCloudValue(map)
    }

    private fun fillCloudValue(map: Map<String, String>?) {
        if (map != null) {
            abt = map["abt"]
            traceRaw = map["trace"]
            tjReport = map["tjreport"]

            val ext = map["ext"]
            // ExtArgsStack.from is called even when "ext" is absent, so its null handling decides
            // what extArgs holds here.
            extArgs = ExtArgsStack.from(ext)
            // A non-numeric value such as "abc" becomes 0 instead of throwing.
            tipsId = map["com.tencent.qqmusic.business.push.TIPS_ID"]?.toIntOrNull() ?: 0

            // 没有 ext 或 hasNoArgs() 成立时，改从 enc_ext 解析
            if (extArgs == null || extArgs!!.hasNoArgs()) {
                // If enc_ext is missing or blank this sets extArgs to null, so an ExtArgsStack
                // that had no args is dropped.
                extArgs = parseEncExt(map["enc_ext"])
            }
        }
    }

    /**
     * Fallback for loadFromBundle. It returns null for a null Bundle or one without an enc_ext
     * key; otherwise it returns whatever parseEncExt gives for that string.
     */
    private fun parseExtArgs(bundle: Bundle?): ExtArgsStack? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[899].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(bundle, this, 7193)
            if (proxyResult.isSupported) {
                return proxyResult.result as ExtArgsStack?
            }
        }
        return bundle?.let {
            if (it.containsKey("enc_ext")) {
                parseEncExt(it.getString("enc_ext"))
            } else {
                null
            }
        }
    }

    private fun parseEncExt(encExt: String?): ExtArgsStack? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[899].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(encExt, this, 7194)
            if (proxyResult.isSupported) {
                return proxyResult.result as ExtArgsStack?
            }
        }
        // Blank or null input is never passed to ExtArgsStack.fromEncExt.
        return if (!encExt.isNullOrBlank()) ExtArgsStack.fromEncExt(encExt) else null
    }

    /**
     * Writes into the passed Bundle, mutating it, or into a new one when null, and returns that
     * Bundle. Null or blank fields are skipped, so any value the Bundle already had under those
     * keys remains.
     */
    fun fillBundle(bundle: Bundle?): Bundle {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[898].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(bundle, this, 7190)
            if (proxyResult.isSupported) {
                return proxyResult.result as Bundle
            }
        }
        val target = bundle ?: Bundle()
        if (!abt.isNullOrBlank()) {
            target.putString("abt", abt)
        }
        // Uses traceRaw, not the trace getter, so a trace found only inside extArgs is not copied
        // to the trace key.
        if (!traceRaw.isNullOrBlank()) {
            target.putString("trace", traceRaw)
        }
        if (!tjReport.isNullOrBlank()) {
            target.putString("tjreport", tjReport)
        }
        // ext and enc_ext are written only when extArgs.hasArgs() is true. A missing
        // toEncExtString() becomes an empty enc_ext.
        if (extArgs?.hasArgs() == true) {
            // Stored in both forms: the Parcelable under ext is read back by loadFromBundle's
            // getParcelable, and the enc_ext string is what parseExtArgs falls back to.
            target.putParcelable("ext", extArgs)
            target.putString(
                "enc_ext",
                extArgs?.toEncExtString() ?: ""
            )
        }
        return target
    }

    fun toBundle(): Bundle {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[898].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 7191)
            if (proxyResult.isSupported) {
                return proxyResult.result as Bundle
            }
        }
        // Equivalent to fillBundle on an empty Bundle, so the result holds only the non-blank
        // fields and ext when it has args.
        return fillBundle(Bundle())
    }

    fun toMap(): Map<String, String> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[898].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 7192)
            if (proxyResult.isSupported) {
                return proxyResult.result as Map<String, String>
            }
        }
        // Unlike fillBundle, this always returns all five keys, using empty strings for missing
        // values. trace goes through its getter, so the extArgs fallback applies here, and ext is
        // written as the text of toMergedJson() rather than a Parcelable.
        return mapOf(
            "tjreport" to (tjReport ?: ""),
            "abt" to (abt ?: ""),
            "trace" to trace,
            "enc_ext" to (encExt ?: ""),
            "ext" to (extArgs?.toMergedJson()?.toString() ?: ""),
        )
    }

    /**
     * extArgs 对应的 enc_ext 值
     */
    val encExt: String?
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[897].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 7184)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String?
                }
            }
            // Null when extArgs is null; otherwise whatever toEncExtString() returns.
            return extArgs?.toEncExtString()
        }

    /**
     * Leaves every field at its default until loadFromBundle or the update methods fill it.
     */
    constructor()

    fun loadFromBundle(bundle: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[898].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(bundle, this, 7185)
            if (proxyResult.isSupported) {
                return
            }
        }
        // A null Bundle changes nothing. Otherwise each field is overwritten, and getString
        // returns null for an absent key, so a previous value is lost when its key is missing.
        if (bundle != null) {
            abt = bundle.getString("abt")
            traceRaw = bundle.getString("trace")
            tjReport = bundle.getString("tjreport")
            extArgs = bundle.getParcelable<ExtArgsStack?>("ext")
            tipsId = bundle.getInt("com.tencent.qqmusic.business.push.TIPS_ID", 0)

            // 没有 ext 或 hasNoArgs() 成立时，改从 enc_ext 解析
            if (extArgs == null || extArgs!!.hasNoArgs()) {
                // As on the map path, a Bundle without a usable enc_ext leaves extArgs null here.
                extArgs = parseExtArgs(bundle)
            }
        }
    }

    /** Replaces the abt (experiment) value, e.g. with the one of the shelf the page shows. */
    fun updateAbt(abt: String?) {
        this.abt = abt
    }

    /** Replaces the raw trace; [trace] falls back to extArgs again when it is null. */
    fun updateTrace(trace: String?) {
        this.traceRaw = trace
    }

    /** Replaces the tjreport value. */
    fun updateTjReport(tjReport: String?) {
        this.tjReport = tjReport
    }

    /**
     * These static helpers write the same keys as fillBundle. Unlike fillBundle, they store ext
     * and enc_ext whenever extArgs is non-null, without checking hasArgs().
     */
    companion object {
        @JvmStatic
        fun create(tjReport: String?, abt: String?, trace: String?, extArgs: ExtArgsStack?): Bundle {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[719].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        tjReport,
                        abt,
                        trace,
                        extArgs
                    ), this, 5755
                )
                if (proxyResult.isSupported) {
                    return proxyResult.result as Bundle
                }
            }
            // Starts from a fresh Bundle, so only non-blank strings and a non-null extArgs appear
            // in the result.
            val bundle = Bundle()
            if (!tjReport.isNullOrBlank()) {
                bundle.putString("tjreport", tjReport)
            }
            if (!abt.isNullOrBlank()) {
                bundle.putString("abt", abt)
            }
            if (!trace.isNullOrBlank()) {
                bundle.putString("trace", trace)
            }
            if (extArgs != null) {
                bundle.putParcelable("ext", extArgs)
            }
            if (extArgs != null) {
                // The toEncExtString() result is stored as is, without the empty-string
                // substitution fillBundle applies.
                bundle.putString("enc_ext", extArgs.toEncExtString())
            }
            return bundle
        }

        @JvmStatic
        fun withAll(
            bundle: Bundle?,
            tjReport: String?,
            abt: String?,
            trace: String?,
            extArgs: ExtArgsStack?
        ): Bundle {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[719].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        bundle,
                        tjReport,
                        abt,
                        trace,
                        extArgs
                    ), this, 5754
                )
                if (proxyResult.isSupported) {
                    return proxyResult.result as Bundle
                }
            }

            // Writes onto the caller's Bundle, or a new one. A null or blank argument leaves any
            // existing value under that key in place; for example, a Bundle already holding abt
            // keeps it when abt is blank.
            val target = bundle ?: Bundle()
            if (!tjReport.isNullOrBlank()) {
                target.putString("tjreport", tjReport)
            }
            if (!abt.isNullOrBlank()) {
                target.putString("abt", abt)
            }
            if (!trace.isNullOrBlank()) {
                target.putString("trace", trace)
            }
            if (extArgs != null) {
                target.putParcelable("ext", extArgs)
            }
            if (extArgs != null) {
                target.putString(
                    "enc_ext",
                    extArgs.toEncExtString()
                )
            }
            return target
        }

        @JvmStatic
        fun withExtArgs(bundle: Bundle?, extArgs: ExtArgsStack?): Bundle {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[719].toInt() shr 3 and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf(bundle, extArgs), this, 5756)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Bundle
                }
            }
            // A null extArgs returns the Bundle unchanged, keeping any ext and enc_ext entries it
            // already had.
            val target = bundle ?: Bundle()
            if (extArgs != null) {
                target.putParcelable("ext", extArgs)
            }
            if (extArgs != null) {
                target.putString(
                    "enc_ext",
                    extArgs.toEncExtString()
                )
            }
            return target
        }

        @JvmStatic
        fun withTjReport(bundle: Bundle?, tjReport: String?): Bundle {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[718].toInt() shr 5 and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf(bundle, tjReport), this, 5750)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Bundle
                }
            }
            // Touches only the tjreport key, and only for a non-blank value; the same Bundle
            // instance is returned so calls can be chained.
            val target = bundle ?: Bundle()
            if (!tjReport.isNullOrBlank()) {
                target.putString("tjreport", tjReport)
            }
            return target
        }

        @JvmStatic
        fun withTrace(bundle: Bundle?, trace: String?): Bundle {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[718].toInt() shr 6 and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf(bundle, trace), this, 5751)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Bundle
                }
            }
            // Same pattern for the trace key: a blank or null trace leaves the Bundle as it was.
            val target = bundle ?: Bundle()
            if (!trace.isNullOrBlank()) {
                target.putString("trace", trace)
            }
            return target
        }

        @JvmStatic
        fun withAbt(bundle: Bundle?, abt: String?): Bundle {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[718].toInt() shr 7 and 1) > 0) {
                val proxyResult =
                    SwordProxy.proxyMoreArgs(arrayOf(bundle, abt), this, 5752)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Bundle
                }
            }
            // Same pattern for the abt key: a blank or null abt leaves the Bundle as it was.
            val target = bundle ?: Bundle()
            if (!abt.isNullOrBlank()) {
                target.putString("abt", abt)
            }
            return target
        }
    }
}
