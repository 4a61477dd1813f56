package datastore

import android.content.Context

/** Values kept for the web pages of one host, each under its key. */
object HostDataStore {
    private const val PREFS = "hybrid_host_data"

    private fun prefKey(host: String, key: String) = "$host/$key"

    @JvmStatic
    fun exists(context: Context?, host: String, key: String): Boolean =
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.contains(prefKey(host, key)) ?: false

    @JvmStatic
    fun read(context: Context?, host: String, key: String): String? =
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getString(prefKey(host, key), null)
}
