package com.tencent.qqmusicpad.hybrid

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * What a hybrid page opens: a Hippy page by its bundle's page name (key) or local bundle file, or a
 * web page by its address, which is also where a failed Hippy page falls back to; with the page's
 * parameters. Set up through its builder calls (key, params, url...).
 */
@Parcelize
data class HybridViewEntry(
    var pageName: String? = null,
    var url: String = "",
    var jsFilePath: String? = null,
    var extras: Bundle? = null,
    var revision: Long = 0L,
    var useCache: Boolean = true,
    var debug: Boolean = false,
    var vcKey: String? = null,
    var webViewTag: String? = null
) : Parcelable {

    /** The bundle a Hippy page comes from, named as its page. */
    val bundleName: String?
        get() = pageName

    /** The web address a Hippy page falls back to when it cannot load. */
    val downgradeUrl: String?
        get() = url.ifEmpty { null }

    fun isHippy(): Boolean = !pageName.isNullOrEmpty() || !jsFilePath.isNullOrEmpty()

    fun isWeb(): Boolean = !isHippy() && url.isNotEmpty()

    fun key(key: String): HybridViewEntry = apply { pageName = key }

    /** The page's parameters, given as a JSON object's text. */
    fun params(json: String): HybridViewEntry = apply {
        val bundle = Bundle()
        if (json.isNotEmpty()) {
            val obj = JSONObject(json)
            obj.keys().forEach { bundle.putString(it, obj.opt(it)?.toString()) }
        }
        extras = bundle
    }

    fun debug(debug: Boolean): HybridViewEntry = apply { this.debug = debug }

    fun allowUsingLocal(allow: Boolean): HybridViewEntry = apply { useCache = allow }

    fun url(url: String): HybridViewEntry = apply { this.url = url }

    fun localBundle(path: String): HybridViewEntry = apply { jsFilePath = path.ifEmpty { null } }

    fun version(version: Long): HybridViewEntry = apply { revision = version }
}
