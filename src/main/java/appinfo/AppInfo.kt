package appinfo

/**
 * Facts about the running app that are known before the framework runtime starts. The
 * application's lifecycle sets them when the application is created.
 */
object AppInfo {
    /** The application's package name; empty until the application is created. */
    @JvmStatic
    var packageName: String = ""
}
