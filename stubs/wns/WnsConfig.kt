// Stand-in for the WNS SDK (package wns), the app maker's push and request channel: the settings
// the WNS client starts with.
package wns

class WnsConfig {
    /** The app's id on WNS. */
    var appId: Int = 0
    var packageName: String = ""
    /** The client type. */
    var ct: Int = 0
    var platformKey: String = ""
    var apkPackage: String = ""
    /** The id of the mocked capture account (with capture enabled). */
    var capMockId: Int = 0
}
