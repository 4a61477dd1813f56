package gs

import android.content.Context
import android.content.pm.PackageManager
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only property backed by the application's manifest meta-data: the entry named like the
 * property is read as text (an absent entry gives "") and passed through converter. The context
 * is asked for on the first read, and the converted value is kept for later reads.
 */
open class PropertyDelegate<T>(
    private val context: () -> Context,
    private val converter: (String) -> T
) : ReadOnlyProperty<Any?, T> {

    private val lock = Any()

    @Volatile
    private var loaded = false

    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!loaded) {
            synchronized(lock) {
                if (!loaded) {
                    value = converter(readMetaData(property.name))
                    loaded = true
                }
            }
        }
        return value as T
    }

    private fun readMetaData(name: String): String {
        val ctx = context()
        val info = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(name)?.toString() ?: ""
    }
}
