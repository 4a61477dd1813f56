package sc

import android.content.Context
import ub.StringRes

/**
 * Reads the framework's texts from the app's string resources (looked up by name).
 */
object StringResolver {
    /** The text of res; throws Resources.NotFoundException when the app has no such string. */
    @JvmStatic
    fun getString(res: StringRes, context: Context): String {
        val id = context.resources.getIdentifier(res.name, "string", context.packageName)
        return context.getString(id)
    }
}
