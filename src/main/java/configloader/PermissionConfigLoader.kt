package configloader

import android.content.Context
import config.PermissionConfig

/**
 * Reads the permission manager's settings for an app.
 */
object PermissionConfigLoader {
    @JvmStatic
    fun load(context: Context): PermissionConfig = PermissionConfig()
}
