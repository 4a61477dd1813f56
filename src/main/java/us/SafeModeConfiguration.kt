package us

/**
 * What the server tells the safe mode to do: [showTextType] 1 delete the files at
 * [deleteFilePaths] (under the app's data directory), 2 clear the cache, 4 download and install
 * the app from [downloadAPKUrl], any other value load the newest patch.
 */
class SafeModeConfiguration {
    var showTextType: Int = 0
    var deleteFilePaths: List<String> = emptyList()
    var downloadAPKUrl: String? = null
}
